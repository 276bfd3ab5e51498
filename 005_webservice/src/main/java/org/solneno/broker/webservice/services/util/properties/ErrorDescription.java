/*
 * Looks up error descriptions in a properties resource, loaded lazily from the class path on the
 * first get call. A lookup uses a whole key, builds a key from a module and a code, or scans for
 * any key ending in the code.
 */
package org.solneno.broker.webservice.services.util.properties;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Error description
 */
public class ErrorDescription {
    private static Logger logger = Logger.getLogger(ErrorDescription.class.getName());

    private static Properties errorsDesc = null;

    private static synchronized void load() {
	if (errorsDesc == null) {
	    errorsDesc = new Properties();
	    ClassLoader classLoader = ErrorDescription.class.getClassLoader();
	    try (InputStream in = classLoader.getResourceAsStream(PropertiesConstants.ERROR_PROP_FILE)) {
		errorsDesc.load(in);

	    } catch (IOException e) {
		logger.fatal(e, e);
		// Resetting to null lets the next get call retry the load.
		errorsDesc = null;
	    }
	}
    }

    private static String buildKey(String module, int errorCode) {
	// Example: module "rm" and code 12 give "rmerrormessage.12"; the module is used as given, with
	// no separator added.
	return module + PropertiesConstants.ERROR_DESC_BASE + errorCode;
    }

    private static String getDescription(String module, int errorCode) {
	String key = buildKey(module, errorCode);
	return errorsDesc.getProperty(key);
    }

    private static String getDescription(String key) {
	return errorsDesc.getProperty(key);
    }

    private static String findDescription(int errorCode) {
	Enumeration names = errorsDesc.propertyNames();
	while (names.hasMoreElements()) {
	    String name = (String) names.nextElement();
	    // The leading dot keeps code 5 from matching a key ending in ".15". When several modules
	    // share a code, the match returned depends on the table's iteration order.
	    if (name.endsWith("." + errorCode)) {
		return errorsDesc.getProperty(name);
	    }
	}
	return null;
    }

    public static String get(int errorCode) {
	load();
	return findDescription(errorCode);
    }

    public static String get(String module, int errorCode) {
	load();
	return getDescription(module, errorCode);
    }

    public static String get(String errorKey) {
	load();
	return getDescription(errorKey);
    }

    public static String addCause(int error, String cause) {
	// When no description is found, this yields "null: " followed by the cause.
	String errorDesc = get(error) + ": " + cause;
	return errorDesc;
    }
}
