/*
 * Base of the per-file-type factories that hand out editor menu actions. Each subclass supplies a
 * factory name, and that name is the key for looking up its ee2e definition through EE2EToolkit.
 * The structure lists, iteration list, indent width and derivation value all come from that
 * definition, and when a definition or list is missing the matching action is null. The simpler
 * methods each return a new action object per call and can be overridden. Subclasses must also
 * supply indentAction and tabFormatAction, and factories compare by name.
 */
package jp.quadevex.projects.ee2e.core.cf;

import jp.quadevex.projects.ee2e.core.EE2EDebug;
import jp.quadevex.projects.ee2e.core.editors.EE2ECommentRegion;
import jp.quadevex.projects.ee2e.core.editors.EE2ECompleteMarkAmp;
import jp.quadevex.projects.ee2e.core.editors.EE2ECompleteMarkApos;
import jp.quadevex.projects.ee2e.core.editors.EE2ECompleteMarkLeft;
import jp.quadevex.projects.ee2e.core.editors.EE2ECompleteMarkNbsp;
import jp.quadevex.projects.ee2e.core.editors.EE2ECompleteMarkQuot;
import jp.quadevex.projects.ee2e.core.editors.EE2ECompleteMarkRight;
import jp.quadevex.projects.ee2e.core.editors.EE2EDependCompletent;
import jp.quadevex.projects.ee2e.core.editors.EE2EIndentBehavior;
import jp.quadevex.projects.ee2e.core.editors.EE2EInsertIterator;
import jp.quadevex.projects.ee2e.core.editors.EE2EMenuBehavior;
import jp.quadevex.projects.ee2e.core.editors.EE2ETabDestroyer;
import jp.quadevex.projects.ee2e.core.editors.EE2EToolkit;
import jp.quadevex.projects.ee2e.core.editors.EE2ETranslateBigRegion;
import jp.quadevex.projects.ee2e.core.editors.EE2ETranslateRegion;
import jp.quadevex.projects.ee2e.core.editors.EE2EUnCommentRegion;
import jp.quadevex.projects.ee2e.core.editors.EE2EUnTranslateRegion;
import jp.quadevex.projects.ee2e.core.relax.EE2REe2e;
import jp.quadevex.projects.ee2e.core.relax.EE2RIterationList;
import jp.quadevex.projects.ee2e.core.relax.EE2RStructureList;
import jp.quadevex.projects.ee2e.core.typeset.EE2EDerivationResource;
import jp.quadevex.projects.ee2e.core.typeset.EE2EDerivationResourceSystem;
import jp.quadevex.projects.ee2e.core.typeset.EE2EFileJump;
import jp.quadevex.projects.ee2e.core.typeset.EE2EPreview;

public abstract class EE2ECF implements Comparable {

    /**
     * Each subclass here returns a fixed lowercase name, which also selects the definition used by
     * the lookups below.
     */
    public abstract String getFactoryName();

    /**
     * ファクトリ名で比較する。
     *
     * @return 0:同じ種類。
     */
    @Override
    public int compareTo(Object arg) {
        // Any argument that is not an EE2ECF, null included, gives -1. Otherwise the order is that
        // of the factory names as strings, so two factories with the same name compare as 0.
        if (arg instanceof EE2ECF == false) {
            return -1;
        }

        EE2ECF ecf = (EE2ECF) arg;
        return this.getFactoryName().compareTo(ecf.getFactoryName());
    }

    /**
     * タブ破壊。 バッファのなかにあるタブスペースを空白文字に変換する。
     */
    public EE2EMenuBehavior tabDestroyAction() {
        // A fresh action object is returned on each call, here and in the other simple action
        // methods.
        return new EE2ETabDestroyer();
    }

    /**
     * Called by every structure and iteration action to get the indenter it passes on; the
     * subclasses here build it once and cache it.
     */
    public abstract EE2EIndentBehavior indentAction();

    /**
     * The subclasses in this package that define it return null.
     */
    public abstract EE2EIndentBehavior tabFormatAction();

    /**
     * 共通：選択領域を日本語変換。 選択範囲のテキストを変換して置き換える。
     */
    public EE2EMenuBehavior translateRegion() {
        return new EE2ETranslateRegion();
    }

    /**
     * 共通：更に大きな日本語変換。 選択範囲のテキストを変換して置き換える。
     */
    public EE2EMenuBehavior translateBigRegion() {
        return new EE2ETranslateBigRegion();
    }

    /**
     * 共通：日本語非変換。 選択範囲のテキストを変換して置き換える。
     */
    public EE2EMenuBehavior unTranslateRegion() {
        return new EE2EUnTranslateRegion();
    }

    /**
     * 指定された種類の構造リストから文書を挿入する処理を作成する。
     * 定義がなければ null を返す。
     */
    public final EE2EMenuBehavior eE2EFileInstance(String structureType, String mnemonic) {
        // The definition is found by factory name. A missing definition and a missing structure
        // list of the requested type both give null, which callers must handle.
        EE2REe2e ee2e = EE2EToolkit.get().getEe2e(this.getFactoryName());
        if (ee2e == null) {
            EE2EDebug.printf(1, "eE2EFileInstance/ee2e is null");
            return null;
        }

        EE2RStructureList list = EE2EToolkit.get().getStructureList(ee2e, structureType);
        if (list == null) {
            EE2EDebug.printf(3, "eE2EFileInstance/structureList is null(" + this.getFactoryName() + ")/" + structureType);
            return null;
        }

        // The subclass's indentAction indenter is passed along with the list and the mnemonic
        // letter.
        return new EE2EDependCompletent(list, indentAction(), mnemonic);
    }

    /**
     * 見出しの挿入。
     */
    public final EE2EMenuBehavior structureSection() {
        // The second argument is the command's mnemonic letter in the EE2E menu.
        return eE2EFileInstance("section", "s");
    }

    /**
     * Begin文書の挿入。
     */
    public final EE2EMenuBehavior structureBegin() {
        // Like structureSection, each structure type string here is looked up in the definition
        // and comes with its own mnemonic letter.
        return eE2EFileInstance("begin", "b");
    }

    /**
     * Learge文書の挿入。
     */
    public final EE2EMenuBehavior structureLearge() {
        return eE2EFileInstance("learge", "l");
    }

    /**
     * Big文書の挿入。
     */
    public final EE2EMenuBehavior structureBig() {
        return eE2EFileInstance("big", "!");
    }

    /**
     * Return文書の挿入。
     */
    public final EE2EMenuBehavior structureReturn() {
        return eE2EFileInstance("return", "n");
    }

    /**
     * ループ部分の展開。
     *
     */
    public final EE2EMenuBehavior insertIterator() {
        // Unlike the structure actions, the iteration list comes straight from the definition
        // rather than through EE2EToolkit; if either is absent the result is null.
        EE2REe2e ee2e = EE2EToolkit.get().getEe2e(this.getFactoryName());
        if (ee2e == null) {
            EE2EDebug.printf(1, "insertIterator/ee2e is null");
            return null;
        }

        //  リストの取得
        EE2RIterationList list = ee2e.getIterationList();
        if (list == null) {
            EE2EDebug.printf(3, "insertIterator/list is null(" + this.getFactoryName() + ")");
            return null;
        }

        return new EE2EInsertIterator(list, indentAction());
    }

    /**
     * 共通：字下げ幅の取得。定義がなければ 4。
     */
    protected int getSize() {
        // Read from the definition on each call, with no caching here; the 4 stays only when the
        // lookup finds nothing.
        int size = 4;
        EE2REe2e ee2e = EE2EToolkit.get().getEe2e(this.getFactoryName());
        if (ee2e == null) {
            EE2EDebug.printf(1, "eE2EFileInstance/ee2e is null");
        } else {
            size = ee2e.getIndent();
        }

        return size;
    }

    /**
     * 関連ファイルへの移動。
     *
     */
    public EE2EMenuBehavior fileJumpRegion() {
        return new EE2EFileJump();
    }

    /**
     * 共通：従属ファイルのバッファ表示。
     *
     * e2eで定義された derivation の値をもとに処理を作成する。定義がなければ null を返す。
     */
    public EE2EMenuBehavior derivationResource() {
        EE2REe2e ee2e = EE2EToolkit.get().getEe2e(this.getFactoryName());
        if (ee2e == null) {
            EE2EDebug.printf(1, "eE2EFileInstance/ee2e is null");
            return null;
        }

        // An empty or missing derivation value means there is no derived file, so no action is
        // made.
        String derivation = ee2e.getDerivation();
        if (derivation == null
                || derivation.equals("") == true) {
            return null;
        }

        return new EE2EDerivationResource(derivation);
    }

    /**
     * 共通：従属ファイルのファイル表示。
     *
     * e2eで定義された derivation の値をもとに処理を作成する。定義がなければ null を返す。
     */
    public EE2EMenuBehavior derivationResourceSystem() {
        EE2REe2e ee2e = EE2EToolkit.get().getEe2e(this.getFactoryName());
        if (ee2e == null) {
            EE2EDebug.printf(1, "eE2EFileInstance/ee2e is null");
            return null;
        }

        // Same checks as derivationResource; only the action class built from the value differs.
        String derivation = ee2e.getDerivation();
        if (derivation == null
                || derivation.equals("") == true) {
            return null;
        }

        return new EE2EDerivationResourceSystem(derivation);
    }

    /**
     * プレヴュ。
     */
    public EE2EMenuBehavior preview() {
        return new EE2EPreview();
    }

    /**
     * 共通：要コメントアウト領域のタグ化。 選択範囲のテキストを変換して置き換える。
     */
    public EE2EMenuBehavior commentRegion() {
        // Subclasses may override this and unCommentRegion; EE2ECFJava returns null for both.
        return new EE2ECommentRegion();
    }

    /**
     * 共通：コメントアウトの除去。 選択範囲のテキストを変換して置き換える。
     */
    public EE2EMenuBehavior unCommentRegion() {
        return new EE2EUnCommentRegion();
    }

    /**
     * 共通：入力補完。&gt;
     */
    public EE2EMenuBehavior completeMarkRight() {
        return new EE2ECompleteMarkRight();
    }

    /**
     * 共通：入力補完。&lt;
     */
    public EE2EMenuBehavior completeMarkLeft() {
        return new EE2ECompleteMarkLeft();
    }

    /**
     * 共通：入力補完。&amp;
     */
    public EE2EMenuBehavior completeMarkAmp() {
        return new EE2ECompleteMarkAmp();
    }

    /**
     * 共通：入力補完。&quot;
     */
    public EE2EMenuBehavior completeMarkQuot() {
        return new EE2ECompleteMarkQuot();
    }

    /**
     * 共通：入力補完。&apos;
     */
    public EE2EMenuBehavior completeMarkApos() {
        return new EE2ECompleteMarkApos();
    }

    /**
     * 共通：入力補完。&nbsp;
     */
    public EE2EMenuBehavior completeMarkNbsp() {
        // EE2ECFSdoc overrides this with a different completion action.
        return new EE2ECompleteMarkNbsp();
    }
}
