/*
 * Configures the shared new-file wizard for makefiles by returning the "make" type key and
 * starting on the first page, index 0.
 */
package jp.quadevex.projects.ee2e.core.cdt;

import jp.quadevex.projects.ee2e.core.wizards.EE2EAbstractNewWizard;

/**
 * メイクファイル作成Wizard.
 * 
 */
public class EE2EWizardMake extends EE2EAbstractNewWizard {
    /**
     * ファイルマネージャのタイプ名(EE2EFileManager.getTypeKey())をします.
     * 
     * @return ファイルマネージャのタイプ名
     */
    public String getTargetKey() {
        return "make";
    }
    /**
     * 初期対象のWizardページを返却する(0,1,2,3...).
     * 
     * @return Wizardページリストのインデックス
     */
    public int getTargetIndex() {
        return 0;
    }
}
