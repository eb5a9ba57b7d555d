package jp.quadevex.projects.ee2e.core.relax;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 子要素のスタック。
 * Holds the child elements of one element in document order; text, comments and other nodes are
 * skipped. The generated classes peek at the next child to test it and pop it to read it.
 */
public class RStack {

	/** 子要素 */
	private List elements_ = new ArrayList();

	/** 次に取り出す位置 */
	private int index_ = 0;

	/**
	 * コンストラクタ
	 * @param element 子要素を積む要素
	 */
	public RStack(Element element) {
		// The children are copied once here, so later changes to the element's children do not
		// show in this stack.
		NodeList children = element.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node node = children.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				// Only elements are kept, so a text or comment between two elements never reaches
				// the generated classes.
				elements_.add(node);
			}
		}
	}

	/**
	 * 子要素が残っていない
	 */
	public boolean isEmptyElement() {
		return index_ >= elements_.size();
	}

	/**
	 * 次の子要素を見る(取り出さない)。なければ null
	 */
	public Element peekElement() {
		if (isEmptyElement()) {
			return null;
		}
		return (Element) elements_.get(index_);
	}

	/**
	 * 次の子要素を取り出す。なければ null
	 */
	public Element popElement() {
		Element element = peekElement();
		if (element != null) {
			// The index moves only when an element was returned, so popping past the end keeps
			// giving null.
			index_++;
		}
		return element;
	}
}
