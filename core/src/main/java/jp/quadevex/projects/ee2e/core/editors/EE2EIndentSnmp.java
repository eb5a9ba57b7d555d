package jp.quadevex.projects.ee2e.core.editors;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;

/**
 * インデント(SNMP MIB)
 * One step per level of { } and ( ) nesting; a line starting with a closer goes one step back.
 * -- comments and quoted text do not count.
 */
public class EE2EIndentSnmp extends EE2EIndentBehavior {
	private int indentSize = 0;

	/**
	 * コンストラクタ
	 * @param indentSize インデントの大きさ
	 */
	public EE2EIndentSnmp(final int indentSize) {
		this.indentSize = indentSize;
	}

	/**
	 * 実行
	 * @param offset   現在オフセット
	 * @param document アクティブドキュメント
	 */
	protected void doIndent(final int offset, final IDocument document) throws BadLocationException {
		final int lineStart = document.getLineInformationOfOffset(offset).getOffset();
		// Only text before the line is scanned; a closer at the start of the line itself is
		// handled below.
		final String text = document.get(0, lineStart);
		//	行頭までの括弧の深さ
		int depth = 0;
		boolean string = false;
		for (int i = 0; i < text.length(); i++) {
			final char ch = text.charAt(i);
			if (string) {
				// A quote always ends quoted text; backslashes are not treated as escapes.
				string = (ch != '"');
			} else if (ch == '"') {
				string = true;
			} else if (ch == '-' && text.startsWith("--", i)) {
				while (i < text.length() && text.charAt(i) != '\n') i++;
			} else if (ch == '{' || ch == '(') {
				depth++;
			} else if ((ch == '}' || ch == ')') && 0 < depth) {
				depth--;
			}
		}
		int end = lineStart;
		while (end < document.getLength() && (document.getChar(end) == ' ' || document.getChar(end) == '\t')) {
			end++;
		}
		//	閉じ括弧で始まる行なら、下げる
		if (end < document.getLength() && (document.getChar(end) == '}' || document.getChar(end) == ')') && 0 < depth) {
			depth--;
		}
		// Depth 2 with indentSize 4 gives column 8; a line starting with '}' at that depth gets 4.
		EE2ELispBase.get().indentTo(lineStart, depth * indentSize, document);
	}
}
