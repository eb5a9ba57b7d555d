package jp.quadevex.projects.ee2e.core;

import jp.quadevex.projects.ee2e.core.scratch.EE2EMessageView;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * デバッグ出力。
 * Writes a trace line when its level is at or under the preference "preference.debuglevel", and
 * appends it to the "EE2E Message" view when that view is open.
 */
public class EE2EDebug {
	//	メッセージビューのID
	public static final String MESSAGE_VIEW_ID = "jp.quadevex.projects.ee2e.core.scratch.EE2EMessageView";

	/**
	 * 出力
	 * @param level 出力レベル(小さいほど重要)
	 * @param text  出力文字列
	 */
	public static void printf(int level, String text) {
		EE2EPlugin plugin = EE2EPlugin.getDefault();
		// With the preference unset, getInt returns 0, so only levels 0 and below are printed. A
		// null plugin means the bundle is not running yet or has stopped.
		if (plugin == null || level > plugin.getPreferenceStore().getInt("preference.debuglevel")) {
			return;
		}
		String line = "[EE2E " + level + "] " + text;
		System.out.println(line);
		//	UI スレッドのときだけビューに追記する
		if (Display.getCurrent() == null || PlatformUI.isWorkbenchRunning() == false) {
			return;
		}
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		IWorkbenchPage page = (window == null) ? null : window.getActivePage();
		// Text goes to the view only when the id resolves to an EE2EMessageView; any other part
		// under that id is skipped.
		if (page != null && page.findView(MESSAGE_VIEW_ID) instanceof EE2EMessageView) {
			((EE2EMessageView) page.findView(MESSAGE_VIEW_ID)).append(line + "\n");
		}
	}
}
