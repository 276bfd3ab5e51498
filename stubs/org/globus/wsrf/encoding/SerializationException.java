/*
 * Stand-in (stubs/) for the serialization error of the Globus WS container, which no registry
 * serves.
 */
package org.globus.wsrf.encoding;

public class SerializationException extends Exception {

    public SerializationException(String message, Throwable cause) {
        super(message, cause);
    }
}
