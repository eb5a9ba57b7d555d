/*
 * Base for new-file wizards. init looks up a template list in the bundle's lib/template.xml by the
 * subclass's key and index, addPages builds the one file-creation page with that list's name and
 * extension, and the page's initial contents are the list's template files joined in order.
 * performFinish creates the file and opens it in an editor. init must run before addPages, because
 * the page reads templateURL and templateList, which init sets. If the lookup fails or finds
 * nothing, templateList stays null, the page keeps its default title and extension, and the new
 * file starts empty.
 */
package jp.quadevex.projects.ee2e.core.wizards;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.ParserConfigurationException;

import jp.quadevex.projects.ee2e.core.EE2EDebug;
import jp.quadevex.projects.ee2e.core.EE2EPlugin;
import jp.quadevex.projects.ee2e.core.relax.EE2REe2e;
import jp.quadevex.projects.ee2e.core.relax.EE2RTemplateList;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.dialogs.WizardNewFileCreationPage;
import org.eclipse.ui.ide.IDE;
import org.xml.sax.SAXException;

/**
 * 新規ファイル作成Wizardの基底。
 * The subclass names a target key and an index; the templateList of lib/template.xml with that
 * type and index gives the new file's extension and content.
 */
public abstract class EE2EAbstractNewWizard extends Wizard implements INewWizard {
	//	テンプレート一覧 (bundle root 基準)
	public static final String TEMPLATE_FILE = "lib/template.xml";
	/**
	 * Kept from init so that performFinish can find the active page to open the new file in.
	 */
	private IWorkbench workbench;
	/**
	 * Given to the page as its initial choice of container.
	 */
	private IStructuredSelection selection;
	/**
	 * Created in addPages; performFinish calls createNewFile on it, so addPages must have run
	 * first.
	 */
	private WizardNewFileCreationPage page;
	//	テンプレート一覧の URL と選ばれたテンプレート
	private URL templateURL;
	/**
	 * Stays null if no list matches or reading the template list fails.
	 */
	private EE2RTemplateList templateList;

	/**
	 * テンプレートのキー
	 */
	public abstract String getTargetKey();
	/**
	 * キーの中のテンプレートのインデックス
	 */
	public abstract int getTargetIndex();

	/**
	 * 初期化
	 */
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		this.workbench = workbench;
		this.selection = selection;
		setWindowTitle(EE2EPlugin.getResourceString("wizard.new.title"));
		// getEntry resolves the path against the bundle root and returns null if the bundle has no
		// such entry.
		templateURL = EE2EPlugin.getDefault().getBundle().getEntry(TEMPLATE_FILE);
		try {
			// Any failure while reading or parsing is caught and only logged at level 1, so the
			// wizard still opens, just without a template.
			templateList = getTemplateList(templateURL, getTargetKey(), getTargetIndex());
		} catch (Exception e) {
			EE2EDebug.printf(1, "EE2EAbstractNewWizard#init() " + TEMPLATE_FILE + " e=" + e);
		}
		EE2EDebug.printf(3, "EE2EAbstractNewWizard#init() key=" + getTargetKey() + " index=" + getTargetIndex() + " found=" + (templateList != null));
	}

	/**
	 * ページ追加: フォルダとファイル名を尋ねる (空の名前・既存の名前は Eclipse のページが拒む)
	 */
	public void addPages() {
		page = new WizardNewFileCreationPage("EE2ENewFilePage", selection) {
			// The page calls this when it creates the file; an IOException while reading a
			// template gives null instead of aborting the creation.
			protected InputStream getInitialContents() {
				try {
					return new ByteArrayInputStream(getContents(templateURL, templateList));
				} catch (IOException e) {
					EE2EDebug.printf(1, "EE2EAbstractNewWizard#getInitialContents() e=" + e);
					return null;
				}
			}
		};
		// Without a matching list, no extension is set, so the page accepts any extension.
		if (templateList != null) {
			page.setTitle(templateList.getName());
			page.setFileExtension(templateList.getExtention());
		}
		page.setDescription(EE2EPlugin.getResourceString("wizard.new.description"));
		addPage(page);
	}

	/**
	 * 完了: ファイルを作り、プラグインが登録したエディタで開く
	 */
	public boolean performFinish() {
		// createNewFile returns null when the file could not be created, and returning false keeps
		// the wizard open.
		IFile file = page.createNewFile();
		if (file == null) {
			return false;
		}
		try {
			// A failure to open the editor is only logged: the file already exists, so finishing
			// still counts as done.
			IDE.openEditor(workbench.getActiveWorkbenchWindow().getActivePage(), file);
		} catch (PartInitException e) {
			EE2EDebug.printf(1, "EE2EAbstractNewWizard#performFinish() e=" + e.getMessage());
		}
		return true;
	}

	/**
	 * テンプレート一覧から type と index の一致する templateList を返す。無ければ null。
	 * @param url テンプレート一覧 (lib/template.xml)
	 */
	public static EE2RTemplateList getTemplateList(URL url, String key, int index) throws IOException, SAXException, ParserConfigurationException {
		EE2RTemplateList[] lists = new EE2REe2e(url).getTemplateList();
		for (int i = 0; i < lists.length; i++) {
			// The index is compared as text, so 1 matches only an index attribute of exactly "1",
			// not "01". The first list in document order with both type and index equal wins.
			if (key.equals(lists[i].getType()) && String.valueOf(index).equals(lists[i].getIndex())) {
				return lists[i];
			}
		}
		// null when nothing matches, e.g. key xi with index 2 in the tests.
		return null;
	}

	/**
	 * templateList の template が名指すファイル (一覧からの相対) を順に繋げた内容を返す。
	 */
	public static byte[] getContents(URL url, EE2RTemplateList list) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A null list adds nothing, and the result is then an empty array.
		for (int i = 0; list != null && i < list.getTemplateCount(); i++) {
			// Each template name is resolved relative to the list file's URL, so the name a.jsp
			// next to lib/template.xml opens lib/a.jsp.
			InputStream in = new URL(url, list.getTemplate(i).getName()).openStream();
			try {
				byte[] buf = new byte[4096];
				// read returns -1 at end of stream; for a blocking stream a 4096-byte buffer
				// always gets at least one byte before that.
				for (int n; (n = in.read(buf)) > 0; ) {
					out.write(buf, 0, n);
				}
			} finally {
				// finally closes each stream even when a read fails, before the exception reaches
				// the caller.
				in.close();
			}
		}
		return out.toByteArray();
	}
}
