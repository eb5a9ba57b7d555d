/*
 * Lets the indent library work on an editor buffer by forwarding each EE2EDocument call to the
 * wrapped IDocument. Calls that may throw BadLocationException pass only its message on, in an
 * EE2EIndentException. EE2EIndentJava turns that back into a BadLocationException on the editor
 * side.
 */
package jp.quadevex.projects.ee2e.core.editors;

import jp.quadevex.projects.ee2e.core.indent.EE2EDocument;
import jp.quadevex.projects.ee2e.core.indent.EE2EIndentException;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;

/**
 * Eclipse のドキュメントを EE2EDocument として扱う。
 * BadLocationException becomes EE2EIndentException.
 */
public class EE2EEclipseDocument implements EE2EDocument {
	/**
	 * Every edit made through this adapter lands directly in this document.
	 */
	private IDocument document;

	/**
	 * コンストラクタ
	 * @param document Eclipse のドキュメント
	 */
	public EE2EEclipseDocument(final IDocument document) {
		this.document = document;
	}

	//	キャラクタの長さを得る。
	public int getLength() {
		return document.getLength();
	}
	//	指定の位置からキャラクタを得る。
	public char getChar(final int offset) throws EE2EIndentException {
		try {
			return document.getChar(offset);
		} catch (BadLocationException e) {
			// The message is kept, but the original exception object is not attached.
			throw new EE2EIndentException(e.getMessage());
		}
	}
	//	ドキュメント全体を得る。
	public String get() {
		return document.get();
	}
	//	指定の区域を得る。
	public String get(final int offset, final int length) throws EE2EIndentException {
		try {
			return document.get(offset, length);
		} catch (BadLocationException e) {
			throw new EE2EIndentException(e.getMessage());
		}
	}
	//	行数を得る。
	public int getNumberOfLines() {
		return document.getNumberOfLines();
	}
	//	指定の行のオフセットを取得
	public int getLineOffset(final int line) throws EE2EIndentException {
		try {
			return document.getLineOffset(line);
		} catch (BadLocationException e) {
			throw new EE2EIndentException(e.getMessage());
		}
	}
	//	ドキュメント全体をセットする
	public void set(final String text) {
		// Replaces the whole buffer at once, unlike replace, which changes only the given range.
		document.set(text);
	}
	//	指定の位置に上書きをする
	public void replace(final int offset, final int length, final String text) throws EE2EIndentException {
		try {
			document.replace(offset, length, text);
		} catch (BadLocationException e) {
			throw new EE2EIndentException(e.getMessage());
		}
	}
}
