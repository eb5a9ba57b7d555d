package jp.quadevex.projects.ee2e.core.editors;

import jp.quadevex.projects.ee2e.core.EE2EPlugin;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.ui.texteditor.AbstractTextEditor;

public class EE2ETranslateRegion implements EE2EMenuBehavior {
	public static final String LEFT_BEFOR   = "<";
	public static final String RIGHT_BEFOR  = ">";
	public static final String DOUBLE_BEFOR = "\"";
	public static final String AMP_BEFOR    = "&";
	public static final String LEFT_AFTER   = "&lt;";
	public static final String RIGHT_AFTER  = "&gt;";
	public static final String AMP_AFTER    = "&amp;";
	public static final String DOUBLE_AFTER = "&quot;";
	public String getText() {
		return EE2EPlugin.getResourceString("action.translateR")+"(&:)";
	}

	public String getToolTipText() {
		return EE2EPlugin.getResourceString("action.translateR.tooltip");
	}

	public void doBehavior(
		AbstractTextEditor editor,
		IDocument document,
		ITextSelection textSelection)
		throws BadLocationException {
		String text = textSelection.getText();

		// An empty selection leaves the document untouched.
		if(textSelection.getLength() <= 0 && text.equals("")){
			//なにもなければ動かない
			return;
		}

		// Each pass finds the earliest special character, so the escapes appear in order and an
		// inserted "&lt;" is never escaped again. For example "a<b&c" becomes "a&lt;b&amp;c". A
		// missing character is set to MAX_VALUE so it never counts as the earliest.
		String oldText = "";
		int size = -1;
		while (true) {
			int ltInt = text.indexOf(LEFT_BEFOR);
			int gtInt = text.indexOf(RIGHT_BEFOR);
			int ampInt = text.indexOf(AMP_BEFOR);
			int doubInt = -1;
			if(isDouble()){
				doubInt = text.indexOf(DOUBLE_BEFOR);
			}

			String index = null;
			if (ltInt < 0 && gtInt < 0 && ampInt < 0 && doubInt < 0) {
				// The escaped prefix plus the remaining tail make the result that replaces the
				// selection.
				text = oldText + text;
				break;
			}
			if (ltInt < 0) {
				ltInt = Integer.MAX_VALUE;
			}
			if (gtInt < 0) {
				gtInt = Integer.MAX_VALUE;
			}
			if (ampInt < 0) {
				ampInt = Integer.MAX_VALUE;
			}
			if (doubInt < 0) {
				doubInt = Integer.MAX_VALUE;
			}
			size = ltInt;
			index = LEFT_BEFOR;
			String translate = LEFT_AFTER;
			if (gtInt < size) {
				size = gtInt;
				index = RIGHT_BEFOR;
				translate = RIGHT_AFTER;
			}
			if(ampInt < size) {
				size = ampInt;
				index = AMP_BEFOR;
				translate = AMP_AFTER;
			}
			if(isDouble()){
				if(doubInt < size) {
					size = doubInt;
					index = DOUBLE_BEFOR;
					translate = DOUBLE_AFTER;
				}
			}
			oldText += text.substring(0, size);
			oldText += translate;
			text = text.substring(size + index.length());
		}

		document.replace(textSelection.getOffset(), textSelection.getLength(), text);
	}
	public boolean isDouble(){
		return false;
	}
}
