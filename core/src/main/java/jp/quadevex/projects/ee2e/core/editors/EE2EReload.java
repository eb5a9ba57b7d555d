/*
 * Action whose run clears the toolkit's map and then the factory's instances; label and tooltip
 * come from resource strings, the label gaining an "&r" mnemonic.
 */
package jp.quadevex.projects.ee2e.core.editors;

import jp.quadevex.projects.ee2e.core.EE2EPlugin;
import jp.quadevex.projects.ee2e.core.cf.EE2EGetFactory;

import org.eclipse.jface.action.Action;

/**
 * LISP再読み込み(キャッシュクリアなど)
 */
public class EE2EReload extends Action {
	
	/**
	 * コンストラクタ
	 */
	public EE2EReload() {
		setText(EE2EPlugin.getResourceString("action.setup") + "(&r)");
		setToolTipText(EE2EPlugin.getResourceString("action.setup.tooltip"));
	}
	
	/**
	 * 実行
	 */
	public void run() {
		// マップを初期化する
		EE2EToolkit.get().clearEe2eMap();
		// ワークインスタンス初期化
		EE2EGetFactory.get().clearInstance();
	}
}
