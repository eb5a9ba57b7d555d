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

/** class for structureList elements. */

public class EE2RStructureList implements Serializable {

    /* attribute properties */

    /** type property. */
    private String type_;

    /** tagref property. */
    private String tagref_;

    /** default property. */
    private String default_;

    /** argsep0 property. */
    private String argsep0_;

    /** argsep1 property. */
    private String argsep1_;

    /** argsep2 property. */
    private String argsep2_;

    /** argsep3 property. */
    private String argsep3_;

    /** argsep4 property. */
    private String argsep4_;

    /** argsep5 property. */
    private String argsep5_;

    /* content properties */

    /** structure property. */
    private List structure_ = new ArrayList();

    /* access members */

    /** construct default member. just a place holder. */
    public EE2RStructureList() {
    }

    /** construct from RStack. */
    public EE2RStructureList(RStack r) {
        // Pops the structureList element off the caller's stack, moving it to the next sibling.
        setup(r);
    }

    /** construct from document (XML DOM tree). */
    public EE2RStructureList(Document d) {
        // Only the root element is read, and its tag name is not checked against structureList.
        setup(d.getDocumentElement());
    }

    /** construct from element (XML DOM tree). */
    public EE2RStructureList(Element e) {
        setup(e);
    }

    /** construct from file (xml file name). */
    public EE2RStructureList(File f) throws IOException, SAXException,
      ParserConfigurationException {
        setup(f);
    }

    /** construct from uri (xml file name). */
    public EE2RStructureList(String uri) throws IOException, SAXException,
      ParserConfigurationException {
        setup(uri);
    }

    /** construct from url (xml file name). */
    public EE2RStructureList(URL url) throws IOException, SAXException,
      ParserConfigurationException {
        setup(url);
    }

    /** construct from input stream (xml file name). */
    public EE2RStructureList(InputStream is) throws IOException, SAXException,
      ParserConfigurationException {
        setup(is);
    }

    /** construct from input source (xml file name). */
    public EE2RStructureList(InputSource is) throws IOException, SAXException,
      ParserConfigurationException {
        setup(is);
    }

    /** construct from reader (xml file name). */
    public EE2RStructureList(Reader r) throws IOException, SAXException,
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
        // No tag check is made here. Attributes and structure children are read from whatever
        // element is given.
        init(e);
    }

    /** setup for RStack. */
    public void setup(RStack r) {
        // The element is popped even when it is not a structureList. Test with isMatch first to
        // keep the stack in place on a mismatch.
        setup(r.popElement());
    }

    /** init method. */
    private void init(Element element) {
        // A separate stack over the children, so reading structures leaves the caller's stack
        // untouched.
        RStack rstack = new RStack(element);
        /* attribute properties */
        type_ = URelaxer.getAttributePropertyAsString(element, "type");
        // Every attribute field is reassigned, so a second setup on the same instance keeps no
        // value from the first.
        tagref_ = URelaxer.getAttributePropertyAsString(element, "tagref");
        default_ = URelaxer.getAttributePropertyAsString(element, "default");
        // argsep0 to argsep5 are six independent attributes. Each is read, stored and written on
        // its own.
        argsep0_ = URelaxer.getAttributePropertyAsString(element, "argsep0");
        argsep1_ = URelaxer.getAttributePropertyAsString(element, "argsep1");
        argsep2_ = URelaxer.getAttributePropertyAsString(element, "argsep2");
        argsep3_ = URelaxer.getAttributePropertyAsString(element, "argsep3");
        argsep4_ = URelaxer.getAttributePropertyAsString(element, "argsep4");
        argsep5_ = URelaxer.getAttributePropertyAsString(element, "argsep5");
        /* content properties */
        structure_.clear();
        // Structures are kept in document order; doStructure writes them in that order.
        while (! rstack.isEmptyElement() && EE2RStructure.isMatch(rstack)) {
            // Reading stops at the first child that is not a structure. Later children are skipped
            // without error, whereas isMatch rejects the element for them.
            addStructure(new EE2RStructure(rstack));
        }
    }

    /** transform into element. */
    public void makeElement(Node parent) {
        Document document =
          (parent instanceof Document)
          ? (Document) parent
          : parent.getOwnerDocument();
        // A Document has no owner document of its own, so it serves directly as the factory.
        Element element = document.createElement("structureList");
        /* attribute properties */
        if (type_ != null) {
            // A null field leaves its attribute off rather than writing it empty.
            URelaxer.setAttributePropertyByString(element, "type", type_);
        }
        if (tagref_ != null) {
            URelaxer.setAttributePropertyByString(element, "tagref", tagref_);
        }
        if (default_ != null) {
            URelaxer.setAttributePropertyByString(element, "default", default_);
        }
        if (argsep0_ != null) {
            URelaxer.setAttributePropertyByString(element, "argsep0", argsep0_);
        }
        if (argsep1_ != null) {
            URelaxer.setAttributePropertyByString(element, "argsep1", argsep1_);
        }
        if (argsep2_ != null) {
            URelaxer.setAttributePropertyByString(element, "argsep2", argsep2_);
        }
        if (argsep3_ != null) {
            URelaxer.setAttributePropertyByString(element, "argsep3", argsep3_);
        }
        if (argsep4_ != null) {
            URelaxer.setAttributePropertyByString(element, "argsep4", argsep4_);
        }
        if (argsep5_ != null) {
            URelaxer.setAttributePropertyByString(element, "argsep5", argsep5_);
        }
        /* content properties */
        int arrayLength = structure_.size();
        // Structure children are added after the attributes, in list order.
        for (int i = 0; i < arrayLength; i ++) {
            EE2RStructure value = (EE2RStructure) structure_.get(i);
            value.makeElement(element);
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
        // On a fresh document the structureList becomes the single root element.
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

    /* access tagref property methods. */

    /** get tagref property. */
    public final String getTagref() {
        return tagref_;
    }

    /** set tagref property. */
    public final void setTagref(String value) {
        tagref_ = value;
    }

    /* access default property methods. */

    /** get default property. */
    public final String getDefault() {
        return default_;
    }

    /** set default property. */
    public final void setDefault(String value) {
        default_ = value;
    }

    /* access argsep0 property methods. */

    /** get argsep0 property. */
    public final String getArgsep0() {
        return argsep0_;
    }

    /** set argsep0 property. */
    public final void setArgsep0(String value) {
        argsep0_ = value;
    }

    /* access argsep1 property methods. */

    /** get argsep1 property. */
    public final String getArgsep1() {
        return argsep1_;
    }

    /** set argsep1 property. */
    public final void setArgsep1(String value) {
        argsep1_ = value;
    }

    /* access argsep2 property methods. */

    /** get argsep2 property. */
    public final String getArgsep2() {
        return argsep2_;
    }

    /** set argsep2 property. */
    public final void setArgsep2(String value) {
        argsep2_ = value;
    }

    /* access argsep3 property methods. */

    /** get argsep3 property. */
    public final String getArgsep3() {
        return argsep3_;
    }

    /** set argsep3 property. */
    public final void setArgsep3(String value) {
        argsep3_ = value;
    }

    /* access argsep4 property methods. */

    /** get argsep4 property. */
    public final String getArgsep4() {
        return argsep4_;
    }

    /** set argsep4 property. */
    public final void setArgsep4(String value) {
        argsep4_ = value;
    }

    /* access argsep5 property methods. */

    /** get argsep5 property. */
    public final String getArgsep5() {
        return argsep5_;
    }

    /** set argsep5 property. */
    public final void setArgsep5(String value) {
        argsep5_ = value;
    }

    /* access structure property methods. */

    /** get array of structure property. */
    public final EE2RStructure[] getStructure() {
        // A new array is built on each call. Changing the array does not change the list, but the
        // EE2RStructure objects in it are shared with this instance.
        EE2RStructure[] structure = new EE2RStructure[structure_.size()]; 
        return (EE2RStructure[]) structure_.toArray(structure);
    }

    /** set (array of) structure property. */ 
    final public void setStructure(EE2RStructure[] value) {
        // The list is cleared before the array is read, so a null array leaves the list empty and
        // then throws NullPointerException from Arrays.asList. The references are copied in, so
        // later changes to the array do not reach the list.
        structure_.clear(); structure_.addAll(Arrays.asList(value));
    }

    /** set (single element of) structure property. */ 
    final public void setStructure(EE2RStructure value) {
        // Every existing structure is replaced by this one. A null value is stored as a single
        // null entry.
        structure_.clear(); structure_.add(value);
    }

    /** add element of structure property. */ 
    final public void addStructure(EE2RStructure value) {
        // Appends at the end. Duplicates and null are taken as given.
        structure_.add(value);
    }

    /** get count element of structure property. */ 
    final public int getStructureCount() {
        return structure_.size();
    }

    /** get element of structure property. */ 
    final public EE2RStructure getStructure(int n) {
        // n must be from 0 to getStructureCount() - 1; otherwise ArrayList throws
        // IndexOutOfBoundsException.
        return (EE2RStructure) structure_.get(n);
    }

    /** set element of structure property. */ 
    final public void setStructure(int n, EE2RStructure value) {
        // This replaces an entry in place and cannot grow the list, so n must already be a valid
        // index.
        structure_.set(n, value);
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
        // Both text overloads write the same attributes in the same fixed order, whatever the
        // source order was; change them together.
        textBuffer.append("<structureList");
        /* attribute properties */
        if (type_ != null) {
            textBuffer.append(" type=\"");
            textBuffer.append(URelaxer.escapeAttrQuot(this.getType()));
            textBuffer.append("\"");
        }
        if (tagref_ != null) {
            textBuffer.append(" tagref=\"");
            textBuffer.append(URelaxer.escapeAttrQuot(this.getTagref()));
            textBuffer.append("\"");
        }
        if (default_ != null) {
            textBuffer.append(" default=\"");
            textBuffer.append(URelaxer.escapeAttrQuot(this.getDefault()));
            textBuffer.append("\"");
        }
        if (argsep0_ != null) {
            textBuffer.append(" argsep0=\"");
            textBuffer.append(URelaxer.escapeAttrQuot(this.getArgsep0()));
            textBuffer.append("\"");
        }
        if (argsep1_ != null) {
            textBuffer.append(" argsep1=\"");
            textBuffer.append(URelaxer.escapeAttrQuot(this.getArgsep1()));
            textBuffer.append("\"");
        }
        if (argsep2_ != null) {
            textBuffer.append(" argsep2=\"");
            textBuffer.append(URelaxer.escapeAttrQuot(this.getArgsep2()));
            textBuffer.append("\"");
        }
        if (argsep3_ != null) {
            textBuffer.append(" argsep3=\"");
            textBuffer.append(URelaxer.escapeAttrQuot(this.getArgsep3()));
            textBuffer.append("\"");
        }
        if (argsep4_ != null) {
            textBuffer.append(" argsep4=\"");
            textBuffer.append(URelaxer.escapeAttrQuot(this.getArgsep4()));
            textBuffer.append("\"");
        }
        if (argsep5_ != null) {
            textBuffer.append(" argsep5=\"");
            textBuffer.append(URelaxer.escapeAttrQuot(this.getArgsep5()));
            textBuffer.append("\"");
        }
        // The start tag is closed before any children. An empty list gives a start and end tag
        // pair, never a self-closed tag.
        textBuffer.append(">");
        /* content properties */
        int arrayLength = structure_.size();
        for (int i = 0; i < arrayLength; i ++) {
            EE2RStructure value = (EE2RStructure) structure_.get(i);
            value.makeTextElement(textBuffer);
        }
        textBuffer.append("</structureList>");
    }

    /** make text element (print to PrintWriter). */
    public void makeTextElement(PrintWriter printWriter) {
        printWriter.print("<structureList");
        /* attribute properties */
        if (type_ != null) {
            printWriter.print(" type=\"");
            printWriter.print(URelaxer.escapeAttrQuot(this.getType()));
            printWriter.print("\"");
        }
        if (tagref_ != null) {
            printWriter.print(" tagref=\"");
            printWriter.print(URelaxer.escapeAttrQuot(this.getTagref()));
            printWriter.print("\"");
        }
        if (default_ != null) {
            printWriter.print(" default=\"");
            printWriter.print(URelaxer.escapeAttrQuot(this.getDefault()));
            printWriter.print("\"");
        }
        if (argsep0_ != null) {
            printWriter.print(" argsep0=\"");
            printWriter.print(URelaxer.escapeAttrQuot(this.getArgsep0()));
            printWriter.print("\"");
        }
        if (argsep1_ != null) {
            printWriter.print(" argsep1=\"");
            printWriter.print(URelaxer.escapeAttrQuot(this.getArgsep1()));
            printWriter.print("\"");
        }
        if (argsep2_ != null) {
            printWriter.print(" argsep2=\"");
            printWriter.print(URelaxer.escapeAttrQuot(this.getArgsep2()));
            printWriter.print("\"");
        }
        if (argsep3_ != null) {
            printWriter.print(" argsep3=\"");
            printWriter.print(URelaxer.escapeAttrQuot(this.getArgsep3()));
            printWriter.print("\"");
        }
        if (argsep4_ != null) {
            printWriter.print(" argsep4=\"");
            printWriter.print(URelaxer.escapeAttrQuot(this.getArgsep4()));
            printWriter.print("\"");
        }
        if (argsep5_ != null) {
            printWriter.print(" argsep5=\"");
            printWriter.print(URelaxer.escapeAttrQuot(this.getArgsep5()));
            printWriter.print("\"");
        }
        printWriter.print(">");
        /* content properties */
        int arrayLength = structure_.size();
        for (int i = 0; i < arrayLength; i ++) {
            EE2RStructure value = (EE2RStructure) structure_.get(i);
            value.makeTextElement(printWriter);
        }
        printWriter.print("</structureList>");
    }

    /* static methods */

    /** check element is target tag (xml matching). */
    public static boolean isMatch(Element element) {
        // Zero or more structure children and nothing else.
        if (! URelaxer.isTargetElement(element, "structureList")) {
            return false;
        }
        // This RStack walks the children of element, not the caller's stack, so testing never
        // moves the caller.
        RStack rstack = new RStack(element);
        // Each matching structure child is popped. The first non-matching one stops the loop with
        // the stack left on it.
        while (! rstack.isEmptyElement()
          && EE2RStructure.isMatchHungry(rstack)) {
            continue; // continue zero_one_more.
        }
        // Anything left over is a child other than structure, so the element fails to match. No
        // children at all is still a match.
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
