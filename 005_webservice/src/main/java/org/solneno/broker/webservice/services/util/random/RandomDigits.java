package org.solneno.broker.webservice.services.util.random;

/**
 * Generates strings that contains only numbers
 */
public class RandomDigits extends RandomString {

    /** Zero char */
    private static final int ZERO_CHAR = 48;

    /** Nine char */
    private static final int NINE_CHAR = 57;

    /**
     * Inclusive range '0' to '9', 10 possible characters.
     */
    public RandomDigits() {
        super();
        min_char = ZERO_CHAR;
        max_char = NINE_CHAR;
    }
}
