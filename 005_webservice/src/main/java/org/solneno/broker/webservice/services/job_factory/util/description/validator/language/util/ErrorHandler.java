/*
 * Keeps the first error of a parse in two public fields, which are read after parsing. Warnings
 * are not overridden here, so they do not set these fields.
 */
package org.solneno.broker.webservice.services.job_factory.util.description.validator.language.util;

import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Records the first error a validating parse reports, for MSValidator to read after parsing.
 */
public class ErrorHandler extends DefaultHandler {

	public boolean validationError = false;

	public SAXParseException saxParseException = null;

	@Override
	public void error(SAXParseException exception) {
		record(exception);
	}

	@Override
	public void fatalError(SAXParseException exception) throws SAXException {
		record(exception);
		// The exception is recorded before it is rethrown, so the fields still hold it after the
		// parse ends.
		throw exception;
	}

	private void record(SAXParseException exception) {
		// Only the first error is kept; any later error leaves both fields unchanged.
		if (!validationError) {
			validationError = true;
			saxParseException = exception;
		}
	}
}
