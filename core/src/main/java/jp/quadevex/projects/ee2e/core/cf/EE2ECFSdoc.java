/*
 * Factory named "sdoc" on EE2ECFXml. It swaps the &nbsp; completion for EE2ECompleteMark160 and
 * reports true from getEmptyLineStatus.
 */
package jp.quadevex.projects.ee2e.core.cf;

import jp.quadevex.projects.ee2e.core.editors.EE2ECompleteMark160;
import jp.quadevex.projects.ee2e.core.editors.EE2EMenuBehavior;

public class EE2ECFSdoc extends EE2ECFXml {

    public EE2ECFSdoc() {
    }

    public String getFactoryName() {
        return "sdoc";
    }

    /**
     * 共通：入力補完。&nbsp;
     */
    public EE2EMenuBehavior completeMarkNbsp() {
        // Replaces the action the base class returns for this completion.
        return new EE2ECompleteMark160();
    }

    /**
     * タブキーを押せば空白を探し出す。空白がなければ字下げ、空白があればそこに跳ぶ。
     */
    protected boolean getEmptyLineStatus() {
        return true;
    }
}
