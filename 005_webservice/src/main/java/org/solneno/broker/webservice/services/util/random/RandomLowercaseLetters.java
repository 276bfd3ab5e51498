package org.solneno.broker.webservice.services.util.random;

/**
 * Generates strings that contains only small letters
 */
public class RandomLowercaseLetters extends RandomString {

    
    /** a char */
    private static final int a_CHAR = 97;

    /** z char */
    private static final int z_CHAR = 122;

    /**
     * Inclusive range 'a' to 'z', 26 possible characters.
     */
    public RandomLowercaseLetters() {
        super();
        min_char = a_CHAR;
        max_char = z_CHAR;
    }
}
