package jp.quadevex.projects.ee2e.core.ttledit;

import org.eclipse.jface.text.source.SourceViewerConfiguration;
import org.eclipse.ui.editors.text.TextEditor;

public class TtlEditor extends TextEditor {
	private TtlColorProvider provider = new TtlColorProvider();

	public TtlEditor() {
		SourceViewerConfiguration configuration = new TtlConfiguration(provider);
		setSourceViewerConfiguration(configuration);
	}

	public void dispose() {
		// Colours are released before the base editor is torn down.
		provider.dispose();
		super.dispose();
	}
}
