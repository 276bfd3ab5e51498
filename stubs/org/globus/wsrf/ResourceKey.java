/*
 * Stand-in (stubs/) for the resource key of the Globus WS container, which no registry serves:
 * a named value that identifies a resource inside an endpoint reference.
 */
package org.globus.wsrf;

import javax.xml.soap.SOAPElement;

import org.globus.wsrf.encoding.SerializationException;

public interface ResourceKey {

    SOAPElement toSOAPElement() throws SerializationException;
}
