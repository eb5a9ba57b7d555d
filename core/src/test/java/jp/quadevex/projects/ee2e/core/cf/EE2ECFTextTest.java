/*
 * Tests that the text type's indent action copies the leading whitespace of the nearest non-blank
 * line above.
 */
package jp.quadevex.projects.ee2e.core.cf;

import static org.junit.Assert.assertEquals;

import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.TextSelection;
import org.junit.Test;

/**
 * テキスト型の字下げ。
 */
public class EE2ECFTextTest {
	@Test
	public void indentCopiesThePreviousNonBlankLine() throws Exception {
		Document document = new Document("\t foo\n\n  bar");
		// Offset 9 lies in the third line, so the blank line is skipped and the first line's tab
		// and space replace the two spaces.
		new EE2ECFText().indentAction().doBehavior(null, document, new TextSelection(document, 9, 0));
		assertEquals("\t foo\n\n\t bar", document.get());
	}
}
