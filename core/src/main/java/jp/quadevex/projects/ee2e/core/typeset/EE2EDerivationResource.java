/*
 * Opens the file that shares the edited file's folder and base name but carries the extension
 * given to the constructor. Only doAction is overridden, so the inherited doBehavior still checks
 * the editor input and reports a failure in an error dialog. The inherited openEditor picks the
 * editor for the file.
 */
package jp.quadevex.projects.ee2e.core.typeset;

import jp.quadevex.projects.ee2e.core.EE2EPlugin;
import jp.quadevex.projects.ee2e.core.indent.EE2EDocument;
import jp.quadevex.projects.ee2e.core.indent.EE2EIndentException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;

public class EE2EDerivationResource extends EE2EFileJump {
    private String derivationResource;
    public EE2EDerivationResource(String derivationResource) {
        this.derivationResource = derivationResource;
    }
    public String getText() {
        return EE2EPlugin.getResourceString("action.typeset.derivation") + "(&r)";
    }
    public String getToolTipText() {
        return EE2EPlugin.getResourceString("action.typeset.derivation.tooltip");
    }
    /**
     * Example: editing /ws/p/doc.tex with derivationResource "pdf" gives /ws/p/doc.pdf, since the
     * old extension is stripped before the new one is added. The selection and document are not
     * read.
     */
    protected void doAction(ITextSelection textSelection, IFileEditorInput fileInput, EE2EDocument document, IWorkbenchPage page) throws EE2EIndentException, PartInitException {
        IFile iFile = fileInput.getFile();
        IPath path = iFile.getLocation();
        path = path.removeFileExtension();
        IPath appendPath = path.addFileExtension(derivationResource);
        IWorkspace iWorkspace = ResourcesPlugin.getWorkspace();
        IWorkspaceRoot iWorkspaceRoot = iWorkspace.getRoot();
        // The result is null when the location lies outside every workspace project, so both null
        // and a file not on disk are reported as not found.
        IFile answerFile = iWorkspaceRoot.getFileForLocation(appendPath);
        if (null == answerFile || !answerFile.exists()) {
            throw new PartInitException("File not found (" + appendPath.toFile().toString() + ")");
        }
        openEditor(answerFile, page);
    }
}
