/*
 * Factory named "pl"; all actions come from EE2ECFText unchanged.
 */
package jp.quadevex.projects.ee2e.core.cf;

public class EE2ECFPerl extends EE2ECFText {

    public EE2ECFPerl() {
    }

    public String getFactoryName() {
        return "pl";
    }
}
