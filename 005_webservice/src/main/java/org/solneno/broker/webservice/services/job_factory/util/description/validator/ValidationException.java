package org.solneno.broker.webservice.services.job_factory.util.description.validator;

import org.solneno.broker.webservice.services.util.exception.InterfaceException;

/**
 * Raised by the job factory when a job description does not validate (VALIDATION_ERROR) or when
 * the validator itself cannot run (INTERNAL_VALIDATION_ERROR).
 */
public class ValidationException extends InterfaceException {

	public static final int VALIDATION_ERROR = 531;

	public static final int INTERNAL_VALIDATION_ERROR = 532;

	public ValidationException(int code) {
		super(code);
	}

	public ValidationException(int code, String description) {
		super(code, description);
	}
}
