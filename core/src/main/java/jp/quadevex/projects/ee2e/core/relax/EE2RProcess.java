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

/** class for process elements. */

public class EE2RProcess implements Serializable {

    /* attribute properties */

    /** argument property. */
    private String argument_;

    /* access members */

    /** construct default member. just a place holder. */
    public EE2RProcess() {
    }

    /** construct from RStack. */
    public EE2RProcess(RStack r) {
        // Pops one element from the caller's stack and reads it as a process.
        setup(r);
    }

    /** construct from document (XML DOM tree). */
    public EE2RProcess(Document d) {
        // Assumes the document root is a process element.
        setup(d.getDocumentElement());
    }

    /** construct from element (XML DOM tree). */
    public EE2RProcess(Element e) {
        setup(e);
    }

    /** construct from file (xml file name). */
    public EE2RProcess(File f) throws IOException, SAXException,
      ParserConfigurationException {
        setup(f);
    }

    /** construct from uri (xml file name). */
    public EE2RProcess(String uri) throws IOException, SAXException,
      ParserConfigurationException {
        setup(uri);
    }

    /** construct from url (xml file name). */
    public EE2RProcess(URL url) throws IOException, SAXException,
      ParserConfigurationException {
        setup(url);
    }

    /** construct from input stream (xml file name). */
    public EE2RProcess(InputStream is) throws IOException, SAXException,
      ParserConfigurationException {
        setup(is);
    }

    /** construct from input source (xml file name). */
    public EE2RProcess(InputSource is) throws IOException, SAXException,
      ParserConfigurationException {
        setup(is);
    }

    /** construct from reader (xml file name). */
    public EE2RProcess(Reader r) throws IOException, SAXException,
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
        // Pop, not peek, so the stack moves past this element.
        setup(r.popElement());
    }

    /** init method. */
    private void init(Element element) {
        /* attribute properties */
        argument_ = URelaxer.getAttributePropertyAsString(element, "argument");
    }

    /** transform into element. */
    public void makeElement(Node parent) {
        // When the parent is a Document, it has no owner document of its own, so it is used
        // directly.
        Document document =
          (parent instanceof Document)
          ? (Document) parent
          : parent.getOwnerDocument();
        // The tag name must match isMatch and the text output.
        Element element = document.createElement("process");
        /* attribute properties */
        if (argument_ != null) {
            URelaxer.setAttributePropertyByString(element, "argument",
              argument_);
        }
        // A process is a leaf: only the optional argument attribute, no children.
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

    /* access argument property methods. */

    /** get argument property. */
    public final String getArgument() {
        return argument_;
    }

    /** set argument property. */
    public final void setArgument(String value) {
        argument_ = value;
    }

    /* print elements */

    /** make text document (print to StringBuffer). */
    public String makeTextDocument() {
        // Gives text equal to makeTextElement's output, with no XML declaration.
        StringBuffer textBuffer = new StringBuffer();
        makeTextElement(textBuffer);
        return new String(textBuffer);
    }

    /** make text element (print to StringBuffer). */
    public void makeTextElement(StringBuffer textBuffer) {
        // Attribute values are escaped for double quotes, so a value containing a quote still
        // gives a well-formed tag.
        textBuffer.append("<process");
        /* attribute properties */
        if (argument_ != null) {
            textBuffer.append(" argument=\"");
            textBuffer.append(URelaxer.escapeAttrQuot(this.getArgument()));
            textBuffer.append("\"");
        }
        textBuffer.append(">");
        // Always an explicit open and close pair, never a self-closing tag.
        textBuffer.append("</process>");
    }

    /** make text element (print to PrintWriter). */
    public void makeTextElement(PrintWriter printWriter) {
        printWriter.print("<process");
        /* attribute properties */
        if (argument_ != null) {
            printWriter.print(" argument=\"");
            printWriter.print(URelaxer.escapeAttrQuot(this.getArgument()));
            printWriter.print("\"");
        }
        printWriter.print(">");
        printWriter.print("</process>");
    }

    /* static methods */

    /** check element is target tag (xml matching). */
    public static boolean isMatch(Element element) {
        // Only the tag is checked; the argument attribute is optional and not checked.
        if (! URelaxer.isTargetElement(element, "process")) {
            return false;
        }
        RStack rstack = new RStack(element);
        // Any child element makes it a non-match, because process must be empty.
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
            // Consumes only on a full match, leaving the stack unchanged otherwise.
            rstack.popElement();
            return true;
        }
        return false;
    }
}

/* end of file */
