/*
 * Menu action inserting "&lt;" at the selection, with mnemonic comma.
 */
package jp.quadevex.projects.ee2e.core.editors;

/**
 * 入力補完。&lt;
 */
public class EE2ECompleteMarkLeft extends EE2ECompleteMark {
	public EE2ECompleteMarkLeft() {
		super("&lt;", "action.mark.left", "(&,)");
	}
}
