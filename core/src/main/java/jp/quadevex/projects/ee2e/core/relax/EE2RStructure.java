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

/** class for structure elements. */

public class EE2RStructure implements Serializable {

    /* attribute properties */

    /** type property. */
    private String type_;

    /** value property. */
    private String value_;

    /* access members */

    /** construct default member. just a place holder. */
    public EE2RStructure() {
    }

    /** construct from RStack. */
    public EE2RStructure(RStack r) {
        // Pops one element from the caller's stack and reads it as a structure.
        setup(r);
    }

    /** construct from document (XML DOM tree). */
    public EE2RStructure(Document d) {
        // Only the root element is read, and its tag name is not checked.
        setup(d.getDocumentElement());
    }

    /** construct from element (XML DOM tree). */
    public EE2RStructure(Element e) {
        setup(e);
    }

    /** construct from file (xml file name). */
    public EE2RStructure(File f) throws IOException, SAXException,
      ParserConfigurationException {
        setup(f);
    }

    /** construct from uri (xml file name). */
    public EE2RStructure(String uri) throws IOException, SAXException,
      ParserConfigurationException {
        setup(uri);
    }

    /** construct from url (xml file name). */
    public EE2RStructure(URL url) throws IOException, SAXException,
      ParserConfigurationException {
        setup(url);
    }

    /** construct from input stream (xml file name). */
    public EE2RStructure(InputStream is) throws IOException, SAXException,
      ParserConfigurationException {
        setup(is);
    }

    /** construct from input source (xml file name). */
    public EE2RStructure(InputSource is) throws IOException, SAXException,
      ParserConfigurationException {
        setup(is);
    }

    /** construct from reader (xml file name). */
    public EE2RStructure(Reader r) throws IOException, SAXException,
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
        // No tag check is made here. Attributes are read from whatever element is given, and only
        // isMatch tests that it is a structure.
        init(e);
    }

    /** setup for RStack. */
    public void setup(RStack r) {
        // The element is popped before it is read, so the caller's stack moves past it even when
        // it is not a structure.
        setup(r.popElement());
    }

    /** init method. */
    private void init(Element element) {
        /* attribute properties */
        // An absent type reads as null, which EE2EToolkit.doStructure takes as literal text.
        type_ = URelaxer.getAttributePropertyAsString(element, "type");
        // Both fields are reassigned on every call. Calling a setup method again on the same
        // instance replaces the earlier values rather than merging with them.
        value_ = URelaxer.getAttributePropertyAsString(element, "value");
    }

    /** transform into element. */
    public void makeElement(Node parent) {
        // A Document has no owner document of its own, so it serves directly as the factory.
        Document document =
          (parent instanceof Document)
          ? (Document) parent
          : parent.getOwnerDocument();
        Element element = document.createElement("structure");
        /* attribute properties */
        if (type_ != null) {
            URelaxer.setAttributePropertyByString(element, "type", type_);
        }
        if (value_ != null) {
            URelaxer.setAttributePropertyByString(element, "value", value_);
        }
        parent.appendChild(element); // add element.
    }

    /** setup for document file. */
    public void setup(File f) throws IOException, SAXException,
      ParserConfigurationException {
        // This goes through the URL overload, so a file is parsed the same way as a URL.
        setup(f.toURL());
    }

    /** setup for xml file. */
    public void setup(String uri) throws IOException, SAXException,
      ParserConfigurationException {
        // Any root element in the parsed document is accepted, and only its type and value
        // attributes are read.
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
        // On a fresh document the structure becomes the single root element.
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

    /* access value property methods. */

    /** get value property. */
    public final String getValue() {
        return value_;
    }

    /** set value property. */
    public final void setValue(String value) {
        value_ = value;
    }

    /* print elements */

    /** make text document (print to StringBuffer). */
    public String makeTextDocument() {
        StringBuffer textBuffer = new StringBuffer();
        makeTextElement(textBuffer);
        // Only the element text is returned, with no XML declaration in front of it.
        return new String(textBuffer);
    }

    /** make text element (print to StringBuffer). */
    public void makeTextElement(StringBuffer textBuffer) {
        // Attributes are written in the fixed order type, then value, whatever their order in the
        // source.
        textBuffer.append("<structure");
        /* attribute properties */
        if (type_ != null) {
            textBuffer.append(" type=\"");
            textBuffer.append(URelaxer.escapeAttrQuot(this.getType()));
            textBuffer.append("\"");
        }
        if (value_ != null) {
            textBuffer.append(" value=\"");
            textBuffer.append(URelaxer.escapeAttrQuot(this.getValue()));
            textBuffer.append("\"");
        }
        // Always a start and end tag pair, never self-closed. The PrintWriter overload must write
        // the same text.
        textBuffer.append(">");
        textBuffer.append("</structure>");
    }

    /** make text element (print to PrintWriter). */
    public void makeTextElement(PrintWriter printWriter) {
        printWriter.print("<structure");
        /* attribute properties */
        if (type_ != null) {
            printWriter.print(" type=\"");
            printWriter.print(URelaxer.escapeAttrQuot(this.getType()));
            printWriter.print("\"");
        }
        if (value_ != null) {
            printWriter.print(" value=\"");
            printWriter.print(URelaxer.escapeAttrQuot(this.getValue()));
            printWriter.print("\"");
        }
        printWriter.print(">");
        printWriter.print("</structure>");
    }

    /* static methods */

    /** check element is target tag (xml matching). */
    public static boolean isMatch(Element element) {
        if (! URelaxer.isTargetElement(element, "structure")) {
            return false;
        }
        // This RStack walks the children of element, not the caller's stack, so testing never
        // moves the caller.
        RStack rstack = new RStack(element);
        // A structure is empty; any child element makes it a non-match.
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
        // The caller's stack is popped only on a match. On a mismatch it stays on the same
        // element.
        if (isMatch(element)) {
            rstack.popElement();
            return true;
        }
        return false;
    }
}

/* end of file */
