package org.solneno.broker.schemas.resreqs;

/**
 * Class Task.
 * 
 */
public class Task implements java.io.Serializable
{
    /**
     * Object fields like this one have no presence flag, so a null reference is their only unset
     * state. Only the int priority needs the separate _has_priority flag, because 0 is both its
     * default and a legal priority.
     */
    private java.lang.String _jobId;

    /**
     * corresponds to task name which is unique within job (empty means that broker has to assign its own name
     * automatically)
     */
    private java.lang.String _id;

    /**
     * date in ISO 8601 format represents time on broker server
     */
    private java.util.Date _submissionTime;

    /**
     * subject DN
     */
    private java.lang.String _userDN;

    private java.lang.String _extension;

    /**
     * task priority from 0-9
     */
    private int _priority = 0;

    /**
     * keeps track of state for field: _priority
     */
    private boolean _has_priority;

    /**
     * domain name
     */
    private java.lang.String _domain;

    /**
     * task description
     */
    private java.lang.String _description;

    /**
     * Proxy certificate information (if job has DynamicTaskDefinition -> can be used only for child tasks)
     */
    private org.solneno.broker.schemas.resreqs.ProxyInfoType _proxyInfo;

    /**
     * candidate hosts or domains
     */
    private org.solneno.broker.schemas.resreqs.HostCandidatesType _candidateHosts;

    /**
     * execution and files requirements
     */
    private org.solneno.broker.schemas.resreqs.Requirements _requirements;

    /**
     * task execution elements
     */
    private org.solneno.broker.schemas.resreqs.ExecutionType _execution;

    /**
     * task execution times and predicted duration
     */
    private org.solneno.broker.schemas.resreqs.ExecutionTimeType _executionTime;

    /**
     * for capturing workflows
     */
    private org.solneno.broker.schemas.resreqs.Workflow _workflow;

    // ----------------/
    // - Constructors -/
    // ----------------/

    public Task()
    {
        super();
    }

    // -----------/
    // - Methods -/
    // -----------/

    public void deletePriority()
    {
        // Clears only the presence flag. _priority keeps its last value, so getPriority() still
        // returns it, and only hasPriority() tells a removed priority from a set one.
        this._has_priority = false;
    }

    /**
     * Returns the value of field 'candidateHosts'. The field 'candidateHosts' has the following description: candidate
     * hosts or domains
     * 
     * @return HostCandidatesType
     * @return the value of field 'CandidateHosts'.
     */
    public org.solneno.broker.schemas.resreqs.HostCandidatesType getCandidateHosts()
    {
        return this._candidateHosts;
    }

    /**
     * Returns the value of field 'description'. The field 'description' has the following description: task description
     * 
     * @return String
     * @return the value of field 'Description'.
     */
    public java.lang.String getDescription()
    {
        return this._description;
    }

    /**
     * Returns the value of field 'domain'. The field 'domain' has the following description: domain name
     * 
     * @return String
     * @return the value of field 'Domain'.
     */
    public java.lang.String getDomain()
    {
        return this._domain;
    }

    /**
     * Returns the value of field 'execution'. The field 'execution' has the following description: task execution
     * elements
     * 
     * @return ExecutionType
     * @return the value of field 'Execution'.
     */
    public org.solneno.broker.schemas.resreqs.ExecutionType getExecution()
    {
        return this._execution;
    }

    /**
     * Returns the value of field 'executionTime'. The field 'executionTime' has the following description: task
     * execution times and predicted duration
     * 
     * @return ExecutionTimeType
     * @return the value of field 'ExecutionTime'.
     */
    public org.solneno.broker.schemas.resreqs.ExecutionTimeType getExecutionTime()
    {
        return this._executionTime;
    }

    /**
     * Returns the value of field 'extension'.
     * 
     * @return String
     * @return the value of field 'Extension'.
     */
    public java.lang.String getExtension()
    {
        return this._extension;
    }

    /**
     * Returns the value of field 'id'. The field 'id' has the following description: corresponds to task name which is
     * unique within job (empty means that broker has to assign its own name automatically)
     * 
     * @return String
     * @return the value of field 'Id'.
     */
    public java.lang.String getId()
    {
        return this._id;
    }

    /**
     * Returns the value of field 'jobId'.
     * 
     * @return String
     * @return the value of field 'JobId'.
     */
    public java.lang.String getJobId()
    {
        return this._jobId;
    }

    /**
     * Returns the value of field 'priority'. The field 'priority' has the following description: task priority from 0-9
     * 
     * @return int
     * @return the value of field 'Priority'.
     */
    public int getPriority()
    {
        // Returns 0 when no priority was ever set, the same as after an explicit setPriority(0).
        // Use hasPriority() to tell the two apart.
        return this._priority;
    }

    /**
     * Returns the value of field 'proxyInfo'. The field 'proxyInfo' has the following description: Proxy certificate
     * information (if job has DynamicTaskDefinition -> can be used only for child tasks)
     * 
     * @return ProxyInfoType
     * @return the value of field 'ProxyInfo'.
     */
    public org.solneno.broker.schemas.resreqs.ProxyInfoType getProxyInfo()
    {
        return this._proxyInfo;
    }

    /**
     * Returns the value of field 'requirements'. The field 'requirements' has the following description: execution and
     * files requirements
     * 
     * @return Requirements
     * @return the value of field 'Requirements'.
     */
    public org.solneno.broker.schemas.resreqs.Requirements getRequirements()
    {
        return this._requirements;
    }

    /**
     * Returns the value of field 'submissionTime'. The field 'submissionTime' has the following description: date in ISO
     * 8601 format represents time on broker server
     * 
     * @return Date
     * @return the value of field 'SubmissionTime'.
     */
    public java.util.Date getSubmissionTime()
    {
        // Returns the stored Date object itself, not a copy, so a caller that mutates it changes
        // this task's submission time.
        return this._submissionTime;
    }

    /**
     * Returns the value of field 'userDN'. The field 'userDN' has the following description: subject DN
     * 
     * @return String
     * @return the value of field 'UserDN'.
     */
    public java.lang.String getUserDN()
    {
        return this._userDN;
    }

    /**
     * Returns the value of field 'workflow'. The field 'workflow' has the following description: for capturing
     * workflows
     * 
     * @return Workflow
     * @return the value of field 'Workflow'.
     */
    public org.solneno.broker.schemas.resreqs.Workflow getWorkflow()
    {
        return this._workflow;
    }

    /**
     * Method hasPriority.
     * 
     * @return boolean
     */
    public boolean hasPriority()
    {
        // True only between a setPriority call and the next deletePriority call.
        return this._has_priority;
    }

    /**
     * Method isValid.
     * 
     * @return true if this object is valid according to the schema
     */
    public boolean isValid()
    {
        // Only a ValidationException is turned into false. Any other exception raised during
        // validation still reaches the caller.
        try
        {
            this.validate();
        }
        catch (org.exolab.castor.xml.ValidationException vex)
        {
            return false;
        }
        return true;
    }

    /**
     * Method marshal.
     * 
     * @param out
     */
    public void marshal(final java.io.Writer out)
            throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        // Writes this task as XML through Castor's static Marshaller. Both MarshalException and
        // ValidationException are declared, so callers must handle a validation failure as well as
        // a write failure.
        org.exolab.castor.xml.Marshaller.marshal(this, out);
    }

    /**
     * Method marshal.
     * 
     * @param handler
     */
    public void marshal(final org.xml.sax.ContentHandler handler) throws java.io.IOException,
            org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        // Same as the Writer form, but emits SAX events to the handler, and IOException is
        // declared in addition.
        org.exolab.castor.xml.Marshaller.marshal(this, handler);
    }

    /**
     * Sets the value of field 'candidateHosts'. The field 'candidateHosts' has the following description: candidate
     * hosts or domains
     * 
     * @param candidateHosts the value of field 'candidateHosts'.
     */
    public void setCandidateHosts(final org.solneno.broker.schemas.resreqs.HostCandidatesType candidateHosts)
    {
        this._candidateHosts = candidateHosts;
    }

    /**
     * Sets the value of field 'description'. The field 'description' has the following description: task description
     * 
     * @param description the value of field 'description'.
     */
    public void setDescription(final java.lang.String description)
    {
        this._description = description;
    }

    /**
     * Sets the value of field 'domain'. The field 'domain' has the following description: domain name
     * 
     * @param domain the value of field 'domain'.
     */
    public void setDomain(final java.lang.String domain)
    {
        this._domain = domain;
    }

    /**
     * Sets the value of field 'execution'. The field 'execution' has the following description: task execution elements
     * 
     * @param execution the value of field 'execution'.
     */
    public void setExecution(final org.solneno.broker.schemas.resreqs.ExecutionType execution)
    {
        this._execution = execution;
    }

    /**
     * Sets the value of field 'executionTime'. The field 'executionTime' has the following description: task execution
     * times and predicted duration
     * 
     * @param executionTime the value of field 'executionTime'.
     */
    public void setExecutionTime(final org.solneno.broker.schemas.resreqs.ExecutionTimeType executionTime)
    {
        this._executionTime = executionTime;
    }

    /**
     * Sets the value of field 'extension'.
     * 
     * @param extension the value of field 'extension'.
     */
    public void setExtension(final java.lang.String extension)
    {
        this._extension = extension;
    }

    /**
     * Sets the value of field 'id'. The field 'id' has the following description: corresponds to task name which is
     * unique within job (empty means that broker has to assign its own name automatically)
     * 
     * @param id the value of field 'id'.
     */
    public void setId(final java.lang.String id)
    {
        // The field comment gives an empty id the meaning "broker assigns the name". This setter
        // stores whatever it is given without treating any value specially.
        this._id = id;
    }

    /**
     * Sets the value of field 'jobId'.
     * 
     * @param jobId the value of field 'jobId'.
     */
    public void setJobId(final java.lang.String jobId)
    {
        this._jobId = jobId;
    }

    /**
     * Sets the value of field 'priority'. The field 'priority' has the following description: task priority from 0-9
     * 
     * @param priority the value of field 'priority'.
     */
    public void setPriority(final int priority)
    {
        // Any int is stored as given. Nothing in this method holds it to the 0-9 range named in
        // the field comment.
        this._priority = priority;
        // Marks the priority as present, so a later getPriority() value counts as set even when it
        // is 0.
        this._has_priority = true;
    }

    /**
     * Sets the value of field 'proxyInfo'. The field 'proxyInfo' has the following description: Proxy certificate
     * information (if job has DynamicTaskDefinition -> can be used only for child tasks)
     * 
     * @param proxyInfo the value of field 'proxyInfo'.
     */
    public void setProxyInfo(final org.solneno.broker.schemas.resreqs.ProxyInfoType proxyInfo)
    {
        this._proxyInfo = proxyInfo;
    }

    /**
     * Sets the value of field 'requirements'. The field 'requirements' has the following description: execution and
     * files requirements
     * 
     * @param requirements the value of field 'requirements'.
     */
    public void setRequirements(final org.solneno.broker.schemas.resreqs.Requirements requirements)
    {
        this._requirements = requirements;
    }

    /**
     * Sets the value of field 'submissionTime'. The field 'submissionTime' has the following description: date in ISO
     * 8601 format represents time on broker server
     * 
     * @param submissionTime the value of field 'submissionTime'.
     */
    public void setSubmissionTime(final java.util.Date submissionTime)
    {
        // The Date is kept by reference, so later changes to the caller's object show up in this
        // task.
        this._submissionTime = submissionTime;
    }

    /**
     * Sets the value of field 'userDN'. The field 'userDN' has the following description: subject DN
     * 
     * @param userDN the value of field 'userDN'.
     */
    public void setUserDN(final java.lang.String userDN)
    {
        this._userDN = userDN;
    }

    /**
     * Sets the value of field 'workflow'. The field 'workflow' has the following description: for capturing workflows
     * 
     * @param workflow the value of field 'workflow'.
     */
    public void setWorkflow(final org.solneno.broker.schemas.resreqs.Workflow workflow)
    {
        this._workflow = workflow;
    }

    /**
     * Method unmarshalTask.
     * 
     * @param reader
     * @return Task
     */
    public static org.solneno.broker.schemas.resreqs.Task unmarshalTask(final java.io.Reader reader)
            throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        // Passing Task.class fixes the root type, which is why the cast to Task holds for a
        // successful result.
        return (org.solneno.broker.schemas.resreqs.Task) org.exolab.castor.xml.Unmarshaller.unmarshal(
                org.solneno.broker.schemas.resreqs.Task.class, reader);
    }

    /**
     * 
     * 
     * @throws org.exolab.castor.xml.ValidationException if this object is an invalid instance according to the schema
     */
    public void validate() throws org.exolab.castor.xml.ValidationException
    {
        // A new Validator is made on every call, so no validation state carries over between
        // calls.
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    }
}
