/*
 * Builds the text of a query over TaskCoallocation objects under the alias "coallocation". Each
 * criterion the caller has set adds one condition, and conditions are joined by AND. The criteria
 * are coallocation id, job ids, task id, process group, a set of local statuses and a
 * credential-expired flag. A criterion left null or empty adds nothing. After its own conditions,
 * the condition step hands the count to the inherited builder. Filtering by user is refused
 * outright.
 */
package org.solneno.broker.jobreg.filter;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import org.solneno.broker.shared.constants.CoallocationLocalStatus;
import org.solneno.broker.shared.constants.CoallocationStatus;

public class TaskCoallocationFilter extends PurgedFilter<CoallocationStatus>
{
    private static String OBJECT_NAME = "coallocation";
    
    public enum Field
    {
        IDENTIFIER(".coallocationId"),
        OBJECT("");
        
        private String fieldName;
        
        private Field(String name) {this.fieldName = name;}
        public String getFieldName() {return this.fieldName;}
    }

    private String coallocationId;
    private String taskId;
    private String processesGroupId;
    /**
     * Null until the first addJobId; each call appends, so duplicates and insertion order are kept
     * and written into the query as given.
     */
    private List<String> jobIds;
    private Field field;
    /**
     * Both null and an empty collection mean no local-status condition.
     */
    private Collection<CoallocationLocalStatus> localStatuses;
    /**
     * Boxed so that null can mean "do not filter on credential expiry", kept apart from an
     * explicit true or false.
     */
    private Boolean credExpired;
    
    public TaskCoallocationFilter(Field field)
    {
        this.field = field;
    }

    public void setCoallocationId(String value) {this.coallocationId = value;}
    public void setTaskId(String value) {this.taskId = value;}
    public void addJobId(String value) { 
        if (this.jobIds == null) { this.jobIds = new LinkedList<String>(); }
        this.jobIds.add(value); 
    }
    
    public void setProcessesGroupId(String value) {this.processesGroupId = value;}
    public void setCredentialExpired(boolean value) {this.credExpired = new Boolean(value);}
    
    /**
     * Any call throws IllegalArgumentException, whatever its arguments, so no user condition can
     * be set on this filter.
     */
    @Override
    public void setUser(String value, EqualType exactMatch)
    {
        throw new IllegalArgumentException("Not supported");
    }
    
    public void setField(Field value) {this.field = value;}
    
    /**
     * Each non-empty call replaces the earlier statuses instead of adding to them. A null or empty
     * array clears any existing ones and so removes the condition altogether.
     */
    public void setLocalStatuses(CoallocationLocalStatus[] statuses)
    {
        if ((statuses == null) || (statuses.length == 0))
        {
            if (this.localStatuses != null)
            {
                this.localStatuses.clear();
            }
            
            return;
        }
        
        if (this.localStatuses == null)
        {
            this.localStatuses = new LinkedList<CoallocationLocalStatus>();
        }

        this.localStatuses.clear();
        
        for (CoallocationLocalStatus status : statuses)
        {
            this.localStatuses.add(status);
        }
    }
    
    
    public void setOrder(Field field, SortOrder order)
    {
        setSortField(field.getFieldName(), order);
    }
    
    /**
     * The modifable flag is inverted into the read-only setting.
     */
    public static TaskCoallocationFilter createIdFilter(Field field, String coallocationId, boolean modifable)
    {
        TaskCoallocationFilter filter = new TaskCoallocationFilter(field);
        filter.setCoallocationId(coallocationId);
        filter.setReadOnly(!modifable);
        
        return filter;
    }

    @Override
    public String getQuery()
    {
        StringBuffer query = new StringBuffer();

        query.append("SELECT ");
        query.append(TaskCoallocationFilter.OBJECT_NAME);
        query.append(field.getFieldName());
        query.append(" FROM org.solneno.broker.jobreg.TaskCoallocation ");
        query.append(TaskCoallocationFilter.OBJECT_NAME);
        query.append(" WHERE");
        
        appendConditionQuery(query);
                
        return query.toString();
    }

    /**
     * Conditions are written in a fixed order: coallocation id, job ids, task id, process group,
     * local statuses, then credential flag. The conditions counter puts " AND" before every one
     * except the first written.
     */
    private int appendConditionQuery(StringBuffer query)
    {
        int conditions = 0;
        
        if (this.coallocationId != null)
        {
            query.append(" ");
            query.append(TaskCoallocationFilter.OBJECT_NAME);
            query.append(".coallocationId=");
            query.append("\"");
            query.append(escapeLiteral(this.coallocationId));
            query.append("\"");
            
            conditions++;
        }
        
        // One job id gives a plain equality, while two or more give a single IN LIST condition.
        // For example, ["a","b"] appends ` coallocation.jobId IN LIST("a","b")` and counts as one
        // condition.
        if ((this.jobIds != null) && (this.jobIds.size() > 0))
        {
        	if (this.jobIds.size() == 1)
        	{
        		if (conditions > 0) query.append(" AND");
        		query.append(" ");
        		query.append(TaskCoallocationFilter.OBJECT_NAME);
        		query.append(".jobId=");
        		query.append("\"");
        		query.append(escapeLiteral(this.jobIds.get(0)));
        		query.append("\"");

        		conditions++;
        	}
        	else
        	{
        		if (conditions > 0) query.append(" AND");
        		query.append(" ");
        		query.append(TaskCoallocationFilter.OBJECT_NAME);
        		query.append(".jobId IN LIST(");
        		// The first flag puts commas only between items, never before the first.
        		boolean first = true;
        		for (String jobId : this.jobIds)
        		{
        			if (!first)
        				query.append(",");
        			query.append("\"");
        			query.append(escapeLiteral(jobId));
        			query.append("\"");
        			first = false;
        		}
        		query.append(")");
        		conditions++;
        	}
        }
        
        if (this.taskId != null)
        {
            if (conditions > 0) query.append(" AND");
            query.append(" ");
            query.append(TaskCoallocationFilter.OBJECT_NAME);
            query.append(".taskId=");
            query.append("\"");
            query.append(escapeLiteral(this.taskId));
            query.append("\"");
            
            conditions++;
        }
        
        if (this.processesGroupId != null)
        {
            if (conditions > 0) query.append(" AND");
            query.append(" ");
            query.append(TaskCoallocationFilter.OBJECT_NAME);
            query.append(".processesGroupId=");
            query.append("\"");
            query.append(escapeLiteral(this.processesGroupId));
            query.append("\"");
            
            conditions++;
        }
        
        // The statuses are ORed inside one parenthesised group, so the surrounding AND applies to
        // the whole set. Each status code is written unquoted. Two statuses S1 and S2 give `
        // (coallocation.localStatus=<code of S1> OR coallocation.localStatus=<code of S2>)`.
        if ((this.localStatuses != null) && (this.localStatuses.size() > 0))
        {
            if (conditions > 0) query.append(" AND");

            boolean first = true;
            query.append(" (");
            for (CoallocationLocalStatus status : this.localStatuses)
            {
                if (!first) query.append(" OR ");
                
                query.append(TaskCoallocationFilter.OBJECT_NAME);
                query.append(".localStatus=");
                query.append(status.statusCode());
                
                first = false;
            }
            query.append(")");
            
            conditions++;
        }
        
        // The flag is written as the number 1 or 0, so true gives ` coallocation.credExpired=1`.
        if (this.credExpired != null)
        {
            if (conditions > 0) query.append(" AND");
            query.append(" ");
            query.append(TaskCoallocationFilter.OBJECT_NAME);
            query.append(".credExpired=");
            if (this.credExpired)
            	query.append("1");
            else
            	query.append("0");
            
            conditions++;
        }

        return super.appendConditionQuery(query, TaskCoallocationFilter.OBJECT_NAME, conditions);
    }
}
