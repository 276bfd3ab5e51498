package org.solneno.broker.types;

import java.io.Serializable;

/**
 * Filter of a resources query: the user the resources are shown to (null for the global context),
 * the resource names to look at (null for all), and the information elements and properties the
 * resource documents are cut down to.
 */
public class ResourceFilter implements Serializable {
	private static final long serialVersionUID = 1L;
	
	protected String userDN;
	protected String[] resources;
	protected String[] elements;
	protected String[] properties;
	
	public String getUserDN() {
		return userDN;
	}

	public void setUserDN(String userDN) {
		this.userDN = userDN;
	}

	public String[] getResources() {
		return resources;
	}

	public void setResources(String[] resources) {
		this.resources = resources;
	}

	public String[] getElements() {
		return elements;
	}

	public void setElements(String[] elements) {
		this.elements = elements;
	}

	public String[] getProperties() {
		return properties;
	}

	public void setProperties(String[] properties) {
		this.properties = properties;
	}
}
