package org.solneno.broker.eventsreg;

import java.util.Collection;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.exolab.castor.jdo.OQLQuery;
import org.exolab.castor.jdo.QueryResults;
import org.exolab.castor.mapping.AccessMode;
import org.solneno.broker.shared.database.DatabaseEngine;
import org.solneno.broker.shared.database.DatabaseException;

/**
 * Database engine that stores QCGBrokerEvent objects and runs OQL queries over them.
 */
public class EventsRepositoryDB extends DatabaseEngine {

	public static final String DATABASE_NAME = "eventsRepository.database_name";
	
	private static Logger logger = Logger
			.getLogger(EventsRepositoryDB.class.getName());

	/**
	 * Returns null instead of throwing when initDataBase fails; the failure is logged as fatal.
	 */
	public static EventsRepositoryDB getEventsRepositoryDB(
			Properties properties) {

		EventsRepositoryDB eventsRepositoryDB = null;

		logger.debug("creating "
				+ EventsRepositoryDB.class.getSimpleName());

		eventsRepositoryDB = new EventsRepositoryDB();

		// setting database name from configuration
		String databaseName = properties.getProperty(EventsRepositoryDB.DATABASE_NAME);

		eventsRepositoryDB.setDatabaseName(databaseName);
		
		// initializing database (after database name is set)
		try {
			eventsRepositoryDB.initDataBase();
		} catch (DatabaseException e) {
			logger.fatal(EventsRepositoryDB.class.getSimpleName()
					+ " create failed");
			logger.fatal(e, e);
			eventsRepositoryDB = null;
			return null;
		}

		logger.debug(EventsRepositoryDB.class.getSimpleName()
				+ " created successfully");
		return eventsRepositoryDB;
	}
	
	
	/**
	 * get events from database that satisfy given query
	 * 
	 * @param strQuery OQL query
	 * @param result collection where events satisfying query conditions will be stored
	 * @throws DatabaseException
	 */
	public void executeFilter(String strQuery, Collection<QCGBrokerEvent> result) throws DatabaseException {

		// The transaction starts outside the try, so a failure here propagates without a rollback.
		beginTransaction();
		QueryResults results = null;

		try {
			logger.debug("executing eventsreg query [" + strQuery + "]");
			OQLQuery query = database.getOQLQuery(strQuery);
			// Results are read only. The transaction is committed after every match has been
			// copied into result.
			results = query.execute(AccessMode.ReadOnly);
			while (results.hasMore()) {
				// Events added before a failure stay in result, so callers may see a partial
				// collection next to the exception.
				result.add((QCGBrokerEvent) results.next());
			}
			commitTransaction();
		} catch (Exception ex) {
			logger.error("Failed to perform JDO query: " + ex, ex);
			// Any failure, including a bad query string, rolls back and is rethrown wrapped in
			// DatabaseException.
			rollbackTransaction();
			throw new DatabaseException(ex);
		} finally {
			if (results != null) {
				results.close();
			}
		}
	}

	
	/**
	 * Stores new event in database
	 * 
	 * @param event new event to register
	 */
	public QCGBrokerEvent storeEvent(QCGBrokerEvent event)
			throws DatabaseException {
		// Each stored event gets its own transaction. If create throws, the commit is skipped and
		// the exception propagates.
		beginTransaction();
		create(event);
		commitTransaction();
		return event;
	}

	/**
	 * Commits changes in database transaction
	 */
	public void commitChanges() throws DatabaseException {
		super.commitTransaction();
	}

	/**
	 * Rollbacks changes in current database transaction
	 */
	public void rollbackChanges() {
		super.rollbackTransaction();
	}

	/**
	 * returns DB engine state
	 */
	@Override
	public boolean isActive() {
		return super.isActive();
	}
}
