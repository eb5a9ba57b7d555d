/*
 * Scans tag text so that double- or single-quoted runs come back as one token drawn in the
 * manager's STRING color, and whitespace is grouped into runs.
 */
package jp.quadevex.projects.ee2e.core.xmledit;

import org.eclipse.jface.text.TextAttribute;
import org.eclipse.jface.text.rules.IRule;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.RuleBasedScanner;
import org.eclipse.jface.text.rules.SingleLineRule;
import org.eclipse.jface.text.rules.Token;
import org.eclipse.jface.text.rules.WhitespaceRule;

public class XMLTagScanner extends RuleBasedScanner {
  public XMLTagScanner(ColorManager manager) {
    IToken string = new Token(
              new TextAttribute(manager.getColor(IXMLColorConstants.STRING)));

    // Each quoted string must close on the same line, and a backslash escapes the next character,
    // so \" inside a string does not end it.
    setRules(
        new IRule[] {
          new SingleLineRule("\"", "\"", string, '\\'),
          new SingleLineRule("'", "'", string, '\\'),
          new WhitespaceRule(new XMLWhitespaceDetector()) });
  }
}
