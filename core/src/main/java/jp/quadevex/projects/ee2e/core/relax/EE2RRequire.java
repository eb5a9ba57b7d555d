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

/** class for require elements. */

public class EE2RRequire implements Serializable {

    /* attribute properties */

    /** href property. */
    private String href_;

    /* access members */

    /** construct default member. just a place holder. */
    public EE2RRequire() {
    }

    /** construct from RStack. */
    public EE2RRequire(RStack r) {
        // Pops one element off the caller's stack and reads it as a require.
        setup(r);
    }

    /** construct from document (XML DOM tree). */
    public EE2RRequire(Document d) {
        // Assumes the document root is a require element.
        setup(d.getDocumentElement());
    }

    /** construct from element (XML DOM tree). */
    public EE2RRequire(Element e) {
        setup(e);
    }

    /** construct from file (xml file name). */
    public EE2RRequire(File f) throws IOException, SAXException,
      ParserConfigurationException {
        setup(f);
    }

    /** construct from uri (xml file name). */
    public EE2RRequire(String uri) throws IOException, SAXException,
      ParserConfigurationException {
        setup(uri);
    }

    /** construct from url (xml file name). */
    public EE2RRequire(URL url) throws IOException, SAXException,
      ParserConfigurationException {
        setup(url);
    }

    /** construct from input stream (xml file name). */
    public EE2RRequire(InputStream is) throws IOException, SAXException,
      ParserConfigurationException {
        setup(is);
    }

    /** construct from input source (xml file name). */
    public EE2RRequire(InputSource is) throws IOException, SAXException,
      ParserConfigurationException {
        setup(is);
    }

    /** construct from reader (xml file name). */
    public EE2RRequire(Reader r) throws IOException, SAXException,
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
        // Pop, not peek, so the caller's stack moves past this element.
        setup(r.popElement());
    }

    /** init method. */
    private void init(Element element) {
        /* attribute properties */
        href_ = URelaxer.getAttributePropertyAsString(element, "href");
    }

    /** transform into element. */
    public void makeElement(Node parent) {
        // A Document parent is used directly, since its owner document is null.
        Document document =
          (parent instanceof Document)
          ? (Document) parent
          : parent.getOwnerDocument();
        // The tag name must stay the same as in isMatch and makeTextElement.
        Element element = document.createElement("require");
        /* attribute properties */
        if (href_ != null) {
            // A null href leaves the attribute out, so reading it back gives null again.
            URelaxer.setAttributePropertyByString(element, "href", href_);
        }
        // A require is a leaf, with no content properties to emit.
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

    /* access href property methods. */

    /** get href property. */
    public final String getHref() {
        return href_;
    }

    /** set href property. */
    public final void setHref(String value) {
        href_ = value;
    }

    /* print elements */

    /** make text document (print to StringBuffer). */
    public String makeTextDocument() {
        // Text form only, without an XML declaration.
        StringBuffer textBuffer = new StringBuffer();
        makeTextElement(textBuffer);
        return new String(textBuffer);
    }

    /** make text element (print to StringBuffer). */
    public void makeTextElement(StringBuffer textBuffer) {
        textBuffer.append("<require");
        /* attribute properties */
        if (href_ != null) {
            // The href is escaped for double quotes before being put inside the quoted attribute.
            textBuffer.append(" href=\"");
            textBuffer.append(URelaxer.escapeAttrQuot(this.getHref()));
            textBuffer.append("\"");
        }
        textBuffer.append(">");
        // Always an explicit close tag, even though there is no content.
        textBuffer.append("</require>");
    }

    /** make text element (print to PrintWriter). */
    public void makeTextElement(PrintWriter printWriter) {
        printWriter.print("<require");
        /* attribute properties */
        if (href_ != null) {
            printWriter.print(" href=\"");
            printWriter.print(URelaxer.escapeAttrQuot(this.getHref()));
            printWriter.print("\"");
        }
        printWriter.print(">");
        printWriter.print("</require>");
    }

    /* static methods */

    /** check element is target tag (xml matching). */
    public static boolean isMatch(Element element) {
        // Only the tag name is checked; href being present is not required for a match.
        if (! URelaxer.isTargetElement(element, "require")) {
            return false;
        }
        RStack rstack = new RStack(element);
        // A require with any child element does not match.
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
            // Pops only on success, so a failed test leaves the caller's stack unchanged.
            rstack.popElement();
            return true;
        }
        return false;
    }
}

/* end of file */
