/*
 * Reads source with preprocessor conditionals into a tree and writes it back after chosen
 * conditions are resolved. createComposite pulls lines from a BufferedReader: each #if, #ifdef or
 * #ifndef becomes a child node that reads its own body by recursion, #else and #elif lines form a
 * chain through nextSharp, and every other line becomes an EE2ECppString child. destroyTarget
 * blanks directives whose condition text equals a given name and drops one side of them. getWriter
 * then prints the tree, writing only the #else, #elif and #endif lines still needed, and
 * getDefines collects the condition texts. The static deleteSpaceAndComment normalizes lines here
 * and is also called by EE2ECppMiniFormatBehavior.
 */
package jp.quadevex.projects.ee2e.core.indent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * EE2ECppSharp
 *      「#ifdef」や「#if」の一連の流れをインスタンスにして扱う。<br>
 *      処理記述の「#」情報を木構造にして取り扱う。
 *
 */
public class EE2ECppSharp implements EE2ECppDocument {
    /** 「#」なし */
    public static final int NONE = 0;
    /** 「#ifdef」あり */
    public static final int IF_DEF = 1;
    /** 「#ifndef」あり */
    public static final int IF_NDEF = 2;
    /** 「#else」あり */
    public static final int ELSE = 3;
    /** 「#elseif」あり */
    public static final int ELSE_IF = 4;
    /** 「#endif」あり */
    public static final int END_IF = 5;
    /** 唯一絶対の文字列。 */
    private String myString;
    /** 子供達(EE2ECppXXX)のインスタンス格納用。 */
    private List list;
    /** 次の「#else」「#elif」等のインスタンス格納用。 */
    private EE2ECppSharp nextSharp;

    /**
     * Constructor。
     * @param string 登録対象文字列
     */
    public EE2ECppSharp(final String string) {
        // A node whose string is empty treats only #if, #ifdef and #ifndef as directives in
        // createComposite and writes no line for itself in getWriter. A null list means no
        // children and a null nextSharp means no following branch; every traversal checks both.
        this.myString = string;
        this.list = null;
        this.nextSharp = null;
    }
    /**
     * ドキュメント(の履歴)からインスタンス(の複合体)を作成する。<br>
     * #if を検出した場合、子供階層が「#else」「#endif」などに出会うまで処理する。<br>
     * 「#else」「#elif」などに出会った場合、新規インスタンスを作成してcreateCompositeする。<br>
     * @param reader 次の行から操作可能なインスタンス
     * @throws IOException ファイル入出力に失敗した場合の例外
     * @return 「#endif」等で終了した場合true、ファイルの最後に達した場合false
     */
    public boolean createComposite(final BufferedReader reader)
        throws IOException
    {
        if (null == reader) {
            return false;
        }
        // Calling createComposite again discards the children and branch chain built before.
        this.list = null;
        this.nextSharp = null;
        // Returns false once the reader is exhausted at any depth, and true when this node's
        // #endif is read, so the caller continues with the next line. Example: "#ifdef A",
        // "#else", "#endif" gives a child #ifdef A node chained to an #else node; the #else node
        // returns true at #endif, the #ifdef node passes that back, and the parent goes on
        // reading.
        while (true) {
            String string = reader.readLine();
            if (null == string) {
                return false;
            }
            int sharpData = checkSharp(string);
            // 最上位(見出しなし)では、対応のない「#else」「#endif」も普通の行として残す
            if ("".equals(this.myString) && IF_DEF != sharpData && IF_NDEF != sharpData) {
                sharpData = NONE;
            }
            if (IF_DEF == sharpData || IF_NDEF == sharpData) {
                // #ifdefあり or #ifndef
                String check = deleteSpace(string);
                // 行末が「\」の場合、次の行を連結
                while (null != check && 0 < check.length()
                        && '\\' == check.charAt(check.length() - 1)) {
                    // While the text ends in a backslash, the next raw line is appended after a
                    // "\n" and becomes what is tested next; an exhausted reader ends the loop.
                    check = reader.readLine();
                    if (null != check) {
                        string = string + "\n" + check;
                    }
                }
                // The new child reads its body up to its own #endif; true lets this level go on
                // with the next line, while false means end of input and is passed upward.
                EE2ECppSharp sharp = new EE2ECppSharp(string);
                if (null == this.list) {
                    this.list = new LinkedList();
                }
                this.list.add(sharp);
                // はまり続けるようならfalseが発生するまで続ける
                if (sharp.createComposite(reader)) {
                    continue;
                }
                return false;
            } else if (ELSE == sharpData || ELSE_IF == sharpData) {
                // #else or #else if
                this.nextSharp = new EE2ECppSharp(string);
                // The #else or #elif node reads the rest of the block, including the closing
                // #endif, so its result becomes this node's result and this node stops reading.
                return this.nextSharp.createComposite(reader);
            } else if (END_IF == sharpData) {
                // #end if
                return true;
            }
            // Plain lines, and at an empty-string node also unmatched #else, #elif and #endif
            // lines, become EE2ECppString children whose createComposite result is handled like a
            // nested directive's.
            EE2ECppString str = new EE2ECppString(string);
            if (null == this.list) {
                this.list = new LinkedList();
            }
            this.list.add(str);
            // はまり続けるようならfalseが発生するまで続ける
            if (str.createComposite(reader)) {
                continue;
            }
            return false;
        }
    }
    /**
     * ターゲット文字列を削除する。<br>
     * 子供階層、後続の「#else」等にも適用する。<br>
     * @param target 削除対象文字列
     * @param ifOrElse true:#if,#ifdef,#elif の中身を削除、それ以外は後続を削除<br>
     *               false:#ifndef,#else の中身を削除、それ以外は後続を削除
     */
    public void destroyTarget(final String target, final boolean ifOrElse) {
        // Children and the branch chain are visited before this node's own check. The match is
        // exact on the normalized condition text, so "#ifdef   FOO // x" matches "FOO" while "#if
        // defined(FOO)" matches only "defined(FOO)".
        if (null == target) {
            return;
        }
        // 木となって存在する、すべての"#"ある"#else"などを確認
        if (null != this.list) {
            Iterator ite = this.list.iterator();
            while (ite.hasNext()) {
                EE2ECppDocument document = (EE2ECppDocument)ite.next();
                document.destroyTarget(target, ifOrElse);
            }
        }
        if (null != this.nextSharp) {
            this.nextSharp.destroyTarget(target, ifOrElse);
        }

        // 自分自身をチェック
        String myTargetString = divideSharp(this.myString);
        // Blanking myString makes checkSharp return NONE, so getWriter omits this directive but
        // still writes whatever list and chain remain. For "#ifdef FOO", A, "#else", B, "#endif"
        // with target "FOO", true keeps only the #else node's children, false keeps only A, and
        // neither writes an #ifdef, #else or #endif line.
        if (null != myTargetString && myTargetString.equals(target) ) {
            int state = checkSharp(this.myString);
            this.myString = "";
            // ifOrElse=true drops the body of #ifdef/#elif, ifOrElse=false that of #ifndef/#else. The
            // opposite case keeps the body and drops what follows; a kept #elif body becomes the
            // #else of the branches before it.
            if (ifOrElse && (IF_DEF == state || ELSE_IF == state)
                || !ifOrElse && (IF_NDEF == state || ELSE == state)) {
                // 自分の子供を削除
                this.list = null;
            } else {
                // 後続を削除
                if (ELSE_IF == state) {
                    this.myString = "#else";
                }
                // The chain is singly linked, so this also removes every later #elif and #else of
                // the same block.
                this.nextSharp = null;
            }
        }
    }
    /**
     * Writer取得。
     * @param writer ライター
     * @param isWroteSharp 直前の系列で「#if」等を出力済みならtrue
     * @throws IOException ドキュメント出力に失敗した場合
     */
    public void getWriter(final Writer writer, final boolean isWroteSharp)
        throws IOException
    {
        // isWroteSharp tells a chain member whether an opening line for its chain has already been
        // written, which is not the case after destroyTarget blanked the node before it; children
        // always start with false.
        if (null == writer) {
            return;
        }
        // まず自分を出力
        int state = checkSharp(this.myString);
        boolean myWrote = false;
        // #ifdef and #ifndef lines, and #if lines, which checkSharp classes as IF_DEF, are written
        // unconditionally and own the #endif written after their body and chain.
        if (IF_DEF == state || IF_NDEF == state) {
            // #ifdef,#ifndef の場合は出力する
            myWrote = true;
            writer.write(this.myString);
            writer.write("\n");
        } else if (ELSE == state) {
            // #else is written only inside a chain that is already open; otherwise only its body
            // comes out.
            if (isWroteSharp) {
                writer.write(this.myString);
                writer.write("\n");
            }
        } else if (ELSE_IF == state) {
            if (isWroteSharp) {
                writer.write(this.myString);
                writer.write("\n");
            } else {
                // An #elif with no opening before it opens the chain itself, so "#elif X" after a
                // blanked, emptied #ifdef comes out as "#if X", and this node writes the #endif.
                myWrote = true;
                writer.write("#if ");
                writer.write(divideSharp(this.myString));
                writer.write("\n");
            }
        }

        // その子供などを出力
        if (null != this.list) {
            Iterator ite = this.list.iterator();
            while (ite.hasNext()) {
                EE2ECppDocument document = (EE2ECppDocument)ite.next();
                document.getWriter(writer, false);
            }
        }
        if (null != this.nextSharp) {
            // The OR carries the opened state down the whole chain, and the single #endif is
            // written by the node that opened it, after the chain.
            this.nextSharp.getWriter(writer, myWrote | isWroteSharp);
        }
        // endifを自分が出力している場合出力
        if (myWrote) {
            writer.write("#endif\n");
        }
    }
    /**
     * "#if", "#ifdef", "#else", "#elseif"等の直後の文字列を取得する。<br>
     * @param collection 解析結果格納用
     */
    public void getDefines(final Collection collection) {
        // Adds condition texts in tree order: this node, then its children, then the rest of the
        // chain. A plain #else gives "" and is skipped, a node with no directive gives null, and
        // repeated names are added again if the collection allows that.
        String string = divideSharp(this.myString);
        if (null != string) {
            if (!string.equals("")) {
                collection.add(string);
            }
        }
        // その子供なども取得
        if (null != this.list) {
            Iterator ite = this.list.iterator();
            while (ite.hasNext()) {
                EE2ECppDocument document = (EE2ECppDocument)ite.next();
                document.getDefines(collection);
            }
        }
        if (null != this.nextSharp) {
            this.nextSharp.getDefines(collection);
        }
    }
    /**
     * 「#if」等分離
     * @param string 解析対象文字列
     * @return 「#if」等直後の文字列
     */
    protected String divideSharp(final String string) {
        // Returns null for non-directives and #endif, otherwise the text after the first space of
        // the normalized line: "#ifdef   FOO // c" gives "FOO", "# if  A && B" gives "A && B", and
        // "#else" gives "".
        int sharpData = checkSharp(string);
        if (NONE == sharpData || END_IF == sharpData) {
            return null;
        }
        String result = deleteSpace(string);
        if (null == result) {
            return null;
        }
        // 直後のスペースを検索
        while (0 < result.length() && ' ' != result.charAt(0)) {
            result = result.substring(1);
        }
        // 先頭のスペースを削除
        if (0 < result.length() && ' ' == result.charAt(0)) {
            result = result.substring(1);
        }
        return result;
    }

    /**
     * 「#」の存在チェック
     * @param string チェック対象文字列
     * @return 「#」の種類、もしくは「#」なし(本クラスの定数値)
     */
    protected int checkSharp(final String string) {
        // Matching is by prefix, so the order matters. "#ifndef" and "#ifdef" must be tested
        // before "#if", "#elseif" and "#elsif" before "#else", and "#endif" and "#endregion"
        // before "#end".
        String myString = deleteSpace(string);
        // Matching is on the normalized text, so indentation, comments and "# if" spacing do not
        // change the result, and any line not starting with '#' after normalization is NONE.
        if (null == myString) {
            return NONE;
        }

        if (0 == myString.indexOf("#ifndef")) {                            // #ifndef
            return IF_NDEF;
        }
        if (0 == myString.indexOf("#ifdef")) {                             // #ifdef
            return IF_DEF;
        }
        if (0 == myString.indexOf("#elseif")) {                            // #elseif
            return ELSE_IF;
        }
        if (0 == myString.indexOf("#elsif")) {                             // #elsif
            return ELSE_IF;
        }
        if (0 == myString.indexOf("#elif")) {                              // #elif
            return ELSE_IF;
        }
        if (0 == myString.indexOf("#else")) {                              // #else
            return ELSE;
        }
        if (0 == myString.indexOf("#endif")) {                             // #endif
            return END_IF;
        }
        // #endregion stays an ordinary line, while any other text starting with "#end" closes a
        // block.
        if (0 == myString.indexOf("#endregion")) {                         // #endregion
            return NONE;
        }
        if (0 == myString.indexOf("#end")) {                               // #end
            return END_IF;
        }
        if (0 == myString.indexOf("#if")) {                                // #if
            return IF_DEF;
        }
        return NONE;
    }
    /**
     * 空白削除。
     * @param string 削除対象文字列
     * @return 「#」で始まる場合は削除完了文字列、それ以外はnull
     */
    protected String deleteSpace(final String string) {
        // nullなら何もしない
        if (null == string) {
            return null;
        }

        String myString = deleteSpaceAndComment(string);

        // タブ、改行(CR,LF)を空白に統一
        int pos = 0;
        while (true) {
            pos = myString.indexOf("\t");    // タブを空白に統一
            if (0 <= pos) {
                myString = myString.substring(0, pos) + " " + myString.substring(pos + 1);
            } else {
                break;
            }
        }
        while (true) {
            pos = myString.indexOf("\r");
            if (0 <= pos) {                 // 復帰を空白に統一
                myString = myString.substring(0, pos) + " " + myString.substring(pos + 1);
            } else {
                break;
            }
        }
        while (true) {
            pos = myString.indexOf("\n");    // 改行を空白に統一
            if (0 <= pos) {
                myString = myString.substring(0, pos) + " " + myString.substring(pos + 1);
            } else {
                break;
            }
        }

        // 連続スペースを削除
        while (3 < myString.length()) {
            // Runs of spaces shrink to one only while the text is longer than three characters.
            pos = myString.indexOf("  ");
            if (0 <= pos) {                 // 連続空白を1つにする
                myString = myString.substring(0, pos + 1) + myString.substring(pos + 2);
            } else {
                break;
            }
        }
        if (3 < myString.length() && ' ' == myString.charAt(0)) {
            // 最初のスペースを削除
            myString = myString.substring(1);
        }
        // Removes the space of the first "# ", so "# if" and "#  if" become "#if".
        pos = myString.indexOf("# ");
        if (0 <= pos) {
            myString = myString.substring(0, pos + 1) + myString.substring(pos + 2);
        }

        // Text that does not start with '#' at this point, such as code with a '#' later in the
        // line, is not a directive and gives null.
        if (0 < myString.length() && '#' == myString.charAt(0)) {
            return myString;
        }
        return null;
    }
    /**
     * 自身のオリジナルな文字列情報を返却する。
     * @return 対応する文字列情報
     */
    protected String getMyString() {
        return this.myString;
    }
    /**
     * 子供たちのリストを返却する。
     * @return list
     */
    protected List getList() {
        return this.list;
    }
    /**
     * 「#」関連系列を返却する。<br>
     * 次に存在する#xxx(#else,#elif等)、なければnull
     * @return nextSharp
     */
    protected EE2ECppSharp getSharp() {
        return this.nextSharp;
    }
    /**
     * 文字列の空白とコメントを削除する。
     * @param string 処理対象文字列
     * @return 処理完了文字列
     */
    public static String deleteSpaceAndComment(final String string) {
        // Null and empty input both give the empty string, so callers get no null from here.
        if (null == string) {
            return "";
        }
        if (string.equals("")) {
            return "";
        }

        // 複数行の場合、おのおの適用する
        String myString = string;
        int pos = myString.indexOf("\n");
        if (0 <= pos) {
            // The first nextToken("\n") switches the tokenizer's delimiters to "\n" alone, so each
            // token is a whole line and empty lines produce no token.
            StringTokenizer token = new StringTokenizer(myString);
            String line;
            String change = "";
            // ドキュメント内すべての行に対して
            while (token.hasMoreTokens()) {
                line = token.nextToken("\n");
                line = deleteSpaceAndComment(line);
                // A continued line loses its backslash and is followed by one space, while other
                // lines lose their indentation and are appended with no separator: "#define A \\"
                // then "  B" gives "#define A B", and "a" then "b" gives "ab".
                if (0 < line.length() && '\\' == line.charAt(line.length() - 1)) {
                    // 最後の「\」を削除して加算
                    line = line.substring(0, line.length() - 1);
                    change += deleteSpaceAndComment(line) + " ";
                } else {
                    // trim start
                    int i;
                    for (i = 0; i < line.length(); i++) {
                        if (' ' != line.charAt(i) && '\t' != line.charAt(i)
                            && '\r' != line.charAt(i) && '\n' != line.charAt(i)) {
                            break;
                        }
                    }
                    change += line.substring(i);
                }
            }
            myString = change;
        } else {
            // 1行の場合
            // コメントを削除
            while (true) {
                // Everything from the first "//" to the end is cut before block comments are
                // looked at.
                pos = myString.indexOf("//");
                if (0 <= pos) {
                    // 以降最後まで削除できる
                    myString = myString.substring(0, pos);
                } else {
                    break;
                }
            }
            while (true) {
                pos = myString.indexOf("/*");
                int pos2 = myString.indexOf("*/");
                if (0 <= pos && pos < pos2) {
                    // /* 〜 */ で 1つのコメントと考える
                    myString = myString.substring(0, pos)
                            + myString.substring(pos2 + 2);
                } else {
                    break;
                }
            }
            // 行末のスペースを削除
            while (0 < myString.length()) {
                if (' ' == myString.charAt(myString.length() - 1)
                    || '\r' == myString.charAt(myString.length() - 1)
                    || '\t' == myString.charAt(myString.length() - 1)
                    || '\n' == myString.charAt(myString.length() - 1)) {
                    // 終了スペースを削除
                    myString = myString.substring(0, myString.length() - 1);
                } else {
                    break;
                }
            }
        }

        return myString;
    }
}
