/*
 * Adapts the shared EE2ECF factory to C and C++ sources. isUseable accepts a file by its
 * extension, and getEE2ECF hands back this same object. The action getters supply the indent,
 * tab-format and two menu behaviours the editor uses for such files. The indent behaviour is built
 * once and reused, the other actions are created fresh on each call, and URL jumping has no
 * behaviour.
 */
package jp.quadevex.projects.ee2e.core.cdt;

import jp.quadevex.projects.ee2e.core.EE2EDebug;
import jp.quadevex.projects.ee2e.core.cf.EE2ECF;
import jp.quadevex.projects.ee2e.core.cf.EE2ECFOtherDistributors;
import jp.quadevex.projects.ee2e.core.editors.EE2EIndentBehavior;
import jp.quadevex.projects.ee2e.core.editors.EE2EIndentJava;
import jp.quadevex.projects.ee2e.core.editors.EE2EMenuBehavior;

/**
 * C/C++のコンテキスト（クラス）.
 * 
 */
public class EE2ECFC extends EE2ECF implements EE2ECFOtherDistributors {
    /**
     * 各ファクトリークラスのタイプ名を返却する.
     * 
     * String getFactoryName()をオーバーライドする
     */
    public String getFactoryName() {
        return "c"; //$NON-NLS-1$
    }
    /**
     * 使用可能なファクトリにするか?.
     * 
     * boolean isUseable(String)をオーバーライドする
     * 
     * @param fileName ファイル名
     * @return true 使用可能
     */
    public boolean isUseable(String fileName) {
        EE2EDebug.printf(5, "EE2ECFC#isUseable"); //$NON-NLS-1$
        // The extension is everything after the first dot and is compared ignoring case, so
        // "Main.CPP" is accepted but "a.tar.c" gives "tar.c" and is refused; a name with no dot is
        // always refused.
        int dotLoc = fileName.indexOf('.');
        if (dotLoc != -1) {
            String ext = fileName.substring(dotLoc + 1);
            if (ext.equalsIgnoreCase("c") //$NON-NLS-1$
                    || ext.equalsIgnoreCase("cc") //$NON-NLS-1$
                    || ext.equalsIgnoreCase("cpp") //$NON-NLS-1$
                    || ext.equalsIgnoreCase("cxx") //$NON-NLS-1$
                    || ext.equalsIgnoreCase("h") //$NON-NLS-1$
                    || ext.equalsIgnoreCase("c2") //$NON-NLS-1$
                    || ext.equalsIgnoreCase("ih") //$NON-NLS-1$
                    || ext.equalsIgnoreCase("hh") //$NON-NLS-1$
                    || ext.equalsIgnoreCase("ic")) { //$NON-NLS-1$
                return true;
            }
        }
        return false;
    }
    
    public EE2ECF getEE2ECF() {
        return this;
    }
    
    public EE2EIndentBehavior indentAction() {
        // Built on the first call with the size getSize() returns at that moment; every later call
        // returns the same object.
        if (indentBehavior == null) {
            indentBehavior = new EE2EIndentJava(getSize());
        }
        return indentBehavior;
    }
    private EE2EIndentJava indentBehavior;
    
    public EE2EIndentBehavior tabFormatAction() {
        return new EE2EIndentCppFormat(getSize());
    }
    
    public EE2EMenuBehavior commentRegion() {
        return new EE2ESharpFormat();
    }
    
    public EE2EMenuBehavior unCommentRegion() {
        return new EE2ECppMiniFormat();
    }
    
    public EE2EMenuBehavior urlJump() {
        return null;
    }
}
