/*
 * Builds boolean and integer views over the string parameters from BaseConfiguration. Each check
 * resolves the parameter for the current service and compares it, ignoring case, with a
 * ParameterValue text, so "TRUE" and "true" both match.
 */
package org.solneno.broker.webservice.services.util.configuration;

import org.apache.log4j.Logger;

public class QCGConfiguration extends BaseConfiguration {
	private static Logger logger = Logger.getLogger(QCGConfiguration.class.getName());
	
	/**
	 * The comparison runs from the expected value's side, so an unset parameter with no default
	 * simply gives false.
	 */
	public static boolean checkParameter(final ParameterName name, final ParameterValue defaultValue, final ParameterValue value) {
		return value.value().equalsIgnoreCase(getParameter(name, defaultValue));
	}

	public static boolean checkParameter(final ParameterName name, final ParameterValue value) {
		return checkParameter(name, null, value);
	}

	public static boolean isSet(final ParameterName name) {
		return getParameter(name) != null;
	}
	
	/**
	 * An absent parameter takes the EMPTY default and counts as empty, just like a value that is
	 * set to empty text.
	 */
	public static boolean isEmpty(final ParameterName name) {
		return getParameter(name, ParameterValue.EMPTY).length() == 0;
	}
	
	public static boolean isTRUE(final ParameterName name) {
		return checkParameter(name, ParameterValue.TRUE);
	}

	public static boolean isFALSE(final ParameterName name) {
		return checkParameter(name, ParameterValue.FALSE);
	}

	/**
	 * This performs two lookups. An unset parameter gives true; any set value other than "true",
	 * ignoring case, gives false.
	 */
	public static boolean isNotSetOrTRUE(final ParameterName name) {
		return !isSet(name) || checkParameter(name, ParameterValue.TRUE);
	}

	public static boolean isNotSetOrFALSE(final ParameterName name) {
		return !isSet(name) || checkParameter(name, ParameterValue.FALSE);
	}

	/**
	 * An unset value or non-numeric text such as "30s" falls back to defaultValue, and the bad
	 * text is logged.
	 */
	public static int getParameterAsInt(final ParameterName name, final int defaultValue) {
		int retValue = defaultValue;
		
		String value = getParameter(name);
		
		if (value != null) {
			try {
				retValue = Integer.parseInt(value);
			} catch (NumberFormatException e) {
				logger.error("Value: " + value + " cannot be parsed to int");
			}
		}
		
		return retValue;
	}
}
