/*
 * Runs an EE2ESharp edit over the whole document. It parses the text into an EE2ESharp, collects
 * the defined names into a sorted set, and asks the user through EE2ESharpDialog for one name and
 * a mode. Only if a name was chosen does it pass both to destroyTarget and replace the document
 * text with EE2ESharp's output.
 */
package jp.quadevex.projects.ee2e.core.cdt;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Collection;
import java.util.TreeSet;

import jp.quadevex.projects.ee2e.core.EE2EDebug;
import jp.quadevex.projects.ee2e.core.EE2EPlugin;
import jp.quadevex.projects.ee2e.core.cdt.doc.EE2ESharp;
import jp.quadevex.projects.ee2e.core.editors.EE2EMenuBehavior;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.texteditor.AbstractTextEditor;

/**
 * @see jp.quadevex.projects.ee2e.core.cdt.doc.EE2ESharp
 */
public class EE2ESharpFormat implements EE2EMenuBehavior {
    /**
     * メニューアイテムをテキストを取得する.
     * 
     * @see org.eclipse.jface.action.Action#setText(String)
     * 
     * @return テキスト
     */
    public String getText() {
        return EE2EPlugin.getResourceString("action.c.sharp") //$NON-NLS-1$
            + "(&<)"; //$NON-NLS-1$
    }
    /**
     * メニューアイテムカーソル合わせた時にヒントを表示するテキストを取得する.
     * 
     * @see org.eclipse.jface.action.Action#setToolTipText(String)
     * @return テキスト
     */
    public String getToolTipText() {
        return EE2EPlugin
            .getResourceString("action.c.sharp.tooltip"); //$NON-NLS-1$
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
        try {
            // 選択ダイアログの表示
            Shell parent = PlatformUI.getWorkbench()
                .getActiveWorkbenchWindow().getShell();
            // Without an active workbench shell there is no parent for the dialog, so the command
            // does nothing.
            if (parent == null) {
                EE2EDebug.printf(1, "page not found"); //$NON-NLS-1$
                return;
            }
            // 読み込みと分析.
            BufferedReader bReader = new BufferedReader(new StringReader(document.get()));
            // The whole document is parsed before the dialog opens, so this work is done even when
            // the user cancels.
            EE2ESharp sharp = new EE2ESharp(""); //$NON-NLS-1$
            sharp.createComposite(bReader);
            bReader.close();
            // A TreeSet gives the combo its names sorted and without duplicates.
            Collection collection = new TreeSet();
            sharp.getDefines(collection);
            // 個別ダイアログ.
            EE2ESharpDialog dialog = new EE2ESharpDialog(parent);
            // open returns only after the dialog closes, so the results read below are final.
            dialog.open(collection);
            // ダイアログでOKを押したら処理する.
            if (dialog.getTarget() != null) {
                StringWriter sWriter = new StringWriter();
                EE2EDebug.printf(5,
                                 "target=" + dialog.getTarget() + " flag=" //$NON-NLS-1$ //$NON-NLS-2$
                                 + dialog.getIsIfOrElse());
                sharp.destroyTarget(dialog.getTarget(), dialog.getIsIfOrElse());
                sharp.getWriter(sWriter, false);
                sWriter.close();
                // The rebuilt text replaces the entire document in one set call.
                document.set(sWriter.toString());
            }
        } catch (IOException e) {
            EE2EDebug.printf(10,
                             "IOException e=" + e.getMessage()); //$NON-NLS-1$
        }
    }
}
