/*
 * Stand-in (stubs/) for the simple resource key of the Globus WS container, which no registry
 * serves: one element with the key's name and its value as text.
 */
package org.globus.wsrf.impl;

import javax.xml.namespace.QName;
import javax.xml.soap.SOAPElement;

import org.apache.axis.message.MessageElement;
import org.globus.wsrf.ResourceKey;
import org.globus.wsrf.encoding.SerializationException;

public class SimpleResourceKey implements ResourceKey {
    private QName name;
    private Object value;

    public SimpleResourceKey(QName name, Object value) {
        this.name = name;
        this.value = value;
    }

    public SOAPElement toSOAPElement() throws SerializationException {
        try {
            MessageElement element = new MessageElement(name);
            element.addTextNode(String.valueOf(value));
            return element;
        } catch (javax.xml.soap.SOAPException e) {
            throw new SerializationException(e.getMessage(), e);
        }
    }
}
