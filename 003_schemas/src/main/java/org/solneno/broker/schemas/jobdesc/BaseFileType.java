/*
 * Holds one file entry of a task description as plain fields with accessors, filled by the XML
 * binding or by callers. Two of the booleans have presence flags, so a caller can tell an unset
 * value from a default. Location and its properties are held as separate objects, each null until
 * set.
 */
package org.solneno.broker.schemas.jobdesc;

import org.solneno.broker.schemas.jobdesc.types.BaseFileTypeCreationFlagType;
import org.solneno.broker.schemas.jobdesc.types.BaseFileTypeTypeType;

/**
 * A file or directory of a task: its name, direction, creation flag, permissions, whether it is
 * required or deleted on termination, where it lies and the properties of that place.
 */
public class BaseFileType implements java.io.Serializable {
	private String _name;
	private BaseFileTypeTypeType _type;
	private BaseFileTypeCreationFlagType _creationFlag;
	/**
	 * Defaults to true, so getRequired reports true while hasRequired is still false; only
	 * setRequired marks the value as given.
	 */
	private boolean _required = true;
	private boolean _has_required;
	private String _permissions;
	/**
	 * Without setDeleteOnTermination this reads false, and hasDeleteOnTermination also stays
	 * false, even though false is also a value that can be set explicitly.
	 */
	private boolean _deleteOnTermination;
	private boolean _has_deleteOnTermination;
	private Location _location;
	/**
	 * Null until set; the properties describe the place given by _location and are read through
	 * their own ordered list.
	 */
	private LocationProperties _locationProperties;

	public BaseFileType() {
		super();
	}

	public String getName() {
		return this._name;
	}

	public void setName(final String name) {
		this._name = name;
	}

	public BaseFileTypeTypeType getType() {
		return this._type;
	}

	public void setType(final BaseFileTypeTypeType type) {
		this._type = type;
	}

	public BaseFileTypeCreationFlagType getCreationFlag() {
		return this._creationFlag;
	}

	public void setCreationFlag(final BaseFileTypeCreationFlagType creationFlag) {
		this._creationFlag = creationFlag;
	}

	public boolean getRequired() {
		return this._required;
	}

	public boolean hasRequired() {
		return this._has_required;
	}

	/**
	 * Stores the value and marks it present in one step; nothing here clears the flag again once
	 * it is set.
	 */
	public void setRequired(final boolean required) {
		this._required = required;
		this._has_required = true;
	}

	public String getPermissions() {
		return this._permissions;
	}

	public void setPermissions(final String permissions) {
		this._permissions = permissions;
	}

	public boolean getDeleteOnTermination() {
		return this._deleteOnTermination;
	}

	public boolean hasDeleteOnTermination() {
		return this._has_deleteOnTermination;
	}

	public void setDeleteOnTermination(final boolean deleteOnTermination) {
		this._deleteOnTermination = deleteOnTermination;
		this._has_deleteOnTermination = true;
	}

	public Location getLocation() {
		return this._location;
	}

	public void setLocation(final Location location) {
		this._location = location;
	}

	public LocationProperties getLocationProperties() {
		return this._locationProperties;
	}

	public void setLocationProperties(final LocationProperties locationProperties) {
		this._locationProperties = locationProperties;
	}

}
