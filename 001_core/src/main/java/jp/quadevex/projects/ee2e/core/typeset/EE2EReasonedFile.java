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

/**
 * Turns a piece of selected text into a workspace file, trying several base locations one after
 * another.
 */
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
			// Empty or null selections are rejected before any parsing.
			throw new PartInitException("No region!");
		}
		
		// Text of digits alone, ignoring spaces and tabs, that form a positive number is taken as a
		// line number in the active editor's file. If no editor holding a file is open,
		// getIFileEditorInput returns null and this throws.
		if (isCheckNumber(0, selectString)) {
			IFileEditorInput editorInput = getIFileEditorInput();
			return editorInput.getFile();
		}
				
		// prepare parent
		if (parent == null) {
			parent = new File(".");
		}

		// extract the file name part
		StringBuffer workBuffer = new StringBuffer();
		// Example: "src=a/b.c;x" gives "a/b.c". Everything up to the last '=' is dropped, and
		// scanning stops at the first delimiter after some text.
		for (int i = 0; i < selectString.length(); i++) {
			char ch = selectString.charAt(i);
			// A ':' is kept only after a one-character prefix (a drive letter) or after "http" or
			// "ftp", so "C:" and URLs stay in one piece.
			if (ch == '$' || ch == '(' || ch == ')' 
				|| ch == '{' || ch == '}' || ch == '[' || ch == ']'
				|| ch == '*' || ch == '\"' || ch == '\'' || ch == '!'
				|| (ch == ':' && !checkColonFolder(workBuffer.toString()))
				|| ch == ';') {
				// Delimiters before any text are skipped; delimiters after text end the name.
				if (workBuffer.length() > 0) {
					break;
				}
				continue;
			}
			if (ch == '=') {
				workBuffer =  new StringBuffer();
				continue;
			}
			if (ch == '\t' || ch == '\n' || ch == '\r'
				|| ch == '#' || ch == '?' || ch == '&') {
				break;
			}
			workBuffer.append(ch);
		}

		// delete the white space at head
		boolean flag = false;
		int limmit = -1;
		int i = 0;
		while (i < workBuffer.length()) {
			if (workBuffer.charAt(i) != ' ') {
				break;
			}
			limmit = i;
			i++;
		}
		// delete the white space at head
		if (limmit >= 0){
			workBuffer = workBuffer.replace(0, limmit + 1, "");
		}
		i = workBuffer.length() - 1;
		// delete the white space at tail
		limmit = workBuffer.length();
		// The loop stops at index 0, so a single space that is left is never trimmed.
		while (i > 0) {
			if (workBuffer.charAt(i) != ' ') {
				break;
			}
			flag = true;
			limmit = i;
			i--;
		}

		// make selectString1
		String selectString1;
		if (flag) {
			selectString1 = workBuffer.substring(0, limmit);
		} else {
			selectString1 = workBuffer.toString();
		}

		// append the current file's extension when the name has none
		IFileEditorInput currentInput = getIFileEditorInput();
		if (currentInput != null) {
			if (selectString1 != null && selectString1.indexOf(".") < 0){
				String currentName = currentInput.getFile().getName();
				i = currentName.lastIndexOf(".");
				// Example: with the current file "x.ttl" and name "foo", the name becomes "foo.ttl".
				if (0 < i) {
					selectString1 += currentName.substring(i);
				}
			}
		}

		// The current file's extension is added before any lookup happens.
		return getFileReal(selectString1, parent);
	}

	public boolean checkColonFolder(String aFolder) {
		if (aFolder == null || aFolder.length() <= 0) {
			return false;
		}
		// Text of length 1, "http" and "ftp" are the only prefixes allowed before a colon.
		if (aFolder.length() == 1 || aFolder.equals("http") || aFolder.equals("ftp")) {
			return true;
		}
		return false;
	}

	
	/**
	 * Tries, in order: the name as a URL or location; the name relative to parent and other bases;
	 * the bare file name; then a disk search 5 levels under parent's parent and 4 levels under the
	 * grandparent. Every path tried is collected for the error message.
	 */
	protected IFile getFileReal(String selectString, File parent) throws PartInitException {
		StringBuffer errorMessage = new StringBuffer();

		// try
		IFile anserFile = getFileURL(selectString, errorMessage);
		if (anserFile != null) return anserFile;

		// try
		anserFile = getFileOneMoreChance(selectString, parent, errorMessage);
		if (anserFile != null) return anserFile;

		String newName = selectString;		
		File file = new File(selectString);
		newName = file.getName();
		if (!selectString.equals(newName)) {
			anserFile = getFileOneMoreChance(newName, parent, errorMessage);
			if (anserFile != null) return anserFile;
		}
		// Parent cannot be null here because getFile always supplies one.
		parent = parent.getParentFile();
		if (parent == null) {
			parent = new File(".");
		}
		// try
		anserFile = getSearchFile(newName, parent, 5);
		if (anserFile != null) return anserFile;
		parent = parent.getParentFile();
		if (parent != null) {
			anserFile = getSearchFile(newName, parent, 4);
			if (anserFile != null) return anserFile;	
		}
		// Reaching here means every attempt failed; the message lists every path that was tried.
		throw new PartInitException("Not found!!\n" + errorMessage.toString());

	}
	

	protected IFile getFileURL(String selectString, StringBuffer errorMessage) {
		// try.
		IWorkspace iWorkSpase = ResourcesPlugin.getWorkspace();
		IWorkspaceRoot iWorkspaceRoot = iWorkSpase.getRoot();
		
		int limmit = 0;
		String urlToString;
		try {
			URL url = new URL(selectString);
			urlToString = url.getFile();
		} catch (MalformedURLException e) {
			urlToString = selectString;
		}
		boolean flag = false;
		for(int i = 0; i < urlToString.length(); i++) {
			limmit = i;
			if (urlToString.charAt(i) != '/') {
				break;
			}
			flag = true;
		}
		if (flag) {
			// Keeps the text from the first character that is not a slash.
			urlToString = urlToString.substring(limmit);
		}
		if (urlToString == null) return null;

		IPath path;
		try {
			path = new Path(new File(urlToString).getCanonicalPath());
		} catch(IOException e) {
			path = new Path(urlToString);
		}
		// getFileForLocation returns null for locations outside the workspace, and the file must
		// also exist.
		IFile anserFile = iWorkspaceRoot.getFileForLocation(path);
		errorMessage.append(path.toFile().toString() + "\n");
		if (anserFile != null && anserFile.exists()) {
			// success.
			return anserFile;
		}
		// install root
		IWorkspace workSpace = ResourcesPlugin.getWorkspace();
		File file = workSpace.getRoot().getLocation().toFile();
		// Second attempt: the text is treated as relative to the workspace root.
		file = new File(file, urlToString);
		try {
			path = new Path(file.getCanonicalPath());
		} catch(IOException e) {
			path = new Path(file.toString());
		}
		anserFile = iWorkspaceRoot.getFileForLocation(path);
		errorMessage.append(path.toFile().toString() + "\n");
		if (anserFile != null && anserFile.exists()) {
			// success.
			return anserFile;
		}
		return null;
	}
	
	protected IFile getFileOneMoreChance(String selectString1, File parent, StringBuffer errorMessage) {
		IPath path = new Path(selectString1);

		IWorkspace iWorkSpase = ResourcesPlugin.getWorkspace();
		IWorkspaceRoot iWorkspaceRoot = iWorkSpase.getRoot();
		
		IFile anserFile = iWorkspaceRoot.getFileForLocation(path);
		errorMessage.append(path.toFile().toString() + "\n");
		if (anserFile != null && anserFile.exists()) {
			// success.
			return anserFile;
		}
		// current directory
		if (parent != null) {
			// current directory
			File base = new File(parent, selectString1);
			try {
				path = new Path(base.getCanonicalPath());
			} catch(IOException e) {
				path = new Path(base.toString());
			}
			anserFile = iWorkspaceRoot.getFileForLocation(path);
			errorMessage.append(path.toFile().toString() + "\n");
			if (anserFile != null && anserFile.exists()) {
				// success.
				return anserFile;
			}
		}
		// install root
		File file = iWorkspaceRoot.getLocation().toFile();
		file = new File(file, selectString1);
		try {
			path = new Path(file.getCanonicalPath());
		} catch(IOException e) {
			path = new Path(file.toString());
		}
		anserFile = iWorkspaceRoot.getFileForLocation(path);
		errorMessage.append(path.toFile().toString() + "\n");
		if (anserFile != null && anserFile.exists()) {
			// success.
			return anserFile;
		}
	
		// active file directory
		anserFile = getActiveFile(selectString1);
		if (anserFile != null) {
			errorMessage.append(anserFile.getLocation().toFile().toString() + "\n");
		}
		if (anserFile != null && anserFile.exists()) {
			// success.
			return anserFile;
		}

		// search contain directory
		IFileEditorInput iFileEditorInput = getIFileEditorInput();
		if (iFileEditorInput != null) {
			IFile iFile = iFileEditorInput.getFile();
			IContainer iContainer = iFile.getParent();
			String[] items = iContainer.getFullPath().segments();
			String path1 = iWorkspaceRoot.getLocation().toFile().toString();
			// Walks from the project folder down to the active file's folder, trying each level as
			// a base.
			for (int i = 0; i < items.length; i++) {
				path1 += File.separator + items[i];
				file = new File(path1);
				file = new File(file, selectString1);
				try {
					path = new Path(file.getCanonicalPath());
				} catch(IOException e) {
					path = new Path(file.toString());
				}
				try {
					anserFile = iWorkspaceRoot.getFileForLocation(path);
					errorMessage.append(path.toFile().toString() + "\n");
					if (anserFile != null && anserFile.exists()) {
						// success.
						return anserFile;
					}
				} catch (RuntimeException aException) {
					// A failed lookup at one level is logged and the loop moves on to the next
					// level.
					EE2EDebug.printf(5, 
						"path="+path1
						+ " e=\"" + aException.getMessage() + "\"");
				}
			}
			return null;
		}
		return null;
	}

	/**
	 * Depth-first search of the disk, with deep limiting recursion. Names match ignoring case.
	 * listFiles returns null if the directory cannot be read, and then nothing in it is searched.
	 */
	protected IFile getSearchFile(String selectString, File parent, int deep) {
		if (deep <= 0) {
			return null;
		}
		if (!parent.isDirectory()) {
			return null;
		}
		File[] files = parent.listFiles();
		IWorkspace iWorkSpase = ResourcesPlugin.getWorkspace();
		IWorkspaceRoot iWorkspaceRoot = iWorkSpase.getRoot();
		for (int i = 0; files != null && i < files.length; i++) {
			if (files[i].isFile()) {
				String ans = files[i].getName();
				if (ans.equalsIgnoreCase(selectString)) {
					IPath path = new Path(files[i].toString());
					try {
						IFile anserFile = iWorkspaceRoot.getFileForLocation(path);
						if (anserFile != null && anserFile.exists()) {
							// success.
							return anserFile;
						}
					} catch (RuntimeException aException) {
					}
				}
			} else {
				if (files[i].isDirectory()) {
					IFile anserFile = getSearchFile(selectString, files[i],deep - 1);
					if (anserFile != null && anserFile.exists()) {
						// success.
						return anserFile;
					}
				}
			}
		}
		return null;
	} 

	protected boolean isCheckNumber(int point, String selectString) {
		// Resets on every call, so the line number always reflects the last check.
		setLineNumber(0);

		// check number format
		for (int i = point; i < selectString.length(); i++) {
			if (' ' == selectString.charAt(i) || '\t' == selectString.charAt(i)) {
				continue;
			}
			if ('0' <= selectString.charAt(i) && selectString.charAt(i) <= '9') {
				// Example: "1 2" gives 12. The value can overflow past int range into a
				// non-positive number, which then reads as "not a number".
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
		IWorkspace iWorkSpase = ResourcesPlugin.getWorkspace();
		IWorkspaceRoot iWorkspaceRoot = iWorkSpase.getRoot();
		IFile anserFile = iWorkspaceRoot.getFileForLocation(path);
		return anserFile;
	}
	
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
		IFileEditorInput iFileEditorInput = (IFileEditorInput)iEditorInput;
		return iFileEditorInput;
	}
	
	// lineNumber
	public int getLineNumber() {
		return lineNumber;
	}
	private int lineNumber;
	public void setLineNumber(final int aNumber) {
		lineNumber = aNumber;
	}	
}
