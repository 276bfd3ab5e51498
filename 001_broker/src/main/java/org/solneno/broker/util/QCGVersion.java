package org.solneno.broker.util;

/**
 * The class with current version of QCG software packages.
 *
 */
public final class QCGVersion {
	/**
	 * This constant holds the version of QCG software packages.
	 */
	private static final String version = "$Name:  $ $Revision: 1.3 $";
	
	/**
	 * Returns version of QCG software packages.
	 * 
	 * @return
	 * 		version of QCG software packages.
	 */
	public static String getQCGVersion() {
		// Always the same fixed constant; nothing is computed at runtime.
		return version;
	}
}
