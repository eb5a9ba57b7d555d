/*
 * A scratch view that differs from its base only in its title.
 */
package jp.quadevex.projects.ee2e.core.scratch;

public class EE2EScratch2View extends EE2EScratchView {


    protected String getScratchTitle() {
    	return "*scratch<2>*";
    }

}
