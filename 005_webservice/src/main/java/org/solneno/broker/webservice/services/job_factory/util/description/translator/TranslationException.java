package org.solneno.broker.webservice.services.job_factory.util.description.translator;

import org.apache.log4j.Logger;
import org.solneno.broker.webservice.services.util.exception.InterfaceException;

/**
 * Klasa wyjątku jaki zgłasza za pomocą serwisu jobfactory w/s przy wszelkich niepowodzeniach w translacji.
 * 
 */
public class TranslationException extends InterfaceException {
	private static Logger logger = Logger.getLogger(TranslationException.class.getName());
	
	/**
	 * Code 530 is what the no-argument constructor passes up, so callers see 530 unless another
	 * code is given explicitly.
	 */
	public static int TRANSLATION_ERROR = 530;
	
	public TranslationException() {
		super(TRANSLATION_ERROR);
	}
	
	public TranslationException(int code, String description) {
		super(code, description);
	}
}
