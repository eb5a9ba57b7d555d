/*
 * Colors Turtle text in a source viewer with one rule-based scanner that paints comments and
 * strings in the provider's colors. getPresentationReconciler wires that scanner, as both damager
 * and repairer, to the default content type only. Subclasses such as SnmpConfiguration replace
 * just getRules and keep the scanner and repaint handling.
 */
package jp.quadevex.projects.ee2e.core.ttledit;

import org.eclipse.jface.text.DocumentEvent;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.ITypedRegion;
import org.eclipse.jface.text.TextAttribute;
import org.eclipse.jface.text.presentation.IPresentationReconciler;
import org.eclipse.jface.text.presentation.PresentationReconciler;
import org.eclipse.jface.text.rules.DefaultDamagerRepairer;
import org.eclipse.jface.text.rules.EndOfLineRule;
import org.eclipse.jface.text.rules.IRule;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.MultiLineRule;
import org.eclipse.jface.text.rules.RuleBasedScanner;
import org.eclipse.jface.text.rules.SingleLineRule;
import org.eclipse.jface.text.rules.Token;
import org.eclipse.jface.text.rules.WhitespaceRule;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.jface.text.source.SourceViewerConfiguration;

/** Turtle の色付け */
public class TtlConfiguration extends SourceViewerConfiguration {
	/**
	 * Owns the colors; this class only reads from it and never disposes it.
	 */
	private TtlColorProvider provider;
	private RuleBasedScanner scanner;

	public TtlConfiguration(TtlColorProvider provider) {
		this.provider = provider;
	}

	/** 字句解析 */
	protected RuleBasedScanner getScanner() {
		// Built on first use and then reused, so getRules is called once per instance and later
		// rule changes take no effect.
		if (scanner == null) {
			IToken comment = new Token(new TextAttribute(provider.getColor(TtlColorProvider.COMMENT)));
			IToken string = new Token(new TextAttribute(provider.getColor(TtlColorProvider.STRING)));
			scanner = new RuleBasedScanner();
			// At each position the scanner tries the rules in array order and takes the first that
			// matches.
			scanner.setRules(getRules(comment, string));
		}
		return scanner;
	}

	/** 規則(注釈と文字列、文字列は複数行にわたってよい) */
	protected IRule[] getRules(IToken comment, IToken string) {
		// An IRI is matched first so that a "#" inside it does not start a comment.
		return new IRule[] {
			new SingleLineRule("<", ">", new Token(null)),
			new EndOfLineRule("#", comment),
			new MultiLineRule("\"", "\"", string, '\\'),
			new SingleLineRule("'", "'", string, '\\'),
			new WhitespaceRule(new TtlWhitespaceDetector()) };
	}

	/** 色付けの設定 */
	public IPresentationReconciler getPresentationReconciler(ISourceViewer sourceViewer) {
		PresentationReconciler reconciler = new PresentationReconciler();
		// The whole-partition damage below makes every edit rescan the partition from its start,
		// so a newly opened or closed quote recolors all text after it.
		DefaultDamagerRepairer dr = new DefaultDamagerRepairer(getScanner()) {
			// A string may run over several lines, so a change repaints the whole partition
			// rather than its own lines.
			public IRegion getDamageRegion(ITypedRegion partition, DocumentEvent e, boolean changed) {
				return partition;
			}
		};
		// Text of any other content type gets no coloring from this reconciler.
		reconciler.setDamager(dr, IDocument.DEFAULT_CONTENT_TYPE);
		reconciler.setRepairer(dr, IDocument.DEFAULT_CONTENT_TYPE);
		return reconciler;
	}
}
