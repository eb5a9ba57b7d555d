/*
 * Configures the inherited wizard by supplying the key "ant" and target index 0.
 */
package jp.quadevex.projects.ee2e.core.wizards.contrib;

import jp.quadevex.projects.ee2e.core.wizards.EE2EAbstractNewWizard;

public class EE2EWizardAnt extends EE2EAbstractNewWizard {
	public String getTargetKey() {return "ant"; }
	public int getTargetIndex() { return 0; }
}
