/*
 * Menu action inserting "&apos;" at the selection, with mnemonic apostrophe.
 */
package jp.quadevex.projects.ee2e.core.editors;

/**
 * 入力補完。&apos;
 */
public class EE2ECompleteMarkApos extends EE2ECompleteMark {
	public EE2ECompleteMarkApos() {
		super("&apos;", "action.mark.apos", "(&')");
	}
}
