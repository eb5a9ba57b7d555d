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
	 * @param editor        アクティブエディタ
	 * @param document      アクティブドキュメント
	 * @param textSelection アクティブテキストセレクション
	 */
	public void doBehavior(final AbstractTextEditor editor, final IDocument document, final ITextSelection textSelection) throws BadLocationException;
}
