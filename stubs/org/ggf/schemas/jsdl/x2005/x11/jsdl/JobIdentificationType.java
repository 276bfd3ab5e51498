/*
 * Stand-in (stubs/) for the JSDL XMLBeans types that the UNICORE client uses, which no registry
 * serves: a view over one element of a DOM document.
 */
package org.ggf.schemas.jsdl.x2005.x11.jsdl;

import org.w3c.dom.Element;

public class JobIdentificationType extends XmlElement {

    JobIdentificationType(Element element) {
        super(element);
    }

    public void setJobName(String jobName) {
        setChildText(JobDefinitionDocument.NS, "JobName", jobName);
    }

    public void addJobAnnotation(String annotation) {
        addChild(JobDefinitionDocument.NS, "JobAnnotation").setTextContent(annotation);
    }
}
