/*
 * Implements an editor menu action that opens the edited workspace file in the workbench's web
 * browser at a URL made from the host and port preferences plus the file's full workspace path.
 * getText and getToolTipText give the menu label and tooltip from the plugin's resource strings,
 * and doBehavior builds and opens the URL.
 */
package jp.quadevex.projects.ee2e.core.typeset;

import java.net.MalformedURLException;
import java.net.URL;

import jp.quadevex.projects.ee2e.core.EE2EDebug;
import jp.quadevex.projects.ee2e.core.EE2EPlugin;
import jp.quadevex.projects.ee2e.core.editors.EE2EMenuBehavior;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.WorkbenchMessages;
import org.eclipse.ui.internal.dialogs.DialogUtil;
import org.eclipse.ui.texteditor.AbstractTextEditor;

/**
 * プレヴュ。
 * Opens http://host:port plus the current file's workspace path in the workbench's web browser
 * support; host and port come from the preferences "preference.urljump.host" and
 * "preference.urljump.number".
 */
public class EE2EPreview implements EE2EMenuBehavior {
	public String getText() {
		// The appended (&v) makes v the mnemonic of the menu label.
		return EE2EPlugin.getResourceString("action.preview") + "(&v)";
	}
	public String getToolTipText() {
		return EE2EPlugin.getResourceString("action.preview.tooltip");
	}
	/**
	 * 実行
	 */
	public void doBehavior(AbstractTextEditor editor, IDocument document, ITextSelection textSelection) throws BadLocationException {
		try {
			IEditorInput editorInput = editor.getEditorInput();
			if (!(editorInput instanceof IFileEditorInput)) {
				// Only a file-backed input has a workspace path, so any other input goes to the
				// error dialog below instead of building a URL.
				throw new PartInitException("Invalid Input: Must be IFileEditorInput");
			}
			IFileEditorInput fileInput = (IFileEditorInput)editorInput;
			IPreferenceStore store = EE2EPlugin.getDefault().getPreferenceStore();
			String url = "http://" + store.getString("preference.urljump.host")
				+ ":" + store.getInt("preference.urljump.number")
				+ fileInput.getFile().getFullPath().toString();
			EE2EDebug.printf(3, "EE2EPreview#doBehavior() url=" + url);
			// The fixed browser id lets later previews reuse the same browser instead of opening a
			// new one each time.
			PlatformUI.getWorkbench().getBrowserSupport()
				.createBrowser("jp.quadevex.projects.ee2e.core.preview")
				.openURL(new URL(url));
		} catch (MalformedURLException e) {
			// A malformed URL reaches the caller as a BadLocationException with the same message,
			// the only checked exception this signature allows.
			throw new BadLocationException(e.getMessage());
		} catch (PartInitException e) {
			// Non-file input and browser failures (both createBrowser and openURL can throw
			// PartInitException) are shown in an error dialog on the editor's shell rather than
			// passed on.
			DialogUtil.openError(editor.getSite().getShell(),
					WorkbenchMessages.OpenNewWindowMenu_dialogTitle,
					e.getMessage(), e);
		}
	}
}
