package jp.quadevex.projects.ee2e.core;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * EE2E プラグイン本体。
 * The plug-in's activator: gives the shared instance and the strings of its resource bundle.
 */
public class EE2EPlugin extends AbstractUIPlugin {
	//	共有インスタンス
	private static EE2EPlugin plugin;
	//	リソースバンドル
	private static ResourceBundle resourceBundle;

	/**
	 * コンストラクタ
	 */
	public EE2EPlugin() {
		super();
		// The static field lets getDefault() reach the instance from anywhere until stop() clears
		// it.
		plugin = this;
	}

	/**
	 * 停止
	 */
	public void stop(BundleContext context) throws Exception {
		super.stop(context);
		// From here on getDefault() returns null, which EE2EDebug.printf checks before reading
		// preferences.
		plugin = null;
	}

	/**
	 * 共有インスタンスを返す。
	 */
	public static EE2EPlugin getDefault() {
		return plugin;
	}

	/**
	 * リソースバンドルから文字列を返す。見つからなければ key そのもの。
	 */
	public static String getResourceString(String key) {
		ResourceBundle bundle = getResourceBundle();
		try {
			return (bundle != null) ? bundle.getString(key) : key;
		} catch (MissingResourceException e) {
			return key;
		}
	}

	/**
	 * リソースバンドルを返す。
	 */
	public static ResourceBundle getResourceBundle() {
		try {
			if (resourceBundle == null) {
				// The bundle is loaded lazily. A missing bundle leaves the field null, so loading
				// is tried again on the next call.
				resourceBundle = ResourceBundle.getBundle("jp.quadevex.projects.ee2e.core.EE2EPluginResources");
			}
		} catch (MissingResourceException x) {
			resourceBundle = null;
		}
		return resourceBundle;
	}
}
