package org.solneno.broker.jobreg;

import java.util.Collection;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.exolab.castor.jdo.OQLQuery;
import org.exolab.castor.jdo.QueryResults;
import org.exolab.castor.mapping.AccessMode;
import org.solneno.broker.shared.database.DatabaseEngine;
import org.solneno.broker.shared.database.DatabaseException;

/**
 * Database access engine.
 * class allows to store, retieve and delete Database objects (e.g. {@link JobInfo}, {@link TaskInfo}).
 * Class is based on {@link DatabaseEngine} in order to provide Database access.
 */
public class JobRepositoryDB extends DatabaseEngine
{

	/**
	 * Property name containing the database name for original database.
	 */
	public static final String DATABASE_NAME="jobRepository.database_name";
	
	/**
	 * Property name containing the database name for active database.
	 */
	public static final String DATABASE_NAME_ACTIVE="jobRepository.database_name_active";
	
	/**
	 * Log 4j logger.
	 */
	private static Logger logger = Logger.getLogger(JobRepositoryDB.class.getName());

	/**
	 * <pre>
	 * Static method creating JobRepositoryDB with specified DB namne and initialising database connections.
	 * As <b>databaseName</b> attribute, value of <TT>databaseName</TT> property is set.
	 * If database can't be initialised (connected) properly, null is returned (and error log message generated).
	 * <p>Properties from <TT>properties</TT> table, which should contain : 
	 * <TT>jobRepository.database_name</TT> 
	 * @param properties table with properties - described above.
	 * @return new JobRepositoryDB class object, or null if no database connected was possible.
	 */
	public static JobRepositoryDB getJobRepositoryDB(Properties properties)
	{
		// Failure is reported by returning null, not by throwing, so every caller must check for
		// null.
		JobRepositoryDB jobRepositoryDB=null;

		logger.debug("creating JobRepositoryDB");

		jobRepositoryDB=new JobRepositoryDB();

		// Only DATABASE_NAME is read here. If the property is missing, null is passed on as the
		// database name.
		String databaseName=properties.getProperty(DATABASE_NAME);
		logger.debug("databaseName = "+databaseName);
		jobRepositoryDB.setDatabaseName(databaseName);

		try
		{
			jobRepositoryDB.initDataBase();
		}
		catch (DatabaseException e)
		{
			logger.fatal("JobRepositoryDB create failed");
			logger.fatal(e,e);
			jobRepositoryDB=null;
			return null;
		}

		logger.debug("JobRepositoryDB created successfully");
		
		return jobRepositoryDB;
	}
	
	/**
	 * Checks whether the given query returns at least one result.
	 * @param strQuery OQL query
	 * @return true if the query has any result
	 * @throws DatabaseException
	 */
	public boolean hasResults(String strQuery) throws DatabaseException
    {
    	// The transaction is opened before the try, so if opening it fails the exception
    	// propagates without a rollback. Once inside the try, any exception rolls back and is
    	// rethrown as DatabaseException.
    	beginTransaction();
        QueryResults results = null;
        
        try
        {
            logger.debug("executing jdo query ["+strQuery+"]");

        	OQLQuery query = database.getOQLQuery(strQuery);
            // Read-only mode, and hasMore only checks for a first row; no rows are fetched.
            results = query.execute(AccessMode.ReadOnly);

            boolean result = results.hasMore();
            commitTransaction();
            return result;
        }
        catch(Exception ex)
        {
            logger.error("Failed to perform JDO query: "+ex,ex);
            rollbackTransaction();
            throw new DatabaseException(ex);
        }
        finally
        {
            if (results != null)
                results.close();
        }
    }
	
	/**
	 * Appends results to the caller's collection without clearing it. The (T) cast is unchecked,
	 * so a wrong T shows up only when the caller reads the elements.
	 */
	public <T>void executeFilter(String strQuery,AccessMode mode,Collection<T> result) throws DatabaseException
    {
    	beginTransaction();
        QueryResults results = null;
        
        try
        {
            logger.debug("executing jdo query ["+strQuery+"]");

        	OQLQuery query = database.getOQLQuery(strQuery);
            results = query.execute(mode);

            // If an exception occurs partway through, the elements already added stay in result
            // even though the transaction is rolled back.
            while(results.hasMore())
            {
            	result.add((T)results.next());
            }
            // non read-only transactions stay open until commitChanges or rollbackChanges
            if (mode==AccessMode.ReadOnly)
            	commitTransaction();
        }
        catch(Exception ex)
        {
            logger.error("Failed to perform JDO query: "+ex,ex);
            rollbackTransaction();
            throw new DatabaseException(ex);
        }
        finally
        {
            if (results != null)
                results.close();
        }

    }
    
	/**
	 * Returns only the first row, or null when there is none; any further rows are ignored. As in
	 * the collection form, non-ReadOnly modes leave the transaction open.
	 */
	public <T>T executeFilter(String strQuery,AccessMode mode) throws DatabaseException
    {
		beginTransaction();
        QueryResults results = null;
        
        try
        {
            logger.debug("executing jdo query ["+strQuery+"]");
                        
        	OQLQuery query = database.getOQLQuery(strQuery);
            results = query.execute(mode);

            T result = null;
            if(results.hasMore())
            {
            	result = (T) results.next();
            }
            if (mode==AccessMode.ReadOnly)
            	commitTransaction();
            return result;
        }
        catch(Exception ex)
        {
            logger.error("Failed to perform JDO query: "+ex,ex);
            rollbackTransaction();
            throw new DatabaseException(ex);
        }
        finally
        {
            if (results != null)
                results.close();
        }

    }
	
	/**
	 * Obvious remover. Implemented in {@link DatabaseEngine#remove(Object)};
	 * @param job
	 * @throws DatabaseException
	 */
    public void removeJob(JobInfo job) throws DatabaseException
    {
    	// Unlike the store methods, the remove methods open and commit no transaction of their own
    	// here.
    	remove(job);
    }

    /**
	 * Obvious remover. Implemented in {@link DatabaseEngine#remove(Object)};
	 * @param task
	 * @throws DatabaseException
	 */
    public void removeTask(TaskInfo task) throws DatabaseException
    {
    	remove(task);
    }
    /**
	 * Obvious remover. Implemented in {@link DatabaseEngine#remove(Object)};
	 * @param coallocation
	 * @throws DatabaseException
	 */
    public void removeCoallocation(TaskCoallocation coallocation) throws DatabaseException
    {
    	remove(coallocation);
    }
    
    /**
	 * Obvious remover. Implemented in {@link DatabaseEngine#remove(Object)};
	 * @param allocation
	 * @throws DatabaseException
	 */
    public void removeAllocation(Allocation allocation) throws DatabaseException
    {
    	remove(allocation);
    }
    
    /**
	 * Obvious remover. Implemented in {@link DatabaseEngine#remove(Object)};
	 * @param files
	 * @throws DatabaseException
	 */
    public void removeFiles(Collection<CoallocationInOutFileDir> files) throws DatabaseException
    {
    	// One remove call per element. An exception stops the loop, and the later files are not
    	// removed.
    	for(CoallocationInOutFileDir file : files)
    	{
    		remove(file);
    	}
    }

    /**
	 * Obvious remover. Implemented in {@link DatabaseEngine#remove(Object)};
	 * @param reservation
	 * @throws DatabaseException
	 */
	public void removeReservation(Reservation reservation) throws DatabaseException
    {
    	remove(reservation);
    }
	
    /**
	 * Obvious remover. Implemented in {@link DatabaseEngine#remove(Object)};
	 * @param reference
	 * @throws DatabaseException
	 */
	public void removeReference(FileReference reference) throws DatabaseException
    {
    	remove(reference);
    }
    
	/**
	 * <pre>
	 * Storing new job in repository.
	 * The <TT>job</TT> will be added into database, and method returns the <TT>job</TT> object.
	 * </pre>
	 * @param job
	 * @return stored job.
	 * @throws DatabaseException
	 */
	public JobInfo storeJob(JobInfo job) throws DatabaseException
	{
		logger.debug("storing job ["+job.getJobId()+"]");
		// If create throws, the exception propagates before commit, and rollback is then up to the
		// caller through rollbackChanges.
		beginTransaction();
		create(job);
		commitTransaction();
		logger.debug("job stored successfully ["+job.getJobId()+"]");
		return job;
	}
	
	/**
	 * Method which stores {@link TaskInfo} in Database.<br>
	 * Method returns the same <TT>task</TT> object.<br>
	 * 
	 * @param task
	 * @return
	 * @throws DatabaseException
	 */
	public TaskInfo storeTask(TaskInfo task) throws DatabaseException
	{
		logger.debug("storing task ["+task.getJobId()+":"+task.getTaskId()+"]");
		beginTransaction();
		create(task);
		commitTransaction();
		logger.debug("task stored successfully ["+task.getJobId()+":"+task.getTaskId()+"]");
		return task;
	}
	
	/**
	 * Method which stores {@link TaskCoallocation} in Database.<br>
	 * Method returns the same <TT>TaskCoallocation</TT> object.<br>
	 * 
	 * @param coalloc
	 * @return
	 * @throws DatabaseException
	 */
	public TaskCoallocation storeCoallocation(TaskCoallocation coalloc) throws DatabaseException
	{
		logger.debug("storing coallocation ["+coalloc.getIdAsString()+"]");
		beginTransaction();
		create(coalloc);
		commitTransaction();
		logger.debug("coallocation stored successfully ["+coalloc.getIdAsString()+"]");
		return coalloc;
	}
	
	/**
	 * Method which stores {@link CoallocationInOutFileDir} objects in Database in one transaction.<br>
	 * 
	 * @param files
	 * @throws DatabaseException
	 */
	public void storeFiles(Collection<CoallocationInOutFileDir> files) throws DatabaseException
	{
		// All files are created in one transaction. An exception on any file leaves the commit
		// unreached.
		beginTransaction();
		for(CoallocationInOutFileDir file: files)
		{
			create(file);
		}
		commitTransaction();
	}
	
	/**
	 * Method which stores {@link Allocation} in Database.<br>
	 * Method returns the same <TT>alloc</TT> object.<br>
	 * 
	 * @param alloc
	 * @return
	 * @throws DatabaseException
	 */
	public Allocation storeAllocation(Allocation alloc) throws DatabaseException
	{
		logger.debug("storing allocation ["+alloc.getAllocationId()+"]");
		beginTransaction();
		create(alloc);
		commitTransaction();
		logger.debug("allocation stored successfully ["+alloc.getAllocationId()+"]");
		return alloc;
	}
	
	/**
	 * Method which stores {@link Reservation} in Database.<br>
	 * Method returns the same <TT>reservation</TT> object.<br>
	 * 
	 * @param reservation
	 * @return
	 * @throws DatabaseException
	 */
	public Reservation storeReservation(Reservation reservation) throws DatabaseException
	{
		logger.debug("storing reservation ["+reservation.getReservationId()+"]");
		beginTransaction();
		create(reservation);
		commitTransaction();
		logger.debug("reservation stored successfully ["+reservation.getReservationId()+"]");
		return reservation;
	}
	
	/**
	 * Method which stores {@link FileReference} in Database.<br>
	 * Method returns the same <TT>ref</TT> object.<br>
	 * 
	 * @param ref
	 * @return
	 * @throws DatabaseException
	 */
	public FileReference storeReference(FileReference ref) throws DatabaseException
	{
		logger.debug("storing reservation ["+ref.getName()+" of job "+ref.getJobId()+"]");
		beginTransaction();
		create(ref);
		commitTransaction();
		logger.debug("reservation stored successfully ["+ref.getDbId()+"]");
		return ref;
	}
	
	
	/** 
     * Method committing database changes to permanent storage.
     * Any exception thrown while committing changes is propagated 
     * and it is then the responsibility of the caller to take the appropriate
     * action.
     * 
     */
	public void commitChanges() throws DatabaseException
    {
    	// Closes a transaction left open by executeFilter in a non-ReadOnly mode.
    	super.commitTransaction();
    }

    /**
     * Method rolling back changes if exception occurred. 
     * 
     */
    public void rollbackChanges()
    {
        // Declares no exception, so it can be called from a catch block without further handling.
        super.rollbackTransaction();
    }
    
    @Override
    public boolean isActive() {
        return super.isActive();
    }
    
}
