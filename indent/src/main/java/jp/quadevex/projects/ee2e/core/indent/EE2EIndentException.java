/*
 * Checked exception declared by document access and indenting code, with an optional message.
 */
package jp.quadevex.projects.ee2e.core.indent;

public class EE2EIndentException extends Exception{

	public EE2EIndentException() {
	}

	public EE2EIndentException(String message) {
		super(message);
	}
}
