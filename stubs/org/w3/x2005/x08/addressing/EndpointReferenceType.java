/*
 * Stand-in (stubs/) for the WS-Addressing XMLBeans endpoint reference that the UNICORE client
 * uses, which no registry serves: a view over one element of a DOM document.
 */
package org.w3.x2005.x08.addressing;

import org.ggf.schemas.jsdl.x2005.x11.jsdl.XmlElement;
import org.w3c.dom.Element;

public class EndpointReferenceType extends XmlElement {
    static final String NS = "http://www.w3.org/2005/08/addressing";

    public static final class Factory {
        public static EndpointReferenceType newInstance() {
            return new EndpointReferenceType();
        }
    }

    private EndpointReferenceType() {
        super(NS, "EndpointReference");
    }

    public AttributedURIType addNewAddress() {
        return new AttributedURIType(addChild(NS, "Address"));
    }

    public AttributedURIType getAddress() {
        Element child = child(NS, "Address");
        return child == null ? null : new AttributedURIType(child);
    }
}
