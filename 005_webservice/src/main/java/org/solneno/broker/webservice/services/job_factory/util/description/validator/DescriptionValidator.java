/*
 * Fills the shared validator table of ValidatorsManager with one validator class per description
 * language. It also adds an overload that validates a DescriptionType by its string value.
 */
package org.solneno.broker.webservice.services.job_factory.util.description.validator;

import org.apache.log4j.Logger;
import org.solneno.broker.webservice.services.job_factory.util.description.validator.language.jsdl.JSDLDescriptionValidator;
import org.solneno.broker.webservice.services.job_factory.util.description.validator.language.qcg.QCGDescriptionValidator;
import org.solneno.broker.webservice.services.job_factory.util.description.validator.language.qcg_simple.QCGSimpleDescriptionValidator;
import org.solneno.broker.webservice.stubs.common.DescriptionType;
import org.solneno.broker.webservice.stubs.common.DescriptionTypeType;

public class DescriptionValidator extends ValidatorsManager {
    private static Logger logger = Logger.getLogger(DescriptionValidator.class);
    
    static {
    	logger.debug("Registering validators ... ");
    	
    	// here all validators must be registered
    	languages.put(DescriptionTypeType.QCG,		QCGDescriptionValidator.class);
    	languages.put(DescriptionTypeType.JSDL, 	JSDLDescriptionValidator.class);
    	languages.put(DescriptionTypeType.QCG_SIMPLE, QCGSimpleDescriptionValidator.class);

    	logger.debug("Languages validators has been registered");
    }
    
    public static void validate(DescriptionType jobDescription, DescriptionTypeType type) throws ValidationException {
        DescriptionValidator.validate(jobDescription.getValue(), type);
    }    
}
