/*
 * Builds a Castor OQL query for Allocation objects filtered by allocation id and reservation id.
 * getQuery writes the SELECT and WHERE head, the private appendConditionQuery adds the set
 * conditions joined with AND, and BaseFilter's version then removes an empty WHERE and appends any
 * ORDER BY. Example: allocation id a1 alone with field IDENTIFIER gives SELECT
 * allocation.allocationId FROM org.solneno.broker.jobreg.Allocation allocation WHERE
 * allocation.allocationId="a1".
 */
package org.solneno.broker.jobreg.filter;

public class AllocationFilter extends BaseFilter
{
    private static String OBJECT_NAME="allocation";
    
    /**
     * Each value's name is appended right after the alias allocation, so OBJECT, with its empty
     * name, selects whole Allocation objects.
     */
    public enum Field
    {
        IDENTIFIER(".allocationId"),
        OBJECT("")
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
    
    
    private String allocationId;
    private String reservationId;
    private Field field;
    
    
    
    /**
     * field must be non-null before getQuery, which reads its name.
     */
    public AllocationFilter(AllocationFilter.Field field)
    {
        this.field=field;
    }
    
    
    public void setAllocationId(String allocationId)
    {
        this.allocationId=allocationId;
    }
    
    
    public void setReservationId(String reservationId)
    {
        this.reservationId=reservationId;
    }
    
    
    /**
     * order must be non-null, since BaseFilter reads its name while writing ORDER BY.
     */
    public void setOrder(AllocationFilter.Field field, SortOrder order)
    {
        super.setSortField(field.getFieldName(),order);
    }


    /**
     * modifable true clears the read-only flag, giving Shared access instead of ReadOnly.
     */
    public static AllocationFilter createIdFilter(AllocationFilter.Field field, String allocationId, boolean modifable)
    {
    	AllocationFilter filter=new AllocationFilter(field);
    	filter.setAllocationId(allocationId);
    	filter.setReadOnly(modifable==false);
    	return(filter);
    }
    
    
    @Override
    public String getQuery()
    {
        StringBuffer query=new StringBuffer();
        query.append("SELECT ");
        query.append(OBJECT_NAME);
        query.append(this.field.getFieldName());
        query.append(" FROM org.solneno.broker.jobreg.Allocation ");
        query.append(OBJECT_NAME);
        query.append(" WHERE");
      
        appendConditionQuery(query);
        
        return(query.toString());
    }


    private int appendConditionQuery(StringBuffer query)
    {
        int conditions=0;
        
        if(this.allocationId!=null)
        {
            query.append(" ");
            query.append(OBJECT_NAME);
            query.append(".allocationId=");
            query.append("\"");
            query.append(escapeLiteral(this.allocationId));
            query.append("\"");
            conditions++;
        }
        
        if(this.reservationId!=null)
        {
            // AND is needed only when the allocation id condition was already written.
            if(conditions > 0)
                query.append(" AND");
            
            query.append(" ");
            query.append(OBJECT_NAME);
            query.append(".reservationId=");
            query.append("\"");
            query.append(escapeLiteral(this.reservationId));
            query.append("\"");
            conditions++;
        }
        
        return(super.appendConditionQuery(query,OBJECT_NAME,conditions));
    }
    
}
