/*
 * Task adds no fields to TaskType. It re-declares the Castor validation and marshalling methods
 * for itself and adds a static unmarshalTask that reads XML into a Task instance.
 */
package org.solneno.broker.schemas.jobdesc;

public class Task extends org.solneno.broker.schemas.jobdesc.TaskType implements java.io.Serializable {

	public Task() {
		super();
	}

	@Override
	public boolean isValid() {
		try {
			validate();
		} catch (org.exolab.castor.xml.ValidationException vex) {
			return false;
		}
		return true;
	}

	@Override
	public void marshal(final java.io.Writer out)
			throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Marshaller.marshal(this, out);
	}

	@Override
	public void marshal(final org.xml.sax.ContentHandler handler)
			throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Marshaller.marshal(this, handler);
	}

	public static org.solneno.broker.schemas.jobdesc.Task unmarshalTask(final java.io.Reader reader)
			throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		// Requesting Task.class rather than TaskType makes the result castable to Task; each call
		// builds a new object from reader.
		return (org.solneno.broker.schemas.jobdesc.Task) org.exolab.castor.xml.Unmarshaller
				.unmarshal(org.solneno.broker.schemas.jobdesc.Task.class, reader);
	}

	@Override
	public void validate() throws org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	}

}
