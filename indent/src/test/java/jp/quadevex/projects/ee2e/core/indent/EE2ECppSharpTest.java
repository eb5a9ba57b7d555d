/*
 * Tests macro-block removal: text is parsed into a structure, the blocks for one name are dropped,
 * and the rest is written back so it can be compared as a string.
 */
package jp.quadevex.projects.ee2e.core.indent;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Collection;
import java.util.TreeSet;

import org.junit.Test;

/**
 * #if除去のテスト
 */
public class EE2ECppSharpTest {

	/**
	 * X guards an #ifdef block with an #else, Y an #ifndef block without one, and "a" and "e" lie
	 * outside any block.
	 */
	private static final String TEXT = "a\n#ifdef X\nb\n#else\nc\n#endif\n#ifndef Y\nd\n#endif\ne\n";

	/** 解析 */
	private static EE2ECppSharp parse(String text) throws IOException {
		// Each test parses its own fresh object, because destroyTarget changes the parsed
		// structure.
		EE2ECppSharp sharp = new EE2ECppSharp("");
		sharp.createComposite(new BufferedReader(new StringReader(text)));
		return sharp;
	}

	/** 除去して書き出す */
	private static String remove(String target, boolean ifOrElse) throws IOException {
		// Shorthand for the shared sample text.
		return remove(TEXT, target, ifOrElse);
	}

	private static String remove(String text, String target, boolean ifOrElse) throws IOException {
		EE2ECppSharp sharp = parse(text);
		// Removal must come before getWriter, since the writer prints whatever blocks are left.
		sharp.destroyTarget(target, ifOrElse);
		StringWriter writer = new StringWriter();
		sharp.getWriter(writer, false);
		return writer.toString();
	}

	/** 定義名の一覧 */
	@Test
	public void defines() throws IOException {
		// A TreeSet sorts the names and drops repeats, so the printed order does not depend on the
		// order they were found in.
		Collection collection = new TreeSet();
		parse(TEXT).getDefines(collection);
		assertEquals("[X, Y]", collection.toString());
	}

	/** 除去: ifOrElse true keeps the #else / #ifndef side, false the #ifdef side */
	@Test
	public void removeBranch() throws IOException {
		// A name used in no directive leaves the text unchanged.
		assertEquals(TEXT, remove("none", true));
		// With true, both X directives and body "b" go and the #else body "c" stays.
		assertEquals("a\nc\n#ifndef Y\nd\n#endif\ne\n", remove("X", true));
		assertEquals("a\nb\n#ifndef Y\nd\n#endif\ne\n", remove("X", false));
		// For the #ifndef, true keeps its body "d".
		assertEquals("a\n#ifdef X\nb\n#else\nc\n#endif\nd\ne\n", remove("Y", true));
		// With false the #ifndef body is dropped along with its directives.
		assertEquals("a\n#ifdef X\nb\n#else\nc\n#endif\ne\n", remove("Y", false));
		// A kept #elif body stays the alternative of the #ifdef before it.
		assertEquals("#ifdef X\nb\n#else\nc\n#endif\n", remove("#ifdef X\nb\n#elif Y\nc\n#endif\n", "Y", false));
	}

	/** "# if", #endregion, a stray #endif, a continuation before an empty or a comment line */
	@Test
	public void directiveForms() throws IOException {
		// Spaces between "#" and the keyword still count as the same directive.
		assertEquals("a\nc\n", remove("a\n#  ifdef X\nb\n# else\nc\n# endif\n", "X", true));
		// A #region pair inside the kept body is copied through as ordinary text.
		assertEquals("#region r\na\n#endregion\nb\nc\n", remove("#ifdef X\n#region r\na\n#endregion\nb\n#endif\nc\n", "X", false));
		assertEquals("a\n#endif\nb\n", remove("a\n#endif\nb\n", "X", true));
		// A backslash continuation followed by a blank or comment line must round-trip unchanged
		// when the name is absent.
		assertEquals("#if A \\\n\nx\n#endif\n", remove("#if A \\\n\nx\n#endif\n", "B", true));
		assertEquals("#if A \\\n// c\nx\n#endif\n", remove("#if A \\\n// c\nx\n#endif\n", "B", true));
	}
}
