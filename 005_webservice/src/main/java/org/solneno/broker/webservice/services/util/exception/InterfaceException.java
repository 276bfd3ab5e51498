/*
 * Web-service fault that carries an error code and message. The constructors fill the stub's fixed
 * fields, and translate maps any exception onto this type.
 */
package org.solneno.broker.webservice.services.util.exception;

import java.util.GregorianCalendar;

import org.apache.log4j.Logger;
import org.solneno.broker.exceptions.QCGException;
import org.solneno.broker.shared.properties.QCGErrorMessage;
import org.solneno.broker.webservice.stubs.common.ExceptionType;
import org.solneno.broker.webservice.stubs.common.ExceptionTypeOriginator;

public class InterfaceException extends ExceptionType {
    private static Logger logger = Logger.getLogger(InterfaceException.class.getName());

    public static final int INTERNAL_ERROR = 502;

    public InterfaceException(String errorMessage) {
        this(InterfaceException.INTERNAL_ERROR, errorMessage);
    }

    public InterfaceException(int errorCode) {
        this(errorCode, QCGErrorMessage.get(errorCode));
    }

    public InterfaceException(int errorCode, String errorMessage) {
        // The operation name is fixed, the originator has no fields set, and the timestamp is the
        // moment of construction.
        super("OPERATION", new ExceptionTypeOriginator(null, null), new GregorianCalendar(), errorCode, errorMessage);

        if (errorMessage == null) {
            // Uses the runtime class, so a NotSupportedException whose code has no message text
            // reports its own fully qualified class name.
            setErrorMessage(this.getClass().getName());
        }

    }

    /**
     * An InterfaceException passes through as is, a QCGException keeps its own error code, and
     * anything else becomes code 502 with the original message.
     */
    public static InterfaceException translate(Exception e) {
        if (InterfaceException.class.isInstance(e)) {
            return (InterfaceException) e;
        }

        if (QCGException.class.isInstance(e)) {
            return new InterfaceException(((QCGException) e).getGrmsError().code, e.getMessage());
        }

        return new InterfaceException(e.getMessage());
    }
}
