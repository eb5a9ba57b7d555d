/*
 * Drives the Java and XML indenters over whole strings, one line start after another, and checks
 * the resulting text. It also checks line lookup on the string-backed document.
 */
package jp.quadevex.projects.ee2e.core.indent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * Java/XMLインデントのテスト
 */
public class EE2EIndentTest {

	/** 全行を順にインデント (as a multi-line selection does) */
	private static String indentAll(EE2EIndentAction action, String text) throws EE2EIndentException {
		EE2ECIDocument document = new EE2ECIDocument(text);
		int offset = 0;
		while (true) {
			// Each call indents the line that starts at offset.
			action.doIndent(offset, document);
			// The next line start is searched in the current text, since the call above may have
			// changed its length; when no '\n' follows, indexOf gives -1 and offset becomes 0.
			offset = document.get().indexOf('\n', offset) + 1;
			if (offset == 0) {
				return document.get();
			}
		}
	}

	/** 入れ子の括弧、閉じ括弧、case */
	@Test
	public void javaBracesCloseAndCase() throws EE2EIndentException {
		// Expects steps of 4 spaces, tabs replaced, closing braces pulled back one step, and
		// "case" level with its "switch".
		assertEquals("class A {\n    void f(int a) {\n        switch (a) {\n        case 1:\n            y();\n        }\n    }\n}\n",
				indentAll(new EE2EIndentJava(4, false),
						"class A {\nvoid f(int a) {\n  switch (a) {\n\t\tcase 1:\ny();\n}\n}\n      }\n"));
	}

	/** 開き括弧の後の継続行: aligned after the '(' only with the flag */
	@Test
	public void javaContinuationAfterParen() throws EE2EIndentException {
		String text = "class A {\nvoid f() {\nx = g(a,\nb);\nh();\n}\n}\n";
		// Without the flag the continuation is one step past the statement: 8 + 4 = 12 spaces.
		assertEquals("class A {\n    void f() {\n        x = g(a,\n            b);\n        h();\n    }\n}\n",
				indentAll(new EE2EIndentJava(4, false), text));
		// With the flag it lines up after "(": "x = g(" ends at column 14 when it starts at 8.
		assertEquals("class A {\n    void f() {\n        x = g(a,\n              b);\n        h();\n    }\n}\n",
				indentAll(new EE2EIndentJava(4, true), text));
	}

	/** ブロックコメントと#行 */
	@Test
	public void javaCommentAndSharpLine() throws EE2EIndentException {
		// Comment lines after the opener gain one space so the "*" lines up; a "#" line goes to
		// column 0.
		assertEquals("class A {\n    /* note\n     * more\n     */\n#define X 1\n    int b;\n}\n",
				indentAll(new EE2EIndentJava(4, false), "class A {\n/* note\n* more\n*/\n    #define X 1\nint b;\n}\n"));
	}

	/** 入れ子の要素、閉じタグ、空要素、<?xml?>と<!-- --> */
	@Test
	public void xmlElements() throws EE2EIndentException {
		// The declaration, the comment, empty elements and elements closed on their own line add
		// no level.
		assertEquals("<?xml version=\"1.0\"?>\n<!-- c -->\n<a>\n  <b>\n    <c/>\n    <d>x</d>\n  </b>\n</a>\n",
				indentAll(new EE2EIndentXML(2, false),
						"<?xml version=\"1.0\"?>\n  <!-- c -->\n<a>\n<b>\n<c/>\n      <d>x</d>\n</b>\n  </a>\n"));
	}

	/** 文字列ドキュメントの行: blank lines and spaces inside lines */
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

	/** 空行オプション */
	@Test
	public void xmlEmptyLine() throws EE2EIndentException {
		String text = "<a>\n   \n<b/>\n</a>";
		// With false the whitespace-only line is reindented to the step, 3 spaces becoming 2.
		assertEquals("<a>\n  \n  <b/>\n</a>", indentAll(new EE2EIndentXML(2, false), text));
		// With true the same line is left empty.
		assertEquals("<a>\n\n  <b/>\n</a>", indentAll(new EE2EIndentXML(2, true), text));
	}
}
