package org.solneno.broker.webservice.services.job_factory.util.description.translator.language.qcg_simple.converter;

/**
 * A simple job description that cannot be parsed or built, with the reason (and line) in the
 * message.
 */
public class JobBuilderException extends Exception {

	private static final long serialVersionUID = 1L;

	public JobBuilderException(String message) {
		super(message);
	}
}
