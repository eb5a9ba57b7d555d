/*
 * Maps a file name to a shared EE2ECF. Registered extra distributors are asked first, in order;
 * next the lower-cased extension is looked up in a fixed table; anything else falls back to
 * EE2ECFText. Factories are built by reflection and cached per class in the one EE2EGetFactory
 * that get() makes on first use, until clearInstance() empties the cache.
 */
package jp.quadevex.projects.ee2e.core.cf;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import jp.quadevex.projects.ee2e.core.EE2EDebug;

/**
 * ファクトリの取得。
 * Hands out the EE2ECF for a file name: one instance per factory, reused until clearInstance().
 */
public class EE2EGetFactory {
	private static EE2EGetFactory factory;
	//	拡張子 → ファクトリクラス
	private static final Map CLASSES = new HashMap();
	static {
		// Extensions are kept in lower case. "el" and "lisp" share a class, as do "mib" and
		// "snmp", so each pair shares one cached instance.
		CLASSES.put("xml", EE2ECFXml.class);
		CLASSES.put("ant", EE2ECFAnt.class);
		CLASSES.put("ee2e", EE2ECFEe2e.class);
		CLASSES.put("jsp", EE2ECFJsp.class);
		CLASSES.put("sdoc", EE2ECFSdoc.class);
		CLASSES.put("sev", EE2ECFSev.class);
		CLASSES.put("dtd", EE2ECFDtd.class);
		CLASSES.put("jnlp", EE2ECFJnlp.class);
		CLASSES.put("rlx", EE2ECFRlx.class);
		CLASSES.put("scof", EE2ECFScof.class);
		CLASSES.put("java", EE2ECFJava.class);
		CLASSES.put("tex", EE2ECFTex.class);
		CLASSES.put("bat", EE2ECFBat.class);
		CLASSES.put("pl", EE2ECFPerl.class);
		CLASSES.put("rb", EE2ECFRuby.class);
		CLASSES.put("el", EE2ECFLisp.class);
		CLASSES.put("lisp", EE2ECFLisp.class);
		CLASSES.put("mib", EE2ECFSnmp.class);
		CLASSES.put("snmp", EE2ECFSnmp.class);
	}
	//	作成済みのファクトリ(クラス → インスタンス)
	private Map instances = new HashMap();
	//	追加の配布者
	private List distributors = new LinkedList();

	public static EE2EGetFactory get() {
		if (factory == null) {
			factory = new EE2EGetFactory();
		}
		return factory;
	}

	/**
	 * 追加の配布者を登録する。先に登録したものも残る。
	 */
	public void setEE2ECFOtherDistributors(EE2ECFOtherDistributors distributor) {
		for (int i = 0; i < distributors.size(); i++) {
			// A distributor whose class is already registered is dropped, so the first one of each
			// class stays.
			if (distributors.get(i).getClass() == distributor.getClass()) {
				return;
			}
		}
		distributors.add(distributor);
	}

	/**
	 * ファイル名からファクトリを取得する。
	 * @param fileName ファイル名
	 */
	public EE2ECF getEE2ECF(String fileName) {
		for (int i = 0; i < distributors.size(); i++) {
			EE2ECFOtherDistributors distributor = (EE2ECFOtherDistributors) distributors.get(i);
			if (distributor.isUseable(fileName)) {
				// The distributor's own factory object only names a class; the cached instance of
				// that class is what gets returned.
				return getInstance(distributor.getEE2ECF().getClass());
			}
		}
		int dotLoc = fileName.lastIndexOf('.');
		// No dot, or an unknown extension, selects text: "Makefile" and "a.tar.gz" (extension
		// "gz") both get EE2ECFText.
		Class cls = (dotLoc < 0) ? null : (Class) CLASSES.get(fileName.substring(dotLoc + 1).toLowerCase());
		return getInstance(cls == null ? EE2ECFText.class : cls);
	}

	private EE2ECF getInstance(Class cls) {
		EE2ECF ecf = (EE2ECF) instances.get(cls);
		if (ecf == null) {
			try {
				ecf = (EE2ECF) cls.getDeclaredConstructor().newInstance();
			} catch (Exception e) {
				// On failure nothing is cached, so a later call tries again.
				EE2EDebug.printf(1, "getInstance " + cls + " e=" + e);
				return null;
			}
			instances.put(cls, ecf);
		}
		return ecf;
	}

	/**
	 * 作成済みのファクトリを破棄する。
	 */
	public void clearInstance() {
		instances.clear();
	}
}
