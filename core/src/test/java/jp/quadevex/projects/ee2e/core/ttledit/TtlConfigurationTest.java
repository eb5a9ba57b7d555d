/*
 * Tests the syntax colouring of the Turtle, Lisp and SNMP configurations. Each configuration's
 * default-content-type repairer runs over the whole document, and colorAt reads the foreground
 * colour at one offset. All three share one colour provider, whose COMMENT and STRING colours are
 * compared by equality, and it is disposed at the end.
 */
package jp.quadevex.projects.ee2e.core.ttledit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Iterator;

import jp.quadevex.projects.ee2e.core.lispedit.LispConfiguration;
import jp.quadevex.projects.ee2e.core.snmpedit.SnmpConfiguration;

import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.TextPresentation;
import org.eclipse.jface.text.TypedRegion;
import org.eclipse.jface.text.presentation.IPresentationRepairer;
import org.eclipse.jface.text.source.SourceViewerConfiguration;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.graphics.Color;
import org.junit.Test;

/** 各言語の色付け */
public class TtlConfigurationTest {
	/**
	 * One provider for the whole test; each configuration takes its colours from it.
	 */
	private TtlColorProvider provider = new TtlColorProvider();

	/** offset の文字の前景色 */
	private Color colorAt(SourceViewerConfiguration conf, String text, int offset) {
		IDocument doc = new Document(text);
		// A null viewer is passed, and only the repairer for the default content type is used, so
		// the whole text is scanned as one region.
		IPresentationRepairer repairer = conf.getPresentationReconciler(null).getRepairer(IDocument.DEFAULT_CONTENT_TYPE);
		repairer.setDocument(doc);
		TextPresentation presentation = new TextPresentation();
		repairer.createPresentation(presentation, new TypedRegion(0, text.length(), IDocument.DEFAULT_CONTENT_TYPE));
		// The first style range covering the offset decides; null means no range covers it.
		for (Iterator i = presentation.getAllStyleRangeIterator(); i.hasNext();) {
			StyleRange r = (StyleRange) i.next();
			if (r.start <= offset && offset < r.start + r.length)
				return r.foreground;
		}
		return null;
	}

	@Test
	public void commentsAndStrings() {
		Color comment = provider.getColor(TtlColorProvider.COMMENT);
		Color string = provider.getColor(TtlColorProvider.STRING);
		// The "#" inside an IRI is no comment; the one after it is. Strings may run over several lines.
		String ttl = "@prefix ex: <http://x/ns#> . # c";
		SourceViewerConfiguration conf = new TtlConfiguration(provider);
		// The > that ends the IRI gets no colour.
		assertNull(colorAt(conf, ttl, ttl.indexOf('>')));
		assertEquals(comment, colorAt(conf, ttl, ttl.length() - 1));
		ttl = "ex:a ex:b \"x\n# y\" .";
		// The # on the second line is inside a string that began on the first line.
		assertEquals(string, colorAt(conf, ttl, ttl.indexOf('#')));
		String lisp = "(a \"b\n;\") ; c";
		conf = new LispConfiguration(provider);
		// The ; lies inside a multi-line string, so it starts no comment.
		assertEquals(string, colorAt(conf, lisp, lisp.indexOf(';')));
		assertEquals(comment, colorAt(conf, lisp, lisp.length() - 1));
		String mib = "x \"a\n--\" -- c";
		conf = new SnmpConfiguration(provider);
		// The first - in the text is the one inside the string.
		assertEquals(string, colorAt(conf, mib, mib.indexOf('-')));
		assertEquals(comment, colorAt(conf, mib, mib.length() - 1));
		// Releases the colours the provider made.
		provider.dispose();
	}
}
