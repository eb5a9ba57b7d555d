package jp.quadevex.projects.ee2e.core.indent;

import java.util.StringTokenizer;

/**
 * EE2EDocumentの実装例。
 */
public class EE2ECIDocument implements EE2EDocument {
    /** 唯一絶対の文字列。 */
    private String string;

    /**
     * Constructor。
     * @param string 登録対象文字列
     */
    public EE2ECIDocument(String string) {
        this.string = string;
    }

    /**
     * 文字列の長さを返す。
     * @return 文字列の長さ
     */
    public int getLength() {
        return this.string.length();
    }
    /**
     * 指定位置からの値を読み取る。
     * @param offset 開始位置
     * @return 文字
     * @throws EE2EIndentException 指定位置が不正
     */
    public char getChar(int offset) throws EE2EIndentException {
        // charAt throws StringIndexOutOfBoundsException on a bad offset, not EE2EIndentException.
        return this.string.charAt(offset);
    }
    /**
     * 文字列を取得する。
     * @return 文字列
     */
    public String get() {
        return this.string;
    }
    /**
     * 文字列を取得する。
     * @param offset 開始位置
     * @param length 長さ
     * @return 文字列
     * @throws EE2EIndentException 指定位置が不正
     */
    public String get(int offset, int length) throws EE2EIndentException {
        // A range past the end throws StringIndexOutOfBoundsException from substring.
        return this.string.substring(offset, offset + length);
    }
    /**
     * 全体の行数取得。
     * @return 全体の行数
     */
    public int getNumberOfLines() {
        // The tokenizer hands back each "\n" too, so a blank line counts: "a b\n\nc" gives 3.
        int lines = 1;
        StringTokenizer stringTokenizer = new StringTokenizer(this.string, "\n", true);
        while (stringTokenizer.hasMoreElements()) {
            if ("\n".equals(stringTokenizer.nextToken())) {
                lines ++;
            }
        }
        return lines;
    }
    /**
     * 指定行の開始オフセット位置の取得。
     * @param line 行
     * @return 開始オフセット
     * @throws EE2EIndentException 指定された行が不正な場合スロー
     */
    public int getLineOffset(int line) throws EE2EIndentException {
        // Each token adds its length and each "\n" ends a line, so "ab\n\ncd" with line 2 gives 4.
        int offset = 0;
        int nowLine = 0;
        StringTokenizer stringTokenizer = new StringTokenizer(this.string, "\n", true);
        // Zero or negative lines start at offset 0 without touching the tokenizer.
        if (line <= 0) {
            return 0;
        }
        while (stringTokenizer.hasMoreElements()) {
            String work = stringTokenizer.nextToken();
            if ("\n".equals(work)) {
                nowLine ++;
            }
            offset += work.length();
            if (line <= nowLine) {
                return offset;
            }
        }
        // Reached when line is greater than the number of line breaks.
        throw new EE2EIndentException("Buffer overflow Exception!!");
    }
    /**
     * ドキュメント設定。
     * @param string ドキュメント
     */
    public void set(String string) {
        this.string = string;
    }
    /**
     * 置き換え (挿入・削除)
     * @param offset  置き換え開始位置
     * @param length  置き換える長さ
     * @param replacement  置換文字列
     * @throws EE2EIndentException 指定されたオフセットが無効時にスロー
     */
    public void replace(int offset, int length, String replacement)
            throws EE2EIndentException
    {
        // Offsets outside 0..length throw StringIndexOutOfBoundsException.
        String before = this.string.substring(0, offset);
        String after = this.string.substring(offset + length);
        this.string = before + replacement + after;
    }
}
