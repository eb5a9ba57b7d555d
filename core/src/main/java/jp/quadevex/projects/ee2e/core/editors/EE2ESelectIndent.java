package jp.quadevex.projects.ee2e.core.editors;

import org.eclipse.jface.text.TextSelection;

/**
 * カーソル位置のセレクション
 * An empty selection at one offset; doStructure sets it to place the caret.
 */
class EE2ESelectIndent extends TextSelection {

	/**
	 * コンストラクタ
	 * @param offset オフセット
	 */
	public EE2ESelectIndent(final int offset) {
		// Length 0 places the caret at offset with nothing selected.
		super(offset, 0);
	}
}
