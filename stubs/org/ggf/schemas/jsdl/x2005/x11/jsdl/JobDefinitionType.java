/*
 * Stand-in (stubs/) for the JSDL XMLBeans types that the UNICORE client uses, which no registry
 * serves: a view over one element of a DOM document.
 */
package org.ggf.schemas.jsdl.x2005.x11.jsdl;

import org.w3c.dom.Element;

public class JobDefinitionType extends XmlElement {

    JobDefinitionType(Element element) {
        super(element);
    }

    public JobDescriptionType addNewJobDescription() {
        return new JobDescriptionType(addChild(JobDefinitionDocument.NS, "JobDescription"));
    }

    public JobDescriptionType getJobDescription() {
        Element child = child(JobDefinitionDocument.NS, "JobDescription");
        return child == null ? null : new JobDescriptionType(child);
    }
}
