package org.solneno.broker.shared.properties;

import java.util.Properties;

import org.apache.log4j.Logger;
import org.solneno.broker.shared.QCGConstants;

/**
 * Class for loading of the main GRMS configuration file.
 *
 *
 */
public class QCGConfiguration extends QCGPropertiesLoader
{
	/** Logger */
	private static Logger logger = Logger.getLogger(QCGConfiguration.class.getName());
	
	/**
	 * Shared by every subclass, QCGProperties included; loadProperties(String) adds keys to this
	 * set or overwrites them, and never clears it.
	 */
	protected static Properties properties = new Properties();
	
	/**
	 * Runs on first use of the class, so the default file is read before any getter runs; if that
	 * read fails, the process exits.
	 */
	static
	{
		QCGConfiguration.loadProperties();
	}
	
	/**
	 * Private method. Load default configuration file.
	 */
	private static void loadProperties()
	{
		logger.debug("loading GrmsConfiguration");
		QCGPropertiesLoader.loadProperties(QCGConfiguration.properties, QCGConstants.CONFIG_FILE);
	}
	
	/**
	 * Load a configuration file and set the properties
	 * @param configFile the configuration file (path may be relative)
	 */
	public static void loadProperties(String configFile)
	{
		logger.debug("loading GrmsConfiguration from [" + configFile + "]");
		QCGPropertiesLoader.loadProperties(QCGConfiguration.properties, configFile);
	}

	/**
	 * Method returns all global properties of the GRMS service.
	 *
	 * @return Properties object
	 */
	public static Properties getProperties()
	{
		return properties;
	}
	
}
