package jp.quadevex.projects.ee2e.core.editors;

import org.eclipse.jface.text.ITextSelection;

/**
 * カーソル位置のセレクション
 * An empty selection at one offset; doStructure sets it to place the caret.
 */
class EE2ESelectIndent implements ITextSelection {
	private int offset = 0;

	/**
	 * コンストラクタ
	 * @param offset オフセット
	 */
	public EE2ESelectIndent(final int offset) {
		this.offset = offset;
	}

	public int getOffset() {
		return offset;
	}

	public int getLength() {
		return 0;
	}

	/**
	 * Lines are unknown without a document, -1 as in TextSelection.
	 */
	public int getStartLine() {
		return -1;
	}

	public int getEndLine() {
		return -1;
	}

	public String getText() {
		return "";
	}

	/**
	 * A caret is a selection of its own, as TextSelection counts it.
	 */
	public boolean isEmpty() {
		return false;
	}
}
