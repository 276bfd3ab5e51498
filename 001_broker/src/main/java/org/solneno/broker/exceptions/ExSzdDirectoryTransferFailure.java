/*
 * Checked exception that carries a public numeric error code and an optional cause.
 */
package org.solneno.broker.exceptions;

public class ExSzdDirectoryTransferFailure extends Exception
{
    public int errorCode;
    
    public ExSzdDirectoryTransferFailure(int errorCode) {
        // Passes a null cause, so getCause returns null.
        this(errorCode, null);
    }
    
    public ExSzdDirectoryTransferFailure(int errorCode, Exception cause) {
        super(cause);
        this.errorCode = errorCode;
    }
}
