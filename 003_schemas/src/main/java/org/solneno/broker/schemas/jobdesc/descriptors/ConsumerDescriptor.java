package org.solneno.broker.schemas.jobdesc.descriptors;

/**
 * Castor XML descriptor of Consumer: a consumer address as text, with a recursive flag.
 */
public class ConsumerDescriptor extends BaseDescriptor {

	public ConsumerDescriptor() {
		super(org.solneno.broker.schemas.jobdesc.Consumer.class, "consumer");
		attribute("recursive");
		text("content");
	}
}
