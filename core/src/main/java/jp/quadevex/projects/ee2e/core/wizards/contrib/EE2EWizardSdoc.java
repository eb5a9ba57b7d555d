/*
 * Configures the inherited wizard by supplying the key "sdoc" and target index 0.
 */
package jp.quadevex.projects.ee2e.core.wizards.contrib;

import jp.quadevex.projects.ee2e.core.wizards.EE2EAbstractNewWizard;

public class EE2EWizardSdoc extends EE2EAbstractNewWizard {
	public String getTargetKey() {return "sdoc"; }
	public int getTargetIndex() { return 0; }
}
