/*
 * Loads the configuration document shared by all static lookups, caches it, and reloads it when
 * the watched file changes. The file path comes from the global Axis configuration-file parameter
 * and is resolved on first use. Later calls reuse the same WatchedFile and parse again only when
 * wasModified reports a change.
 */
package org.solneno.broker.webservice.services.util.configuration;

import java.io.FileReader;

import org.apache.log4j.Logger;
import org.solneno.broker.webservice.services.util.axis.configuration.AxisConfiguration;
import org.solneno.broker.webservice.services.util.axis.configuration.AxisParameterName;
import org.solneno.broker.webservice.services.util.file.FilePath;
import org.solneno.broker.webservice.services.util.file.WatchedFile;

public class ConfigurationReader {
	public static Logger logger = Logger.getLogger(ConfigurationReader.class); //NOSONAR

	/**
	 * configurationFile is assigned before configuration is first set, so a non-null configuration
	 * implies a non-null file. This is what lets the condition below call wasModified safely.
	 */
	private static WatchedFile configurationFile = null;
	private static ConfigurationDocument configuration = null;
	
	private static WatchedFile findConfigurationFile() throws Exception {
		String configFile = AxisConfiguration.getGlobalParameter(AxisParameterName.GRMS_CONFIGURATION_FILE);
		logger.debug("configFile = " + configFile);
		return new WatchedFile(FilePath.get(configFile, false));
	}

	/**
	 * On any failure the error is logged and the previous document is returned, or null before the
	 * first success, so callers go on with the last good data.
	 */
	protected static ConfigurationDocument getConfiguration() {
		try {
			if ((configuration == null) || (configurationFile.wasModified())) {
				if (configurationFile == null) {
					logger.debug("Creating configuration file");
					
					configurationFile = findConfigurationFile();  
				
					logger.debug("Configuration file created");
				}
				
				logger.debug("unmarshaling configuration");
				// The finally block closes the reader even when unmarshalling throws; in that case
				// configuration keeps its old value.
				FileReader reader = new FileReader(configurationFile);
				try {
					configuration = ConfigurationDocument.unmarshalGrmsConfiguration(reader);
				} finally {
					reader.close();
				}
				logger.debug("configuration unmarshaled");
			}
		} 
		catch (Exception e) {
			logger.error(e);
		}
		
		return configuration;
	}
}
