/*
 * Builds the broker's submission request from a user job description. It keeps the raw text and
 * its declared format, translates the description into the internal QCG form, and validates that
 * translated text as QCG before returning the request.
 */
package org.solneno.broker.webservice.services.job_factory.util.converter;

import org.apache.log4j.Logger;
import org.solneno.broker.shared.constants.JobDescriptionType;
import org.solneno.broker.types.SubmissionRequest;
import org.solneno.broker.webservice.services.job_factory.util.description.translator.TranslationException;
import org.solneno.broker.webservice.services.job_factory.util.description.translator.Translator;
import org.solneno.broker.webservice.services.job_factory.util.description.validator.DescriptionValidator;
import org.solneno.broker.webservice.services.job_factory.util.description.validator.ValidationException;
import org.solneno.broker.webservice.stubs.common.DescriptionType;
import org.solneno.broker.webservice.stubs.common.DescriptionTypeType;

public class Interface2Broker extends org.solneno.broker.webservice.services.util.converter.Interface2Broker
{
	private static Logger logger = Logger.getLogger( Interface2Broker.class.getName() );
	
	/**
	 * A failure in translation or validation propagates to the caller as TranslationException or
	 * ValidationException, and no request is returned.
	 */
	public static SubmissionRequest getSubmissionRequest( DescriptionType jobDescription, DescriptionTypeType jobDescriptionType ) 
    		throws TranslationException, ValidationException
	{
		SubmissionRequest submissionRequest = new SubmissionRequest();
        submissionRequest.setUserDescription(jobDescription.getValue());
        submissionRequest.setUserDescriptionType(JobDescriptionType.fromString(jobDescriptionType.getValue()));
        logger.debug("DescriptionType: "+ submissionRequest.getUserDescriptionType());
        
        // Generate internal QCG JobDescription.
        String translatedDesc = Translator.translate(jobDescription, jobDescriptionType);
        // Validation runs after this step because it checks the translated QCG text, not the
        // user's original description.
        submissionRequest.setGrmsDescription(translatedDesc);
        
        // Validate it...
        DescriptionValidator.validate(translatedDesc, DescriptionTypeType.QCG);
		// Reached only when the translated description passes QCG validation.
		return submissionRequest;
	}
}
