/*
 * Stand-in (stubs/) for the xsd:any helper of the Globus WS container, which no registry serves:
 * puts SOAP elements into a type's any content.
 */
package org.globus.wsrf.utils;

import java.util.List;

import javax.xml.soap.SOAPElement;

import org.apache.axis.message.MessageElement;
import org.globus.axis.message.addressing.ReferenceParametersType;

public class AnyHelper {

    public static void setAny(ReferenceParametersType object, List<SOAPElement> elements) {
        MessageElement[] any = new MessageElement[elements.size()];
        for (int i = 0; i < any.length; i++) {
            any[i] = (MessageElement) elements.get(i);
        }
        object.set_any(any);
    }
}
