/*
 * Builds strings of a set length whose characters are drawn uniformly from an inclusive character
 * range. Subclasses narrow the range by resetting min_char and max_char in their constructors.
 */
package org.solneno.broker.webservice.services.util.random;

import java.util.Random;

import org.apache.log4j.Logger;

/**
 *
 * Generates strings that contains random chars from ASCII range 33 - 126
 */
public class RandomString {
    private static Logger logger = Logger.getLogger(RandomString.class.getName());

    /** Minimal char */
    private static final int MIN_CHAR = 33;

    /** Max char */
    private static final int MAX_CHAR = 126;

    /** Default length */
    private static final int DEF_LENGTH = 6;

    protected int min_char = MIN_CHAR;

    protected int max_char = MAX_CHAR;

    /** Length */
    private int length = DEF_LENGTH;

    /** Random object */
    private Random random = null;

    public RandomString() {
        try {
            Thread.sleep(1);
        } catch (InterruptedException e) {
            logger.error(e);
        }
        random = new Random();
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    protected char nextChar() {
        // nextInt returns 0 up to the span minus 1, so adding min_char covers both bounds; with
        // the defaults, 126 - 33 + 1 = 94 characters.
        char nextChar = (char) (random.nextInt(max_char - min_char + 1) + min_char);
        return nextChar;
    }

    public String get() {
        StringBuffer buffer = new StringBuffer();
        // A length of zero or less, which setLength does not reject, gives an empty string.
        for (int iLoop = 0; iLoop < length; iLoop++) {
            buffer.append(nextChar());
        }
        return buffer.toString();
    }

}
