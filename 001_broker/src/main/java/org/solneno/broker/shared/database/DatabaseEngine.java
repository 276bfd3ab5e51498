package org.solneno.broker.shared.database;

import org.apache.log4j.Logger;
import org.exolab.castor.jdo.Database;
import org.exolab.castor.jdo.JDO;
import org.exolab.castor.jdo.JDOManager;
import org.exolab.castor.jdo.PersistenceException;
import org.exolab.castor.mapping.MappingException;
import org.solneno.broker.shared.properties.QCGProperties;
import org.solneno.broker.shared.properties.QCGProperty;

/**
 * 
 * Basic operations on a database
 * 
 * Database is initialized when <b>initDataBase</b> method is called and
 * closed when <b>close</b> method is called.
 * 
 * @see DatabaseEngine#initDataBase()
 * @see DatabaseEngine#close()
 * 
 * Do not call <b>commitTransaction</b> or <b>rollbackTransaction</b> without call 
 * <b>beginTransaction</b>
 *
 */
public class DatabaseEngine  {

	private String databaseName;
	
	protected JDO jdo;
	protected Database database;

	private static boolean configured = false;
	
	private static Logger logger = Logger.getLogger( DatabaseEngine.class.getName() );

	protected String getDatabaseName() {
		return databaseName;
	}
	
	protected void setDatabaseName( String databaseName ) {
		this.databaseName = databaseName;
	}
	
	/**
	 * 
	 * Creates a default database object
	 * 
	 * @throws DatabaseException
	 *
	 */
	protected void initDataBase() throws DatabaseException {
		
		// The static flag is set only after a configuration has loaded, so a failed load is
		// retried on the next initDataBase call. databaseName must be set before this call.
		if ( ! configured ) {
			initJDO( null );
		}

		try {
			// Any failure in opening the JDO or getting the Database is logged and rethrown
			// wrapped, leaving database unassigned.
			jdo = new JDO( databaseName );
			database = jdo.getDatabase();
		} catch ( Exception ex ) {
			DatabaseEngine.logger.fatal( ex, ex );
			throw new DatabaseException( ex );
		}
		
		
	}

	/**
	 * 
	 * Initialize Java Data Objects
	 * 
	 * @param jdoConfFile if null, JDOConfiguration file taken from QCG Properties
	 * 
	 */
	public static void initJDO( String jdoConfFile ) {
		// Static and shared by every DatabaseEngine; after a successful load, later initDataBase
		// calls skip it.
		logger.debug( "initJDO( " + jdoConfFile + " )");
		try {
			if ( jdoConfFile == null ) {
				jdoConfFile = QCGProperties.getProperty( QCGProperty.JDO_CONF_FILE );
			}
		} catch ( Exception ex ) {
			// A failed property lookup is only logged; jdoConfFile stays null and nothing is
			// loaded.
			DatabaseEngine.logger.error( ex, ex );
		}
		
		if ( jdoConfFile != null && ! jdoConfFile.startsWith( "file:/" ) ) {
			jdoConfFile = "file://" + jdoConfFile;
		}
		
		logger.debug( "jdo-conf:= " + jdoConfFile );
		try {
			if ( jdoConfFile != null ) {
				logger.debug( "loading JDO configuration" );
				// configured is set only when this returns normally; a MappingException is logged
				// and leaves it false.
				JDOManager.loadConfiguration( jdoConfFile );
				logger.debug( "JDO configuration loaded" );
				configured = true;
			}
		} catch ( MappingException ex ) {
			DatabaseEngine.logger.fatal( ex );
		}
	}

	/**
	 * 
	 * Begin a transaction
	 * 
	 * @throws DatabaseException
	 *
	 */
	protected void beginTransaction() throws DatabaseException {
		try {
			logger.debug( "beginTransaction hashCode: " + this.hashCode() );
			database.begin();
		} catch ( PersistenceException ex ) {
			DatabaseEngine.logger.fatal( ex, ex );
			// If commitTransaction throws, its DatabaseException propagates instead of the one
			// wrapping the begin failure.
			commitTransaction();
			throw new DatabaseException( ex );
		}
	}

	/**
	 * 
	 * Commit a transaction
	 * 
	 * @throws DatabaseException
	 *
	 */
	protected void commitTransaction() throws DatabaseException {
		try {
			logger.debug( "commitTransaction hashCode: " + this.hashCode() );
			database.commit();
		} catch ( Exception ex ) {
			DatabaseEngine.logger.fatal( ex, ex );
			throw new DatabaseException( ex );
		}
	}

	/**
	 * Rethrows all expected exceptions. In case of an exception is catch
	 * runs rollbackTransaction() 
	 * 
	 * @throws DatabaseException
	 */
	protected void remove( Object o ) throws DatabaseException {
		try {
			// The rollback ends the current transaction, so a caller must call beginTransaction
			// again before further work.
			database.remove( o );
		} catch ( Exception ex ) {
			DatabaseEngine.logger.fatal( ex, ex );
			rollbackTransaction();
			throw new DatabaseException( ex );
		}
	}
	
	/**
	 * Rethrows all expected exceptions. In case of an exception is catch
	 * runs rollbackTransaction() 
	 * 
	 * @throws DatabaseException
	 */
	protected void update( Object o ) throws DatabaseException {
		try {
			database.update( o );
		} catch ( Exception ex ) {
			DatabaseEngine.logger.fatal( ex, ex );
			rollbackTransaction();
			throw new DatabaseException( ex );
		}
	}
	
	/**
	 * Rethrows all expected exceptions. In case of an exception is catch
	 * runs rollbackTransaction() 
	 * 
	 * @throws DatabaseException
	 */
	protected void create( Object o ) throws DatabaseException {
		try {
			database.create( o );
		} catch ( Exception ex ) {
			DatabaseEngine.logger.fatal( ex, ex );
			rollbackTransaction();
			throw new DatabaseException( ex );
		}
	}

	/**
	 * Rolls back the transaction. In case of an exception
	 * it is only logged (no more exception) 
	 */
	protected void rollbackTransaction() {
		// Exceptions are swallowed so that create, update and remove rethrow their original error,
		// not the rollback's.
		try {
			database.rollback();
		} catch ( Exception ex ) {
			DatabaseEngine.logger.fatal( ex, ex );
		}
	}

	/**
	 * 
	 * Closes actually existing database connection. 
	 * 
	 *
	 */
	public void close() {
		// Skips an engine that was never initialized or is already closed, so close may be called
		// repeatedly, including from finalize.
		if ( this.database != null && ! this.database.isClosed() ) {
			try {
				this.database.close();
				
				logger.debug( "database_closed" );
			} catch ( PersistenceException e ) {
				DatabaseEngine.logger.error( "Failed to close database: " + e );
			}
		}
	}

	@Override
	protected void finalize() throws Throwable {
		this.close();
		super.finalize();
	}

	protected boolean isActive() {
		// Throws NullPointerException if initDataBase has not assigned database.
		return database.isActive();
	}

}
