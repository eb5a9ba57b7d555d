/*
 * Tests whole-document C/C++ formatting with an indent width of 4 and the Makefile indenter on
 * chosen lines, each run with a null editor on an in-memory document.
 */
package jp.quadevex.projects.ee2e.core.cdt;

import static org.junit.Assert.assertEquals;

import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.TextSelection;
import org.junit.Test;

/**
 * C/C++ のフォーマットと Makefile の字下げ。
 */
public class EE2EIndentCdtTest {
	@Test
	public void cppFormatFixesEveryLine() throws Exception {
		Document document = new Document("int f(int a) {\nif (a) {\nreturn 1;\n}\n  #if X\n  a++;\n#endif\nreturn 0;\n    }\n");
		new EE2EIndentCppFormat(4).doBehavior(null, document, new TextSelection(document, 0, 0));
		// Preprocessor lines go to column 0 whatever their input indent, while the code between
		// them keeps the depth of its block.
		assertEquals("int f(int a) {\n    if (a) {\n        return 1;\n    }\n#if X\n    a++;\n#endif\n    return 0;\n}\n", document.get());
	}

	@Test
	public void makeTabsRecipesAndKeepsContinuations() throws Exception {
		Document document = new Document("CC = gcc\nall: a.o \\\n    b.o\n  gcc -o all a.o \\\nb.o\necho done\n\n  X := a:b\nclean:\nrm -f *.o");
		EE2EIndentMake make = new EE2EIndentMake();
		make.doBehavior(null, document, new TextSelection(document, 0, document.getLineOffset(5) + 1));
		make.doBehavior(null, document, new TextSelection(document, document.getLineOffset(7), 0));
		make.doBehavior(null, document, new TextSelection(document, document.getLineOffset(9), 0));
		// A continuation of a rule header goes to column 0, while a continuation of a recipe gets
		// a tab; the colon inside the assignment's value does not make it a rule.
		assertEquals("CC = gcc\nall: a.o \\\nb.o\n\tgcc -o all a.o \\\n\tb.o\n\techo done\n\nX := a:b\nclean:\n\trm -f *.o", document.get());
		// A rule header or an assignment after a recipe stays at column 0; a recipe line keeps its tab.
		String text = "all: x\n\techo a\nclean:\n\trm -f a: b\nX := a";
		document = new Document(text);
		make.doBehavior(null, document, new TextSelection(document, 0, text.length()));
		assertEquals(text, document.get());
	}
}
