/*
 * Base for actions that turn text in a view into a file to open; init must be called with the view
 * before run, because run and openEditor both reach the page and shell through it. run takes the
 * selection of the focused Text, or the word around the caret when nothing is selected, adds the
 * folder of the active editor's workspace file, and hands both to the subclass's actionStart.
 * Subclasses resolve names through the shared reasonedFile and open the result with openEditor,
 * while any PartInitException they throw ends in run's error dialog.
 */
package jp.quadevex.projects.ee2e.core.scratch;

import java.io.File;

import jp.quadevex.projects.ee2e.core.EE2EDebug;
import jp.quadevex.projects.ee2e.core.typeset.EE2EReasonedFile;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.action.IAction;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorRegistry;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.internal.WorkbenchMessages;
import org.eclipse.ui.internal.dialogs.DialogUtil;
import org.eclipse.ui.part.FileEditorInput;

/**
 * ビューのテキストからファイルを開くアクション。
 * Takes the selected text (or the word at the caret) of the view's focused text widget and hands
 * it to actionStart with the folder of the active editor's file.
 */
public abstract class EE2EConsoleAction {
	/**
	 * Set only by init; null until then.
	 */
	private IViewPart view;
	/**
	 * One resolver per action instance, reached by subclasses through getReasonedFile.
	 */
	private EE2EReasonedFile reasonedFile = new EE2EReasonedFile();

	/**
	 * 初期化
	 */
	public void init(IViewPart view) {
		this.view = view;
	}

	/**
	 * 実行
	 */
	public void run(IAction action) {
		IWorkbenchPage page = view.getSite().getPage();
		try {
			Control control = view.getSite().getShell().getDisplay().getFocusControl();
			if (!(control instanceof Text)) {
				// Focus on anything but a Text widget is reported through the same error dialog as
				// a failed open.
				throw new PartInitException("Not region!");
			}
			Text text = (Text)control;
			String selectString = text.getSelectionText();
			if (null == selectString || selectString.equals("")) {
				// The word at the caret: the run of characters between white spaces.
				String all = text.getText();
				// Example: text "see a.txt now" with the caret at 7 moves back to 4 and forward to
				// 9, giving "a.txt"; a caret between two spaces gives "".
				int back = text.getCaretPosition();
				int forward = back;
				while (0 < back && !Character.isWhitespace(all.charAt(back - 1))) {
					back--;
				}
				while (forward < all.length() && !Character.isWhitespace(all.charAt(forward))) {
					forward++;
				}
				selectString = all.substring(back, forward);
			}
			// Stays null when no editor is active or its input is not a workspace file, so
			// actionStart must accept a null parent.
			File parent = null;
			IEditorPart editor = page.getActiveEditor();
			if (editor != null && editor.getEditorInput() instanceof IFileEditorInput) {
				parent = ((IFileEditorInput)editor.getEditorInput()).getFile().getParent().getLocation().toFile();
			}
			EE2EDebug.printf(3, "EE2EConsoleAction#run() select=" + selectString + " parent=" + parent);
			actionStart(selectString, parent);
		} catch (PartInitException e) {
			// Both the no-Text case and subclass open failures land here with the exception's
			// message.
			DialogUtil.openError(view.getSite().getShell(),
					WorkbenchMessages.OpenNewWindowMenu_dialogTitle,
					e.getMessage(), e);
		}
	}

	/**
	 * 選択文字列と親フォルダで処理を行う
	 */
	protected abstract void actionStart(String selectString, File parent) throws PartInitException;

	/**
	 * ファイル解決
	 */
	protected EE2EReasonedFile getReasonedFile() {
		return reasonedFile;
	}

	/**
	 * ファイルを開く
	 * @param file    開くファイル
	 * @param inside  true なら既定のエディタ、false ならシステムのプログラム
	 */
	protected void openEditor(IFile file, boolean inside) throws PartInitException {
		IWorkbenchPage page = view.getSite().getPage();
		// true opens the workbench's editor for the file; false hands the file to the program the
		// operating system associates with it.
		if (inside) {
			IDE.openEditor(page, file, true);
		} else {
			IEditorInput input = new FileEditorInput(file);
			page.openEditor(input, IEditorRegistry.SYSTEM_EXTERNAL_EDITOR_ID);
		}
	}
}
