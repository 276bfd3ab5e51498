/*
 * Validates a simple QCG job description indirectly. JobBuilder turns it into a full QcgJob,
 * Castor marshals that job to indented XML, and QCGDescriptionValidator checks the XML against the
 * QCG schema.
 */
package org.solneno.broker.webservice.services.job_factory.util.description.validator.language.qcg_simple;

import java.io.StringWriter;

import org.apache.log4j.Logger;
import org.exolab.castor.xml.Marshaller;
import org.solneno.broker.schemas.jobdesc.QcgJob;
import org.solneno.broker.webservice.services.job_factory.util.description.translator.language.qcg_simple.converter.JobBuilder;
import org.solneno.broker.webservice.services.job_factory.util.description.validator.LanguageValidator;
import org.solneno.broker.webservice.services.job_factory.util.description.validator.ValidationException;
import org.solneno.broker.webservice.services.job_factory.util.description.validator.language.qcg.QCGDescriptionValidator;

/**
 * Validator of simple QCG job description: builds the full QCG job,
 * marshals it to XML and validates it against the QCG schema.
 */
public class QCGSimpleDescriptionValidator implements LanguageValidator {

	private static Logger logger = Logger.getLogger(QCGSimpleDescriptionValidator.class.getName());

	@Override
	public void validate(String description) throws ValidationException {

		try {

			JobBuilder builder = new JobBuilder();
			builder.build(description);
			QcgJob job = builder.getJob();

			Marshaller marshaller = new Marshaller();
			StringWriter sw = new StringWriter();
			marshaller.setProperty("org.exolab.castor.indent", "true");
			marshaller.setWriter(sw);
			// The XML is indented, so line numbers in schema errors refer to this generated text,
			// not to the caller's input.
			marshaller.marshal(job);
			logger.debug(sw.toString());

			new QCGDescriptionValidator().validate(sw.toString());

		} catch (Exception e) {
			// Every failure caught here, from building, marshalling or the schema check, is
			// rethrown as VALIDATION_ERROR carrying only the exception's message.
			logger.error(e, e);
			throw new ValidationException(ValidationException.VALIDATION_ERROR, e.getMessage());
		}

	}
}
