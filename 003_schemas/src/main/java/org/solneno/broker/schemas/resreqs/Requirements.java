/*
 * Models a requirements element that holds one optional TaskResourceRequirements and an ordered
 * list of Topology entries, and converts it to and from XML with Castor. The single child is a
 * plain reference that stays null until setTaskResourceRequirements is called. The list is built
 * empty in the constructor and edited by index or by whole-array replacement. marshal writes the
 * current state to a Writer or a SAX ContentHandler, unmarshalRequirements reads a new instance
 * from a Reader, and validate or isValid check it with Castor's Validator.
 */
package org.solneno.broker.schemas.resreqs;

import java.io.Serializable;
import java.util.Vector;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.Validator;

public class Requirements implements Serializable {
	private org.solneno.broker.schemas.resreqs.TaskResourceRequirements _taskResourceRequirements;
	private java.util.Vector<Topology> _topologyList;

	public Requirements() { super();
		_topologyList = new Vector<Topology>();
	}

	public void addTopology(Topology vTopology) throws java.lang.IndexOutOfBoundsException {
		_topologyList.addElement(vTopology);
	}

	public void addTopology(int index, Topology vTopology)
			throws java.lang.IndexOutOfBoundsException {
		_topologyList.add(index, vTopology);
	}

	/**
	 * The enumeration walks the live Vector rather than a copy, so entries added or removed in the
	 * meantime show through.
	 */
	public java.util.Enumeration<? extends Topology> enumerateTopology() {
		return _topologyList.elements();
	}

	public TaskResourceRequirements getTaskResourceRequirements() {
		return _taskResourceRequirements;
	}

	public Topology getTopology(int index)
			throws java.lang.IndexOutOfBoundsException {
		if (index < 0 || index >= _topologyList.size()) {
			throw new IndexOutOfBoundsException("getTopology: Index value '" + index + "' not in range [0.." + (_topologyList.size() - 1) + "]");
		}

		return (Topology) _topologyList.get(index);
	}

	public Topology[] getTopology() {
		int size = _topologyList.size();
		Topology[] mArray = new Topology[size];
		Object[] oArray = _topologyList.toArray();

		for (int index = 0; index < size; index++) {
			mArray[index] = (Topology) oArray[index];
		}
		return mArray;
	}

	public int getTopologyCount() {
		return _topologyList.size();
	}

	/**
	 * Only ValidationException is turned into false; any other exception raised during validation
	 * still propagates.
	 */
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

	public void removeAllTopology() {
		_topologyList.clear();
	}

	/**
	 * Vector.remove matches by equals and drops only the first match; false means nothing was
	 * removed.
	 */
	public boolean removeTopology(Topology vTopology) {
		boolean removed = _topologyList.remove(vTopology);
		return removed;
	}

	/**
	 * Unlike getTopology, there is no range check here, so a bad index raises Vector's own
	 * ArrayIndexOutOfBoundsException without the range message.
	 */
	public Topology removeTopologyAt(int index) {
		Object obj = _topologyList.remove(index);
		return (Topology) obj;
	}

	public void setTaskResourceRequirements(org.solneno.broker.schemas.resreqs.TaskResourceRequirements taskResourceRequirements) {
		_taskResourceRequirements = taskResourceRequirements;
	}

	public void setTopology(int index, Topology vTopology)
			throws java.lang.IndexOutOfBoundsException {
		// Replaces an existing slot only: an index equal to size throws rather than appending, so
		// use addTopology to grow the list.
		if (index < 0 || index >= _topologyList.size()) {
			throw new IndexOutOfBoundsException("setTopology: Index value '" + index + "' not in range [0.." + (_topologyList.size() - 1) + "]");
		}

		_topologyList.set(index, vTopology);
	}

	public void setTopology(Topology[] vTopologyArray) {
		_topologyList.clear();

		for (int i = 0; i < vTopologyArray.length; i++) {
			_topologyList.add(vTopologyArray[i]);
		}
	}

	public static Requirements unmarshalRequirements(java.io.Reader reader) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		return (Requirements) Unmarshaller.unmarshal(org.solneno.broker.schemas.resreqs.Requirements.class, reader);
	}

	public void validate() throws org.exolab.castor.xml.ValidationException {
		Validator validator = new Validator();
		validator.validate(this);
	}

}
