package org.solneno.broker.webservice.services.util.random;

/**
 * Generates strings that contains only capital letters
 */
public class RandomCapitalLetters extends RandomString {

    /** A char */
    private static final int A_CHAR = 65;

    /** Z char */
    private static final int Z_CHAR = 90;

    /**
     * Inclusive range 'A' to 'Z', 26 possible characters.
     */
    public RandomCapitalLetters() {
        super();
        min_char = A_CHAR;
        max_char = Z_CHAR;
    }
}
