package org.solneno.broker.webservice.services.job_factory.util.description.validator;

/**
 * Implementations need a public no-argument constructor because the manager instantiates one per
 * validate call.
 */
public interface LanguageValidator {
    /**
     * Validates the given description.
     * If the description is not valid a ValidationException is thrown
     * @param description - a description in a particular language to validate
     * @throws ValidationException if the description is not valid
     */
    public void validate(String description) throws ValidationException;
}
