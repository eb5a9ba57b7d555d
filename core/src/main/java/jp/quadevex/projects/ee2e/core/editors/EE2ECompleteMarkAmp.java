/*
 * Menu action inserting "&amp;" at the selection, with mnemonic a.
 */
package jp.quadevex.projects.ee2e.core.editors;

/**
 * 入力補完。&amp;
 */
public class EE2ECompleteMarkAmp extends EE2ECompleteMark {
	public EE2ECompleteMarkAmp() {
		super("&amp;", "action.mark.amp", "(&a)");
	}
}
