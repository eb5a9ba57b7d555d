/*
 * Factory named "rb"; all actions come from EE2ECFText unchanged.
 */
package jp.quadevex.projects.ee2e.core.cf;

public class EE2ECFRuby extends EE2ECFText {

    public EE2ECFRuby() {
    }

    public String getFactoryName() {
        return "rb";
    }
}
