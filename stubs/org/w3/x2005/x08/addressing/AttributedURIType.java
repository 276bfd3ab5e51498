/*
 * Stand-in (stubs/) for the WS-Addressing XMLBeans URI type that the UNICORE client uses, which
 * no registry serves: a view over one element of a DOM document.
 */
package org.w3.x2005.x08.addressing;

import org.ggf.schemas.jsdl.x2005.x11.jsdl.XmlElement;
import org.w3c.dom.Element;

public class AttributedURIType extends XmlElement {

    AttributedURIType(Element element) {
        super(element);
    }
}
