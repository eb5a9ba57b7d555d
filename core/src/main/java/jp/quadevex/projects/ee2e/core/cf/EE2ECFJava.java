/*
 * Factory named "java" with its own Java indenter. It offers no tab formatting and turns off the
 * comment and uncomment actions by returning null for them.
 */
package jp.quadevex.projects.ee2e.core.cf;

import jp.quadevex.projects.ee2e.core.EE2EDebug;
import jp.quadevex.projects.ee2e.core.editors.EE2EIndentBehavior;
import jp.quadevex.projects.ee2e.core.editors.EE2EIndentJava;
import jp.quadevex.projects.ee2e.core.editors.EE2EMenuBehavior;
import jp.quadevex.projects.ee2e.core.editors.EE2EToolkit;
import jp.quadevex.projects.ee2e.core.relax.EE2REe2e;

public class EE2ECFJava extends EE2ECF {
    private EE2EIndentJava jb;

    public EE2ECFJava() {
        jb = null;
    }

    @Override
    public String getFactoryName() {
        return "java";
    }

    /**
     * 字下げ処理。 初回に定義の字下げ幅で作成する。
     */
    public EE2EIndentBehavior indentAction() {
        // Built once on the first call with the definition's indent width, or 4 without a
        // definition, and reused afterwards, so the width is read only on that first call.
        if (jb == null) {
            int size = 4;
            EE2REe2e ee2e = EE2EToolkit.get().getEe2e(this.getFactoryName());
            if (ee2e == null) {
                EE2EDebug.printf(1,
                        "eE2EFileInstance/ee2e is null");
            } else {
                size = ee2e.getIndent();
            }

            jb = new EE2EIndentJava(size);
        }

        return jb;
    }

    /**
     * フォマット処理。 未定義。
     */
    public EE2EIndentBehavior tabFormatAction() {
        return null;
    }

    public EE2EMenuBehavior commentRegion() {
        //  未定義
        return null;
    }

    public EE2EMenuBehavior unCommentRegion() {
        //  未定義
        return null;
    }
}
