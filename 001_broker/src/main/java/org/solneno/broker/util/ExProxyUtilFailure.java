/*
 * Checked exception that carries a numeric error code with its cause.
 */
package org.solneno.broker.util;

public class ExProxyUtilFailure extends Exception
{
    public int errorCode;

    public ExProxyUtilFailure( int error, Exception ex )
    {
        super(ex);
        errorCode = error;
    }
}
