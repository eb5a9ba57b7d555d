/*
 * Factory named "tex"; all actions come from EE2ECFText unchanged.
 */
package jp.quadevex.projects.ee2e.core.cf;

public class EE2ECFTex extends EE2ECFText {

    public EE2ECFTex() {
    }

    public String getFactoryName() {
        return "tex";
    }
}
