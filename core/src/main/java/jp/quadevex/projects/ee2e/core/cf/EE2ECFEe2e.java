/*
 * Factory named "ee2e" on EE2ECFXml; the constructor and getFactoryName only add debug output at
 * levels 5 and 10.
 */
package jp.quadevex.projects.ee2e.core.cf;

import jp.quadevex.projects.ee2e.core.EE2EDebug;

public class EE2ECFEe2e extends EE2ECFXml {

    public EE2ECFEe2e() {
        EE2EDebug.printf(5,
                "EE2ECFEe2e getName!");
    }

    public String getFactoryName() {
        EE2EDebug.printf(10,
                "EE2ECFEe2e getFactoryName!");
        return "ee2e";
    }
}
