package org.solneno.broker.proxyreg;

import java.util.Collection;
import java.util.LinkedList;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.exolab.castor.jdo.OQLQuery;
import org.exolab.castor.jdo.QueryResults;
import org.exolab.castor.mapping.AccessMode;
import org.solneno.broker.jobreg.filter.ProxyFilter;
import org.solneno.broker.shared.database.DatabaseEngine;
import org.solneno.broker.shared.database.DatabaseException;

/**
 * 
 * Interfejs klasy DB operujacy na proxy. Rejestr proxy slouzy do chwilowego
 * przechowywania proxy w QCG Broker.
 * 
 * 
 */
public class ProxyRepositoryDB extends DatabaseEngine {

	/**
	 * Property key holding the database name passed to setDatabaseName.
	 */
	public static final String DATABASE_NAME = "proxyRepository.database_name";
	private static Logger logger = Logger.getLogger(ProxyRepositoryDB.class
			.getName());

	/**
	 * metoda tworzaca i inicjalizujaca ProxyRepositoryDB; zwraca null w
	 * przypadku bledu inicjalizacji bazy
	 */
	public static ProxyRepositoryDB getJobRepositoryDB(Properties properties) {
		ProxyRepositoryDB proxyRepositoryDB = null;
		logger.debug("creating ProxyRepositoryDB");
		proxyRepositoryDB = new ProxyRepositoryDB();
		String databaseName = properties
				.getProperty(ProxyRepositoryDB.DATABASE_NAME);
		proxyRepositoryDB.setDatabaseName(databaseName);

		try {
			proxyRepositoryDB.initDataBase();
		} catch (DatabaseException e) {
			logger.fatal("ProxyRepositoryDB create failed");
			logger.fatal(e, e);
			proxyRepositoryDB = null;
			return null;
		}
		logger.debug("ProxyRepositoryDB created successfully");
		return proxyRepositoryDB;
	}

	/**
	 * 
	 * @param <T>
	 * @param strQuery
	 * @param mode
	 * @param result
	 * @throws DatabaseException
	 */
	public <T> void executeFilter(String strQuery, AccessMode mode,
			Collection<T> result) throws DatabaseException {
		// Every call begins a transaction. Only ReadOnly queries commit it here. For other modes
		// the caller must commit or roll back, and changes to loaded objects are written on that
		// commit.
		beginTransaction();

		QueryResults results = null;

		try {
			logger.debug("executing jdo query [" + strQuery + "]");
			OQLQuery query = database.getOQLQuery(strQuery);
			results = query.execute(mode);

			while (results.hasMore()) {
				// Unchecked cast. Elements are whatever the query selects, for example names for
				// ProxyFilter.Field.NAME.
				result.add((T) results.next());
			}

			if (mode == AccessMode.ReadOnly)
				commitTransaction();
		} catch (Exception ex) {
			logger.error("Failed to perform JDO query: " + ex, ex);
			rollbackTransaction();
			throw new DatabaseException(ex);
		} finally {
			if (results != null)
				results.close();
		}

	}

	/**
	 * 
	 * @param <T>
	 * @param strQuery
	 * @param mode
	 * @return
	 * @throws DatabaseException
	 */
	public <T> T executeFilter(String strQuery, AccessMode mode)
			throws DatabaseException {
		beginTransaction();

		QueryResults results = null;

		try {
			logger.debug("executing jdo query [" + strQuery + "]");
			OQLQuery query = database.getOQLQuery(strQuery);
			results = query.execute(mode);

			T result = null;
			// Only the first row is returned and later rows are ignored. No rows gives null.
			if (results.hasMore()) {
				result = (T) results.next();
			}

			if (mode == AccessMode.ReadOnly)
				commitTransaction();

			return result;
		} catch (Exception ex) {
			logger.error("Failed to perform JDO query: " + ex, ex);
			rollbackTransaction();
			throw new DatabaseException(ex);
		} finally {
			if (results != null)
				results.close();
		}
	}

	/**
	 * metoda pobierajaca nazwy wszystkich proxy danego uzytkownika
	 * 
	 * @param owner
	 *            - wlasciciel
	 * @return - lista nazw proxy danego uzytkownika
	 */
	@SuppressWarnings("unchecked")
	public Collection<String> listProxiesByOwner(String owner)
			throws DatabaseException {

		// Field.NAME selects names only, so the result holds Strings.
		ProxyFilter filter = new ProxyFilter(ProxyFilter.Field.NAME);
		filter.setOwner(owner);

		Collection<String> result = new LinkedList<String>();
		executeFilter(filter.getQuery(), AccessMode.ReadOnly, result);
		return result;
	}

	/**
	 * metoda pobierajaca wszystkie proxy danego uzytkownika
	 * 
	 * @param owner
	 *            - wlasciciel
	 * @return - lista proxy danego uzytkownika
	 */
	@SuppressWarnings("unchecked")
	public Collection<ProxyInfo> queryProxiesByOwner(String owner)
			throws DatabaseException {

		// Field.OBJECT selects whole records, so the result holds ProxyInfo objects.
		ProxyFilter filter = new ProxyFilter(ProxyFilter.Field.OBJECT);
		filter.setOwner(owner);

		Collection<ProxyInfo> result = new LinkedList<ProxyInfo>();
		executeFilter(filter.getQuery(), AccessMode.ReadOnly, result);
		return result;
	}

	/**
	 * metoda pobierajaca pojedyncze proxy
	 * 
	 * @param owner
	 *            - wlasciciel
	 * @param name
	 *            - nazwa proxy
	 * @param writeMode
	 *            - dostep do zapisu
	 * @return - obiekt ProxyInfo
	 */
	@SuppressWarnings("unchecked")
	public ProxyInfo getProxy(String owner, String name, boolean writeMode)
			throws DatabaseException {
		ProxyFilter filter = new ProxyFilter(ProxyFilter.Field.OBJECT);
		filter.setOwner(owner);
		filter.setName(name);
		// writeMode selects Shared access, which leaves the transaction open for the caller.
		// Otherwise ReadOnly is used, which executeFilter commits.
		ProxyInfo result = (ProxyInfo) executeFilter(filter.getQuery(),
				writeMode ? AccessMode.Shared : AccessMode.ReadOnly);
		return result;
	}

	/**
	 * metoda usuwajaca pojedyncze proxy
	 * 
	 * @param proxyInfo
	 */
	public void removeProxy(ProxyInfo proxyInfo) throws DatabaseException {
		// No transaction is begun here. unregisterProxy calls this inside the transaction opened
		// by its write-mode lookup and commits afterwards.
		remove(proxyInfo);
	}

	/**
	 * metoda zapisujaca proxy w bazie danych
	 * 
	 * @param proxy
	 *            - proxy
	 * @return
	 */
	public ProxyInfo storeProxy(ProxyInfo proxy) throws DatabaseException {
		logger.debug("storeing proxy:" + proxy.getID());
		// Begins and commits its own transaction, which is why registerProxy rolls back its lookup
		// transaction before calling this.
		beginTransaction();
		create(proxy);
		commitTransaction();

		logger.debug("proxy stored successfully: " + proxy.getID());

		return proxy;
	}

	/**
	 * funkcja commituje transakcje
	 */
	public void commitChanges() throws DatabaseException {
		super.commitTransaction();
	}

	/**
	 * metoda wycofujaca zmiany
	 */
	public void rollbackChanges() {
		super.rollbackTransaction();
	}

	@Override
	public boolean isActive() {
		return super.isActive();
	}

}
