/*
 * A workbench view holding one multi-line text that the user can type or paste into.
 * createPartControl builds the text and three actions: open the selected name in an editor, open
 * it with the system program, and clear the text. Each of these actions is placed on both the
 * view's toolbar and its menu. The two jump actions are created anew on every press and bound to
 * this view before they run.
 */
package jp.quadevex.projects.ee2e.core.scratch;

import jp.quadevex.projects.ee2e.core.EE2EPlugin;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;

/**
 * スクラッチビュー。
 * A view holding one multi-line text, with the same three actions as EE2EWindowsView.
 */
public class EE2EScratchView extends ViewPart {
	private Text text;

	/**
	 * ビューのタイトル
	 */
	protected String getScratchTitle() {
		// Subclasses override this to give the view another part name, which createPartControl
		// sets before the text is built.
		return "*scratch*";
	}

	/**
	 * テキスト
	 */
	public Text getText() {
		return text;
	}

	public void setFocus() {
		// Gives keyboard focus to the text whenever the view is activated.
		text.setFocus();
	}

	public void createPartControl(Composite parent) {
		setPartName(getScratchTitle());
		text = new Text(parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);

		Action clearAction = new Action(EE2EPlugin.getResourceString("message.delete")) {
			public void run() {
				// Clears only the text; nothing else in the view holds state.
				text.setText("");
			}
		};
		clearAction.setImageDescriptor(PlatformUI.getWorkbench().getSharedImages()
				.getImageDescriptor(ISharedImages.IMG_OBJS_WARN_TSK));

		Action fileJump = new Action(EE2EPlugin.getResourceString("message.editor")) {
			public void run() {
				// A fresh action per press, bound to this view by init before run; the Action
				// itself is passed as the IAction.
				EE2EFileJumpAction jumpAction = new EE2EFileJumpAction();
				jumpAction.init(EE2EScratchView.this);
				jumpAction.run(this);
			}
		};
		fileJump.setImageDescriptor(PlatformUI.getWorkbench().getSharedImages()
				.getImageDescriptor(ISharedImages.IMG_OBJ_FILE));

		Action fileSystemJump = new Action(EE2EPlugin.getResourceString("message.system")) {
			public void run() {
				EE2EFileSystemJumpAction jumpAction = new EE2EFileSystemJumpAction();
				jumpAction.init(EE2EScratchView.this);
				jumpAction.run(this);
			}
		};
		fileSystemJump.setImageDescriptor(PlatformUI.getWorkbench().getSharedImages()
				.getImageDescriptor(ISharedImages.IMG_OBJS_TASK_TSK));

		IMenuManager manager = getViewSite().getActionBars().getMenuManager();
		IToolBarManager toolBarManager = getViewSite().getActionBars().getToolBarManager();
		// Each action goes to the toolbar and to the view menu in the same order: editor, system,
		// clear.
		toolBarManager.add(fileJump);
		manager.add(fileJump);
		toolBarManager.add(fileSystemJump);
		manager.add(fileSystemJump);
		toolBarManager.add(clearAction);
		manager.add(clearAction);
	}
}
