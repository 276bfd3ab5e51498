package org.solneno.broker.shared.xml;

import java.io.IOException;
import java.io.StringReader;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.apache.xerces.parsers.SAXParser;
import org.solneno.broker.exceptions.QCGException;
import org.solneno.broker.shared.errors.QCGErrors;
import org.solneno.broker.shared.properties.QCGProperties;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Provides method to validate submitted XML document against an XML Schema.
 * 
 * 
 */
public class XMLValidator {
	/**
	 * One logger per instance, named after the runtime class.
	 */
	Logger logger = null;


	Properties props = null;

	/*
	 * Enables usage of namespaces within XML document.
	 */
	private boolean useNamespaces = false;

	/**
	 * @return whether to use namespaces while parsing XML document.
	 */
	public boolean isUseNamespaces() {
		return useNamespaces;
	}

	/**
	 * Sets usage of namespaces during parsing XML document.
	 * 
	 * @param useNamespaces
	 *            whether to use namespaces while parsing XML document.
	 */
	public void setUseNamespaces(boolean useNamespaces) {
		this.useNamespaces = useNamespaces;
	}

	/**
	 * Default constructor
	 */
	public XMLValidator() {
		logger = Logger.getLogger(this.getClass().getName());

		props = QCGProperties.getProperties();

	}

	/**
	 * Validates provided document (in String) based on XML Schema located in
	 * schemaURI.
	 * 
	 * @param schemaURI
	 *            URI of XML Schema against which validate document
	 * @param strXml
	 *            XML document which should be validated
	 * @throws QCGException
	 */
	@SuppressWarnings("deprecation")
	public void validateXML(String schemaURI, String strXml)
			throws QCGException {

		// parsing features - validation, and validation schema location (its URI)
		SAXParser parser = new SAXParser();

		// Features and properties must be set before parse() is called. If the parser rejects
		// either kind, the failure is reported as a job description error.
		try {
			parser.setFeature("http://xml.org/sax/features/validation", true);
			parser.setFeature("http://apache.org/xml/features/validation/schema", true);
			// do not resolve external entities of the submitted document
			parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
			parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

			// In namespace mode, Xerces reads this property as whitespace-separated pairs of
			// namespace URI and schema location. In that case schemaURI must have that form.
			if (useNamespaces) {
				parser.setProperty("http://apache.org/xml/properties/schema/external-schemaLocation", schemaURI);

			}
			else {
				// Without namespaces, schemaURI is a single location. It is used for elements that
				// belong to no namespace.
				parser.setProperty("http://apache.org/xml/properties/schema/external-noNamespaceSchemaLocation",
						schemaURI);

			}
			// Namespace processing follows the same flag, so it matches the schema location
			// property chosen above.
			parser.setFeature("http://xml.org/sax/features/namespaces", useNamespaces);

		} catch (SAXNotRecognizedException ex) {
			logger.error("Setting features error: " + ex.getMessage());
			ex.printStackTrace();
			throw new QCGException(QCGErrors.BROKER.JOB_DESC, ex.getMessage());
		} catch (SAXNotSupportedException ex) {
			logger.error("Setting features error: " + ex.getMessage());
			ex.printStackTrace();
			throw new QCGException(QCGErrors.BROKER.JOB_DESC, ex.getMessage());
		}

		// Validation errors do not throw by default. The handler records them, so they can be
		// raised after parsing.
		Validator handler = new Validator();
		// assign error handler
		parser.setErrorHandler(handler);

		// parse XML document
		try {
			// A null strXml makes StringReader throw NullPointerException, which is not caught
			// here.
			parser.parse(new InputSource(new StringReader(strXml)));

		} catch (SAXException ex) {
			logger.error("Parsing error: " + ex.getMessage());
			throw new QCGException(QCGErrors.BROKER.JOB_DESC, ex.getMessage());

		} catch (IOException ex) {
			logger.error("Parsing error: " + ex.getMessage());
			throw new QCGException(QCGErrors.BROKER.JOB_DESC, ex.getMessage());
		}

		// Each callback overwrites saxParseException, so only the last recorded problem is
		// reported.
		if (handler.validationError == true) {
			logger.error("Validation error : " + handler.saxParseException.getMessage());
			throw new QCGException(QCGErrors.BROKER.JOB_DESC, handler.saxParseException.getMessage());
		} else {
			logger.debug("XML document is valid");
		}
	}

	/**
	 * Validator, assigned to parser, handles any error during document
	 * validation.
	 * 
	 * 
	 */
	private class Validator extends DefaultHandler {

		// has any validation error occurred
		public boolean validationError = false;

		// corresponding exception
		public SAXParseException saxParseException = null;

		/**
		 * Invoked when validation error occurs
		 */
		@Override
		public void error(SAXParseException exception) throws SAXException {
			// The error is recorded rather than thrown, so parsing continues to the end of the
			// document.
			validationError = true;
			saxParseException = exception;
		}

		/**
		 * Invoked when fatal error occurs
		 */
		@Override
		public void fatalError(SAXParseException exception) throws SAXException {
			validationError = true;
			saxParseException = exception;
		}

		/**
		 * Invoked when warning occurs
		 */
		@Override
		public void warning(SAXParseException exception) throws SAXException {
		}
	}

}
