package jp.quadevex.projects.ee2e.core.cdt;

import jp.quadevex.projects.ee2e.core.editors.EE2EIndentBehavior;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;

/**
 * Makefileのインデント.
 * 
 * A line under a rule header (target: ...) or under another recipe line gets one tab, unless it is
 * itself a rule header or a variable assignment (=, :=, +=, ?=) not led by a tab; a line after a
 * line ending in \ keeps that line's indent; other lines none. A line continued with \ is judged
 * by its first line.
 */
public class EE2EIndentMake extends EE2EIndentBehavior {
    /**
     * 実行.
     * 
     * @param offset 現在オフセット
     * @param document アクティブドキュメント
     */
    protected void doIndent(int offset, IDocument document) throws BadLocationException {
        // Only the leading blanks and tabs of the line holding offset are replaced.
        int line = document.getLineOfOffset(offset);
        int lineStart = document.getLineOffset(line);
        String indent = ""; //$NON-NLS-1$
        // The first line of the document always ends with no indent.
        if (0 < line) {
            String text = getLine(document, line - 1);
            // If the previous line is "\t  A = b \\", the kept indent is "\t  ", which is its
            // leading blanks and tabs.
            if (text.endsWith("\\")) { //$NON-NLS-1$
                // 継続行は前の行と同じ字下げ
                indent = text.substring(0, text.length() - text.replaceFirst("^[ \t]+", "").length()); //$NON-NLS-1$ //$NON-NLS-2$
            } else {
                // 規則の見出しかレシピの次はタブ。継続された行はその最初の行で見る
                int first = line - 1;
                // This walks back over continuation lines to the line that started the statement.
                while (0 < first && getLine(document, first - 1).endsWith("\\")) { //$NON-NLS-1$
                    first--;
                }
                String head = getLine(document, first);
                // 規則の見出しや変数の代入はそれ自体タブなし(タブで始まる行はレシピ)
                String own = getLine(document, line);
                // "CC = gcc", "X := 1", "Y += a", "Z ?= b", "W != c" and "V ::= d" all count as
                // assignments. A tab-led line never counts as top level.
                boolean top = !own.startsWith("\t") && (isRule(own) || own.matches("\\s*[^\\s#:=]+\\s*(::?|[+?!])?=.*")); //$NON-NLS-1$ //$NON-NLS-2$
                if (!top && (head.startsWith("\t") || isRule(head))) { //$NON-NLS-1$
                    indent = "\t"; //$NON-NLS-1$
                }
            }
        }
        int end = lineStart;
        // The scan stops at the document end, so an empty last line is handled.
        while (end < document.getLength() && (document.getChar(end) == ' ' || document.getChar(end) == '\t')) {
            end++;
        }
        // No replace happens when the indent already matches, so an unchanged line leaves the
        // document unmodified.
        if (!indent.equals(document.get(lineStart, end - lineStart))) {
            document.replace(lineStart, end - lineStart, indent);
        }
    }

    /**
     * 行の文字列(改行なし).
     */
    private String getLine(IDocument document, int line) throws BadLocationException {
        IRegion region = document.getLineInformation(line);
        return document.get(region.getOffset(), region.getLength());
    }

    /**
     * 規則の見出し(target: ...)か?.
     * 
     * A ':' that comes before any '=' and is not part of ":=" makes a rule header; comments do not.
     * 
     * @param text 行
     * @return true 見出し
     */
    private boolean isRule(String text) {
        int colon = text.indexOf(':');
        int equal = text.indexOf('=');
        // "all: main.o" is a rule. "X := a:b" is not, because its colon starts ":=". "A = b:c" is
        // not, because '=' comes first. A colon at index 0 never makes a rule.
        return !text.trim().startsWith("#") && 0 < colon //$NON-NLS-1$
            && (equal < 0 || colon < equal) && !text.startsWith(":=", colon); //$NON-NLS-1$
    }
}
