/*
 * Configures the inherited wizard with key "xi" and index 1, so the index is what separates it
 * from the other "xi" wizard.
 */
package jp.quadevex.projects.ee2e.core.wizards.contrib;

import jp.quadevex.projects.ee2e.core.wizards.EE2EAbstractNewWizard;

public class EE2EWizardXiPdf extends EE2EAbstractNewWizard {
	public String getTargetKey() {return "xi"; }
	public int getTargetIndex() { return 1; }
}
