/*
 * Wraps the Castor validator and marshaller so a parameter object can check itself against its
 * binding and write itself out as XML.
 */
package org.solneno.broker.schemas.hostparams;

/**
 * Base of the host parameter types: Castor validation and marshalling.
 */
public class ParameterType implements java.io.Serializable {

    /**
     * Turns a ValidationException from validate into false; other runtime exceptions still
     * propagate to the caller.
     */
    public boolean isValid() {
        try {
            validate();
        } catch (org.exolab.castor.xml.ValidationException vex) {
            return false;
        }
        return true;
    }

    public void marshal(final java.io.Writer out)
            throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Marshaller.marshal(this, out);
    }

    public void marshal(final org.xml.sax.ContentHandler handler)
            throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Marshaller.marshal(this, handler);
    }

    public void validate() throws org.exolab.castor.xml.ValidationException {
        // A new Validator is built on each call, so nothing is kept on the object between checks.
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    }
}
