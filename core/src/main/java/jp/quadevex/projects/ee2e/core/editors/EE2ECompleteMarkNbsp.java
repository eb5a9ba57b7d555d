/*
 * Inserts "&nbsp;" at the selection; mnemonic w, as EE2ECompleteMark160.
 */
package jp.quadevex.projects.ee2e.core.editors;

/**
 * 入力補完。&nbsp;
 */
public class EE2ECompleteMarkNbsp extends EE2ECompleteMark {
	public EE2ECompleteMarkNbsp() {
		super("&nbsp;", "action.mark.nbsp", "(&w)");
	}
}
