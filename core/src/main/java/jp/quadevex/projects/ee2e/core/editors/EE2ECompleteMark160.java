/*
 * Menu action inserting "&#160;" at the selection, with mnemonic w.
 */
package jp.quadevex.projects.ee2e.core.editors;

/**
 * 入力補完。&#160;
 */
public class EE2ECompleteMark160 extends EE2ECompleteMark {
	public EE2ECompleteMark160() {
		super("&#160;", "action.mark.160", "(&w)");
	}
}
