/*
 * Keeps notification consumers in the order added; getConsumer copies them into a new array, which
 * is empty when there are none, and each Consumer carries its own recursive flag.
 */
package org.solneno.broker.schemas.jobdesc;

/**
 * Consumers of the status notifications of a job or task.
 */
public class Notifications implements java.io.Serializable {
	private java.util.Vector<Consumer> _consumerList = new java.util.Vector<Consumer>();

	public Notifications() {
		super();
	}

	public void addConsumer(final Consumer vConsumer) {
		this._consumerList.addElement(vConsumer);
	}

	public Consumer[] getConsumer() {
		return this._consumerList.toArray(new Consumer[0]);
	}

	public int getConsumerCount() {
		return this._consumerList.size();
	}

}
