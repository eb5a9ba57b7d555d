/*
 * Computes the indentation column for a line of XML-like text and applies it through
 * EE2ELispBase.get().indentTo. With the emptyLine option, a blank line goes to column zero.
 * Otherwise the column is the previous non-blank line's indentation plus mark times indentSize.
 * mark is the sum of per-character weights for each '<' and '>' on that line
 * (doPrependIndentMark), clamped to -1..1, plus checkUnbalance and doTargetMark.
 */
package jp.quadevex.projects.ee2e.core.indent;

/**
 * XMLのインデントクラス<br>
 * 
 */
public class EE2EIndentXML implements EE2EIndentAction {

    /** インデント基準サイズ */
    private int indentSize = -1;

    /** 空行の場合段下げをゼロにするか */
    private boolean emptyLine = false;

    /**
     * コンストラクタ<br>
     * 
     * @param indentSize インデントのサイズ
     * @param emptyLine 空行の場合段下げをゼロにするか
     */
    public EE2EIndentXML(int indentSize, boolean emptyLine) {
        this.indentSize = indentSize;
        this.emptyLine = emptyLine;
    }

    /**
     * インデント実行のメインメソッド
     * 
     * @param offset 現在位置
     * @param document 対象ドキュメント
     * @throws EE2EIndentException インデントメソッド内の例外を通知
     */
    public void doIndent(int offset, EE2EDocument document) throws EE2EIndentException {
        // 空行は段下げをゼロにして終わる
        if (emptyLine && doEmptyLine(offset, document)) {
            return;
        }
        // Non-blank lines, and every line when emptyLine is off, go through indentCommandPost.
        indentCommandPost(offset, document);
    }

    /**
     * 空行処理<br>
     * 
     * @param offset 現在位置
     * @param document 対象ドキュメント
     * @return true:空行で段下げをゼロにした false:空行ではない
     */
    private boolean doEmptyLine(int offset, EE2EDocument document) throws EE2EIndentException {
        // Only spaces and tabs before a '\r' or '\n' make the line blank; a last line with no line
        // break is never blank here.
        int nextOffset = EE2ELispBase.get().beginningOfLine(offset, document);

        for (int i = nextOffset; i < document.getLength(); i++) {
            if (' ' == (document.getChar(i))) {
                // 何もしない
            } else if ('\t' == (document.getChar(i))) {
                // 何もしない
            } else if ('\r' == (document.getChar(i)) || '\n' == (document.getChar(i))) {
                // 改行までに空白しか存在しないので空行
                EE2ELispBase.get().indentTo(offset, 0, document);
                return true;
            } else {
                // 空行以外が存在する場合
                return false;
            }
        }
        return false;
    }

    /**
     * 改行時のインデント長さ算出メソッド<br>
     * 算出内容を反映するメソッド<br>
     * 
     * @param offset 現在位置
     * @param document 対象ドキュメント
     * @throws EE2EIndentException インデントメソッド内の例外を通知
     */
    private void indentCommandPost(int offset, EE2EDocument document) throws EE2EIndentException {
        int endOffset = 0;
        int startOffset = 0;
        int nowOffset = 0;
        char nowChar = 0x0;
        int mark = 0;

        // Both the target line for indentTo and the backward search start from the line start.
        offset = EE2ELispBase.get().beginningOfLine(offset, document);

        // Finds the last non-whitespace character before the line; when the result is not above
        // zero, the line gets column zero.
        if (offset > 0 && EE2ELispBase.get().skipCharsBackward(offset - 1, " \t\r\n", document) > 0) {
            endOffset = EE2ELispBase.get().skipCharsBackward(offset - 1, " \t\r\n", document);
            if (document.getLength() <= endOffset) {
                // 最後にインデント設定
                EE2ELispBase.get().indentTo(offset, 0, document);
                return;
            }
            // 前に戻り、インデントの基準文字数を検出する。
            startOffset = EE2ELispBase.get().beginningOfLine(endOffset, document);
            // standardLen is the previous non-blank line's indentation, and mark counts steps
            // relative to it.
            int standardLen = EE2ELispBase.get().indentLen(startOffset, document);

            // 行頭の空白を読み飛ばす
            startOffset = EE2ELispBase.get().skipCharsForward(startOffset, " \t", document, endOffset) + 1;

            if (startOffset <= 1) {
                startOffset = 0;
            }
            nowOffset = startOffset;

            // 前の文字を検出
            while (true) {
                // Each '<' or '>' up to endOffset adds its weight; the loop ends when the
                // character at the returned position is neither.
                nowOffset = EE2ELispBase.get().findCharsForward(nowOffset, "<>", document, endOffset);
                nowChar = document.getChar(nowOffset);
                if ('<' == nowChar || '>' == nowChar) {
                    // <>マークがいる場合
                    mark += doPrependIndentMark(startOffset, nowOffset, document);
                    nowOffset = nowOffset + 1;
                } else {
                    break;
                }
            }
            // マークを -1 から 1 の範囲に収める
            if (mark < -1) {
                mark = -1;
            }
            if (1 < mark) {
                mark = 1;
            }
            // checkUnbalance can add a step after the clamp, and a current line starting with '</'
            // takes one back.
            mark += checkUnbalance(startOffset, endOffset, document);
            mark += doTargetMark(offset, document);
            EE2ELispBase.get().indentTo(offset, standardLen + mark * indentSize, document);
            return;
        }
        // 最後にインデント設定
        EE2ELispBase.get().indentTo(offset, 0, document);
    }

    /**
     * インデント文字の検出<br>
     * 
     * @param startOffset 開始位置
     * @param nowOffset 現在位置
     * @param document 対象ドキュメント
     * @return インデントの増減値
     */
    private int doPrependIndentMark(int startOffset, int nowOffset, EE2EDocument document) throws EE2EIndentException {
        // startChar and startNextChar decide whether the previous line itself begins with '</'.
        char startChar = document.getChar(startOffset);
        char startNextChar = document.getChar(startOffset + 1);
        // 前を検出
        char backChar;
        if (nowOffset <= 0) {
            backChar = ' ';
        } else {
            backChar = document.getChar(nowOffset - 1);
        }

        // 現在
        char nowChar = document.getChar(nowOffset);
        // 後ろ
        char nextChar = document.getChar(nowOffset + 1);
        int mark = 0;

        // The weights for '<' are: '</' gives +1, reduced to 0 unless the line begins with '</';
        // '<!' and '<?' give +1; any other '<' gives +2. Every '>' gives -1, or -2 after '/', '%'
        // or ']'. So '<a>' nets +1, '<a/>' and '<!--x-->' net 0, and 'x</a>' nets -1.
        if ('<' == nowChar) {
            if ('/' == nextChar) {
                // 終了インデント
                mark++;
                // 始まりが</の場合はインデントが発生しない
                if ('<' != startChar || '/' != startNextChar) {
                    mark--;
                }

            } else if (isForWord(nextChar)) {
                mark++;
            } else {
                mark += 2;
            }
        } else if ('>' == nowChar) {
            if (isBackWord(backChar)) {
                mark -= 2;
            } else {
                // 終了インデント
                mark--;
            }
        }
        return mark;
    }

    /**
     * !?の処理<br>
     * 
     * @param forWord 対象プレフィックス文字
     * @return ! または ? の場合 true
     */
    private boolean isForWord(char forWord) {
        if ('!' == forWord || '?' == forWord) {
            return true;
        }
        return false;
    }

    /**
     * /%]の処理<br>
     * 
     * 
     * @param backChar 後方の文字
     * @return / % ] の場合 true
     */
    private boolean isBackWord(char backChar) {
        if ('/' == backChar || '%' == backChar || ']' == backChar) {
            return true;
        }
        return false;
    }

    /**
     * 処理中のインデント文字の検出
     * 
     * @param offset 基準位置（カーソル位置）
     * @return 0/-1
     */
    private int doTargetMark(int offset, EE2EDocument document) throws EE2EIndentException {
        // 行が</で始まる場合は段を戻す
        int nowOffset = EE2ELispBase.get().skipCharsForward(offset, " \t", document) + 1;
        // The line's first non-blank character and the one after it must both exist; near the
        // document end no step is taken back.
        if (document.getLength() <= nowOffset + 1) {
            return 0;
        }
        char startChar = document.getChar(nowOffset);
        char startNextChar = document.getChar(nowOffset + 1);
        if ('<' == startChar && '/' == startNextChar) {
            return -1;
        }
        return 0;
    }

    /**
     * 改行された場合、<br>
     * <>の数がアンバランスな場合 調整処理<br>
     * 
     * @param startOffset 開始位置
     * @param endOffset 終了位置
     * @param document 対象ドキュメント
     * @return 0/1
     */
    private int checkUnbalance(int startOffset, int endOffset, EE2EDocument document) throws EE2EIndentException {
        // Counts '<' minus '>' across the previous line and remembers the last '>'. A negative
        // count means the line ends a tag opened earlier, as in 'b="x">' after '<a'. That line's
        // '>' weight of -1 is then cancelled by returning 1, unless the '>' follows '/', '%' or
        // ']' or the tag opens with '<!' or '<?'.
        int count = 0;
        char ch;
        int last = startOffset;
        // < と > が同じかどうかチェック
        for (int i = startOffset; i <= endOffset; i++) {
            ch = document.getChar(i);
            if ('<' == ch) {
                // ＜で検出
                count++;
            } else if ('>' == ch) {
                // > で検出
                count--;
                last = i;
            }
        }
        // <>がアンバランスな時
        if (count < 0) {
            char lastBackCh = document.getChar(last - 1);
            // 検出した単語が対象ブロックのend要素か？
            // end要素なら調整しない
            if (isBackWord(lastBackCh)) {
                return 0;
            }

            startOffset--;
            // The search starts from just before the line start and finds the '<' that opened the
            // tag.
            startOffset = EE2ELispBase.get().findCharsBackward(startOffset, "<", document);
            char nextChar = document.getChar(startOffset + 1);
            if (isForWord(nextChar)) {
                return 0;
            }
            return 1;
        }
        return 0;
    }

}
