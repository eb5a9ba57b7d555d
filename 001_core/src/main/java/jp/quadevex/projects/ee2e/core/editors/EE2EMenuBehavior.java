package jp.quadevex.projects.ee2e.core.editors;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.ui.texteditor.AbstractTextEditor;

/**
 * メニューからのインターフェース
 */
public interface EE2EMenuBehavior {
	/**
	 * メニュー
	 */
	public String getText();
	
	/**
	 * ツールチップ
	 */
	public String getToolTipText();
	
	/**
	 * 実行
	 * @param ae2ed    アクティブエディタ
	 * @param doc      アクティブドキュメント
	 * @param sec      アクティブテキストセレクション
	 */
	public void doBehavior(final AbstractTextEditor ae2ed, final IDocument doc, final ITextSelection sec) throws BadLocationException;
}
