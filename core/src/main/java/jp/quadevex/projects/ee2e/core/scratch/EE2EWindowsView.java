/*
 * Builds a view of ten tabbed multi-line text areas, labelled 1 to 10, with three actions placed
 * on both the view's toolbar and its menu. Two of the actions build a fresh jump action on each
 * run and give it this view through init. The third clears the text of whichever tab is selected.
 * The text array and the tabs share indices, and setFocus and doDeleteAction rely on that.
 */
package jp.quadevex.projects.ee2e.core.scratch;

import jp.quadevex.projects.ee2e.core.EE2EPlugin;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;

public class EE2EWindowsView extends ViewPart {


	/**
	 * Tab count: the text array gets this length, so changing it changes how many tabs are built.
	 */
	private static final int MAX = 10;

	private TabFolder tabFolder;
	private Text[] text;

	public void setFocus() {
		// Focuses the text of the selected tab.
		text[tabFolder.getSelectionIndex()].setFocus();
	}

	public void createPartControl(Composite parent) {
		setPartName("Windows");
		text = new Text[MAX];
		tabFolder = new TabFolder(parent, SWT.NONE);
		for (int i = 0; i < text.length; i++) {
			// Each text is a child of the folder and gets a tab of its own.
			text[i] = new Text(tabFolder, SWT.MULTI | SWT.H_SCROLL
					| SWT.V_SCROLL);
			// Tabs are created in the same order as the texts, so tab index i shows text[i].
			TabItem item = new TabItem(tabFolder, SWT.NONE);
			item.setText(String.valueOf(i + 1));
			item.setControl(text[i]);
		}

		Action clearAction = new Action(EE2EPlugin.getResourceString("message.delete")) {
			public void run() {
				doDeleteAction();
			}
		};
		clearAction.setImageDescriptor(PlatformUI.getWorkbench().getSharedImages()
				.getImageDescriptor(ISharedImages.IMG_OBJS_WARN_TSK));

		Action fileJump = new Action(EE2EPlugin.getResourceString("message.editor")) {
			public void run() {
				// A new jump action is built on every click and is run with this menu action as
				// its trigger.
				EE2EFileJumpAction jumpAction = new EE2EFileJumpAction();
				jumpAction.init(EE2EWindowsView.this);
				jumpAction.run(this);
			}
		};
		fileJump.setImageDescriptor(PlatformUI.getWorkbench().getSharedImages()
				.getImageDescriptor(ISharedImages.IMG_OBJ_FILE));

		Action fileSystemJump = new Action(EE2EPlugin.getResourceString("message.system")) {
			public void run() {
				EE2EFileSystemJumpAction jumpAction = new EE2EFileSystemJumpAction();
				jumpAction.init(EE2EWindowsView.this);
				jumpAction.run(this);
			}
		};
		fileSystemJump.setImageDescriptor(PlatformUI.getWorkbench().getSharedImages()
				.getImageDescriptor(ISharedImages.IMG_OBJS_TASK_TSK));

		IMenuManager manager = getViewSite().getActionBars().getMenuManager();

		// ツールバーにアクションをくっつける
		IToolBarManager toolBarManager = getViewSite().getActionBars()
				.getToolBarManager();

		// Each action is added to both the toolbar and the menu, in the order editor jump, system
		// jump, clear.
		toolBarManager.add(fileJump);
		manager.add(fileJump);
		toolBarManager.add(fileSystemJump);
		manager.add(fileSystemJump);
		toolBarManager.add(clearAction);
		manager.add(clearAction);
	}

	protected void doDeleteAction() {
		text[tabFolder.getSelectionIndex()].setText("");
	}
}
