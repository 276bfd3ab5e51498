/*
 * Describes one resource consumption entry: an id string, a ReferenceHardwareType, a Castor
 * Duration and an ordered list of PhaseBehaviourType entries, bound to XML through Castor. The
 * three single-valued fields start null and are set independently. The behaviour list is created
 * once in the constructor and afterwards only added to, cleared or refilled. Indexed reads and
 * replacements check the range themselves, while indexed insert and remove leave it to Vector.
 * ResourceConsumptionProfileType holds an ordered list of these objects.
 */
package org.solneno.broker.schemas.jobdesc;

public class ResourceConsumptionType implements java.io.Serializable {
	private java.lang.String _id;
	private org.solneno.broker.schemas.jobdesc.ReferenceHardwareType _referenceHardware;
	/**
	 * Castor's representation of an XML schema duration; null until setDuration is called.
	 */
	private org.exolab.castor.types.Duration _duration;
	private java.util.Vector<org.solneno.broker.schemas.jobdesc.PhaseBehaviourType> _behaviourList;

	public ResourceConsumptionType() {
		super();
		// Only the list is created here; id, reference hardware and duration stay null until their
		// setters run.
		this._behaviourList = new java.util.Vector<org.solneno.broker.schemas.jobdesc.PhaseBehaviourType>();
	}

	@SuppressWarnings("unchecked")
	public void addBehaviour(final org.solneno.broker.schemas.jobdesc.PhaseBehaviourType vBehaviour)
			throws java.lang.IndexOutOfBoundsException {
		this._behaviourList.addElement(vBehaviour);
	}

	@SuppressWarnings("unchecked")
	public void addBehaviour(final int index,
			final org.solneno.broker.schemas.jobdesc.PhaseBehaviourType vBehaviour)
			throws java.lang.IndexOutOfBoundsException {
		// index == size appends. A negative index or one beyond size throws
		// IndexOutOfBoundsException from Vector, e.g. index 2 on an empty list.
		this._behaviourList.add(index, vBehaviour);
	}

	@SuppressWarnings("unchecked")
	public java.util.Enumeration<? extends org.solneno.broker.schemas.jobdesc.PhaseBehaviourType> enumerateBehaviour() {
		return this._behaviourList.elements();
	}

	public org.solneno.broker.schemas.jobdesc.PhaseBehaviourType getBehaviour(final int index)
			throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= this._behaviourList.size()) {
			// With 2 behaviours, index 2 fails and the message shows range [0..1].
			throw new IndexOutOfBoundsException("getBehaviour: Index value '" + index
					+ "' not in range [0.." + (this._behaviourList.size() - 1) + "]");
		}

		return (org.solneno.broker.schemas.jobdesc.PhaseBehaviourType) _behaviourList.get(index);
	}

	public org.solneno.broker.schemas.jobdesc.PhaseBehaviourType[] getBehaviour() {
		org.solneno.broker.schemas.jobdesc.PhaseBehaviourType[] array = new org.solneno.broker.schemas.jobdesc.PhaseBehaviourType[0];
		// Returns a new array sized to the list, so an empty list gives a zero-length array, never
		// null.
		return (org.solneno.broker.schemas.jobdesc.PhaseBehaviourType[]) this._behaviourList.toArray(array);
	}

	public int getBehaviourCount() {
		return this._behaviourList.size();
	}

	public org.exolab.castor.types.Duration getDuration() {
		return this._duration;
	}

	public java.lang.String getId() {
		return this._id;
	}

	public org.solneno.broker.schemas.jobdesc.ReferenceHardwareType getReferenceHardware() {
		return this._referenceHardware;
	}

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

	public void removeAllBehaviour() {
		this._behaviourList.clear();
	}

	@SuppressWarnings("unchecked")
	public boolean removeBehaviour(final org.solneno.broker.schemas.jobdesc.PhaseBehaviourType vBehaviour) {
		// Matches by equals and removes only the first match; it returns false when nothing
		// matched.
		boolean removed = _behaviourList.remove(vBehaviour);
		return removed;
	}

	public org.solneno.broker.schemas.jobdesc.PhaseBehaviourType removeBehaviourAt(final int index) {
		// Vector.remove(int) throws ArrayIndexOutOfBoundsException on a bad index, not the
		// message-bearing exception used by getBehaviour(int).
		java.lang.Object obj = this._behaviourList.remove(index);
		return (org.solneno.broker.schemas.jobdesc.PhaseBehaviourType) obj;
	}

	public void setBehaviour(final int index,
			final org.solneno.broker.schemas.jobdesc.PhaseBehaviourType vBehaviour)
			throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= this._behaviourList.size()) {
			// Only existing slots can be replaced, so index == size is rejected; use addBehaviour
			// to append.
			throw new IndexOutOfBoundsException("setBehaviour: Index value '" + index
					+ "' not in range [0.." + (this._behaviourList.size() - 1) + "]");
		}

		this._behaviourList.set(index, vBehaviour);
	}

	public void setBehaviour(
			final org.solneno.broker.schemas.jobdesc.PhaseBehaviourType[] vBehaviourArray) {
		// -- copy array
		_behaviourList.clear();

		// The list is cleared before the array is read. A null array therefore leaves this object
		// with no behaviours and throws NullPointerException.
		for (int i = 0; i < vBehaviourArray.length; i++) {
			this._behaviourList.add(vBehaviourArray[i]);
		}
	}

	public void setDuration(final org.exolab.castor.types.Duration duration) {
		this._duration = duration;
	}

	public void setId(final java.lang.String id) {
		this._id = id;
	}

	public void setReferenceHardware(
			final org.solneno.broker.schemas.jobdesc.ReferenceHardwareType referenceHardware) {
		this._referenceHardware = referenceHardware;
	}

	public static org.solneno.broker.schemas.jobdesc.ResourceConsumptionType unmarshalResourceConsumptionType(
			final java.io.Reader reader)
			throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		return (org.solneno.broker.schemas.jobdesc.ResourceConsumptionType) org.exolab.castor.xml.Unmarshaller
				.unmarshal(org.solneno.broker.schemas.jobdesc.ResourceConsumptionType.class, reader);
	}

	public void validate() throws org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		// Validation runs on a new Validator each time and reports failure only by throwing.
		validator.validate(this);
	}

}
