/*
 * Supplies the fallback factory, named "text". Its indent action makes the current line's leading
 * spaces and tabs match those of the nearest non-blank line above it, and it offers no format
 * action.
 */
package jp.quadevex.projects.ee2e.core.cf;

import jp.quadevex.projects.ee2e.core.editors.EE2EIndentBehavior;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;

/**
 * Plain text types, and the factory for any file without a factory of its own. The indent is the
 * previous non-blank line's indentation.
 */
public class EE2ECFText extends EE2ECF {

    public String getFactoryName() {
        return "text";
    }

    /**
     * 字下げ処理。 前の空白でない行と同じ字下げにする。
     */
    public EE2EIndentBehavior indentAction() {
        return new EE2EIndentBehavior() {
            protected void doIndent(final int offset, final IDocument document) throws BadLocationException {
                int line = document.getLineOfOffset(offset);
                final int lineStart = document.getLineOffset(line);
                String indent = "";
                while (0 < line--) {
                    final IRegion region = document.getLineInformation(line);
                    final String text = document.get(region.getOffset(), region.getLength());
                    if (text.trim().length() != 0) {
                        // The leading blanks end where the trimmed text starts: for "  \tfoo" that
                        // is index 3, which gives "  \t".
                        indent = text.substring(0, text.indexOf(text.trim()));
                        break;
                    }
                }
                int end = lineStart;
                while (end < document.getLength() && (document.getChar(end) == ' ' || document.getChar(end) == '\t')) {
                    end++;
                }
                // Replacing only when the blanks differ leaves a line that is already right
                // untouched.
                if (!indent.equals(document.get(lineStart, end - lineStart))) {
                    document.replace(lineStart, end - lineStart, indent);
                }
            }
        };
    }

    /**
     * フォマット処理。 未定義。
     */
    public EE2EIndentBehavior tabFormatAction() {
        return null;
    }
}
