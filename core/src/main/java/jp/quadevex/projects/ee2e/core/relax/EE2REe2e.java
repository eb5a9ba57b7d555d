/*
 * Holds the content of one "ee2e" XML element in memory and converts it in both directions. Every
 * constructor and setup overload ends in setup(Element) and then init. init reads the integer
 * attribute indent, the string attribute derivation, and six groups of child elements in a fixed
 * order: require, structureList, defvar, iterationList, processList, templateList. makeElement,
 * both makeTextElement variants and the static isMatch all follow that same order. The lists are
 * created once in every constructor and never reassigned, so setters and init change their
 * contents rather than the references.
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
// <T>書き換え用の DXML を表す。</T>
//
// <p><b>ee2e</b>
//============================================================

public class EE2REe2e implements Serializable {

	//============================================================
	// <T>EE2REe2e インスタンスを生成するための情報である。</T>
	//
	// <p>属性はオプションである。
	//============================================================

	//============================================================
	// <T>インデントする字数を表す。</T>
	//============================================================
	private Integer indent_;
       
	//============================================================
	// <T>どの派生となる DXML からに書き換え用の DXML を起こしているのを表す。</T>
	//============================================================
	private String derivation_;
       
	//============================================================
	// <T>依存する外部資材を表す。</T>
	//============================================================
	private List require_;
       
	//============================================================
	// <T>書き換え中に必要となる特殊括弧を表す。</T>
	//============================================================
	private List structureList_;
       
	//============================================================
	// <T>構造への埋め込み情報を表す。</T>
	//============================================================
	private List defvar_;
       
	//============================================================
	// <T>生成時の順番を決める Iteration List を表す。</T>
	//============================================================
	private EE2RIterationList iterationList_;
       
	//============================================================
	// <T>どの処理要素から変換を開始するかを表す。</T>
	//============================================================
	private List processList_;
       
	//============================================================
	// <T>変換ルールを表す。各処理要素が必要な切り張りのテンプレートとなる。</T>
	//============================================================
	private List templateList_;
       

	/**
	 * Creates an empty instance. The five lists start empty so that add, set and init can use them
	 * at once. indent_, derivation_ and iterationList_ stay null until set, so nothing is written
	 * for them on output.
	 */
	public EE2REe2e() {

		require_ = new ArrayList();

		structureList_ = new ArrayList();

		defvar_ = new ArrayList();

		processList_ = new ArrayList();

		templateList_ = new ArrayList();

	}

	/**
	 * Builds the instance from the next element of a parent's stack. Through setup(RStack) this
	 * pops that element, so the caller's stack moves past it. Every constructor must create the
	 * lists before calling setup, because init calls clear() on each one and a null list would
	 * throw NullPointerException.
	 */
	public EE2REe2e( RStack stack ) {

		require_ = new ArrayList();

		structureList_ = new ArrayList();

		defvar_ = new ArrayList();

		processList_ = new ArrayList();

		templateList_ = new ArrayList();

		setup( stack );

	}

	/**
	 * Reads the document's root element. No check is made that the root is actually named ee2e.
	 */
	public EE2REe2e( Document doc ) {

		require_ = new ArrayList();

		structureList_ = new ArrayList();

		defvar_ = new ArrayList();

		processList_ = new ArrayList();

		templateList_ = new ArrayList();

		setup( doc.getDocumentElement() );

	}

	/**
	 * Reads the given element directly. init does not check the tag name; call isMatch first if
	 * the element may be of another kind.
	 */
	public EE2REe2e( Element element ) {

		require_ = new ArrayList();

		structureList_ = new ArrayList();

		defvar_ = new ArrayList();

		processList_ = new ArrayList();

		templateList_ = new ArrayList();

		setup( element );

	}

	/**
	 * This and the following parsing constructors differ only in input type. Each one parses
	 * through the matching setup overload and passes IOException, SAXException or
	 * ParserConfigurationException on to the caller.
	 */
	public EE2REe2e( File file ) throws IOException, SAXException, ParserConfigurationException {

		require_ = new ArrayList();

		structureList_ = new ArrayList();

		defvar_ = new ArrayList();

		processList_ = new ArrayList();

		templateList_ = new ArrayList();

		setup( file );

	}

	public EE2REe2e( String uri ) throws IOException, SAXException, ParserConfigurationException {

		require_ = new ArrayList();

		structureList_ = new ArrayList();

		defvar_ = new ArrayList();

		processList_ = new ArrayList();

		templateList_ = new ArrayList();

		setup( uri );

	}

	public EE2REe2e( URL url ) throws IOException, SAXException, ParserConfigurationException {

		require_ = new ArrayList();

		structureList_ = new ArrayList();

		defvar_ = new ArrayList();

		processList_ = new ArrayList();

		templateList_ = new ArrayList();

		setup( url );

	}

	public EE2REe2e( InputStream in ) throws IOException, SAXException, ParserConfigurationException {

		require_ = new ArrayList();

		structureList_ = new ArrayList();

		defvar_ = new ArrayList();

		processList_ = new ArrayList();

		templateList_ = new ArrayList();

		setup( in );

	}

	public EE2REe2e( InputSource is ) throws IOException, SAXException, ParserConfigurationException {

		require_ = new ArrayList();

		structureList_ = new ArrayList();

		defvar_ = new ArrayList();

		processList_ = new ArrayList();

		templateList_ = new ArrayList();

		setup( is );

	}

	public EE2REe2e( Reader reader ) throws IOException, SAXException, ParserConfigurationException {

		require_ = new ArrayList();

		structureList_ = new ArrayList();

		defvar_ = new ArrayList();

		processList_ = new ArrayList();

		templateList_ = new ArrayList();

		setup( reader );

	}

	/**
	 * Uses only the root element of the document.
	 */
	public void setup( Document doc ) {

		setup( doc.getDocumentElement() );

	}

	public void setup( Element element ) {

		init( element );

	}

	/**
	 * Consumes the element on top of the stack, so the caller's stack shrinks by one whether or
	 * not the element matches this type.
	 */
	public void setup( RStack stack ) {

		setup( stack.popElement() );

	}

	/**
	 * Overwrites every field from element_, so calling setup again on the same instance replaces
	 * all earlier content instead of merging with it. Attributes are read first, then children
	 * through a private stack.
	 */
	private void init( Element element_ ) {

		// Walks the children of element_ in order. Each group below continues from where the
		// previous group stopped.
		RStack stack_ = new RStack( element_ );

		//============================================================
		// <T>属性「indent」を設定する。</T>
		//
		// <p>属性「indent」から値を設定する。
		//============================================================

		indent_ = URelaxer.getAttributePropertyAsIntObject( element_, "indent" );

		//============================================================
		// <T>属性「derivation」を設定する。</T>
		//
		// <p>属性「derivation」から値を設定する。
		//============================================================

		derivation_ = URelaxer.getAttributePropertyAsString( element_, "derivation" );

		//============================================================
		// <T>子要素「require」を値とする。</T>
		//
		// <p>子要素「require」を順番に保存した配列を値とする。
		//============================================================

		require_.clear();

		// Reads require children until the next child is not one. The loop never pops anything
		// itself, so it advances only because the EE2RRequire constructor takes the matched
		// element off stack_.
		while ( ! stack_.isEmptyElement() && EE2RRequire.isMatch( stack_ ) ) {

			addRequire( new EE2RRequire( stack_ ) );

		}

		//============================================================
		// <T>子要素「structureList」を値とする。</T>
		//
		// <p>子要素「structureList」を順番に保存した配列を値とする。
		//============================================================

		structureList_.clear();

		// Same pattern as the loop above. It starts at the first child that was not a require, so
		// a structureList placed before a require is never reached here.
		while ( ! stack_.isEmptyElement() && EE2RStructureList.isMatch( stack_ ) ) {

			addStructureList( new EE2RStructureList( stack_ ) );

		}

		//============================================================
		// <T>子要素「defvar」を値とする。</T>
		//
		// <p>子要素「defvar」を順番に保存した配列を値とする。
		//============================================================

		defvar_.clear();

		// Reads defvar children that directly follow the structureList group.
		while ( ! stack_.isEmptyElement() && EE2RDefvar.isMatch( stack_ ) ) {

			addDefvar( new EE2RDefvar( stack_ ) );

		}

		//============================================================
		// <T>子要素「iterationList」を値とする。</T>
		//
		// <p>子要素「iterationList」を Choice として扱い該当する子要素もしくは null を値とする。
		//============================================================

		if ( EE2RIterationList.isMatch( stack_ ) ) {

			// At most one iterationList is taken, because this is a single if and not a loop.
			setIterationList( new EE2RIterationList( stack_ ) );

		} else {

			// Resets the field on a miss, so an instance that is set up again does not keep the
			// iterationList from an earlier read.
			setIterationList( null );

		}

		//============================================================
		// <T>子要素「processList」を値とする。</T>
		//
		// <p>子要素「processList」を順番に保存した配列を値とする。
		//============================================================

		processList_.clear();

		// Reads processList children only after the optional iterationList slot.
		while ( ! stack_.isEmptyElement() && EE2RProcessList.isMatch( stack_ ) ) {

			addProcessList( new EE2RProcessList( stack_ ) );

		}

		//============================================================
		// <T>子要素「templateList」を値とする。</T>
		//
		// <p>子要素「templateList」を順番に保存した配列を値とする。
		//============================================================

		templateList_.clear();

		// Any child left after this loop is silently not read. For example, children require,
		// require, defvar, processList, require give two requires, no structureList, one defvar, a
		// null iterationList, one processList and no templateList. The last require is dropped
		// because its group was already passed.
		while ( ! stack_.isEmptyElement() && EE2RTemplateList.isMatch( stack_ ) ) {

			addTemplateList( new EE2RTemplateList( stack_ ) );

		}

	}

	/**
	 * Builds an ee2e element and appends it as the last child of parent_. Children are written in
	 * the same group order init reads them, so output from this method can be read back into equal
	 * content.
	 */
	public void makeElement( Node parent_ ) {

		Document doc_;

		// A Document's getOwnerDocument returns null, so a Document parent has to be used directly
		// to create the element.
		if ( parent_ instanceof Document ) {

			doc_ = (Document) parent_;

		} else {

			doc_ = parent_.getOwnerDocument();

		}

		Element element_ = doc_.createElement( "ee2e" );

		//============================================================
		// <T>属性「indent」を XML 化する。</T>
		//
		// <p>属性「indent」に値を設定する。
		//============================================================

		if ( indent_ != null ) {

			// Attributes are written only when set, so an indent that was never set does not
			// appear as a default value.
			URelaxer.setAttributePropertyByInt( element_, "indent", indent_ );

		}

		//============================================================
		// <T>属性「derivation」を XML 化する。</T>
		//
		// <p>属性「derivation」に値を設定する。
		//============================================================

		if ( derivation_ != null ) {

			URelaxer.setAttributePropertyByString( element_, "derivation", derivation_ );

		}

		//============================================================
		// <T>子要素「require」を XML 化する。</T>
		//
		// <p>各子要素が自身を XML 化してこの要素に追加する。
		//============================================================

		int size_;
		// size_ is reused for every group. Each group takes its own size right before its loop.
		size_ = require_.size();

		for ( int i = 0; i < size_; i ++ ) {

			EE2RRequire v_ = (EE2RRequire) require_.get( i );

			v_.makeElement( element_ );

		}

		//============================================================
		// <T>子要素「structureList」を XML 化する。</T>
		//
		// <p>各子要素が自身を XML 化してこの要素に追加する。
		//============================================================

		size_ = structureList_.size();

		for ( int i = 0; i < size_; i ++ ) {

			EE2RStructureList v_ = (EE2RStructureList) structureList_.get( i );

			v_.makeElement( element_ );

		}

		//============================================================
		// <T>子要素「defvar」を XML 化する。</T>
		//
		// <p>各子要素が自身を XML 化してこの要素に追加する。
		//============================================================

		size_ = defvar_.size();

		for ( int i = 0; i < size_; i ++ ) {

			EE2RDefvar v_ = (EE2RDefvar) defvar_.get( i );

			v_.makeElement( element_ );

		}

		//============================================================
		// <T>子要素「iterationList」を XML 化する。</T>
		//
		// <p>子要素「iterationList」を Choice として扱う。
		//============================================================

		if ( iterationList_ != null ) {

			// A null iterationList_ means the element gets no iterationList child.
			iterationList_.makeElement( element_ );

		}

		//============================================================
		// <T>子要素「processList」を XML 化する。</T>
		//
		// <p>各子要素が自身を XML 化してこの要素に追加する。
		//============================================================

		size_ = processList_.size();

		for ( int i = 0; i < size_; i ++ ) {

			EE2RProcessList v_ = (EE2RProcessList) processList_.get( i );

			v_.makeElement( element_ );

		}

		//============================================================
		// <T>子要素「templateList」を XML 化する。</T>
		//
		// <p>各子要素が自身を XML 化してこの要素に追加する。
		//============================================================

		size_ = templateList_.size();

		for ( int i = 0; i < size_; i ++ ) {

			EE2RTemplateList v_ = (EE2RTemplateList) templateList_.get( i );

			v_.makeElement( element_ );

		}

		// The element is attached only after all children are added, so parent_ never holds a
		// half-built ee2e.
		parent_.appendChild( element_ );

	}

	/**
	 * Turns the file into a URL and parses it through setup(URL).
	 */
	public void setup( File file ) throws IOException, SAXException, ParserConfigurationException {

		setup( file.toURL() );

	}

	/**
	 * Parses the URI through UJAXP.getValidDocument and reads the root element of the resulting
	 * document.
	 */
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

	/**
	 * Returns a new Document whose root is this ee2e element, built by makeElement with the new
	 * Document as the parent.
	 */
	public Document makeDocument() throws ParserConfigurationException {

		Document doc = UJAXP.makeDocument();

		makeElement( doc );

		return doc;

	}

	/**
	 * Unboxes indent_. When indent_ is null it throws IllegalStateException, so call checkIndent
	 * first or use getIndentAsInteger.
	 */
	public int getIndent() throws IllegalStateException {

		if ( indent_ == null ) {

			throw new IllegalStateException( "indent_" );

		}

		return indent_.intValue();

	}

	/**
	 * Returns null when no indent is set and does not throw, unlike getIndent.
	 */
	public Integer getIndentAsInteger() throws IllegalStateException {

		return indent_;

	}

	/**
	 * Returns true exactly when getIndent will not throw.
	 */
	public boolean checkIndent() {

		if ( indent_ != null ) {

			return true;

		} else {

			return false;

		}

	}

	/**
	 * Boxes the primitive. The element name passes through unchanged.
	 */
	public void setIndent( int indent_ ) {

		this.indent_ = new Integer( indent_ );

	}

	/**
	 * Passing null removes the indent, so it is left out of output.
	 */
	public void setIndent( Integer indent_ ) {

		this.indent_ = indent_;

	}

	public final String getDerivation() {

		return derivation_;

	}

	public final void setDerivation( String derivation_ ) {

		this.derivation_ = derivation_;

	}

	/**
	 * Copies the list into a new array sized to match it. Changes to the returned array do not
	 * affect this object.
	 */
	public final EE2RRequire[] getRequire() {

		EE2RRequire[] array_ = new EE2RRequire[ require_.size() ];

		return (EE2RRequire[]) require_.toArray( array_ );

	}

	/**
	 * Replaces all requires with the array's entries, keeping their order.
	 */
	public final void setRequire( EE2RRequire[] require_ ) {

		this.require_.clear();
		this.require_.addAll( Arrays.asList( require_ ) );

	}

	/**
	 * Replaces the whole list with this single entry. It does not add to the list.
	 */
	public final void setRequire( EE2RRequire require_ ) {

		this.require_.clear();
		this.require_.add( require_ );

	}

	/**
	 * Appends to the end. init uses this to keep document order.
	 */
	public final void addRequire( EE2RRequire require_ ) {

		this.require_.add( require_ );

	}

	public final int getRequireCount() {

		return require_.size();

	}

	/**
	 * The index must be between 0 and getRequireCount() - 1. Otherwise the list throws
	 * IndexOutOfBoundsException.
	 */
	public final EE2RRequire getRequire( int index_ ) {

		return (EE2RRequire) require_.get( index_ );

	}

	/**
	 * Replaces only an existing position and cannot grow the list. An index out of range throws
	 * IndexOutOfBoundsException.
	 */
	public final void setRequire( int index_, EE2RRequire require_ ) {

		this.require_.set( index_, require_ );

	}

	/**
	 * The structureList accessors below follow the same rules as the require accessors: a new
	 * array on get, replace-all on the array and single setters, append on add.
	 */
	public final EE2RStructureList[] getStructureList() {

		EE2RStructureList[] array_ = new EE2RStructureList[ structureList_.size() ];

		return (EE2RStructureList[]) structureList_.toArray( array_ );

	}

	public final void setStructureList( EE2RStructureList[] structureList_ ) {

		this.structureList_.clear();
		this.structureList_.addAll( Arrays.asList( structureList_ ) );

	}

	public final void setStructureList( EE2RStructureList structureList_ ) {

		this.structureList_.clear();
		this.structureList_.add( structureList_ );

	}

	public final void addStructureList( EE2RStructureList structureList_ ) {

		this.structureList_.add( structureList_ );

	}

	public final int getStructureListCount() {

		return structureList_.size();

	}

	public final EE2RStructureList getStructureList( int index_ ) {

		return (EE2RStructureList) structureList_.get( index_ );

	}

	public final void setStructureList( int index_, EE2RStructureList structureList_ ) {

		this.structureList_.set( index_, structureList_ );

	}

	/**
	 * The defvar accessors follow the same copy, replace and append rules as the require
	 * accessors.
	 */
	public final EE2RDefvar[] getDefvar() {

		EE2RDefvar[] array_ = new EE2RDefvar[ defvar_.size() ];

		return (EE2RDefvar[]) defvar_.toArray( array_ );

	}

	public final void setDefvar( EE2RDefvar[] defvar_ ) {

		this.defvar_.clear();
		this.defvar_.addAll( Arrays.asList( defvar_ ) );

	}

	public final void setDefvar( EE2RDefvar defvar_ ) {

		this.defvar_.clear();
		this.defvar_.add( defvar_ );

	}

	public final void addDefvar( EE2RDefvar defvar_ ) {

		this.defvar_.add( defvar_ );

	}

	public final int getDefvarCount() {

		return defvar_.size();

	}

	public final EE2RDefvar getDefvar( int index_ ) {

		return (EE2RDefvar) defvar_.get( index_ );

	}

	public final void setDefvar( int index_, EE2RDefvar defvar_ ) {

		this.defvar_.set( index_, defvar_ );

	}

	/**
	 * Returns null when the element had no iterationList or none was set.
	 */
	public final EE2RIterationList getIterationList() {

		return iterationList_;

	}

	public final void setIterationList( EE2RIterationList iterationList_ ) {

		this.iterationList_ = iterationList_;

	}

	/**
	 * The processList accessors follow the same copy, replace and append rules as the require
	 * accessors.
	 */
	public final EE2RProcessList[] getProcessList() {

		EE2RProcessList[] array_ = new EE2RProcessList[ processList_.size() ];

		return (EE2RProcessList[]) processList_.toArray( array_ );

	}

	public final void setProcessList( EE2RProcessList[] processList_ ) {

		this.processList_.clear();
		this.processList_.addAll( Arrays.asList( processList_ ) );

	}

	public final void setProcessList( EE2RProcessList processList_ ) {

		this.processList_.clear();
		this.processList_.add( processList_ );

	}

	public final void addProcessList( EE2RProcessList processList_ ) {

		this.processList_.add( processList_ );

	}

	public final int getProcessListCount() {

		return processList_.size();

	}

	public final EE2RProcessList getProcessList( int index_ ) {

		return (EE2RProcessList) processList_.get( index_ );

	}

	public final void setProcessList( int index_, EE2RProcessList processList_ ) {

		this.processList_.set( index_, processList_ );

	}

	/**
	 * The templateList accessors follow the same copy, replace and append rules as the require
	 * accessors.
	 */
	public final EE2RTemplateList[] getTemplateList() {

		EE2RTemplateList[] array_ = new EE2RTemplateList[ templateList_.size() ];

		return (EE2RTemplateList[]) templateList_.toArray( array_ );

	}

	public final void setTemplateList( EE2RTemplateList[] templateList_ ) {

		this.templateList_.clear();
		this.templateList_.addAll( Arrays.asList( templateList_ ) );

	}

	public final void setTemplateList( EE2RTemplateList templateList_ ) {

		this.templateList_.clear();
		this.templateList_.add( templateList_ );

	}

	public final void addTemplateList( EE2RTemplateList templateList_ ) {

		this.templateList_.add( templateList_ );

	}

	public final int getTemplateListCount() {

		return templateList_.size();

	}

	public final EE2RTemplateList getTemplateList( int index_ ) {

		return (EE2RTemplateList) templateList_.get( index_ );

	}

	public final void setTemplateList( int index_, EE2RTemplateList templateList_ ) {

		this.templateList_.set( index_, templateList_ );

	}

	/**
	 * Returns the same text that makeTextElement(StringBuffer) writes. No XML declaration is
	 * added.
	 */
	public String makeTextDocument() {

		StringBuffer buffer = new StringBuffer();

		makeTextElement( buffer );

		return new String( buffer );

	}

	/**
	 * Writes the element as XML text in the same order as makeElement. Always writes a start tag
	 * and an end tag; for example, indent 2 with no derivation and no children gives <ee2e
	 * indent="2"></ee2e>.
	 */
	public void makeTextElement( StringBuffer buffer ) {

		buffer.append( "<ee2e" );

		if ( indent_ != null ) {

			buffer.append( " " );
			buffer.append( "indent=\"" );
			// Cannot throw here because the enclosing check has made sure indent_ is not null. The
			// value is an integer, so it is not escaped.
			buffer.append( Integer.toString( getIndent() ) );
			buffer.append( "\"" );

		}

		if ( derivation_ != null ) {

			buffer.append( " " );
			buffer.append( "derivation=\"" );
			// The derivation text goes through URelaxer.escapeAttrQuot because it sits between
			// double quotes.
			buffer.append( URelaxer.escapeAttrQuot( getDerivation() ) );
			buffer.append( "\"" );

		}

		// The start tag is closed even when there are no children, so no self-closing form is
		// produced.
		buffer.append( ">" );

		int size_;
		size_ = require_.size();

		for ( int i = 0; i < size_; i ++ ) {

			EE2RRequire v_ = (EE2RRequire) require_.get( i );

			v_.makeTextElement( buffer );

		}

		size_ = structureList_.size();

		for ( int i = 0; i < size_; i ++ ) {

			EE2RStructureList v_ = (EE2RStructureList) structureList_.get( i );

			v_.makeTextElement( buffer );

		}

		size_ = defvar_.size();

		for ( int i = 0; i < size_; i ++ ) {

			EE2RDefvar v_ = (EE2RDefvar) defvar_.get( i );

			v_.makeTextElement( buffer );

		}

		// Same optional handling as in makeElement.
		if ( iterationList_ != null ) {

			iterationList_.makeTextElement( buffer );

		}

		size_ = processList_.size();

		for ( int i = 0; i < size_; i ++ ) {

			EE2RProcessList v_ = (EE2RProcessList) processList_.get( i );

			v_.makeTextElement( buffer );

		}

		size_ = templateList_.size();

		for ( int i = 0; i < size_; i ++ ) {

			EE2RTemplateList v_ = (EE2RTemplateList) templateList_.get( i );

			v_.makeTextElement( buffer );

		}

		// Each child writes its own text into the same buffer, so this closing tag follows all of
		// them.
		buffer.append( "</ee2e>" );


	}

	/**
	 * Writes the same text as the StringBuffer variant to a PrintWriter. It neither flushes nor
	 * closes the writer.
	 */
	public void makeTextElement( PrintWriter buffer ) {

		buffer.print( "<ee2e" );

		if ( indent_ != null ) {

			buffer.print( " " );
			buffer.print( "indent=\"" );
			buffer.print( Integer.toString( getIndent() ) );
			buffer.print( "\"" );

		}

		if ( derivation_ != null ) {

			buffer.print( " " );
			buffer.print( "derivation=\"" );
			buffer.print( URelaxer.escapeAttrQuot( getDerivation() ) );
			buffer.print( "\"" );

		}

		buffer.print( ">" );

		int size_;
		size_ = require_.size();

		for ( int i = 0; i < size_; i ++ ) {

			EE2RRequire v_ = (EE2RRequire) require_.get( i );

			v_.makeTextElement( buffer );

		}

		size_ = structureList_.size();

		for ( int i = 0; i < size_; i ++ ) {

			EE2RStructureList v_ = (EE2RStructureList) structureList_.get( i );

			v_.makeTextElement( buffer );

		}

		size_ = defvar_.size();

		for ( int i = 0; i < size_; i ++ ) {

			EE2RDefvar v_ = (EE2RDefvar) defvar_.get( i );

			v_.makeTextElement( buffer );

		}

		if ( iterationList_ != null ) {

			iterationList_.makeTextElement( buffer );

		}

		size_ = processList_.size();

		for ( int i = 0; i < size_; i ++ ) {

			EE2RProcessList v_ = (EE2RProcessList) processList_.get( i );

			v_.makeTextElement( buffer );

		}

		size_ = templateList_.size();

		for ( int i = 0; i < size_; i ++ ) {

			EE2RTemplateList v_ = (EE2RTemplateList) templateList_.get( i );

			v_.makeTextElement( buffer );

		}

		buffer.print( "</ee2e>" );


	}

	/**
	 * Checks, without changing any state, whether an element is an ee2e whose children fit the
	 * group order used by init. Every group may be empty, and the iterationList may appear at most
	 * once.
	 */
	public static boolean isMatch( Element element_ ) {

		// A wrong tag name rejects the element before any child is looked at.
		if ( ! URelaxer.isTargetElement( element_, "ee2e" ) ) {

			return false;

		}

		// This private stack is consumed by the checks below. The element itself is not changed.
		RStack stack_ = new RStack( element_ );
		boolean match_;

		//============================================================
		// <T>子要素「require」の出現を確認する。</T>
		//
		// <p>子要素「require」の出現を確認する。
		// なければ正常とみなす。
		// あれば個数に制限はなく、最長の出現を選んだものと同じになる。
		//============================================================

		while ( ! stack_.isEmptyElement() ) {

			// Each successful isMatchHungry pops one require. The first miss moves on to the next
			// group.
			match_ = EE2RRequire.isMatchHungry( stack_ );

			if ( ! match_ ) {

				break;

			}

		}

		//============================================================
		// <T>子要素「structureList」の出現を確認する。</T>
		//
		// <p>子要素「structureList」の出現を確認する。
		// なければ正常とみなす。
		// あれば個数に制限はなく、最長の出現を選んだものと同じになる。
		//============================================================

		while ( ! stack_.isEmptyElement() ) {

			match_ = EE2RStructureList.isMatchHungry( stack_ );

			if ( ! match_ ) {

				break;

			}

		}

		//============================================================
		// <T>子要素「defvar」の出現を確認する。</T>
		//
		// <p>子要素「defvar」の出現を確認する。
		// なければ正常とみなす。
		// あれば個数に制限はなく、最長の出現を選んだものと同じになる。
		//============================================================

		while ( ! stack_.isEmptyElement() ) {

			match_ = EE2RDefvar.isMatchHungry( stack_ );

			if ( ! match_ ) {

				break;

			}

		}

		//============================================================
		// <T>子要素「iterationList」の出現を確認する。</T>
		//
		// <p>子要素「iterationList」の出現を確認する。
		// なければ正常とみなす。
		// あれば一つだけ消費する。
		//============================================================

		EE2RIterationList.isMatchHungry( stack_ );

		//============================================================
		// <T>子要素「processList」の出現を確認する。</T>
		//
		// <p>子要素「processList」の出現を確認する。
		// あれば個数に制限はなく、最長の出現を選んだものと同じになる。
		//============================================================

		while ( ! stack_.isEmptyElement() ) {

			// By now the optional iterationList has been consumed at most once.
			match_ = EE2RProcessList.isMatchHungry( stack_ );

			if ( ! match_ ) {

				break;

			}

		}

		//============================================================
		// <T>子要素「templateList」の出現を確認する。</T>
		//
		// <p>子要素「templateList」の出現を確認する。
		// あれば個数に制限はなく、最長の出現を選んだものと同じになる。
		//============================================================

		while ( ! stack_.isEmptyElement() ) {

			match_ = EE2RTemplateList.isMatchHungry( stack_ );

			if ( ! match_ ) {

				break;

			}

		}

		// Leftover children mean the order was broken. For example, children require,
		// templateList, require match the first require and the templateList, then the second
		// require remains, so the result is false.
		if ( ! stack_.isEmptyElement() ) {

			return false;

		}

		return true;

	}

	/**
	 * Looks at the top of the stack without consuming it. An empty stack gives false.
	 */
	public static boolean isMatch( RStack stack_ ) {

		Element element_ = stack_.peekElement();

		if ( element_ == null ) {

			return false;

		}

		return isMatch( element_ );

	}

	/**
	 * Like isMatch(RStack), but pops the element when it matches. Parent validators use this to
	 * step through their children.
	 */
	public static boolean isMatchHungry( RStack stack_ ) {

		Element element_ = stack_.peekElement();

		if ( element_ == null ) {

			return false;

		}

		if ( isMatch( element_ ) ) {

			// Pops only on a match, so on a miss the stack stays where it was for the caller's
			// next check.
			stack_.popElement();

			return true;

		} else {

			return false;

		}

	}

}
