/*
 * Lets editor code run the shared buffer motions on a JFace IDocument through one instance made
 * when the class loads and reached through get(). Each method builds a new EE2EEclipseDocument
 * around the document it is given, so nothing is kept between calls and every call works on
 * exactly the document passed in. Only the message of an EE2EIndentException reaches the
 * BadLocationException that replaces it; the original exception is not attached as a cause.
 */
package jp.quadevex.projects.ee2e.core.editors;

import jp.quadevex.projects.ee2e.core.indent.EE2EIndentException;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;

/**
 * Emacs風のバッファ操作(IDocument版)
 * Hands each motion on to indent.EE2ELispBase through EE2EEclipseDocument; see that class for the
 * return conventions. EE2EIndentException becomes BadLocationException.
 */
public class EE2ELispBase {
	//	唯一のインスタンス
	private static EE2ELispBase instance = new EE2ELispBase();

	/**
	 * Private so that the static field stays the only instance.
	 */
	private EE2ELispBase() {
	}

	/** インスタンス取得 */
	public static EE2ELispBase get() {
		// The instance is created eagerly with the class, so get never returns null and needs no
		// locking.
		return instance;
	}

	/** 行頭 */
	public int beginningOfLine(final int offset, final IDocument document) throws BadLocationException {
		try {
			// The wrapper is made per call and not cached, so a later call with another document
			// never sees this one.
			return lisp().beginningOfLine(offset, new EE2EEclipseDocument(document));
		} catch (EE2EIndentException e) {
			throw new BadLocationException(e.getMessage());
		}
	}

	/** 行の段下げ長 */
	public int indentLen(final int offset, final IDocument document) throws BadLocationException {
		try {
			return lisp().indentLen(offset, new EE2EEclipseDocument(document));
		} catch (EE2EIndentException e) {
			throw new BadLocationException(e.getMessage());
		}
	}

	/** 段下げ */
	public void indentTo(final int offset, final int len, final IDocument document) throws BadLocationException {
		try {
			// len is the width to indent to, as EE2EIndentSnmp uses it: depth 2 with an indent
			// size of 4 passes 8.
			lisp().indentTo(offset, len, new EE2EEclipseDocument(document));
		} catch (EE2EIndentException e) {
			throw new BadLocationException(e.getMessage());
		}
	}

	/** 指定文字を読み飛ばす */
	public int skipCharsForward(final int offset, final String chars, final IDocument document) throws BadLocationException {
		try {
			return lisp().skipCharsForward(offset, chars, new EE2EEclipseDocument(document));
		} catch (EE2EIndentException e) {
			throw new BadLocationException(e.getMessage());
		}
	}

	/** 指定文字を読み飛ばす(上限付き) */
	public int skipCharsForward(final int offset, final String chars, final IDocument document, final int limit) throws BadLocationException {
		try {
			// The limit is passed on unchanged; how it bounds the scan is decided by the library
			// method.
			return lisp().skipCharsForward(offset, chars, new EE2EEclipseDocument(document), limit);
		} catch (EE2EIndentException e) {
			throw new BadLocationException(e.getMessage());
		}
	}

	/** 指定文字を後ろへ読み飛ばす */
	public int skipCharsBackward(final int offset, final String chars, final IDocument document) throws BadLocationException {
		try {
			return lisp().skipCharsBackward(offset, chars, new EE2EEclipseDocument(document));
		} catch (EE2EIndentException e) {
			throw new BadLocationException(e.getMessage());
		}
	}

	/** 指定文字を探す(上限付き) */
	public int findCharsForward(final int offset, final String chars, final IDocument document, final int limit) throws BadLocationException {
		try {
			return lisp().findCharsForward(offset, chars, new EE2EEclipseDocument(document), limit);
		} catch (EE2EIndentException e) {
			throw new BadLocationException(e.getMessage());
		}
	}

	/** 指定文字を後ろへ探す */
	public int findCharsBackward(final int offset, final String chars, final IDocument document) throws BadLocationException {
		try {
			return lisp().findCharsBackward(offset, chars, new EE2EEclipseDocument(document));
		} catch (EE2EIndentException e) {
			throw new BadLocationException(e.getMessage());
		}
	}

	//	ライブラリ側の操作
	private jp.quadevex.projects.ee2e.core.indent.EE2ELispBase lisp() {
		// The library class has the same simple name as this one, so it is named in full, as an
		// import would clash.
		return jp.quadevex.projects.ee2e.core.indent.EE2ELispBase.get();
	}
}
