package org.solneno.broker.jobreg;

/**
 * Persistent file reference of a job: a reference name declared in the job description and the
 * URL of the file it names, registered when a task's output is staged out.
 */
public class FileReference
{
    private String jobId;
    private String name;
    private String url;
    private int dbId;
    
    public String getJobId()
    {
        return jobId;
    }
    
    public void setJobId(String jobId)
    {
        this.jobId = jobId;
    }
    
    public String getName()
    {
        return name;
    }
    
    public void setName(String name)
    {
        this.name = name;
    }
    
    public String getUrl()
    {
        return url;
    }
    
    public void setUrl(String url)
    {
        this.url = url;
    }
    
    public int getDbId()
    {
        return dbId;
    }
    
    public void setDbId(int dbId)
    {
        this.dbId = dbId;
    }
}
