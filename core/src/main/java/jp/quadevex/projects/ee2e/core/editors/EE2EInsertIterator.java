package jp.quadevex.projects.ee2e.core.editors;

import jp.quadevex.projects.ee2e.core.EE2EDebug;
import jp.quadevex.projects.ee2e.core.EE2EPlugin;
import jp.quadevex.projects.ee2e.core.relax.EE2RIteration;
import jp.quadevex.projects.ee2e.core.relax.EE2RIterationList;
import jp.quadevex.projects.ee2e.core.relax.EE2RStructureList;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.ui.texteditor.AbstractTextEditor;

/**
 * ループ部分の展開
 * Finds the iteration whose opener is still open before the caret and inserts its structures
 * there, as a structure list without keyword or arguments.
 */
public class EE2EInsertIterator implements EE2EMenuBehavior {
	/**
	 * Set once; iterationList supplies the opener, closer and structure of each iteration.
	 */
	private EE2RIterationList iterationList;
	private EE2EIndentBehavior indentBehavior;

	/**
	 * コンストラクタ
	 * @param iterationList  ee2e の iterationList
	 * @param indentBehavior 字下げ処理
	 */
	public EE2EInsertIterator(EE2RIterationList iterationList, EE2EIndentBehavior indentBehavior) {
		this.iterationList = iterationList;
		this.indentBehavior = indentBehavior;
	}

	/**
	 * メニュー
	 */
	public String getText() {
		return EE2EPlugin.getResourceString("action.iterator") + "(&o)";
	}

	/**
	 * ツールチップ
	 */
	public String getToolTipText() {
		return EE2EPlugin.getResourceString("action.iterator.tooltip");
	}

	/**
	 * 実行
	 * @param editor        アクティブエディタ
	 * @param document      アクティブドキュメント
	 * @param textSelection アクティブテキストセレクション
	 */
	public void doBehavior(AbstractTextEditor editor, IDocument document, ITextSelection textSelection) throws BadLocationException {
		// Only text before the selection start is searched, so text after the caret never closes
		// an opener.
		EE2RIteration iteration = getOpenIteration(document.get(0, textSelection.getOffset()));
		if (iteration == null) {
			EE2EDebug.printf(3, "iteration not found");
			return;
		}
		// The iteration's structures go through doStructure as a list of their own; with no tag
		// and no default, a keyword structure writes nothing.
		EE2RStructureList structureList = new EE2RStructureList();
		structureList.setStructure(iteration.getStructure());
		EE2EToolkit.get().doStructure(structureList, null, null, indentBehavior, editor, document, textSelection);
	}

	/**
	 * キャレット前で開いている iteration
	 * @param before キャレットより前のテキスト
	 * @return 開始文字列が最も近い iteration。なければ null
	 */
	protected EE2RIteration getOpenIteration(String before) {
		EE2RIteration found = null;
		int foundOffset = -1;
		for (int i = 0; i < iterationList.getIterationCount(); i++) {
			EE2RIteration iteration = iterationList.getIteration(i);
			int offset = getOpenOffset(before, iteration.getOpener(), iteration.getCloser());
			// Strictly greater: the nearest opener wins, a tie keeps the earlier iteration, and -1
			// never wins.
			if (offset > foundOffset) {
				found = iteration;
				foundOffset = offset;
			}
		}
		return found;
	}

	/**
	 * 閉じていない開始文字列の位置
	 * @return 位置。なければ -1
	 */
	protected int getOpenOffset(String before, String opener, String closer) {
		// An empty opener would match at every position, so it never counts as open.
		if (opener == null || opener.equals("")) {
			return -1;
		}
		// Walks back from the caret; each closer met hides one opener before it, so in
		// "<ul><ul></ul>" the first "<ul" is the open one.
		int depth = 0;
		int pos = before.length();
		while (true) {
			int open = before.lastIndexOf(opener, pos - 1);
			int close = -1;
			// Without a closer nothing hides an opener, so the last opener before the caret is the
			// open one.
			if (closer != null && ! closer.equals("")) {
				close = before.lastIndexOf(closer, pos - 1);
			}
			if (open < 0) {
				return -1;
			}
			// A closer after the nearest opener ends an inner pair, and the search resumes before
			// that closer.
			if (close > open) {
				depth++;
				pos = close;
			} else if (depth == 0) {
				// No unmatched closer is left after this opener, so it is the open one.
				return open;
			} else {
				depth--;
				pos = open;
			}
		}
	}
}
