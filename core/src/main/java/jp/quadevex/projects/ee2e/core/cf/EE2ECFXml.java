package jp.quadevex.projects.ee2e.core.cf;

import jp.quadevex.projects.ee2e.core.editors.EE2EIndentBehavior;
import jp.quadevex.projects.ee2e.core.editors.EE2EIndentXML;
import jp.quadevex.projects.ee2e.core.editors.EE2EIndentXMLFormat;

/**
 * The XML file type, and the base of the XML family (ant, ee2e, jsp, sdoc ...).
 */
public class EE2ECFXml extends EE2ECF {

    public String getFactoryName() {
        return "xml";
    }

    /**
     * 字下げ処理。
     */
    public EE2EIndentBehavior indentAction() {
        return createIndentXML();
    }

    /**
     * フォマット処理。 バッファ全体を字下げする。
     */
    public EE2EIndentBehavior tabFormatAction() {
        return new EE2EIndentXMLFormat(getSize());
    }

    /**
     * XMLの字下げ処理を作成する。
     */
    protected EE2EIndentXML createIndentXML() {
        // The width comes from getSize, so it is 4 when the type has no settings.
        return new EE2EIndentXML(getSize(), getEmptyLineStatus());
    }

    /**
     * 空行を字下げ 0 にするかどうか。
     */
    protected boolean getEmptyLineStatus() {
        // false keeps the computed indent on empty lines. A subclass returns true to make it 0.
        return false;
    }
}
