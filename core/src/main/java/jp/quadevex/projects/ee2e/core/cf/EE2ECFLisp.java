/*
 * Factory named "lisp" with a Lisp indenter and no tab formatting.
 */
package jp.quadevex.projects.ee2e.core.cf;

import jp.quadevex.projects.ee2e.core.editors.EE2EIndentBehavior;
import jp.quadevex.projects.ee2e.core.editors.EE2EIndentLisp;

public class EE2ECFLisp extends EE2ECF {

    /**
     * Cache for indentAction. It is public, so a value set from outside before the first call is
     * returned instead of a new indenter.
     */
    public EE2EIndentBehavior indentAction;

    public EE2ECFLisp() {
    }

    @Override
    public String getFactoryName() {
        return "lisp";
    }

    /**
     * 字下げ処理。
     */
    @Override
    public EE2EIndentBehavior indentAction() {
        if (indentAction == null) {
            // No width is passed here, unlike the Java and SNMP indenters.
            indentAction = new EE2EIndentLisp();
        }
        return indentAction;
    }

    /**
     * フォマット処理。 未定義。
     */
    @Override
    public EE2EIndentBehavior tabFormatAction() {
        return null;
    }
}
