/*
 * Parses an authorization descriptor XML file into an Authorization object with Castor's
 * unmarshaller.
 */
package org.solneno.broker.webservice.services.util.authorization.engine;

import java.io.File;
import java.io.FileReader;

import org.apache.log4j.Logger;
import org.exolab.castor.xml.Unmarshaller;
import org.solneno.broker.schemas.webservice.authorization.Authorization;

public class ConfigurationLoader {
	
	private static final Logger logger = Logger.getLogger(ConfigurationLoader.class.getName());
	
	public static Authorization get(File file) throws ConfigurationException{
		Authorization authorization = null;
		try {
			logger.debug("Loading security descriptor file: "+file.getAbsolutePath());
			FileReader reader;
			reader = new FileReader(file);
			// The finally block closes the reader even when unmarshalling fails.
			try {
				authorization = (Authorization)Unmarshaller.unmarshal(Authorization.class, reader);
			} finally {
				reader.close();
			}
		} catch (Exception e) {
			logger.fatal(e);			
			throw new ConfigurationException(e.getMessage());
		}
		return authorization;
	}

}
