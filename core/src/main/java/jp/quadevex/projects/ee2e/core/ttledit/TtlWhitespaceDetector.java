/*
 * Counts a character as whitespace exactly when Character.isWhitespace does, for the TTL text
 * rules.
 */
package jp.quadevex.projects.ee2e.core.ttledit;

import org.eclipse.jface.text.rules.IWhitespaceDetector;

public class TtlWhitespaceDetector implements IWhitespaceDetector {
	public boolean isWhitespace(char character) {
		return Character.isWhitespace(character);
	}
}
