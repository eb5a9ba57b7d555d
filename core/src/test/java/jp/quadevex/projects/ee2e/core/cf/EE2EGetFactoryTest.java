/*
 * Tests how the factory picks a type from a file name: registered distributors are asked before
 * extension rules, and a chosen instance is reused until clearInstance.
 */
package jp.quadevex.projects.ee2e.core.cf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import jp.quadevex.projects.ee2e.core.cdt.EE2ECFC;
import jp.quadevex.projects.ee2e.core.cdt.EE2ECFMake;

import org.junit.Test;

/**
 * ファイル名からのファクトリ選択。
 */
public class EE2EGetFactoryTest {
	@Test
	public void choosesByDistributorThenExtensionAndReusesUntilCleared() {
		EE2EGetFactory factory = new EE2EGetFactory();
		factory.setEE2ECFOtherDistributors(new EE2ECFMake());
		factory.setEE2ECFOtherDistributors(new EE2ECFC());
		// Makefile has no extension, so only the make distributor can claim it.
		assertEquals("make", factory.getEE2ECF("Makefile").getFactoryName());
		assertEquals("c", factory.getEE2ECF("m.c").getFactoryName());
		assertEquals("lisp", factory.getEE2ECF("f.el").getFactoryName());
		assertEquals("text", factory.getEE2ECF("g.ttl").getFactoryName());
		EE2ECF xml = factory.getEE2ECF("a.xml");
		// A second .xml name gets back the very same instance.
		assertSame(xml, factory.getEE2ECF("b.xml"));
		factory.clearInstance();
		assertNotSame(xml, factory.getEE2ECF("a.xml"));
	}
}
