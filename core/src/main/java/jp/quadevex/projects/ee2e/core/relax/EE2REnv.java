/*
 * Binds an env element with one optional name attribute to an object and writes it back as a DOM
 * node or as text. Reading goes through an RStack: isMatch checks the next element without taking
 * it, isMatchHungry takes it only on a match, and the RStack constructor pops and reads it, so
 * callers match before they construct. Both text writers give the same markup, for example name x
 * gives <env name="x"></env> and a null name gives <env></env>.
 */
package jp.quadevex.projects.ee2e.core.relax;

import java.io.PrintWriter;
import java.io.Serializable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

//============================================================
// <T>候補を表す。</T>
//
// <p><b>env</b> enumeration の利用候補の一つ。
//============================================================

public class EE2REnv implements Serializable {

	//============================================================
	// <T>候補名を表す。</T>
	//============================================================
	private String name_;

	/**
	 * Pops the next element from the caller's stack and reads it.
	 */
	public EE2REnv( RStack stack ) {

		init( stack.popElement() );

	}

	/**
	 * 候補名から作る。
	 */
	public EE2REnv( String name ) {

		name_ = name;

	}

	private void init( Element element_ ) {

		//============================================================
		// <T>属性「name」を設定する。</T>
		//
		// <p>属性「name」から値を設定する。
		//============================================================

		name_ = URelaxer.getAttributePropertyAsString( element_, "name" );

	}

	public void makeElement( Node parent_ ) {

		Document doc_;

		// With a Document as parent the new element becomes its root element.
		if ( parent_ instanceof Document ) {

			doc_ = (Document) parent_;

		} else {

			doc_ = parent_.getOwnerDocument();

		}

		Element element_ = doc_.createElement( "env" );

		// A null name writes no attribute, so absence survives a round trip.
		if ( name_ != null ) {

			URelaxer.setAttributePropertyByString( element_, "name", name_ );

		}

		parent_.appendChild( element_ );

	}

	public void makeTextElement( StringBuffer buffer ) {

		buffer.append( "<env" );

		if ( name_ != null ) {

			buffer.append( " " );
			buffer.append( "name=\"" );
			buffer.append( URelaxer.escapeAttrQuot( name_ ) );
			buffer.append( "\"" );

		}

		// Always written as an open and close pair, never as a self-closing tag.
		buffer.append( ">" );
		buffer.append( "</env>" );

	}

	public void makeTextElement( PrintWriter buffer ) {

		buffer.print( "<env" );

		if ( name_ != null ) {

			buffer.print( " " );
			buffer.print( "name=\"" );
			buffer.print( URelaxer.escapeAttrQuot( name_ ) );
			buffer.print( "\"" );

		}

		buffer.print( ">" );
		buffer.print( "</env>" );

	}

	/**
	 * An env is empty: any child element makes the match fail.
	 */
	public static boolean isMatch( Element element_ ) {

		if ( ! URelaxer.isTargetElement( element_, "env" ) ) {

			return false;

		}

		RStack stack_ = new RStack( element_ );

		if ( ! stack_.isEmptyElement() ) {

			return false;

		}

		return true;

	}

	public static boolean isMatch( RStack stack_ ) {

		// A null peek means nothing is left on the stack, which counts as a non-match rather than
		// an error.
		Element element_ = stack_.peekElement();

		if ( element_ == null ) {

			return false;

		}

		return isMatch( element_ );

	}

	public static boolean isMatchHungry( RStack stack_ ) {

		Element element_ = stack_.peekElement();

		if ( element_ == null ) {

			return false;

		}

		if ( isMatch( element_ ) ) {

			// Popped only on a match, so a failed check leaves the stack as it was for the
			// caller's next try.
			stack_.popElement();

			return true;

		} else {

			return false;

		}

	}

}
