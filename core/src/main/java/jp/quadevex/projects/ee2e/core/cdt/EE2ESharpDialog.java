/*
 * Shows a modal picker for one defined name and records the choice for the caller. open builds the
 * shell, fills a read-only combo from the given collection, and runs its own event loop until the
 * shell is closed. The listeners store the result in fields, which the caller reads through
 * getTarget and getIsIfOrElse after open returns. A null target means nothing should be changed.
 */
package jp.quadevex.projects.ee2e.core.cdt;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collection;
import java.util.Iterator;

import jp.quadevex.projects.ee2e.core.EE2EDebug;
import jp.quadevex.projects.ee2e.core.EE2EPlugin;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * #delete文の指定をするダイアログ.
 * 
 */
public class EE2ESharpDialog extends Dialog {
    /**
     * コンストラクタ.
     * 
     * @param parent シェル
     */
    public EE2ESharpDialog(Shell parent) {
        super(parent);
    }
    /**
     * @param parent
     * @param style
     */
    public EE2ESharpDialog(Shell parent, int style) {
        super(parent, style);
    }
    /**
     * 選択ダイアログ.
     * 
     * @param collection defineされている変数名の配列(sort済)
     */
    public void open(Collection collection) {
        Shell parent = getParent();
        // Closing this shell from the title bar skips both listeners, leaving target as it was,
        // which is null on a fresh instance.
        shell = new Shell(parent, SWT.DIALOG_TRIM | SWT.SYSTEM_MODAL);
        shell.setText(EE2EPlugin.getResourceString("action.c.sharp")); //$NON-NLS-1$
        shell.setToolTipText(EE2EPlugin
            .getResourceString("action.c.sharp.tooltip")); //$NON-NLS-1$
        Image image = null;
        // The icon is optional: a malformed URL is ignored and the dialog opens without one.
        try {
            URL prefix = EE2EPlugin.getDefault().getBundle().getEntry("icons/"); //$NON-NLS-1$
            ImageDescriptor imageDescriptor = ImageDescriptor.createFromURL(new URL(
                                                                                    prefix,
                                                                                    "ee2e.gif")); //$NON-NLS-1$
            image = imageDescriptor.createImage();
            shell.setImage(image);
        } catch (MalformedURLException e) {
        }
        // セルレイアウトのサイズ設定.
        GridLayout layout = new GridLayout();
        layout.numColumns = 2;
        shell.setLayout(layout);
        // 黄色ヒントを追加する.
        Label label = new Label(shell, SWT.LEFT);
        // The hint label repeats the tooltip text and spans both grid columns.
        label.setText(shell.getToolTipText());
        GridData grid = new GridData();
        grid.horizontalSpan = 2;
        label.setLayoutData(grid);
        // ドロップダウンメニュー(テーブル)を追加する.
        combo = new Combo(shell, SWT.READ_ONLY);
        // Every element must be a String or the cast fails; items keep the collection's iteration
        // order, which is sorted for the TreeSet that EE2ESharpFormat passes.
        Iterator iterator = collection.iterator();
        while(iterator.hasNext()) {
            combo.add((String) iterator.next());
        }
        // ドロップダウンメニューの位置を明示化する.
        grid = new GridData();
        grid.horizontalSpan = 2;
        grid.verticalAlignment = GridData.FILL;
        combo.setLayoutData(grid);
        //	「meta if delete」ボタンを追加する.
        ifButton = new Button(shell, SWT.RADIO);
        ifButton.setText("#if delete"); //$NON-NLS-1$
        // The two radio buttons share the shell, so selecting one clears the other; "#if delete"
        // starts selected, so OK pressed without touching them makes isIfOrElse true.
        ifButton.setSelection(true);
        grid = new GridData();
        ifButton.setLayoutData(grid);
        Button elseButton = new Button(shell, SWT.RADIO);
        elseButton.setText("#ifndef delete"); //$NON-NLS-1$
        elseButton.setSelection(false);
        grid = new GridData();
        elseButton.setLayoutData(grid);
        // 「キャンセル」ボタンを追加する.
        Button cancelButton = new Button(shell, SWT.PUSH);
        cancelButton.setText("Cancel"); //$NON-NLS-1$
        cancelButton.addSelectionListener(cancelListener);
        grid = new GridData();
        cancelButton.setLayoutData(grid);
        // 「OK」ボタンを追加する.
        Button okButton = new Button(shell, SWT.PUSH);
        okButton.setText("OK"); //$NON-NLS-1$
        okButton.addSelectionListener(okListener);
        grid = new GridData();
        okButton.setLayoutData(grid);
        // Fixed width of 380 pixels, with the height the layout needs at that width.
        shell.setSize(380, shell.computeSize(380, SWT.DEFAULT).y);
        shell.open();
        Display display = parent.getDisplay();
        // Blocks here, dispatching events, until a listener closes and so disposes the shell.
        while(!shell.isDisposed()) {
            if (!display.readAndDispatch()) {
                display.sleep();
            }
        }
        // 閉じたシェルのアイコンを解放する.
        if (image != null) {
            // The image is released only after the shell is gone, since the shell used it as its
            // icon.
            image.dispose();
        }
    }
    /**
     * ユーザが選択した文字列を取得する.
     * 
     * 
     * @return 選択された文字列
     */
    public String getTarget() {
        return target;
    }
    /**
     * ユーザが「#if delete」をラジオボタンを選択している.
     * 
     * @return true-> #if <文字> \n　それ以外の文字 -> #else
     *         false-> #else \n　それ以外の文字 -> #if <文字>
     */
    public boolean getIsIfOrElse() {
        return isIfOrElse;
    }
    /**
     * OK reads the radio state first, then the combo; with no item chosen, target is null and the
     * caller makes no change.
     */
    protected SelectionListener okListener = new SelectionListener() {
        public void widgetSelected(SelectionEvent e) {
            EE2EDebug.printf(10, "okListener"); //$NON-NLS-1$
            isIfOrElse = ifButton.getSelection();
            int index = combo.getSelectionIndex();
            if (index >= 0) {
                String[] targets = combo.getItems();
                String answer = targets[index];
                EE2EDebug.printf(10, "target=" + answer); //$NON-NLS-1$
                target = answer;
            } else {
                target = null;
            }
            shell.close();
        }
        public void widgetDefaultSelected(SelectionEvent e) {
        }
    };
    /**
     * Cancel only clears the target and leaves isIfOrElse untouched.
     */
    protected SelectionListener cancelListener = new SelectionListener() {
        public void widgetSelected(SelectionEvent e) {
            EE2EDebug.printf(10, "cancelListener"); //$NON-NLS-1$
            target = null;
            shell.close();
        }
        public void widgetDefaultSelected(SelectionEvent e) {
        }
    };
    /**
     * These defaults are what the caller sees if the shell is closed without pressing a button.
     */
    private boolean isIfOrElse = true;
    private String target = null;
    private Button ifButton;
    private Combo combo;
    private Shell shell;
}
