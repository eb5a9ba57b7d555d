/*
 * Supplies the Makefile variant of EE2ECF: isUseable picks files by name prefix or extension, and
 * indentAction lends a make-specific indent behaviour. Every other action getter returns null, so
 * those menu actions have no behaviour for these files.
 */
package jp.quadevex.projects.ee2e.core.cdt;

import jp.quadevex.projects.ee2e.core.EE2EDebug;
import jp.quadevex.projects.ee2e.core.cf.EE2ECF;
import jp.quadevex.projects.ee2e.core.cf.EE2ECFOtherDistributors;
import jp.quadevex.projects.ee2e.core.editors.EE2EIndentBehavior;
import jp.quadevex.projects.ee2e.core.editors.EE2EMenuBehavior;

/**
 * Makefileのコンテキスト（クラス）.
 * 
 */
public class EE2ECFMake extends EE2ECF implements EE2ECFOtherDistributors {
    /**
     * 各ファクトリークラスのタイプ名を返却する.
     * 
     * String getFactoryName()をオーバーライドする
     */
    public String getFactoryName() {
        return "make"; //$NON-NLS-1$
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
        EE2EDebug.printf(5, "EE2ECFMake#isUseable"); //$NON-NLS-1$
        // The prefix test is case-sensitive, so "Makefile" and "Makefile.am" match here while
        // "makefile" does not; only the ".mk" check below ignores case, on the text after the
        // first dot.
        if (fileName.indexOf("Makefile") == 0) { //$NON-NLS-1$
            return true;
        }
        int dotLoc = fileName.indexOf('.');
        if (dotLoc != -1) {
            String ext = fileName.substring(dotLoc + 1);
            if (ext.equalsIgnoreCase("mk")) { //$NON-NLS-1$
                return true;
            }
        }
        return false;
    }
    
    public EE2ECF getEE2ECF() {
        return this;
    }
    
    public EE2EIndentBehavior indentAction() {
        // Created on first use and then shared by every later call.
        if (indentBehavior == null) {
            indentBehavior = new EE2EIndentMake();
        }
        return indentBehavior;
    }
    private EE2EIndentMake indentBehavior;
    
    public EE2EIndentBehavior tabFormatAction() {
        return null;
    }
    
    public EE2EMenuBehavior commentRegion() {
        return null;
    }
    
    public EE2EMenuBehavior unCommentRegion() {
        return null;
    }
    
    public EE2EMenuBehavior urlJump() {
        return null;
    }
}
