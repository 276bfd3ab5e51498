/*
 * Builds the text of a query over TaskInfo objects under the alias "task". It selects the whole
 * object or one field and filters on job ids and a task id. Job ids build up through addJobId. The
 * job condition is written first, as an equality for one id or an IN LIST for several. The task-id
 * equality follows, and then the inherited builder receives the count. createIdFilter sets up a
 * lookup by job, task and read-only flag in one call.
 */
package org.solneno.broker.jobreg.filter;

import java.util.LinkedList;
import java.util.List;

import org.solneno.broker.shared.constants.TaskStatus;

public class TaskFilter extends PurgedFilter<TaskStatus>
{
    private static String OBJECT_NAME = "task";
    
    public enum Field
    {
        IDENTIFIER(".taskId"),
        COMPLEXID(".complexId"),
        OBJECT(""),
        STATUS(".status"),
        OWNER(".userDn");
        
        private String fieldName;
        
        private Field(String name) {this.fieldName = name;}
        public String getFieldName() {return this.fieldName;}
    }

    private String taskId;
    /**
     * Null until the first addJobId call; duplicates and insertion order are kept.
     */
    private List<String> jobIds;
    
    private Field field;
    
    public TaskFilter(Field field)
    {
       this.field = field; 
    }

    /**
     * Leaves field null, so setField must be called before getQuery, which dereferences it.
     */
    public TaskFilter()
    {

    }

    public void addJobId(String value) {
    	if (this.jobIds == null) { this.jobIds = new LinkedList<String>(); }
    	this.jobIds.add(value);
    }
    
    /**
     * Creates the list even when given null, so afterwards getJobIds returns an empty list, not
     * null. The elements are added to the filter's own list.
     */
    public void addJobId(List<String> value) {
    	if (this.jobIds == null) { this.jobIds = new LinkedList<String>(); }
    	if (value != null) { this.jobIds.addAll(value); }
    }

    /**
     * Returns null both when no list exists and when the list is empty; otherwise the earliest
     * added id.
     */
    public String getJobId() { return ((this.jobIds != null) && (this.jobIds.size() > 0)) ? this.jobIds.get(0) : null; }
    /**
     * Returns the filter's own list, so a caller that changes it also changes the job condition
     * written by getQuery.
     */
    public List<String> getJobIds() { return this.jobIds; }

    public void setTaskId(String value) {this.taskId = value;}
    public void setField(Field value) {this.field = value;}

    /**
     * The job id becomes the single entry of the job list, and modifable is inverted into the
     * read-only setting.
     */
    public static TaskFilter createIdFilter(Field field,
    		String jobId, String taskId, boolean modifable)
    {
        TaskFilter filter = new TaskFilter(field);
        filter.addJobId(jobId);
        filter.setTaskId(taskId);
        filter.setReadOnly(!modifable);

        return filter;
    }

    public void setOrder(Field field, SortOrder order)
    {
        setSortField(field.getFieldName(), order);
    }
    
    @Override
    public String getQuery()
    {
        StringBuffer query = new StringBuffer();

        query.append("SELECT ");
        query.append(OBJECT_NAME);
        query.append(field.getFieldName());
        query.append(" FROM org.solneno.broker.jobreg.TaskInfo ");
        query.append(OBJECT_NAME);
        query.append(" WHERE");
        
        appendConditionQuery(query);
                
        return query.toString();
    }
    
    /**
     * The job condition needs no AND prefix because it is always written first. Two ids "a" and
     * "b" give ` task.jobId IN LIST ("a","b")`, while a single id gives a plain equality.
     */
    private int appendConditionQuery(StringBuffer query)
    {
        int conditions = 0;
        
        if ((this.jobIds != null) && (this.jobIds.size() > 0))
        {
        	if (this.jobIds.size() == 1)
        	{
        		query.append(" ");
        		query.append(OBJECT_NAME);
        		query.append(".jobId=");
        		query.append("\"");
        		query.append(escapeLiteral(this.jobIds.get(0)));
        		query.append("\"");

        		conditions++;
        	}
        	else
        	{
        		query.append(" ");
        		query.append(OBJECT_NAME);
        		query.append(".jobId IN LIST (");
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

        // AND is added only if a job condition was written. For example, job "j1" and task "t1"
        // give ` task.jobId="j1" AND task.taskId="t1"`.
        if (taskId != null)
        {
            if (conditions > 0) query.append(" AND");
            query.append(" ");
            query.append(OBJECT_NAME);
            query.append(".taskId=");
            query.append("\"");
            query.append(escapeLiteral(taskId));
            query.append("\"");
            
            conditions++;
        }

        return super.appendConditionQuery(query, OBJECT_NAME, conditions);
    }
}
