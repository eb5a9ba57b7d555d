/*
 * Holds an "enumeration" XML element: the optional string attributes name and ref plus an ordered
 * list of env children. Every constructor and setup overload ends in init, which reads the
 * attributes and then takes env children while they match. makeElement and both makeTextElement
 * variants write the data back in the same form, with attributes only when non-null. The static
 * isMatch accepts an enumeration element only if all of its children are env elements, including
 * the case of none.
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

//============================================================
// <T>環境を表す。</T>
//
// <p><b>enumeration</b> (<b>defvar</b> <b>stag</b>)
// <br>利用候補表しか持たないときでも、enumeration としても表す。
//
// <p><b>env</b> (<b>anyEnv</b> <b>simpleEnv</b> <b>regexEnvWithDoc</b> <b>nameSpaceEnvWithDoc</b> <b>defaultTemplate</b>)
//============================================================

public class EE2REnumeration implements Serializable, IEE2RDefvarChoice {

	//============================================================
	// <T>環境名を表す。</T>
	//============================================================
	private String name_;
       
	//============================================================
	// <T>参照名を表す。</T>
	//============================================================
	private String ref_;
       
	//============================================================
	// <T>後方一致名を表す。</T>
	//============================================================
	private List env_;
       

	/**
	 * Creates an empty instance. The env list is created in every constructor because init clears
	 * it and the setters change it in place.
	 */
	public EE2REnumeration() {

		env_ = new ArrayList();

	}

	/**
	 * Pops the next element from the caller's stack and reads it.
	 */
	public EE2REnumeration( RStack stack ) {

		env_ = new ArrayList();

		setup( stack );

	}

	public EE2REnumeration( Document doc ) {

		env_ = new ArrayList();

		setup( doc.getDocumentElement() );

	}

	public EE2REnumeration( Element element ) {

		env_ = new ArrayList();

		setup( element );

	}

	public EE2REnumeration( File file ) throws IOException, SAXException, ParserConfigurationException {

		env_ = new ArrayList();

		setup( file );

	}

	public EE2REnumeration( String uri ) throws IOException, SAXException, ParserConfigurationException {

		env_ = new ArrayList();

		setup( uri );

	}

	public EE2REnumeration( URL url ) throws IOException, SAXException, ParserConfigurationException {

		env_ = new ArrayList();

		setup( url );

	}

	public EE2REnumeration( InputStream in ) throws IOException, SAXException, ParserConfigurationException {

		env_ = new ArrayList();

		setup( in );

	}

	public EE2REnumeration( InputSource is ) throws IOException, SAXException, ParserConfigurationException {

		env_ = new ArrayList();

		setup( is );

	}

	public EE2REnumeration( Reader reader ) throws IOException, SAXException, ParserConfigurationException {

		env_ = new ArrayList();

		setup( reader );

	}

	/**
	 * Uses only the document's root element.
	 */
	public void setup( Document doc ) {

		setup( doc.getDocumentElement() );

	}

	public void setup( Element element ) {

		init( element );

	}

	/**
	 * Consumes the top element whether or not it is an enumeration.
	 */
	public void setup( RStack stack ) {

		setup( stack.popElement() );

	}

	/**
	 * Replaces all earlier content. The tag name is not checked here; isMatch does that.
	 */
	private void init( Element element_ ) {

		RStack stack_ = new RStack( element_ );

		//============================================================
		// <T>属性「name」を設定する。</T>
		//
		// <p>属性「name」から値を設定する。
		//============================================================

		name_ = URelaxer.getAttributePropertyAsString( element_, "name" );

		//============================================================
		// <T>属性「ref」を設定する。</T>
		//
		// <p>属性「ref」から値を設定する。
		//============================================================

		ref_ = URelaxer.getAttributePropertyAsString( element_, "ref" );

		//============================================================
		// <T>子要素「env」を値とする。</T>
		//
		// <p>子要素「env」を順番に保存した配列を値とする。
		//============================================================

		env_.clear();

		// Reads env children until the first child that does not match. Children after it are not
		// read. The loop advances only because the EE2REnv constructor takes the element from
		// stack_.
		while ( ! stack_.isEmptyElement() && EE2REnv.isMatch( stack_ ) ) {

			addEnv( new EE2REnv( stack_ ) );

		}

	}

	/**
	 * Builds an enumeration element, adds the env children in list order, and appends it to
	 * parent_. A Document parent is used directly because its getOwnerDocument returns null.
	 */
	public void makeElement( Node parent_ ) {

		Document doc_;

		if ( parent_ instanceof Document ) {

			doc_ = (Document) parent_;

		} else {

			doc_ = parent_.getOwnerDocument();

		}

		Element element_ = doc_.createElement( "enumeration" );

		//============================================================
		// <T>属性「name」を XML 化する。</T>
		//
		// <p>属性「name」に値を設定する。
		//============================================================

		if ( name_ != null ) {

			URelaxer.setAttributePropertyByString( element_, "name", name_ );

		}

		//============================================================
		// <T>属性「ref」を XML 化する。</T>
		//
		// <p>属性「ref」に値を設定する。
		//============================================================

		if ( ref_ != null ) {

			URelaxer.setAttributePropertyByString( element_, "ref", ref_ );

		}

		//============================================================
		// <T>子要素「env」を XML 化する。</T>
		//
		// <p>各子要素が自身を XML 化してこの要素に追加する。
		//============================================================

		int size_;
		size_ = env_.size();

		for ( int i = 0; i < size_; i ++ ) {

			EE2REnv v_ = (EE2REnv) env_.get( i );

			v_.makeElement( element_ );

		}

		// Appended only after all children are in place.
		parent_.appendChild( element_ );

	}

	/**
	 * Turns the file into a URL and parses it through setup(URL).
	 */
	public void setup( File file ) throws IOException, SAXException, ParserConfigurationException {

		setup( file.toURL() );

	}

	public void setup( String uri ) throws IOException, SAXException, ParserConfigurationException {

		setup( UJAXP.getValidDocument( uri ) );

	}

	public void setup( URL url ) throws IOException, SAXException, ParserConfigurationException {

		setup( UJAXP.getValidDocument( url ) );

	}

	public void setup( InputStream in ) throws IOException, SAXException, ParserConfigurationException {

		setup( UJAXP.getValidDocument( in ) );

	}

	public void setup( InputSource is ) throws IOException, SAXException, ParserConfigurationException {

		setup( UJAXP.getValidDocument( is ) );

	}

	public void setup( Reader reader ) throws IOException, SAXException, ParserConfigurationException {

		setup( UJAXP.getValidDocument( reader ) );

	}

	public Document makeDocument() throws ParserConfigurationException {

		Document doc = UJAXP.makeDocument();

		makeElement( doc );

		return doc;

	}

	public final String getName() {

		return name_;

	}

	public final void setName( String name_ ) {

		this.name_ = name_;

	}

	public final String getRef() {

		return ref_;

	}

	public final void setRef( String ref_ ) {

		this.ref_ = ref_;

	}

	/**
	 * Returns a new array copied from the list. Changing it does not change this object.
	 */
	public final EE2REnv[] getEnv() {

		EE2REnv[] array_ = new EE2REnv[ env_.size() ];

		return (EE2REnv[]) env_.toArray( array_ );

	}

	/**
	 * Replaces every env with the array's entries, in order.
	 */
	public final void setEnv( EE2REnv[] env_ ) {

		this.env_.clear();
		this.env_.addAll( Arrays.asList( env_ ) );

	}

	/**
	 * Leaves exactly one env in the list.
	 */
	public final void setEnv( EE2REnv env_ ) {

		this.env_.clear();
		this.env_.add( env_ );

	}

	public final void addEnv( EE2REnv env_ ) {

		this.env_.add( env_ );

	}

	public final int getEnvCount() {

		return env_.size();

	}

	public final EE2REnv getEnv( int index_ ) {

		return (EE2REnv) env_.get( index_ );

	}

	/**
	 * Only replaces an existing index. An index out of range throws IndexOutOfBoundsException.
	 */
	public final void setEnv( int index_, EE2REnv env_ ) {

		this.env_.set( index_, env_ );

	}

	public String makeTextDocument() {

		StringBuffer buffer = new StringBuffer();

		makeTextElement( buffer );

		return new String( buffer );

	}

	/**
	 * Writes start tag, attributes, env children and end tag. With nothing set, the output is
	 * <enumeration></enumeration>.
	 */
	public void makeTextElement( StringBuffer buffer ) {

		buffer.append( "<enumeration" );

		if ( name_ != null ) {

			buffer.append( " " );
			buffer.append( "name=\"" );
			// Both name and ref are escaped because they are free text between double quotes.
			buffer.append( URelaxer.escapeAttrQuot( getName() ) );
			buffer.append( "\"" );

		}

		if ( ref_ != null ) {

			buffer.append( " " );
			buffer.append( "ref=\"" );
			buffer.append( URelaxer.escapeAttrQuot( getRef() ) );
			buffer.append( "\"" );

		}

		buffer.append( ">" );

		int size_;
		size_ = env_.size();

		for ( int i = 0; i < size_; i ++ ) {

			EE2REnv v_ = (EE2REnv) env_.get( i );

			v_.makeTextElement( buffer );

		}

		buffer.append( "</enumeration>" );

	}

	/**
	 * Writes the same text as the StringBuffer variant to a PrintWriter. It does not flush the
	 * writer.
	 */
	public void makeTextElement( PrintWriter buffer ) {

		buffer.print( "<enumeration" );

		if ( name_ != null ) {

			buffer.print( " " );
			buffer.print( "name=\"" );
			buffer.print( URelaxer.escapeAttrQuot( getName() ) );
			buffer.print( "\"" );

		}

		if ( ref_ != null ) {

			buffer.print( " " );
			buffer.print( "ref=\"" );
			buffer.print( URelaxer.escapeAttrQuot( getRef() ) );
			buffer.print( "\"" );

		}

		buffer.print( ">" );

		int size_;
		size_ = env_.size();

		for ( int i = 0; i < size_; i ++ ) {

			EE2REnv v_ = (EE2REnv) env_.get( i );

			v_.makeTextElement( buffer );

		}

		buffer.print( "</enumeration>" );

	}

	/**
	 * Checks the tag name, then consumes env children one at a time. Children env, env give true;
	 * env followed by any other element gives false.
	 */
	public static boolean isMatch( Element element_ ) {

		if ( ! URelaxer.isTargetElement( element_, "enumeration" ) ) {

			return false;

		}

		RStack stack_ = new RStack( element_ );
		boolean match_;

		//============================================================
		// <T>子要素「env」の出現を確認する。</T>
		//
		// <p>子要素「env」の出現を確認する。
		// あれば個数に制限はなく、最長の出現を選んだものと同じになる。
		//============================================================

		while ( ! stack_.isEmptyElement() ) {

			match_ = EE2REnv.isMatchHungry( stack_ );

			if ( ! match_ ) {

				break;

			}

		}

		// A child that is left over means something other than env was found.
		if ( ! stack_.isEmptyElement() ) {

			return false;

		}

		return true;

	}

	/**
	 * Tests the top element without popping it.
	 */
	public static boolean isMatch( RStack stack_ ) {

		Element element_ = stack_.peekElement();

		if ( element_ == null ) {

			return false;

		}

		return isMatch( element_ );

	}

	/**
	 * Pops the top element only when it matches, so on a miss the caller can test the same element
	 * against other types.
	 */
	public static boolean isMatchHungry( RStack stack_ ) {

		Element element_ = stack_.peekElement();

		if ( element_ == null ) {

			return false;

		}

		if ( isMatch( element_ ) ) {

			stack_.popElement();

			return true;

		} else {

			return false;

		}

	}

}
