/*
 * Colours Lisp text with the Ttl editor's setup but Lisp rules: a semicolon starts a comment
 * running to the end of the line, double quotes enclose strings, and runs of whitespace are
 * matched on their own.
 */
package jp.quadevex.projects.ee2e.core.lispedit;

import jp.quadevex.projects.ee2e.core.ttledit.TtlColorProvider;
import jp.quadevex.projects.ee2e.core.ttledit.TtlConfiguration;
import jp.quadevex.projects.ee2e.core.ttledit.TtlWhitespaceDetector;

import org.eclipse.jface.text.rules.EndOfLineRule;
import org.eclipse.jface.text.rules.IRule;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.MultiLineRule;
import org.eclipse.jface.text.rules.WhitespaceRule;

/** Lisp の色付け */
public class LispConfiguration extends TtlConfiguration {

	/**
	 * Colours come from the shared provider passed here.
	 */
	public LispConfiguration(TtlColorProvider provider) {
		super(provider);
	}

	/** 規則(注釈と文字列) */
	protected IRule[] getRules(IToken comment, IToken string) {
		// A string may run over several lines; a backslash escapes the closing quote.
		return new IRule[] {
			new EndOfLineRule(";", comment),
			new MultiLineRule("\"", "\"", string, '\\'),
			new WhitespaceRule(new TtlWhitespaceDetector()) };
	}
}
