/*
 * Holds the registry record of one task: identifiers, owner and proxy credentials, timestamps,
 * status codes, trigger data and a serialized workflow expression. Enum-valued properties
 * (application type, status, request status) are stored as integer codes and converted on each
 * typed get, so the raw and typed accessors of a property read and write the same field. Boolean
 * options are packed into one flags integer through TaskFlags helpers. The proxy user and name can
 * be set one by one or together as a ProxyRegistryAccess. The complex identifier, which also
 * drives ordering, is computed by ComplexId from this object on each call rather than stored.
 */
package org.solneno.broker.jobreg;

import java.io.IOException;

import org.apache.log4j.Logger;
import org.solneno.broker.broker.job.workflow.WorkflowTriggerExpression;
import org.solneno.broker.shared.constants.ApplicationType;
import org.solneno.broker.shared.constants.TaskFlags;
import org.solneno.broker.shared.constants.TaskRequestStatus;
import org.solneno.broker.shared.constants.TaskStatus;
import org.solneno.broker.types.ProxyRegistryAccess;

/**
 * Instances sort by complex identifier, so two tasks whose complex identifiers match compare as 0
 * even if other fields differ.
 */
public class TaskInfo extends Notifications implements Comparable<TaskInfo>
{
    
	private static Logger logger=Logger.getLogger(TaskInfo.class.getName());
	
	
	private String taskId;
    private String jobId;
    private int applicationType;
    private String project;
    /**
     * Packed option values read and rewritten through TaskFlags by the boolean accessors below, so
     * setFlags replaces all of these options at once.
     */
    private int flags;
    private String myProxyUser;
    private String myProxyName;
    /* czas ważności proksy */
    private long proxyValidTo;
    /* DN uzytkownika, ktory wyslal zadanie */
    private String userDn;
    /* czas zlecenia */
    private long submissionTime;
    /* czas zakonczenia */
    private long finishTime;
    /**
     * Integer code of a TaskStatus; setStatus(int) stores any code as given, and getTaskStatus
     * maps it back through TaskStatus.fromStatusCode.
     */
    private int status;
    private long lastStatusChange;
    /**
     * Integer code of a TaskRequestStatus, handled the same way as status.
     */
    private int requestStatus;
    private String statusDescription;
    private String extension;
    /* liczba warunkow wyzwalajacych */
    private int constraintsCount;
    /* kodowanie stanow warunkow wyzwalajacych natychmiastowe rozpoczecie */
    private long triggerStates;
    /**
     * Only the serialized bytes are kept; the typed accessors serialize or rebuild the
     * WorkflowTriggerExpression on each call.
     */
    private byte[] workflowExpression;
    private String description;
    private int userDescriptionType;
    private String note;
    private long startTime;
    private long scheduledStartTime;
    private long scheduledFinishTime;
    private int createdWds;
    private int dbId;

    
    public String getTaskId()
    {
        return taskId;
    }
    
    
    public void setTaskId(String taskId)
    {
        this.taskId=taskId;
    }
    
    
    public String getJobId()
    {
        return jobId;
    }
    
    
    public void setJobId(String jobId)
    {
        this.jobId=jobId;
    }
    
    
    public void setApplicationType(int applicationType)
    {
        this.applicationType=applicationType;
    }
    
    
    /**
     * appType must be non-null, since its code is read at once.
     */
    public void setApplicationType(ApplicationType appType)
    {
        this.applicationType=appType.typeCode();
    }
    
    
    /**
     * Returns the raw code, unlike getApplicationType, which converts it.
     */
    public int getApplicationTypeType()
    {
        return this.applicationType;
    }
    
    
    /**
     * Converts the stored code on every call, so it reflects whichever setter ran last.
     */
    public ApplicationType getApplicationType()
    {
        return ApplicationType.fromTypeCode(this.applicationType);
    }
    
    
    public void setFlags(int flags)
    {
        this.flags=flags;
    }
    
    
    public int getFlags()
    {
        return this.flags;
    }
    
    
    public boolean isTwoPhaseCommit()
    {
        return TaskFlags.isTwoPhaseCommit(this.flags);
    }
    
    
    public void setTwoPhaseCommit(boolean twoPhaseCommit)
    {
        // Replaces flags with the value TaskFlags computes from the current flags and the new
        // option, so a later setFlags overrides it.
        this.flags=TaskFlags.setTwoPhaseCommit(this.flags,twoPhaseCommit);
    }
    
    
    public boolean isCheckpointable()
    {
        return TaskFlags.isCheckpointable(this.flags);
    }
    
    
    public void setCheckpointable(boolean checkpointable)
    {
        this.flags=TaskFlags.setCheckpointable(this.flags,checkpointable);
    }
    
    
    /**
     * Reads the user-persistent option; auto persistence is a separate option read by
     * isAutoPersistent.
     */
    public boolean isPersistent()
    {
        return TaskFlags.isUserPersistent(this.flags);
    }
    
    
    public void setPersistent(boolean persistent)
    {
        this.flags=TaskFlags.setUserPersistent(this.flags,persistent);
    }
    
    
    public boolean isAutoPersistent()
    {
        return TaskFlags.isAutoPersistent(this.flags);
    }
    
    
    public void setAutoPersistent(boolean autoPersistent)
    {
        this.flags=TaskFlags.setAutoPersistent(this.flags,autoPersistent);
    }
    
    
    public boolean isCanceled()
    {
        return TaskFlags.isCanceled(this.flags);
    }
    
    
    /**
     * Can only turn the canceled option on; in this class only setFlags with a new whole value can
     * turn it off.
     */
    public void setCanceled()
    {
        this.flags=TaskFlags.setCanceled(this.flags,true);
    }
        
    
    /**
     * Returns null when both proxy user and name are null; otherwise a new ProxyRegistryAccess
     * carrying both, one of which may still be null. Changing the returned object does not change
     * this task.
     */
    public ProxyRegistryAccess getMyProxyAccess()
    {
        ProxyRegistryAccess mpAccess=null;
        if(myProxyUser!=null || myProxyName!=null)
        {
            mpAccess=new ProxyRegistryAccess();
            mpAccess.setUser(myProxyUser);
            mpAccess.setName(myProxyName);
        }
        
        return(mpAccess);
    }
    
    
    /**
     * A null argument clears both proxy fields, so getMyProxyAccess then returns null.
     */
    public void setMyProxyAccess(ProxyRegistryAccess proxyAccess)
    {
        if(proxyAccess!=null)
        {
            this.myProxyUser=proxyAccess.getUser();
            this.myProxyName=proxyAccess.getName();
        }
        else
        {
            this.myProxyUser=null;
            this.myProxyName=null;
        }
    }
    
    
    public String getMyProxyUser()
    {
        return(this.myProxyUser);
    }
    
    
    public void setMyProxyUser(String myProxyUser)
    {
        this.myProxyUser=myProxyUser;
    }
    
    
    public String getMyProxyName()
    {
        return(this.myProxyName);
    }
    
    
    public void setMyProxyName(String myProxyName)
    {
        this.myProxyName=myProxyName;
    }
    
    
    public String getUserDn()
    {
        return this.userDn;
    }
    
    
    public void setUserDn(String dn)
    {
        this.userDn=dn;
    }
     
        
    public TaskStatus getTaskStatus()
    {
        return(TaskStatus.fromStatusCode(this.status));
    }
    
        
    public int getStatus()
    {
        return this.status;
    }
    
    
    public void setStatus(int status)
    {
        this.status=status;
    }
    
    
    /**
     * status must be non-null because its code is read at once.
     */
    public void setStatus(TaskStatus status)
    {
        this.status=status.statusCode();
    }
    
    
    public long getLastStatusChange()
    {
        return this.lastStatusChange;
    }
    
    
    public void setLastStatusChange(long lastStatusChange)
    {
        this.lastStatusChange=lastStatusChange;
    }
    
    
    public int getRequestStatus()
    {
        return this.requestStatus;
    }
    
    
    public TaskRequestStatus getTaskRequestStatus()
    {
        return(TaskRequestStatus.fromStatusCode(this.requestStatus));
    }
    
    
    public void setRequestStatus(int requestStatus)
    {
        this.requestStatus=requestStatus;
    }
    
    
    public void setTaskRequestStatus(TaskRequestStatus requestStatus)
    {
        this.requestStatus=requestStatus.statusCode();
    }
    
    
    public String getStatusDescription()
    {
        return this.statusDescription;
    }
    
    
    public void setStatusDescription(String statusDescription)
    {
        this.statusDescription=statusDescription;
    }
    
    
    public String getExtension()
    {
        return(this.extension);
    }
    
    
    public void setExtension(String extension)
    {
        this.extension=extension;
    }
    
    
    public int getConstraintsCount() 
    {
        return this.constraintsCount;
    }
    
    
    public void setConstraintsCount(int constraintsCount)
    {
        this.constraintsCount=constraintsCount;
    }
    
    
    public long getTriggerStates()
    {
        return triggerStates;
    }
    
    
    public void setTriggerStates(long triggerStates)
    {
        this.triggerStates=triggerStates;
    }
    
    
    public String getProject()
    {
        return this.project;
    }
    
    
    public void setProject(String project)
    {
        this.project=project;
    }
    
    
    public long getProxyValidTo()
    {
        return this.proxyValidTo;
    }
    
    
    public void setProxyValidTo(long proxyValidTo)
    {
        this.proxyValidTo=proxyValidTo;
    }
    
    
    public long getSubmissionTime()
    {
        return this.submissionTime;
    }
    
    
    public void setSubmissionTime(long submissionTime)
    {
        this.submissionTime=submissionTime;
    }
    
    public long getFinishTime()
    {
        return this.finishTime;
    }
    
    
    public void setFinishTime(long finishTime)
    {
        this.finishTime=finishTime;
    }
    
    public int getDbId()
    {
    	return(this.dbId);
    }
    
    
    public void setDbId(int dbId)
    {
    	this.dbId=dbId;
    }

    
    /**
     * Recomputed by ComplexId from this object on each call; setComplexId ignores its argument, so
     * the value cannot be set directly.
     */
    public String getComplexId()
    {
        return(ComplexId.getId(this));
    }
    
    
    /* identyfikator zlozony wynika z pozostalych pol, nic nie jest ustawiane */
    public void setComplexId(String complexId)
    {
    }

    
    /**
     * Returns the stored array itself, so writes into it change this task's expression.
     */
    public byte[] getWorkflowExpression()
    {
        return(workflowExpression);
    }
    
    
    /**
     * Deserializuje zapisane workflowExpression do obiektu.
     * Pole nie jest modyfikowane.
     * 
     * @return wyrazenie albo null, jesli nie ustawiono
     * @throws IOException
     * @throws ClassNotFoundException
     */
    public WorkflowTriggerExpression getWorkflowTriggerExpression() throws IOException, ClassNotFoundException
    {
        // Each call deserializes the stored bytes into a fresh object; failures surface as the
        // declared IOException or ClassNotFoundException.
        if(workflowExpression!=null)
            return(new WorkflowTriggerExpression(workflowExpression));
        
        return(null);
    }
    
    
    /**
     * Keeps the given array without copying, so later changes by the caller show in this task.
     */
    public void setWorkflowExpression(byte[] workflowExpression)
    {
        this.workflowExpression=workflowExpression;
    }
    
    
    public void setWorkflowTriggerExpression(WorkflowTriggerExpression expression) throws IOException
    {
        // Serializes at once, so changes made to expression after this call are not stored; null
        // clears the expression.
        if(expression!=null)
            this.workflowExpression=expression.serialize();
        else
            this.workflowExpression=null;
    }
    
    public String getDescription()
    {
    	return(description);
    }
    
    
    public void setDescription(String description)
    {
    	this.description=description;
    }
    
    
    public int getUserDescriptionType()
    {
    	return(userDescriptionType);
    }
    
    
    public void setUserDescriptionType(int userDescriptionType)
    {
    	this.userDescriptionType=userDescriptionType;
    }
    
    
    public String getNote()
    {
    	return(note);
    }

    
    public void setNote(String note)
    {
    	this.note=note;
    }
    
    public long getStartTime()
    {
    	return(this.startTime);
    }
    
    
    public void setStartTime(long startTime)
    {
    	this.startTime=startTime;
    }
    
    public long getScheduledStartTime()
    {
    	return scheduledStartTime;
    }
    
    
    public void setScheduledStartTime(long scheduledStartTime)
    {
    	this.scheduledStartTime=scheduledStartTime;
    }
    
    
    public long getScheduledFinishTime()
    {
    	return scheduledFinishTime;
    }
    
    
    public void setScheduledFinishTime(long scheduledFinishTime)
    {
    	this.scheduledFinishTime=scheduledFinishTime;
    }
    
    
    public int getCreatedWds()
    {
    	return this.createdWds;
    }
    
    
    public void setCreatedWds(int createdWds)
    {
    	this.createdWds=createdWds;
    }
    
    @Override
	public int compareTo(TaskInfo o)
	{
		// Compares the two complex identifiers as strings, each recomputed for this call; o must
		// be non-null.
		return(this.getComplexId().compareTo(o.getComplexId()));
	}
}
