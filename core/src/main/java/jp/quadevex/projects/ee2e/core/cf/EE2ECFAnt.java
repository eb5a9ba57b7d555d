/*
 * Factory named "ant"; all actions come from EE2ECFXml unchanged.
 */
package jp.quadevex.projects.ee2e.core.cf;

public class EE2ECFAnt extends EE2ECFXml {

    public String getFactoryName() {
        return "ant";
    }
}
