package org.solneno.broker.proxyreg;

import org.globus.gsi.GSIConstants;

/**
 * 
 * Aliases to certificate types used in broker. the aliases are readed
 * from globus package; do not modify!
 * 
 * 
 */
public interface ProxyType extends GSIConstants {

	/**
	 * Matches the 0 that ProxyRegistry stores when the credential exposes no proxy type.
	 */
	final static int UNKNOWN_PROXY = 0;

}
