package org.solneno.broker.webservice.services.job_factory.util.description.validator.language.qcg;

import org.apache.log4j.Logger;
import org.solneno.broker.webservice.services.job_factory.util.description.validator.LanguageValidator;
import org.solneno.broker.webservice.services.job_factory.util.description.validator.ValidationException;
import org.solneno.broker.webservice.services.job_factory.util.description.validator.language.util.MSValidator;
import org.solneno.broker.webservice.services.job_factory.util.description.validator.language.util.SchemaDescription;
import org.solneno.broker.webservice.services.util.configuration.ParameterName;
import org.solneno.broker.webservice.services.util.configuration.QCGConfiguration;
import org.solneno.broker.webservice.services.util.file.FilePath;

/**
 * Validator of QCG job description.
 */
public class QCGDescriptionValidator implements LanguageValidator {

	/** Logger. */
	private static Logger logger = Logger.getLogger(QCGDescriptionValidator.class.getName());

	/** List of schemas description. */
	private static SchemaDescription[] schemas;
	static {
		// Loaded once at class load, so later configuration changes are not seen.
		schemas = loadSchemasDescriptions();
	}

	/**
	 * Load the schemas description.
	 * @return list of schemas
	 */
	private static SchemaDescription[] loadSchemasDescriptions() {

		SchemaDescription grmsSchema;
		String grms_file = null;

		grms_file = QCGConfiguration.getParameter(ParameterName.VALIDATOR_SCHEMA_QCG);
		grms_file = FilePath.get(grms_file);
		// Registered with a null namespace. The resolver stores it under the null key, which is
		// how MSValidator finds it as the root schema.
		grmsSchema = new SchemaDescription(grms_file, null);

		return new SchemaDescription[]{grmsSchema};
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
		// Not namespace-aware, matching a schema registered without a namespace.
		MSValidator validator = new MSValidator(false, schemas);
		validator.validate(description);
	}

}
