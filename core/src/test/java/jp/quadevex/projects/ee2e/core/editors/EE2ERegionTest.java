/*
 * Tests the selection commands: escaping and unescaping entities, wrapping text in an XML comment
 * and removing one, and inserting entity marks, each run through run on a fresh document.
 */
package jp.quadevex.projects.ee2e.core.editors;

import static org.junit.Assert.assertEquals;

import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.TextSelection;
import org.junit.Test;

/**
 * 選択範囲のコマンド（翻訳、コメント、入力補完）。
 */
public class EE2ERegionTest {
	/** text の [off, off+len) に behavior を実行した結果 */
	private static String run(EE2EMenuBehavior behavior, String text, int off, int len) throws Exception {
		Document document = new Document(text);
		behavior.doBehavior(null, document, new TextSelection(document, off, len));
		return document.get();
	}

	@Test
	public void translateEscapesInOrder() throws Exception {
		// Offset 2 with length 8 covers a<b>&"c"; only <, > and & are escaped, the double quotes
		// stay, and text outside the selection is left alone.
		assertEquals("x a&lt;b&gt;&amp;\"c\" y", run(new EE2ETranslateRegion(), "x a<b>&\"c\" y", 2, 8));
	}

	@Test
	public void translateBigEscapesQuotesToo() throws Exception {
		// The big variant turns double quotes into &quot; as well.
		assertEquals("&lt;a href=&quot;x&amp;y&quot;&gt;", run(new EE2ETranslateBigRegion(), "<a href=\"x&y\">", 0, 14));
	}

	@Test
	public void untranslateDecodesOnce() throws Exception {
		// &amp;lt; becomes &lt; and not <, because each entity is decoded only once.
		assertEquals("<b>&lt;\" y", run(new EE2EUnTranslateRegion(), "&lt;b&gt;&amp;lt;&quot; y", 0, 23));
	}

	@Test
	public void commentThenUncommentGivesBack() throws Exception {
		String commented = run(new EE2ECommentRegion(), "a<b/>c", 1, 4);
		assertEquals("a<!--<b/>-->c", commented);
		// Offset 1 with length 11 selects the whole <!--<b/>--> wrapper.
		assertEquals("a<b/>c", run(new EE2EUnCommentRegion(), commented, 1, 11));
	}

	@Test
	public void emptySelectionChangesNothing() throws Exception {
		EE2EMenuBehavior[] behaviors = {new EE2ETranslateRegion(), new EE2ETranslateBigRegion(),
				new EE2EUnTranslateRegion(), new EE2ECommentRegion(), new EE2EUnCommentRegion()};
		for (int i = 0; i < behaviors.length; i++) {
			// With an empty selection at offset 4, text that holds an entity and a comment stays
			// exactly as it is.
			assertEquals("<!--&lt;-->", run(behaviors[i], "<!--&lt;-->", 4, 0));
		}
	}

	@Test
	public void marksReplaceSelectionOrInsertAtCaret() throws Exception {
		EE2EMenuBehavior[] marks = {new EE2ECompleteMarkRight(), new EE2ECompleteMarkLeft(),
				new EE2ECompleteMarkAmp(), new EE2ECompleteMarkQuot(), new EE2ECompleteMarkApos(),
				new EE2ECompleteMarkNbsp(), new EE2ECompleteMark160()};
		String[] expected = {"&gt;", "&lt;", "&amp;", "&quot;", "&apos;", "&nbsp;", "&#160;"};
		for (int i = 0; i < marks.length; i++) {
			assertEquals("a" + expected[i] + "b", run(marks[i], "ab", 1, 0));
		}
		// A selection of bc is replaced, not kept.
		assertEquals("a&gt;d", run(new EE2ECompleteMarkRight(), "abcd", 1, 2));
	}
}
