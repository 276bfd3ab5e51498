/*
 * Front end over the events database engine. Each constructor call builds and initializes its own
 * engine from properties, and fails with IllegalStateException if that engine cannot be created.
 * Storing events, running filter queries into a new list, and commit and rollback all pass
 * straight to that engine. Both getInstance methods construct a new registry on every call, so no
 * engine is shared between instances.
 */
package org.solneno.broker.eventsreg;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.solneno.broker.eventsreg.filter.Filter;
import org.solneno.broker.shared.database.DatabaseException;
import org.solneno.broker.shared.properties.QCGProperties;

public class EventsRegistry {

	// db engine for events registry
	private EventsRepositoryDB eventsRepositoryDB = null;

	private static Logger logger = Logger.getLogger(EventsRegistry.class
			.getName());

	private EventsRegistry() {
	}

	private EventsRegistry(Properties dbConfig) {

		// Passing dbConfig to the constructor makes it the defaults: lookups fall back to it,
		// while setProperty writes stay in this copy.
		Properties props = new Properties(dbConfig);

		// creating events repository database (db initialized inside)
		try {
			eventsRepositoryDB = EventsRepositoryDB.getEventsRepositoryDB(props);
			if (eventsRepositoryDB == null) {
				throw new IllegalStateException("database engine was not initialized");
			}
			String db_name = props.getProperty(EventsRepositoryDB.DATABASE_NAME);
			props.setProperty(EventsRepositoryDB.DATABASE_NAME, db_name);
		} catch (Exception e) {
			// The failure is logged and rethrown, so no registry is returned without an engine;
			// getEventsRepositoryDB also returns null on init failure, which is rejected above.
			logger.error("can not create " + EventsRepositoryDB.class.getSimpleName(), e);
			throw new IllegalStateException("can not create "
					+ EventsRepositoryDB.class.getSimpleName(), e);
		}
	}

	public static EventsRegistry getInstance() {
		// Uses the global broker configuration as the database settings.
		return new EventsRegistry(QCGProperties.getProperties());
	}

	public static EventsRegistry getInstance(Properties dbConfig) {
		return new EventsRegistry(dbConfig);
	}

	public void registerEvent(QCGBrokerEvent event) throws DatabaseException {
		eventsRepositoryDB.storeEvent(event);
	}


	/**
	 * The filter supplies the query text; events are added to a new list in the order the engine
	 * returns them, and the list is empty when nothing matches.
	 */
	public Collection<QCGBrokerEvent> getEvents(Filter filter) throws DatabaseException {

		List<QCGBrokerEvent> result = new LinkedList<QCGBrokerEvent>();
		String query = filter.getQuery();
		
		eventsRepositoryDB.executeFilter(query, result);	
		
		return result;
	}
	
	
	/**
	 * Commits through the engine's transaction.
	 */
	public void commitChanges() throws DatabaseException {
		eventsRepositoryDB.commitChanges();
	}

	public void rollbackChanges() {
		eventsRepositoryDB.rollbackChanges();
	}
}
