/*
 * Checked exception that carries a public numeric error code, set by either constructor,
 * optionally with a wrapped cause exception.
 */
package org.solneno.broker.util.proxy;

public class ExProxyManagementFailure  extends Exception {
    public static final int MISSING_USER_MYPROXYACCESS = 997;
    public int errorCode;
    
    public ExProxyManagementFailure(int code) {
        errorCode = code;
    }

    public ExProxyManagementFailure(int code, Exception cause) {
        super(cause);
        errorCode = code;
    }

}
