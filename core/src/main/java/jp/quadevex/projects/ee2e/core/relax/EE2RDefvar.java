package jp.quadevex.projects.ee2e.core.relax;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * defvar 要素のラッパクラス。
 */
public class EE2RDefvar implements Serializable {
	/** id 属性の実体 */
	private String id_;
	/** 子要素を保持するオブジェクト */
	private List content_ = new ArrayList();
	// ----------------------------------------------------------------------
	// 上位のクラスからの処理用
	// ----------------------------------------------------------------------
	/**
	 * コンストラクタ。
	 */
	public EE2RDefvar() { /* 何もしない */ }
	/**
	 * コンストラクタ。
	 * @param stack <code>DOM Element</code> の構造を保持するスタックを指定。
	 */
	public EE2RDefvar(RStack stack) { setup(stack); }
	/**
	 * コンストラクタ。
	 * @param doc <code>DOM Document</code>を指定。
	 */
	public EE2RDefvar(Document  doc ) { setup(doc .getDocumentElement()); }
	/**
	 * コンストラクタ。
	 * @param e   <code>DOM Element</code>を指定。
	 */
	public EE2RDefvar(Element   e   ) { setup(e); }
	/**
	 * コンストラクタ。
	 * @param f   <code>File</code> を指定。
	 */
	public EE2RDefvar(File f) throws IOException, SAXException, ParserConfigurationException { setup(f); }
	/**
	 * コンストラクタ。
	 * @param uri <code>String</code> を指定。
	 */
	public EE2RDefvar(String uri) throws IOException, SAXException, ParserConfigurationException { setup(uri); }
	/**
	 * コンストラクタ。
	 * @param url <code>URL</code> を指定。
	 */
	public EE2RDefvar(URL url) throws IOException, SAXException, ParserConfigurationException { setup(url); }
	/**
	 * コンストラクタ。
	 * @param is <code>InputStream</code> を指定。
	 */
	public EE2RDefvar(InputStream is) throws IOException, SAXException, ParserConfigurationException { setup(is); }
	/**
	 * コンストラクタ。
	 * @param is <code>InputSource</code>を指定。
	 */
	public EE2RDefvar(InputSource is) throws IOException, SAXException, ParserConfigurationException { setup(is); }
	/**
	 * コンストラクタ。
	 * @param reader <code>Reader</code>を指定。
	 */
	public EE2RDefvar(Reader reader) throws IOException, SAXException, ParserConfigurationException { setup(reader); }
	/**
	 * クラスを初期化する。
	 * @param doc <code>Document</code>から変換を行う場合に指定。
	 */
	public void setup(Document doc) {
		setup(doc.getDocumentElement());
	}
	/**
	 * クラスを初期化する。
	 * @param element <code>Element</code>から変換を行う場合に指定。
	 */
	public void setup(Element element) {
		init(element);
	}
	/**
	 * クラスを初期化する。（Element 列をプッシュしたもの）
	 * @param stack <code>Element</code>列を積んだ<code>RStack</code>を指定。
	 */
	public void setup(RStack stack) {
		// Consumes the top element of the caller's stack, so callers test isMatch first.
		setup(stack.popElement());
	}
	/**
	 * <code>DOM Element</code> からクラスを変換する。
	 * @param element 変換元の<code>DOM Element</code> オブジェクト。
	 */
	private void init(Element element) {
		// The stack walks the children of element, while id is read from element itself.
		RStack stack = new RStack(element);
		// id
		id_ = URelaxer.getAttributePropertyAsString(element, "id");
		// Clearing first makes a repeated setup replace the content instead of appending to it.
		content_.clear();
		// Tag, attribute and enumeration children may be mixed in any order and are kept in
		// document order. The types are tried in the same order as in isMatch.
		while (!stack.isEmptyElement()) {
			// EE2RTag
			if (EE2RTag.isMatch(stack)) {
				// Each constructor must consume the element it matched, or this loop would not
				// advance.
				addContent(new EE2RTag(stack));
				continue;
			}
			// EE2RAttribute
			if (EE2RAttribute.isMatch(stack)) {
				addContent(new EE2RAttribute(stack));
				continue;
			}
			// EE2REnumeration
			if (EE2REnumeration.isMatch(stack)) {
				addContent(new EE2REnumeration(stack));
				continue;
			}
			// A child of no known type ends the scan; it and all later siblings are dropped.
			break;
		}
	}
	/**
	 * <code>this</code>から<code>DOM Element</code>に変換する。
	 * 上位の<code>parent</code>から呼出される想定。
	 * @param parent <code>Element</code> の追加先となる<code>Node</code>オブジェクト。
	 *               <code>Element</code> or <code>Document</code>のみサポート。
	 */
	public void makeElement(Node parent) {
		Document doc;
		// A Document has no owner document, so it is used directly as the factory.
		if (parent instanceof Document) {
			doc = (Document)parent;
		}else{
			doc = parent.getOwnerDocument();
		}
		Element element = doc.createElement("defvar");
		// id
		if (id_ != null) {
			URelaxer.setAttributePropertyByString(element, "id", id_);
		}
		// contents
		int size = content_.size();
		for (int i = 0; i < size; i++) {
			// Every content entry must implement IEE2RDefvarChoice and write itself under element.
			IEE2RDefvarChoice child = (IEE2RDefvarChoice)content_.get(i);
			child.makeElement(element);
		}
		// The element is attached only after its id and content are complete.
		parent.appendChild(element);
	}
	// ----------------------------------------------------------------------
	// 単独でのインスタンス化
	// ----------------------------------------------------------------------
	/**
	 * クラスを初期化する。
	 * @param file <code>File</code>から<code>DOM Document</code>を生成し、クラスを初期化する。
	 */
	public void setup(File file) throws IOException, SAXException, ParserConfigurationException { 
		// Files go through the URL overload, so every source shares the same parse path.
		setup(file.toURL());
	}
	/**
	 * クラスを初期化する。
	 * @param uri <code>String</code>から<code>DOM Document</code>を生成し、クラスを初期化する。
	 */
	public void setup(String uri) throws IOException, SAXException, ParserConfigurationException { 
		// Parse failures surface as SAXException. The root element of the parsed document becomes
		// this defvar.
		setup(UJAXP.getValidDocument(uri));
	}
	/**
	 * クラスを初期化する。
	 * @param url <code>URL</code>から<code>DOM Document</code>を生成し、クラスを初期化する。
	 */
	public void setup(URL url) throws IOException, SAXException, ParserConfigurationException { 
		setup(UJAXP.getValidDocument(url));
	}
	/**
	 * クラスを初期化する。
	 * @param is <code>InputStream</code>から<code>DOM Document</code>を生成し、クラスを初期化する。
	 */
	public void setup(InputStream is) throws IOException, SAXException, ParserConfigurationException { 
		setup(UJAXP.getValidDocument(is));
	}
	/**
	 * クラスを初期化する。
	 * @param is <code>InputSource</code>から<code>DOM Document</code>を生成し、クラスを初期化する。
	 */
	public void setup(InputSource is) throws IOException, SAXException, ParserConfigurationException { 
		setup(UJAXP.getValidDocument(is));
	}
	/**
	 * クラスを初期化する。
	 * @param reader <code>Reader</code>から<code>DOM Document</code>を生成し、クラスを初期化する。
	 */
	public void setup(Reader reader) throws IOException, SAXException, ParserConfigurationException { 
		setup(UJAXP.getValidDocument(reader));
	}
	/**
	 * <code>this</code>から既定値を指定して、<code>DOM Document</code>を生成する。
	 * @return <code>Document</code>。
	 */
	public Document makeDocument() throws ParserConfigurationException {
		// The new document's root is this defvar element.
		Document doc = UJAXP.makeDocument();
		makeElement(doc);
		return doc;
	}
	// ----------------------------------------------------------------------
	// EE2RDefvar 要素の setter/getter
	// ----------------------------------------------------------------------
	/**
	 * @return id 属性を取得する。
	 */
	public final String getId() { return id_; }
	/**
	 * id 属性に値をセットする。
	 * @param   id セットする値。
	 */
	public final void   setId(String id) { id_ = id; }
	/**
	 * @return content 子要素を取得する。
	 */
	public final IEE2RDefvarChoice[] getContent() {
		// Returns a new array, so changing it does not change the list.
		IEE2RDefvarChoice[] array = new IEE2RDefvarChoice[content_.size()];
		return (IEE2RDefvarChoice[])content_.toArray(array);
	}
	/**
	 * content 子要素に値をセットする。
	 * @param  content セットする値。
	 */
	public final void setContent(IEE2RDefvarChoice[] content) {
		content_.clear();
		// The list is cleared before asList, so a null array throws only after the old content is
		// gone.
		content_.addAll(Arrays.asList(content));
	}
	/**
	 * content 子要素に値をセットする。
	 * @param  content セットする値。
	 */
	public final void setContent(IEE2RDefvarChoice content) {
		// A single value replaces all existing content.
		content_.clear();
		content_.add(content);
	}
	/**
	 * content 子要素に値を追加する。
	 * @param  content セットする値。
	 */
	public final void addContent(IEE2RDefvarChoice content) {
		content_.add(content);
	}
	/**
	 * @return content 子要素の個数を取得する。
	 */
	public final int getContentCount() {
		return content_.size();
	}
	/**
	 * @param   index content 子要素の取得位置（0 〜 個数-1）。
	 * @return index 位置の content 子要素。
	 */
	public final IEE2RDefvarChoice getContent(int index) {
		// An index outside 0 to count-1 throws IndexOutOfBoundsException.
		return (IEE2RDefvarChoice)content_.get(index);
	}
	/**
	 * @param index   content 子要素のセット位置（0 〜 個数-1）。
	 * @param content セットする値。
	 */
	public final void setContent(int index, IEE2RDefvarChoice content) {
		// Replaces an existing position only; it cannot append.
		content_.set(index, content);
	}
	// ----------------------------------------------------------------------
	// Text 出力用
	// ----------------------------------------------------------------------
	/**
	 * 自身のテキスト表現を生成する。
	 * @return 生成された XML 表現。
	 */
	public String makeTextDocument() {
		StringBuffer buf = new StringBuffer();
		makeTextElement(buf);
		return new String(buf);
	}
	/**
	 * <code>this</code>をテキスト表現に変換する。
	 * @param buf 値を格納する<code>StringBuffer</code>。
	 */
	public void makeTextElement(StringBuffer buf) {
		buf.append("<defvar");
		// id
		if (id_ != null) {
			buf.append(" id=\""); buf.append(URelaxer.escapeAttrQuot(getId())); buf.append("\"");
		}
		// The tag is never self-closing: with no content the output is "<defvar></defvar>".
		buf.append(">");
		// contents
		int size = content_.size();
		for (int i = 0; i < size; i++) {
			IEE2RDefvarChoice child = (IEE2RDefvarChoice)content_.get(i);
			child.makeTextElement(buf);
		}
		buf.append("</defvar>");
	}
	/**
	 * <code>this</code>をテキスト表現に変換する。
	 * @param buf 値を出力する<code>PrintWriter</code>。
	 */
	public void makeTextElement(PrintWriter buf) {
		// Mirrors the StringBuffer version; both must change together to keep the output
		// identical.
		buf.print("<defvar");
		// id
		if (id_ != null) {
			buf.print(" id=\""); buf.print(URelaxer.escapeAttrQuot(getId())); buf.print("\"");
		}
		buf.print(">");
		// contents
		int size = content_.size();
		for (int i = 0; i < size; i++) {
			IEE2RDefvarChoice child = (IEE2RDefvarChoice)content_.get(i);
			child.makeTextElement(buf);
		}
		buf.print("</defvar>");
	}
	/**
	 * Element が自分に正しく構造マッチするかを検査する。
	 * @param  element 検査対象の<code>Element</code>。
	 * @return 正しく<code>EE2R</code>の一部を構成できる場合のみ<code>true</code>を返す。
	 */
	public static boolean isMatch(Element element) {
		if (!URelaxer.isTargetElement(element, "defvar")) {
			return false;
		}
		// Checks a fresh stack of the children, so the caller's stack is not consumed.
		RStack target = new RStack(element);
		// Each pass consumes one run of a single type, and the outer loop switches type. For
		// example, tag, tag, attribute, tag is read as three runs and matches.
		while (!target.isEmptyElement()) {
			// (tag | attribute | enumeration)*
			if (EE2RTag      .isMatchHungry(target)) {
				while (EE2RTag      .isMatchHungry(target)) {}
			}else if (EE2RAttribute.isMatchHungry(target)) {
				while (EE2RAttribute.isMatchHungry(target)) {}
			}else if (EE2REnumeration.isMatchHungry(target)) {
				while (EE2REnumeration.isMatchHungry(target)) {}
			}else{
				// A child of no known type stops the scan and leaves the stack non-empty.
				break;
			}
		}
		// Matches only when every child was consumed; a defvar with no children matches.
		if (!target.isEmptyElement()) {
			return false;
		}
		return true;
	}
	/**
	 * <code>stack</code>の先頭が自分に正しく構造マッチするかを検査する。
	 * @param  stack 検査対象の<code>RStack</code>。
	 * @return 正しく<code>EE2R</code>の一部を構成できる場合のみ<code>true</code>を返す。
	 */
	public static boolean isMatch(RStack stack) {
		// A null top, meaning nothing is left, is never a match.
		Element element = stack.peekElement();
		if (element == null) {
			return false;
		}
		return isMatch(element);
	}
	/**
	 * <code>stack</code>の先頭が自分に正しく構造マッチするかを検査する。
	 * また <code>element</code> が、自分自身の構造で定義されていた場合のみ、
	 * <code>stack</code>から<code>element</code>を取り除く。
	 * @param  stack 検査対象の<code>RStack</code>。
	 * @return 正しく<code>EE2R</code>の一部を構成できる場合のみ<code>true</code>を返す。
	 */
	public static boolean isMatchHungry(RStack stack) {
		Element element = stack.peekElement();
		if (element == null) {
			return false;
		}
		// The stack is popped only on a match. On failure it is unchanged, so the caller can try
		// another element type.
		if (isMatch(element)) {
			stack.popElement();
			return true;
		}
		return false;
	}

}
