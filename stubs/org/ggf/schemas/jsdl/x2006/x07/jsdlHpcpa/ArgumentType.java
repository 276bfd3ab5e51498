/*
 * Stand-in (stubs/) for the JSDL HPC profile XMLBeans types that the UNICORE client uses, which no
 * registry serves: a view over one element of a DOM document.
 */
package org.ggf.schemas.jsdl.x2006.x07.jsdlHpcpa;

import org.ggf.schemas.jsdl.x2005.x11.jsdl.XmlElement;
import org.w3c.dom.Element;

public class ArgumentType extends XmlElement {

    ArgumentType(Element element) {
        super(element);
    }
}
