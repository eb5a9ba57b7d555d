/*
 * Tests the C/C++ menu actions on in-memory documents. The mini formatter runs with a null editor
 * and an empty selection at offset 0, and remove drives #if removal step by step: parse the
 * source, collect its symbols, remove one symbol, then write the result. The expected strings show
 * that the output ends with a newline even when the input does not.
 */
package jp.quadevex.projects.ee2e.core.cdt;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Collection;
import java.util.TreeSet;

import jp.quadevex.projects.ee2e.core.cdt.doc.EE2ESharp;

import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.TextSelection;
import org.junit.Test;

/**
 * C/C++ メニュー：簡易整形と #if 除去。
 */
public class EE2ECppTest {
	@Test
	public void miniFormatJoinsBracesAndElseAndSpacesKeywords() throws Exception {
		Document document = new Document("int f(int a)\n{\n\tif(a)\n\t{\n\t\treturn 1;\n\t}\n\telse\n\t{\n\t\twhile(a) a--;\n\t}\n}");
		new EE2ECppMiniFormat().doBehavior(null, document, new TextSelection(document, 0, 0));
		// The formatter moves each opening brace up to the end of its header line, joins else onto
		// the closing brace before it, puts a space after if and while, and ends the text with a
		// newline.
		assertEquals("int f(int a) {\n\tif (a) {\n\t\treturn 1;\n\t} else {\n\t\twhile (a) a--;\n\t}\n}\n", document.get());
	}

	@Test
	public void miniFormatJoinsElseOnlyAfterABrace() throws Exception {
		// Each else here follows a statement or a comment, not a closing brace, so nothing is
		// joined and the text comes back unchanged.
		String text = "a();\nif (b) c(); else\nd(); // e\n  else\n  f();\n";
		Document document = new Document(text);
		new EE2ECppMiniFormat().doBehavior(null, document, new TextSelection(document, 0, 0));
		assertEquals(text, document.get());
	}

	/** EE2ESharpFormat と同じ手順で、ダイアログの選択を与えて除去する */
	private static String remove(String source, String target, boolean isIf, Collection defines) throws Exception {
		EE2ESharp sharp = new EE2ESharp("");
		sharp.createComposite(new BufferedReader(new StringReader(source)));
		// getDefines fills the given collection with the symbols the source tests.
		sharp.getDefines(defines);
		sharp.destroyTarget(target, isIf);
		StringWriter writer = new StringWriter();
		sharp.getWriter(writer, false);
		return writer.toString();
	}

	@Test
	public void sharpRemovalKeepsTheOtherBranch() throws Exception {
		String source = "a\n#ifdef X\nb\n#elif Y\nc\n#else\nd\n#endif\n#ifndef X\ne\n#endif\nf";
		// A TreeSet keeps the collected names sorted, so toString gives the fixed order [X, Y].
		Collection defines = new TreeSet();
		// "#if delete": X is taken as undefined.
		assertEquals("a\n#if Y\nc\n#else\nd\n#endif\ne\nf\n", remove(source, "X", true, defines));
		assertEquals("[X, Y]", defines.toString());
		// "#ifndef delete": X is taken as defined.
		assertEquals("a\nb\nf\n", remove(source, "X", false, new TreeSet()));
		// "#ifndef delete" on an #elif: its body stays the #else of the #ifdef.
		assertEquals("a\n#ifdef X\nb\n#else\nc\n#endif\n#ifndef X\ne\n#endif\nf\n", remove(source, "Y", false, new TreeSet()));
	}

	@Test
	public void sharpRemovalKeepsLinesItDoesNotPair() throws Exception {
		// #endregion and a stray #endif are plain lines, and the lines after them stay.
		assertEquals("a\nc\n#endif\nd\n", remove("a\n#ifdef X\nb\n#else\nc\n#endif\n#endif\nd", "X", true, new TreeSet()));
		// With X defined, the #ifdef body stays, and #region and #endregion are not taken as
		// conditionals.
		assertEquals("#region r\na\n#endregion\nb\nc\n", remove("#ifdef X\n#region r\na\n#endregion\nb\n#endif\nc", "X", false, new TreeSet()));
	}
}
