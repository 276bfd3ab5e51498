package org.solneno.broker.proxyreg;

/**
 * 
 * Kody bledow specyficzne dla ProxyRegip
 * 
 * 
 */

public interface ProxyRegConstants {

	/**
	 * OK
	 */
	final static int OK = 0;

	/**
	 * Brak danego proxy
	 */
	final static int ERROR_NO_SUCH_PROXY = 450;

	/**
	 * Nieprawidlowy user
	 */
	final static int ERROR_WRONG_USER = 451;

	/**
	 * Blad bazy danych przy odwolaniach do proxy
	 */
	final static int ERROR_DATABASE_EXCEPTION = 452;

}
