package jp.quadevex.projects.ee2e.core.snmpedit;

import jp.quadevex.projects.ee2e.core.ttledit.TtlColorProvider;

import org.eclipse.jface.text.source.SourceViewerConfiguration;
import org.eclipse.ui.editors.text.TextEditor;

public class SnmpEditor extends TextEditor {
	/**
	 * The provider is owned by this editor and is freed in dispose.
	 */
	private TtlColorProvider provider = new TtlColorProvider();

	public SnmpEditor() {
		SourceViewerConfiguration configuration = new SnmpConfiguration(provider);
		setSourceViewerConfiguration(configuration);
	}

	public void dispose() {
		// Colours are released before the base editor is torn down.
		provider.dispose();
		super.dispose();
	}
}
