/*
 * Tests each indenter and the tab destroyer through the same doBehavior calls the menu makes,
 * using run on a fresh document with a null editor. The expected strings fix the column each line
 * gets for Java, XML, JSP, Lisp and SNMP text.
 */
package jp.quadevex.projects.ee2e.core.editors;

import static org.junit.Assert.assertEquals;

import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.TextSelection;
import org.junit.Test;

/**
 * 字下げとタブ破壊（メニューと同じクラスで実行する）。
 */
public class EE2EIndentTest {
	/** text の [off, off+len) に behavior を実行した結果 */
	private static String run(EE2EMenuBehavior behavior, String text, int off, int len) throws Exception {
		Document document = new Document(text);
		behavior.doBehavior(null, document, new TextSelection(document, off, len));
		return document.get();
	}

	@Test
	public void javaIndentsEverySelectedLine() throws Exception {
		// Offset 12 with length 8 spans the second and third lines, so both are fixed while the
		// first stays; the closing brace goes back to column 0.
		assertEquals("class A {\n    int x;\n}\n", run(new EE2EIndentJava(4), "class A {\nint x;\n  }\n", 12, 8));
	}

	@Test
	public void xmlIndentsIntoTheOpenElementAndBackForItsEnd() throws Exception {
		// Offset 5 is inside the second line, and <b/> goes one level in from <a>.
		assertEquals("<a>\n    <b/>\n</a>", run(new EE2EIndentXML(4, false), "<a>\n<b/>\n</a>", 5, 0));
		// Offset 9 is in the </a> line, which goes back to the column of its start tag.
		assertEquals("<a>\n</a>", run(new EE2EIndentXML(2, false), "<a>\n    </a>", 9, 0));
		//	最終行が空でも字下げする
		assertEquals("<a>\n    ", run(new EE2EIndentXML(4, false), "<a>\n", 4, 0));
	}

	@Test
	public void xmlFormatFixesEveryLine() throws Exception {
		assertEquals("<a>\n    <b>\n        <c x=\"1\"/>\n        <!-- note -->\n    </b>\n\n</a>\n",
				run(new EE2EIndentXMLFormat(4), "<a>\n      <b>\n<c x=\"1\"/>\n<!-- note -->\n   </b>\n  \n</a>\n", 0, 0));
	}

	@Test
	public void jspScriptletsOpenNoLevel() throws Exception {
		String text = "<html>\n<% if (a) { %>\n  <p/>\n<% } %>\n   </html>";
		// Braces inside <% %> add no level; only the html element does.
		assertEquals("<html>\n    <% if (a) { %>\n    <p/>\n    <% } %>\n</html>",
				run(new EE2EIndentJsp(new EE2EIndentXML(4, false)), text, 0, text.length()));
	}

	@Test
	public void lispUnderFirstArgumentElsePastTheParen() throws Exception {
		String text = "(foo bar\nbaz\n(qux\nquux) \"(\" ; (\n  zot)";
		// baz lines up under bar, the first argument; (qux has no argument on its line, so quux
		// goes one column past its parenthesis; the parentheses in the string and after ; are
		// ignored.
		assertEquals("(foo bar\n     baz\n     (qux\n      quux) \"(\" ; (\n     zot)",
				run(new EE2EIndentLisp(), text, 0, text.length()));
		// The body of a body form goes two columns past its parenthesis.
		text = "(defun f (x)\n(let ((y 1))\n(+ x\ny)))";
		// In (+ x, y lines up under x at column 7.
		assertEquals("(defun f (x)\n  (let ((y 1))\n    (+ x\n       y)))", run(new EE2EIndentLisp(), text, 0, text.length()));
	}

	@Test
	public void snmpIndentsByNestingOutsideCommentsAndStrings() throws Exception {
		String text = "IfEntry ::=\n  SEQUENCE {\nifIndex INTEGER, -- {\nifDescr DisplayString (SIZE (0..255)) \"(\"\n    }";
		// SEQUENCE goes to column 0 because ::= opens no level; the { after -- and the parenthesis
		// inside quotes do not count.
		assertEquals("IfEntry ::=\nSEQUENCE {\n    ifIndex INTEGER, -- {\n    ifDescr DisplayString (SIZE (0..255)) \"(\"\n}",
				run(new EE2EIndentSnmp(4), text, 0, text.length()));
	}

	@Test
	public void tabDestroyerKeepsColumns() throws Exception {
		// Tab stops fall every 4 columns: a tab after a fills up to column 4, and dd at column 8
		// gets two spaces to reach 12.
		assertEquals("a   b\n    c   dd  e", run(new EE2ETabDestroyer(), "a\tb\n\tc\tdd\te", 0, 0));
	}
}
