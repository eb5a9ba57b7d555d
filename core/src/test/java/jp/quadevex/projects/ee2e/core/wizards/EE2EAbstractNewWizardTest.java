/*
 * Tests the static template lookup against the module's lib/template.xml, read from the working
 * directory, so no running workbench is needed.
 */
package jp.quadevex.projects.ee2e.core.wizards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.URL;

import jp.quadevex.projects.ee2e.core.relax.EE2RTemplateList;

import org.junit.Test;

/**
 * テンプレート選択 (キーとインデックス) のテスト
 */
public class EE2EAbstractNewWizardTest {
	/** 13 の Wizard のキーとインデックスがそれぞれ拡張子と内容を得る; xi は 0 と 1 で別のもの */
	@Test
	public void choosesTemplateByKeyAndIndex() throws Exception {
		// A relative path, so the test must run with the module folder as its working directory.
		URL url = new File("lib/template.xml").toURI().toURL();
		String[] keys = { "jsp", "rlx", "rb", "tex", "xi", "xi", "perl", "ant", "xhtml", "sdoc", "jnlp", "el", "make" };
		// indexes pairs up with keys by position; xi appears twice, at 0 and at 1.
		int[] indexes = { 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0 };
		for (int i = 0; i < keys.length; i++) {
			EE2RTemplateList list = EE2EAbstractNewWizard.getTemplateList(url, keys[i], indexes[i]);
			assertNotNull(keys[i], list);
			assertTrue(list.getExtention().length() > 0);
			assertTrue(EE2EAbstractNewWizard.getContents(url, list).length > 0);
		}
		// Index 0 of xi gives an XHTML template and index 1 an XSL-FO one, told apart by the
		// namespace and the root element.
		assertTrue(new String(EE2EAbstractNewWizard.getContents(url, EE2EAbstractNewWizard.getTemplateList(url, "xi", 0)), "UTF-8").contains("http://www.w3.org/1999/xhtml"));
		assertTrue(new String(EE2EAbstractNewWizard.getContents(url, EE2EAbstractNewWizard.getTemplateList(url, "xi", 1)), "UTF-8").contains("<fo:root"));
		assertEquals("mk", EE2EAbstractNewWizard.getTemplateList(url, "make", 0).getExtention());
		// xi has no index 2, so the lookup gives null.
		assertNull(EE2EAbstractNewWizard.getTemplateList(url, "xi", 2));
	}
}
