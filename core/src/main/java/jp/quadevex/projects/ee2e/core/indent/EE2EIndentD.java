/*
 * D-language indenter built on EE2EIndentJava: the constructor passes both settings through
 * unchanged, and the one override reports whether the line after the given offset opens an in, out
 * or body block.
 */
package jp.quadevex.projects.ee2e.core.indent;

/**
 * インデント Dlang版。
 */
public class EE2EIndentD extends EE2EIndentJava {
    /**
     * Constructor。
     * @param indentLen 標準インデント文字数
     * @param isRedundantCircleFlag 無駄スペースを排除するかどうか
     */
    public EE2EIndentD(final int indentLen, final boolean isRedundantCircleFlag) {
        super(indentLen, isRedundantCircleFlag);
    }

    /**
     * 通常の「引数部分+1」に加えて、D言語特有のin{〜} out{〜} body{〜}用
     * @param offset オフセット
     * @param document ドキュメント
     * @return 関数本体でなく、特殊括弧扱いならtrue
     * @throws EE2EIndentException オフセットに不正を検出した場合
     */
    @Override
    protected boolean getDlangInOutBodyExtension(final int offset, final EE2EDocument document)
        throws EE2EIndentException
    {
        // 改行が来るまで進む
        int offset1 = EE2ELispBase.get().endOfLine(offset, document) + 1;
        // 次の文字判定
        int offset2 = EE2ELispBase.get().skipCharsForward(offset1, " \t\r\n", document);
        // 次の位置へ
        ++offset2;
        // offset2 is one past the position skipCharsForward returns when started on the line after
        // offset. A keyword there counts only when followed by '{', CR, LF or a space, so "in{"
        // and "body {" match while "input" and "in\t{" do not. Each length check makes sure that
        // following character exists, so a keyword at the very end of the document gives false.
        if (offset2 + 2 < document.getLength() && 'i' == document.getChar(offset2)
              && 'n' == document.getChar(offset2 + 1)
              && ('{' == document.getChar(offset2 + 2)
                  || '\r' == document.getChar(offset2 + 2)
                  || '\n' == document.getChar(offset2 + 2)
                  || ' ' == document.getChar(offset2 + 2))) {        // in {
            return true;
        }
        if (offset2 + 3 < document.getLength() && 'o' == document.getChar(offset2)
              && 'u' == document.getChar(offset2 + 1)
              && 't' == document.getChar(offset2 + 2)
              && ('{' == document.getChar(offset2 + 3)
                  || '\r' == document.getChar(offset2 + 3)
                  || '\n' == document.getChar(offset2 + 3)
                  || ' ' == document.getChar(offset2 + 3))) {        // out {
            return true;
        }
        if (offset2 + 4 < document.getLength() && 'b' == document.getChar(offset2)
              && 'o' == document.getChar(offset2 + 1)
              && 'd' == document.getChar(offset2 + 2)
              && 'y' == document.getChar(offset2 + 3)
              && ('{' == document.getChar(offset2 + 4)
                  || '\r' == document.getChar(offset2 + 4)
                  || '\n' == document.getChar(offset2 + 4)
                  || ' ' == document.getChar(offset2 + 4))) {        // body {
            return true;
        }
        return false;
    }
}
