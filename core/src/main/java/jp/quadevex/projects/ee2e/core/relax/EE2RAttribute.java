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
 * attribute 要素のラッパクラス。
 */
public class EE2RAttribute implements Serializable,IEE2RDefvarChoice {
	/** name 属性の実体 */
	private String name_;
	/** ref 属性の実体 */
	private String ref_;
	/** 子要素を保持するオブジェクト */
	private List enumeration_ = new ArrayList();
	// ----------------------------------------------------------------------
	// 上位のクラスからの処理用
	// ----------------------------------------------------------------------
	/**
	 * コンストラクタ。
	 */
	public EE2RAttribute() { /* 何もしない */ }
	/**
	 * コンストラクタ。
	 * @param stack <code>DOM Element</code> の構造を保持するスタックを指定。
	 */
	public EE2RAttribute(RStack stack) { setup(stack); }
	/**
	 * コンストラクタ。
	 * @param doc <code>DOM Document</code>を指定。
	 */
	public EE2RAttribute(Document  doc ) { setup(doc .getDocumentElement()); }
	/**
	 * コンストラクタ。
	 * @param e   <code>DOM Element</code>を指定。
	 */
	public EE2RAttribute(Element   e   ) { setup(e); }
	/**
	 * コンストラクタ。
	 * @param f   <code>File</code> を指定。
	 */
	public EE2RAttribute(File f) throws IOException, SAXException, ParserConfigurationException { setup(f); }
	/**
	 * コンストラクタ。
	 * @param uri <code>String</code> を指定。
	 */
	public EE2RAttribute(String uri) throws IOException, SAXException, ParserConfigurationException { setup(uri); }
	/**
	 * コンストラクタ。
	 * @param url <code>URL</code> を指定。
	 */
	public EE2RAttribute(URL url) throws IOException, SAXException, ParserConfigurationException { setup(url); }
	/**
	 * コンストラクタ。
	 * @param is  <code>InputStream</code> を指定。
	 */
	public EE2RAttribute(InputStream is) throws IOException, SAXException, ParserConfigurationException { setup(is); }
	/**
	 * コンストラクタ。
	 * @param is <code>InputSource</code>を指定。
	 */
	public EE2RAttribute(InputSource is) throws IOException, SAXException, ParserConfigurationException { setup(is); }
	/**
	 * コンストラクタ。
	 * @param reader <code>Reader</code>を指定。
	 */
	public EE2RAttribute(Reader reader) throws IOException, SAXException, ParserConfigurationException { setup(reader); }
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
		// The stack walks the children of element, while name and ref are read from element
		// itself.
		RStack stack = new RStack(element);
		// name
		name_ = URelaxer.getAttributePropertyAsString(element, "name");
		// ref
		ref_  = URelaxer.getAttributePropertyAsString(element, "ref");
		// Clearing first makes a repeated setup replace the children instead of appending to them.
		enumeration_.clear();
		// Only the leading run of enumeration children is read; the first child that does not
		// match ends the loop and is ignored. The loop ends only because the EE2REnumeration
		// constructor consumes the top of the stack.
		while (!stack.isEmptyElement() && EE2REnumeration.isMatch(stack)) {
			addEnumeration(new EE2REnumeration(stack));
		}
	}
	/**
	 * <code>DOM Element</code>に変換する。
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
		Element element = doc.createElement("attribute");
		// name
		if (name_ != null) {
			URelaxer.setAttributePropertyByString(element, "name", name_);
		}
		// ref
		if (ref_ != null) {
			URelaxer.setAttributePropertyByString(element, "ref",  ref_);
		}
		// Children are written in list order, so order survives a parse and rebuild.
		int size = enumeration_.size();
		for (int i = 0; i < size; i++) {
			EE2REnumeration child = (EE2REnumeration)enumeration_.get(i);
			child.makeElement(element);
		}
		// The element is attached only after its attributes and children are complete.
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
		// this attribute.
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
	 * <code>EE2R</code>オブジェクトから既定値を指定して、<code>DOM Document</code>を生成する。
	 * @return <code>element</code> に JavaBean のデータが反映された<code>DOM Document</code>。
	 */
	public Document makeDocument() throws ParserConfigurationException {
		// The new document's root is this attribute element.
		Document doc = UJAXP.makeDocument();
		makeElement(doc);
		return doc;
	}
	// ----------------------------------------------------------------------
	// EE2RAttribute 要素の setter/getter
	// ----------------------------------------------------------------------
	/**
	 * @return name 属性を取得する。
	 */
	public final String getName() { return name_; }
	/**
	 * name 属性に値をセットする。
	 * @param name セットする値。
	 */
	public final void   setName(String name) { name_ = name; }
	/**
	 * @return ref 属性を取得する。
	 */
	public final String getRef() { return ref_; }
	/**
	 * ref 属性に値をセットする。
	 * @param ref セットする値。
	 */
	public final void   setRef(String ref) { ref_ = ref; }
	/**
	 * @return enumeration 子要素を取得する。
	 */
	public final EE2REnumeration[] getEnumeration() {
		// Returns a new array, so changing it does not change the list.
		EE2REnumeration[] array = new EE2REnumeration[enumeration_.size()];
		return (EE2REnumeration[])enumeration_.toArray(array);
	}
	/**
	 * enumeration 子要素に値をセットする。
	 * @param  enumeration セットする値。
	 */
	public final void setEnumeration(EE2REnumeration[] enumeration) {
		enumeration_.clear();
		// The list is cleared before asList, so a null array throws only after the old children
		// are gone.
		enumeration_.addAll(Arrays.asList(enumeration));
	}
	/**
	 * enumeration 子要素に値をセットする。
	 * @param  enumeration セットする値。
	 */
	public final void setEnumeration(EE2REnumeration enumeration) {
		enumeration_.clear();
		// A single value replaces every existing child.
		enumeration_.add(enumeration);
	}
	/**
	 * enumeration 子要素に値を追加する。
	 * @param  enumeration セットする値。
	 */
	public final void addEnumeration(EE2REnumeration enumeration) {
		enumeration_.add(enumeration);
	}
	/**
	 * @return enumeration 子要素の個数を取得する。
	 */
	public final int getEnumerationCount() {
		return enumeration_.size();
	}
	/**
	 * @param   index enumeration 子要素の取得位置（0 〜 個数-1）。
	 * @return index 位置の enumeration 子要素。
	 */
	public final EE2REnumeration getEnumeration(int index) {
		// An index outside 0 to count-1 throws IndexOutOfBoundsException.
		return (EE2REnumeration)enumeration_.get(index);
	}
	/**
	 * @param index       enumeration 子要素のセット位置（0 〜 個数-1）。
	 * @param enumeration セットする値。
	 */
	public final void setEnumeration(int index, EE2REnumeration enumeration) {
		// Replaces an existing position only; it cannot append.
		enumeration_.set(index, enumeration);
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
	 * 子要素の値を<code>StringBuffer</code>に出力する。
	 * @param buf 値を格納する<code>StringBuffer</code>。
	 */
	public void makeTextElement(StringBuffer buf) {
		buf.append("<attribute");
		// name
		if (name_ != null) {
			// Values are escaped for a double-quoted attribute; children escape their own text.
			buf.append(" name=\""); buf.append(URelaxer.escapeAttrQuot(getName())); buf.append("\"");
		}
		// ref
		if (ref_ != null) {
			buf.append(" ref=\""); buf.append(URelaxer.escapeAttrQuot(getRef())); buf.append("\"");
		}
		// The tag is never self-closing: with no children the output is "<attribute></attribute>".
		buf.append(">");
		int size = enumeration_.size();
		for (int i = 0; i < size; i++) {
			EE2REnumeration child = (EE2REnumeration)enumeration_.get(i);
			child.makeTextElement(buf);
		}
		buf.append("</attribute>");
	}
	/**
	 * 子要素の値を<code>PrintWriter</code>に出力する。
	 * @param buf 値を出力する<code>PrintWriter</code>。
	 */
	public void makeTextElement(PrintWriter buf) {
		// Mirrors the StringBuffer version; both must change together to keep the output
		// identical.
		buf.print("<attribute");
		// name
		if (name_ != null) {
			buf.print(" name=\""); buf.print(URelaxer.escapeAttrQuot(getName())); buf.print("\"");
		}
		// ref
		if (ref_ != null) {
			buf.print(" ref=\""); buf.print(URelaxer.escapeAttrQuot(getRef())); buf.print("\"");
		}
		buf.print(">");
		int size = enumeration_.size();
		for (int i = 0; i < size; i++) {
			EE2REnumeration child = (EE2REnumeration)enumeration_.get(i);
			child.makeTextElement(buf);
		}
		buf.print("</attribute>");
	}
	/**
	 * Element が自分に正しく構造マッチするかを検査する。
	 * @param  element 検査対象の<code>Element</code>。
	 * @return 正しく<code>EE2R</code>の一部を構成できる場合のみ<code>true</code>を返す。
	 */
	public static boolean isMatch(Element element) {
		if (!URelaxer.isTargetElement(element, "attribute")) {
			return false;
		}
		// Checks a fresh stack of the children, so the caller's stack is not consumed.
		RStack target = new RStack(element);
		// EE2REnumeration*
		while (!target.isEmptyElement() &&
		      (EE2REnumeration.isMatchHungry(target))) {}
		// Every child must be an enumeration. For example, children enumeration, enumeration, tag
		// leave the tag unconsumed, so the result is false. An element with no children matches.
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
