package jp.quadevex.projects.ee2e.core.snmpedit;

import jp.quadevex.projects.ee2e.core.ttledit.TtlColorProvider;
import jp.quadevex.projects.ee2e.core.ttledit.TtlConfiguration;
import jp.quadevex.projects.ee2e.core.ttledit.TtlWhitespaceDetector;

import org.eclipse.jface.text.rules.EndOfLineRule;
import org.eclipse.jface.text.rules.IRule;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.MultiLineRule;
import org.eclipse.jface.text.rules.WhitespaceRule;

/** SNMP MIB の色付け */
public class SnmpConfiguration extends TtlConfiguration {

	/**
	 * Only the rules differ from Turtle: the scanner and reconciler come from TtlConfiguration,
	 * which asks for the rules once. MIB strings take no escape character. The provider belongs to
	 * the editor.
	 */
	public SnmpConfiguration(TtlColorProvider provider) {
		super(provider);
	}

	/** 規則(注釈と文字列) */
	protected IRule[] getRules(IToken comment, IToken string) {
		// A "--" comment runs to the end of the line; a string may run over several lines.
		return new IRule[] {
			new EndOfLineRule("--", comment),
			new MultiLineRule("\"", "\"", string),
			new WhitespaceRule(new TtlWhitespaceDetector()) };
	}
}
