/*
 * Lets callers write an implementing element, such as EE2RTag, into a DOM node or markup text.
 */
package jp.quadevex.projects.ee2e.core.relax;

import java.io.PrintWriter;

import org.w3c.dom.Node;

public interface IEE2RDefvarChoice
{

	/** エレメントを作成します。 */

	void makeElement(
		Node target_
		);

	/** テキストエレメントを作成します。 */

	void makeTextElement(
		StringBuffer target_
		);

	/** テキストエレメントを作成します。 */

	void makeTextElement(
		PrintWriter target_
		);

}
