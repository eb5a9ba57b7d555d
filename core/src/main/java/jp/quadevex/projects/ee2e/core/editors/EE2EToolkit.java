/*
 * Shared helper for the ee2e editors: it loads .ee2e definition files into cached model objects
 * and writes structure templates into a text document. getEe2e finds a file by name, parses it,
 * loads the files it requires recursively, registers its defvars by id in a map shared across
 * every loaded file, then expands the references in its defvars and iterations in place. The
 * lookup methods (getStructureList, getDefvar, getTag, getAttribute) read those resolved models
 * and the shared map, so they only see files already loaded through getEe2e. doStructure takes a
 * chosen structure list and writes its pieces at the selection, with pushString doing the inserts.
 */
package jp.quadevex.projects.ee2e.core.editors;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import javax.xml.parsers.ParserConfigurationException;

import jp.quadevex.projects.ee2e.core.EE2EDebug;
import jp.quadevex.projects.ee2e.core.EE2EPlugin;
import jp.quadevex.projects.ee2e.core.relax.EE2RAttribute;
import jp.quadevex.projects.ee2e.core.relax.EE2RDefvar;
import jp.quadevex.projects.ee2e.core.relax.EE2REe2e;
import jp.quadevex.projects.ee2e.core.relax.EE2REnumeration;
import jp.quadevex.projects.ee2e.core.relax.EE2REnv;
import jp.quadevex.projects.ee2e.core.relax.EE2RIteration;
import jp.quadevex.projects.ee2e.core.relax.EE2RIterationList;
import jp.quadevex.projects.ee2e.core.relax.EE2RStructure;
import jp.quadevex.projects.ee2e.core.relax.EE2RStructureList;
import jp.quadevex.projects.ee2e.core.relax.EE2RTag;
import jp.quadevex.projects.ee2e.core.relax.IEE2RDefvarChoice;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.jface.text.Position;
import org.eclipse.jface.text.TextSelection;
import org.eclipse.ui.internal.util.BundleUtility;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.eclipse.ui.texteditor.AbstractTextEditor;
import org.osgi.framework.Bundle;
import org.xml.sax.SAXException;

public class EE2EToolkit {
	/**
	 * Structure type names that doStructure dispatches on; NO_TYPE, a null type and an empty type
	 * all mean plain text.
	 */
	public static final String NO_TYPE = "no-type";
	public static final String INDENT = "indent";
	public static final String CURSOR = "cursor";
	public static final String KEYWORD = "keyword";
	public static final String ARGUMENT = "argument";
	public static final String REGION = "region";

	/**
	 * One shared instance, created lazily by get(); the constructor only logs when it finds this
	 * field already set.
	 */
	private static EE2EToolkit toolkit;
	public EE2EToolkit(){
		if(toolkit != null){
			//すでに存在している
			EE2EDebug.printf(1, "not single!!");
		}
	}
	public static EE2EToolkit get(){
		if(toolkit == null){
			toolkit = new EE2EToolkit();
		}
		return toolkit;
	}
	
	/**
	 * 構造を push する。
	 * @param structureList
	 * @param argList
	 * @param nextTag
	 * @param indentBehavior
	 * @param editor
	 * @param document
	 * @param textSelection
	 * @throws BadLocationException
	 */
	public void doStructure(
			EE2RStructureList structureList,
			LinkedList argList,
			EE2RTag nextTag,
			EE2EIndentBehavior indentBehavior,
			AbstractTextEditor editor,
			IDocument document,
			ITextSelection textSelection)
			throws BadLocationException {
		// offset tracks where the next piece goes; saveOffset is where the caret ends up, which is
		// the start of the selection unless a cursor structure moves it.
		int offset = textSelection.getOffset();
		int saveOffset = offset;
		
		//選択範囲のテキストを退避して document から取り除く
		String region = document.get(offset, textSelection.getLength());
		// The selected text is deleted up front and written back only by a region structure or,
		// failing that, after all structures, so a template without region still keeps the
		// selection's text, placed after the template.
		document.replace(offset, textSelection.getLength(), "");

		for(int i = 0; i < structureList.getStructureCount(); i++){
			EE2RStructure structure = structureList.getStructure(i);
			if(structure.getType() == null || structure.getType().equals("") || structure.getType().equals(NO_TYPE)){
				//type指定なし
				StringBuffer sb = new StringBuffer(structure.getValue());
				//2文字で1文字扱いなのは \n だけ
				while(sb.indexOf("\\n") >= 0){
					// Each pass turns the first remaining backslash-then-n pair into one newline,
					// so a, backslash, n, b becomes a, newline, b.
					int of = sb.indexOf("\\n");
					sb.replace(of, of + 2, "\n");
				}
				offset =  pushString(document, offset, sb.toString());
			}else if(structure.getType().equals(INDENT)){
				//indentの時は特別な処理
				Position saveExcursion = new Position(offset);
				document.addPosition(saveExcursion);
				indentBehavior.doIndent(offset, document);
				offset = saveExcursion.getOffset();
				document.removePosition(saveExcursion);
			}else if(structure.getType().equals(KEYWORD)){
				//select された keword
				String work = null;
				if(nextTag == null){
					//end 処理で TYPE_KEYWORD が設定された場合
					work = structureList.getDefault();
				}else{
					work = nextTag.getName();
				}
				offset = pushString(document, offset, work);
			}else if(structure.getType().equals(ARGUMENT)){
				//並んでいる引数を書き込む
				offset = doStructureArgument(
						structureList,
						argList,
						nextTag,
						document,
						offset);
			}else if(structure.getType().equals(CURSOR)){
				//最終的には autoindent の動き
				Position saveExcursion = new Position(offset);
				document.addPosition(saveExcursion);
				indentBehavior.doBehavior(editor, document, textSelection);
				offset = saveExcursion.getOffset();
				document.removePosition(saveExcursion);
				// The caret is left here once the whole template is written; with several cursor
				// structures the last one wins.
				saveOffset = offset;
			}else if(structure.getType().equals(REGION)){
				//region型はテキスト選択範囲を吐き出すだけ
				int regionOffset = offset;
				offset = pushString(document, offset, region);
				// A later cursor structure indents the lines of the region as written here, not
				// those of the old selection's offsets.
				textSelection = new TextSelection(document, regionOffset, offset - regionOffset);
				// Clearing region makes the final pushString write nothing, so the selection's
				// text appears only once.
				region = null;
			}else{
				EE2EDebug.printf(3, "type not found!");
			}
		}
		// When no region structure ran, the removed selection text is re-inserted after the
		// template; pushString skips a null text.
		offset = pushString(document, offset, region);
		// saveOffset is a plain int, not a Position: text written after the cursor structure goes
		// at or beyond it, so it still marks the spot where the cursor structure ran.
		editor.getSelectionProvider().setSelection(new EE2ESelectIndent(saveOffset));
	}

	/**
	 * 構造の argment を解析する。
	 * @param structureList
	 * @param argList
	 * @param nextTag
	 * @param document
	 * @param offset
	 * @return
	 */
	protected int doStructureArgument(
			EE2RStructureList structureList,
			LinkedList argList,
			EE2RTag nextTag,
			IDocument document,
			int offset)
				throws BadLocationException {
		// Argument i is paired with attribute i of nextTag, so a blank value skips its attribute
		// too. With argsep0 and argsep3 a space, argsep2 an equals sign, argsep1 and argsep4 a
		// double quote and argsep5 empty, values x, blank, y for attributes a, b, c write a="x"
		// c="y", each preceded by a space.
		if(argList != null && argList.size() > 0){
			boolean written = false;
			for(int i = 0; i < argList.size(); i++){
				String attrValue = (String)argList.get(i);
				if(attrValue != null && ! attrValue.equals("")){
					//テキストがブランクの場合処理しない。
					if(! written){
						offset = pushString(document, offset, structureList.getArgsep0());
					}else{
						offset = pushString(document, offset, structureList.getArgsep3());
					}
					written = true;
					// getAttribute follows one level of ref to find the name written here.
					offset = pushString(document, offset, getAttribute(nextTag, i).getName());

					offset = pushString(document, offset, structureList.getArgsep2());
					offset = pushString(document, offset, structureList.getArgsep1());
					offset = pushString(document, offset, attrValue);
					offset = pushString(document, offset, structureList.getArgsep4());
				}
			}
			// argsep5 closes the list only when at least one argument was written, so an all-blank
			// list leaves the document untouched.
			if(written){
				offset = pushString(document, offset, structureList.getArgsep5());
			}
		}

		return offset;
	}

	/**
	 * 引数に指定された text を、document に書き込む。
	 * @param document
	 * @param offset
	 * @param text
	 * @return
	 * @throws BadLocationException
	 */
	public int pushString(IDocument document, int offset, String text) throws BadLocationException {
		// Inserts with a zero-length replace and returns the offset just past the text, e.g. 3
		// characters at 10 give 13; a null or empty text changes nothing and returns offset as
		// given.
		if(text != null && ! text.equals("")){
			document.replace(offset, 0, text);
			offset += text.length();
		}
		return offset;
	}

	/**
	 * editor から document を取り出すだけ。
	 * @param editor
	 * @return
	 */
	public IDocument getEditorToDocument(AbstractTextEditor editor){
		// Returns null instead of failing when there is no editor or no document provider, so
		// callers must check the result.
		if(editor == null){
			EE2EDebug.printf(3, "not cont!!");
			return null;
		}
		if(editor.getDocumentProvider() == null){
			EE2EDebug.printf(3, "not getDocumentProvider()!!");
			return null;
		}
		return editor.getDocumentProvider().getDocument(editor.getEditorInput());
	}
	//リソース位置の基準にする EE2REe2e クラス
	static Class relaxClass;
	/**
	 * ee2e ファイルを探す基準の URL を取得する。
	 * @param usePlugin
	 * @return
	 * @throws MalformedURLException
	 */
	protected URL getBaseURL(AbstractUIPlugin usePlugin) throws MalformedURLException {
		URL url = null;
		// With the plugin running, the base is the bundle's root entry; otherwise it is derived
		// from where the EE2REe2e class was loaded.
		if (usePlugin != null) {
			EE2EDebug.printf(3, "use default");
			Bundle bundle = usePlugin.getBundle();
			url = bundle.getEntry("/");
		} else {
			//プラグインが無い場合はクラスの位置から辿る
			EE2EDebug.printf(3, "use resouce");
			
			// The class is looked up by name once and kept in the static relaxClass; failure to
			// find it becomes a NoClassDefFoundError, which getEe2e does not catch.
			if(relaxClass == null) {
				try {
					relaxClass = Class.forName("jp.quadevex.projects.ee2e.core.relax.EE2REe2e");
				} catch (ClassNotFoundException e) {
					throw new NoClassDefFoundError(e.getMessage());
				}
			}
			// The relative path climbs seven levels from the package of EE2REe2e, and the next
			// line steps up two more into a directory named jp.quadevex.projects.ee2e.core, so the
			// result depends on how the classes are laid out on disk.
			url = relaxClass.getResource("../../../../../../../");
			url = new URL(url, "../../jp.quadevex.projects.ee2e.core/");
		}
		return url;
	}
	/**
	 * ee2e ファイルを読み込んで解析する。読み込んだものは cache する。
	 * @param name
	 * @return
	 */
	public EE2REe2e getEe2e(String name){
		if(name == null || name.equals("")){
			EE2EDebug.printf(3, "arg is null");
			return null;
		}
		//cache から取得
		EE2REe2e e2e;
		// Cached results are returned as they are, so a changed file is read again only after
		// clearEe2eMap.
		e2e = (EE2REe2e)getEe2eMap().get(name);
		if(e2e != null){
			return e2e;
		}
		try {
			AbstractUIPlugin usePlugin = EE2EPlugin.getDefault();
			URL base = getBaseURL(usePlugin);
			//ユーザ独自のワークフローファイル (user ee2e)
			URL url = new URL(base, "useree2e/" + name + ".ee2e");
			try {
				EE2EDebug.printf(3, "url(user)=" + url.toString());
				e2e = new EE2REe2e(url);
			} catch (IOException myException) {
				EE2EDebug.printf(3, "IOException(user) e=" + myException.getMessage());
				//システム定義ワークフローファイル (system ee2e)
				url = new URL(base, "lib/" + name + ".ee2e");
				try {
					EE2EDebug.printf(3, "url(system)=" + url.toString());
					e2e = new EE2REe2e(url);
				} catch (IOException myExceptionSystem) {
					EE2EDebug.printf(3, "IOException(system) e=" + myExceptionSystem.getMessage());
					//構造設定ファイル(system ee2e / plugin)
					if (usePlugin == null) {
						EE2EDebug.printf(1, "plugin null!");
						return null;
					}
					// This third try needs the plugin's bundle; a null from BundleUtility.find
					// means the bundle has no such entry.
					Bundle bundle = usePlugin.getBundle();
					//configpuration 用  ee2e(system ee2e / plugin)
					url = BundleUtility.find(bundle, "lib/" + name + ".ee2e");
					if (url == null) {
						EE2EDebug.printf(1, "url is null!!");
						return null;
					}
					EE2EDebug.printf(3, "file=" + base.getFile().toString());
					try{
						e2e = new EE2REe2e(url);
					}catch(IOException ioe){
						//e2dファイルなし
						EE2EDebug.printf(3, "IOException e2=" + ioe.getMessage());
					}
					// e2e is still null here only when the bundle file could not be read.
					if(e2e == null){
						EE2EDebug.printf(1, "no file in all pugin");
						return null;
					}
				}
			}
		} catch (MalformedURLException e) {
			EE2EDebug.printf(1, "MalformedURLException e=" + e.getMessage());
			return null;
		} catch (SAXException e) {
			EE2EDebug.printf(1, "SAXException e=" + e.getMessage());
			return null;
		} catch (ParserConfigurationException e) {
			EE2EDebug.printf(1, "ParserConfigurationException e=" + e.getMessage());
			return null;
		}

		// The file enters the cache before its requires are loaded, so a file that requires
		// itself, directly or through others, finds the cache entry and the recursion stops,
		// though the others then see it before its defvars and iterations are resolved. Requires
		// are loaded only to fill the shared defvar map; their return values are not checked here.
		getEe2eMap().put(name, e2e);

		//参照先の ee2eを追加で読み込む
		for(int i = 0; i < e2e.getRequireCount(); i++){
			//再帰呼び出し
			getEe2e(e2e.getRequire(i).getHref());
		}

		//defvarの一方向読み上げでmapを作成
		for(int i = 0; i < e2e.getDefvarCount(); i++){
			// All defvars of this file are registered before any is expanded, so a ref may name a
			// defvar later in the same file or from any file loaded earlier; an id already in the
			// map is replaced by this file's defvar.
			EE2RDefvar defvar = e2e.getDefvar(i);
			EE2EDebug.printf(5, "push defvar=" + defvar.getId()+" / "+e2e.getDefvar(i));
			getDefvarMap().put(defvar.getId(), e2e.getDefvar(i));
		}

		//defvar意味付け
		for(int i = 0; i< e2e.getDefvarCount(); i++){
			EE2RDefvar defvar = e2e.getDefvar(i);
			EE2EDebug.printf(5, "defvar "+i+"/"+e2e.getDefvarCount()+" id="+defvar.getId());
			// Expanded contents are collected in a new list and swapped in at the end; the defvar
			// objects are the ones stored in the shared map, so lookups from other files see the
			// expanded form.
			List col = new LinkedList();
			//defvar 処理
			for(int j = 0; j < defvar.getContentCount(); j++){
				IEE2RDefvarChoice choice = defvar.getContent(j);
				if(choice instanceof EE2RAttribute){
					//attribute
					EE2RAttribute attr = (EE2RAttribute)choice;
					if(attr.getRef() == null || attr.getRef().equals("")){
						//defvarそのもの
						col.add(attr);
					}else{
						// An attribute ref is replaced by the attribute that getAttribute(String)
						// finds for that id.
						col.add(getAttribute(attr.getRef()));
					}
				}else if(choice instanceof EE2REnumeration){
					//enumeration
					EE2REnumeration enumeration = (EE2REnumeration)choice;
					if(enumeration.getRef() == null || enumeration.getRef().equals("")){
						col.add(enumeration);
					}else{
						EE2RDefvar nextdef = getDefvar(enumeration.getRef());
						if(nextdef != null){
							// A referenced enumeration with a known target takes that target's
							// tag names, sorted, as its candidates.
							Iterator names = getEnumerationSet(nextdef).iterator();
							while(names.hasNext()){
								enumeration.addEnv(new EE2REnv((String)names.next()));
							}
							col.add(enumeration);
						}else{
							// An enumeration whose ref names no known defvar is kept without added
							// candidates.
							col.add(enumeration);
						}
					}
				}else if(choice instanceof EE2RTag){
					//tag
					EE2RTag tag = (EE2RTag)choice;
					if(tag.getRef() == null || tag.getRef().equals("")){
						col.add(tag);
					}else{
						//ref属性がある場合は参照先の defvar を展開
						EE2RDefvar nextdef = getDefvar(tag.getRef());
						// A tag ref must point to a defvar holding only tags without refs.
						// Anything else aborts the load with null, and the file leaves the cache
						// so that it is not later taken as loaded.
						if(nextdef == null){
							//参照で指定されたタグが見つからない
							EE2EDebug.printf(1, "nextref not fount="+tag.getRef());
							getEe2eMap().remove(name);
							return null;
						}else{
							//タグ型とりだし
							for(int k = 0; k < nextdef.getContentCount(); k++){
								// Each content of the referenced defvar must be a tag without ref;
								// those tags are added in the referenced defvar's order in place
								// of the referring tag, so one tag ref can become many tags.
								if(nextdef.getContent(k) instanceof EE2RTag){
									EE2RTag nextTag = (EE2RTag)nextdef.getContent(k);
									if(nextTag.getRef() == null){
										col.add(nextTag);
									}else{
										//ref 存在する場合はfailure
										EE2EDebug.printf(1, "tagref found!!");
										getEe2eMap().remove(name);
										return null;
									}
								}else{
									EE2EDebug.printf(1, "not tagref!!");
									getEe2eMap().remove(name);
									return null;
								}
							}
						}
					}
				}else{
					// Any content type other than attribute, enumeration or tag also rejects the
					// file.
					EE2EDebug.printf(1, "choice not found!!");
					getEe2eMap().remove(name);
					return null;
				}
			}
			//展開した defvar を定数化
			defvar.setContent((IEE2RDefvarChoice[])col.toArray(new IEE2RDefvarChoice[0]));
		}
		
		//iteration(require) の有効無効の適用
		EE2RIterationList iteList = e2e.getIterationList();
		if(iteList != null){
			// The iteration list is rebuilt: this file's own iterations stay in order, and each
			// one with require is replaced, at the same position, by the iterations of the
			// required file that have a non-empty opener.
			List col = new LinkedList();
			for(int i = 0; i < iteList.getIterationCount(); i++){
				//iteration を順番に
				EE2RIteration ite = iteList.getIteration(i);
				if(ite.getRequire() == null || ite.getRequire().equals("")){
					//ee2e定義
					col.add(ite);
				}else{
					//別ファイルの ee2e を参照
					EE2REe2e requireEe2e = getEe2e(ite.getRequire());
					// A required file that cannot be loaded, or that has no iteration list,
					// rejects this file too and removes it from the cache.
					if(requireEe2e == null){
						EE2EDebug.printf(1, "requireEe2e not found!!");
						getEe2eMap().remove(name);
						return null;
					}
					EE2RIterationList requireIteList = requireEe2e.getIterationList();
					if(requireIteList == null){
						EE2EDebug.printf(1, "requireIteList not found!!");
						getEe2eMap().remove(name);
						return null;
					}
					//参照先ファイルから、この node の解析
					for(int j = 0; j < requireIteList.getIterationCount(); j++){
						EE2RIteration iteSingle = requireIteList.getIteration(j);
						//開始文字列があるものだけ取り込む
						if(iteSingle.getOpener() == null || iteSingle.getOpener().equals("")){
							//なにもしない
						}else{
							col.add(iteSingle);
						}
					}
				}
			}
			//iteration再設定
			iteList.setIteration((EE2RIteration[])col.toArray(new EE2RIteration[0]));
		}
		EE2EDebug.printf(5, "getEe2e end");

		return e2e;
	}

	/**
	 * ee2e から structureList を getする。
	 * @param e2e
	 * @param select
	 * @return
	 */
	public EE2RStructureList getStructureList(EE2REe2e e2e, String select){
		if(e2e == null || select == null){
			//ありえない
			return null;
		}
		EE2RStructureList structureList = null;
		// Returns the first structure list, in file order, whose type equals select; null when
		// none matches or when either argument is null.
		for(int i = 0; i < e2e.getStructureListCount(); i++){
			structureList = e2e.getStructureList(i);
			if(structureList != null){
				if(structureList.getType() != null && structureList.getType().equals(select)){
					return structureList;
				}
			}
		}
		return null;
	}

	/**
	 * defvar を structure から取り出す(構造定義)
	 * @param structureList 構造定義
	 * @return
	 */
	public EE2RDefvar getDefvar(EE2RStructureList structureList){
		if(structureList == null){
			return null;
		}
		// The defvar named by the structure list's tagref is looked up in the shared map, so it
		// may come from any loaded file.
		return (EE2RDefvar)getDefvarMap().get(structureList.getTagref());
	}
	/**
	 * defvar を id から取り出す(ID定義)
	 * @param id 名前(id)で定義された defvar
	 * @return
	 */
	public EE2RDefvar getDefvar(String id){
		if(id == null){
			return null;
		}
		return (EE2RDefvar)getDefvarMap().get(id);
	}
	/**
	 * defvar(構文) から tag 要素を取得
	 * @param defvar
	 * @param tagName
	 * @return
	 */
	public EE2RTag getTag(EE2RDefvar defvar, String tagName){
		EE2RTag tag = null;
		if(defvar == null){
			EE2EDebug.printf(3, "defvar not found");
			return null;
		}
		
		// The first tag in content order with that name wins; a null tagName matches nothing,
		// since the comparison calls equals on the tag's name.
		for(int i = 0; i < defvar.getContentCount(); i++){
			IEE2RDefvarChoice choice = defvar.getContent(i);
			if(choice instanceof EE2RTag){
				tag = (EE2RTag)choice;
				if(tag.getName() != null && tag.getName().equals(tagName)){
					return tag;
				}
			}
		}
		return null;
	}
	/**
	 * defvar に含まれるタグ名の一覧を取得
	 * @param defvar
	 * @return
	 */
	public Collection getTagSet(EE2RDefvar defvar){
		EE2RTag tag = null;
		if(defvar == null){
			EE2EDebug.printf(3, "defvar not found");
			return null;
		}
		// A TreeSet gives the names sorted and without duplicates, e.g. tags b, a, b give a, b.
		TreeSet set = new TreeSet();
		for(int i = 0; i < defvar.getContentCount(); i++){
			IEE2RDefvarChoice choice = defvar.getContent(i);
			if(choice instanceof EE2RTag){
				tag = (EE2RTag)choice;
				if(tag.getName() == null){
					EE2EDebug.printf(1, "tagFailer id=" + defvar.getId());
				}else{
					set.add(tag.getName());
				}
			}
		}
		return set;
	}
	public Collection getEnumerationSet(EE2RDefvar defvar){
		EE2RTag tag = null;
		if(defvar == null){
			EE2EDebug.printf(3, "defvar not found");
			return null;
		}
		TreeSet set = new TreeSet();
		for(int i = 0; i < defvar.getContentCount(); i++){
			IEE2RDefvarChoice choice = defvar.getContent(i);
			if(choice instanceof EE2RTag){
				tag = (EE2RTag)choice;
				// As in getTagSet, a tag with a null name, which a TreeSet cannot hold, is logged
				// and skipped.
				if(tag.getName() == null){
					EE2EDebug.printf(1, "tagFailer id=" + defvar.getId());
				}else{
					set.add(tag.getName());
				}
			}
		}
		return set;
	}

	/**
	 * tag(構文)の 引数板 EE2RAttribute に対して、参照属性を解析して、最適な要素を取り出す 
	 * @param tag
	 * @param index
	 * @return
	 */
	public EE2RAttribute getAttribute(EE2RTag tag, int index){
		EE2RAttribute attribute = null;
		// index counts only this tag's attributes, from 0 to getAttributeCount minus 1; anything
		// outside gives null.
		if(tag == null || index < 0 || tag.getAttributeCount() <= index){
			EE2EDebug.printf(3, "imput error");
			return null;
		}

		attribute = tag.getAttribute(index);
		// Only one level of ref is followed: the referenced defvar must hold exactly one
		// attribute, which is returned as is even if it has a ref of its own.
		if(attribute.getRef() != null && ! attribute.getRef().equals("")){
			//属性参照
			attribute = getAttribute(attribute.getRef());
		}

		return attribute;
	}
	/**
	 * defvar を解析して EE2RAttribute を取り出す
	 * @param id
	 * @return
	 */
	public EE2RAttribute getAttribute(String id){
		EE2RAttribute attribute = null;
		EE2RDefvar defvar = getDefvar(id);
		if(defvar == null){
			EE2EDebug.printf(3, "defvar not found");
			return null;
		}
		// A defvar with zero or several contents, or whose single content is not an attribute,
		// gives null.
		if(1 != defvar.getContentCount()){
			EE2EDebug.printf(3, "not choice");
			return null;
		}
		IEE2RDefvarChoice choice = defvar.getContent(0);
		if(choice instanceof EE2RAttribute){
			attribute = (EE2RAttribute)choice;
		}else{
			EE2EDebug.printf(3, "instanceof error");
			return null;
		}
		return attribute;
	}
	/**
	 * URLの\を/に変換する
	 * @param input
	 * @return
	 */
	public String replaceFileSeparator(String input){
		// Every backslash becomes a slash, e.g. a\b\c becomes a/b/c; a null input throws, as the
		// StringBuffer constructor needs a string.
		StringBuffer buff = new StringBuffer(input);
		for(int j = 0; j < buff.length(); j++){
			if(buff.charAt(j) == '\\'){
				buff.setCharAt(j, '/');
			}
		}
		return buff.toString();
	}

	//ee2e ファイル cache用
	private Map ee2eMap = new HashMap();
	/**
	 * すべての ee2e ファイルから引ける defvar の一覧を保持
	 */
	private Map defvarMap = new HashMap();
	/**
	 * @return ee2eMap を戻します。
	 */
	public Map getEe2eMap() {
		return ee2eMap;
	}
	/**
	 * @return defvarMap を戻します。
	 */
	protected Map getDefvarMap() {
		return defvarMap;
	}
	/**
	 * ee2eMap と defvarMap の cache を clear する。
	 */
	public void clearEe2eMap(){
		// Both maps are cleared together so that no defvar from a dropped file stays reachable;
		// the next getEe2e call reads its file again and re-registers its defvars.
		getEe2eMap().clear();
		getDefvarMap().clear();
	}
}
