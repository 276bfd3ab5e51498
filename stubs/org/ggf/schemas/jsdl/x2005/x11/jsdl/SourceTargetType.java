/*
 * Stand-in (stubs/) for the JSDL XMLBeans types that the UNICORE client uses, which no registry
 * serves: a view over one element of a DOM document.
 */
package org.ggf.schemas.jsdl.x2005.x11.jsdl;

import org.w3c.dom.Element;

public class SourceTargetType extends XmlElement {

    SourceTargetType(Element element) {
        super(element);
    }

    public void setURI(String uri) {
        setChildText(JobDefinitionDocument.NS, "URI", uri);
    }
}
