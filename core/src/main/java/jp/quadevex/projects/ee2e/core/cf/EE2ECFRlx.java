/*
 * Factory named "rlx"; all actions come from EE2ECFXml unchanged.
 */
package jp.quadevex.projects.ee2e.core.cf;

public class EE2ECFRlx extends EE2ECFXml {

    public EE2ECFRlx() {
    }

    public String getFactoryName() {
        return "rlx";
    }
}
