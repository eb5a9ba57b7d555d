package jp.quadevex.projects.ee2e.core.editors;

import java.util.LinkedList;
import java.util.regex.Pattern;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;

/**
 * インデント(Lisp)
 * As Emacs' lisp-mode in the common cases: the body of a body form (defun, let, when, ...) two
 * columns past the innermost open parenthesis; otherwise under the first argument when it sits on
 * the line of that parenthesis, else one column past it. Parentheses inside strings
 * and ; comments do not count.
 */
public class EE2EIndentLisp extends EE2EIndentBehavior {
	/** 本体を持つ形式。"def" で始まる名前も Emacs と同じくこれに数える */
	private static final Pattern BODY_FORM = Pattern.compile("(def[^\\s()]+|lambda|let\\*?|flet|labels|when|unless|while|dolist|dotimes|progn|save-excursion|unwind-protect)[\\s)]");

	/**
	 * 実行
	 * @param offset   現在オフセット
	 * @param document アクティブドキュメント
	 */
	protected void doIndent(final int offset, final IDocument document) throws BadLocationException {
		final int lineStart = document.getLineInformationOfOffset(offset).getOffset();
		// Only text before the line is scanned, so the line's own parentheses never change its
		// indent.
		final String text = document.get(0, lineStart);
		//	行頭までの開き括弧を積む
		final LinkedList opens = new LinkedList();
		boolean string = false;
		for (int i = 0; i < text.length(); i++) {
			final char ch = text.charAt(i);
			if (ch == '\\') {
				i++;                                            // ?\( や文字列中の \" を飛ばす
			} else if (string) {
				string = (ch != '"');
			} else if (ch == '"') {
				string = true;
			} else if (ch == ';') {
				while (i < text.length() && text.charAt(i) != '\n') i++;
			} else if (ch == '(') {
				opens.addLast(Integer.valueOf(i));
			} else if (ch == ')' && !opens.isEmpty()) {
				// A ')' with no open parenthesis left is ignored.
				opens.removeLast();
			}
		}
		// A line that begins inside a string is left as it is, as Emacs does.
		if (string) {
			return;
		}
		String indent = "";
		if (!opens.isEmpty()) {
			// The innermost parenthesis still open at the line start decides the indent.
			final int open = ((Integer) opens.getLast()).intValue();
			// For "(defun f (x)" the target is open + 2, giving two spaces. For "(foo bar" it is
			// the offset of "bar", giving five spaces.
			final int openLine = document.getLineInformationOfOffset(open).getOffset();
			//	本体を持つ形式(defun, let など)の本体は開き括弧の 2 桁先
			final int target = BODY_FORM.matcher(text).region(open + 1, text.length()).lookingAt() ? open + 2 : firstArgument(text, open);
			//	開き括弧の行の字下げを保ち、それ以外の文字を空白にする
			indent = text.substring(openLine, target).replaceAll("[^\t]", " ");
		}
		int end = lineStart;
		while (end < document.getLength() && (document.getChar(end) == ' ' || document.getChar(end) == '\t')) {
			end++;
		}
		// A line already at the right indent is not replaced, so the document stays unmodified.
		if (!indent.equals(document.get(lineStart, end - lineStart))) {
			document.replace(lineStart, end - lineStart, indent);
		}
	}

	/**
	 * 開き括弧と同じ行にある第一引数の位置。なければ開き括弧の次。
	 * @param text 行頭までの文字列
	 * @param open 開き括弧の位置
	 * @return 字下げの基準位置
	 */
	private int firstArgument(final String text, final int open) {
		int depth = 0;
		int count = 0;
		boolean space = true;
		// Only the rest of the opening line counts; a ';' or a line break ends the search.
		for (int i = open + 1; i < text.length() && text.charAt(i) != '\n' && text.charAt(i) != ';'; i++) {
			final char ch = text.charAt(i);
			if (ch == ' ' || ch == '\t' || ch == '\r') {
				space = true;
				continue;
			}
			// The first element at depth 0 is the operator, and the second is the first argument.
			if (depth == 0 && space) {
				//	二つ目の要素が第一引数
				if (++count == 2) {
					return i;
				}
			}
			space = false;
			if (ch == '\\') {
				i++;
			} else if (ch == '"') {
				// Skips to the closing quote so that blanks inside a string do not split an
				// element.
				for (i++; i < text.length() && text.charAt(i) != '"' && text.charAt(i) != '\n'; i++) {
					if (text.charAt(i) == '\\') i++;
				}
			} else if (ch == '(') {
				depth++;
			} else if (ch == ')') {
				depth--;
				// Back at depth 0 after a nested list, the next character starts a new element.
				space = (depth == 0);
			}
		}
		return open + 1;
	}
}
