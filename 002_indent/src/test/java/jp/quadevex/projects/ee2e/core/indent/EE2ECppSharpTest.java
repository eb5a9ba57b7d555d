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

	private static final String TEXT = "a\n#ifdef X\nb\n#else\nc\n#endif\n#ifndef Y\nd\n#endif\ne\n";

	/** 解析 */
	private static EE2ECppSharp parse() throws IOException {
		EE2ECppSharp sharp = new EE2ECppSharp("");
		sharp.createComposit(new BufferedReader(new StringReader(TEXT)));
		return sharp;
	}

	/** 除去して書き出す */
	private static String remove(String target, boolean ifOrElse) throws IOException {
		EE2ECppSharp sharp = parse();
		sharp.destoryTarget(target, ifOrElse);
		StringWriter writer = new StringWriter();
		sharp.getWriter(writer, false);
		return writer.toString();
	}

	/** 定義名の一覧 */
	@Test
	public void defines() throws IOException {
		Collection collection = new TreeSet();
		parse().getDefines(collection);
		assertEquals("[X, Y]", collection.toString());
	}

	/** 除去: ifOrElse true keeps the #else / #ifndef side, false the #ifdef side */
	@Test
	public void removeBranch() throws IOException {
		assertEquals(TEXT, remove("none", true));
		assertEquals("a\nc\n#ifndef Y\nd\n#endif\ne\n", remove("X", true));
		assertEquals("a\nb\n#ifndef Y\nd\n#endif\ne\n", remove("X", false));
		assertEquals("a\n#ifdef X\nb\n#else\nc\n#endif\nd\ne\n", remove("Y", true));
		assertEquals("a\n#ifdef X\nb\n#else\nc\n#endif\ne\n", remove("Y", false));
	}
}
