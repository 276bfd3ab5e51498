package org.solneno.broker.webservice.services.util.registries.jobreg;

import java.util.Properties;

import org.apache.log4j.Logger;
import org.solneno.broker.jobreg.JobRegistry;
import org.solneno.broker.webservice.services.util.configuration.ParameterName;
import org.solneno.broker.webservice.services.util.configuration.QCGConfiguration;
import org.solneno.broker.webservice.services.util.registries.JDOEngine;

/**
 * Extending JDOEngine makes the first getRegistry call trigger the JDO setup.
 */
public class JobRegistryEngine extends JDOEngine {

	/** logger */
	private static Logger logger =
			Logger.getLogger(JobRegistryEngine.class.getName());

	/**
	 * Returns the job registry instance.
	 * 
	 * @return job registry
	 * @throws JobRegistryException if the registry can't be accessed
	 */
	public static JobRegistry getRegistry()
	  throws JobRegistryException
	{
			// info about registry db fetched from configuration
		String dbname = QCGConfiguration.getParameter(
				ParameterName.REGISTRY_DATABASE_NAME);
		
		// Both database names are read again and a new Properties object is built on every call.
		String dbname_active = QCGConfiguration.getParameter(
				ParameterName.REGISTRY_DATABASE_NAME_ACTIVE);
		
		logger.debug("dbname = "+dbname+"\ndbname_active = "+dbname_active);
	
		Properties dbConfig = new Properties();
		//configuration for jobRegistry
		dbConfig.setProperty("jobRepository.database_name", dbname);
		// A null value from configuration makes setProperty throw NullPointerException before the
		// try, so it escapes as an unchecked exception.
		dbConfig.setProperty("jobRepository.database_name_active", dbname_active);
		
        try {
			return JobRegistry.getInstance(dbConfig);
		} catch (Exception e) {
			//error, can't continue without jobRegistry
			logger.error("can't get database instance: "+e);
			// All failures collapse into REGISTRY_FAILED_TO_ACCESS, and only the log keeps the
			// cause.
			throw new JobRegistryException(
					JobRegistryException.REGISTRY_FAILED_TO_ACCESS);
		}
	}


}
