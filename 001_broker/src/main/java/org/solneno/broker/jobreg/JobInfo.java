package org.solneno.broker.jobreg;

import java.util.Date;

import org.apache.log4j.Logger;
import org.solneno.broker.shared.constants.JobFlags;
import org.solneno.broker.shared.constants.JobRequestStatus;
import org.solneno.broker.shared.constants.JobStatus;
import org.solneno.broker.types.ProxyRegistryAccess;

/**
 * Class JobInfo holds job information in JobRepository.<br>
 * A readable summary of the job can be obtained through {@link #toString()} method.<br>
 * 
 * Class implements getters and setters for each job attributes, and as well as some methods converting status codes to status objects.<br>
 * Class implements {@link Comparable} interface.<br>
 */
public class JobInfo extends Notifications implements Comparable<JobInfo>
{
    
    /**
     * Used only by toString, to log a failure while building the summary.
     */
    private static Logger logger = Logger.getLogger(JobInfo.class.getName());

    /**
     * Job identifier fields.
     */
    private String jobId;
    
    /**
     * Proejct name.
     */
    private String project;
    
    /**
     * user description type.
     */
    private int userDescriptionType;
    
    /**
     * xml JSDL file with job description.
     */
    private String description;
    
    /**
     * simple text job description, supplied by user.
     */
    private String userDescription;
    
    /**
     * simple text note about job, supplied by user.
     */
    private String note;
    
    /**
     * client DN who submited this job
     */
    private String userDn;
    
    /**
     * MyProxy access information fields.
     */
    private String myProxyUser,myProxyPass,myProxyName;
    
    /**
     * the time to which the certificate associated with that job is valid.
     */
    private long proxyValidTo;
    
    /**
     * Times of submission and (tentative) finish.
     */
    private long submissionTime, finishTime;
    
    /**
     * Last state of job.
     */
    private int status;
    
    /**
     * time of last state change.
     */
    private long lastStatusChange;
    
    /**
     * Job request fields.
     */
    private int requestStatus;
    private String stateDescription;
    private int activeTasksCounter;
    
    /**
     * Bitmask with job property flags.
     */
    private int flags;
    
    /**
     * how many working directories for subjobs was actually createed
     */
    private int createdWds;
    
    /**
     * this is a field for Castor persistence objects. 
     * Manually we will never used it, only before storing new object to remain empty,
     * after loading data will be available.
     */
    private int dbId;

    /**
     * Obvious setter.
     * @param jobId
     */
    public void setJobId(String jobId)
    {
        // jobId is the key used by compareTo, so changing it while the object sits in a sorted
        // collection breaks that collection's ordering.
        this.jobId = jobId;
    }

    /**
     * Obvious getter.
     * @return jobId attribute.
     */
    public String getJobId()
    {
        return jobId;
    }

    /**
     * Obvious setter.
     * @param project
     */
    public void setProject(String project)
    {
        this.project = project;
    }

    public String getProject()
    {
        return project;
    }
    
    //obvious setters and getters
    public int getUserDescriptionType()
    {
        return userDescriptionType;
    }

    public void setUserDescriptionType(int descriptionType)
    {
        this.userDescriptionType = descriptionType;
    }
    
    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getUserDescription()
    {
        return userDescription;
    }

    public void setUserDescription(String userDescription)
    {
        this.userDescription = userDescription;
    }

    public String getNote() { return note; }
    
    public void setNote(String note)
    {
        this.note = note;
    }

    public ProxyRegistryAccess getMyProxyAccess()
    {
        ProxyRegistryAccess mpAccess = null;
        // Returns null only when both user and name are unset. If just one is set, an object is
        // still built with the other left null. The password field is not copied.
        if (myProxyUser != null || myProxyName != null)
        {
            mpAccess = new ProxyRegistryAccess();
            mpAccess.setUser(myProxyUser);
            mpAccess.setName(myProxyName);
        }
        return mpAccess;
    }

    public void setMyProxyAccess(ProxyRegistryAccess proxyAccess)
    {
        // A null argument clears both user and name. myProxyPass is left as it was in either case.
        if (proxyAccess != null)
        {
            this.myProxyUser = proxyAccess.getUser();
            this.myProxyName = proxyAccess.getName();
        }
        else
            this.myProxyUser=this.myProxyName=null;
    }

    public String getMyProxyUser()
    {
        return myProxyUser;
    }

    public void setMyProxyUser(String myProxyUser)
    {
        this.myProxyUser = myProxyUser;
    }

    public String getMyProxyName()
    {
        return myProxyName;
    }

    public void setMyProxyName(String myProxyName)
    {
        this.myProxyName = myProxyName;
    }

    public long getProxyValidTo()
    {
        return proxyValidTo;
    }
    
    public void setProxyValidTo(long proxyValidTo)
    {
        this.proxyValidTo = proxyValidTo;
    }
    
    public String getUserDn()
    {
        return userDn;
    }

    public void setUserDn(String userDn)
    {
        this.userDn = userDn;
    }

    public long getSubmissionTime()
    {
        return submissionTime;
    }

    public void setSubmissionTime(long submissionTime)
    {
        this.submissionTime = submissionTime;
    }

    public long getFinishTime()
    {
        return finishTime;
    }

    public void setFinishTime(long finishTime)
    {
        this.finishTime = finishTime;
    }
    
    public JobStatus getJobStatus()
    {
        // Both getStatus and getJobStatus read the one int field. This one maps the code through
        // JobStatus.fromStatusCode, while getStatus returns the raw code.
        return JobStatus.fromStatusCode(status);
    }

    public int getStatus()
    {
        return this.status;
    }
    
    public void setJobStatus(JobStatus status)
    {
        // status must not be null, or calling statusCode() throws NullPointerException.
        this.status = status.statusCode();
    }

    public void setStatus(int status)
    {
        this.status = status;
    }
    
    public long getLastStatusChange()
    {
        return this.lastStatusChange;
    }

    public void setLastStatusChange(long lastStatusChange)
    {
        this.lastStatusChange = lastStatusChange;
    }
    
    public int getRequestStatus()
    {
        return requestStatus;
    }
    
    public JobRequestStatus getJobRequestStatus()
    {
        // Same int field as getRequestStatus, mapped through JobRequestStatus.fromStatusCode.
        return JobRequestStatus.fromStatusCode(requestStatus);
    }

    public void setRequestStatus(int requestStatus)
    {
        this.requestStatus = requestStatus;
    }
    
    public void setJobRequestStatus(JobRequestStatus requestStatus)
    {
        // requestStatus must not be null, or calling statusCode() throws NullPointerException.
        this.requestStatus = requestStatus.statusCode();
    }
    
    public String getStateDescription()
    {
        return stateDescription;
    }

    public void setStateDescription(String stateDescription)
    {
        this.stateDescription = stateDescription;
    }

    public int getActiveTasksCounter()
    {
        return activeTasksCounter;
    }

    public void setActiveTasksCounter(int activeTaskCounter)
    {
        this.activeTasksCounter = activeTaskCounter;
    }

    public boolean isTwoPhaseCommit()
    {
        // Each boolean property is one bit of flags. The JobFlags helpers read or change that bit
        // only, so the other properties keep their values.
        return JobFlags.isTwoPhaseCommit(flags);
    }

    public void setTwoPhaseCommit(boolean twoPhaseCommit)
    {
        flags = JobFlags.setTwoPhaseCommit(flags, twoPhaseCommit);
    }

    public boolean isAutoPersistent()
    {
        return JobFlags.isAutoPersistent(flags);
    }

    public void setAutoPersistent(boolean autoPersistent)
    {
        flags = JobFlags.setAutoPersistent(flags, autoPersistent);
    }

    public boolean isCanceled()
    {
        return JobFlags.isCanceled(flags);
    }

    public void setCanceled()
    {
        // Only sets the canceled bit. Nothing here clears it except overwriting the whole mask
        // with setFlags.
        flags = JobFlags.setCanceled(flags, true);
    }

    public int getFlags()
    {
        return flags;
    }

    public void setFlags(int flags)
    {
        // Replaces the whole mask at once, including the twoPhaseCommit, autoPersistent and
        // canceled bits.
        this.flags = flags;
    }

    public int getCreatedWds()
    {
        return createdWds;
    }

    public void setCreatedWds(int createdWds)
    {
        this.createdWds = createdWds;
    }

    public int getDbId()
    {
        return dbId;
    }

    public void setDbId(int dbId)
    {
        this.dbId = dbId;
    }
    
    /**
     * 
     * @return some message describing info about job.
     */
    @Override
    public String toString()
    {
        // Starts as the empty string, so a failure while building the summary returns "" rather
        // than null.
        String jobInfo ="";
        
        try
        {
            // Times go through new Date(ms), so a time that was never set (0) prints as the epoch,
            // not as blank.
            jobInfo 	= "JobID................"+this.jobId+
            "\nProject.............."+this.project+
            "\nUserDN..............."+this.userDn+
            "\nMyProxyUser.........."+this.myProxyUser+
            "\nMyProxyName.........."+this.myProxyName+
            "\nMyProxyPasswd........"+this.myProxyPass+
            "\nStatus..............."+JobStatus.fromStatusCode(status)+
            "\n"+"StatusDesc...........".substring(0, "StatusDesc...........".length())+getJobStatus()+
            "\nRequestStatus........"+requestStatus+
            "\nSubmissionTime......."+new Date(submissionTime)+
            "\nFinishTime..........."+new Date(finishTime)+
            "\nStateDescription....."+stateDescription+
            "\nactiveTasksCounter..."+this.activeTasksCounter+
            "\ntwoPhaseCommit......."+isTwoPhaseCommit()+
            "\nautoPersistent......."+isAutoPersistent()+
            "\nDescriptionType......"+userDescriptionType+
            "\nDescription.........."+description+"\n";
        }
        catch (Exception ex)
        {
            // The exception is logged and swallowed. The caller still gets a string, which is ""
            // in this case.
            logger.fatal(ex,ex);
        }

        return jobInfo;
    }

    private String getArrayString(Object[] array)
    {
        // Returns null, not "", for a null or empty array. Elements must be non-null. Each element
        // adds "\n<class>[i]=\n<toString>", e.g. "\njava.lang.String[0]=\nabc".
        String strArray = null;
        for(int iLoop=0; array != null && iLoop < array.length; iLoop++)
        {
            if(strArray == null)
                strArray = "";
            strArray += "\n" + array[iLoop].getClass().getName() + "[" + iLoop + "]=\n" + array[iLoop].toString();
        }
        return strArray;
    }

    @Override
    public int compareTo(JobInfo o)
    {
        // Orders by jobId only, so two jobs with the same id compare as 0 and a sorted set keeps
        // just one of them. Both ids must be non-null.
        return getJobId().compareTo(o.getJobId());
    }
}
