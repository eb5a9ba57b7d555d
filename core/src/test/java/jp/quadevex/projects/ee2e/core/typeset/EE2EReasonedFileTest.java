/*
 * Tests how a file name is cut out of selected text: the workspace lookup is overridden to record
 * the name asked for, and there is no current file.
 */
package jp.quadevex.projects.ee2e.core.typeset;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.eclipse.core.resources.IFile;
import org.eclipse.ui.IFileEditorInput;
import org.junit.Test;

/**
 * 選択文字列からのファイル名の取り出し（ワークスペースを引く前まで）。
 */
public class EE2EReasonedFileTest {
	/** getFile が select から探しに行く名前（現在のファイルなし） */
	private static String nameOf(String select) throws Exception {
		final String[] asked = new String[1];
		new EE2EReasonedFile() {
			protected IFile getFileReal(String name, File parent) {
				asked[0] = name;
				// Returning null ends the lookup here; only the requested name matters.
				return null;
			}
			protected IFileEditorInput getIFileEditorInput() {
				return null;
			}
		}.getFile(select, new File("/ws/p"));
		return asked[0];
	}

	@Test
	public void nameIsCutFromAttributeText() throws Exception {
		assertEquals("sub/b.xml", nameOf("href=\"sub/b.xml\">"));
		// The name ends at the space, and the src= prefix is dropped.
		assertEquals("c:/x/y.txt", nameOf("src=c:/x/y.txt ;z"));
		// Leading digits do not make a name a line number.
		assertEquals("2024report.txt", nameOf("2024report.txt"));
	}
}
