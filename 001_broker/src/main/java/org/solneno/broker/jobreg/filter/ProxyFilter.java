/*
 * Builds a Castor OQL query for ProxyInfo objects in the proxy registry, matching by name and
 * owner, both escaped and joined with AND. The private appendConditionQuery writes them, and
 * BaseFilter then removes the WHERE when neither is set and adds any ORDER BY. Example: field NAME
 * with owner u alone gives SELECT proxy.name FROM org.solneno.broker.proxyreg.ProxyInfo proxy
 * WHERE proxy.owner="u".
 */
package org.solneno.broker.jobreg.filter;

public class ProxyFilter extends BaseFilter
{
    private static String OBJECT_NAME="proxy";
    
    /**
     * Each name is appended right after the alias proxy; OBJECT's empty name selects whole
     * objects.
     */
    public enum Field
    {
        NAME(".name"),
        OWNER(".owner"),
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
    
    
    private String owner;
    private String name;
    private Field field;
    
    
    
    /**
     * field must be non-null before getQuery reads its name.
     */
    public ProxyFilter(Field field)
    {
        this.field=field;
    }
    
    
    public void setName(String name)
    {
        this.name=name;
    }
    
    
    public void setOwner(String owner)
    {
        this.owner=owner;
    }
    
    
    /**
     * order must be non-null, since BaseFilter reads its name.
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
        query.append(" FROM org.solneno.broker.proxyreg.ProxyInfo ");
        query.append(OBJECT_NAME);
        query.append(" WHERE");
      
        appendConditionQuery(query);
        
        return(query.toString());
    }


    private int appendConditionQuery(StringBuffer query)
    {
        int conditions=0;
        
        if(this.name!=null)
        {
            query.append(" ");
            query.append(OBJECT_NAME);
            query.append(".name=");
            query.append("\"");
            query.append(escapeLiteral(this.name));
            query.append("\"");
            conditions++;
        }
        
        if(this.owner!=null)
        {
            // AND only when the name condition came first.
            if(conditions > 0)
            	query.append(" AND");
            
            query.append(" ");
            query.append(OBJECT_NAME);
            query.append(".owner=");
            query.append("\"");
            query.append(escapeLiteral(this.owner));
            query.append("\"");
            conditions++;
        }
        
        return(super.appendConditionQuery(query,OBJECT_NAME,conditions));
    }
    
}
