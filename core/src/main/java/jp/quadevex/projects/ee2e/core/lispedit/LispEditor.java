/*
 * Text editor for Lisp source that owns a color provider shared with its viewer configuration and
 * disposes it together with the editor.
 */
package jp.quadevex.projects.ee2e.core.lispedit;

import jp.quadevex.projects.ee2e.core.ttledit.TtlColorProvider;

import org.eclipse.ui.editors.text.TextEditor;

public class LispEditor extends TextEditor {
	private TtlColorProvider provider = new TtlColorProvider();
	public LispEditor() {
		super();
		setSourceViewerConfiguration(new LispConfiguration(provider));
	}
	public void dispose() {
		provider.dispose();
		super.dispose();
	}
}
