/*
 * A name test paired with a getter that supplies an EE2ECF factory.
 */
package jp.quadevex.projects.ee2e.core.cf;

public interface EE2ECFOtherDistributors {

    public boolean isUseable(String name);

    public EE2ECF getEE2ECF();
}
