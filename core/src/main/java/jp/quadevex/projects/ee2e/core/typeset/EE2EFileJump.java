/*
 * Opens the file named by the selected text, or by the token around the caret when nothing is
 * selected. The file is resolved by EE2EReasonedFile against the edited file's folder. doBehavior
 * is the fixed entry point: it wraps the document, finds the active page, requires a file-backed
 * editor and then calls doAction. Subclasses override doAction and reuse openEditor. A
 * PartInitException from either becomes an error dialog. An EE2EIndentException is rethrown as a
 * BadLocationException.
 */
package jp.quadevex.projects.ee2e.core.typeset;

import jp.quadevex.projects.ee2e.core.EE2EDebug;
import jp.quadevex.projects.ee2e.core.EE2EPlugin;
import jp.quadevex.projects.ee2e.core.editors.EE2EEclipseDocument;
import jp.quadevex.projects.ee2e.core.editors.EE2EMenuBehavior;
import jp.quadevex.projects.ee2e.core.indent.EE2EDocument;
import jp.quadevex.projects.ee2e.core.indent.EE2EIndentException;
import jp.quadevex.projects.ee2e.core.indent.EE2ELispBase;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.ui.IEditorDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.WorkbenchMessages;
import org.eclipse.ui.internal.dialogs.DialogUtil;
import org.eclipse.ui.internal.registry.EditorRegistry;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.ui.texteditor.AbstractTextEditor;

public class EE2EFileJump implements EE2EMenuBehavior {
    public String getText() {
        return EE2EPlugin.getResourceString("action.filejump") + "(&g)";
    }
    public String getToolTipText() {
        return EE2EPlugin.getResourceString("action.filejump.tooltip");
    }
    /**
     * Final, so every subclass gets the same input check and error handling, and changes only the
     * target chosen in doAction.
     */
    public final void doBehavior(AbstractTextEditor editor, IDocument document, ITextSelection textSelection) throws BadLocationException {
        EE2EDocument eDocument = new EE2EEclipseDocument(document);
        IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
        IWorkbenchPage page = window.getActivePage();
        if (null == page) {
            EE2EDebug.printf(1, "page not found");
        }
        try {
            IEditorInput editorInput = editor.getEditorInput();
            if (!(editorInput instanceof IFileEditorInput)) {
                throw new PartInitException("Invalid Input: Must be IFileEditorInput");
            }
            IFileEditorInput fileInput = (IFileEditorInput)editorInput;
            // Any PartInitException thrown here, including the invalid-input one above, ends in
            // the dialog below rather than reaching the caller.
            doAction(textSelection, fileInput, eDocument, page);
        } catch (EE2EIndentException e1) {
            throw new BadLocationException(e1.getMessage());
        } catch (PartInitException e) {
            DialogUtil.openError(page.getWorkbenchWindow().getShell(),
                    WorkbenchMessages.OpenNewWindowMenu_dialogTitle,
                    e.getMessage(), e);
        }
    }
    /**
     * Takes the selection as the name when it is non-empty. It is not trimmed or checked against
     * NG_CHARACTERS.
     */
    protected void doAction(ITextSelection textSelection, IFileEditorInput fileInput, EE2EDocument document, IWorkbenchPage page) throws EE2EIndentException, PartInitException {
        String selectString = textSelection.getText();
        if (null == selectString || selectString.equals("")) {
            int offset = textSelection.getOffset();
            int back = EE2ELispBase.get().findCharsBackward(offset, NG_CHARACTERS, document);
            // The token is bounded by the characters in NG_CHARACTERS on both sides.
            int forward = EE2ELispBase.get().findCharsForward(offset, NG_CHARACTERS, document, document.getLength() - 1);
            // Clamps forward to the document's end so the extracted range stays inside the document.
            if (document.getLength() < forward) {
                forward = document.getLength();
            }
            // Moves the start one past the delimiter found backward so it is not part of the name.
            // Example, if both searches return delimiter offsets: with '{' at 6 and '}' at 12,
            // back becomes 7 and the length 12 - 7 = 5 covers only the characters between them. A
            // back of 0 is left unchanged.
            if (0 < back && back < forward) {
                back += 1;
            }
            try {
                // Document failures are recast as PartInitException so the offsets show in the
                // error dialog.
                selectString = document.get(back, forward - back);
            } catch (EE2EIndentException e) {
                throw new PartInitException("Bad location! offset=" + offset
                        + " back=" + back
                        + " forward=" + forward
                );
            }
            // Empty when the caret sits between two adjacent delimiters.
            if (null == selectString || selectString.equals("")) {
                throw new PartInitException("Not region!");
            }
        }
        IFile iFile = fileInput.getFile();
        IContainer container = iFile.getParent();
        IPath path = container.getLocation();
        EE2EReasonedFile reasonedFile = new EE2EReasonedFile();
        // The search starts from the folder on disk that holds the edited file, not from the
        // workspace root.
        IFile answerFile = reasonedFile.getFile(selectString, path.toFile());
        openEditor(answerFile, page);
    }
    /**
     * Looks up the default editor by file name only, so a file's content type does not affect the
     * choice.
     */
    protected void openEditor(IFile answerFile, IWorkbenchPage page) throws PartInitException {
        EditorRegistry registry = (EditorRegistry)PlatformUI.getWorkbench().getEditorRegistry();
        IEditorDescriptor descriptor = registry.getDefaultEditor(answerFile.getName());
        // With no default editor for the name, Eclipse chooses as it does itself: a registered
        // editor, else the system's program, else the text editor.
        if (null == descriptor) {
            IDE.openEditor(page, answerFile, true);
            return;
        }
        IEditorInput input = new FileEditorInput(answerFile);
        // Opens the registry's default editor by its id.
        page.openEditor(input, descriptor.getId());
    }
    /**
     * Tab and line breaks end a token but a plain space does not, so a name containing spaces is
     * taken whole.
     */
    private static final String NG_CHARACTERS = "\t\r\n;\"'`\\<>[]{}()@&=";
}
