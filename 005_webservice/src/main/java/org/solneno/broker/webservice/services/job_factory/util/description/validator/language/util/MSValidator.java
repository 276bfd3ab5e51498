package org.solneno.broker.webservice.services.job_factory.util.description.validator.language.util;

import com.sun.msv.verifier.jaxp.SAXParserFactoryImpl;

import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.log4j.Logger;
import org.iso_relax.verifier.Schema;
import org.iso_relax.verifier.VerifierFactory;
import org.solneno.broker.webservice.services.job_factory.util.description.validator.ValidationException;
import org.solneno.broker.webservice.services.util.properties.ErrorDescription;
import org.xml.sax.InputSource;

/**
 * <p>
 * Wrapper for MSV (Multi Schema Validator). The MSV is implementation of the
 * iso-relax 'verifier' interface and is obtained through the
 * javax.xml.parsers.SAXParserFactory mechanism.
 * </p>
 */
public class MSValidator {

	private static Logger logger = Logger.getLogger(MSValidator.class.getName());

	/** SAX parser which will use schemaFactory. */
	private SAXParser parser;

	/**
	 * <p>
	 * Constructor of MSValidator object.
	 * </p>
	 * 
	 * @param namespaceAware
	 *            namespace flag
	 * @param schemas
	 *            list of schemas description
	 * @throws ValidationException
	 *             validation error
	 */
	public MSValidator(boolean namespaceAware, SchemaDescription[] schemas) throws ValidationException {

		try {

			VerifierFactory vf = VerifierFactory.newInstance("http://www.w3.org/2001/XMLSchema");

			SchemaResolver resolver = new SchemaResolver();
			for (int iLoop = 0; schemas != null && iLoop < schemas.length; iLoop++) {
				resolver.addSchema(schemas[iLoop].getFile(), schemas[iLoop].getNamespace());
			}
			// The resolver must be set before compiling, since schemas other than the first are
			// reached only through it.
			vf.setEntityResolver(resolver);

			// Only the first schema is compiled as the root.
			Schema schema = vf.compileSchema(resolver.get(schemas[0].getNamespace()));

			SAXParserFactory factory = new SAXParserFactoryImpl(schema);
			factory.setNamespaceAware(namespaceAware);
			// do not resolve external entities in validated documents
			try {
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception fe) {
				// Features the parser does not support are ignored, and the parser is still built.
				logger.debug(fe);
			}

			this.parser = factory.newSAXParser();

		} catch (Exception e) {
			logger.error(e);
			// Any setup failure, such as schema compilation, becomes an internal validation error
			// carrying the cause message.
			throw new ValidationException(ValidationException.INTERNAL_VALIDATION_ERROR,
					ErrorDescription.addCause(ValidationException.INTERNAL_VALIDATION_ERROR, e.getMessage()));
		}
	}

	/**
	 * <p>
	 * Validate XML document (passed by content) by schema.
	 * </p>
	 * 
	 * @param document
	 *            document content
	 * @throws ValidationException
	 *             validation error
	 */
	public void validate(String document) throws ValidationException {

		// A fresh handler per call keeps one document's error state from carrying over to the
		// next.
		ErrorHandler handler = new ErrorHandler();

		try {

			this.parser.parse(new InputSource(new StringReader(document)), handler);

		} catch (Exception e) {
			logger.error(e);
			// Exceptions thrown out of parsing are reported as internal errors, without their
			// message.
			throw new ValidationException(ValidationException.INTERNAL_VALIDATION_ERROR,
					ErrorDescription.get(ValidationException.INTERNAL_VALIDATION_ERROR));
		}

		if (handler.validationError) {
			// Errors recorded by the handler surface only after parsing ends, with the message and
			// line number of its stored exception.
			throw new ValidationException(ValidationException.VALIDATION_ERROR,
					ErrorDescription.addCause(ValidationException.VALIDATION_ERROR,
							handler.saxParseException.getMessage() + "\nLine: " + handler.saxParseException.getLineNumber()));
		}

	}

}
