/*
 * Reformats the whole C/C++ document one line at a time. doBehavior feeds each line to getFormat,
 * which writes it into a shared StringWriter, and then replaces the document text with the result.
 * getFormat spaces out "if", "while", "switch" and "for" before "(", trims trailing blanks, and
 * looks at the first non-blank character to decide whether the line keeps its own line or is
 * joined to the one before. The fields prependChar and prependElse carry what the previous line
 * ended with, so lines must be fed in order.
 */
package jp.quadevex.projects.ee2e.core.cdt;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

import jp.quadevex.projects.ee2e.core.EE2EDebug;
import jp.quadevex.projects.ee2e.core.EE2EPlugin;
import jp.quadevex.projects.ee2e.core.cdt.doc.EE2ESharp;
import jp.quadevex.projects.ee2e.core.editors.EE2EMenuBehavior;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.ui.texteditor.AbstractTextEditor;

/**
 * C/C++ソースを簡易整形するメニュー処理.
 */
public class EE2ECppMiniFormat implements EE2EMenuBehavior {
    /**
     * メニューアイテムをテキストを取得する.
     * 
     * @see org.eclipse.jface.action.Action#setText(String)
     * 
     * @return テキスト
     */
    public String getText() {
        return EE2EPlugin.getResourceString("action.c.miniformat") //$NON-NLS-1$
            + "(&>)"; //$NON-NLS-1$
    }

    /**
     * メニューアイテムカーソル合わせた時にヒントを表示するテキストを取得する.
     * 
     * @see org.eclipse.jface.action.Action#setToolTipText(String)
     * @return テキスト
     */
    public String getToolTipText() {
        return EE2EPlugin.getResourceString("action.c.miniformat.tooltip"); //$NON-NLS-1$
    }

    /**
     * メニューを選択した時に実行される　処理.
     * 
     * @param editor
     *            インターフェースイブルエディター
     * @param document
     *            ドキュメント
     * @param textSelection
     *            ユーザ選択領域
     * @throws BadLocationException
     */
    public void doBehavior(AbstractTextEditor editor, IDocument document,
                           ITextSelection textSelection)
        throws BadLocationException
    {
        // The selection is not used; the full text is split by readLine, which strips the line
        // endings.
        BufferedReader bReader = new BufferedReader(new StringReader(document.get()));
        StringWriter sWriter = new StringWriter();
        try {
            // Keeps getFormat from writing a newline before the very first line.
            boolean notFirst = false;
            for(;;) {
                String line = bReader.readLine();
                if (line == null) {
                    break;
                }
                getFormat(line, sWriter, notFirst);
                notFirst = true;
            }
            // getFormat writes newlines only in front of lines, so one is added after the last.
            sWriter.write("\n");
            bReader.close();
            sWriter.close();
            document.set(sWriter.toString());
        } catch (IOException e) {
            EE2EDebug.printf(10, "IOException e=" + e.getMessage()); //$NON-NLS-1$
        }
    }

    /**
     * Returns true for every line. A line normally gets a leading "\n"; when checkFlag is cleared
     * it is appended to the previous output line instead. Example: "} ", "else", "{" gives "}",
     * then " else", then " {", so the output is "} else {".
     */
    protected boolean getFormat(String line, StringWriter sWriter,
                                boolean notFirst)
    {
        line = doPlusSpace("if", line); //$NON-NLS-1$
        line = doPlusSpace("while", line); //$NON-NLS-1$
        line = doPlusSpace("switch", line); //$NON-NLS-1$
        line = doPlusSpace("for", line); //$NON-NLS-1$
        boolean nowElse = false;
        // Walks back over trailing blanks, so "x = 1;  " is cut to "x = 1;"; an all-blank line
        // becomes "", which later sets prependChar to ' '.
        int i = line.length() - 1;
        boolean checkFlag = true;
        while(i >= 0) {
            if(line.charAt(i) == ' ' || line.charAt(i) == '\t'
               || line.charAt(i) == '\r' || line.charAt(i) == '\n')
            {
                i--;
            } else {
                break;
            }
        }
        if (i < line.length() - 1) {
            line = line.substring(0, i + 1);
        }
        String answer = line;
        for(i = 0; i < line.length(); i++) {
            if (line.charAt(i) == ' '
                || line.charAt(i) == '\t'
                || line.charAt(i) == '\r'
                || line.charAt(i) == '\n')
            {
                continue;
            } else if(line.charAt(i) == '}') {
                answer = EE2ESharp.deleteSpaceAndComment(line);
                break;
            } else if (line.charAt(i) == '#') {
                // Indentation before '#' is dropped, so "    #endif" is written starting from its
                // '#'.
                answer = line.substring(i);
                answer = EE2ESharp.deleteSpaceAndComment(answer);
                nowElse = false;
                break;
            } else if (prependElse || prependChar == ')'
                       || prependChar == '='
                       || prependChar == '{'
                       || prependChar == ':')
            {
                // After a line ending in ')', '=', '{' or ':', or after a try, do or else line, a
                // line starting with '{' is pulled onto it after one space: "if (a)" then "{"
                // gives "if (a) {". Any other first character falls through to the keyword tests.
                if (line.charAt(i) == '{') {
                    answer = " " + line.substring(i);
                    checkFlag = false;
                    break;
                }
            }
            if (i + 4 < line.length()) {
                // A "catch" after a line ending in '}' carries its own "\n" and clears checkFlag,
                // so only one line break comes before it; "catchAll" is not matched, because the
                // sixth character must be '(', a blank or the end.
                if (prependChar == '}' && line.charAt(i) == 'c'
                           && line.charAt(i + 1) == 'a'
                           && line.charAt(i + 2) == 't'
                           && line.charAt(i + 3) == 'c'
                           && line.charAt(i + 4) == 'h'
                        && (i + 5 == line.length()
                            || line.charAt(i + 5) == '('
                            || line.charAt(i + 5) == ' '
                            || line.charAt(i + 5) == '\t'
                            || line.charAt(i + 5) == '\r'
                            || line.charAt(i + 5) == '\n')) {
                    answer = "\n" + line;
                    answer = EE2ESharp.deleteSpaceAndComment(answer);
                    checkFlag = false;
                    break;
                }
            }
            // "try" and "do" need no preceding '}' but set nowElse, so a '{' on the next line is
            // joined to them; they must be followed by a blank or the line end, so "try{" and
            // "double" are left unchanged.
            if (i + 2 < line.length()) {
                if (line.charAt(i) == 't' && line.charAt(i + 1) == 'r'
                           && line.charAt(i + 2) == 'y'
                        && (i + 3 == line.length()
                            || line.charAt(i + 3) == ' '
                            || line.charAt(i + 3) == '\t'
                            || line.charAt(i + 3) == '\r'
                            || line.charAt(i + 3) == '\n')) {
                    answer = "\n" + line;
                    answer = EE2ESharp.deleteSpaceAndComment(answer);
                    nowElse = true;
                    checkFlag = false;
                    break;
                }
            }
            if (i + 1 < line.length()) {
                if (line.charAt(i) == 'd' && line.charAt(i + 1) == 'o'
                        &&  (i + 2 == line.length()
                             || line.charAt(i + 2) == ' '
                             || line.charAt(i + 2) == '\t'
                             || line.charAt(i + 2) == '\r'
                             || line.charAt(i + 2) == '\n')) {
                    answer = "\n" + line;
                    answer = EE2ESharp.deleteSpaceAndComment(answer);
                    nowElse = true;
                    checkFlag = false;
                    break;
                }
            }
            // Lines of fewer than five characters cannot hold a trailing " else" and skip this
            // test, and so does a line that is more than "else" or follows a line not ending in "}".
            if (line.length() - 5 < 0 || i != line.length() - 4 || prependChar != '}') {
            } else if ((line.charAt(line.length() - 5) == ' '
                        || line.charAt(line.length() - 5) == '\t'
                        || line.charAt(line.length() - 5) == '\r'
                        || line.charAt(line.length() - 5) == '\n'
                        || line.charAt(line.length() - 5) == '}')
                    && line.charAt(line.length() - 4) == 'e'
                    && line.charAt(line.length() - 3) == 'l'
                    && line.charAt(line.length() - 2) == 's'
                    && line.charAt(line.length() - 1) == 'e')
            {
                // A line of "else" is written after a single space on the previous line, so
                // "}\nelse" becomes "} else".
                answer = " " + line.substring(i);
                answer = EE2ESharp.deleteSpaceAndComment(answer);
                nowElse = true;
                checkFlag = false;
                break;
            }
            // Also covers "else" followed by '{' or a blank, such as "else if (b)", which is
            // joined to the "}" line after one space; a blank line between them sets prependChar
            // to ' ' and stops the join.
            if (i + 3 < line.length()) {
                if (prependChar == '}' && line.charAt(i) == 'e'
                           && line.charAt(i + 1) == 'l'
                           && line.charAt(i + 2) == 's'
                           && line.charAt(i + 3) == 'e'
                        && (i + 4 == line.length()
                            || line.charAt(i + 4) == '{'
                            || line.charAt(i + 4) == ' '
                            || line.charAt(i + 4) == '\t'
                            || line.charAt(i + 4) == '\r'
                            || line.charAt(i + 4) == '\n')) {
                    answer = " " + line.substring(i);
                    answer = EE2ESharp.deleteSpaceAndComment(answer);

                    nowElse = true;
                    checkFlag = false;
                    break;
                }
            }
            // Only the first non-blank position is examined; a line that matched nothing keeps its
            // indentation and its own line.
            break;
        }
        if (answer.length() > 0) {
            // The last character actually written decides the next line, even when this line was
            // joined to the previous one.
            prependChar = answer.charAt(answer.length() - 1);
        } else {
            prependChar = ' ';
        }
        if (notFirst && checkFlag) {
            sWriter.write("\n");
        }
        // Only try, do and else lines set nowElse; every other line clears it, so the brace
        // pull-up reaches only the next line.
        prependElse = nowElse;
        sWriter.write(answer);
        return true;
    }
    /**
     * These fields carry state between getFormat calls and are not reset in doBehavior, so a
     * second run on the same instance starts from the last line of the first.
     */
    private boolean prependElse = false;
    private char prependChar = ' ';

    /**
     * Runs the rewrite once for each blank that may precede the keyword, so " if(" and "\tif("
     * both gain a space before "(".
     */
    protected String doPlusSpace(String target, String answer) {
        answer = doPlusSpaceOne(" ", target, answer);
        answer = doPlusSpaceOne("\r", target, answer);
        answer = doPlusSpaceOne("\n", target, answer);
        answer = doPlusSpaceOne("\t", target, answer);
        return answer;
    }

    protected String doPlusSpaceOne(String space, String target, String answer) {
        for (;;) {
            String realTarget = space + target + "(";
            int index = answer.indexOf(realTarget);
            // A keyword at the very start of the line, with no whitespace before it, is not matched.
            if (index  < 0) {
                break;
            }
            // Keeps the blank, writes the keyword and " (", then resumes after the old "(" at
            // index + target.length() + 2; " for(i" becomes " for (i". The loop ends because the
            // rewritten text no longer holds the pattern.
            answer = answer.substring(0, index + 1)
                + target + " ("
                + answer.substring(index + target.length() + 2);
        }
        return answer;
    }

    public String getEditorID() {
        return "jp.quadevex.projects.ee2e.core.xmledit.XMLEditor.java"; //$NON-NLS-1$
    }
}
