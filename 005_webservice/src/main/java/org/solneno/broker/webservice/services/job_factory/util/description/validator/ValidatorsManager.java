/*
 * Looks up and runs the validator class registered for a description type, unless configuration
 * switches validation off.
 */
package org.solneno.broker.webservice.services.job_factory.util.description.validator;

import java.util.Hashtable;

import org.apache.log4j.Logger;
import org.solneno.broker.webservice.services.util.configuration.ParameterName;
import org.solneno.broker.webservice.services.util.configuration.QCGConfiguration;
import org.solneno.broker.webservice.stubs.common.DescriptionTypeType;

public class ValidatorsManager {

    private static Logger logger = Logger.getLogger(ValidatorsManager.class.getName());
    
    /**
     * Subclasses share this table and register classes here in their static initializers, and a
     * type must be registered before validate is called with it.
     */
    protected static Hashtable<DescriptionTypeType, Class<? extends LanguageValidator>> languages = new Hashtable<DescriptionTypeType, Class<? extends LanguageValidator>>();

    static {
    	logger.debug("hashtable with validators has been initialized");
    }    
    
    public static void validate(String jobDescription, DescriptionTypeType type) throws ValidationException {
    	
    	if (QCGConfiguration.isNotSetOrTRUE(ParameterName.VALIDATOR_VALIDATE)) {
    		logger.debug("Number of validators: " + languages.size());
    		Class<? extends LanguageValidator> validatorClass = languages.get(type);
    		logger.debug("Validator class = " + validatorClass.getName());
    		LanguageValidator validator;
    		try {
    			// A new validator is built through its no-argument constructor on every call. Any
    			// failure to build it is logged and reported only as INTERNAL_VALIDATION_ERROR,
    			// while a ValidationException from validate itself propagates unchanged.
    			validator = validatorClass.newInstance();
    		} catch (Exception e) {
    			logger.error("Failed to instantiate description validator: " + e);
    			throw new ValidationException(ValidationException.INTERNAL_VALIDATION_ERROR);
    		}
    		validator.validate(jobDescription);
    	} else {
    		logger.debug("Validation is switched OFF");
    	}
    }    
    
}
