package jp.quadevex.projects.ee2e.core.editors;

import jp.quadevex.projects.ee2e.core.EE2EPlugin;
import jp.quadevex.projects.ee2e.core.indent.EE2EIndentException;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;

/**
 * インデント(Java, C)
 * Runs the library's indent.EE2EIndentJava on the editor's document through EE2EEclipseDocument.
 */
public class EE2EIndentJava extends EE2EIndentBehavior {
	private int indentLen = 0;

	/**
	 * コンストラクタ
	 * @param indentLen インデントの大きさ
	 */
	public EE2EIndentJava(final int indentLen) {
		this.indentLen = indentLen;
	}

	/**
	 * 実行
	 * @param offset   現在オフセット
	 * @param document アクティブドキュメント
	 */
	protected void doIndent(final int offset, final IDocument document) throws BadLocationException {
		//	無駄スペースを排除するかどうか(プラグインの外では false)
		final boolean compact = EE2EPlugin.getDefault() != null
			&& EE2EPlugin.getDefault().getPreferenceStore().getBoolean("preference.compact");
		try {
			new jp.quadevex.projects.ee2e.core.indent.EE2EIndentJava(indentLen, compact).doIndent(offset, new EE2EEclipseDocument(document));
		} catch (EE2EIndentException e) {
			throw new BadLocationException(e.getMessage());
		}
	}
}
