/*
 * A derivation resource whose label and tooltip come from the plugin's resource strings and whose
 * answer file opens in the operating system's external editor.
 */
package jp.quadevex.projects.ee2e.core.typeset;

import jp.quadevex.projects.ee2e.core.EE2EPlugin;

import org.eclipse.core.resources.IFile;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorRegistry;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.FileEditorInput;

public class EE2EDerivationResourceSystem extends EE2EDerivationResource {

    public EE2EDerivationResourceSystem(String derivationResource) {
        super(derivationResource);
    }


	public String getText() {
		// The "(&e)" suffix makes E the label's mnemonic key.
		return EE2EPlugin.getResourceString("action.typeset.derivation.system") + "(&e)";
	}

	public String getToolTipText() {
		return EE2EPlugin.getResourceString("action.typeset.derivation.system.tooltip");
	}


	protected void openEditor(IFile answerFile, IWorkbenchPage page) throws PartInitException {
		IEditorInput input = new FileEditorInput(answerFile);
		// The system external editor id asks the workbench to launch the program that the
		// operating system links to the file.
		page.openEditor(input, IEditorRegistry.SYSTEM_EXTERNAL_EDITOR_ID);
	}
}
