/*
 * Presents a wrapped selection as an empty caret position: the offset is the wrapped start plus a
 * fixed shift, length is 0, text is empty, and start and end line both report the wrapped start
 * line.
 */
package jp.quadevex.projects.ee2e.core.editors;

import org.eclipse.jface.text.ITextSelection;

/**
 * 範囲セレクション
 */
class EE2ESelect implements ITextSelection {
	private int offset = 0;
	private ITextSelection sec = null;
	
	/**
	 * コンストラクタ
	 * @param sec    選択
	 * @param offset オフセット
	 */
	public EE2ESelect(final ITextSelection sec, final int offset) {
		this.sec = sec;
		this.offset = offset;
	}
	
	public int getOffset() {
		return sec.getOffset() + offset;
	}
	
	public int getLength() {
		return 0;
	}
	
	public int getStartLine() {
		return sec.getStartLine();
	}
	
	public int getEndLine() {
		return sec.getStartLine();
	}
	
	public String getText() {
		return "";
	}
	
	public boolean isEmpty() {
		return true;
	}
}
