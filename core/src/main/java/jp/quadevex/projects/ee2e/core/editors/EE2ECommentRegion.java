/*
 * Menu action that replaces the selection with itself wrapped in "<!--" and "-->", and does
 * nothing when the selection is empty.
 */
package jp.quadevex.projects.ee2e.core.editors;

import jp.quadevex.projects.ee2e.core.EE2EPlugin;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.ui.texteditor.AbstractTextEditor;

/**
 * 選択範囲をコメントにする。EE2EUnCommentRegion の逆。
 */
public class EE2ECommentRegion implements EE2EMenuBehavior {
	public static final String OPEN  = "<!--";
	public static final String CLOSE = "-->";

	public String getText() {
		// The menu text is the bundle string for "action.commentR", or that key itself when it is
		// missing, followed by the mnemonic "(&>)".
		return EE2EPlugin.getResourceString("action.commentR")+"(&>)";
	}

	public String getToolTipText() {
		return EE2EPlugin.getResourceString("action.commentR.tooltip");
	}

	/** 実行 */
	public void doBehavior(
			AbstractTextEditor editor,
			IDocument document,
			ITextSelection textSelection)
			throws BadLocationException {
		String text = textSelection.getText();
		if(textSelection.getLength() <= 0 && text.equals("")){
			//なにもなければ動かない
			return;
		}
		// "x" becomes "<!--x-->".
		document.replace(textSelection.getOffset(), textSelection.getLength(), OPEN + text + CLOSE);
	}
}
