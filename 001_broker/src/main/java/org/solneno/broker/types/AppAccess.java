package org.solneno.broker.types;

import java.io.Serializable;

/**
 * Access data of a running application, handed to BrokerInterface.registerAppAccess (an operation
 * the broker does not support).
 */
public class AppAccess implements Serializable {
	private static final long serialVersionUID = 1L;
}
