/*
 * Strips XML comment markers from the selected text and writes the result over the selection:
 * first every <!-- is removed, then every -->, with the text between them kept, so <!-- a -->b
 * becomes a space, a, space, b.
 */
package jp.quadevex.projects.ee2e.core.editors;

import jp.quadevex.projects.ee2e.core.EE2EPlugin;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.ui.texteditor.AbstractTextEditor;

public class EE2EUnCommentRegion implements EE2EMenuBehavior {
	public String getText() {
		return EE2EPlugin.getResourceString("action.uncommentR")+"(&<)";
	}

	public String getToolTipText() {
		return EE2EPlugin.getResourceString("action.uncommentR.tooltip");
	}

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
		String oldText = "";
		while(true){
			String open = "<!--";
			int openIndex = text.indexOf(open);
			if(openIndex < 0){
				text = oldText + text;
				break;
			}
			oldText += text.substring(0, openIndex);
			text = text.substring(openIndex + open.length());
		}
		// The two markers are removed in separate passes and not as pairs, so an unmatched --> or
		// <!-- is removed too.
		oldText = "";
		while(true){
			String close = "-->";
			int closeIndex = text.indexOf(close);
			if(closeIndex < 0){
				text = oldText + text;
				break;
			}
			oldText += text.substring(0, closeIndex);
			text = text.substring(closeIndex + close.length());
		}

		document.replace(textSelection.getOffset(), textSelection.getLength(), text);
	}
}
