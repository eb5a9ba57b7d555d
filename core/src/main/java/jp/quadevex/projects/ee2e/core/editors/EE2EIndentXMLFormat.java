/*
 * Reindents a whole document by running the inherited single-line XML indent at the start of every
 * line, with blank lines reset to column zero.
 */
package jp.quadevex.projects.ee2e.core.editors;

import jp.quadevex.projects.ee2e.core.EE2EDebug;
import jp.quadevex.projects.ee2e.core.EE2EPlugin;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;

/**
 * インデント(XML　フォーマット)
 */
public class EE2EIndentXMLFormat extends EE2EIndentXML {
	
	/**
	 * コンストラクタ
	 * @param indentSize インデントの大きさ
	 */
	public EE2EIndentXMLFormat(final int indentSize) {
		super(indentSize, true);
	}
	
	/**
	 * メニュー
	 */
	public final String getText() {
		// The menu label and tooltip come from the plugin's resource strings.
		return(EE2EPlugin.getResourceString("action.format"));
	}
	
	/**
	 * ツールチップ
	 */
	public final String getToolTipText() {
		return(EE2EPlugin.getResourceString("action.format.tooltip"));
	}
	
	/**
	 * 実行
	 * @param offset   現在オフセット
	 * @param document アクティブドキュメント
	 */
	protected void doIndent(final int offset, final IDocument document) throws BadLocationException {
		BadLocationException e = null;
		// A failing line is logged and skipped so later lines are still indented; the last
		// exception is rethrown after the loop.
		for (int i = 0; i < document.getNumberOfLines(); i++) {
			try {
				final int nextOffset = document.getLineOffset(i);
				super.doIndent(nextOffset, document);
			} catch (BadLocationException be) {
				e = be;
				EE2EDebug.printf(3, "BadLocationException!! line=" + i + " " + e.getMessage());
			}
		}
		if (e != null) throw e;
	}
}
