/*
 * Binds a tag element, with optional name and ref attributes and an ordered list of EE2RAttribute
 * children, to a Java object and back. Each non-default constructor and each input overload ends
 * in setup(Element), which reads the attributes and collects matching children through an RStack.
 * makeElement and makeTextElement rebuild the same element as DOM nodes or as escaped markup, and
 * each child writes itself through its own makeElement or makeTextElement. The static isMatch
 * methods check an element's shape without building an object; isMatchHungry also consumes the
 * element from a stack, which lets a parent loop over its children.
 */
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
 * Implementing IEE2RDefvarChoice lets code that holds the interface write a tag as DOM or as text
 * without knowing its concrete class.
 */
public class EE2RTag
	implements Serializable, IEE2RDefvarChoice
{

//-----------------------------------------------------
// コンストラクタ
//-----------------------------------------------------

	/** コンストラクタです。 */

	public EE2RTag()
	{
	}

	/** コンストラクタです。 */

	public EE2RTag(
		RStack stack_
		)
	{
		// Takes the top element off the stack and fills this object from it, so a parent reading
		// its children moves on to the next one.
		setup(stack_);
	}

	/** コンストラクタです。 */

	public EE2RTag(
		Document document_
		)
	{
		setup(document_);
	}

	/** コンストラクタです。 */

	public EE2RTag(
		Element element_
		)
	{
		setup(element_);
	}

	/** コンストラクタです。 */

	public EE2RTag(
		File input_
		)
		throws
		IOException,
		SAXException,
		ParserConfigurationException
	{
		setup(input_);
	}

	/** コンストラクタです。 */

	public EE2RTag(
		String input_
		)
		throws
		IOException,
		SAXException,
		ParserConfigurationException
	{
		setup(input_);
	}

	/** コンストラクタです。 */

	public EE2RTag(
		URL input_
		)
		throws
		IOException,
		SAXException,
		ParserConfigurationException
	{
		setup(input_);
	}

	/** コンストラクタです。 */

	public EE2RTag(
		InputStream input_
		)
		throws
		IOException,
		SAXException,
		ParserConfigurationException
	{
		setup(input_);
	}

	/** コンストラクタです。 */

	public EE2RTag(
		InputSource input_
		)
		throws
		IOException,
		SAXException,
		ParserConfigurationException
	{
		setup(input_);
	}

	/** コンストラクタです。 */

	public EE2RTag(
		Reader input_
		)
		throws
		IOException,
		SAXException,
		ParserConfigurationException
	{
		setup(input_);
	}

//-----------------------------------------------------
// setup
//-----------------------------------------------------

	/** セットアップです。 */

	public void setup(
		Document document_
		)
	{
		// Reads from the root element without checking its name or its children, so call isMatch
		// first if other shapes must be refused.
		setup(document_.getDocumentElement());
	}

	/** セットアップです。 */

	public void setup(
		Element element_
		)
	{
		init(element_);
	}

	/** セットアップです。 */

	public void setup(
		RStack stack_
		)
	{
		// The caller should first confirm with isMatch(RStack) that the top entry is a tag; the
		// pop here is what advances the caller's stack.
		setup(stack_.popElement());
	}

	/** 初期化です。 */

	private void init(
		Element element_
		)
	{
		// This stack is built from this element alone and dropped afterwards, so reading the
		// children never disturbs any stack the caller holds.
		RStack stack = new RStack(element_);
		name_ = URelaxer.getAttributePropertyAsString(element_, "name");
		ref_ = URelaxer.getAttributePropertyAsString(element_, "ref");
		// Clearing first makes a repeated setup replace the earlier children instead of appending
		// to them.
		attribute_.clear();
		// Children are taken in document order while the top entry matches EE2RAttribute. The
		// first child that does not match stops the loop, and it and every later child are ignored
		// without error, unlike isMatch, which rejects such an element. The loop advances only
		// because constructing an EE2RAttribute from the stack takes an entry off it.
		while (!stack.isEmptyElement() && EE2RAttribute.isMatch(stack)) {
			addAttribute(new EE2RAttribute(stack));
		}

	}

	/** エレメントを作成します。 */

	public void makeElement(
		Node target_
		)
	{
		// A Document has no owner document, so when the target is itself a Document it is used
		// directly to create the new node.
		Document document = (target_ instanceof Document)
			? (Document) target_
			: target_.getOwnerDocument();

		Element element = document.createElement("tag");
		// A null field is left out entirely rather than written as an empty attribute.
		if (name_ != null) {
			URelaxer.setAttributePropertyByString
				(element, "name", name_);
		}

		if (ref_ != null) {
			URelaxer.setAttributePropertyByString
				(element, "ref", ref_);
		}

		int size = attribute_.size();
		// Children are built into the new element in list order before that element is attached.
		for (int i = 0; i < size; ++i) {
			EE2RAttribute value
				= (EE2RAttribute) attribute_.get(i);
			value.makeElement(element);
		}

		// Attaching last hands the target one complete subtree; a Document target accepts only one
		// root element.
		target_.appendChild(element);

	}

	/** セットアップです。 */

	public void setup(
		File input_
		)
		throws
		IOException,
		SAXException,
		ParserConfigurationException
	{
		// Converts the path to a URL and reuses the URL overload, so files and URLs are parsed the
		// same way.
		setup(input_.toURL());
	}

	/** セットアップです。 */

	public void setup(
		String input_
		)
		throws
		IOException,
		SAXException,
		ParserConfigurationException
	{
		// Parses the input through UJAXP and reads its root element; if parsing throws, the fields
		// keep their previous values.
		setup(UJAXP.getValidDocument(input_));
	}

	/** セットアップです。 */

	public void setup(
		URL input_
		)
		throws
		IOException,
		SAXException,
		ParserConfigurationException
	{
		setup(UJAXP.getValidDocument(input_));
	}

	/** セットアップです。 */

	public void setup(
		InputStream input_
		)
		throws
		IOException,
		SAXException,
		ParserConfigurationException
	{
		setup(UJAXP.getValidDocument(input_));
	}

	/** セットアップです。 */

	public void setup(
		InputSource input_
		)
		throws
		IOException,
		SAXException,
		ParserConfigurationException
	{
		setup(UJAXP.getValidDocument(input_));
	}

	/** セットアップです。 */

	public void setup(
		Reader input_
		)
		throws
		IOException,
		SAXException,
		ParserConfigurationException
	{
		setup(UJAXP.getValidDocument(input_));
	}

//-----------------------------------------------------
// ドキュメントを作成します。
//-----------------------------------------------------

	/** ドキュメントを作成します。 */

	public Document makeDocument(
		)
		throws
		ParserConfigurationException
	{
		// Builds the document with UJAXP.makeDocument and appends this tag to it.
		Document document = UJAXP.makeDocument();
		makeElement(document);
		return document;
	}

//-----------------------------------------------------
// プロパティアクセス
//-----------------------------------------------------

	/**
	 * name属性へのアクセサです。
	 *
	 * @return name属性へのアクセサです。
	 */

	public final String getName(
		)
	{
		return name_;
	}

	/**
	 * name属性へのアクセサです。
	 */

	public final void setName(
		String name_
		)
	{
		this.name_ = name_;
	}

	/** name属性です。 */

	private String name_;

	/**
	 * ref属性へのアクセサです。
	 *
	 * @return ref属性へのアクセサです。
	 */

	public final String getRef(
		)
	{
		return ref_;
	}

	/**
	 * ref属性へのアクセサです。
	 */

	public final void setRef(
		String ref_
		)
	{
		this.ref_ = ref_;
	}

	/** ref属性です。 */

	private String ref_;

	/**
	 * attributeエレメントへのアクセサです。
	 *
	 * @return attributeエレメントへのアクセサです。
	 */

	public final EE2RAttribute[] getAttribute(
		)
	{
		EE2RAttribute[] array
			= new EE2RAttribute[attribute_.size()];
		// Returns a new array on each call, so changing the array leaves the list untouched,
		// though the EE2RAttribute objects are shared.
		return (EE2RAttribute[]) attribute_.toArray(array);
	}

	/**
	 * attributeエレメントへのアクセサです。
	 */

	public final void setAttribute(
		EE2RAttribute[] attribute_
		)
	{
		this.attribute_.clear();
		// Replaces the whole list; the list is cleared before Arrays.asList runs, so a null array
		// leaves it empty and throws NullPointerException.
		this.attribute_.addAll(Arrays.asList(attribute_));
	}

	/**
	 * attributeエレメントへのアクセサです。
	 */

	public final void setAttribute(
		EE2RAttribute attribute_
		)
	{
		this.attribute_.clear();
		// Leaves exactly one entry, which is null if null is passed.
		this.attribute_.add(attribute_);
	}

	/**
	 * {@link #attribute_} へデータを追加します。
	 *
	 * @param attribute_
	 * 要素です。
	 */

	public final void addAttribute(
		EE2RAttribute attribute_
		)
	{
		this.attribute_.add(attribute_);
	}

	/**
	 * {@link #attribute_} のサイズを取得します。
	 *
	 * @return サイズです。
	 */

	public final int getAttributeCount(
		)
	{
		return attribute_.size();
	}

	/**
	 * {@link #attribute_} のデータを取得します。
	 *
	 * @param index_ インデックスです。
	 *
	 * @return attributeエレメントです。
	 */

	public final EE2RAttribute getAttribute(
		int index_
		)
	{
		// An index outside 0 to getAttributeCount() - 1 throws IndexOutOfBoundsException from the
		// list.
		return (EE2RAttribute) attribute_.get(index_);
	}

	/**
	 * {@link #attribute_} のデータを設定します。
	 *
	 * @param index_ インデックスです。
	 * @param value_ attributeエレメントです。
	 */

	public final void setAttribute(
		int index_,
		EE2RAttribute value_
		)
	{
		attribute_.set(index_, value_);
	}

	/** attributeエレメントです。 */

	private List attribute_ = new ArrayList();

//-----------------------------------------------------
// make text
//-----------------------------------------------------

	/** ドキュメントを作成します。 */

	public String makeTextDocument(
		)
	{
		StringBuffer buffer = new StringBuffer();
		makeTextElement(buffer);
		return new String(buffer);
	}

	/** ドキュメントを作成します。 */

	public void makeTextElement(
		StringBuffer target_
		)
	{
		// With name "a", no ref and no children, the output is <tag name="a"></tag>; an explicit
		// end tag is written even when there are no children.
		target_.append("<tag");
		if (name_ != null) {
			target_.append(" name=\"");
			// The value is escaped because it sits between double quotes.
			target_.append(URelaxer.escapeAttrQuot(getName()));
			target_.append("\"");
		}

		if (ref_ != null) {
			target_.append(" ref=\"");
			target_.append(URelaxer.escapeAttrQuot(getRef()));
			target_.append("\"");
		}


		target_.append(">");

		int size = attribute_.size();
		for (int i = 0; i < size; ++i) {
			EE2RAttribute value
				= (EE2RAttribute) attribute_.get(i);
			value.makeTextElement(target_);
		}

		target_.append("</tag>");
	}

	/** ドキュメントを作成します。 */

	public void makeTextElement(
		PrintWriter target_
		)
	{
		// Prints the same markup as the StringBuffer version piece by piece; the writer is neither
		// flushed nor closed here.
		target_.print("<tag");
		if (name_ != null) {
			target_.print(" name=\"");
			target_.print(URelaxer.escapeAttrQuot(getName()));
			target_.print("\"");
		}

		if (ref_ != null) {
			target_.print(" ref=\"");
			target_.print(URelaxer.escapeAttrQuot(getRef()));
			target_.print("\"");
		}


		target_.print(">");

		int size = attribute_.size();
		for (int i = 0; i < size; ++i) {
			EE2RAttribute value
				= (EE2RAttribute) attribute_.get(i);
			value.makeTextElement(target_);
		}

		target_.print("</tag>");
	}

//-----------------------------------------------------
// 一致判定
//-----------------------------------------------------

	/** 
	 * 一致判定を行ないます。
	 *
	 * @param target_ 対象エレメントです。
	 *
	 * @return 一致すれば true 一致しなければ false です。
	 */

	public static boolean isMatch(
		Element target_
		)
	{
		// The element's name is checked first; attributes play no part in the match.
		if (!URelaxer.isTargetElement(target_, "tag")) {
			return false;
		}

		RStack target = new RStack(target_);

		// The loop has no body because isMatchHungry pops each matching child, so the loop runs
		// until the stack is empty or a child is not an attribute element.
		while (!target.isEmptyElement()
				&& EE2RAttribute.isMatchHungry(target)) {
		}

		// A leftover entry means some child is not an attribute element, so the tag fails. Two
		// attribute children match, but an attribute followed by any other element leaves one
		// entry and fails.
		if (!target.isEmptyElement()) {
			return false;
		}

		return true;
	}

	/** 
	 * 一致判定を行ないます。
	 *
	 * @param target_ 一時スタックです。
	 *
	 * @return 一致すれば true 一致しなければ false です。
	 */

	public static boolean isMatch(
		RStack target_
		)
	{
		// Peeks without removing, so the caller's stack is unchanged whatever the result; an empty
		// stack gives false.
		Element target = target_.peekElement();
		if (target == null) {
			return false;
		}
		return isMatch(target);
	}

	/** 
	 * 一致判定を行ないます。
	 *
	 * @param target_ 一時スタックです。
	 *
	 * @return 一致すれば true 一致しなければ false です。
	 */

	public static boolean isMatchHungry(
		RStack target_
		)
	{
		Element target = target_.peekElement();
		if (target == null) {
			return false;
		}
		if (isMatch(target)) {
			// Pops only on a full match, which lets a parent's isMatch loop move on to the next
			// sibling.
			target_.popElement();
			return true;
		}
		return false;
	}

}
