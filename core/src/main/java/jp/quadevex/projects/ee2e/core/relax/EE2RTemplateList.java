/*
 * Binds a templateList element, with optional index, extention, name and type attributes and an
 * ordered list of EE2RTemplate children, to a Java object and back. Each non-default constructor
 * and each input overload ends in setup(Element); its init reads the four attributes and builds
 * one EE2RTemplate for each leading template child. makeElement and makeTextElement write the
 * attributes and then each child, through the child's own writer, as DOM nodes or as escaped
 * markup. The static isMatch methods check, without building objects, that an element is a
 * templateList whose children are all childless template elements.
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

public class EE2RTemplateList
	implements Serializable
{

//-----------------------------------------------------
// コンストラクタ
//-----------------------------------------------------

	/** コンストラクタです。 */

	public EE2RTemplateList()
	{
	}

	/** コンストラクタです。 */

	public EE2RTemplateList(
		RStack stack_
		)
	{
		// Pops the top stack entry and reads the list from it.
		setup(stack_);
	}

	/** コンストラクタです。 */

	public EE2RTemplateList(
		Document document_
		)
	{
		setup(document_);
	}

	/** コンストラクタです。 */

	public EE2RTemplateList(
		Element element_
		)
	{
		setup(element_);
	}

	/** コンストラクタです。 */

	public EE2RTemplateList(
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

	public EE2RTemplateList(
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

	public EE2RTemplateList(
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

	public EE2RTemplateList(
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

	public EE2RTemplateList(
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

	public EE2RTemplateList(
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
		// Starts from the root element without checking its name, so run isMatch first if other
		// roots must be refused.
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
		setup(stack_.popElement());
	}

	/** 初期化です。 */

	private void init(
		Element element_
		)
	{
		// A fresh stack over this element keeps the reading of children separate from any stack
		// the caller holds.
		RStack stack = new RStack(element_);
		index_ = URelaxer.getAttributePropertyAsString(element_, "index");
		extention_ = URelaxer.getAttributePropertyAsString(element_, "extention");
		name_ = URelaxer.getAttributePropertyAsString(element_, "name");
		type_ = URelaxer.getAttributePropertyAsString(element_, "type");
		// Clearing lets a second setup replace the children instead of adding to them; the four
		// attribute fields are overwritten in the same way.
		template_.clear();
		// EE2RTemplate(RStack) pops the entry it reads, which advances the loop. The loop stops at
		// the first child that is not a childless template, and that child and all later ones are
		// dropped without error. Children template, template, tag, template therefore yield two
		// entries.
		while (!stack.isEmptyElement() && EE2RTemplate.isMatch(stack)) {
			addTemplate(new EE2RTemplate(stack));
		}

	}

	/** エレメントを作成します。 */

	public void makeElement(
		Node target_
		)
	{
		// A Document target has no owner document, so it is used directly.
		Document document = (target_ instanceof Document)
			? (Document) target_
			: target_.getOwnerDocument();

		Element element = document.createElement("templateList");
		// Each attribute is written only when its field is non-null.
		if (index_ != null) {
			URelaxer.setAttributePropertyByString
				(element, "index", index_);
		}

		if (extention_ != null) {
			URelaxer.setAttributePropertyByString
				(element, "extention", extention_);
		}

		if (name_ != null) {
			URelaxer.setAttributePropertyByString
				(element, "name", name_);
		}

		if (type_ != null) {
			URelaxer.setAttributePropertyByString
				(element, "type", type_);
		}

		// Templates become child elements in list order and are built before the list element is
		// attached.
		int size = template_.size();
		for (int i = 0; i < size; ++i) {
			EE2RTemplate value
				= (EE2RTemplate) template_.get(i);
			value.makeElement(element);
		}

		// The element is attached as the last step; a Document target accepts just one root
		// element.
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
		// Converts the path to a URL and takes the URL path.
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
		// Parses through UJAXP and reads the root element; if parsing throws, this object is left
		// unchanged.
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
		// Appends this list to the document from UJAXP.makeDocument.
		Document document = UJAXP.makeDocument();
		makeElement(document);
		return document;
	}

//-----------------------------------------------------
// プロパティアクセス
//-----------------------------------------------------

	/**
	 * index属性へのアクセサです。
	 *
	 * @return index属性へのアクセサです。
	 */

	public final String getIndex(
		)
	{
		return index_;
	}

	/**
	 * index属性へのアクセサです。
	 */

	public final void setIndex(
		String index_
		)
	{
		this.index_ = index_;
	}

	/** index属性です。 */

	private String index_;

	/**
	 * extention属性へのアクセサです。
	 *
	 * @return extention属性へのアクセサです。
	 */

	public final String getExtention(
		)
	{
		return extention_;
	}

	/**
	 * extention属性へのアクセサです。
	 */

	public final void setExtention(
		String extention_
		)
	{
		this.extention_ = extention_;
	}

	/** extention属性です。 */

	private String extention_;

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
	 * type属性へのアクセサです。
	 *
	 * @return type属性へのアクセサです。
	 */

	public final String getType(
		)
	{
		return type_;
	}

	/**
	 * type属性へのアクセサです。
	 */

	public final void setType(
		String type_
		)
	{
		this.type_ = type_;
	}

	/** type属性です。 */

	private String type_;

	/**
	 * templateエレメントへのアクセサです。
	 *
	 * @return templateエレメントへのアクセサです。
	 */

	public final EE2RTemplate[] getTemplate(
		)
	{
		EE2RTemplate[] array
			= new EE2RTemplate[template_.size()];
		// Returns a new array, but the EE2RTemplate objects are shared with the list, so editing
		// one of them changes this object's output.
		return (EE2RTemplate[]) template_.toArray(array);
	}

	/**
	 * templateエレメントへのアクセサです。
	 */

	public final void setTemplate(
		EE2RTemplate[] template_
		)
	{
		this.template_.clear();
		// Replaces the list's content; the list is cleared before Arrays.asList runs, so a null
		// array leaves it empty and throws NullPointerException.
		this.template_.addAll(Arrays.asList(template_));
	}

	/**
	 * templateエレメントへのアクセサです。
	 */

	public final void setTemplate(
		EE2RTemplate template_
		)
	{
		this.template_.clear();
		// Leaves exactly one entry, which is null if null is passed.
		this.template_.add(template_);
	}

	/**
	 * {@link #template_} へデータを追加します。
	 *
	 * @param template_
	 * 要素です。
	 */

	public final void addTemplate(
		EE2RTemplate template_
		)
	{
		this.template_.add(template_);
	}

	/**
	 * {@link #template_} のサイズを取得します。
	 *
	 * @return サイズです。
	 */

	public final int getTemplateCount(
		)
	{
		return template_.size();
	}

	/**
	 * {@link #template_} のデータを取得します。
	 *
	 * @param index_ インデックスです。
	 *
	 * @return templateエレメントです。
	 */

	public final EE2RTemplate getTemplate(
		int index_
		)
	{
		// An index outside 0 to getTemplateCount() - 1 throws IndexOutOfBoundsException.
		return (EE2RTemplate) template_.get(index_);
	}

	/**
	 * {@link #template_} のデータを設定します。
	 *
	 * @param index_ インデックスです。
	 * @param value_ templateエレメントです。
	 */

	public final void setTemplate(
		int index_,
		EE2RTemplate value_
		)
	{
		// Follows the same index range as getTemplate(int); it replaces an entry and never grows
		// the list.
		template_.set(index_, value_);
	}

	/** templateエレメントです。 */

	private List template_ = new ArrayList();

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
		// Attributes appear in the fixed order index, extention, name, type. Name "n" with the
		// other fields null and one template named "t" gives <templateList name="n"><template
		// name="t"></template></templateList>.
		target_.append("<templateList");
		if (index_ != null) {
			target_.append(" index=\"");
			target_.append(URelaxer.escapeAttrQuot(getIndex()));
			target_.append("\"");
		}

		if (extention_ != null) {
			target_.append(" extention=\"");
			target_.append(URelaxer.escapeAttrQuot(getExtention()));
			target_.append("\"");
		}

		if (name_ != null) {
			target_.append(" name=\"");
			target_.append(URelaxer.escapeAttrQuot(getName()));
			target_.append("\"");
		}

		if (type_ != null) {
			target_.append(" type=\"");
			target_.append(URelaxer.escapeAttrQuot(getType()));
			target_.append("\"");
		}


		target_.append(">");

		int size = template_.size();
		for (int i = 0; i < size; ++i) {
			EE2RTemplate value
				= (EE2RTemplate) template_.get(i);
			// Each child appends its own markup to the same buffer, between the opening and
			// closing tags.
			value.makeTextElement(target_);
		}

		target_.append("</templateList>");
	}

	/** ドキュメントを作成します。 */

	public void makeTextElement(
		PrintWriter target_
		)
	{
		// Prints the same markup as the StringBuffer version; flushing is left to the caller.
		target_.print("<templateList");
		if (index_ != null) {
			target_.print(" index=\"");
			target_.print(URelaxer.escapeAttrQuot(getIndex()));
			target_.print("\"");
		}

		if (extention_ != null) {
			target_.print(" extention=\"");
			target_.print(URelaxer.escapeAttrQuot(getExtention()));
			target_.print("\"");
		}

		if (name_ != null) {
			target_.print(" name=\"");
			target_.print(URelaxer.escapeAttrQuot(getName()));
			target_.print("\"");
		}

		if (type_ != null) {
			target_.print(" type=\"");
			target_.print(URelaxer.escapeAttrQuot(getType()));
			target_.print("\"");
		}


		target_.print(">");

		int size = template_.size();
		for (int i = 0; i < size; ++i) {
			EE2RTemplate value
				= (EE2RTemplate) template_.get(i);
			value.makeTextElement(target_);
		}

		target_.print("</templateList>");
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
		// The element name is checked before any child is examined.
		if (!URelaxer.isTargetElement(target_, "templateList")) {
			return false;
		}

		RStack target = new RStack(target_);

		// No body is needed because EE2RTemplate.isMatchHungry pops each matching child; the loop
		// stops at the first child that is not a childless template.
		while (!target.isEmptyElement()
				&& EE2RTemplate.isMatchHungry(target)) {
		}

		// A leftover entry means some child failed, so the whole list fails; this is stricter than
		// init, which stops quietly. An empty templateList matches.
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
		// Peeks only, so the stack stays as given; an empty stack gives false.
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
			// Pops only after a full match, so a parent loop can move on to the next sibling.
			target_.popElement();
			return true;
		}
		return false;
	}

}
