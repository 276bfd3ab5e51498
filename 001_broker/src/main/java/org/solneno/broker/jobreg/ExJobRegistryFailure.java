/*
 * Checked exception for job registry failures, with a public numeric error code and a cause.
 */
package org.solneno.broker.jobreg;

public class ExJobRegistryFailure extends Exception
{
    public int errorCode;
    
    public ExJobRegistryFailure(int errorCode, Exception cause)
    {
        super(cause);
        this.errorCode = errorCode;
    }
}
