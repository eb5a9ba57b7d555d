package jp.quadevex.projects.ee2e.core.editors;

import jp.quadevex.projects.ee2e.core.EE2EPlugin;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.ui.texteditor.AbstractTextEditor;

/**
 * 入力補完の共通部分。選択範囲（なければカーソル位置）を実体参照で置き換え、カーソルをその後ろに置く。
 * Each subclass gives only its mark, its menu text key and its mnemonic.
 */
public abstract class EE2ECompleteMark implements EE2EMenuBehavior {
	/**
	 * Subclasses differ only in these three values, which are fixed at construction.
	 */
	private final String mark;
	private final String key;
	private final String mnemonic;

	/**
	 * @param mark     挿入する文字列
	 * @param key      メニュー文字列のキー
	 * @param mnemonic ニーモニック 例 "(&a)"
	 */
	protected EE2ECompleteMark(String mark, String key, String mnemonic) {
		this.mark = mark;
		this.key = key;
		this.mnemonic = mnemonic;
	}

	public String getText() {
		return EE2EPlugin.getResourceString(key) + mnemonic;
	}

	public String getToolTipText() {
		return EE2EPlugin.getResourceString("action.mark.tooltip");
	}

	/** 実行 */
	public void doBehavior(
			AbstractTextEditor editor,
			IDocument document,
			ITextSelection textSelection)
			throws BadLocationException {
		// The offset is kept from before the replace so the caret can go just past the mark:
		// "&lt;" replacing a selection at 10 leaves the caret at 14.
		int offset = textSelection.getOffset();
		document.replace(offset, textSelection.getLength(), mark);
		// With no editor the mark is still written; only the caret move is skipped.
		if(editor != null){
			editor.selectAndReveal(offset + mark.length(), 0);
		}
	}
}
