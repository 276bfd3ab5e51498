/*
 * Stand-in (stubs/) for the UNICORE target system service's submit request (XMLBeans), which no
 * registry serves: a view over one element of a DOM document, holding the job definition.
 */
package org.unigrids.x2006.x04.services.tss;

import org.ggf.schemas.jsdl.x2005.x11.jsdl.JobDefinitionType;
import org.ggf.schemas.jsdl.x2005.x11.jsdl.XmlElement;
import org.w3c.dom.Element;

public class SubmitDocument extends XmlElement {
    static final String NS = "http://unigrids.org/2006/04/services/tss";

    public static final class Factory {
        public static SubmitDocument newInstance() {
            return new SubmitDocument();
        }
    }

    private SubmitDocument() {
        super(NS, "Submit");
    }

    /** The document's root is the request. */
    public Submit addNewSubmit() {
        return new Submit(element);
    }

    public static class Submit extends XmlElement {

        Submit(Element element) {
            super(element);
        }

        /** A copy of the job definition goes into the request. */
        public void setJobDefinition(JobDefinitionType jobDefinition) {
            element.appendChild(element.getOwnerDocument().importNode(jobDefinition.getDomNode(), true));
        }
    }
}
