/*
 * Lists candidate hosts in the order added; getHostName returns a new copy, which is empty rather
 * than null when none were added.
 */
package org.solneno.broker.schemas.jobdesc;

/**
 * Hosts a task may run on, in order.
 */
public class HostCandidatesType implements java.io.Serializable {
	private java.util.Vector<HostName> _hostNameList = new java.util.Vector<HostName>();

	public HostCandidatesType() {
		super();
	}

	public void addHostName(final HostName vHostName) {
		this._hostNameList.addElement(vHostName);
	}

	public HostName[] getHostName() {
		return this._hostNameList.toArray(new HostName[0]);
	}

	public int getHostNameCount() {
		return this._hostNameList.size();
	}

}
