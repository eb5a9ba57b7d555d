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

/** class for iteration elements. */

public class EE2RIteration implements Serializable {

    /* attribute properties */

    /** opener property. */
    private String opener_;

    /** closer property. */
    private String closer_;

    /** require property. */
    private String require_;

    /* content properties */

    /** structure property. */
    private List structure_ = new ArrayList();

    /* access members */

    /** construct default member. just a place holder. */
    public EE2RIteration() {
    }

    /** construct from RStack. */
    public EE2RIteration(RStack r) {
        // Consumes one element from the stack, so the caller's stack moves past this iteration
        // element.
        setup(r);
    }

    /** construct from document (XML DOM tree). */
    public EE2RIteration(Document d) {
        // Only the document's root element is read, and it is assumed to be an iteration element.
        setup(d.getDocumentElement());
    }

    /** construct from element (XML DOM tree). */
    public EE2RIteration(Element e) {
        setup(e);
    }

    /** construct from file (xml file name). */
    public EE2RIteration(File f) throws IOException, SAXException,
      ParserConfigurationException {
        setup(f);
    }

    /** construct from uri (xml file name). */
    public EE2RIteration(String uri) throws IOException, SAXException,
      ParserConfigurationException {
        setup(uri);
    }

    /** construct from url (xml file name). */
    public EE2RIteration(URL url) throws IOException, SAXException,
      ParserConfigurationException {
        setup(url);
    }

    /** construct from input stream (xml file name). */
    public EE2RIteration(InputStream is) throws IOException, SAXException,
      ParserConfigurationException {
        setup(is);
    }

    /** construct from input source (xml file name). */
    public EE2RIteration(InputSource is) throws IOException, SAXException,
      ParserConfigurationException {
        setup(is);
    }

    /** construct from reader (xml file name). */
    public EE2RIteration(Reader r) throws IOException, SAXException,
      ParserConfigurationException {
        setup(r);
    }

    /* transform members */

    /** setup for document. */
    public void setup(Document d) {
        // Delegates to the element overload, so every input form ends in init.
        setup(d.getDocumentElement());
    }

    /** setup for structure. */
    public void setup(Element e) {
        init(e);
    }

    /** setup for RStack. */
    public void setup(RStack r) {
        // Pops rather than peeks, so after construction the caller's stack points at the next
        // sibling.
        setup(r.popElement());
    }

    /** init method. */
    private void init(Element element) {
        // A private stack over this element's children, so consuming structures here never moves
        // the caller's stack.
        RStack rstack = new RStack(element);
        /* attribute properties */
        opener_ = URelaxer.getAttributePropertyAsString(element, "opener");
        closer_ = URelaxer.getAttributePropertyAsString(element, "closer");
        require_ = URelaxer.getAttributePropertyAsString(element, "require");
        /* content properties */
        structure_.clear();
        // Collects leading structure children in order and stops at the first child that is not
        // one; any such trailing children are ignored here, while isMatch would reject the
        // element.
        while (! rstack.isEmptyElement() && EE2RStructure.isMatch(rstack)) {
            addStructure(new EE2RStructure(rstack));
        }
    }

    /** transform into element. */
    public void makeElement(Node parent) {
        Document document =
          (parent instanceof Document)
          ? (Document) parent
          : parent.getOwnerDocument();
        // The tag name must match the one isMatch and makeTextElement use, or a round trip through
        // text or DOM stops matching.
        Element element = document.createElement("iteration");
        /* attribute properties */
        if (opener_ != null) {
            // A null attribute is omitted, not written as empty, so reading the element back gives
            // null again.
            URelaxer.setAttributePropertyByString(element, "opener",
              opener_);
        }
        if (closer_ != null) {
            URelaxer.setAttributePropertyByString(element, "closer",
              closer_);
        }
        if (require_ != null) {
            URelaxer.setAttributePropertyByString(element, "require",
              require_);
        }
        /* content properties */
        int arrayLength = structure_.size();
        // Children are appended in list order, which keeps the order read by init.
        for (int i = 0; i < arrayLength; i ++) {
            EE2RStructure value = (EE2RStructure) structure_.get(i);
            value.makeElement(element);
        }
        // Appended last, after all attributes and children are on the element.
        parent.appendChild(element); // add element.
    }

    /** setup for document file. */
    public void setup(File f) throws IOException, SAXException,
      ParserConfigurationException {
        // Reads go through UJAXP.getValidDocument, so parse or validation errors come up as
        // SAXException before any field is changed.
        setup(f.toURL());
    }

    /** setup for xml file. */
    public void setup(String uri) throws IOException, SAXException,
      ParserConfigurationException {
        setup(UJAXP.getValidDocument(uri));
    }

    /** setup for xml file (url). */
    public void setup(URL url) throws IOException, SAXException,
      ParserConfigurationException {
        setup(UJAXP.getValidDocument(url));
    }

    /** setup for input stream (xml file). */
    public void setup(InputStream is) throws IOException, SAXException,
      ParserConfigurationException {
        setup(UJAXP.getValidDocument(is));
    }

    /** setup for input source (xml file). */
    public void setup(InputSource is) throws IOException, SAXException,
      ParserConfigurationException {
        setup(UJAXP.getValidDocument(is));
    }

    /** setup for reader (xml file). */
    public void setup(Reader r) throws IOException, SAXException,
      ParserConfigurationException {
        setup(UJAXP.getValidDocument(r));
    }

    /** make document (xml tree). */
    public Document makeDocument() throws ParserConfigurationException {
        Document document = UJAXP.makeDocument();
        makeElement(document);
        return document;
    }

    /* access opener property methods. */

    /** get opener property. */
    public final String getOpener() {
        return opener_;
    }

    /** set opener property. */
    public final void setOpener(String value) {
        opener_ = value;
    }

    /* access closer property methods. */

    /** get closer property. */
    public final String getCloser() {
        return closer_;
    }

    /** set closer property. */
    public final void setCloser(String value) {
        closer_ = value;
    }

    /* access require property methods. */

    /** get require property. */
    public final String getRequire() {
        return require_;
    }

    /** set require property. */
    public final void setRequire(String value) {
        require_ = value;
    }

    /* access structure property methods. */

    /** get array of structure property. */
    public final EE2RStructure[] getStructure() {
        // Returns a new array each time, so resizing it does not change the list; the structure
        // objects themselves are shared.
        EE2RStructure[] structure = new EE2RStructure[structure_.size()]; 
        return (EE2RStructure[]) structure_.toArray(structure);
    }

    /** set (array of) structure property. */ 
    final public void setStructure(EE2RStructure[] value) {
        // Replaces the whole list; a null array fails in Arrays.asList after the list has already
        // been cleared.
        structure_.clear(); structure_.addAll(Arrays.asList(value));
    }

    /** set (single element of) structure property. */ 
    final public void setStructure(EE2RStructure value) {
        structure_.clear(); structure_.add(value);
    }

    /** add element of structure property. */ 
    final public void addStructure(EE2RStructure value) {
        structure_.add(value);
    }

    /** get count element of structure property. */ 
    final public int getStructureCount() {
        return structure_.size();
    }

    /** get element of structure property. */ 
    final public EE2RStructure getStructure(int n) {
        return (EE2RStructure) structure_.get(n);
    }

    /** set element of structure property. */ 
    final public void setStructure(int n, EE2RStructure value) {
        // Throws IndexOutOfBoundsException unless 0 <= n < getStructureCount().
        structure_.set(n, value);
    }

    /* print elements */

    /** make text document (print to StringBuffer). */
    public String makeTextDocument() {
        StringBuffer textBuffer = new StringBuffer();
        makeTextElement(textBuffer);
        return new String(textBuffer);
    }

    /** make text element (print to StringBuffer). */
    public void makeTextElement(StringBuffer textBuffer) {
        // Builds the same shape as makeElement by hand; attribute values are escaped for double
        // quotes, so the output stays well-formed when a value holds a quote.
        textBuffer.append("<iteration");
        /* attribute properties */
        if (opener_ != null) {
            textBuffer.append(" opener=\"");
            textBuffer.append(URelaxer.escapeAttrQuot(this.getOpener()));
            textBuffer.append("\"");
        }
        if (closer_ != null) {
            textBuffer.append(" closer=\"");
            textBuffer.append(URelaxer.escapeAttrQuot(this.getCloser()));
            textBuffer.append("\"");
        }
        if (require_ != null) {
            textBuffer.append(" require=\"");
            textBuffer.append(URelaxer.escapeAttrQuot(this.getRequire()));
            textBuffer.append("\"");
        }
        // An empty structure list still gives an explicit open and close tag pair, not a
        // self-closing tag.
        textBuffer.append(">");
        /* content properties */
        int arrayLength = structure_.size();
        for (int i = 0; i < arrayLength; i ++) {
            EE2RStructure value = (EE2RStructure) structure_.get(i);
            value.makeTextElement(textBuffer);
        }
        textBuffer.append("</iteration>");
    }

    /** make text element (print to PrintWriter). */
    public void makeTextElement(PrintWriter printWriter) {
        printWriter.print("<iteration");
        /* attribute properties */
        if (opener_ != null) {
            printWriter.print(" opener=\"");
            printWriter.print(URelaxer.escapeAttrQuot(this.getOpener()));
            printWriter.print("\"");
        }
        if (closer_ != null) {
            printWriter.print(" closer=\"");
            printWriter.print(URelaxer.escapeAttrQuot(this.getCloser()));
            printWriter.print("\"");
        }
        if (require_ != null) {
            printWriter.print(" require=\"");
            printWriter.print(URelaxer.escapeAttrQuot(this.getRequire()));
            printWriter.print("\"");
        }
        printWriter.print(">");
        /* content properties */
        int arrayLength = structure_.size();
        for (int i = 0; i < arrayLength; i ++) {
            EE2RStructure value = (EE2RStructure) structure_.get(i);
            value.makeTextElement(printWriter);
        }
        printWriter.print("</iteration>");
    }

    /* static methods */

    /** check element is target tag (xml matching). */
    public static boolean isMatch(Element element) {
        // Matches zero or more structure children and nothing else; for example, three structures
        // followed by one other child fails.
        if (! URelaxer.isTargetElement(element, "iteration")) {
            return false;
        }
        RStack rstack = new RStack(element);
        while (! rstack.isEmptyElement()
          && EE2RStructure.isMatchHungry(rstack)) {
            // isMatchHungry pops on success, so the loop moves forward until a non-structure child
            // or the end.
            continue; // continue zero_one_more.
        }
        // Anything left over means an unexpected child, so the whole element does not match.
        if (! rstack.isEmptyElement()) {
            return false;
        }
        return true;
    }

    /** check stack point to target tag (xml matching). */
    public static boolean isMatch(RStack rstack) {
        // peek does not consume; a null top means no element is left to match.
        Element element = rstack.peekElement();
        if (element == null) {
            return false;
        }
        return isMatch(element);
    }

    /** check stack point to target tag, and pop element. */
    public static boolean isMatchHungry(RStack rstack) {
        Element element = rstack.peekElement();
        if (element == null) {
            return false;
        }
        if (isMatch(element)) {
            // Pops only after a full match, so a failed test leaves the stack unchanged for the
            // next candidate.
            rstack.popElement();
            return true;
        }
        return false;
    }
}

/* end of file */
