package org.solneno.broker.webservice.services.util.registries.eventreg;

import java.util.Properties;

import org.apache.log4j.Logger;
import org.solneno.broker.eventsreg.EventsRegistry;
import org.solneno.broker.webservice.services.util.configuration.ParameterName;
import org.solneno.broker.webservice.services.util.configuration.QCGConfiguration;
import org.solneno.broker.webservice.services.util.registries.JDOEngine;

/**
 * Extending JDOEngine makes the first getRegistry call trigger the JDO setup.
 */
public class EventRegistryEngine
        extends JDOEngine {

	/** logger */
	private static Logger logger =
			Logger.getLogger(EventRegistryEngine.class.getName());

	/**
	 * Returns the events registry instance.
	 * 
	 * @return events registry
	 * @throws EventRegistryException if the registry can't be accessed
	 */
	public static EventsRegistry getRegistry()
	  throws EventRegistryException
	{
		//info about registry db fetched from configuration
		String dbname = QCGConfiguration.getParameter(
									ParameterName.EVENTS_DATABASE_NAME);
		
		// If the configured name is null, setProperty throws NullPointerException outside the try,
		// so it never becomes an EventRegistryException.
		Properties dbConfig = new Properties();
		//configuration for eventsRegistry
		dbConfig.setProperty(
				"eventsRepository.database_name", dbname);
		
        try {
			return EventsRegistry.getInstance(dbConfig);
		} catch (Exception e) {
			//error, can't continue without eventsRegistry
			logger.error("can't get database instance: "+e);
			// Any failure becomes this single code, and only the log keeps the cause.
			throw new EventRegistryException(EventRegistryException.REGISTRY_FAILED_TO_ACCESS);
		}
	}


}
