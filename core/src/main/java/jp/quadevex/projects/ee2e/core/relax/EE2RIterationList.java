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

/** class for iterationList elements. */

public class EE2RIterationList implements Serializable {

    /* attribute properties */

    /** type property. */
    private String type_;

    /* content properties */

    /** iteration property. */
    private List iteration_ = new ArrayList();

    /* access members */

    /** construct default member. just a place holder. */
    public EE2RIterationList() {
    }

    /** construct from RStack. */
    public EE2RIterationList(RStack r) {
        // Pops the iterationList element off the caller's stack, moving it to the next sibling.
        setup(r);
    }

    /** construct from document (XML DOM tree). */
    public EE2RIterationList(Document d) {
        // Assumes the document root is an iterationList element.
        setup(d.getDocumentElement());
    }

    /** construct from element (XML DOM tree). */
    public EE2RIterationList(Element e) {
        setup(e);
    }

    /** construct from file (xml file name). */
    public EE2RIterationList(File f) throws IOException, SAXException,
      ParserConfigurationException {
        setup(f);
    }

    /** construct from uri (xml file name). */
    public EE2RIterationList(String uri) throws IOException, SAXException,
      ParserConfigurationException {
        setup(uri);
    }

    /** construct from url (xml file name). */
    public EE2RIterationList(URL url) throws IOException, SAXException,
      ParserConfigurationException {
        setup(url);
    }

    /** construct from input stream (xml file name). */
    public EE2RIterationList(InputStream is) throws IOException, SAXException,
      ParserConfigurationException {
        setup(is);
    }

    /** construct from input source (xml file name). */
    public EE2RIterationList(InputSource is) throws IOException, SAXException,
      ParserConfigurationException {
        setup(is);
    }

    /** construct from reader (xml file name). */
    public EE2RIterationList(Reader r) throws IOException, SAXException,
      ParserConfigurationException {
        setup(r);
    }

    /* transform members */

    /** setup for document. */
    public void setup(Document d) {
        setup(d.getDocumentElement());
    }

    /** setup for structure. */
    public void setup(Element e) {
        init(e);
    }

    /** setup for RStack. */
    public void setup(RStack r) {
        // Pops, not peeks, so constructing from a stack consumes exactly one element.
        setup(r.popElement());
    }

    /** init method. */
    private void init(Element element) {
        // A separate stack over the children, so reading iterations leaves the caller's stack
        // untouched.
        RStack rstack = new RStack(element);
        /* attribute properties */
        type_ = URelaxer.getAttributePropertyAsString(element, "type");
        /* content properties */
        iteration_.clear();
        // Reads iteration children until the first non-iteration child; init itself accepts zero,
        // though isMatch requires at least one.
        while (! rstack.isEmptyElement() && EE2RIteration.isMatch(rstack)) {
            addIteration(new EE2RIteration(rstack));
        }
    }

    /** transform into element. */
    public void makeElement(Node parent) {
        Document document =
          (parent instanceof Document)
          ? (Document) parent
          : parent.getOwnerDocument();
        // The tag name must stay the same as in isMatch and the text output for round trips to
        // work.
        Element element = document.createElement("iterationList");
        /* attribute properties */
        if (type_ != null) {
            // A null type omits the attribute entirely.
            URelaxer.setAttributePropertyByString(element, "type", type_);
        }
        /* content properties */
        int arrayLength = iteration_.size();
        // Each iteration writes itself and its own structures below this element, in list order.
        for (int i = 0; i < arrayLength; i ++) {
            EE2RIteration value = (EE2RIteration) iteration_.get(i);
            value.makeElement(element);
        }
        // Attaches the finished subtree to the parent as its last child.
        parent.appendChild(element); // add element.
    }

    /** setup for document file. */
    public void setup(File f) throws IOException, SAXException,
      ParserConfigurationException {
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

    /* access type property methods. */

    /** get type property. */
    public final String getType() {
        return type_;
    }

    /** set type property. */
    public final void setType(String value) {
        type_ = value;
    }

    /* access iteration property methods. */

    /** get array of iteration property. */
    public final EE2RIteration[] getIteration() {
        // A fresh array copy of the list; the iteration objects inside are shared, not cloned.
        EE2RIteration[] iteration = new EE2RIteration[iteration_.size()]; 
        return (EE2RIteration[]) iteration_.toArray(iteration);
    }

    /** set (array of) iteration property. */ 
    final public void setIteration(EE2RIteration[] value) {
        // The list is cleared first, so a null array leaves it empty before Arrays.asList throws.
        iteration_.clear(); iteration_.addAll(Arrays.asList(value));
    }

    /** set (single element of) iteration property. */ 
    final public void setIteration(EE2RIteration value) {
        // After this the list holds exactly one entry, which may be null.
        iteration_.clear(); iteration_.add(value);
    }

    /** add element of iteration property. */ 
    final public void addIteration(EE2RIteration value) {
        iteration_.add(value);
    }

    /** get count element of iteration property. */ 
    final public int getIterationCount() {
        return iteration_.size();
    }

    /** get element of iteration property. */ 
    final public EE2RIteration getIteration(int n) {
        return (EE2RIteration) iteration_.get(n);
    }

    /** set element of iteration property. */ 
    final public void setIteration(int n, EE2RIteration value) {
        // Throws IndexOutOfBoundsException unless 0 <= n < getIterationCount().
        iteration_.set(n, value);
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
        // Hand-written text form matching makeElement; the type value is escaped for double
        // quotes.
        textBuffer.append("<iterationList");
        /* attribute properties */
        if (type_ != null) {
            textBuffer.append(" type=\"");
            textBuffer.append(URelaxer.escapeAttrQuot(this.getType()));
            textBuffer.append("\"");
        }
        // An empty list still prints an open and close tag pair.
        textBuffer.append(">");
        /* content properties */
        int arrayLength = iteration_.size();
        for (int i = 0; i < arrayLength; i ++) {
            EE2RIteration value = (EE2RIteration) iteration_.get(i);
            value.makeTextElement(textBuffer);
        }
        textBuffer.append("</iterationList>");
    }

    /** make text element (print to PrintWriter). */
    public void makeTextElement(PrintWriter printWriter) {
        printWriter.print("<iterationList");
        /* attribute properties */
        if (type_ != null) {
            printWriter.print(" type=\"");
            printWriter.print(URelaxer.escapeAttrQuot(this.getType()));
            printWriter.print("\"");
        }
        printWriter.print(">");
        /* content properties */
        int arrayLength = iteration_.size();
        for (int i = 0; i < arrayLength; i ++) {
            EE2RIteration value = (EE2RIteration) iteration_.get(i);
            value.makeTextElement(printWriter);
        }
        printWriter.print("</iterationList>");
    }

    /* static methods */

    /** check element is target tag (xml matching). */
    public static boolean isMatch(Element element) {
        // Unlike a plain iteration, one or more iteration children are required here, and nothing
        // else is allowed.
        if (! URelaxer.isTargetElement(element, "iterationList")) {
            return false;
        }
        RStack rstack = new RStack(element);
        // The first iteration is mandatory; an iterationList with no children fails here.
        if (! EE2RIteration.isMatchHungry(rstack)) {
            return false;
        }
        while (! rstack.isEmptyElement()
          && EE2RIteration.isMatchHungry(rstack)) {
            // Further iterations are optional; each hungry match pops one.
            continue; // continue zero_one_more.
        }
        // A leftover child of any other kind rejects the element.
        if (! rstack.isEmptyElement()) {
            return false;
        }
        return true;
    }

    /** check stack point to target tag (xml matching). */
    public static boolean isMatch(RStack rstack) {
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
            // Consumes the element only when it matched fully, so a failed test leaves the stack
            // as it was.
            rstack.popElement();
            return true;
        }
        return false;
    }
}

/* end of file */
