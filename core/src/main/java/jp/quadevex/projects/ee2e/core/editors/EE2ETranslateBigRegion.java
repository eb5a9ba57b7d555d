package jp.quadevex.projects.ee2e.core.editors;

import jp.quadevex.projects.ee2e.core.EE2EPlugin;

/**
 * Same escaping as the parent class, but double quotes are also turned into &quot;.
 */
public class EE2ETranslateBigRegion extends EE2ETranslateRegion{
	public String getText() {
		return EE2EPlugin.getResourceString("action.translateBigR");
	}
	public String getToolTipText() {
		return EE2EPlugin.getResourceString("action.translateBigR.tooltip");
	}
	public boolean isDouble(){
		return true;
	}
}
