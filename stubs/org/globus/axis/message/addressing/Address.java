/*
 * Stand-in (stubs/) for the WS-Addressing Address of the Globus WS container, which no registry
 * serves: the URI an endpoint reference points at.
 */
package org.globus.axis.message.addressing;

public class Address extends AttributedURIType {

    public Address(String value) {
        super(value);
    }
}
