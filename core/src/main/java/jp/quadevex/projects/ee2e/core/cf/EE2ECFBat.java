/*
 * Factory named "bat"; all actions come from EE2ECFText unchanged.
 */
package jp.quadevex.projects.ee2e.core.cf;

public class EE2ECFBat extends EE2ECFText {

    public EE2ECFBat() {
    }

    public String getFactoryName() {
        return "bat";
    }
}
