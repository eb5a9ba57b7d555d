/*
 * Keeps an EE2E menu after the workbench Edit menu and rebuilds its items each time a text editor
 * becomes active. The factory picked by the editor input's file name offers up to 24 behaviours;
 * null ones are skipped and each other one is wrapped in an action that, when run, hands the
 * editor active at that moment, its document and its selection to the behaviour. After a
 * separator, a reload item runs EE2EReload and then rebuilds the menu for the same editor.
 */
package jp.quadevex.projects.ee2e.core.editors;

import jp.quadevex.projects.ee2e.core.EE2EDebug;
import jp.quadevex.projects.ee2e.core.cf.EE2ECF;
import jp.quadevex.projects.ee2e.core.cf.EE2EGetFactory;
import jp.quadevex.projects.ee2e.core.preferences.EE2EPreferencePage;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.editors.text.TextEditorActionContributor;
import org.eclipse.ui.texteditor.AbstractTextEditor;

/**
 * エディタのアクション登録。
 * Builds the "EE2E" menu for the active editor's file type from its factory.
 */
public class EE2ETextEditorActionContributor extends TextEditorActionContributor {
	/**
	 * Null until contributeToMenu has run; setActiveEditor builds nothing before then.
	 */
	private MenuManager ee2eMenu;
	/**
	 * Read by each action when it runs, not when it is built, so actions always work on the
	 * current editor.
	 */
	private AbstractTextEditor activeEditor;

	/**
	 * メニュー登録
	 */
	public void contributeToMenu(IMenuManager menuManager) {
		super.contributeToMenu(menuManager);
		ee2eMenu = new MenuManager("EE2E(&C)", "jp.quadevex.projects.ee2e.core.menu");
		menuManager.insertAfter(IWorkbenchActionConstants.M_EDIT, ee2eMenu);
	}

	/**
	 * アクティブエディタの切替：メニューを作り直す。
	 */
	public void setActiveEditor(IEditorPart part) {
		super.setActiveEditor(part);
		activeEditor = (part instanceof AbstractTextEditor) ? (AbstractTextEditor) part : null;
		if (ee2eMenu == null || activeEditor == null) {
			return;
		}
		EE2EPreferencePage.checkStaticDefaults(part);
		// Clearing first keeps an editor switch from appending a second set of items.
		ee2eMenu.removeAll();
		// Chosen by file name alone; with no factory the menu holds only the separator and the
		// reload item.
		EE2ECF ecf = EE2EGetFactory.get().getEE2ECF(part.getEditorInput().getName());
		EE2EDebug.printf(3, "setActiveEditor " + part.getEditorInput().getName() + " / " + (ecf == null ? null : ecf.getFactoryName()));
		if (ecf != null) {
			EE2EMenuBehavior[] behaviors = {
				ecf.indentAction(), ecf.tabFormatAction(), ecf.tabDestroyAction(),
				ecf.translateRegion(), ecf.translateBigRegion(), ecf.unTranslateRegion(),
				ecf.commentRegion(), ecf.unCommentRegion(),
				ecf.structureSection(), ecf.structureBegin(), ecf.structureLearge(), ecf.structureBig(), ecf.structureReturn(),
				ecf.insertIterator(), ecf.fileJumpRegion(), ecf.derivationResource(), ecf.derivationResourceSystem(), ecf.preview(),
				ecf.completeMarkRight(), ecf.completeMarkLeft(), ecf.completeMarkAmp(), ecf.completeMarkQuot(), ecf.completeMarkApos(), ecf.completeMarkNbsp()
			};
			// Array order is menu order.
			for (int i = 0; i < behaviors.length; i++) {
				if (behaviors[i] != null) {
					ee2eMenu.add(new EE2EBehaviorAction(behaviors[i]));
				}
			}
		}
		ee2eMenu.add(new Separator());
		ee2eMenu.add(new EE2EReload() {
			public void run() {
				super.run();
				//	再読み込みした定義でメニューを作り直す
				setActiveEditor(activeEditor);
			}
		});
		ee2eMenu.update(true);
	}

	/**
	 * メニューの1項目：アクティブエディタで処理を実行する。
	 */
	private class EE2EBehaviorAction extends Action {
		private final EE2EMenuBehavior behavior;

		EE2EBehaviorAction(EE2EMenuBehavior behavior) {
			this.behavior = behavior;
			setText(behavior.getText());
			setToolTipText(behavior.getToolTipText());
		}

		public void run() {
			if (activeEditor == null) {
				return;
			}
			try {
				// The cast expects the editor's selection provider to give a text selection.
				behavior.doBehavior(activeEditor,
						EE2EToolkit.get().getEditorToDocument(activeEditor),
						(ITextSelection) activeEditor.getSelectionProvider().getSelection());
			} catch (BadLocationException e) {
				// Only logged at level 1; the user sees nothing, and other exceptions are not
				// caught here.
				EE2EDebug.printf(1, "BadLocationException " + e.getMessage());
			}
		}
	}
}
