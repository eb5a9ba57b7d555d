/*
 * Reflows C-like source line by line: doBehavior reads each line of the input and hands it to
 * getFormat, which rewrites it and writes it to one shared StringWriter. getFormat first spaces
 * out "if(", "while(", "switch(" and "for(" through doPlusSpace and doPlusSpaceOne, then trims
 * trailing whitespace. It then looks at the first non-blank character to decide whether the line
 * joins the previous one (an opening brace, or an else after a closing brace) or starts a new one.
 * The fields prependChar and prependElse carry the previous line's last character and its else,
 * try or do status into the next call, so lines must arrive in document order.
 */
package jp.quadevex.projects.ee2e.core.indent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

/**
 * 簡易整形
 */
public class EE2ECppMiniFormatBehavior {
    /** else があった場合、次回に反映すべき、直前 */
    private boolean prependElse = false;
    /** 直前の文字情報 */
    private char prependChar = ' ';

    /**
     * 簡易整形を行う。<br>
     * 以下の事を行う。
     * <ol><li>"}else{""}""else""{"等の対応
     * <li>if( while( switch( for( の括弧の前にスペース追加
     * <li>行頭のスペースを削除
     * <li>キーワード catch try else do などの対応
     * </ol>
     * @param document ドキュメント
     * @return 書き換え後情報
     * @throws IOException 入力時、出力時に例外発生した場合
     */
    public String doBehavior(final String document) throws IOException
    {
        // 入力部分作成
        BufferedReader bReader = new BufferedReader(new StringReader(document));

        // 出力用バッファ作成
        StringWriter sWriter = new StringWriter();
        // notFirst stops getFormat from writing a separating newline before the first line, since
        // every later line gets its newline written in front of it rather than after it.
        String line;
        boolean notFirst = false;
        // Worked example: "if(a)\n{\n  x;\n}\nelse\n{\n}" comes out as "if(a) {\n  x;\n} else
        // {\n}\n", because each brace joins the line ending in ')' or the else, and the "else"
        // joins the '}' line before it.
        while (true) {
            line = bReader.readLine();
            if (null == line) {
                break;
            }
            getFormat(line, sWriter, notFirst);
            notFirst = true;
        }
        // One newline ends the output because lines carry their separators in front; an empty
        // document yields just "\n".
        sWriter.write("\n");
        bReader.close();
        sWriter.close();

        // 結果作成
        return sWriter.toString();
    }

    /**
     * 簡易整形を行う。（本体処理）
     * @param line 元情報
     * @param sWriter 出力用ライター
     * @param notFirst １行目以外かどうか
     * @return 常にtrue
     */
    protected boolean getFormat(final String line, final StringWriter sWriter, boolean notFirst) {
        // Always returns true; the real results are the text written to sWriter and the updated
        // prependChar and prependElse.
        String answer;
        // Set only by the try, do and else branches, then copied to prependElse so that a '{' on
        // the next line is joined to this one.
        boolean nowElse = false;    // last key word is "else"
        // ***********************************************************************************
        // if, while, switch, for にスペース補助
        answer = line;
        // Only a keyword with whitespace right before it is spaced, so "  if(x)" becomes "  if
        // (x)" while "if(x)" at the very start of a line is left as it is.
        answer = doPlusSpace("if", answer);
        answer = doPlusSpace("while", answer);
        answer = doPlusSpace("switch", answer);
        answer = doPlusSpace("for", answer);
        // ***********************************************************************************
        // trim end
        boolean checkFlag = true;
        int i;
        // Scans back to the last non-whitespace character; for an empty or all-blank line i ends
        // at -1 and the line becomes the empty string.
        for (i = answer.length() - 1; 0 <= i; i--) {
            if (answer.charAt(i) != ' ' && answer.charAt(i) != '\t'
                    && answer.charAt(i) != '\r' && answer.charAt(i) != '\n') {
                break;
            }
        }
        if (i < answer.length() - 1) {
            answer = answer.substring(0, i + 1);
        }
        // ***********************************************************************************
        // trim start
        for (i = 0; i < answer.length(); i++) {
            // Only the first non-blank character is examined, since the break after the branches
            // ends the scan, and a line that matches no branch keeps its leading whitespace and
            // any comment.
            if (answer.charAt(i) != ' ' && answer.charAt(i) != '\t'
                    && answer.charAt(i) != '\r' && answer.charAt(i) != '\n') {
                // A closing brace is written after a newline because checkFlag stays true;
                // deleteSpaceAndComment removes comments and trailing whitespace but not the
                // indentation before it.
                if (answer.charAt(i) == '}') {
                    // "}"があった場合、else などをチェック
                    answer = EE2ECppSharp.deleteSpaceAndComment(answer);
                } else if (answer.charAt(i) == '#') {
                    // "#"があった場合
                    answer = answer.substring(i);
                    // Preprocessor lines lose their leading whitespace as well as comments, so "
                    // #endif // x" becomes "#endif".
                    answer = EE2ECppSharp.deleteSpaceAndComment(answer);
                    nowElse = false;
                } else if ((prependElse || prependChar == ')' || prependChar == '='
                        || prependChar == '{' || prependChar == ':')
                        && answer.charAt(i) == '{') {
                    // A '{' joins the previous line when that line ended in ')', '=', '{' or ':'
                    // or was an else, try or do; the added space separates them, so ")" followed
                    // by "    {" gives ") {".
                    answer = " " + answer.substring(i);
                    checkFlag = false;
                } else if (i + 4 < answer.length() && prependChar == '}'
                        && answer.charAt(i) == 'c' && answer.charAt(i + 1) == 'a'
                        && answer.charAt(i + 2) == 't' && answer.charAt(i + 3) == 'c'
                        && answer.charAt(i + 4) == 'h'
                        && (i + 5 == answer.length() || answer.charAt(i + 5) == '('
                                || answer.charAt(i + 5) == ' ' || answer.charAt(i + 5) == '\t'
                                || answer.charAt(i + 5) == '\r' || answer.charAt(i + 5) == '\n')) {
                    // catch
                    answer = "\n" + EE2ECppSharp.deleteSpaceAndComment(answer);
                    // catch is taken only right after a line ending in '}' and must end the line
                    // or be followed by '(' or whitespace; its text already starts with a newline,
                    // so checkFlag is cleared to avoid a second one, and its indentation is kept
                    // after that newline.
                    checkFlag = false;
                } else if (i + 2 < answer.length() && answer.charAt(i) == 't'
                        && answer.charAt(i + 1) == 'r'
                        && answer.charAt(i + 2) == 'y'
                        && (i + 3 == answer.length() || answer.charAt(i + 3) == ' '
                                || answer.charAt(i + 3) == '\t'
                                || answer.charAt(i + 3) == '\r'
                                || answer.charAt(i + 3) == '\n')) {
                    // try
                    answer = "\n" + EE2ECppSharp.deleteSpaceAndComment(answer);
                    // Unlike catch, try needs no preceding '}', and the newline is put in front
                    // even on the first line; nowElse lets a following '{' line join it.
                    nowElse = true;
                    checkFlag = false;
                } else if (i + 1 < answer.length() && answer.charAt(i) == 'd'
                        && answer.charAt(i + 1) == 'o'
                        && (i + 2 == answer.length() || answer.charAt(i + 2) == ' '
                                || answer.charAt(i + 2) == '\t'
                                || answer.charAt(i + 2) == '\r'
                                || answer.charAt(i + 2) == '\n')) {
                    // do
                    answer = "\n" + EE2ECppSharp.deleteSpaceAndComment(answer);
                    // "do" counts only on its own or followed by whitespace, so "double x;" and
                    // "do{" are not treated as do.
                    nowElse = true;
                    checkFlag = false;
                } else if (answer.length() - 5 >= 0 && i == answer.length() - 4 && prependChar == '}'
                        && (answer.charAt(answer.length() - 5) == ' '
                                || answer.charAt(answer.length() - 5) == '\t'
                                || answer.charAt(answer.length() - 5) == '\r'
                                || answer.charAt(answer.length() - 5) == '\n'
                                || answer.charAt(answer.length() - 5) == '}')
                        && answer.charAt(answer.length() - 4) == 'e'
                        && answer.charAt(answer.length() - 3) == 'l'
                        && answer.charAt(answer.length() - 2) == 's'
                        && answer.charAt(answer.length() - 1) == 'e') {
                    // 行がelseだけの場合 ("}" で終わる行に続ける)
                    answer = " " + answer.substring(i);
                    // Reached only for an indented line holding nothing but "else" after a '}'
                    // line: i equal to length minus four means "else" is the whole trimmed text.
                    // The indentation is dropped and " else" is appended to the '}' line; an
                    // unindented "else" fails the first test and the next branch gives the same
                    // result.
                    answer = EE2ECppSharp.deleteSpaceAndComment(answer);
                    nowElse = true;
                    checkFlag = false;
                } else if (i + 3 < answer.length() && prependChar == '}'
                        && answer.charAt(i) == 'e' && answer.charAt(i + 1) == 'l'
                        && answer.charAt(i + 2) == 's' && answer.charAt(i + 3) == 'e'
                        && (i + 4 == answer.length() || answer.charAt(i + 4) == '{'
                                || answer.charAt(i + 4) == ' '
                                || answer.charAt(i + 4) == '\t'
                                || answer.charAt(i + 4) == '\r'
                                || answer.charAt(i + 4) == '\n')) {
                    // else
                    answer = " " + answer.substring(i);
                    // Joins "else", "else{" or "else if ..." to a '}' line, so "}" followed by "
                    // else if(b)" gives "} else if (b)".
                    answer = EE2ECppSharp.deleteSpaceAndComment(answer);
                    nowElse = true;
                    checkFlag = false;
                }
                break;
            }
        }
        // ***********************************************************************************
        // 文字列チェックされた結果を格納
        if (0 < answer.length()) {
            // The last character after rewriting decides the next line's branch; an empty line
            // resets it to ' ', so a blank line between ")" and "{" keeps the brace on its own
            // line.
            prependChar = answer.charAt(answer.length() - 1);
        } else {
            prependChar = ' ';
        }
        // 出力部分作成
        if (notFirst && checkFlag) {
            // A cleared checkFlag means the text either joins the previous line or already begins
            // with its own newline.
            sWriter.write("\n");
        }
        prependElse = nowElse;
        sWriter.write(answer);
        return true;
    }

    /**
     * 簡易整形時の付加情報。
     * @param target 検索パターン
     * @param text 解答文字列
     * @return スペース追加された結果
     */
    protected String doPlusSpace(final String target, final String text) {
        // Runs the rewrite once for each whitespace character that may come before the keyword;
        // lines from readLine hold no CR or LF, so within doBehavior only the space and tab passes
        // can match.
        String answer = text;
        answer = doPlusSpaceOne(" ", target, answer);
        answer = doPlusSpaceOne("\r", target, answer);
        answer = doPlusSpaceOne("\n", target, answer);
        answer = doPlusSpaceOne("\t", target, answer);
        return answer;
    }

    /**
     * スペース追加処理本体。
     * @param space スペース用
     * @param target 検索パターン
     * @param text 解答文字列
     * @return スペース追加された結果
     */
    protected String doPlusSpaceOne(final String space, final String target, final String text) {
        String answer = text;
        String realTarget;
        realTarget = space + target + "(";
        // A match always starts with the whitespace character, so one at index 0 is spaced too.
        while (0 <= answer.indexOf(realTarget)) {
            // Each pass rewrites the first match: pos + 1 keeps the whitespace, and pos +
            // target.length() + 2 skips the whitespace, keyword and '(' that are rebuilt as target
            // + " (". So "x; while(a)" becomes "x; while (a)", which no longer matches, and the
            // loop ends once every match is spaced.
            int pos = answer.indexOf(realTarget);
            answer = answer.substring(0, pos + 1) + target + " ("
                    + answer.substring(pos + target.length() + 2);
        }
        return answer;
    }
}
