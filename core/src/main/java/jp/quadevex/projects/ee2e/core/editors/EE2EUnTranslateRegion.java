/*
 * Decodes the XML entity references &lt;, &gt;, &amp; and &quot; in the editor's current selection
 * and writes the result back over that selection. getText and getToolTipText supply the menu label
 * and tooltip from plugin resources, and doBehavior does the rewrite.
 */
package jp.quadevex.projects.ee2e.core.editors;

import jp.quadevex.projects.ee2e.core.EE2EPlugin;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.ui.texteditor.AbstractTextEditor;

/**
 * XML 用にエンコードされた選択テキストを元の文字に戻す。
 */
public class EE2EUnTranslateRegion implements EE2EMenuBehavior {
	/**
	 * @see EE2EMenuBehavior#getText()
	 */
	public String getText() {
		// The "&" in the appended "(&;)" marks ";" as the menu mnemonic.
		return EE2EPlugin.getResourceString("action.untranslateR")+"(&;)";
	}
	/**
	 * @see EE2EMenuBehavior#getToolTipText()
	 */
	public String getToolTipText() {
		return EE2EPlugin.getResourceString("action.untranslateR.tooltip");
	}
	/**
	 * @see EE2EMenuBehavior#doBehavior(AbstractTextEditor, IDocument, ITextSelection)
	 */
	public void doBehavior(AbstractTextEditor editor, IDocument doc, ITextSelection selection) throws BadLocationException {
		String text = selection.getText();
		// An empty selection leaves the document untouched.
		if ((selection.getLength() <= 0) && (text.equals(""))) {
			return;
		}
		String newtext = "";
		// Each pass finds the earliest remaining entity, appends the text before it plus the
		// decoded character, then drops everything up to the entity's end.
		while (true) {
			int ltInt    = text.indexOf("&lt;");
			int gtInt    = text.indexOf("&gt;");
			int ampInt   = text.indexOf("&amp;");
			int doubleInt = text.indexOf("&quot;");
			if ((ltInt < 0) && (gtInt < 0) && (ampInt < 0) && (doubleInt < 0)) {
				break;
			}
			// An entity that is absent is set to Integer.MAX_VALUE so the earliest-match selection
			// below never picks it; for "x&gt;&lt;", lt=5 and gt=1, so &gt; is decoded first.
			if (ltInt < 0) {
				ltInt = Integer.MAX_VALUE;
			}
			if (gtInt < 0) {
				gtInt = Integer.MAX_VALUE;
			}
			if (ampInt < 0) {
				ampInt = Integer.MAX_VALUE;
			}
			if (doubleInt < 0) {
				doubleInt = Integer.MAX_VALUE;
			}
			// 最も手前にある実体参照を選ぶ
			String key = "&lt;";
			String newkey  = "<";
			int findindex = ltInt;
			if (gtInt < findindex) {
				findindex = gtInt;
				key    = "&gt;";
				newkey = ">";
			}
			if (ampInt < findindex) {
				findindex = ampInt;
				key    = "&amp;";
				newkey = "&";
			}
			if (doubleInt < findindex) {
				findindex = doubleInt;
				key    = "&quot;";
				newkey = "\"";
			}
			// Decoded text is never scanned again. For example, "a&amp;lt;b" becomes "a&lt;b", not
			// "a<b".
			newtext += text.substring(0, findindex);
			newtext += newkey;
			text     = text.substring(findindex + key.length());
		}
		// The text after the last entity is kept as it is.
		newtext += text;
		doc.replace(selection.getOffset(), selection.getLength(), newtext);
	}
}
