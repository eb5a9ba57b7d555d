/*
 * Sets the indent of one line of XML-like text from the earlier text found by skipping whitespace
 * backward. That earlier line's indent is the base. Its '<' and '>' characters score level
 * changes, and the total is clamped to one level. The total is then adjusted for a tag closed
 * across lines and for a target line starting with "</". With emptyLine set, a blank line is reset
 * to zero first.
 */
package jp.quadevex.projects.ee2e.core.editors;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;

/**
 * インデント
 */
public class EE2EIndentXML extends EE2EIndentBehavior {
	/**
	 * Columns per level, multiplied by the net mark.
	 */
	private int indentSize = 0;
	/**
	 * When true, blank lines go to column zero with no tag analysis.
	 */
	private boolean emptyLine = false;
	
	/**
	 * コンストラクタ
	 * @param indentSize    インデントの大きさ
	 * @param emptyLine   空行時にインデントするかどうか
	 */
	public EE2EIndentXML(final int indentSize, final boolean emptyLine) {
		this.indentSize = indentSize;
		this.emptyLine = emptyLine;
	}
	
	/**
	 * 実行
	 * @param offset   現在オフセット
	 * @param document アクティブドキュメント
	 */
	protected void doIndent(final int offset, final IDocument document) throws BadLocationException {
		if (emptyLine) {
			if (doEmptyLine(offset, document)) {
				return;
			}
		}
		indentCommandPost(offset, document);
	}
	
	/**
	 * 空行にインデント
	 * @param offset   現在オフセット
	 * @param document アクティブドキュメント
	 * @return 処理の結果、処理したらtrue
	 */
	private boolean doEmptyLine(final int offset, final IDocument document) throws BadLocationException {
		// A space or tab continues the scan, a line break marks the line blank, and any other
		// character or the document end returns false.
		final int nextOffset = EE2ELispBase.get().beginningOfLine(offset, document);
		for (int i = nextOffset; i < document.getLength(); i++) {
			if ((' ') == document.getChar(i) ||
				('\t') == document.getChar(i) ||
				('\r') == document.getChar(i) ||
				('\n') == document.getChar(i)) {
				// 空白だけで改行に達したら空行とみなす
				if ((' ') != document.getChar(i) &&
					('\t') != document.getChar(i)) {
						EE2ELispBase.get().indentTo(offset, 0, document);
						return true;
				}
			} else {
				return false;
			}
		}
		return false;
	}
	
	/**
	 * インデント実行
	 * @param offset   現在オフセット
	 * @param document アクティブドキュメント
	 */
	private void indentCommandPost(int offset, final IDocument document) throws BadLocationException {
		offset = EE2ELispBase.get().beginningOfLine(offset, document);
		int nowOffset = offset;
		// With no earlier content, the line goes to column zero at the end of the method.
		if (nowOffset > 0 && EE2ELispBase.get().skipCharsBackward(nowOffset - 1, " \t\r\n", document) > 0) {
			nowOffset = EE2ELispBase.get().skipCharsBackward(nowOffset - 1, " \t\r\n", document);
			if (document.getLength() <= nowOffset) {
				EE2ELispBase.get().indentTo(offset, 0, document);
				return;
			}
			int startOffset = 0;
			startOffset = EE2ELispBase.get().beginningOfLine(nowOffset, document);
			final int standardLen = EE2ELispBase.get().indentLen(startOffset, document);
			startOffset = EE2ELispBase.get().skipCharsForward(startOffset, " \t", document, nowOffset) + 1;
			if (startOffset <= 1) {
				startOffset = 0;
			}
			final int endOffset = nowOffset;
			nowOffset = startOffset;
			int mark = 0;
			while (true) {
				// Sums the score of each '<' or '>' from the first non-blank character of the
				// earlier line to its content end.
				nowOffset = EE2ELispBase.get().findCharsForward(nowOffset, "<>", document, endOffset);
				final char nowChar = document.getChar(nowOffset);
				if (('<') == nowChar ||
					('>') == nowChar) {
					mark += doPrependIndentMark(startOffset, nowOffset, document);
				} else {                                        // タグ記号が見つからなくなったら走査を終える
					break;
				}
				// 次のタグ記号を探す
				nowOffset++;
			}
			// Keeps a shift to one level: "<a><b>" scores 2+(-1)+2+(-1)=2, which is cut to 1.
			if (mark < -1) {
				mark = -1;
			}
			if (1 < mark) {
				mark = 1;
			}
			mark += checkUnbalance(startOffset, endOffset, document);
			// 閉じタグで始まる行なら、下げる
			mark += doTargetMark(offset, document);
			// Example: base indent 2, indentSize 4 and earlier line "<a>" with mark 1 give column
			// 6; a target line starting "</" drops the mark to 0, giving column 2.
			EE2ELispBase.get().indentTo(offset, standardLen + (mark * indentSize), document);
			return;
		}
		EE2ELispBase.get().indentTo(offset, 0, document);
	}
	
	/**
	 * 文字列の検査
	 * @param startOffset 開始位置
	 * @param nowOffset   <か>の位置
	 * @param document アクティブドキュメント
	 * @return インデントの増減
	 */
	private int doPrependIndentMark(final int startOffset, final int nowOffset, final IDocument document) throws BadLocationException {
		// '<!' or '<?' is +1; '</' is 0 unless the earlier line starts with "</" (+1); any other
		// '<' is +2. '>' after '/', '%' or ']' is -2, and any other '>' is -1, so "<a></a>" and
		// "<a/>" both net 0.
		final char startChar = document.getChar(startOffset);
		final char startNextChar = document.getChar(startOffset + 1);
		char backChar;
		// At document start a space is used, so that '>' scores -1.
		if (nowOffset <= 0) {
			backChar = ' ';
		} else {
			backChar = document.getChar(nowOffset - 1);
		}
		final char nowChar = document.getChar(nowOffset);
		final char nextChar = document.getChar(nowOffset + 1);
		int mark = 0;
		if (('<') == nowChar) {
			if (('/') == nextChar) {
				// </の場合、行頭が</でなければ相殺する
				mark++;
				if (('<') != startChar ||
					('/') != startNextChar) {
					mark--;
				}
			} else
			if (isForWord(nextChar)) {
				mark++;
			} else {
				mark = mark + 2;
			}
		} else
		if (('>') == nowChar) {
			if (!isBackWord(backChar)) {
				mark--;
			} else {
				mark = mark - 2;
			}
		}
		return mark;
	}
	
	/**
	 * 次の文字の検査
	 * @param forWord 次の文字
	 * @return '!'か'?'ならtrue
	 */
	private boolean isForWord(final char forWord) {
		if (('!') == forWord ||
			('?') == forWord) {
			return true;
		}
		return false;
	}
	
	/**
	 * 前の文字の検査
	 * @param backChar 前の文字
	 * @return '/'、'%'、']'ならtrue
	 */
	private boolean isBackWord(final char backChar) {
		if (('/') == backChar ||
			('%') == backChar ||
			(']') == backChar) {
			return true;
		}
		return false;
	}
	
	/**
	 * 行頭の文字の検査
	 * @param offset   現在オフセット
	 * @param document アクティブドキュメント
	 * @return 行頭が"</"の場合は<-1>、それ以外は<0>
	 */
	private int doTargetMark(final int offset, final IDocument document) throws BadLocationException {
		int mark = 0;
		final int nowOffset = EE2ELispBase.get().skipCharsForward(offset, " \t", document) + 1;
		// Returns 0 when fewer than two characters remain, avoiding reads past the end.
		if (document.getLength() <= nowOffset + 1) {
			return 0;
		}
		final char startChar = document.getChar(nowOffset);
		final char startNextChar = document.getChar(nowOffset + 1);
		if (('<') == startChar) {
			if (('/') == startNextChar) {
				mark--;
			}
		}
		return mark;
	}
	
	/**
	 * アンバランスチェック
	 * @param startOffset    開始位置
	 * @param endOffset   終了位置
	 * @param document    アクティブドキュメント
	 * @return アンバランスだったら＜１＞、バランスしてたら＜０＞
	 */
	private int checkUnbalance(final int startOffset, final int endOffset, final IDocument document) throws BadLocationException {
		// A negative '<' minus '>' count means the line closes a tag opened earlier, as in b="1">
		// ending a split start tag.
		int count = 0;
		int last  = startOffset;
		for (int i = startOffset; i <= endOffset; i++) {
			final char ch = document.getChar(i);
			if (('<') == ch) {
				count++;
			} else
			if (('>') == ch) {
				count--;
				last = i;
			}
		}
		if (count < 0) {
			// The extra +1 cancels that '>''s -1 unless it follows '/', '%' or ']' or the nearest
			// earlier '<' is followed by '!' or '?'.
			final char lastBackCh = document.getChar(last - 1);
			if (isBackWord(lastBackCh)) {
				return 0;
			}
			int startOffset2 = startOffset;
			startOffset2--;
			startOffset2 = EE2ELispBase.get().findCharsBackward(startOffset2, "<", document);
			final char nextChar = document.getChar(startOffset2 + 1);
			if (isForWord(nextChar)) {
				return 0;
			}
			return 1;
		}
		return 0;
	}
}
