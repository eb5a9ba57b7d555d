/*
 * Factory named "dtd"; all actions come from EE2ECFXml unchanged.
 */
package jp.quadevex.projects.ee2e.core.cf;

public class EE2ECFDtd extends EE2ECFXml {

    public EE2ECFDtd() {
    }

    public String getFactoryName() {
        return "dtd";
    }
}
