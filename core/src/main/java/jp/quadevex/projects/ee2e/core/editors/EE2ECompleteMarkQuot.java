/*
 * Menu action inserting "&quot;" at the selection, with mnemonic q.
 */
package jp.quadevex.projects.ee2e.core.editors;

/**
 * 入力補完。&quot;
 */
public class EE2ECompleteMarkQuot extends EE2ECompleteMark {
	public EE2ECompleteMarkQuot() {
		super("&quot;", "action.mark.quot", "(&q)");
	}
}
