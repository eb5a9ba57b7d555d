/*
 * Menu action that inserts one structure from a structure list. Both of its dialogs are modal
 * shells laid out on a two-column grid. openButtons adds Cancel and OK, shows the shell and runs
 * the event loop until the shell is disposed, so each dialog call blocks. Each dialog's OK handler
 * writes its result into a one-element array before it closes the shell. On Cancel the array stays
 * null, and doBehavior treats that as an abort with only a debug line.
 */
package jp.quadevex.projects.ee2e.core.editors;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

import jp.quadevex.projects.ee2e.core.EE2EDebug;
import jp.quadevex.projects.ee2e.core.EE2EPlugin;
import jp.quadevex.projects.ee2e.core.relax.EE2RAttribute;
import jp.quadevex.projects.ee2e.core.relax.EE2RDefvar;
import jp.quadevex.projects.ee2e.core.relax.EE2RStructureList;
import jp.quadevex.projects.ee2e.core.relax.EE2RTag;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.texteditor.AbstractTextEditor;

/**
 * 構造の挿入
 * Offers the tags of the structure list's defvar, asks the chosen tag's attribute values and
 * inserts the list through EE2EToolkit.doStructure. A list without a defvar inserts at once.
 */
public class EE2EDependCompletent implements EE2EMenuBehavior {
	/**
	 * Held for the action's life, it supplies the type used in resource keys, the default tag, and
	 * the data passed to getDefvar and doStructure.
	 */
	private EE2RStructureList structureList;
	private EE2EIndentBehavior indentBehavior;
	private String mnemonic;

	/**
	 * コンストラクタ
	 * @param structureList  構造定義
	 * @param indentBehavior 字下げ処理
	 * @param mnemonic       メニューのニーモニック
	 */
	public EE2EDependCompletent(EE2RStructureList structureList, EE2EIndentBehavior indentBehavior, String mnemonic) {
		this.structureList = structureList;
		this.indentBehavior = indentBehavior;
		this.mnemonic = mnemonic;
	}

	/**
	 * メニュー
	 */
	public String getText() {
		// For type "foo" and mnemonic "s", this is the bundle string for "action.structure.foo"
		// (or that key itself) followed by "(&s)".
		return getLabel() + "(&" + mnemonic + ")";
	}

	/**
	 * ツールチップ
	 */
	public String getToolTipText() {
		return EE2EPlugin.getResourceString("action.structure." + structureList.getType() + ".tooltip");
	}

	/**
	 * 種類の名前
	 */
	private String getLabel() {
		return EE2EPlugin.getResourceString("action.structure." + structureList.getType());
	}

	/**
	 * 実行
	 * @param editor        アクティブエディタ
	 * @param document      アクティブドキュメント
	 * @param textSelection アクティブテキストセレクション
	 */
	public void doBehavior(AbstractTextEditor editor, IDocument document, ITextSelection textSelection) throws BadLocationException {
		EE2EToolkit toolkit = EE2EToolkit.get();
		EE2RDefvar defvar = toolkit.getDefvar(structureList);
		if (defvar == null) {
			//	選択肢なし：そのまま挿入
			toolkit.doStructure(structureList, null, null, indentBehavior, editor, document, textSelection);
			return;
		}
		// From here on the editor must not be null, because its shell parents both dialogs.
		Shell parent = editor.getSite().getShell();
		String tagName = openTagDialog(parent, toolkit.getTagSet(defvar));
		// Null also comes from pressing OK with no tag selected, and that case is handled the same
		// as Cancel.
		if (tagName == null) {
			EE2EDebug.printf(5, "structure canceled");
			return;
		}
		EE2RTag tag = toolkit.getTag(defvar, tagName);
		// A null tag, or one with no attributes, skips the second dialog and passes an empty
		// argument list; in the first case the tag given to doStructure is null.
		LinkedList argList = new LinkedList();
		if (tag != null && tag.getAttributeCount() > 0) {
			argList = openArgumentDialog(parent, tag);
			if (argList == null) {
				EE2EDebug.printf(5, "argument canceled");
				return;
			}
		}
		toolkit.doStructure(structureList, argList, tag, indentBehavior, editor, document, textSelection);
	}

	/**
	 * タグ選択ダイアログ。default を選択しておき、Return で決定する。
	 * @param parent シェル
	 * @param tags   タグ名の一覧(sort済)
	 * @return 選ばれたタグ名。Cancel なら null
	 */
	private String openTagDialog(Shell parent, Collection tags) {
		final Shell shell = new Shell(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		shell.setText(getLabel());
		shell.setLayout(new GridLayout(2, true));
		Label label = new Label(shell, SWT.LEFT);
		label.setText(getToolTipText());
		GridData grid = new GridData();
		grid.horizontalSpan = 2;
		label.setLayoutData(grid);
		final List list = new List(shell, SWT.SINGLE | SWT.BORDER | SWT.V_SCROLL);
		if (tags != null) {
			Iterator iterator = tags.iterator();
			while (iterator.hasNext()) {
				String name = (String) iterator.next();
				list.add(name);
				// Only a tag equal to the list's default is preselected. Without a match nothing
				// is selected, so OK needs a pick first.
				if (name.equals(structureList.getDefault())) {
					list.select(list.getItemCount() - 1);
				}
			}
		}
		grid = new GridData(GridData.FILL_BOTH);
		grid.horizontalSpan = 2;
		grid.heightHint = 160;
		list.setLayoutData(grid);
		// The anonymous handler cannot assign a local, so it writes into this array, which is read
		// after the event loop ends.
		final String[] answer = new String[1];
		final SelectionAdapter ok = new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Return may come both as the list's default selection and as the default button.
				if (shell.isDisposed()) {
					return;
				}
				if (list.getSelectionCount() > 0) {
					answer[0] = list.getSelection()[0];
				}
				shell.close();
			}
		};
		// A double-click or Return on a list item goes through the same OK handler.
		list.addSelectionListener(new SelectionAdapter() {
			public void widgetDefaultSelected(SelectionEvent e) {
				ok.widgetSelected(e);
			}
		});
		// Scrolls the preselected default into view.
		list.showSelection();
		openButtons(shell, ok, list);
		return answer[0];
	}

	/**
	 * 属性値入力ダイアログ
	 * @param parent シェル
	 * @param tag    選ばれたタグ
	 * @return 属性順の値。Cancel なら null
	 */
	private LinkedList openArgumentDialog(Shell parent, EE2RTag tag) {
		final Shell shell = new Shell(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		shell.setText(getLabel() + " " + tag.getName());
		shell.setLayout(new GridLayout(2, true));
		final Text[] texts = new Text[tag.getAttributeCount()];
		for (int i = 0; i < texts.length; i++) {
			EE2RAttribute attribute = EE2EToolkit.get().getAttribute(tag, i);
			Label label = new Label(shell, SWT.LEFT);
			// An attribute with no name gets an empty label, but its field is still shown.
			label.setText(attribute == null || attribute.getName() == null ? "" : attribute.getName());
			texts[i] = new Text(shell, SWT.SINGLE | SWT.BORDER);
			GridData grid = new GridData(GridData.FILL_HORIZONTAL);
			grid.widthHint = 200;
			texts[i].setLayoutData(grid);
		}
		final LinkedList[] answer = new LinkedList[1];
		final SelectionAdapter ok = new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				if (shell.isDisposed()) {
					return;
				}
				// Values are collected in attribute order exactly as typed, so a field left
				// untouched gives an empty string.
				answer[0] = new LinkedList();
				for (int i = 0; i < texts.length; i++) {
					answer[0].add(texts[i].getText());
				}
				shell.close();
			}
		};
		// texts[0] exists because doBehavior opens this dialog only for a tag with at least one
		// attribute.
		openButtons(shell, ok, texts[0]);
		return answer[0];
	}

	/**
	 * Cancel と OK を付けて開き、閉じるまで待つ
	 * @param shell ダイアログ
	 * @param ok    OK の処理
	 * @param focus 最初に入力を受ける部品
	 */
	private void openButtons(final Shell shell, SelectionAdapter ok, Control focus) {
		// Because they are added after the content, Cancel and OK fill the grid's last row, with
		// Cancel on the left.
		Button cancelButton = new Button(shell, SWT.PUSH);
		cancelButton.setText("Cancel"); //$NON-NLS-1$
		cancelButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		cancelButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				shell.close();
			}
		});
		Button okButton = new Button(shell, SWT.PUSH);
		okButton.setText("OK"); //$NON-NLS-1$
		okButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		okButton.addSelectionListener(ok);
		// As the default button, OK is pressed when Return is typed in a text field.
		shell.setDefaultButton(okButton);
		shell.pack();
		shell.open();
		focus.setFocus();
		// Control returns to the dialog method only after the shell is disposed, either by close
		// from a handler or by the window's close box.
		Display display = shell.getDisplay();
		// Like EE2ESharpDialog, the dialog runs its own event loop until the shell is closed.
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
	}
}
