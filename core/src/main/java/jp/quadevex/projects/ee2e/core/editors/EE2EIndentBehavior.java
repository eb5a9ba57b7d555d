package jp.quadevex.projects.ee2e.core.editors;

import jp.quadevex.projects.ee2e.core.EE2EPlugin;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.jface.text.Position;
import org.eclipse.ui.texteditor.AbstractTextEditor;

/**
 * インデント処理の基底。
 * Indents the caret line (every line of a multi-line selection) through doIndent, and puts a
 * caret that was in the leading blanks on the first non-blank character, as Emacs' TAB does.
 */
public abstract class EE2EIndentBehavior implements EE2EMenuBehavior {

	/**
	 * メニュー
	 */
	public String getText() {
		return EE2EPlugin.getResourceString("action.indent") + "(&i)";
	}

	/**
	 * ツールチップ
	 */
	public String getToolTipText() {
		return EE2EPlugin.getResourceString("action.indent.tooltip");
	}

	/**
	 * 実行
	 * @param editor        アクティブエディタ
	 * @param document      アクティブドキュメント
	 * @param textSelection アクティブテキストセレクション
	 */
	public void doBehavior(final AbstractTextEditor editor, final IDocument document, final ITextSelection textSelection) throws BadLocationException {
		final int startLine = document.getLineOfOffset(textSelection.getOffset());
		// A selection that ends exactly at a line start counts that line too, so that line is
		// indented as well.
		final int endLine = document.getLineOfOffset(textSelection.getOffset() + textSelection.getLength());
		if (startLine < endLine) {
			//	複数行選択：各行をインデント
			for (int i = startLine; i <= endLine; i++) {
				doIndent(document.getLineOffset(i), document);
			}
			return;
		}
		//	キャレットを追跡しながらインデント
		final Position caret = new Position(textSelection.getOffset());
		document.addPosition(caret);
		try {
			doIndent(textSelection.getOffset(), document);
		} finally {
			// Removed in finally so the position is not left on the document if doIndent throws.
			document.removePosition(caret);
		}
		int first = document.getLineOffset(document.getLineOfOffset(caret.getOffset()));
		while (first < document.getLength() && (document.getChar(first) == ' ' || document.getChar(first) == '\t')) {
			first++;
		}
		if (editor != null) {
			// On "    foo", a caret at column 1 moves to column 4, and a caret at column 6 stays
			// where it is.
			editor.selectAndReveal(Math.max(first, caret.getOffset()), 0);
		}
	}

	/**
	 * offset を含む行をインデントする。
	 * @param offset   現在オフセット
	 * @param document アクティブドキュメント
	 */
	protected abstract void doIndent(int offset, IDocument document) throws BadLocationException;
}
