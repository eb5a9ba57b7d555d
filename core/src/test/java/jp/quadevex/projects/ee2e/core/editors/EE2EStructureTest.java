/*
 * Tests how the toolkit reads ee2e definition files and applies them. It covers require and ref
 * resolution, a user copy that is cached until clearEe2eMap, enumeration refs, wrapping a
 * selection in a structure tag, and expanding an iteration. toolkit points the base URL at a
 * folder, either the core module with its lib/ or a temporary folder holding useree2e/, so no
 * bundle is needed. Editor records the last selection set on it, which is how the tests read the
 * caret.
 */
package jp.quadevex.projects.ee2e.core.editors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.LinkedList;

import jp.quadevex.projects.ee2e.core.relax.EE2RDefvar;
import jp.quadevex.projects.ee2e.core.relax.EE2REe2e;
import jp.quadevex.projects.ee2e.core.relax.EE2REnumeration;
import jp.quadevex.projects.ee2e.core.relax.EE2RStructureList;

import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.jface.text.TextSelection;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.eclipse.ui.texteditor.AbstractTextEditor;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** ee2e 設定の読み込みと構造の挿入 */
public class EE2EStructureTest {
	/**
	 * A fresh temporary folder for each test, deleted afterwards, holds useree2e/ for the
	 * user-file tests.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** The headless toolkit has no bundle: the base is a folder holding lib/ and useree2e/. */
	private static EE2EToolkit toolkit(final File base) {
		return new EE2EToolkit() {
			// toURI gives a trailing slash for an existing directory, so names resolved against
			// this URL land inside the folder.
			protected URL getBaseURL(AbstractUIPlugin usePlugin) throws MalformedURLException {
				return base.toURI().toURL();
			}
		};
	}

	/** the core module (the lib/ folder next to the sources) */
	private static final File CORE = new File("lib").isDirectory() ? new File(".") : new File("core");

	/** Records the caret doStructure places; needs no workbench. */
	private static class Editor extends AbstractTextEditor {
		/**
		 * null until doStructure or the iterator sets a selection.
		 */
		ITextSelection selection;

		public ISelectionProvider getSelectionProvider() {
			// A new provider on each call, but all of them write to and read from the same field.
			return new ISelectionProvider() {
				public void setSelection(ISelection s) {
					selection = (ITextSelection) s;
				}
				public ISelection getSelection() {
					return selection;
				}
				public void addSelectionChangedListener(ISelectionChangedListener l) {
				}
				public void removeSelectionChangedListener(ISelectionChangedListener l) {
				}
			};
		}

		/**
		 * Left empty so that revealing text needs no widget.
		 */
		public void selectAndReveal(int start, int length) {
		}
	}

	@Test
	public void requireAndRefsResolve() {
		EE2EToolkit toolkit = toolkit(CORE);
		EE2REe2e ant = toolkit.getEe2e("ant");
		assertEquals(2, ant.getIndent());
		// The tag's attribute ref names a defvar of the required xml file.
		EE2RDefvar tags = toolkit.getDefvar(toolkit.getStructureList(ant, "section"));
		// The first attribute of the tag target is name.
		assertEquals("name", toolkit.getAttribute(toolkit.getTag(tags, "target"), 0).getName());
		// <iteration require="xml"/> is replaced by xml's iterations.
		assertEquals("<list", ant.getIterationList().getIteration(0).getOpener());
		assertEquals(3, ant.getIterationList().getIterationCount());
	}

	@Test
	public void userCopyWinsAndReloadRereadsIt() throws IOException {
		File user = folder.newFolder("useree2e");
		// Only the user copy exists under this base folder.
		write(new File(user, "java.ee2e"), "<ee2e indent=\"3\"/>");
		EE2EToolkit toolkit = toolkit(folder.getRoot());
		assertEquals(3, toolkit.getEe2e("java").getIndent());
		write(new File(user, "java.ee2e"), "<ee2e indent=\"5\"/>");
		// The file has changed on disk, but the cached definition still gives 3.
		assertEquals(3, toolkit.getEe2e("java").getIndent());
		toolkit.clearEe2eMap();
		// After the cache is cleared, the file is read again and gives 5.
		assertEquals(5, toolkit.getEe2e("java").getIndent());
	}

	@Test
	public void enumerationRefTakesTheTagNames() throws IOException {
		File user = folder.newFolder("useree2e");
		// The tags defvar holds b, an unnamed tag and a; the enumeration ref takes their names.
		write(new File(user, "t.ee2e"), "<ee2e><defvar id=\"tags\"><tag name=\"b\"/><tag/><tag name=\"a\"/></defvar>"
				+ "<defvar id=\"e\"><enumeration ref=\"tags\"/></defvar></ee2e>");
		EE2EToolkit toolkit = toolkit(folder.getRoot());
		EE2REnumeration names = (EE2REnumeration) toolkit.getEe2e("t").getDefvar(1).getContent(0);
		// The names come out sorted as a then b, and the unnamed tag adds nothing.
		assertEquals("<enumeration ref=\"tags\"><env name=\"a\"></env><env name=\"b\"></env></enumeration>", names.makeTextDocument());
	}

	@Test
	public void structureWrapsRegion() throws Exception {
		EE2EToolkit toolkit = toolkit(CORE);
		EE2RStructureList list = toolkit.getStructureList(toolkit.getEe2e("xml"), "section");
		IDocument document = new Document("<doc>\nhello\n</doc>");
		Editor editor = new Editor();
		// A blank argument is left out.
		LinkedList args = new LinkedList(Arrays.asList(new String[] {"s1", ""}));
		// Offset 6 with length 5 selects hello, and s1 fills the id attribute.
		toolkit.doStructure(list, args, toolkit.getTag(toolkit.getDefvar(list), "section"),
				new EE2EIndentXML(2, false), editor, document, new TextSelection(document, 6, 5));
		String expected = "<doc>\n  <section id=\"s1\">\n    hello\n  </section>\n</doc>";
		assertEquals(expected, document.get());
		// The caret ends right after the wrapped text, at the end of hello.
		assertEquals(expected.indexOf("hello") + 5, editor.selection.getOffset());
		// Every line of a multi-line region is indented, and the end tag after it.
		document = new Document("<doc>\n<p>a</p>\n<p>b</p>\n<p>c</p>\n</doc>");
		toolkit.doStructure(list, new LinkedList(), toolkit.getTag(toolkit.getDefvar(list), "list"),
				new EE2EIndentXML(2, false), editor, document, new TextSelection(document, 6, 26));
		expected = "<doc>\n  <list>\n    <p>a</p>\n    <p>b</p>\n    <p>c</p>\n  </list>\n</doc>";
		assertEquals(expected, document.get());
		// The caret ends after the last wrapped line.
		assertEquals(expected.indexOf("<p>c</p>") + 8, editor.selection.getOffset());
		// sdoc keeps an empty line at column 0, so its lines are indented once they hold text.
		list = toolkit.getStructureList(toolkit.getEe2e("sdoc"), "section");
		document = new Document("<doc>\n<p>a</p>\n</doc>");
		toolkit.doStructure(list, new LinkedList(), toolkit.getTag(toolkit.getDefvar(list), "chapter"),
				new EE2EIndentXML(2, true), editor, document, new TextSelection(document, 6, 8));
		assertEquals("<doc>\n  <chapter>\n    <p>a</p>\n  </chapter>\n</doc>", document.get());
	}

	@Test
	public void iteratorExpandsInnermostOpenList() throws Exception {
		EE2EToolkit toolkit = toolkit(CORE);
		String text = "<list>\n  <item>a</item>\n  <ul><li>x</li></ul>\n  \n</list>";
		IDocument document = new Document(text);
		Editor editor = new Editor();
		// The caret is at the end of the blank line just above </list>.
		int caret = text.indexOf("\n</list>");
		new EE2EInsertIterator(toolkit.getEe2e("xml").getIterationList(), new EE2EIndentXML(2, false))
				.doBehavior(editor, document, new TextSelection(document, caret, 0));
		// The ul is already closed, so list is the innermost open list; an item goes on the blank
		// line, indented into list.
		String expected = "<list>\n  <item>a</item>\n  <ul><li>x</li></ul>\n  <item></item>\n</list>";
		assertEquals(expected, document.get());
		// The caret is left between <item> and </item>.
		assertEquals(expected.indexOf("</item>\n</list>"), editor.selection.getOffset());
	}

	private static void write(File file, String text) throws IOException {
		FileWriter writer = new FileWriter(file);
		writer.write(text);
		writer.close();
	}
}
