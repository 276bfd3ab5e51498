/*
 * Builds a Castor OQL query for JobInfo objects, selecting the chosen field. The private
 * appendConditionQuery writes the job id and project conditions, then PurgedFilter, CommonFilter
 * and BaseFilter in turn add the purged test, status, owner, note and time conditions, remove an
 * empty WHERE and append ORDER BY. Example: id j1 and project p alone with field OBJECT give
 * SELECT job FROM org.solneno.broker.jobreg.JobInfo job WHERE job.jobId="j1" AND job.project="p".
 */
package org.solneno.broker.jobreg.filter;

import org.solneno.broker.shared.constants.JobStatus;

public class JobFilter extends PurgedFilter<JobStatus>
{
    private static String OBJECT_NAME="job";
    
    public enum Field
    {
        IDENTIFIER(".jobId"),
        OBJECT(""),
        STATUS(".status"),
        USER_DESCRIPTION(".userDescription"),
        OWNER(".userDn")
        ;
        
        private String fieldName;
        
        private Field(String name)
        {
            this.fieldName=name;
        }
        
        
        public String getFieldName()
        {
            return this.fieldName;
        }
    }
    
    
    private String id;
    private String project;
    private Field field;
    
    
    /**
     * Leaves field null, so setField must be called before getQuery.
     */
    public JobFilter()
    {
    }
    
    
    public JobFilter(Field field)
    {
        this.field=field;
    }
    
    
    /**
     * Selects by job id only; modifable false keeps the ReadOnly access mode.
     */
    public static JobFilter createIdFilter(Field field, String id, boolean modifable)
    {
    	JobFilter filter=new JobFilter(field);
    	filter.setId(id);
    	filter.setReadOnly(modifable==false);
    	return(filter);
    }

    
    public void setId(String id)
    {
        this.id=id;
    }
    

    public void setProject(String project)
    {
        this.project=project;
    }
    

    public void setField(Field field)
    {
        this.field=field;
    }

 
    /**
     * order must be non-null, as BaseFilter reads its name while writing ORDER BY.
     */
    public void setOrder(Field field, SortOrder order)
    {
        super.setSortField(field.getFieldName(),order);
    }

    
    @Override
    public String getQuery()
    {
        StringBuffer query=new StringBuffer();
        query.append("SELECT ");
        query.append(OBJECT_NAME);
        query.append(this.field.getFieldName());
        query.append(" FROM org.solneno.broker.jobreg.JobInfo ");
        query.append(OBJECT_NAME);
        query.append(" WHERE");
      
        appendConditionQuery(query);
        
        return(query.toString());
    }
    

    private int appendConditionQuery(StringBuffer query)
    {
        int conditions=0;
        
        if(this.id!=null)
        {
            query.append(" ");
            query.append(OBJECT_NAME);
            query.append(".jobId=");
            query.append("\"");
            query.append(escapeLiteral(this.id));
            query.append("\"");
            conditions++;
        }
        
        if(this.project!=null)
        {
            // AND is written only when the job id condition precedes this one.
            if(conditions>0)
                query.append(" AND");
            
            query.append(" ");
            query.append(OBJECT_NAME);
            query.append(".project=");
            query.append("\"");
            query.append(escapeLiteral(this.project));
            query.append("\"");
            conditions++;
        }
        
        return(super.appendConditionQuery(query,OBJECT_NAME,conditions));
    }


}
