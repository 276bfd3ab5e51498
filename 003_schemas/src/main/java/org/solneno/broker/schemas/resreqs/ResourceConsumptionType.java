/*
 * Represents one resource consumption entry: an id string, an optional ReferenceHardwareType, an
 * optional Castor Duration and an ordered list of PhaseBehaviourType entries, with XML conversion
 * through Castor. The scalar fields are plain references that stay null until their setters run;
 * only the behaviour list is created in the constructor. The list supports indexed insert, read,
 * replace and remove, along with whole-array replacement and counting. marshal writes the state,
 * unmarshalResourceConsumptionType reads a new instance from a Reader, and validate or isValid
 * check it.
 */
package org.solneno.broker.schemas.resreqs;

import java.io.Serializable;
import java.util.Vector;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.Validator;

public class ResourceConsumptionType implements Serializable {
	private String _id;
	/**
	 * Held by reference, not copied, so later changes to the ReferenceHardwareType that was passed
	 * in are visible through this object.
	 */
	private ReferenceHardwareType _referenceHardware;
	private java.util.Vector<PhaseBehaviourType> _behaviourList;
	private org.exolab.castor.types.Duration _duration;

	public ResourceConsumptionType() { super();
		// The other fields are left null here, so their getters return null until they are set.
		_behaviourList = new Vector<PhaseBehaviourType>();
	}

	public void addBehaviour(PhaseBehaviourType vBehaviour) throws java.lang.IndexOutOfBoundsException {
		_behaviourList.addElement(vBehaviour);
	}

	public void addBehaviour(int index, PhaseBehaviourType vBehaviour)
			throws java.lang.IndexOutOfBoundsException {
		// The index may run from 0 to size inclusive: with 2 behaviours, index 2 appends and index
		// 3 throws ArrayIndexOutOfBoundsException.
		_behaviourList.add(index, vBehaviour);
	}

	public java.util.Enumeration<? extends PhaseBehaviourType> enumerateBehaviour() {
		return _behaviourList.elements();
	}

	public PhaseBehaviourType getBehaviour(int index)
			throws java.lang.IndexOutOfBoundsException {
		// An explicit check, so the message gives the valid range; an empty list reports [0..-1].
		if (index < 0 || index >= _behaviourList.size()) {
			throw new IndexOutOfBoundsException("getBehaviour: Index value '" + index + "' not in range [0.." + (_behaviourList.size() - 1) + "]");
		}

		return (PhaseBehaviourType) _behaviourList.get(index);
	}

	public PhaseBehaviourType[] getBehaviour() {
		int size = _behaviourList.size();
		// A fresh array is returned on each call, so reordering it leaves the list unchanged,
		// though the PhaseBehaviourType objects are shared.
		PhaseBehaviourType[] mArray = new PhaseBehaviourType[size];
		Object[] oArray = _behaviourList.toArray();

		for (int index = 0; index < size; index++) {
			mArray[index] = (PhaseBehaviourType) oArray[index];
		}
		return mArray;
	}

	public int getBehaviourCount() {
		return _behaviourList.size();
	}

	public org.exolab.castor.types.Duration getDuration() {
		return _duration;
	}

	public String getId() {
		return this._id;
	}

	public ReferenceHardwareType getReferenceHardware() {
		return _referenceHardware;
	}

	public boolean isValid() {
		try {
			validate();
		} catch (org.exolab.castor.xml.ValidationException vex) {
			return false;
		}
		return true;
	}

	public void marshal(java.io.Writer out) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		Marshaller.marshal(this, out);
	}

	public void marshal(org.xml.sax.ContentHandler handler) throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		Marshaller.marshal(this, handler);
	}

	public void removeAllBehaviour() {
		_behaviourList.clear();
	}

	public boolean removeBehaviour(PhaseBehaviourType vBehaviour) {
		boolean removed = _behaviourList.remove(vBehaviour);
		return removed;
	}

	public PhaseBehaviourType removeBehaviourAt(int index) {
		// There is no range check here, so a bad index raises Vector's exception without the range
		// message.
		Object obj = _behaviourList.remove(index);
		return (PhaseBehaviourType) obj;
	}

	public void setBehaviour(int index, PhaseBehaviourType vBehaviour)
			throws java.lang.IndexOutOfBoundsException {
		if (index < 0 || index >= _behaviourList.size()) {
			throw new IndexOutOfBoundsException("setBehaviour: Index value '" + index + "' not in range [0.." + (_behaviourList.size() - 1) + "]");
		}

		_behaviourList.set(index, vBehaviour);
	}

	public void setBehaviour(PhaseBehaviourType[] vBehaviourArray) {
		// The list is cleared before copying, so a null array throws only after the old entries
		// are gone.
		_behaviourList.clear();

		for (int i = 0; i < vBehaviourArray.length; i++) {
			_behaviourList.add(vBehaviourArray[i]);
		}
	}

	public void setDuration(org.exolab.castor.types.Duration duration) {
		_duration = duration;
	}

	public void setId(String id) {
		this._id = id;
	}

	public void setReferenceHardware(ReferenceHardwareType referenceHardware) {
		_referenceHardware = referenceHardware;
	}

	public static ResourceConsumptionType unmarshalResourceConsumptionType(java.io.Reader reader) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		return (ResourceConsumptionType) Unmarshaller.unmarshal(org.solneno.broker.schemas.resreqs.ResourceConsumptionType.class, reader);
	}

	public void validate() throws org.exolab.castor.xml.ValidationException {
		Validator validator = new Validator();
		validator.validate(this);
	}

}
