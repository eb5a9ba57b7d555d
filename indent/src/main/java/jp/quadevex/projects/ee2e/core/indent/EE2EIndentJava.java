package jp.quadevex.projects.ee2e.core.indent;

/**
 * Javaのインデントクラス<br>
 *
 */
public class EE2EIndentJava implements EE2EIndentAction {
    /** 冗長な段下げをするかしないか */
    private boolean isRedundantCircleFlag = false;
    /** インデントの長さ */
    private int indentLen = -1;

    /**
     * コンストラクタ<br>
     *
     * @param indentLen 段下げ長
     * @param isRedundantCircleFlag 冗長な段下げをするかしないか
     */
    public EE2EIndentJava(int indentLen, boolean isRedundantCircleFlag) {
        // indentLen is one indent step, added or subtracted whole in doIndent;
        // isRedundantCircleFlag switches on the checkCircle bracket alignment.
        this.indentLen = indentLen;
        this.isRedundantCircleFlag = isRedundantCircleFlag;
    }

    /**
     * インデントを実行するメソッド<br>
     *
     * @param argumentOffset 引数のオフセット
     * @param document インデント対象のドキュメント
     * @throws EE2EIndentException インデントが出来ない場合に発生する例外
     */
    public void doIndent(int argumentOffset, EE2EDocument document) throws EE2EIndentException {

        int ans = -1;
        // Every rule below works from the start of the line that beginningOfLine returns, not from
        // the caller's offset.
        int offset = EE2ELispBase.get().beginningOfLine(argumentOffset, document);
        // # で始まる行は段下げしない
        if (doSharpCheck(offset, document)) {
            EE2ELispBase.get().indentTo(offset, 0, document);
            return;
        }
        ans = checkDocument(offset, document);
        if (ans >= 0) {
            if (!isMyLineDocument(offset, document)) {
                EE2ELispBase.get().indentTo(offset, ans, document);
            } else {
                EE2ELispBase.get().indentTo(offset, ans + 1, document);
            }
            return;
        }
        // Only with the flag set can an unclosed '(' or '[' decide the column; checkCircle returns
        // -1 as soon as it meets a brace.
        if (isRedundantCircleFlag) {
            ans = checkCircle(offset, document);
            if (ans >= 0) {
                EE2ELispBase.get().indentTo(offset, ans, document);
                return;
            }
        }

        // This is the nearest significant character before this line, skipping comments, '#' lines
        // and quoted text; min 0 lets the search run to the buffer start, and -1 means none was
        // found.
        int oneBefore = getPrependChar(offset - 1, document, 0);

        if (oneBefore < 0) {
            // バッファの先頭まで遡っても条件が一致しない場合は
            // インデントなしで修了する。
            EE2ELispBase.get().indentTo(offset, 0, document);
            return;
        }

        // インデントの段下げ座標を算出
        int len = 0;
        char targetChar = document.getChar(oneBefore);
        // After a comma, an '=' later than the last ';' marks a continued declaration. For
        // example, with the last ';' at 10 and the last '=' at 25, 10 < 25, so the line is
        // indented one step past the indentation found at the '='.
        if(targetChar == ',' ){
            int lastSemicolon = EE2ELispBase.get().findCharsBackward(offset, ";", document);
            int lastEqual = EE2ELispBase.get().findCharsBackward(offset, "=", document);
            if(lastSemicolon < lastEqual ){
                len = EE2ELispBase.get().indentLen(lastEqual, document);
                len += this.indentLen;
                EE2ELispBase.get().indentTo(offset, len, document);
                return;
            }
        }

        // Any other character, such as '{', ')' or an operator, leaves the statement or block
        // open, so the line moves in one step.
        if (targetChar != ';' && targetChar != '}') {
            len += this.indentLen;
        }

        int lastOffset = EE2ELispBase.get().endOfLine(offset, document);
        // Searching back from just past the line end, bounded below by the line start, finds the
        // line's own last significant character; a trailing ':', as in a case label, cancels the
        // step.
        lastOffset = getPrependChar(lastOffset + 1, document, offset);
        if (lastOffset >= 0) {
            targetChar = document.getChar(lastOffset);
            if (targetChar == ':') {
                len -= this.indentLen;
            }
        }
        // 開始位置に閉じカッコが存在する場合 indentLenをマイナスする
        int firstOffset = EE2ELispBase.get().skipCharsForward(offset, " \t", document) + 1;
        if (firstOffset < document.getLength()) {
            targetChar = document.getChar(firstOffset);
            if (targetChar == '}' || targetChar == ']' || targetChar == ')') {
                len -= this.indentLen;
            }
        }

        // The adjustments above are relative to the indentation of the line where the preceding
        // statement begins.
        int baseIndent = getBaseLineIndent(oneBefore, document);

        len += baseIndent;
        // Stacked subtractions, such as a ':' line that also starts with '}', can push the column
        // below zero.
        if (len < 0) {
            len = 0;
        }
        EE2ELispBase.get().indentTo(offset, len, document);
    }

    /**
     * ;{} に基づいて下位の行先頭を指す座標を取得するメソッド<br>
     */
    protected int getBaseLineIndent(int offset, EE2EDocument document) throws EE2EIndentException {
        // Walks back one line per pass: it finds the significant character before baseLineOffset's
        // line, and once a ';', ':', '{' or '}' has been seen it stops if isNotInTheCircle holds.
        // baseLineOffset then stays on the line after that terminator, so a statement spread over
        // several lines takes the indent of its first line.
        int baseLineOffset = EE2ELispBase.get().beginningOfLine(offset, document);
        int oneBefore = offset;
        boolean terminatorSeen = false;
        // 段下げの基準となるインデントの長さを取得する処理
        while (baseLineOffset >= 0) {
            oneBefore = getPrependChar(oneBefore - 1, document, 0);
            if (oneBefore < 0) {
                break;
            }
            // Once set, terminatorSeen stays set, so only the nearest preceding terminator matters.
            // After that, only bracket balance decides.
            if (!terminatorSeen) {
                char targetChar = document.getChar(oneBefore);
                if (targetChar == ';' || targetChar == ':' || targetChar == '{' || targetChar == '}') {
                    terminatorSeen = true;
                }
            }
            if (terminatorSeen && isNotInTheCircle(baseLineOffset, offset, document)) {
                break;
            }
            baseLineOffset = oneBefore;
            // Moving to the line start makes the next getPrependChar call, at oneBefore - 1, look
            // at the line above.
            oneBefore = EE2ELispBase.get().beginningOfLine(oneBefore, document);
        }
        return EE2ELispBase.get().indentLen(baseLineOffset, document);
    }

    /**
     * インデント基準位置が現在位置点で有効かチェックするメソッド<br>
     *
     * @param oneBefore 基準位置
     * @param end 現在位置
     * @param document インデント処理対象となったドキュメント
     * @return true 有効な場合true 無効な場合false
     */
    protected boolean isNotInTheCircle(int oneBefore, int end, EE2EDocument document) throws EE2EIndentException {
        // Counts closers minus openers from the line start of oneBefore through end, ignoring text
        // between quote pairs. For example, 'f(a,' then 'b)' gives -1 + 1 = 0 and so true, while
        // counting the second line alone gives +1 and so false.
        int start = EE2ELispBase.get().beginningOfLine(oneBefore, document);
        int pos = 0;
        boolean trigger = false;
        for (int offset = start; offset <= end; offset++) {
            if (isQuoteTriggerCountCheck(offset, document)) {
                if (trigger) {
                    trigger = false;
                } else {
                    trigger = true;
                }
            }
            if (!trigger) {
                char targetChar = document.getChar(offset);
                if (targetChar == ')' || targetChar == ']') {
                    pos++;
                } else if (targetChar == '(' || targetChar == '[') {
                    pos--;
                }
            }
        }
        if (pos <= 0) {
            return true;
        }
        return false;
    }

    /**
     * /*の段下げ判定処理<br>
     *
     * @param offset 現在位置
     * @param document インデント処理<br>
     *            対象となった<br>
     *            ドキュメント
     * @return 段下げ位置 無い場合は -1
     * @throws EE2EIndentException 失敗時に例外
     */
    protected int checkDocument(int offset, EE2EDocument document) throws EE2EIndentException {
        int ans = -1;
        if (offset < 2) {
            return ans;
        }
        // 一文字戻る
        for (int i = offset - 2; 1 <= i; i--) {
            char ch1 = document.getChar(i - 1);
            char ch2 = document.getChar(i);
            if (ch1 == '*' && ch2 == '/') {
                return ans;
            }
            if (ch1 == '/' && ch2 == '*') {
                ans = EE2ELispBase.get().indentLen(i, document);
                return ans;
            }
        }
        return ans;
    }

    /**
     * 現在行がブロックコメントの中に存在するかしないか判別するメソッド<br>
     *
     * @param offset バッファ中の位置<br>
     *            インデントの処理を<br>
     *            行う位置
     * @param document インデントの対象文字列
     * @return true ブロックコメントに囲まれている<br>
     *         false ブロックコメントに囲まれていない
     */
    protected boolean isMyLineDocument(int offset, EE2EDocument document) throws EE2EIndentException {
        // True only when the first non-blank character of the line is '*'; at the end of the
        // document it is false.
        int start = EE2ELispBase.get().beginningOfLine(offset, document);
        int next = EE2ELispBase.get().skipCharsForward(start, " \t", document);
        next = next + 1;
        if (document.getLength() <= next) {
            return false;
        }
        char ch = document.getChar(next);
        if (ch == '*') {
            return true;
        }
        return false;
    }

    /**
     * #による段下げ処理<br>
     *
     * @param offset 現在位置
     * @param document インデント処理<br>
     *            対象となった<br>
     *            ドキュメント
     * @return # が存在する true # が存在しない false
     * @throws EE2EIndentException 失敗時の例外
     */
    private boolean doSharpCheck(int offset, EE2EDocument document) throws EE2EIndentException {
        // Because '\r' and '\n' are skipped too, a blank line followed by a line starting with '#'
        // also counts as a '#' line.
        int next = EE2ELispBase.get().skipCharsForward(offset, " \t\r\n", document);
        next = next + 1;
        if (document.getLength() <= next) {
            return false;
        }
        char target = document.getChar(next);

        if (target == '#') {
            return true;
        }
        return false;
    }

    /**
     * /*で囲まれた部分のスキップ処理<br>
     *
     * @param offset 現在位置
     * @param document ドキュメント
     * @return スキップ対象で無い場合、現在位置<br>
     *         スキップ対象の場合 スキップしたコメントの先頭の位置
     * @throws EE2EIndentException 失敗時の例外
     */
    private int doCommentSkipOffset(int offset, EE2EDocument document) throws EE2EIndentException {
        // Pairs are read at nowOffset and nowOffset + 1, so the first pair includes the character
        // at offset; an offset at or past the document length is returned unchanged.
        int before = offset - 1;
        if (document.getLength() <= offset) {
            return offset;
        }

        int nowOffset = before;
        // 現在位置から前方へチェックを開始する
        while (nowOffset >= 0) {
            char ch1 = document.getChar(nowOffset);
            char ch2 = document.getChar(nowOffset + 1);
            // もし */が有った場合はそのままのオフセット位置を返す
            if (ch1 == '*' && ch2 == '/') {
                return offset;
            }
            if (ch1 == '/' && ch2 == '*') {
                // /* が有った場合はその位置を返却
                return nowOffset;
            }
            nowOffset--;
        }
        return offset;
    }

    /**
     *
     * 直前の有効な文字の位置を取得するメソッド<br>
     * コメントとクォートで囲まれた部分は読み飛ばす。
     *
     * @param offset 現在位置
     * @param document 対象ドキュメント
     * @param min チェックの下限
     * @return 存在位置
     * @throws EE2EIndentException 失敗時の例外
     */
    protected int getPrependChar(int offset, EE2EDocument document, int min) throws EE2EIndentException {
        // Works line by line backwards. For each line it leaves any enclosing block comment, skips
        // the line if its first non-blank character is '#', and otherwise scans the line right to
        // left for the rightmost non-blank character that is not a backslash and lies outside
        // quotes and comments. Returns -1 when nothing is found above min.
        int oneBefore = offset;
        int target = -1;
        boolean commentTrigger = false;
        // 検出した行が/*の中に位置し*/が先方に存在しない時にループを中止する
        while (min < oneBefore && target < 0) {
            oneBefore = doCommentSkipOffset(oneBefore, document);
            // If the adjusted position is at or past the end, the last index of the document is
            // returned without scanning.
            if (document.getLength() <= oneBefore) {
                oneBefore = document.getLength() - 1;
                return oneBefore;
            }
            // コメント行の場合を読み飛ばす処理
            boolean trigger = false;
            // 行の先頭を検出する
            int commentOffset = EE2ELispBase.get().beginningOfLine(oneBefore, document);
            while (commentOffset < oneBefore + 1) {
                char ch = document.getChar(commentOffset);
                if (ch == '#') {
                    trigger = true;
                }
                if (!(ch == ' ' || ch == '\t' || ch == '\r' || ch == '\n')) {
                    break;
                }
                commentOffset++;
            }
            if (!trigger) {
                // コメント行ではない場合は中をチェックする
                trigger = false;
                boolean charTrigger = false;
                // 行の先頭を検出する
                int begin = EE2ELispBase.get().beginningOfLine(oneBefore, document);
                commentOffset = oneBefore;
                // 一文字づつ下がりながら空白以外の文字が存在するか調べる
                while (begin <= commentOffset) {
                    // インデント対象を""ように囲んでいる時はチェックをスキップ
                    if (isQuoteTriggerCountCheck(commentOffset, document)) {
                        if (trigger) {
                            trigger = false;
                        } else {
                            trigger = true;
                        }
                    }
                    if (!trigger) {
                        char ch = document.getChar(commentOffset);
                        char ch2 = 0x0;
                        if (commentOffset + 1 < document.getLength()) {
                            ch2 = document.getChar(commentOffset + 1);
                        }

                        if (ch == '/' && ch2 == '*') {
                            commentTrigger = false;
                        } else {
                            if (!commentTrigger) {
                                if (ch == '*' && ch2 == '/') {
                                    // 今回見つけた*/が有効ならtargetをリセット選択する
                                    if (target - 1 == commentOffset) {
                                        target = -1;
                                        charTrigger = false;
                                    }
                                    commentTrigger = true;
                                } else if (ch == '/' && ch2 == '/') {
                                    // Text after '//' is discarded by dropping any candidate found
                                    // to its right, so the next non-blank character to the left
                                    // becomes the candidate.
                                    target = -1;
                                    charTrigger = false;
                                } else if ((!charTrigger)
                                        && (!(ch == ' ' || ch == '\t' || ch == '\r' || ch == '\n' || ch == '\\'))) {
                                    target = commentOffset;
                                    charTrigger = true;
                                }
                            }
                        }
                    }
                    // 戻りながら次の要素に１個づつ進んで判定していく
                    commentOffset--;
                }
                // The first line that yields a candidate ends the search; otherwise the search
                // moves to the end of the line above.
                if (target >= 0) {
                    return target;
                }
            }
            // 該当行の最初の文字位置を検出する
            oneBefore = EE2ELispBase.get().beginningOfLine(oneBefore, document);
            // 前の行へ移る
            oneBefore--;
        }
        return target;
    }

    /**
     * 括弧のインデントチェックメソッド<br>
     *
     * @param argOffset 処理を行っている現在位置
     * @param document インデント対象のドキュメント
     * @return インデントの段下げが必要な場合のマージン<br/>
     *         不要な場合 -1
     */
    protected int checkCircle(int argOffset, EE2EDocument document) throws EE2EIndentException {
        int ans = -1;
        int pos = 0;
        boolean trigger = false;
        // Scans backward from the line start, clamped to the last index, counting closers against
        // openers outside quotes. The first unmatched '(' or '[' sets the column one past it: '('
        // at index 3 of its line gives 3 + 1 = 4, under the first argument. Tabs count as one
        // character here.
        for (int offset = Math.min(argOffset, document.getLength() - 1); offset >= 0; offset--) {
            if (isQuoteTriggerCountCheck(offset, document)) {
                if (trigger) {
                    trigger = false;
                } else {
                    trigger = true;
                }
            }
            if (!trigger) {
                char ch = document.getChar(offset);
                if (ch == '{' || ch == '}') {
                    return ans;
                }
                if (ch == ')' || ch == ']') {
                    pos++;
                } else if (ch == '(' || ch == '[') {
                    pos--;
                    if (pos < 0) {
                        int start = EE2ELispBase.get().beginningOfLine(offset, document);
                        ans = offset - start + 1;
                        return ans;
                    }
                }
            }
        }
        return ans;
    }

    /**
     * ' "で囲まれていて前と後が奇数個で存在しているかチェックするメソッド<br>
     *
     * @param offset 現在位置
     * @param document 対象ドキュメント
     * @return true:インデントで無視する場合 false:インデントで検知する場合
     */
    protected boolean isQuoteTriggerCountCheck(int offset, EE2EDocument document) throws EE2EIndentException {
        // An unescaped quote counts as a string delimiter only when the line holds an even number
        // of unescaped ' and " together; in 'it"s"' style text with three quotes none of them
        // toggles.
        boolean ans = isQuoteTrigger(offset, document);
        int lineOffset = EE2ELispBase.get().beginningOfLine(offset, document);
        int endLineOffset = EE2ELispBase.get().endOfLine(lineOffset, document);
        int count = 0;
        if (!ans) {
            return ans;
        }

        // The count runs from the line start up to, but not including, the offset endOfLine
        // returns.
        while (lineOffset < endLineOffset) {
            if (isQuoteTrigger(lineOffset, document)) {
                count++;
            }
            lineOffset++;
        }
        if (count % 2 != 0) {
            return false;
        }
        return true;
    }

    /**
     * " ' チェックメソッド<br>
     *
     * @param offset
     *            現在位置
     * @param document
     *            対象ドキュメント
     * @return true:インデントで無視する場合 false:インデントで検知する場合
     */
    protected boolean isQuoteTrigger(int offset, EE2EDocument document) throws EE2EIndentException {
        // A quote is unescaped when an even number of backslashes, including none, precedes it: \"
        // has one backslash and gives false, while \\" has two and gives true.
        if (offset < 0 || document.getLength() <= offset) {
            return false;
        }
        char ch = document.getChar(offset);

        boolean ans = (ch == '\'' || ch == '"');
        if (!ans) {
            return false;
        }
        int count = 0;
        offset--;

        while (offset >= 0) {
            ch = document.getChar(offset);
            if (ch == '\\') {
                count++;
            } else {
                break;
            }
            offset--;
        }
        if (count % 2 == 0) {
            return true;
        }
        return false;
    }
}
