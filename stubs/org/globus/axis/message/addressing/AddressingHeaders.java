/*
 * Stand-in (stubs/) for the WS-Addressing message headers of the Globus WS container, which no
 * registry serves: the To address and the reference parameters of one message.
 */
package org.globus.axis.message.addressing;

public class AddressingHeaders {
    private AttributedURIType to;
    private ReferenceParametersType referenceParameters;

    public AttributedURIType getTo() {
        return to;
    }

    public void setTo(AttributedURIType to) {
        this.to = to;
    }

    public ReferenceParametersType getReferenceParameters() {
        return referenceParameters;
    }

    public void setReferenceParameters(ReferenceParametersType referenceParameters) {
        this.referenceParameters = referenceParameters;
    }
}
