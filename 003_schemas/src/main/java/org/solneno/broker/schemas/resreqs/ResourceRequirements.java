/*
 * Holds the ordered list of Task entries that make up a set of resource requirements, and converts
 * it to and from XML with Castor. The list is created empty in the constructor and edited by
 * index, by value or by replacing it from an array. marshal writes it out, and
 * unmarshalResourceRequirements reads a new instance from a Reader.
 */
package org.solneno.broker.schemas.resreqs;

import java.io.Serializable;
import java.util.Vector;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.Validator;

public class ResourceRequirements implements Serializable {
	/**
	 * Never null after construction; it keeps insertion order and allows duplicate and null tasks.
	 */
	private java.util.Vector<Task> _taskList;

	public ResourceRequirements() { super();
		_taskList = new Vector<Task>();
	}

	public void addTask(Task vTask) throws java.lang.IndexOutOfBoundsException {
		_taskList.addElement(vTask);
	}

	public void addTask(int index, Task vTask)
			throws java.lang.IndexOutOfBoundsException {
		// Indexes 0 through size are accepted: with 1 task, index 0 inserts before it and index 1
		// appends.
		_taskList.add(index, vTask);
	}

	public java.util.Enumeration<? extends Task> enumerateTask() {
		return _taskList.elements();
	}

	public Task getTask(int index)
			throws java.lang.IndexOutOfBoundsException {
		if (index < 0 || index >= _taskList.size()) {
			throw new IndexOutOfBoundsException("getTask: Index value '" + index + "' not in range [0.." + (_taskList.size() - 1) + "]");
		}

		return (Task) _taskList.get(index);
	}

	public Task[] getTask() {
		int size = _taskList.size();
		// A new array is built on each call; an empty list yields an array of length 0.
		Task[] mArray = new Task[size];
		Object[] oArray = _taskList.toArray();

		for (int index = 0; index < size; index++) {
			mArray[index] = (Task) oArray[index];
		}
		return mArray;
	}

	public int getTaskCount() {
		return _taskList.size();
	}

	public boolean isValid() {
		// Converts only ValidationException to false; other runtime failures from the validator
		// propagate.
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

	public void removeAllTask() {
		_taskList.clear();
	}

	public boolean removeTask(Task vTask) {
		// Matches by equals and removes only the first equal task.
		boolean removed = _taskList.remove(vTask);
		return removed;
	}

	public Task removeTaskAt(int index) {
		Object obj = _taskList.remove(index);
		return (Task) obj;
	}

	public void setTask(int index, Task vTask)
			throws java.lang.IndexOutOfBoundsException {
		// Replacement only: the index must name an existing task, so an index equal to size
		// throws.
		if (index < 0 || index >= _taskList.size()) {
			throw new IndexOutOfBoundsException("setTask: Index value '" + index + "' not in range [0.." + (_taskList.size() - 1) + "]");
		}

		_taskList.set(index, vTask);
	}

	public void setTask(Task[] vTaskArray) {
		_taskList.clear();

		for (int i = 0; i < vTaskArray.length; i++) {
			_taskList.add(vTaskArray[i]);
		}
	}

	public static ResourceRequirements unmarshalResourceRequirements(java.io.Reader reader) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		return (ResourceRequirements) Unmarshaller.unmarshal(org.solneno.broker.schemas.resreqs.ResourceRequirements.class, reader);
	}

	public void validate() throws org.exolab.castor.xml.ValidationException {
		Validator validator = new Validator();
		validator.validate(this);
	}

}
