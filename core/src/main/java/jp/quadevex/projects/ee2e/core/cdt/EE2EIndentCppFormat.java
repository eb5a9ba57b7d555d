package jp.quadevex.projects.ee2e.core.cdt;

import jp.quadevex.projects.ee2e.core.EE2EDebug;
import jp.quadevex.projects.ee2e.core.EE2EPlugin;
import jp.quadevex.projects.ee2e.core.editors.EE2EIndentJava;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;

/**
 * C/C++ソースのフォーマット.
 * 
 * Re-indents every line of the buffer with the Java/C rules, as EE2EIndentXMLFormat does for XML.
 */
public class EE2EIndentCppFormat extends EE2EIndentJava {
    /**
     * コンストラクタ.
     * 
     * @param indentLen インデントの大きさ
     */
    public EE2EIndentCppFormat(int indentLen) {
        // indentLen is passed unchanged to EE2EIndentJava.
        super(indentLen);
    }

    public String getText() {
        return EE2EPlugin.getResourceString("action.format"); //$NON-NLS-1$
    }

    public String getToolTipText() {
        return EE2EPlugin.getResourceString("action.format.tooltip"); //$NON-NLS-1$
    }

    /**
     * 実行.
     * 
     * @param offset 現在オフセット
     * @param document アクティブドキュメント
     */
    protected void doIndent(int offset, IDocument document) throws BadLocationException {
        // As in EE2EIndentXMLFormat, a failing line is logged and the rest are still indented;
        // the last exception is rethrown at the end.
        BadLocationException e = null;
        // The line count and each line's offset are read again on every pass, so changes made
        // while indenting earlier lines are still covered.
        for (int i = 0; i < document.getNumberOfLines(); i++) {
            try {
                // The offset argument is not used; every line is indented from its own start.
                super.doIndent(document.getLineOffset(i), document);
            } catch (BadLocationException be) {
                e = be;
                EE2EDebug.printf(3, "BadLocationException!! line=" + i + " " + e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }
        if (e != null) {
            throw e;
        }
    }
}
