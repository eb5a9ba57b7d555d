/*
 * Turns a piece of selected text into a workspace IFile. getFile first treats a positive number as
 * a line number in the active editor's file and stores it in lineNumber, where getLineNumber can
 * read it. Otherwise it cuts a file name out of the text, adds the active file's extension when
 * the name has none, and passes the name to getFileReal. That method tries the text as a URL or
 * location, then relative to the parent folder, the workspace root and the active file's folders,
 * and then does a bounded disk search. It throws PartInitException listing the paths tried when
 * all of these fail.
 */
package jp.quadevex.projects.ee2e.core.typeset;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import jp.quadevex.projects.ee2e.core.EE2EDebug;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

public class EE2EReasonedFile {

	public EE2EReasonedFile() {
		super();
	}

	/**
	 * 選択文字列からファイル名を取り出し、ワークスペース内のファイルを探す。
	 * 「=」より前の文字列はすべて捨てる。
	 */	
	public IFile getFile(final String selectString, File parent) throws PartInitException {

		// check selectString
		if (selectString == null || selectString.equals("")) {
			// An empty or null selection is reported with the same exception type as a failed
			// lookup.
			throw new PartInitException("No region!");
		}
		
		// Text of digits alone, ignoring spaces and tabs, that form a positive number is taken as a
		// line number in the active editor's file. If no editor holding a file is open,
		// getIFileEditorInput returns null and this throws.
		if (isCheckNumber(0, selectString)) {
			// isCheckNumber has already stored the number, so " 42" leaves lineNumber at 42, and
			// only the file is returned here.
			return getIFileEditorInput().getFile();
		}
				
		// prepare parent
		if (parent == null) {
			// A null parent becomes the working directory, so relative lookups and getParentFile
			// below still have a base.
			parent = new File(".");
		}

		// extract the file name part
		StringBuffer workBuffer = new StringBuffer();
		// Left-to-right scan: delimiter characters are skipped while nothing has been collected
		// and end the name once something has; '=' restarts the name; tab, line breaks, '#', '?'
		// and '&' end the scan at once.
		for (int i = 0; i < selectString.length(); i++) {
			char ch = selectString.charAt(i);
			// A colon is a delimiter unless the text so far is one character or exactly "http" or
			// "ftp". So "C:\x\a.ttl" stays whole, while "note:a.ttl" yields "note".
			if (ch == '$' || ch == '(' || ch == ')' 
				|| ch == '{' || ch == '}' || ch == '[' || ch == ']'
				|| ch == '*' || ch == '\"' || ch == '\'' || ch == '!'
				|| (ch == ':' && !checkColonFolder(workBuffer.toString()))
				|| ch == ';') {
				if (workBuffer.length() > 0) {
					break;
				}
				continue;
			}
			if (ch == '=') {
				// Each '=' reached drops what was collected, so "file=a.ttl" gives "a.ttl", and
				// "src=$(dir)/a.ttl" gives "dir" because ')' ends the name.
				workBuffer =  new StringBuffer();
				continue;
			}
			// These end the scan even when nothing has been collected, so a selection starting
			// with '#' gives an empty name.
			if (ch == '\t' || ch == '\n' || ch == '\r'
				|| ch == '#' || ch == '?' || ch == '&') {
				break;
			}
			workBuffer.append(ch);
		}

		// delete the white space at head
		boolean trailingSpaces = false;
		// limit ends as the index of the last leading space, or stays -1 when the text does not
		// start with a space.
		int limit = -1;
		int i = 0;
		while (i < workBuffer.length()) {
			if (workBuffer.charAt(i) != ' ') {
				break;
			}
			limit = i;
			i++;
		}
		// delete the white space at head
		if (limit >= 0){
			// Removes indices 0 through limit, so "  a.ttl" has limit 1 and becomes "a.ttl".
			workBuffer = workBuffer.replace(0, limit + 1, "");
		}
		i = workBuffer.length() - 1;
		// delete the white space at tail
		limit = workBuffer.length();
		// Stops before index 0, which after head trimming is not a space. For "a.ttl  " the loop
		// leaves limit at 5, the first trailing space.
		while (i > 0) {
			if (workBuffer.charAt(i) != ' ') {
				break;
			}
			trailingSpaces = true;
			limit = i;
			i--;
		}

		// make fileName
		String fileName;
		if (trailingSpaces) {
			// Only spaces are trimmed here, because tabs and line breaks already ended the scan.
			fileName = workBuffer.substring(0, limit);
		} else {
			fileName = workBuffer.toString();
		}

		// append the current file's extension when the name has none
		IFileEditorInput currentInput = getIFileEditorInput();
		if (currentInput != null) {
			// An empty name has no dot either, so it becomes the bare extension, such as ".ttl".
			if (fileName != null && fileName.indexOf(".") < 0){
				String currentName = currentInput.getFile().getName();
				// lastIndexOf takes the final extension, so "a.tar.gz" supplies ".gz"; a name
				// whose only dot is at index 0, such as ".project", supplies nothing.
				i = currentName.lastIndexOf(".");
				// Example: with the current file "x.ttl" and name "foo", the name becomes "foo.ttl".
				if (0 < i) {
					fileName += currentName.substring(i);
				}
			}
		}

		// The current file's extension is added before any lookup happens.
		return getFileReal(fileName, parent);
	}

	/**
	 * True when a following ':' belongs to the name: for a single character such as the drive
	 * letter "C", or for exactly "http" or "ftp" (case-sensitive). False for null, empty or
	 * anything else.
	 */
	public boolean checkColonFolder(String aFolder) {
		if (aFolder == null || aFolder.length() <= 0) {
			return false;
		}
		if (aFolder.length() == 1 || aFolder.equals("http") || aFolder.equals("ftp")) {
			return true;
		}
		return false;
	}

	
	/**
	 * Runs the lookups from most to least direct and returns the first hit. Paths tried by
	 * getFileURL and getFileOneMoreChance are appended to errorMessage one per line, and that list
	 * goes into the exception thrown when nothing matches.
	 */
	protected IFile getFileReal(String selectString, File parent) throws PartInitException {
		StringBuffer errorMessage = new StringBuffer();

		// try
		IFile answerFile = getFileURL(selectString, errorMessage);
		if (answerFile != null) return answerFile;

		// try
		answerFile = getFileOneMoreChance(selectString, parent, errorMessage);
		if (answerFile != null) return answerFile;

		// Retries with only the last path element, so "sub/a.ttl" becomes "a.ttl". The retry is
		// skipped when the name had no folder part.
		String newName = new File(selectString).getName();
		if (!selectString.equals(newName)) {
			answerFile = getFileOneMoreChance(newName, parent, errorMessage);
			if (answerFile != null) return answerFile;
		}
		// The disk search starts one level above parent, or in the working directory when there is
		// no such level, and matches the bare name.
		parent = parent.getParentFile();
		if (parent == null) {
			parent = new File(".");
		}
		// try
		answerFile = getSearchFile(newName, parent, 5);
		if (answerFile != null) return answerFile;
		// A second, shallower pass from one level higher, which is skipped when there is no higher
		// folder, as with the default ".".
		parent = parent.getParentFile();
		if (parent != null) {
			answerFile = getSearchFile(newName, parent, 4);
			if (answerFile != null) return answerFile;	
		}
		throw new PartInitException("Not found!!\n" + errorMessage.toString());

	}
	

	protected IFile getFileURL(String selectString, StringBuffer errorMessage) {
		// try.
		IWorkspace iWorkspace = ResourcesPlugin.getWorkspace();
		IWorkspaceRoot iWorkspaceRoot = iWorkspace.getRoot();
		
		int limit = 0;
		String urlToString;
		try {
			URL url = new URL(selectString);
			urlToString = url.getFile();
		} catch (MalformedURLException e) {
			urlToString = selectString;
		}
		boolean leadingSlashes = false;
		// limit ends at the first non-slash index. For an all-slash text it ends at the last
		// index, so one '/' remains.
		for(int i = 0; i < urlToString.length(); i++) {
			limit = i;
			if (urlToString.charAt(i) != '/') {
				break;
			}
			leadingSlashes = true;
		}
		if (leadingSlashes) {
			urlToString = urlToString.substring(limit);
		}
		if (urlToString == null) return null;

		IPath path;
		try {
			// The canonical form resolves "." and ".." and relative names against the working
			// directory; on IOException the raw text is used.
			path = new Path(new File(urlToString).getCanonicalPath());
		} catch(IOException e) {
			path = new Path(urlToString);
		}
		// getFileForLocation gives null outside the workspace and may return a handle for a
		// missing file, hence the exists() check.
		IFile answerFile = iWorkspaceRoot.getFileForLocation(path);
		errorMessage.append(path.toFile().toString() + "\n");
		if (answerFile != null && answerFile.exists()) {
			// success.
			return answerFile;
		}
		// install root
		File file = ResourcesPlugin.getWorkspace().getRoot().getLocation().toFile();
		// Second attempt: the same text under the workspace root folder, so "proj/a.ttl" is looked
		// for as <workspace root>/proj/a.ttl.
		file = new File(file, urlToString);
		try {
			path = new Path(file.getCanonicalPath());
		} catch(IOException e) {
			path = new Path(file.toString());
		}
		answerFile = iWorkspaceRoot.getFileForLocation(path);
		errorMessage.append(path.toFile().toString() + "\n");
		if (answerFile != null && answerFile.exists()) {
			// success.
			return answerFile;
		}
		return null;
	}
	
	/**
	 * Tries the name as given, then under parent, then under the workspace root, then beside the
	 * active editor's file, and last in each folder from the active file's project down to its own
	 * folder. Each location path tried is logged to errorMessage, and null means every try failed.
	 */
	protected IFile getFileOneMoreChance(String fileName, File parent, StringBuffer errorMessage) {
		IPath path = new Path(fileName);

		IWorkspace iWorkspace = ResourcesPlugin.getWorkspace();
		IWorkspaceRoot iWorkspaceRoot = iWorkspace.getRoot();
		
		IFile answerFile = iWorkspaceRoot.getFileForLocation(path);
		errorMessage.append(path.toFile().toString() + "\n");
		if (answerFile != null && answerFile.exists()) {
			// success.
			return answerFile;
		}
		// current directory
		if (parent != null) {
			// current directory
			File base = new File(parent, fileName);
			try {
				path = new Path(base.getCanonicalPath());
			} catch(IOException e) {
				path = new Path(base.toString());
			}
			answerFile = iWorkspaceRoot.getFileForLocation(path);
			errorMessage.append(path.toFile().toString() + "\n");
			if (answerFile != null && answerFile.exists()) {
				// success.
				return answerFile;
			}
		}
		// install root
		File file = iWorkspaceRoot.getLocation().toFile();
		file = new File(file, fileName);
		try {
			path = new Path(file.getCanonicalPath());
		} catch(IOException e) {
			path = new Path(file.toString());
		}
		answerFile = iWorkspaceRoot.getFileForLocation(path);
		errorMessage.append(path.toFile().toString() + "\n");
		if (answerFile != null && answerFile.exists()) {
			// success.
			return answerFile;
		}
	
		// active file directory
		answerFile = getActiveFile(fileName);
		if (answerFile != null) {
			errorMessage.append(answerFile.getLocation().toFile().toString() + "\n");
		}
		if (answerFile != null && answerFile.exists()) {
			// success.
			return answerFile;
		}

		// search contain directory
		IFileEditorInput iFileEditorInput = getIFileEditorInput();
		if (iFileEditorInput != null) {
			IFile iFile = iFileEditorInput.getFile();
			IContainer iContainer = iFile.getParent();
			// Segments of the folder's workspace path: "/proj/src" gives "proj" and "src". The
			// loop then tries <root>/proj and <root>/proj/src, shallowest first.
			String[] items = iContainer.getFullPath().segments();
			String folderPath = iWorkspaceRoot.getLocation().toFile().toString();
			for (int i = 0; i < items.length; i++) {
				folderPath += File.separator + items[i];
				file = new File(folderPath);
				file = new File(file, fileName);
				try {
					path = new Path(file.getCanonicalPath());
				} catch(IOException e) {
					path = new Path(file.toString());
				}
				try {
					answerFile = iWorkspaceRoot.getFileForLocation(path);
					errorMessage.append(path.toFile().toString() + "\n");
					if (answerFile != null && answerFile.exists()) {
						// success.
						return answerFile;
					}
				} catch (RuntimeException aException) {
					// A lookup that throws for one folder is only reported through EE2EDebug, and
					// the loop goes on with the next folder.
					EE2EDebug.printf(5, 
						"path="+folderPath
						+ " e=\"" + aException.getMessage() + "\"");
				}
			}
			return null;
		}
		return null;
	}

	/**
	 * Depth-first search of the disk, with depth-limited recursion. Names match ignoring case.
	 * listFiles returns null if the directory cannot be read, and then nothing in it is searched.
	 */
	protected IFile getSearchFile(String selectString, File parent, int depth) {
		// depth counts the folder levels still allowed, this one included, so depth 1 checks only
		// this folder's files.
		if (depth <= 0) {
			return null;
		}
		if (!parent.isDirectory()) {
			return null;
		}
		File[] files = parent.listFiles();
		IWorkspace iWorkspace = ResourcesPlugin.getWorkspace();
		IWorkspaceRoot iWorkspaceRoot = iWorkspace.getRoot();
		for (int i = 0; files != null && i < files.length; i++) {
			if (files[i].isFile()) {
				String name = files[i].getName();
				if (name.equalsIgnoreCase(selectString)) {
					IPath path = new Path(files[i].toString());
					try {
						IFile answerFile = iWorkspaceRoot.getFileForLocation(path);
						if (answerFile != null && answerFile.exists()) {
							// success.
							return answerFile;
						}
					} catch (RuntimeException aException) {
					}
				}
			} else {
				if (files[i].isDirectory()) {
					// Recursion happens at once, so the first match in listFiles order wins, and a
					// hit inside an earlier subfolder beats a later file in this folder.
					IFile answerFile = getSearchFile(selectString, files[i],depth - 1);
					if (answerFile != null && answerFile.exists()) {
						// success.
						return answerFile;
					}
				}
			}
		}
		return null;
	} 

	/**
	 * Parses from point onward, skipping spaces and tabs and accumulating digits, so " 1 2" gives
	 * 12. Any other character resets the value to 0. Only a value above 0 counts, so "0" or blank
	 * text do not; a digit run long enough to overflow int into a non-positive value does not
	 * count either.
	 */
	protected boolean isCheckNumber(int point, String selectString) {
		// Resets first so that a failed parse never leaves an earlier value behind.
		setLineNumber(0);

		// check number format
		for (int i = point; i < selectString.length(); i++) {
			if (' ' == selectString.charAt(i) || '\t' == selectString.charAt(i)) {
				continue;
			}
			if ('0' <= selectString.charAt(i) && selectString.charAt(i) <= '9') {
				setLineNumber(getLineNumber() * 10 + selectString.charAt(i) - '0');
				continue;
			}
			// Any other character makes the text a name, not a line number ("2024report.txt").
			setLineNumber(0);
			break;
		}
		if (getLineNumber() > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Joins the name to the disk folder of the active editor's file and maps that path back to a
	 * workspace handle. Returns null when no file editor is active; a returned handle may still
	 * name a missing file.
	 */
	protected IFile getActiveFile(String selectString) {
		IFileEditorInput iFileEditorInput = getIFileEditorInput();
		if (iFileEditorInput == null) {
			return null;
		}
				
		IFile iFile = iFileEditorInput.getFile();
		IContainer iContainer = iFile.getParent();
		File targetFile = iContainer.getLocation().toFile();
		targetFile = new File(targetFile, selectString);
		IPath path = new Path(targetFile.toString());			
		IWorkspace iWorkspace = ResourcesPlugin.getWorkspace();
		IWorkspaceRoot iWorkspaceRoot = iWorkspace.getRoot();
		return iWorkspaceRoot.getFileForLocation(path);
	}
	
	/**
	 * Returns the active editor's input only when it is an IFileEditorInput, and null otherwise.
	 * It must run on the UI thread, since getActiveWorkbenchWindow returns null elsewhere.
	 */
	protected IFileEditorInput getIFileEditorInput() {
		IEditorPart iEditorPart = 
			PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActiveEditor();
		if (iEditorPart == null) {
			return null;
		}
		IEditorInput iEditorInput = iEditorPart.getEditorInput();
		if (!(iEditorInput instanceof IFileEditorInput)) {
			return null;
		}
		return (IFileEditorInput)iEditorInput;
	}
	
	// lineNumber
	public int getLineNumber() {
		return lineNumber;
	}
	/**
	 * Set by isCheckNumber during each getFile call with a non-empty selection; it holds 0 when
	 * the selection was not a positive number.
	 */
	private int lineNumber;
	public void setLineNumber(final int aNumber) {
		lineNumber = aNumber;
	}	
}
