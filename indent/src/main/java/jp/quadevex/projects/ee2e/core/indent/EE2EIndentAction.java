/*
 * Contract for one indent step applied at an offset of a document.
 */
package jp.quadevex.projects.ee2e.core.indent;

public interface EE2EIndentAction {
	public void doIndent(int offset,EE2EDocument document)
		throws EE2EIndentException;
}
