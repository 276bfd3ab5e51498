package org.solneno.broker.shared;

import java.io.Serializable;

/**
 * A resource provider as the broker reports it to its clients: where and what it is, when its
 * attributes were read, and its resource description document.
 */
public class ResourceProviderDefinition implements Serializable {
	private static final long serialVersionUID = 1L;
	
	/**time the attributes were read, in milliseconds*/
	private long time;
	private String dn;
	private String id;
	private String location;
	private String[] names;
	private String storage;
	private String type;
	private String[] properties;
	private String resourceDescriptionDocument;
	
	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getDn() {
		return dn;
	}

	public void setDn(String dn) {
		this.dn = dn;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String[] getNames() {
		return names;
	}

	public void setNames(String[] names) {
		this.names = names;
	}

	public String getStorage() {
		return storage;
	}

	public void setStorage(String storage) {
		this.storage = storage;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String[] getProperties() {
		return properties;
	}

	public void setProperties(String[] properties) {
		this.properties = properties;
	}

	public String getResourceDescriptionDocument() {
		return resourceDescriptionDocument;
	}

	public void setResourceDescriptionDocument(String resourceDescriptionDocument) {
		this.resourceDescriptionDocument = resourceDescriptionDocument;
	}
}
