package jp.quadevex.projects.ee2e.core.indent;

/**
 * Emacs風のバッファ操作<br>
 * Emacs-like motions on an EE2EDocument. Offsets are character indexes; "limit" is the last index
 * a forward motion may look at.
 */
public class EE2ELispBase {
	/** 唯一のインスタンス */
	private static EE2ELispBase instance = new EE2ELispBase();

	/** タブ幅 (Eclipse's default tab width) */
	private static final int TAB_WIDTH = 4;

	/** コンストラクタ */
	private EE2ELispBase() {
	}

	/** インスタンス取得 */
	public static EE2ELispBase get() {
		return instance;
	}

	/**
	 * 行頭
	 * @return the index of the first character of the line holding offset (the index after the
	 *         previous '\n', or 0); an offset on a '\n' belongs to the line that '\n' ends
	 */
	public int beginningOfLine(int offset, EE2EDocument document) throws EE2EIndentException {
		// Clamp so getChar(offset - 1) stays in range; an offset equal to getLength() is allowed
		// and means the position after the last character.
		if (document.getLength() < offset) {
			offset = document.getLength();
		}
		// The character before offset is tested, so an offset just after a '\n' is already a line
		// start.
		while (0 < offset && document.getChar(offset - 1) != '\n') {
			offset--;
		}
		return offset;
	}

	/**
	 * 行末
	 * @return the index of the last character before the line break ('\r' or '\n') that ends the
	 *         line holding offset, or getLength() - 1 on the last line; offset - 1 for an empty line
	 */
	public int endOfLine(int offset, EE2EDocument document) throws EE2EIndentException {
		// Stopping at '\r' as well means that for "\r\n" the result is the character before the
		// '\r'.
		while (offset < document.getLength() && document.getChar(offset) != '\n' && document.getChar(offset) != '\r') {
			offset++;
		}
		return offset - 1;
	}

	/**
	 * 行の段下げ長
	 * @return the width of the leading spaces and tabs of the line holding offset (a tab moves to
	 *         the next multiple of TAB_WIDTH)
	 */
	public int indentLen(int offset, EE2EDocument document) throws EE2EIndentException {
		int len = 0;
		for (int i = beginningOfLine(offset, document); i < document.getLength(); i++) {
			char ch = document.getChar(i);
			if (ch == ' ') {
				len++;
			} else if (ch == '\t') {
				// Moves to the next tab stop: len 5 gives (5/4+1)*4 = 8, and len 4 also gives 8,
				// so a tab on a stop moves a full width.
				len = (len / TAB_WIDTH + 1) * TAB_WIDTH;
			} else {
				break;
			}
		}
		return len;
	}

	/**
	 * 段下げ
	 * Replaces the leading spaces and tabs of the line holding offset with len spaces (none when
	 * len is negative).
	 */
	public void indentTo(int offset, int len, EE2EDocument document) throws EE2EIndentException {
		int start = beginningOfLine(offset, document);
		// The + 1 turns the inclusive last index into an exclusive end; with no leading blanks end
		// equals start and the replace only inserts.
		int end = skipCharsForward(start, " \t", document) + 1;
		StringBuffer spaces = new StringBuffer();
		for (int i = 0; i < len; i++) {
			spaces.append(' ');
		}
		// 同じなら書き換えない
		if (document.get(start, end - start).equals(spaces.toString())) {
			return;
		}
		document.replace(start, end - start, spaces.toString());
	}

	/**
	 * 指定文字を読み飛ばす
	 * @return the index of the last character of the run of chars starting at offset, that is the
	 *         first other character's index - 1 (offset - 1 when none is skipped, getLength() - 1
	 *         when the run reaches the end)
	 */
	public int skipCharsForward(int offset, String chars, EE2EDocument document) throws EE2EIndentException {
		return skipCharsForward(offset, chars, document, document.getLength() - 1);
	}

	/**
	 * 指定文字を読み飛ばす(上限付き)
	 * @return as skipCharsForward without limit, but never past limit (inclusive)
	 */
	public int skipCharsForward(int offset, String chars, EE2EDocument document, int limit) throws EE2EIndentException {
		// limit is inclusive and both bounds are tested, so a limit past the end does no harm.
		while (offset <= limit && offset < document.getLength() && 0 <= chars.indexOf(document.getChar(offset))) {
			offset++;
		}
		return offset - 1;
	}

	/**
	 * 指定文字を後ろへ読み飛ばす
	 * @return the index of the first character at or before offset that is not in chars, or 0
	 *         when there is none; an offset past the end starts at the last character
	 */
	public int skipCharsBackward(int offset, String chars, EE2EDocument document) throws EE2EIndentException {
		// On an empty document offset becomes -1, the loop is skipped and Math.max gives 0.
		if (document.getLength() <= offset) {
			offset = document.getLength() - 1;
		}
		// Index 0 is never tested, so 0 comes back whether or not its character is in chars.
		while (0 < offset && 0 <= chars.indexOf(document.getChar(offset))) {
			offset--;
		}
		return Math.max(offset, 0);
	}

	/**
	 * 指定文字を探す(上限付き)
	 * @return the index of the first character at or after offset that is in chars, or limit + 1
	 *         (at most getLength()) when there is none up to limit (inclusive)
	 */
	public int findCharsForward(int offset, String chars, EE2EDocument document, int limit) throws EE2EIndentException {
		// With no match this returns limit + 1, or getLength() when that comes first.
		while (offset <= limit && offset < document.getLength() && chars.indexOf(document.getChar(offset)) < 0) {
			offset++;
		}
		return offset;
	}

	/**
	 * 指定文字を後ろへ探す
	 * @return the index of the last character at or before offset that is in chars, or 0 when
	 *         there is none; an offset past the end starts at the last character
	 */
	public int findCharsBackward(int offset, String chars, EE2EDocument document) throws EE2EIndentException {
		if (document.getLength() <= offset) {
			offset = document.getLength() - 1;
		}
		while (0 < offset && chars.indexOf(document.getChar(offset)) < 0) {
			offset--;
		}
		return Math.max(offset, 0);
	}
}
