/*
 * Factory named "jsp" on EE2ECFXml, whose indenter wraps the XML one; it offers no tab formatting.
 */
package jp.quadevex.projects.ee2e.core.cf;

import jp.quadevex.projects.ee2e.core.editors.EE2EIndentBehavior;
import jp.quadevex.projects.ee2e.core.editors.EE2EIndentJsp;
import jp.quadevex.projects.ee2e.core.editors.EE2EIndentXML;

public class EE2ECFJsp extends EE2ECFXml {
    private EE2EIndentJsp jspb;

    public EE2ECFJsp() {
        jspb = null;
    }

    /**
     * 字下げ処理。 XMLの字下げ処理をもとに作成する。
     */
    @Override
    public EE2EIndentBehavior indentAction() {
        // Built once through the inherited createIndentXML, wrapped in EE2EIndentJsp, and reused
        // on later calls.
        if (jspb == null) {
            EE2EIndentXML ix = createIndentXML();
            jspb = new EE2EIndentJsp(ix);
        }

        return jspb;
    }

    /**
     * フォマット処理。 未定義。
     */
    @Override
    public EE2EIndentBehavior tabFormatAction() {
        return null;
    }

    @Override
    public String getFactoryName() {
        return "jsp";
    }
}
