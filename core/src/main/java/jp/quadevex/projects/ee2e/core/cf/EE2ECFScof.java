/*
 * Factory named "scof"; all actions come from EE2ECFXml unchanged.
 */
package jp.quadevex.projects.ee2e.core.cf;

public class EE2ECFScof extends EE2ECFXml {

    public EE2ECFScof() {
    }

    public String getFactoryName() {
        return "scof";
    }
}
