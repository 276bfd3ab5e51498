/*
 * Builds the text of a query that selects FileReference objects, or one of their fields, matching
 * the name, job id and URL set on the filter. getQuery writes the SELECT and FROM clauses under
 * the alias "reference". appendConditionQuery then adds one quoted, escaped equality for each
 * property that is not null, joining them with AND. It passes the running count of conditions to
 * the inherited condition builder. The setters may be called in any order before getQuery.
 */
package org.solneno.broker.jobreg.filter;

public class ReferenceFilter extends BaseFilter
{
    /**
     * Each constant holds the suffix written after the alias in the select clause: NAME yields
     * "reference.name", while OBJECT's empty suffix selects the whole object.
     */
    public enum Field
    {
        NAME(".name"),
        URL(".url"),
        JOBID(".jobId"),
        OBJECT("");
        
        private String fieldName;
        
        private Field(String name) {this.fieldName = name;}
        public String getFieldName() {return this.fieldName;}
    }
    
    private static String OBJECT_NAME = "reference";
    
    private String jobId;
    private String name;
    private String url;
    private Field field;

    
    public ReferenceFilter(Field field)
    {
        this.field = field;
    }
    
    public void setName(String value) {this.name = value;}
    public void setUrl(String value) {this.url = value;}
    public void setJobId(String jobId) {this.jobId = jobId;}

    
    /**
     * The sort key is the same dotted suffix used in the select clause, so sorting by URL passes
     * ".url".
     */
    public void setOrder(Field field, SortOrder order)
    {
        setSortField(field.getFieldName(), order);
    }
    
    @Override
    public String getQuery()
    {
        StringBuffer query = new StringBuffer();

        query.append("SELECT ");
        query.append(ReferenceFilter.OBJECT_NAME);
        query.append(field.getFieldName());
        query.append(" FROM org.solneno.broker.jobreg.FileReference ");
        query.append(ReferenceFilter.OBJECT_NAME);
        query.append(" WHERE");
        
        appendConditionQuery(query);
                
        return query.toString();
    }

    /**
     * The name test needs no AND prefix because it is always the first condition written. For
     * example, name "a" and url "b" give ` reference.name="a" AND reference.url="b"` and a count
     * of 2. getQuery ignores the returned count.
     */
    private int appendConditionQuery(StringBuffer query)
    {
        int conditions = 0;
        
        if (this.name != null)
        {
            query.append(" ");
            query.append(ReferenceFilter.OBJECT_NAME);
            query.append(".name=");
            query.append("\"");
            query.append(escapeLiteral(this.name));
            query.append("\"");
            
            conditions++;
        }
        
        if (this.jobId != null)
        {
            if (conditions > 0) query.append(" AND");
            query.append(" ");
            query.append(ReferenceFilter.OBJECT_NAME);
            query.append(".jobId=");
            query.append("\"");
            query.append(escapeLiteral(this.jobId));
            query.append("\"");
            
            conditions++;
        }

        if (this.url != null)
        {
            if (conditions > 0) query.append(" AND");
            query.append(" ");
            query.append(ReferenceFilter.OBJECT_NAME);
            query.append(".url=");
            query.append("\"");
            query.append(escapeLiteral(this.url));
            query.append("\"");
            
            conditions++;
        }
        
        return super.appendConditionQuery(query, ReferenceFilter.OBJECT_NAME, conditions);
    }
}
