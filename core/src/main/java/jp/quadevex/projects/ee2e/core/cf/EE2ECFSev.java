/*
 * Factory named "sev"; all actions come from EE2ECFXml unchanged.
 */
package jp.quadevex.projects.ee2e.core.cf;

public class EE2ECFSev extends EE2ECFXml {

    public EE2ECFSev() {
    }

    public String getFactoryName() {
        return "sev";
    }
}
