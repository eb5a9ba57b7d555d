package jp.quadevex.projects.ee2e.core.editors;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;

/**
 * インデント(JSP)
 * The XML indenter it is given does the work; it already treats %> as closing a <%.
 */
public class EE2EIndentJsp extends EE2EIndentBehavior {
	private EE2EIndentXML indentXML;

	/**
	 * コンストラクタ
	 * @param indentXML XMLのインデント
	 */
	public EE2EIndentJsp(final EE2EIndentXML indentXML) {
		this.indentXML = indentXML;
	}

	/**
	 * 実行
	 * @param offset   現在オフセット
	 * @param document アクティブドキュメント
	 */
	protected void doIndent(final int offset, final IDocument document) throws BadLocationException {
		// Indent size and empty-line handling come from the given EE2EIndentXML; caret placement
		// stays with this class's doBehavior.
		indentXML.doIndent(offset, document);
	}
}
