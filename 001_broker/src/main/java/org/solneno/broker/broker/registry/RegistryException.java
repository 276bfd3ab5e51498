/*
 * Registry-specific QCGException whose constructors pass the error enum, plus an optional details
 * string, straight to the superclass.
 */
package org.solneno.broker.broker.registry;

import org.solneno.broker.exceptions.QCGException;
import org.solneno.broker.shared.errors.ErrorEnum;

public class RegistryException 
    extends QCGException {

	public RegistryException(ErrorEnum errorEnum) {
		super(errorEnum);
	}
	
	public RegistryException(ErrorEnum errorEnum, String details) {
		super(errorEnum, details);
	}
}
