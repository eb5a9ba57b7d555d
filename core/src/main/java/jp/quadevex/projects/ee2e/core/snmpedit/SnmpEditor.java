/*
 * A text editor set up with SnmpConfiguration over a TtlColorProvider that it owns. It disposes
 * the provider before its own disposal.
 */
package jp.quadevex.projects.ee2e.core.snmpedit;

import jp.quadevex.projects.ee2e.core.ttledit.TtlColorProvider;

import org.eclipse.ui.editors.text.TextEditor;

public class SnmpEditor extends TextEditor {
	private TtlColorProvider provider = new TtlColorProvider();

	public SnmpEditor() {
		setSourceViewerConfiguration(new SnmpConfiguration(provider));
	}

	public void dispose() {
		provider.dispose();
		super.dispose();
	}
}
