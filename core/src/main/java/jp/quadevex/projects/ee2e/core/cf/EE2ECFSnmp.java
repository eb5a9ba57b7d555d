/*
 * Factory named "snmp" with an SNMP indenter and no tab formatting.
 */
package jp.quadevex.projects.ee2e.core.cf;

import jp.quadevex.projects.ee2e.core.editors.EE2EIndentBehavior;
import jp.quadevex.projects.ee2e.core.editors.EE2EIndentSnmp;

public class EE2ECFSnmp extends EE2ECF {

    public EE2EIndentBehavior indentAction;

    public EE2ECFSnmp() {
    }

    public String getFactoryName() {
        return "snmp";
    }

    /**
     * 字下げ処理。 初回に定義の字下げ幅で作成する。
     */
    public EE2EIndentBehavior indentAction() {
        if (indentAction == null) {
            // Created once using getSize, which gives the definition's indent width or 4, and
            // cached in the public field, which outside code can also set.
            indentAction = new EE2EIndentSnmp(getSize());
        }
        return indentAction;
    }

    /**
     * フォマット処理。 未定義。
     */
    public EE2EIndentBehavior tabFormatAction() {
        return null;
    }
}
