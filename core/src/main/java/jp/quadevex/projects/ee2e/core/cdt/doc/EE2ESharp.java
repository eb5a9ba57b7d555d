/*
 * Parses text lines into a tree of conditional blocks and prints it back with one condition name
 * resolved. createComposite gives each #if, #ifdef or #ifndef a child node that reads up to its
 * own #endif, links #else and #elif branches through nextSharp, and keeps other lines as
 * EE2EString leaves. destroyTarget prunes the branches of a named condition, and getWriter
 * rewrites the remaining directives so they still pair up. getDefines collects the condition
 * names, and all of these rely on checkSharp, divideSharp and deleteSpace to classify a line.
 */
package jp.quadevex.projects.ee2e.core.cdt.doc;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import jp.quadevex.projects.ee2e.core.EE2EDebug;

public class EE2ESharp implements EE2EDocument {

    //  ディレクティブの種類
    public static final int NONE = 0;
    public static final int IF_DEF = 1;
    public static final int IF_NDEF = 2;
    public static final int ELSE = 3;
    public static final int ELSE_IF = 4;
    public static final int END_IF = 5;

    /**
     * The directive line heading this branch. It is empty for the top-level node and after
     * destroyTarget resolves the branch, and then nothing is printed for it.
     */
    private String myString;
    /**
     * Body lines of this branch in input order, as EE2EString leaves or nested EE2ESharp nodes;
     * null while there are none.
     */
    private List list;
    /**
     * The following #else or #elif branch, which owns the rest of the chain up to #endif.
     */
    private EE2ESharp nextSharp;

    public EE2ESharp(String body) {
        myString = body;
        list = null;
        nextSharp = null;
    }

    /**
     * 対応する #endif まで読み込んでツリーを構築する。
     * 入力が途中で終わった場合は false を返す。
     */
    public boolean createComposite(BufferedReader reader) throws IOException {
        if( reader == null) return false;

        // Under the top-level node, whose heading is empty, #endif, #else and #elif stay plain
        // lines, so that call ends only at end of input and then returns false.
        EE2EDebug.printf(10, "EE2ESharp::createComposite()");

        list = null;
        nextSharp = null;
        for( ; ; ) {
            //  改行ごとにわける。
            String arg = reader.readLine();
            //  入力終わり。
            if( arg == null) return false;


            // Nested ifdef and ifndef recurse until their own endif, so an endif met here closes
            // this block.
            int answer = checkSharp(arg);
            //  最上位(見出しなし)では、対応のない else, endif も普通の行として残す。
            if( myString.equals("") && answer != IF_DEF && answer != IF_NDEF) answer = NONE;
            //  ifdef
            if( answer == IF_DEF
                || answer == IF_NDEF ) {
                //  改行ごとにインスタンスを作成する。
                EE2EDocument ins = new EE2ESharp(arg);
                if( list == null) list = new LinkedList();
                list.add(ins);
                // The child consumes lines through its own #endif; end of input inside it makes
                // this call return false as well.
                if( ins.createComposite(reader) == false) return false;
            }
            //  elseif
            else if( answer == ELSE_IF
                     || answer == ELSE) {
                // The sibling reads on through the closing #endif, and its result stands for this
                // branch. For example, #ifdef A, x, #else, y, #endif gives #ifdef A holding x,
                // chained to #else holding y.
                nextSharp = new EE2ESharp(arg);
                return nextSharp.createComposite(reader);
            }
            //  endif
            else if( answer == END_IF) return true;
            //  その他
            else {
                //  改行ごとにインスタンスを作成する。
                EE2EDocument ins = new EE2EString(arg);
                if( list == null) list = new LinkedList();
                list.add(ins);
            }
        }
    }

    /**
     * 指定された名前のインスタンスの削除。
     *
     */
    public void destroyTarget(String name, boolean ifOrElse) {
        if( name == null) return;

        if( list != null) {
            for( Iterator ite = list.iterator(); ite.hasNext(); ) {
                EE2EDocument ins = (EE2EDocument)ite.next();
                ins.destroyTarget(name, ifOrElse);
            }
        }

        if( nextSharp != null) {
            nextSharp.destroyTarget(name, ifOrElse);
        }

        //  自分のなかから調べる。
        String arg = divideSharp(myString);
        if( arg != null
            && arg.equals(name) == true) {
            EE2EDebug.printf(10,
                             "EE2ESharp::destroyTarget() hit!");
            int answer = checkSharp(myString);
            myString = "";
            // If the condition holds the branch body is kept and the later branches go; otherwise
            // only the body is dropped. A kept elif body becomes the else of the branches before it.
            if( ifOrElse == true
                && (answer == IF_DEF
                    || answer == ELSE_IF)
                ||
                ifOrElse == false
                && (answer == IF_NDEF
                    || answer == ELSE)
                ) {
                // The body goes and the chain stays. For #ifdef A, x, #else, y, #endif with name A
                // and ifOrElse true, the #ifdef heading is blanked and x is dropped, so only y is
                // printed.
                list = null;
            } else {
                // The body stays and the chain goes, so ifOrElse false on that input prints only
                // x. For #ifdef A, x, #elif B, y, #else, z, #endif with name B and ifOrElse false,
                // the output is #ifdef A, x, #else, y, #endif.
                if( answer == ELSE_IF) myString = "#else";
                nextSharp = null;
            }
        }
    }

    /**
     * 文字列化。
     *
     */
    public void getWriter(Writer writer, boolean showFlag) throws IOException {
        if( writer == null) return;

        boolean endFlag = false;
        // showFlag is true when an opening #if of this chain was already printed, so #else and
        // #elif headings can follow it.
        int answer = checkSharp(myString);
        //  ifdef-i には必ずendifがつく。
        if( answer == IF_DEF
            || answer == IF_NDEF) {
            endFlag = true;

            writer.write(myString);
            writer.write("\n");
        }
        //  else は showFlag == true のときのみ。
        else if( answer == ELSE) {
            if( showFlag == true) {
                writer.write(myString);
                writer.write("\n");
            }
        }
        else if( answer == ELSE_IF) {
            //  表示中
            if( showFlag == true) {
                writer.write(myString);
                writer.write("\n");
            }
            //  非表示中
            else {
                endFlag = true;

                // No opening was printed, so the #elif opens its own #if and closes it below. If
                // #ifdef A was resolved with ifOrElse true, then #elif B, y, #else, z prints #if
                // B, y, #else, z, #endif.
                writer.write("#if ");
                writer.write(divideSharp(myString));
                writer.write("\n");
            }
        }

        if( list != null) {
            for( Iterator ite = list.iterator(); ite.hasNext(); ) {
                EE2EDocument ins = (EE2EDocument)ite.next();
                //  非表示部
                ins.getWriter(writer, false);
            }
        }


        //  複合
        if( nextSharp != null) {
            nextSharp.getWriter(writer, ( endFlag | showFlag));
        }
        //  ifdef-i
        if( endFlag == true) writer.write("#endif\n");
    }

    /**
     * ツリー内部にある define をコレクションオブジェクトに追加する。
     *
     * @param treeList 追加させたいコレクションオブジェクト
     */
    public void getDefines(Collection treeList) {
        // Every heading with a non-empty condition offers that condition, so #else and blanked
        // headings add nothing, and a name used in several directives is offered once per
        // directive.
        String define = divideSharp(myString);
        if( define != null
            && define.equals("") == false) treeList.add(define);

        if( list != null) {
            for( Iterator ite = list.iterator(); ite.hasNext(); ) {
                EE2EDocument ins = (EE2EDocument)ite.next();
                ins.getDefines(treeList);
            }
        }

        //  複合
        if( nextSharp != null) {
            nextSharp.getDefines(treeList);
        }
    }

    /**
     * ディレクティブ名のあとに続く条件部分を取り出す。
     */
    protected String divideSharp(String body) {
        String arg = body;

        int answer = checkSharp(arg);
        if( answer == NONE
            || answer == END_IF) return null;

        //  前後の余計な記号の削除。
        arg = deleteSpace(arg);
        if( arg == null) return null;

        //  if 名
        while( true) {
            // Drops the directive word up to the first space, then one space. For example, # if
            // FOO // note is normalised to #if FOO and gives FOO, while #else gives an empty
            // string.
            if( arg.length() <= 0
                || arg.charAt(0) == ' ') break;
            arg = arg.substring(1);
        }
        //  スペース
        if( arg.length() > 0
            && arg.charAt(0) == ' ') {
            arg = arg.substring(1);
        }

        return arg;
    }

    /**
     * 行のディレクティブの種類を返す。
     */
    protected int checkSharp(String body) {
        //  空白の削除
        String arg = deleteSpace(body);
        if( arg == null) return NONE;

        // Longer prefixes are tested first: #ifndef and #ifdef before #if, #elseif before #else,
        // and #endregion (kept as a plain line) before #end, which like #endif closes a block.
        if( arg.indexOf("#ifndef") == 0) return IF_NDEF;
        if( arg.indexOf("#ifdef") == 0) return IF_DEF;

        else if( arg.indexOf("#elseif") == 0) return ELSE_IF;
        else if( arg.indexOf("#elsif") == 0) return ELSE_IF;
        else if( arg.indexOf("#elif") == 0) return ELSE_IF;

        else if( arg.indexOf("#else") == 0) return ELSE;

        else if( arg.indexOf("#endif") == 0) return END_IF;
        else if( arg.indexOf("#endregion") == 0) return NONE;
        else if( arg.indexOf("#end") == 0) return END_IF;

        else if( arg.indexOf("#if") == 0) return IF_DEF;

        return NONE;
    }

    /**
     * 空白、改行、タブ、特殊文字の削除
     */
    protected String deleteSpace(String body) {
        String arg = body;
        if( arg == null) return null;

        //  コメント、余計な記号の削除
        arg = deleteSpaceAndComment(arg);

        int temp = 0;
        //  タブ文字の削除
        while( true) {
            temp = arg.indexOf("\t");
            if( temp < 0) break;

            arg = arg.substring(0, temp)
                + " "
                + arg.substring(temp + 1);
        }
        //  復帰文字の削除
        while( true) {
            temp = arg.indexOf("\r");
            if( temp < 0) break;

            arg = arg.substring(0, temp)
                + " "
                + arg.substring(temp + 1);
        }
        //  linefeed文字の削除
        while( true) {
            temp = arg.indexOf("\n");
            if( temp < 0) break;

            arg = arg.substring(0, temp)
                + " "
                + arg.substring(temp + 1);
        }
        //  空白文字の削除
        while( 3 < arg.length()) {
            // Collapses runs of spaces to one, but only while the text is longer than three
            // characters.
            temp = arg.indexOf("  ");
            if( temp < 0) break;

            arg = arg.substring(0, temp+ 1)
                + arg.substring(temp + 2);
        }
        //  先頭のスペースを削除
        if( 3 < arg.length()) {
            if( arg.charAt(0) == ' ') {
                arg = arg.substring(1);
            }
        }

        //  # のあとにスペースがある場合は削除する。
        temp = arg.indexOf("# ");
        // Only the space of the first "# " goes, so "# if" becomes "#if".
        if( 0 <= temp) {
            arg = arg.substring(0, temp + 1)
                + arg.substring(temp + 2);
        }

        //  先頭が # なら処理
        if( 0 < arg.length()
            && arg.charAt(0) == '#') return arg;

        return null;
    }

    protected String getMyString() {return myString;}
    protected List getList() {return list;}
    protected EE2ESharp getSharp() {return nextSharp;}


    /**
     * コメント、不必要な空白文字の削除
     *
     * @param body 文字列
     *
     * @return 処理後の文字列
     */
    public static String deleteSpaceAndComment(String body) {
        if( body == null
            || body.equals("") == true) return "";

        String arg = body;
        //  行コメントの削除
        int temp = arg.indexOf("//");
        if( temp >= 0) arg = arg.substring(0, temp);

        while( true) {
            //  ブロックコメントの削除
            int left = arg.indexOf("/*");
            int right = arg.indexOf("*/");
            if( left >= 0
                && right > left) {
                arg = arg.substring(0, left)
                    + arg.substring(right + 2);
            } else {
                break;
            }
        }

        //  下部の特殊文字削除。
        while( true) {
            if( arg.length() <= 0) break;
            // Only trailing spaces, tabs, carriage returns and line feeds are trimmed here; inner
            // ones are left for deleteSpace.
            if( arg.charAt(arg.length()-1) != ' '
                && arg.charAt(arg.length()-1) != '\r'
                && arg.charAt(arg.length()-1) != '\t'
                && arg.charAt(arg.length()-1) != '\n') break;
            arg = arg.substring(0, arg.length()-1);
        }
        return arg;
    }
}
