/*
 * Reads the errors resource file once, in the static initializer, through QCGPropertiesLoader,
 * which exits the process if loading fails; get then looks messages up by code.
 */
package org.solneno.broker.shared.properties;

import java.util.Properties;

import org.apache.log4j.Logger;
import org.solneno.broker.shared.QCGConstants;

/**
 * Class for loading of resource file with errors information descriptions.
 *
 *
 */
public class QCGErrorMessage extends QCGPropertiesLoader
{
	/** Logger */
	private static Logger logger = Logger.getLogger(QCGErrorMessage.class.getName());
	
	private final static String ERROR_PREFIX = "errormessage.";
	
	private static Properties properties = new Properties();
	
	static
	{
		QCGPropertiesLoader.loadProperties(QCGErrorMessage.properties, QCGConstants.ERRORS_FILE);
	}
	
	public static String get(int errorCode)
	{
			// Code 12 becomes "errormessage.12"; a missing entry returns null.
			String key = QCGErrorMessage.ERROR_PREFIX + errorCode;
			return properties.getProperty(key);
	}
}
