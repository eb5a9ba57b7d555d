package jp.quadevex.projects.ee2e.core.relax;

import java.io.PrintWriter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** class for processList elements. */

public class EE2RProcessList implements Serializable {

    /* content properties */

    /** process property. */
    private List process_ = new ArrayList();

    /* access members */

    /** construct from RStack. */
    public EE2RProcessList(RStack r) {
        // Pops the processList element off the caller's stack.
        init(r.popElement());
    }

    /* transform members */

    /** init method. */
    private void init(Element element) {
        // Reading stops at the first child that is not a process. Any later children are dropped
        // without error, whereas isMatch rejects the whole element for them.
        RStack rstack = new RStack(element);
        /* content properties */
        process_.clear();
        while (! rstack.isEmptyElement() && EE2RProcess.isMatch(rstack)) {
            process_.add(new EE2RProcess(rstack));
        }
    }

    /** transform into element. */
    public void makeElement(Node parent) {
        Document document =
          (parent instanceof Document)
          ? (Document) parent
          : parent.getOwnerDocument();
        Element element = document.createElement("processList");
        /* content properties */
        int arrayLength = process_.size();
        // Processes are written back in the order they were read.
        for (int i = 0; i < arrayLength; i ++) {
            EE2RProcess value = (EE2RProcess) process_.get(i);
            value.makeElement(element);
        }
        parent.appendChild(element); // add element.
    }

    /* print elements */

    /** make text element (print to StringBuffer). */
    public void makeTextElement(StringBuffer textBuffer) {
        // An empty list still writes an explicit start and end tag pair.
        textBuffer.append("<processList>");
        /* content properties */
        int arrayLength = process_.size();
        for (int i = 0; i < arrayLength; i ++) {
            EE2RProcess value = (EE2RProcess) process_.get(i);
            value.makeTextElement(textBuffer);
        }
        textBuffer.append("</processList>");
    }

    /** make text element (print to PrintWriter). */
    public void makeTextElement(PrintWriter printWriter) {
        printWriter.print("<processList>");
        /* content properties */
        int arrayLength = process_.size();
        for (int i = 0; i < arrayLength; i ++) {
            EE2RProcess value = (EE2RProcess) process_.get(i);
            value.makeTextElement(printWriter);
        }
        printWriter.print("</processList>");
    }

    /* static methods */

    /** check element is target tag (xml matching). */
    public static boolean isMatch(Element element) {
        // Zero or more process children and nothing else.
        if (! URelaxer.isTargetElement(element, "processList")) {
            return false;
        }
        RStack rstack = new RStack(element);
        // Each matching process child is popped. The first non-matching one stops the loop with
        // the stack left on it.
        while (! rstack.isEmptyElement()
          && EE2RProcess.isMatchHungry(rstack)) {
            continue; // continue zero_one_more.
        }
        // Anything left over is a child other than process, so the element fails to match. No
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
        // The caller's stack moves past the element only when it matches.
        if (isMatch(element)) {
            rstack.popElement();
            return true;
        }
        return false;
    }
}

/* end of file */
