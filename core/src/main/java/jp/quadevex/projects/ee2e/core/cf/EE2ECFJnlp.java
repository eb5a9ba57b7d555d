/*
 * Factory named "jnlp"; all actions come from EE2ECFXml unchanged.
 */
package jp.quadevex.projects.ee2e.core.cf;

public class EE2ECFJnlp extends EE2ECFXml {

    public EE2ECFJnlp() {
    }

    public String getFactoryName() {
        return "jnlp";
    }
}
