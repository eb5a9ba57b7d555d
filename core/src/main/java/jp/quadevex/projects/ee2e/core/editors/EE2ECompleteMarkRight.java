/*
 * Menu action inserting "&gt;" at the selection, with mnemonic period.
 */
package jp.quadevex.projects.ee2e.core.editors;

/**
 * 入力補完。&gt;
 */
public class EE2ECompleteMarkRight extends EE2ECompleteMark {
	public EE2ECompleteMarkRight() {
		super("&gt;", "action.mark.right", "(&.)");
	}
}
