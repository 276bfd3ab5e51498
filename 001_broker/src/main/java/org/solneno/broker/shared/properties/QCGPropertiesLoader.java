package org.solneno.broker.shared.properties;

import java.io.FileReader;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Class for loading of GRMS general properties of configuration files.
 *
 *
 */
public class QCGPropertiesLoader {

	/** Logger */
	private static Logger logger = Logger.getLogger(QCGPropertiesLoader.class.getName());

	/**
	 * Load properties from file.
	 * @param props		 properties instance to fill
	 * @param propFile		 filename of properties file
	 */
	public static void loadProperties(Properties props, String propFile) {
		// Any failure, such as a missing or unreadable file, ends the process with status 1;
		// callers never see an exception.
		try {
			logger.debug("trying to load " + propFile);
			// try-with-resources closes the reader even when load throws.
			try (FileReader reader = new FileReader(propFile)) {
				props.load(reader);
			}
		} catch (Exception e) {
			logger.fatal("Failed to load crucial properties. GRMS will be stopped!!!");
			logger.fatal(e, e);
			System.exit(1);
		}
	}

}
