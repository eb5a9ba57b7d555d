/*
 * Resolves the selected text against a parent folder to a workspace file, just as the file jump
 * does, but calls openEditor with false.
 */
package jp.quadevex.projects.ee2e.core.scratch;

import java.io.File;

import org.eclipse.core.resources.IFile;
import org.eclipse.ui.PartInitException;

public class EE2EFileSystemJumpAction extends EE2EConsoleAction {

	protected void actionStart(String selectString, File parent) throws PartInitException {
		IFile file = getReasonedFile().getFile(selectString, parent);
		openEditor(file, false);
	}
}
