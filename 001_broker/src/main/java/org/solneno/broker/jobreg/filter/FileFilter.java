/*
 * Builds a Castor OQL query for CoallocationInOutFileDir objects, always selecting whole objects,
 * matched by coallocation id, database id, or both. The private appendConditionQuery writes these
 * conditions and BaseFilter then drops an empty WHERE and appends any ORDER BY. Example:
 * createIdFilter(5, false) gives SELECT file FROM
 * org.solneno.broker.jobreg.CoallocationInOutFileDir file WHERE file.dbId="5" with ReadOnly
 * access.
 */
package org.solneno.broker.jobreg.filter;

public class FileFilter extends BaseFilter
{
    private static String OBJECT_NAME="file";
    
    public enum Field
    {
        COALLOCATION(".coallocationId"),
        OBJECT("");
        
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
    
    private String coallocationId;
    /**
     * -1 marks the id as unset; any value of 0 or above, including 0, adds a dbId condition.
     */
    private int dbId=-1;
    private Field field;
    
    
    
    public static FileFilter createIdFilter(int dbId, boolean modifable)
    {
    	FileFilter filter=new FileFilter(dbId);
    	filter.setReadOnly(modifable==false);
    	return(filter);
    }
    
    
    /**
     * dbId stays -1 here, so only the coallocation condition can be written.
     */
    public FileFilter(String coallocationId)
    {
        this.coallocationId=coallocationId;
        this.field=Field.OBJECT;
    }
    
    
    public FileFilter(int dbId)
    {
        this.dbId=dbId;
        this.field=Field.OBJECT;
    }
    
    
    public void setCoallocationId(String coallocationId)
    {
        this.coallocationId=coallocationId;
    }


    /**
     * Field is used only for sorting here; both constructors fix the selected field to OBJECT.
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
        query.append(" FROM org.solneno.broker.jobreg.CoallocationInOutFileDir ");
        query.append(OBJECT_NAME);
        query.append(" WHERE");
      
        appendConditionQuery(query);
        
        return(query.toString());
    }


    private int appendConditionQuery(StringBuffer query)
    {
        int conditions=0;
        
        if(this.coallocationId!=null)
        {
            query.append(" ");
            query.append(OBJECT_NAME);
            query.append(".coallocationId=");
            query.append("\"");
            query.append(this.coallocationId);
            query.append("\"");
            conditions++;
        }
        
        if(this.dbId>=0)
        {
            if(conditions>0)
                query.append(" AND");
            
            query.append(" ");
            query.append(OBJECT_NAME);
            query.append(".dbId=");
            // The numeric id is written inside quotes, like the string conditions.
            query.append("\"");
            query.append(this.dbId);
            query.append("\"");
            conditions++;
        }
        
        return(super.appendConditionQuery(query,OBJECT_NAME,conditions));
    }
}
