package org.solneno.broker.proxyreg;

/**
 * 
 * Wyjatek marker. Wyjatki wyrzucane przez ProxyRegisty.
 * 
 * 
 */

public class ExProxyRegistryFailure extends Exception {

	/**
	 * Public and mutable. Holds a ProxyRegConstants code, a QCGErrors code, or -1 when
	 * ProxyRegistry wraps a GSSException.
	 */
	public int errorCode;

	// konstruktory
	/**
	 * 
	 * @param errorCode
	 * @param cause
	 */
	public ExProxyRegistryFailure(int errorCode, Exception cause) {
		super(cause);
		this.errorCode = errorCode;
	}

	/**
	 * 
	 * @param errorCode
	 * @param errorMessage
	 * @param cause
	 */
	public ExProxyRegistryFailure(int errorCode, String errorMessage,
			Exception cause) {
		super(errorMessage, cause);
		this.errorCode = errorCode;
	}
}
