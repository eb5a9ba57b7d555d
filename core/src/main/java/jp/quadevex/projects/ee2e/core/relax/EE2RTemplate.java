/*
 * Binds a template element, with optional name and type attributes and no child elements, to a
 * Java object and back. Each non-default constructor and each input overload ends in
 * setup(Element), which reads the two attributes. makeElement and makeTextElement write those
 * attributes back as a DOM node or as escaped markup. The static isMatch methods accept only a
 * template element with no child elements; isMatchHungry also pops that element from a stack,
 * which is how EE2RTemplateList checks its children one by one.
 */
package jp.quadevex.projects.ee2e.core.relax;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.Serializable;
import java.net.URL;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class EE2RTemplate
	implements Serializable
{

//-----------------------------------------------------
// コンストラクタ
//-----------------------------------------------------

	/** コンストラクタです。 */

	public EE2RTemplate()
	{
	}

	/** コンストラクタです。 */

	public EE2RTemplate(
		RStack stack_
		)
	{
		// Pops the top stack entry and reads it; this pop is what advances the loop in
		// EE2RTemplateList.init.
		setup(stack_);
	}

	/** コンストラクタです。 */

	public EE2RTemplate(
		Document document_
		)
	{
		setup(document_);
	}

	/** コンストラクタです。 */

	public EE2RTemplate(
		Element element_
		)
	{
		setup(element_);
	}

	/** コンストラクタです。 */

	public EE2RTemplate(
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

	public EE2RTemplate(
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

	public EE2RTemplate(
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

	public EE2RTemplate(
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

	public EE2RTemplate(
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

	public EE2RTemplate(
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
		// Reads from the root element without checking its name or children; use isMatch to reject
		// other shapes.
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
		// Only attributes are read, so child elements are ignored here even though isMatch would
		// reject the element. Both fields are overwritten on every setup, so values from an
		// earlier setup do not survive.
		name_ = URelaxer.getAttributePropertyAsString(element_, "name");
		type_ = URelaxer.getAttributePropertyAsString(element_, "type");
	}

	/** エレメントを作成します。 */

	public void makeElement(
		Node target_
		)
	{
		// Uses the target itself when it is a Document, since a Document has no owner document.
		Document document = (target_ instanceof Document)
			? (Document) target_
			: target_.getOwnerDocument();

		Element element = document.createElement("template");
		// A null field produces no attribute at all.
		if (name_ != null) {
			URelaxer.setAttributePropertyByString
				(element, "name", name_);
		}

		if (type_ != null) {
			URelaxer.setAttributePropertyByString
				(element, "type", type_);
		}

		// The element is appended with no children; on a Document target it becomes the root, and
		// a Document accepts only one root.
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
		// Turns the file into a URL and reuses the URL overload.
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
		// Appends this template to the document from UJAXP.makeDocument.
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
		// Name "x" and type "y" give <template name="x" type="y"></template>; with both null the
		// output is <template></template>.
		target_.append("<template");
		if (name_ != null) {
			target_.append(" name=\"");
			// The value is escaped because it sits inside double quotes.
			target_.append(URelaxer.escapeAttrQuot(getName()));
			target_.append("\"");
		}

		if (type_ != null) {
			target_.append(" type=\"");
			target_.append(URelaxer.escapeAttrQuot(getType()));
			target_.append("\"");
		}


		target_.append(">");

		target_.append("</template>");
	}

	/** ドキュメントを作成します。 */

	public void makeTextElement(
		PrintWriter target_
		)
	{
		// Prints the same markup as the StringBuffer version; the writer is not flushed here.
		target_.print("<template");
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

		target_.print("</template>");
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
		// Rejects any element whose name is not template before looking at its content.
		if (!URelaxer.isTargetElement(target_, "template")) {
			return false;
		}

		RStack target = new RStack(target_);

		// A template may have no child elements, so any entry on the stack makes the match fail.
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
		// Peeks without removing, so the caller's stack is left as it was; an empty stack yields
		// false.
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
			// Removes the element only on a match, which lets EE2RTemplateList.isMatch consume its
			// children in turn.
			target_.popElement();
			return true;
		}
		return false;
	}

}
