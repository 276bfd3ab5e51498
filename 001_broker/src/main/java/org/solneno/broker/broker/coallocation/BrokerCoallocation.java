/*
 * Turns one allocation from a task's scheduling plan into a coallocation and then drives it
 * through its life. The static submit path first builds a TaskCoallocation record: its id, working
 * directory, time slot, process counts, reservation binding and notifications. The private
 * constructor then adds the proxy access, persistence, master flag and wall time, and expands
 * ${...} variables in the execution description. It writes the record and its files to the job
 * registry, registers the coallocation in the context and sets it to UNCOMMITTED. Later operations
 * (commit, cancel, status changes, tail, commands, staging, cleanup) go to a CoallocationHandler
 * picked from the stored local interface type. Credentials come from a temporary credential when
 * one is set, otherwise from the proxy registry, cached for five minutes.
 */
package org.solneno.broker.broker.coallocation;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Random;

import org.apache.log4j.Logger;
import org.ietf.jgss.GSSCredential;
import org.solneno.broker.broker.events.QCGBrokerEvents;
import org.solneno.broker.broker.files.FilesConverter;
import org.solneno.broker.broker.registry.Context;
import org.solneno.broker.broker.registry.Registry;
import org.solneno.broker.broker.registry.cache.AllocationCache;
import org.solneno.broker.broker.registry.cache.TaskCoallocationCache;
import org.solneno.broker.broker.status.StatusChangeService;
import org.solneno.broker.broker.task.BrokerTask;
import org.solneno.broker.eventsreg.QCGBrokerEventType;
import org.solneno.broker.exceptions.QCGException;
import org.solneno.broker.jobreg.CoallocationInOutFileDir;
import org.solneno.broker.jobreg.ExJobRegistryFailure;
import org.solneno.broker.jobreg.JobRegistry;
import org.solneno.broker.jobreg.NotificationAttributes;
import org.solneno.broker.jobreg.TaskCoallocation;
import org.solneno.broker.jobreg.TaskInfo;
import org.solneno.broker.jobreg.filter.FileFilter;
import org.solneno.broker.middleware.CoallocationHandler;
import org.solneno.broker.middleware.bes.BESHandler;
import org.solneno.broker.middleware.gria.GriaCoallocation;
import org.solneno.broker.middleware.qcg.QCGHandler;
import org.solneno.broker.middleware.unicore.UnicoreHandler;
import org.solneno.broker.schemas.jobdesc.ExecutionType;
import org.solneno.broker.schemas.schedulingplan.Allocation;
import org.solneno.broker.schemas.schedulingplan.Host;
import org.solneno.broker.schemas.schedulingplan.Identifiers;
import org.solneno.broker.schemas.schedulingplan.ProviderInfo;
import org.solneno.broker.schemas.schedulingplan.Task;
import org.solneno.broker.schemas.schedulingplan.types.ReservationType;
import org.solneno.broker.shared.constants.AllocationOrigin;
import org.solneno.broker.shared.constants.CoallocationLocalStatus;
import org.solneno.broker.shared.constants.CoallocationRequestStatus;
import org.solneno.broker.shared.constants.CoallocationStatus;
import org.solneno.broker.shared.constants.LocalInterfaceType;
import org.solneno.broker.shared.database.DatabaseException;
import org.solneno.broker.shared.errors.QCGErrors;
import org.solneno.broker.types.ProxyRegistryAccess;

/**
 * <code>BrokerCoallocation</code> represents task part of coallocation. Handles
 * coallocation preparation and computation.
*/
public class BrokerCoallocation extends TaskCoallocationCache
{
    protected static Logger logger = Logger.getLogger(BrokerCoallocation.class.getName());

    /* credential to access other services - refreshed every 5 minutes;
     * a temporary credential, when set, takes precedence
     */
    private GSSCredential credential;
    /**
     * When non-null, getCredential returns this credential at once, with no expiry check and no
     * refresh; it is set through setTemporaryCredential.
     */
    private GSSCredential temporaryCredential = null;
    /**
     * Time in milliseconds of the last successful proxy fetch; getCredential compares it with the
     * current time to decide whether to fetch again, and a failed fetch resets it to 0.
     */
    private long credentialUpdateTime;

    /* coallocation handler - object responsible for communication with target
     * types of resources
     */
    private CoallocationHandler handler = null;
    

    /**
     * names of variables replaced in the task's execution description
     */
    public static enum VarNames {
        HOSTNAME, 
        TASK_DIR, 
        JOB_ID, 
        TASK_ID, 
        USER_DN, 
        NOTE,
        PROCESS_GROUP,
        RESOURCE_PARAMETERS;

        /**
         * String hash of the constant's name, computed once when the constant is created.
         */
        public final int hash;
        
        VarNames() {
            hash = name().hashCode();
        }

    };

    /**
     * Expiration flag saved when a temporary credential is installed, so that passing null to
     * setTemporaryCredential can put it back.
     */
    private boolean oldCredentialExpired;


    /**
     * Creates coallocation.
     * 
     * @param task task to be run
     * @param taskSchedule schedule of the task
     * @param allocation schedule's single allocation
     * @param taskDescription original task description
     * @param ctx broker context
     * 
     * @return coallocation created based on task's allocation
     *          
     * @throws QCGException
     */
    public static BrokerCoallocation submit(BrokerTask task, Task taskSchedule, Allocation allocation, org.solneno.broker.schemas.jobdesc.Task taskDescription, Context ctx) throws QCGException
    {
    	// The record is built before any instance exists, and only the constructor writes the
    	// coallocation to the job registry, so a failure in createCoallocation leaves no
    	// coallocation row. A SYSTEM reservation's allocation may already have been stored by
    	// then.
    	return new BrokerCoallocation(createCoallocation(task, taskSchedule, allocation), task, allocation, taskDescription, ctx);
    }

    /**
     * Constructor creating coallocation based on taskCoallocation data.
     * 
     * @param taskCoallocation coallocation data
     * @param task broker task related to the coallocation
     * @param allocation task's allocation
     * @param taskDescription original task description
     * @param ctx broker's context
     * 
     * @throws QCGException
     */
    private BrokerCoallocation(TaskCoallocation taskCoallocation, BrokerTask task, Allocation allocation, org.solneno.broker.schemas.jobdesc.Task taskDescription, Context ctx) throws QCGException
    {
        // The record passed here is the same object the constructor keeps filling through the
        // taskCoallocation parameter, so the later changes reach what getTaskCoallocation returns
        // and what registerCoallocation stores.
        super(taskCoallocation);
        
        long[] times = new long[5];
        times[0] = System.currentTimeMillis();
        final long submissionTime = System.currentTimeMillis();
        ExecutionType executionType = null;
        
        // register coallocation credential
        ProxyRegistryAccess coallocationMpAccess = task.getMyProxyAccess();
        
        logger.debug("registering coallocation credential cId["+taskCoallocation.getCoallocationId()+"], mpName["+coallocationMpAccess.getName()+"], mpUser["+coallocationMpAccess.getUser()+"]");
        
        // The task's proxy registry access is copied onto the coallocation: updateCredential later
        // fetches proxies through it, and its DN becomes the owner returned by
        // getCoallocationOwner.
        taskCoallocation.setMyProxyAccess(coallocationMpAccess);
        taskCoallocation.setProxyUserDn(coallocationMpAccess.getDN());

        taskCoallocation.setPersistent(taskDescription.isPersistent());
        taskCoallocation.setSubmissionTime(submissionTime);
        taskCoallocation.setProcessesGroupId(allocation.getProcessGroupId());
        taskCoallocation.setAutoPersistent(task.getTaskInfo().isAutoPersistent());
        
        try
        {
            // The execution element is marshalled to XML text and its ${...} variables are
            // replaced in that text. The result is stored as the job execution and parsed again,
            // so the files registered below see the substituted values. Any failure, including a
            // QCGException from getHandler while resolving TASK_DIR, becomes a JOB_DESC error with
            // a generic message.
            StringWriter writer = new StringWriter();
            taskDescription.getExecution().marshal(writer);

            this.replaceVariables(writer.getBuffer(), task.getTaskInfo());
            taskCoallocation.setJobExecution(writer.getBuffer().toString());
            executionType = ExecutionType.unmarshalExecutionType(new StringReader(writer.getBuffer().toString()));
        }
        catch (Exception ex)
        {
            throw new QCGException(QCGErrors.BROKER.JOB_DESC,
                    "Wrong execution element description");
        }
        
        times[1] = System.currentTimeMillis();
        
        logger.debug("coallocation will be "+(taskDescription.isPersistent() ? "persistent" : "not persistent"));
        
        // A coallocation is marked master only when the first 'other' entry is a String equal to
        // "MASTER", ignoring case; later entries and non-String objects are not examined.
        if ( (taskDescription.getOther() != null) &&
                (taskDescription.getOther().getAnyObjectCount() > 0))
        {
            Object obj = taskDescription.getOther().getAnyObject(0);
            
            if (  (obj != null) &&
                    ( (obj instanceof String) && ( ((String)obj).equalsIgnoreCase("MASTER"))))
            {
                taskCoallocation.setMaster(true);
            }
        }
        
        if (taskDescription.getExecutionTime() != null &&
                taskDescription.getExecutionTime().getExecutionDuration() != null)
        {
            // The division treats the duration value as milliseconds and truncates: 3,600,000
            // gives 3600 seconds and 1,999 gives 1.
            long secs = taskDescription.getExecutionTime().getExecutionDuration().toLong()/1000;
        	logger.debug("wall time for coallocation ["+secs+"] seconds");
            taskCoallocation.setWallTime(secs);
        }
        else
            logger.debug("coallocation doesn't contain walltime");

          
        // The coallocation row is added and committed before its files, which carry its id from
        // parseCoallocationFiles. It must also exist before the status change below, which looks
        // the coallocation up by id.
        registerCoallocation();
	    QCGBrokerEvents.getInstance().coallocationMessage(taskCoallocation.getIdentifier(), QCGBrokerEventType.INFO, "registered in jobreg");
        
        ctx.registerCoallocation(this);
		times[2] = System.currentTimeMillis();

        // executionType is the re-parsed, substituted description; it cannot be null here because
        // a failed parse already threw.
        registerFiles(parseCoallocationFiles(executionType));
        
        times[3] = System.currentTimeMillis();

        logger.debug("changing coallocation status to UNCOMMITTED");

        // UNCOMMITTED is set synchronously with the context, and commit() refuses any coallocation
        // that is not in this state.
        StatusChangeService service = StatusChangeService.getInstance();

        //set coallocation status to UNCOMMITTED - ie fresh coallocation
        service.coallocationStatusChanged(this.getTaskCoallocation().getCoallocationId(), CoallocationStatus.UNCOMMITTED, ctx);
        
        times[4] = System.currentTimeMillis();
    }
    
    public BrokerCoallocation(TaskCoallocation coallocation) throws QCGException
    {
        super(coallocation);
    }

    /**
     * Gets handler for the coallocation's local interface type.
     * 
     */
    public CoallocationHandler getHandler() throws QCGException
    {
        // While the field is null, each call builds a new handler from the type code stored on the
        // record. QCG_COMP, BES, UNICORE and GRIA each map to a handler class, and any other code
        // throws an INTERFACE error.
        if (handler == null)
        {
            switch (LocalInterfaceType.fromTypeCode(this.getTaskCoallocation().getLocalInterfaceType()))
            {
                case QCG_COMP:
                    return new QCGHandler(this);
                case BES:
                    return new BESHandler(this);
                case UNICORE:
                    return new UnicoreHandler(this);
                case GRIA:
                    return new GriaCoallocation(this);
                default:
                    throw new QCGException(QCGErrors.BROKER.INTERFACE,
                        "Unknown coallocation's [" + this.getCoallocationId()
                        + "] local interface type ["
                        + this.getTaskCoallocation().getLocalInterfaceType() + "]");
            }
        }
        
        return handler;
    }

    /**
     * Commit local coallocation.
     * Changes coallocations's status to
     * <code>CoallocationStatus.PREPROCESSING</code>.
     * 
     * @exception org.solneno.broker.exceptions.QCGException
     */
    public void commit() throws QCGException
    {
        // Commit is allowed only from UNCOMMITTED; any other state emits an error event and throws
        // COALLOC_COMMIT before any status change is requested.
        final CoallocationStatus status =
        	this.getTaskCoallocation().getCoallocationStatus();

        logger.debug("local coallocation commit current status ["+status.name()+"]");

        // coallocation has to be in UNCOMMITTED status
        if (status != CoallocationStatus.UNCOMMITTED)
        {
	        QCGBrokerEvents.getInstance().coallocationMessage(this.getTaskCoallocation().getIdentifier(), QCGBrokerEventType.ERROR, "coallocation in current state can't be commited");
            logger.error("Coallocation in state [" + status + "] can't be commited");
            throw new QCGException(QCGErrors.BROKER.COALLOC_COMMIT, "Coallocation in state (", status.name(), ") can't be commited");
        }

	    QCGBrokerEvents.getInstance().coallocationMessage(this.getTaskCoallocation().getIdentifier(), QCGBrokerEventType.INFO, "commited");

        // The change to PREPROCESSING is requested asynchronously, so commit returns before the
        // new status is applied.
        StatusChangeService service =
        	StatusChangeService.getInstance();

        // asynchronously change coallocations's status to
        // CoallocationStatus.PREPROCESSING
        service.coallocationStatusChangedAsync(this.getCoallocationId(),
                CoallocationStatus.PREPROCESSING, false);

    }
    
    /**
     * Status change of local resources has been detected, passes it to the handler.
     *  
     * @param status new coallocation status
     * @param time change status date in millisecond since 1970
     * @param recoveryMode informs whether status is changed during scheduler restore process
     * 
     * @return result of the handler's status change, false when the handler can't be obtained
     */
    public boolean coallocationStatusChanged(CoallocationStatus status, long time, boolean recoveryMode)
    {
    	// A QCGException from getHandler or from the handler's changeStatus is swallowed and
    	// reported as false, the same value the handler itself may return.
    	logger.debug("status changed to "+status);
        try
        {
			return this.getHandler().changeStatus(status, time, recoveryMode);
		}
        catch (QCGException ex)
        {
            return false;
		}
    }

    /**
     * Updates coallocation's request status
     * 
     * @param requestStatus new request status
     * @return false if not updated (same as current one)
     */
    public boolean coallocationRequestStatusChanged(CoallocationRequestStatus requestStatus)
    {
    	// The status is stored and true returned only when it differs from the current one;
    	// repeating the same status returns false and writes nothing.
    	if (this.getTaskCoallocation().getCoallocationRequestStatus() != requestStatus)
    	{
    		setRequestStatus(requestStatus);
    		return true;
    	}
    	
    	return false;
    }
    
    /**
     * Cancels coallocation. Required status is set to
     * <code>CoallocationStatus.CANCELED</code>; pending or running coallocations
     * are canceled by the handler, staging ones have their transfers canceled.
     * Failures are reported as coallocation events.
     * 
     * @exception QCGException
     */
    public void cancel() throws QCGException
    {
        long[] times = new long[2];
        times[0] = System.currentTimeMillis();

        StatusChangeService.getInstance();

        // The required status is set outside the try block, so a later handler failure still
        // leaves CANCELED as the target. Handler failures below are not rethrown; they are only
        // published as error events.
        this.setRequiredStatus(CoallocationStatus.CANCELED);

        try
        {
            this.setRequestStatus(CoallocationRequestStatus.CANCEL);
	        QCGBrokerEvents.getInstance().coallocationReqStatusEvent(this.getTaskCoallocation().getIdentifier(), CoallocationRequestStatus.CANCEL);

            CoallocationStatus currentStatus = this.getTaskCoallocation().getCoallocationStatus();
            
            // Only PENDING and RUNNING coallocations reach the handler's cancel, and only
            // PREPROCESSING and POSTPROCESSING ones have their transfers canceled. In any other
            // status only the required and request statuses change.
            switch (currentStatus)
            {
                case PENDING:
                case RUNNING:
                    logger.debug("canceling running coallocation");
                    getHandler().cancel();
                    break;
                case PREPROCESSING:
                case POSTPROCESSING:
                    logger.debug("canceling staging coallocation in transfer service");
                    getHandler().cancelTransfers();
                    break;
            }

        }
        catch (QCGException ex)
        {
	        QCGBrokerEvents.getInstance().coallocationMessage(this.getTaskCoallocation().getIdentifier(), QCGBrokerEventType.ERROR, "failed to cancel coallocation: "+ex.getMessage());
        }
        
        times[1] = System.currentTimeMillis();
    }

    /**
     * (Currently not implemented.) Suspends coallocation.
     * 
     * @exception QCGException suspend operation is not implemented
     */
    public void suspend() throws QCGException
    {
        throw new QCGException(QCGErrors.BROKER.NOT_SUPPORTED, "Coallocation suspend operation not supported");
    }
    

    /**
     * Get ready input files for this coallocation.
     * 
     * @return collection of ready input files for this coallocation
     */
    public Collection<CoallocationInOutFileDir> getInputFiles()
    {
    	// The registry query is limited to the active database only while the status is not final.
    	// Registry errors are logged and give an empty list. Rows that are not inputs are removed
    	// through the iterator, so the collection from getFiles must allow removal.
    	Collection<CoallocationInOutFileDir> files = null;
      
    	try
    	{
    		FileFilter filter = new FileFilter(getCoallocationId());
    		
    		if (!this.getTaskCoallocation().getCoallocationStatus().isFinal())
    		    filter.setActiveDbOnly(true);

    		files = JobRegistry.getInstance().getFiles(filter);
    	}
    	catch (Exception ex)
    	{
    		logger.error("Failed to get files from job registry: "+ex, ex);
    	}
    	
        if (files != null)
        {
        	for (Iterator<CoallocationInOutFileDir> it = files.iterator(); it.hasNext();)
        	{
        		CoallocationInOutFileDir file = it.next();
        		
        		if (!file.isInput())
        			it.remove();
        	}
        }
        else
        	files = Collections.emptyList();

        return files;
    }

    /**
     * Get ready output files for this coallocation.
     * 
     * @return collection of ready output files for this coallocation
     */
    public Collection<CoallocationInOutFileDir> getOutputFiles()
    {
    	// Same query and error handling as getInputFiles; here only rows flagged as output are
    	// kept.
    	Collection<CoallocationInOutFileDir> files = null;
      
    	try
    	{
    		FileFilter filter = new FileFilter(getCoallocationId());
    		
    		if (!this.getTaskCoallocation().getCoallocationStatus().isFinal())
    		    filter.setActiveDbOnly(true);

    		files = JobRegistry.getInstance().getFiles(filter);
    	}
    	catch (Exception ex)
    	{
    		logger.error("Failed to get files from job registry: "+ex, ex);
    	}
    	
        if (files != null)
        {
        	for (Iterator<CoallocationInOutFileDir> it = files.iterator(); it.hasNext();)
        	{
        		CoallocationInOutFileDir file = it.next();
        		
        		if (!file.isOutput())
        			it.remove();
        	}
        }
        else
        	files = Collections.emptyList();

        return files;
    }

    /**
     * Get ready output files, which are not references, for this coallocation.
     * 
     * @return collection of ready output files to stage out for this coallocation
     */
    public Collection<CoallocationInOutFileDir> getStageOutFiles()
    {
    	// Same query as the other file getters, keeping output rows that are not references: the
    	// files that are actually transferred during stage-out.
    	Collection<CoallocationInOutFileDir> files = null;
      
    	try
    	{
    		FileFilter filter = new FileFilter(getCoallocationId());
    		
    		if (!this.getTaskCoallocation().getCoallocationStatus().isFinal())
    		    filter.setActiveDbOnly(true);

    		files = JobRegistry.getInstance().getFiles(filter);
    	}
    	catch (Exception ex)
    	{
    		logger.error("Failed to get files from job registry: "+ex, ex);
    	}
    	
        if (files != null)
        {
        	for (Iterator<CoallocationInOutFileDir> it = files.iterator(); it.hasNext();)
        	{
        		CoallocationInOutFileDir file = it.next();
        		
        		// An output that is not a reference is kept; an input, or an output that is a
        		// reference, is removed.
        		if (! ( ((file.isOutput() && (!file.isReference()))) ))
        			it.remove();
        	}
        }
        else
        	files = Collections.emptyList();

        return files;
    }

    /**
     * Get ready output file references for this coallocation.
     * 
     * @return collection of ready output file references for this coallocation
     */
    public Collection<CoallocationInOutFileDir> getOutputReferences()
    {
    	// Same query as the other file getters, keeping only outputs flagged as references, the
    	// complement of getStageOutFiles within the outputs.
    	Collection<CoallocationInOutFileDir> files = null;
      
    	try
    	{
    		FileFilter filter = new FileFilter(getCoallocationId());
    		
    		if (!this.getTaskCoallocation().getCoallocationStatus().isFinal())
    		    filter.setActiveDbOnly(true);

    		files = JobRegistry.getInstance().getFiles(filter);
    	}
    	catch (Exception ex)
    	{
    		logger.error("Failed to get files from job registry: "+ex, ex);
    	}
    	
        if (files != null)
        {
        	for (Iterator<CoallocationInOutFileDir> it = files.iterator(); it.hasNext();)
        	{
        		CoallocationInOutFileDir file = it.next();
        		
        		if (! ((file.isOutput() && file.isReference())))
        			it.remove();
        	}
        }
        else
        	files = Collections.emptyList();

        return files;
    }

    /**
     * Puts four QCG_* entries into the caller's map from the record's job id, task id, working
     * directory and frontend host, replacing any values already held under those keys.
     */
    public void getEnvironmentProperties(Map<String, String> collection)
    {
    	TaskCoallocation coallocation = this.getTaskCoallocation();
    	
        collection.put("QCG_JOBID",coallocation.getJobId());
        collection.put("QCG_TASKID",coallocation.getTaskId());
        collection.put("QCG_TASKDIR",coallocation.getWorkingDirectory());
        collection.put("QCG_HOST",coallocation.getFrontendHostName());
    }


    /**
     * Get coallocation owner name. It is taken from User's DN.
     * 
     * @return coallocation's owner name
     */
    public String getCoallocationOwner()
    {
        // The owner is the full DN taken from the proxy registry access in the constructor, not a
        // name extracted from it.
        return this.getTaskCoallocation().getProxyUserDn();
    }


    /**
     * Get user credential to access coallocation services. Credential is refreshed every 5 minutes.
     * 
     * @return user credential to access other services
     * @throws QCGException 
     */
    public GSSCredential getCredential() throws QCGException
    {
        // temporary credential takes precedence when set
    	if (temporaryCredential != null)
    		return temporaryCredential;

    	// The expired flag is checked only when no temporary credential is set, so a temporary
    	// credential bypasses it.
    	if (this.isCredentialExpired())
    		throw new QCGException(QCGErrors.BROKER.CREDENTIAL_EXPIRED);
    	
    	// refresh regular credential when missing or older than 5 minutes
        if (credential == null || ((System.currentTimeMillis()-credentialUpdateTime)>5*60*1000))
        {
        	logger.debug("credential has to be updated");
        	updateCredential();
        }

        return credential;
    }

    public void registerCoallocation() throws QCGException
    {
        try
        {
            JobRegistry jobReg = JobRegistry.getInstance();

            // The add and the commit both happen inside the try, so either a database or a
            // registry failure surfaces as a JOBREG_ACCESS error carrying the original message.
            jobReg.addCoallocation(getTaskCoallocation());
            jobReg.commitChanges();
        }
        catch (DatabaseException ex)
        {
	        throw new QCGException(QCGErrors.JOBREG.JOBREG_ACCESS,
	        		"Failed to add coallocation (", ex.getMessage(), ")");
        }
        catch (ExJobRegistryFailure ex)
        {
	        throw new QCGException(QCGErrors.JOBREG.JOBREG_ACCESS,
	        		"Failed to add coallocation (", ex.getMessage(), ")");
        }
    }
    
    public void registerFiles(Collection<CoallocationInOutFileDir> files) throws QCGException
    {
        try
        {
            JobRegistry jobReg = JobRegistry.getInstance();

            // Adds all given file rows and commits them in one step, with the same error mapping
            // as registerCoallocation.
            jobReg.addFiles(files);
            jobReg.commitChanges();
        }
        catch (DatabaseException ex)
        {
	        throw new QCGException(QCGErrors.JOBREG.JOBREG_ACCESS,
	        		"Failed to add coallocation (", ex.getMessage(), ")");
        }
        catch (ExJobRegistryFailure ex)
        {
	        throw new QCGException(QCGErrors.JOBREG.JOBREG_ACCESS,
	        		"Failed to add coallocation (", ex.getMessage(), ")");
        }
    }

    /**
     * Retrieves bytes from end of file.
     * 
     * @param path file to tail
     * @param bytes number of bytes
     * @return bytes read from the end of file
     */
    public String tailFile(String path, long bytes) throws QCGException
    {
        long[] times = new long[2];
        times[0] = System.currentTimeMillis();
        
        // Reading the file is left entirely to the handler, which gets the path and byte count
        // unchanged.
        String ret = this.getHandler().tailFile(path, bytes);
        
        times[1] = System.currentTimeMillis();

        return ret;
    }

    /**
     * Send command to be parsed by contact script.
     * 
     * @param command
     * @param properties additional properties exported along with the command
     */
    public void sendCommand(String command, Properties properties) throws QCGException
    {
    	// Builds shell-style export lines and sends them as the file ".qcg.contact" through the
    	// handler. For example, command "stop" with the property A=1 gives "export
    	// COMMAND=stop\nexport A=1\n". Values are not quoted or escaped, and each key and value is
    	// cast to String.
    	StringBuffer buffer = new StringBuffer();
    	
    	buffer.append("export COMMAND="); buffer.append(command); buffer.append("\n");
    	
    	for (Map.Entry<Object, Object> entry : properties.entrySet())
    	{
    		String name = (String)entry.getKey();
    		String value = (String)entry.getValue();
    		
    		buffer.append("export "); buffer.append(name); buffer.append("="); buffer.append(value); buffer.append("\n");
    	}
    	
		this.getHandler().sendTextFile(".qcg.contact", buffer);
    	
    }
    
    public void stageOutFiles() throws QCGException
    {
        QCGBrokerEvents.getInstance().coallocationMessage(
                this.getTaskCoallocation().getIdentifier(), QCGBrokerEventType.INFO, "staging out files"
        );

        // The stage-out itself is done by the handler; this method only publishes an info event
        // first.
        getHandler().stageOutputFiles(false, true);
    }

    public void cleanup() throws QCGException
    {
        long[] times = new long[2];
        times[0] = System.currentTimeMillis();

        logger.debug("Cleaning environment");

        // Cleanup of the remote environment is left to the handler; any QCGException it raises
        // reaches the caller.
        getHandler().cleanupEnvironment();

        times[1] = System.currentTimeMillis();
    }

    /**
     * Installs temporary credential, or restores previous expiration status when null.
     * 
     * @param temporaryCredential
     */
    public void setTemporaryCredential(GSSCredential temporaryCredential)
    {
    	// Installing a credential saves the current expired flag and clears it, so getCredential
    	// and isUserCredentialValid accept the new credential. Passing null only changes the flag:
    	// it is set back to expired when it was expired before installation and is not expired
    	// now.
    	if (temporaryCredential != null)
    	{
    		this.oldCredentialExpired = isCredentialExpired();
    		this.temporaryCredential = temporaryCredential;
    		this.setCredentialExpired(false);
    	}
    	else
    	{
    		// restore previous expiration status
    		if ( (isCredentialExpired() == false) && oldCredentialExpired == true)
    			this.setCredentialExpired(oldCredentialExpired);
    	}
    }

    /**
     * Check that user credentials are valid.
     * 
     * @return true if user credentials are valid
     */
    public boolean isUserCredentialValid()
    {
    	GSSCredential newCredential = null;
    	
    	try
    	{
    		// getCredential already prefers the temporary credential, so the fallback below
    		// matters only when it returns null while a temporary credential is set.
    		newCredential = this.getCredential();
    		
    		if ( (newCredential == null) && (this.temporaryCredential != null) )
    			newCredential = this.temporaryCredential;
    	}
    	catch (Exception ex)
    	{
    		return false;
    	}
    	
    	boolean result = false;
    	
    	try
    	{
			// Valid means more than 60 seconds of lifetime remain; any error reading the lifetime
			// leaves the result false.
			result = ((newCredential != null) && (newCredential.getRemainingLifetime() > 60));
		}
    	catch (Exception e)
    	{
		}

    	return result;
    }
    
    private void updateCredential() throws QCGException
    {
        try
        {
            TaskCoallocation coallocation = getTaskCoallocation();
            ProxyRegistryAccess mpAccess = coallocation.getMyProxyAccess();
            
            // A fetched proxy with under 60 seconds left marks the coallocation expired but is
            // still stored and returned by this call. The next getCredential call without a
            // temporary credential then throws CREDENTIAL_EXPIRED.
            credential = mpAccess.getProxy();

            logger.debug("got coallocation credential cId["+this.getCoallocationId()+"], mpName["+mpAccess.getName()+"], mpUser["+mpAccess.getUser()+"], dn["+credential.getName().toString()+"], remaining life time["+credential.getRemainingLifetime()+"]");

            if (credential.getRemainingLifetime() < 60)
            	this.setCredentialExpired(true);
            
            credentialUpdateTime = System.currentTimeMillis();
        }
        catch (Exception ex)
        {
            // Resetting the time to 0 makes the age test in getCredential ask for a new fetch on
            // its next call.
            credentialUpdateTime = 0;
            logger.error("Failed to get coallocation's proxy: " + ex.getMessage(), ex);
            throw new QCGException(QCGErrors.BROKER.MYPROXY,
                "Failed to get coallocation's proxy: ", ex.getMessage());
        }
    }

    /**
     * Creates coallocation data for task's allocation.
     * 
     * @param task task to be run
     * @param taskSchedule schedule of the task
     * @param allocation schedule's single allocation
     * @return new coallocation data
     */
    private static TaskCoallocation createCoallocation(BrokerTask task, Task taskSchedule, Allocation allocation) throws QCGException
    {
        long[] times = new long[3];
        times[0] = System.currentTimeMillis();

        // resource manager contact information - used to access resource manager
        Host host = allocation.getHost();
        ProviderInfo iInfo = allocation.getProviderInfo();

        TaskCoallocation tCoallocation = new TaskCoallocation();

        // The id has the form jobId:taskId:millis:random, for example "job1:task1:<millis>:417",
        // with the random part in 0..999.
        String id = generateCoallocationId(task.getJobId(), task.getTaskId());

        tCoallocation.setCoallocationId(id);
        tCoallocation.setJobId(task.getJobId());
        tCoallocation.setTaskId(task.getTaskId());
        tCoallocation.setProject(task.getTaskInfo().getProject());
        
        // A new record starts with global and local status UNSUBMITTED and required status
        // UNKNOWN; cancel() later changes the required status.
        tCoallocation.setCoallocationStatus(CoallocationStatus.UNSUBMITTED);
        tCoallocation.setLastStatusChange(System.currentTimeMillis());
        tCoallocation.setRequiredCoallocationStatus(CoallocationStatus.UNKNOWN);
        tCoallocation.setCoallocationLocalStatus(CoallocationLocalStatus.UNSUBMITTED);
        tCoallocation.setFrontendHostName(host.getHostname());
        tCoallocation.setStorageHostName(iInfo.getStorage());
        tCoallocation.setCreatedWds(0);

        // set working directory
        if (task.getDescription().getExtension() != null)
        {
        	// The extension field holds the id of a parent task in the same job, and the
        	// coallocation reuses that task's execution directory. The parent is unlocked in
        	// finally, so its lock is released even when reading the directory fails.
        	String parentTaskId = task.getDescription().getExtension();
        	BrokerTask parentTask = null;
        	
        	try
        	{
    	        parentTask = Registry.getInstance().lockTask(task.getJobId(), parentTaskId);
    	        tCoallocation.setWorkingDirectory(parentTask.getExecutionDirectory());
        	}
        	catch (QCGException ex)
        	{
        		throw ex;
        	}
        	finally
        	{
        		if (parentTask != null)
            		  Registry.getInstance().unlockTask(parentTask);
        	}
        }
        else
        {
	        // Without a parent, the directory name is the id with ':' replaced by '_', placed
	        // under the scratch directory when one is given, for example
	        // "/scratch/job1_task1_<millis>_417". Without a scratch directory the bare name is
	        // used.
	        if (allocation.getUserInfo() != null && allocation.getUserInfo().getScratchDirectory() != null)
	           tCoallocation.setWorkingDirectory(allocation.getUserInfo().getScratchDirectory() + "/" + tCoallocation.getCoallocationId().replaceAll(":", "_"));
	        else
	           tCoallocation.setWorkingDirectory(tCoallocation.getCoallocationId().replaceAll(":", "_"));
        }

        // fill allocation time slot information
        if (taskSchedule.getReservedTimeSlot() != null)
        {
            // Slot start and stop are stored as epoch milliseconds, each only when the reserved
            // slot defines it.
            if (taskSchedule.getReservedTimeSlot().getStart() != null)
                tCoallocation.setSlotStartTime(taskSchedule.getReservedTimeSlot().getStart().getTime());

            if (taskSchedule.getReservedTimeSlot().getEnd() != null)
                tCoallocation.setSlotStopTime(taskSchedule.getReservedTimeSlot().getEnd().getTime());
        }

        if (allocation.getAllocationChoice() != null)
        {
        	// The allocation gives either a plain process count or a per-node map, and the
        	// matching overload of setProcessesCount is used for each.
        	if (allocation.getAllocationChoice().hasProcessesCount())
        		tCoallocation.setProcessesCount(allocation.getAllocationChoice().getProcessesCount());
        	else
        		tCoallocation.setProcessesCount(allocation.getAllocationChoice().getProcessesMap().getSlotsPerNode(), allocation.getAllocationChoice().getProcessesMap().getProcessesPerNode());
        }
        
        tCoallocation.setProcessesGroupId(allocation.getProcessGroupId());

        // set LMI type
        tCoallocation.setLocalInterfaceType(LocalInterfaceType.fromString(iInfo.getType().name()).typeCode());

        tCoallocation.setResManContact(iInfo.getLocation());
        tCoallocation.setResManContactDN(iInfo.getDn());
        
        times[1] = System.currentTimeMillis();

        // bind coallocation to its reservation
        if (allocation.getReservation() != null && allocation.getReservation().getIdentifiers() != null)
        {
        	// A SYSTEM reservation is stored by the broker as a new allocation and registered in
        	// the Registry with its in-use count raised, and its id goes on the coallocation. Any
        	// failure while storing it becomes an INTERNAL error before registration.
        	if (allocation.getReservation().getType() == ReservationType.SYSTEM)
        	{
        		// broker created reservation
                AllocationCache allocationCache = new AllocationCache(org.solneno.broker.jobreg.Allocation.fromSchemaReservation(allocation.getReservation(), taskSchedule, allocation, AllocationOrigin.fromReservationType(ReservationType.SYSTEM)));

                allocationCache.incInUse();
                
                try
                {
                  JobRegistry jobreg = JobRegistry.getInstance();
                  
                  jobreg.addAllocation(allocationCache.getAllocation());
                  jobreg.commitChanges();
                }
                catch (Exception ex)
                {
                	throw new QCGException(QCGErrors.BROKER.INTERNAL, "Failed to add reservation to db");
                }
                
                Registry.getInstance().registerAllocation(allocationCache);
    	        tCoallocation.setAllocationId(allocationCache.getId());
    	        Registry.getInstance().unlockAllocation(allocationCache);
        	}
        	else if (allocation.getReservation().getType() == ReservationType.USER)
        	{
        		// For a USER reservation a broker id takes precedence: its allocation is looked up
        		// and its in-use count raised while locked. Otherwise the local reservation id is
        		// recorded, and with neither the request fails.
        		Identifiers ids =  allocation.getReservation().getIdentifiers();

        		// user created reservation - lets find QCG reservation for Id
        		if (ids.getBrokerId() != null)
        		{
        			String allocationId = findProperAllocationId(ids.getBrokerId().getContent(), ids.getBrokerId().getProcessesGroupId());
        			tCoallocation.setAllocationId(allocationId);
        			
         			AllocationCache allocCache = Registry.getInstance().lockAllocation(allocationId);
        			allocCache.incInUse();
        			Registry.getInstance().unlockAllocation(allocCache);
        			
        		}
        		else if (ids.getLocalId() != null)
        		{
        			tCoallocation.setLocalReservationId(ids.getLocalId());
        		}
        		else
        		{
        			throw new QCGException(QCGErrors.BROKER.INTERNAL, "Wrong scheduler's reservation type");
        		}
        	}
        		
        	// When the reservation lists nodes, their count is appended to the process count after
        	// a ';', so a count of "8" with 2 nodes becomes "8;2".
        	if (allocation.getReservation().getNodes() != null)
        	{
        	  tCoallocation.setProcessesCount(tCoallocation.getProcessesCount()+";"+allocation.getReservation().getNodes().getNodeCount());
        	}
        	else
        		tCoallocation.setProcessesCount(tCoallocation.getProcessesCount());
        }
        
        // pass recursive notifications on to the coallocation
        if (task.getTaskInfo().hasNotifications())
        {
        	// Only the task's recursive notifications are copied, each as a new attribute with the
        	// same endpoint reference.
        	for (NotificationAttributes notificationAttr : task.getTaskInfo().getNotificationAttributes())
        	{
        		if (notificationAttr.isRecursive())
        		{
        	        tCoallocation.addNotificationAttribute(new NotificationAttributes(false, true, notificationAttr.getEpr()));
        		}
        	}        		
        }
        
        times[2] = System.currentTimeMillis();

        return tCoallocation;
    }

    private static String findProperAllocationId(String reservationId, String processGroupId) throws QCGException
    {
		JobRegistry jobReg = JobRegistry.getInstance();
		
		try
		{
			// With no process group id the first allocation returned is used; otherwise the first
			// with an equal group id is chosen. Every exception in this block, including the two
			// QCGExceptions thrown here, leaves as a JOBREG_ACCESS error carrying the original
			// message.
			Collection<org.solneno.broker.jobreg.Allocation> allocations = jobReg.queryAllocations(reservationId);
			
			if (allocations == null || allocations.size() == 0)
				throw new QCGException(QCGErrors.BROKER.INTERNAL, "Reservation doesn't contain any allocations");
			
			if (processGroupId == null)
				return allocations.iterator().next().getAllocationId();
			
			for(org.solneno.broker.jobreg.Allocation alloc : allocations)
			{
				if ((alloc.getGroupId() != null) && (alloc.getGroupId().equals(processGroupId)))
				{
					return alloc.getAllocationId();
				}
			}
				
			throw new QCGException(QCGErrors.BROKER.NO_RESERVATION, "Failed to find proper reservation for '"+processGroupId+"' process group id");
		}
		catch (Exception ex)
		{
			throw new QCGException(QCGErrors.JOBREG.JOBREG_ACCESS, ex.getMessage());
		}
    }
    
    /**
     * Creates a new id for coallocation.
     * 
     * @param jobId job identifier
     * @param taskId task identifier
     * @return new coallocation identifier
     */
    private static String generateCoallocationId(String jobId, String taskId)
    {
        // nextInt(1000) yields a value from 0 to 999, appended after the millisecond timestamp in
        // the id.
        Random generator = new Random();
        int rnd = generator.nextInt(1000);

        return jobId + ":" + taskId + ":" + System.currentTimeMillis() + ":" + rnd;
    }


    private Collection<CoallocationInOutFileDir> parseCoallocationFiles(ExecutionType execution) throws QCGException
    {
        // Zero or one exec file is accepted; more than one rejects the whole description.
        if (execution.getExecutable().getExecFileCount() > 1)
            throw new QCGException(QCGErrors.BROKER.JOB_DESC,
                    "Too many exec files in coallocation");

        Collection<CoallocationInOutFileDir> files = FilesConverter.parseTaskFiles(execution);

        // Each parsed file gets this coallocation's id before registerFiles stores it, which ties
        // the rows to the coallocation.
        TaskCoallocation coallocation = getTaskCoallocation();
        
        //set coallocation for parsed files
        for(CoallocationInOutFileDir file : files)
        	file.setCoallocationId(coallocation.getCoallocationId());

        return files;
    }

    /**
     * Replace all variables in string buffer.
     * 
     * @param buffer string buffer where variables should be replaced
     * @param info task information providing the note
     * @throws QCGException
     */
    private void replaceVariables(StringBuffer buffer, TaskInfo info) throws QCGException
    {
        // Scans for "${NAME}" and replaces each known name in place. In "a ${JOB_ID} b" the match
        // starts at 2 and the '}' is at 10, so characters 4 to 9 give JOB_ID, and characters 2 to
        // 10 are replaced by the job id.
        int iEnd;
        int iStart = -1;
        String name;

        TaskCoallocation taskCoalloc = getTaskCoallocation();

        while (true)
        {
            
            // Starting from -1 makes the first search begin at index 0. Each later search starts
            // one past the previous match, so text inserted by a replacement is scanned as well.
            iStart = buffer.indexOf("${", iStart + 1);

            if (iStart == -1)
                break;

            iEnd = buffer.indexOf("}", iStart);

            // A "${" with no closing '}' after it ends the scan, and everything from there on is
            // left as it is.
            if (iEnd == -1)
                break;

            name = buffer.substring(iStart + 2, iEnd);

            VarNames var = null;

            try
            {
                // valueOf matches names exactly, case included, so "${job_id}" is logged as
                // unknown and left in the text.
                var = VarNames.valueOf(name);
            }
            catch (Exception ex)
            {
                logger.warn("warn: unknown variable '" + name + "'");
                continue;
            }

            String value = null;

            switch (var)
            {
                case HOSTNAME:
                    value = taskCoalloc.getFrontendHostName();
                    break;
                case TASK_DIR:
                    // TASK_DIR needs the handler, so an unknown local interface type makes the
                    // whole substitution throw.
                    value = getHandler().getWorkingDirectoryURL();
                    break;
                case JOB_ID:
                    value = taskCoalloc.getJobId();
                    break;
                case TASK_ID:
                    value = taskCoalloc.getTaskId();
                    break;
                case USER_DN:
                    value = taskCoalloc.getProxyUserDn();
                    break;
                case NOTE:
                    // A missing note is replaced by an empty string rather than leaving the
                    // placeholder.
                    value = (info.getNote() != null ? info.getNote() : "");
                    break;
                case PROCESS_GROUP:
                	value = taskCoalloc.getProcessesGroupId();
                	break;
                case RESOURCE_PARAMETERS:
                	// RESOURCE_PARAMETERS is always replaced by an empty string, which removes the
                	// placeholder.
                	value = "";
            }

            // A null value, for example a missing host name or process group, leaves the
            // placeholder text in place.
            if (value != null)
            {
                buffer.replace(iStart, iEnd + 1, value);
            }
        }
    }

}
