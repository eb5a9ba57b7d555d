/*
 * Preference page that binds field editors for debug level, URL-jump host and port, country,
 * language and a compact flag to the plugin's preference store. Defaults are registered in one
 * static method, initializeStaticDefaults. The constructor calls it before the store is attached,
 * and checkStaticDefaults calls it again whenever the stored marker, country or language looks
 * unset.
 */
package jp.quadevex.projects.ee2e.core.preferences;

import jp.quadevex.projects.ee2e.core.EE2EDebug;
import jp.quadevex.projects.ee2e.core.EE2EPlugin;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.IntegerFieldEditor;
import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * eemacs2eclipse のプリファレンス設定用クラス。
 */
public class EE2EPreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {
	public EE2EPreferencePage() {
		// GRID lays out each field editor's label and control in columns.
		super(GRID);
		// Defaults are registered before the store is attached, so the editors created later show
		// them.
		initializeStaticDefaults();
		IPreferenceStore store = EE2EPlugin.getDefault().getPreferenceStore();
		setPreferenceStore(store);
		setDescription(EE2EPlugin.getResourceString("preference.menu"));
		EE2EDebug.printf(3, "EE2EPreferencePage#EE2EPreferencePage()");
	}
	public void initializeDefaults() {
		initializeStaticDefaults();
	}
	/**
	 * 設定値が未初期化の場合に既定値を設定する。
	 */
	public static final void checkStaticDefaults(IEditorPart part) {
		IPreferenceStore store = EE2EPlugin.getDefault().getPreferenceStore();
		// An IPreferenceStore returns 0 for an int key with no registered value, so a setFlag of 0
		// means initializeStaticDefaults has not run against this store.
		if ((store.getInt("setFlag") == 0) ||
		    (store.getString("contry"  ) == null) ||
		    (store.getString("contry"  ).equals("")) ||
		    (store.getString("language") == null) ||
		    (store.getString("language").equals("")))
		{
			initializeStaticDefaults();
		}
	}
	public static final void initializeStaticDefaults() {
		IPreferenceStore store = EE2EPlugin.getDefault().getPreferenceStore();
		// setDefault only changes the default values, so values the user has already stored are
		// kept; setFlag is set to 1 as the marker that checkStaticDefaults tests.
		store.setDefault("setFlag"             ,  1);
		store.setDefault("preference.debuglevel",  0);
		store.setDefault("preference.urljump.host", "localhost");
		store.setDefault("preference.urljump.number", 8080);
		// The country, language and compact defaults come from the plugin's resource strings
		// rather than fixed literals.
		store.setDefault("contry",   EE2EPlugin.getResourceString("contry"));
		store.setDefault("language", EE2EPlugin.getResourceString("language"));
		store.setDefault("preference.compact", EE2EPlugin.getResourceString("preference.compact"));
	}
	/**
	 * @see FieldEditorPreferencePage#createFieldEditors()
	 */
	public void createFieldEditors() {
		EE2EDebug.printf(3, "EE2EPreferencePage#createFieldEditors()");
		// Each editor's key matches a key given a default in initializeStaticDefaults, and the
		// order of the addField calls is the order of the rows on the page.
		addField(new IntegerFieldEditor("preference.debuglevel",   EE2EPlugin.getResourceString("preference.debuglevel"),    getFieldEditorParent()));
		addField(new StringFieldEditor( "preference.urljump.host", EE2EPlugin.getResourceString("preference.urljump.host"),  getFieldEditorParent()));
		addField(new IntegerFieldEditor("preference.urljump.number",EE2EPlugin.getResourceString("preference.urljump.number"),getFieldEditorParent()));
		addField(new StringFieldEditor( "contry",                  EE2EPlugin.getResourceString("contry.label"  ),           getFieldEditorParent()));
		addField(new StringFieldEditor( "language",                EE2EPlugin.getResourceString("language.label"),           getFieldEditorParent()));
		
		addField(new BooleanFieldEditor( "preference.compact", EE2EPlugin.getResourceString("preference.compact"),  getFieldEditorParent()));
	}
	/**
	 * @see IWorkbenchPreferencePage#init(IWorkbench)
	 */
	public void init(IWorkbench workbench) {
		// Only logs the call; the store is already attached in the constructor.
		EE2EDebug.printf(3, "EE2EPreferencePage#init()");
	}

}
