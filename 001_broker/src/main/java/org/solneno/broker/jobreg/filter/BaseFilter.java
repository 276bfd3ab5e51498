/*
 * Holds the options shared by query filters: whether only objects in the active DB are wanted,
 * whether results are read-only, and an optional sort field and order. The Castor access mode is
 * derived from the read-only flag. Subclasses build query text ending in " WHERE" plus their
 * conditions, then call appendConditionQuery to drop an empty WHERE and add ORDER BY. setSortField
 * must be called before that for sorting to apply.
 */
package org.solneno.broker.jobreg.filter;

import org.exolab.castor.mapping.AccessMode;

public abstract class BaseFilter <Field> implements Filter
{
    /** order of result */
    public enum SortOrder
    {
        ASC("ASC"),
        DESC("DESC")
        ;
        
        private String sortName;
        
        private SortOrder(String sortName)
        {
            this.sortName=sortName;
        }
        
        
        public String sortName()
        {
            return this.sortName;
        }
    }
    
    private boolean activeDbOnly=false;
    private boolean readOnly=true;
    private String sortField;
    private SortOrder sortOrder;
    
    
    public BaseFilter()
    {
        this.activeDbOnly=false;
        this.readOnly=true;
    }
    
    
    public BaseFilter(boolean activeDbOnly, boolean readOnly)
    {
        this.activeDbOnly=activeDbOnly;
        this.readOnly=readOnly;
    }
    
    /* only objects which are in active DB */
    @Override
    public boolean isActiveDbOnly()
    {
        return(this.activeDbOnly);
    }
    
    
    public void setActiveDbOnly(boolean activeDbOnly)
    {
        this.activeDbOnly=activeDbOnly;
    }
    
    
    public boolean isReadOnly()
    {
        return(this.readOnly);
    }
    
    
    public void setReadOnly(boolean readOnly)
    {
        this.readOnly=readOnly;
    }
    

    @Override
    public AccessMode getAccessMode()
    {
        // Both constructors and the setter feed this flag, so a default-constructed filter yields
        // ReadOnly.
        if(this.readOnly)
            return(AccessMode.ReadOnly);
        else
            return(AccessMode.Shared);
    }
    
    
    protected void setSortField(String sortField, SortOrder order)
    {
        // When sortField is non-null, order must be non-null too, because appendConditionQuery
        // calls sortName() on it.
        this.sortField=sortField;
        this.sortOrder=order;
    }


    /**
     * Drops the trailing WHERE when no condition was written, and appends the ORDER BY clause,
     * if a sort field is set.
     * 
     * @param query
     * @param objectName
     * @param conditions
     * @return number of conditions
     */
    protected int appendConditionQuery(StringBuffer query, String objectName, int conditions)
    {
        // With zero conditions, "SELECT o FROM Job o WHERE" becomes "SELECT o FROM Job o"; with
        // any conditions the text is left as is.
        if(conditions==0 && query.toString().endsWith(" WHERE"))
            query.setLength(query.length()-" WHERE".length());
        if(this.sortField!=null)
        {
            query.append(" ORDER BY ");
            // The object name and field are joined with nothing between them, so a caller passing
            // "o." and field "name" gets "o.name".
            query.append(objectName);
            query.append(this.sortField);
            query.append(" ");
            query.append(this.sortOrder.sortName());
        }
        
        return(conditions);
    }

    protected static String escapeLiteral(String value)
    {
        if (value == null) return null;
        // Backslashes are doubled first so those added before quotes are not doubled again, e.g.
        // a"b becomes a\"b.
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }
}
