/*
 * Tests the bundle's line-document class and its #if remover against plain strings, with no editor
 * involved.
 */
package jp.quadevex.projects.ee2e.core.indent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.StringReader;
import java.io.StringWriter;

import org.junit.Test;

/**
 * The bundle's own copies of the library classes (they come before the indent library's on this classpath).
 */
public class EE2EIndentCopyTest {
	@Test
	public void ciDocumentLines() throws EE2EIndentException {
		EE2ECIDocument document = new EE2ECIDocument("a b\n\n  c d");
		assertEquals(3, document.getNumberOfLines());
		assertEquals(5, document.getLineOffset(2));
		try {
			new EE2ECIDocument("").getLineOffset(1);
			fail();
		} catch (EE2EIndentException e) {
		}
	}

	@Test
	public void sharpWithSpaceAfterHash() throws Exception {
		EE2ECppSharp sharp = new EE2ECppSharp("");
		// Spaces before and after # are accepted, and removing X as undefined keeps only a and c.
		sharp.createComposite(new BufferedReader(new StringReader("a\n  # ifdef X\nb\n# else\nc\n# endif\n")));
		sharp.destroyTarget("X", true);
		StringWriter writer = new StringWriter();
		sharp.getWriter(writer, false);
		assertEquals("a\nc\n", writer.toString());
	}
}
