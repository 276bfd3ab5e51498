/*
 * Validates a JSDL job description, passed as a string, against XML Schema files whose paths come
 * from configuration. The schema list is built once, when the class is loaded, and every call
 * shares it. Each validate call builds a fresh MSValidator. That validator compiles the first
 * schema in the list and reaches the rest through its entity resolver.
 */
package org.solneno.broker.webservice.services.job_factory.util.description.validator.language.jsdl;

import org.apache.log4j.Logger;
import org.solneno.broker.webservice.services.job_factory.util.description.validator.LanguageValidator;
import org.solneno.broker.webservice.services.job_factory.util.description.validator.ValidationException;
import org.solneno.broker.webservice.services.job_factory.util.description.validator.language.util.MSValidator;
import org.solneno.broker.webservice.services.job_factory.util.description.validator.language.util.SchemaDescription;
import org.solneno.broker.webservice.services.util.configuration.ParameterName;
import org.solneno.broker.webservice.services.util.configuration.QCGConfiguration;
import org.solneno.broker.webservice.services.util.file.FilePath;

/**
 * Validator of JSDL job description.
 */
public class JSDLDescriptionValidator implements LanguageValidator {

	/**
	 * Logger.
	 */
	private static Logger logger = Logger.getLogger(JSDLDescriptionValidator.class.getName());

	/**
	 * JSDL namespace.
	 */
	private static String JSDL_NAMESPACE = "http://schemas.ggf.org/jsdl/2005/11/jsdl";

	/**
	 * JSDL posix namespace.
	 */
	private static String JSDL_POSIX_NAMESPACE = "http://schemas.ggf.org/jsdl/2005/11/jsdl-posix";

	/**
	 * List of schemas description.
	 */
	private static SchemaDescription[] schemas;
	static {
		// Runs once at class loading, so later changes to the configured schema paths are not seen
		// by this class.
		schemas = loadSchemasDescriptions();
	}

	/**
	 * Load the schemas description.
	 * @return list of schemas
	 */
	private static SchemaDescription[] loadSchemasDescriptions() {

		SchemaDescription jsdlSchema;
		SchemaDescription jsdl_posixSchema;
		String jsdl_file = null;
		String jsdl_posix_file = null;

		jsdl_file = QCGConfiguration.getParameter(ParameterName.VALIDATOR_SCHEMA_JSDL);
		jsdl_file = FilePath.get(jsdl_file);
		// This schema is listed first, so MSValidator compiles it as the root schema, and the
		// resolver looks it up by the JSDL namespace.
		jsdlSchema = new SchemaDescription(jsdl_file, JSDL_NAMESPACE);

		jsdl_posix_file = QCGConfiguration.getParameter(ParameterName.VALIDATOR_SCHEMA_JSDL_POSIX);
		jsdl_posix_file = FilePath.get(jsdl_posix_file);
		jsdl_posixSchema = new SchemaDescription(jsdl_posix_file, JSDL_POSIX_NAMESPACE);

		return new SchemaDescription[]{jsdlSchema, jsdl_posixSchema};

	}

	/**
	 * <p>
	 * Validate job description passed as plain text.
	 * </p>
	 * 
	 * @param description
	 *            job description
	 * @throws ValidationException in case of validation error
	 */
	@Override
	public void validate(String description) throws ValidationException {
		// Namespace-aware parsing is on here, unlike in the QCG validator, and the schema is
		// recompiled on every call. A compile failure surfaces here as an internal validation
		// error.
		MSValidator validator = new MSValidator(true, schemas);
		validator.validate(description);
	}

}
