/*
 * A text editor set up with TtlConfiguration over its own color provider, which it disposes when
 * the editor is disposed.
 */
package jp.quadevex.projects.ee2e.core.ttledit;

import org.eclipse.ui.editors.text.TextEditor;

public class TtlEditor extends TextEditor {
	private TtlColorProvider provider = new TtlColorProvider();

	public TtlEditor() {
		setSourceViewerConfiguration(new TtlConfiguration(provider));
	}

	public void dispose() {
		provider.dispose();
		super.dispose();
	}
}
