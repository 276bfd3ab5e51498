/*
 * Adds the conditions shared by registry objects that carry a status, owner DN, note, submission
 * time and last status change. Subclasses first write their own conditions and pass the count in;
 * appendConditionQuery then adds its own, each prefixed by AND when any came before, and hands the
 * total to BaseFilter, which drops an empty WHERE and adds ORDER BY. Unset criteria are skipped:
 * null strings, empty status lists and time bounds of 0.
 */
package org.solneno.broker.jobreg.filter;

import java.util.Collection;
import java.util.LinkedList;

import org.solneno.broker.shared.constants.ObjectStatus;

public abstract class CommonFilter<S extends ObjectStatus> extends BaseFilter
{
    private String user;
    /* how user is matched */
    private EqualType userMode;
    /* submission time before */
    private long submittedBefore;
    /* submission time after */
    private long submittedAfter;
    /* last status change before */
    private long changedBefore;
    /* last status change after */
    private long changedAfter;
    private String note;
    /* how note is matched */
    private EqualType noteMode;
    /* status is one of these */
    private Collection<S> statuses;

    
    
    /**
     * Copies the given statuses into this filter's own list, replacing earlier ones; null or empty
     * clears the list, so no status condition is written.
     */
    public void setStatuses(S[] statuses)
    {
    	if(statuses==null || statuses.length==0)
    	{
    		if(this.statuses!=null)
    			this.statuses.clear();
    		
    		return;
    	}
    	
    	if(this.statuses==null)
    		this.statuses = new LinkedList<S>();

    	this.statuses.clear();
    	for(S status: statuses)
    	{
    		this.statuses.add(status);
    	}
    }

    
    /**
     * Works like the array form: elements are copied, so later changes to the caller's collection
     * do not affect the filter.
     */
    public void setStatuses(Collection<S> statuses)
    {
    	if(statuses==null || statuses.size()==0)
    	{
    		if(this.statuses!=null)
    			this.statuses.clear();
    		
    		return;
    	}
    	
    	if(this.statuses==null)
    		this.statuses = new LinkedList<S>();

    	this.statuses.clear();
    	this.statuses.addAll(statuses);
    }

    
    /**
     * mode must be non-null whenever user is, because the query compares it before writing the
     * condition.
     */
    public void setUser(String user, EqualType mode)
    {
        this.user=user;
        this.userMode=mode;
    }
    
    
    public void setNote(String note, EqualType mode)
    {
        this.note=note;
        this.noteMode=mode;
    }
    
    
    /**
     * Bounds are strict and 0 disables a side; for example setSubmissionTime(100, 200) on alias
     * job writes job.submissionTime<200 AND job.submissionTime>100.
     */
    public void setSubmissionTime(long after, long before)
    {
        this.submittedAfter=after;
        this.submittedBefore=before;
    }
    

    public void setChangeTime(long after, long before)
    {
        this.changedAfter=after;
        this.changedBefore=before;
    }
    
    
    @Override
    protected int appendConditionQuery(StringBuffer query, String objectName, int conditions)
    {
        // Statuses are grouped in parentheses so their ORs do not bind with the surrounding ANDs;
        // for two statuses with codes 1 and 3 on alias job this writes (job.status=1 OR
        // job.status=3).
        if(this.statuses!=null && this.statuses.size()>0)
        {
            if(conditions > 0)
                query.append(" AND");
            
            boolean first=true;
            query.append(" (");
            for(S status: this.statuses)
            {
                if(!first)
                    query.append(" OR ");
                
                query.append(objectName);
                query.append(".status=");
                query.append(status.statusCode());
                
                first=false;
            }
            query.append(")");
            
            conditions++;
        }
        
        if(this.user!=null)
        {
            if(conditions > 0)
                query.append(" AND");
            
            query.append(" ");
            query.append(objectName);
            query.append(".userDn");
            // FULL compares with =, PARTIAL uses LIKE and wraps the escaped value in %, so user
            // abc in PARTIAL mode gives job.userDn LIKE "%abc%".
            if(this.userMode.equals(EqualType.FULL))
                query.append("=");
            else
                query.append(" LIKE ");
         
            if(this.userMode.equals(EqualType.PARTIAL))
                query.append("\"%");
            else
                query.append("\"");
            
            query.append(escapeLiteral(this.user));
            
            if(this.userMode.equals(EqualType.PARTIAL))
                query.append("%\"");
            else
                query.append("\"");
            
            conditions++;
        }
        
        // Matched the same way as the user condition, using noteMode.
        if(this.note!=null)
        {
            if(conditions > 0)
                query.append(" AND");
            
            query.append(" ");
            query.append(objectName);
            query.append(".note");
            
            if(this.noteMode.equals(EqualType.FULL))
                query.append("=");
            else
                query.append(" LIKE ");
         
            if(this.noteMode.equals(EqualType.PARTIAL))
                query.append("\"%");
            else
                query.append("\"");
            
            query.append(escapeLiteral(this.note));
            
            if(this.noteMode.equals(EqualType.PARTIAL))
                query.append("%\"");
            else
                query.append("\"");
            
            conditions++;
        }
        
        // Zero means unset, so a bound of exactly 0 cannot be expressed.
        if(this.submittedBefore!=0)
        {
            if(conditions>0)
                query.append(" AND");
            query.append(" ");
            query.append(objectName);
            query.append(".submissionTime<");
            query.append(this.submittedBefore);
            conditions++;
        }
        
        if(this.submittedAfter!=0)
        {
            if(conditions>0)
                query.append(" AND");
            query.append(" ");
            query.append(objectName);
            query.append(".submissionTime>");
            query.append(this.submittedAfter);
            conditions++;
        }
        
        if(this.changedBefore!=0)
        {
            if(conditions>0)
                query.append(" AND");
            query.append(" ");
            query.append(objectName);
            query.append(".lastStatusChange<");
            query.append(this.changedBefore);
            conditions++;
        }
        
        if(this.changedAfter!=0)
        {
            if(conditions>0)
                query.append(" AND");
            query.append(" ");
            query.append(objectName);
            query.append(".lastStatusChange>");
            query.append(this.changedAfter);
            conditions++;
        }
        
        // BaseFilter only checks whether the running count is zero to decide on removing WHERE.
        return(super.appendConditionQuery(query,objectName,conditions));
    }
}
