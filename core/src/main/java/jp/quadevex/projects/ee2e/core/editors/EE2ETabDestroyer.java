package jp.quadevex.projects.ee2e.core.editors;

import jp.quadevex.projects.ee2e.core.EE2EPlugin;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.texteditor.AbstractTextEditor;

/**
 * タブ破壊
 * Every tab in the buffer becomes spaces up to the next tab stop of the editor's tab width, so the
 * text keeps its columns.
 */
public class EE2ETabDestroyer implements EE2EMenuBehavior {

	/**
	 * メニュー
	 */
	public String getText() {
		return EE2EPlugin.getResourceString("action.tabdestroy") + "(&t)";
	}

	/**
	 * ツールチップ
	 */
	public String getToolTipText() {
		return EE2EPlugin.getResourceString("action.tabdestroy.tooltip");
	}

	/**
	 * 実行
	 * @param editor        アクティブエディタ
	 * @param document      アクティブドキュメント
	 * @param textSelection アクティブテキストセレクション
	 */
	public void doBehavior(final AbstractTextEditor editor, final IDocument document, final ITextSelection textSelection) throws BadLocationException {
		//	エディタのタブ幅、エディタがなければ 4
		int tabWidth = 4;
		if (editor != null) {
			// The width is read from the editor's StyledText, so the result matches the columns
			// the editor shows.
			tabWidth = ((StyledText) editor.getAdapter(Control.class)).getTabs();
		}
		for (int i = 0; i < document.getLength(); i++) {
			if (document.getChar(i) == '\t') {
				// Tabs before i on this line are spaces already, so i - line start is the column.
				final int column = i - document.getLineInformationOfOffset(i).getOffset();
				// A tab always takes at least one column. With width 4, a tab at column 5 becomes
				// 3 spaces, reaching 8, and a tab at column 4 becomes 4 spaces.
				final StringBuffer spaces = new StringBuffer(" ");
				while ((column + spaces.length()) % tabWidth != 0) {
					spaces.append(' ');
				}
				document.replace(i, 1, spaces.toString());
				// This skips the inserted spaces. getLength is read on every pass because each
				// replace lengthens the document.
				i += spaces.length() - 1;
			}
		}
	}
}
