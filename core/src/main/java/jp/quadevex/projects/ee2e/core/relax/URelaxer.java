package jp.quadevex.projects.ee2e.core.relax;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;

/**
 * 生成クラスの共通処理。
 * Attribute reading and writing, element name tests and escaping for the generated classes. An
 * absent attribute reads as null, so the classes can leave it out again when they write.
 */
public final class URelaxer {

	/**
	 * Only static methods; no instances.
	 */
	private URelaxer() {
	}

	/**
	 * 要素名の判定
	 */
	public static boolean isTargetElement(Element element, String name) {
		// A null element tests false, so callers can pass peekElement's result directly, even at
		// the end of the children.
		if (element == null) {
			return false;
		}
		// Local name when the DOM was built namespace aware, tag name otherwise.
		String elementName = element.getLocalName();
		if (elementName == null) {
			elementName = element.getTagName();
		}
		// The name must not be null; the match is exact and case sensitive.
		return name.equals(elementName);
	}

	/**
	 * 属性を文字列で取得。なければ null
	 */
	public static String getAttributePropertyAsString(Element element, String name) {
		// getAttribute gives "" for an absent attribute, so the node is asked instead; an
		// attribute written empty stays "".
		Attr attr = element.getAttributeNode(name);
		if (attr == null) {
			return null;
		}
		return attr.getValue();
	}

	/**
	 * 属性を整数で取得。なければ null
	 */
	public static Integer getAttributePropertyAsIntObject(Element element, String name) {
		String value = getAttributePropertyAsString(element, name);
		if (value == null) {
			return null;
		}
		// Spaces around the number are allowed: " 12 " gives 12. Text that is not a number, an
		// empty attribute included, throws NumberFormatException.
		return Integer.valueOf(value.trim());
	}

	/**
	 * 属性を文字列で設定
	 */
	public static void setAttributePropertyByString(Element element, String name, String value) {
		// An existing value of the same name is replaced.
		element.setAttribute(name, value);
	}

	/**
	 * 属性を整数で設定
	 */
	public static void setAttributePropertyByInt(Element element, String name, int value) {
		element.setAttribute(name, Integer.toString(value));
	}

	/**
	 * 二重引用符で囲む属性値の escape
	 */
	public static String escapeAttrQuot(String value) {
		// Apostrophes pass through, so the result fits only a double-quoted value: a<"b> gives
		// a&lt;&quot;b&gt;. The value must not be null.
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '&':
				buffer.append("&amp;");
				break;
			case '<':
				buffer.append("&lt;");
				break;
			case '>':
				buffer.append("&gt;");
				break;
			case '"':
				buffer.append("&quot;");
				break;
			default:
				buffer.append(c);
				break;
			}
		}
		return new String(buffer);
	}
}
