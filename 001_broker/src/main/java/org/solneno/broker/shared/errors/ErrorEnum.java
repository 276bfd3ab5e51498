package org.solneno.broker.shared.errors;

/**
 * 
 * Provides operations on error enumerator
 * 
 *
 */
public interface ErrorEnum {
	/**
	 * Lets callers take a constant from any error group and reach its QCGError the same way.
	 */
	public QCGError getError();
}
