/*
 * Checks the brace-joining formatter on whole strings: doBehavior takes the source text and
 * returns the reformatted text, which each assertion compares with a fixed expectation.
 */
package jp.quadevex.projects.ee2e.core.indent;

import static org.junit.Assert.assertEquals;

import java.io.IOException;

import org.junit.Test;

/**
 * 簡易整形のテスト
 */
public class EE2ECppMiniFormatBehaviorTest {

	/** } else { の連結と if( while( の空白 */
	@Test
	public void joinAndSpace() throws IOException {
		// Expects a lone "{" to move up onto the line before it, "}" and "else" to join as "} else
		// {", and "if(" or "while(" to gain a space, while leading spaces stay as given.
		assertEquals("void f() {\n    if (a) {\n        x();\n    } else {\n        while (b)\n            y();\n    }\n}\nif (c) {\n} else {\n}\n",
				new EE2ECppMiniFormatBehavior().doBehavior(
						"void f()\n{\n    if(a)\n    {\n        x();\n    }\n    else\n    {\n        while(b)\n            y();\n    }\n}\nif (c) {\n}\nelse\n{\n}\n"));
	}

	/** A "try" line keeps its own line */
	@Test
	public void tryKeepsItsOwnLine() throws IOException {
		// The "try" must not be pulled up onto the line that ends in a comment, though its brace
		// still joins it.
		assertEquals("int a; // one\ntry {\n}\n",
				new EE2ECppMiniFormatBehavior().doBehavior("int a; // one\ntry\n{\n}\n"));
	}
}
