/*
 * Escapes the selected text for XML or HTML markup and writes it back over the selection: <, > and
 * & become &lt;, &gt; and &amp;, and double quotes become &quot; when isDouble returns true, as in
 * the subclass that overrides it. doBehavior builds the result in one left-to-right scan and
 * replaces the selection in a single edit.
 */
package jp.quadevex.projects.ee2e.core.editors;

import jp.quadevex.projects.ee2e.core.EE2EPlugin;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.ui.texteditor.AbstractTextEditor;

public class EE2ETranslateRegion implements EE2EMenuBehavior {
	public static final String LEFT_BEFORE  = "<";
	public static final String RIGHT_BEFORE = ">";
	public static final String DOUBLE_BEFORE = "\"";
	public static final String AMP_BEFORE   = "&";
	public static final String LEFT_AFTER   = "&lt;";
	public static final String RIGHT_AFTER  = "&gt;";
	public static final String AMP_AFTER    = "&amp;";
	public static final String DOUBLE_AFTER = "&quot;";
	public String getText() {
		// The & in the appended (&:) marks the colon as the menu mnemonic, following the JFace
		// action label convention.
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

		if(textSelection.getLength() <= 0 && text.equals("")){
			//なにもなければ動かない
			return;
		}

		// Each pass finds the earliest special character, so the escapes appear in order and an
		// inserted "&lt;" is never escaped again. For example "a<b&c" becomes "a&lt;b&amp;c". A
		// missing character is set to MAX_VALUE so it never counts as the earliest.
		String newtext = "";
		int findindex = -1;
		while (true) {
			int ltInt = text.indexOf(LEFT_BEFORE);
			int gtInt = text.indexOf(RIGHT_BEFORE);
			int ampInt = text.indexOf(AMP_BEFORE);
			int doubInt = -1;
			if(isDouble()){
				doubInt = text.indexOf(DOUBLE_BEFORE);
			}

			String key = null;
			if (ltInt < 0 && gtInt < 0 && ampInt < 0 && doubInt < 0) {
				// No special characters remain, so the escaped prefix and the untouched rest form
				// the result.
				text = newtext + text;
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
			findindex = ltInt;
			key = LEFT_BEFORE;
			String translate = LEFT_AFTER;
			if (gtInt < findindex) {
				findindex = gtInt;
				key = RIGHT_BEFORE;
				translate = RIGHT_AFTER;
			}
			if(ampInt < findindex) {
				findindex = ampInt;
				key = AMP_BEFORE;
				translate = AMP_AFTER;
			}
			if(isDouble()){
				if(doubInt < findindex) {
					findindex = doubInt;
					key = DOUBLE_BEFORE;
					translate = DOUBLE_AFTER;
				}
			}
			newtext += text.substring(0, findindex);
			newtext += translate;
			// Only the part after the matched character is scanned again, so the loop runs once
			// per special character plus one final pass.
			text = text.substring(findindex + key.length());
		}

		// The selection is replaced by the result, which is longer than the selection whenever a
		// character was escaped.
		document.replace(textSelection.getOffset(), textSelection.getLength(), text);
	}
	public boolean isDouble(){
		return false;
	}
}
