/*
 * Adds an optional purged test on createdWds, written after the subclass's own conditions and
 * before CommonFilter's.
 */
package org.solneno.broker.jobreg.filter;

import org.solneno.broker.shared.constants.ObjectStatus;

public abstract class PurgedFilter<S extends ObjectStatus> extends CommonFilter<S>
{
    boolean purged;
    /**
     * Tells an unset filter apart from setPurged(false); until set, no createdWds condition is
     * written.
     */
    boolean set=false;
    
    
    public void setPurged(boolean purged)
    {
    	this.purged=purged;
        this.set=true;
    }
    
    
    @Override
    protected int appendConditionQuery(StringBuffer query, String objectName, int conditions)
    {
        // purged true gives createdWds=0 and false gives createdWds>0, for example
        // job.createdWds>0.
        if(this.set==true)
        {
            if(conditions>0)
                query.append(" AND");
            
            query.append(" ");
            query.append(objectName);
            query.append(".createdWds");
            /* purged objects have no created wds */
            if(this.purged)
                query.append("=");
            else
                query.append(">");
            query.append("0");
            conditions++;
        }
        
        return(super.appendConditionQuery(query,objectName,conditions));
    }
}
