/*
 * Builds the text of a query over Reservation objects under the alias "reservation". It selects
 * either the whole object or the field named by Field, and filters on a reservation id when one is
 * set. createIdFilter sets up the field, id and read-only flag in one call. getQuery writes the
 * SELECT and FROM text, then the condition step passes its count to the inherited condition
 * builder.
 */
package org.solneno.broker.jobreg.filter;

import org.solneno.broker.shared.constants.ReservationStatus;

public class ReservationFilter extends CommonFilter<ReservationStatus>
{
    private static String OBJECT_NAME = "reservation";
    
    public enum Field
    {
        IDENTIFIER(".reservationId"),
        OBJECT(""),
        OWNER(".userDn");;
        
        private String fieldName;
        
        private Field(String name) {this.fieldName = name;}
        public String getFieldName() {return this.fieldName;}
    }

    private String id;
    
    private Field field;
    
    public ReservationFilter(Field field)
    {
       this.field = field; 
    }

    /**
     * Leaves field null, so setField must be called before getQuery, which dereferences it.
     */
    public ReservationFilter()
    {

    }

    /**
     * The modifable flag is inverted into the read-only setting, so passing false yields a
     * read-only filter.
     */
    public static ReservationFilter createIdFilter(Field field,
    		String id, boolean modifable)
    {
        ReservationFilter filter = new ReservationFilter(field);
        filter.setId(id);
        filter.setReadOnly(!modifable);

        return filter;
    }
    
    public void setId(String value) {this.id = value;}
    public void setField(Field value) {this.field = value;}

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
        query.append(" FROM org.solneno.broker.jobreg.Reservation ");
        query.append(OBJECT_NAME);
        query.append(" WHERE");
        
        appendConditionQuery(query);
                
        return query.toString();
    }
    
    /**
     * With id "r1" this appends ` reservation.reservationId="r1"` and passes a count of 1 to the
     * superclass; with no id it passes 0.
     */
    private int appendConditionQuery(StringBuffer query)
    {
        int conditions = 0;
        
        if (id != null)
        {
            if (conditions > 0) query.append(" AND");
            query.append(" ");
            query.append(OBJECT_NAME);
            query.append(".reservationId=");
            query.append("\"");
            query.append(escapeLiteral(id));
            query.append("\"");
            
            conditions++;
        }

        return super.appendConditionQuery(query, OBJECT_NAME, conditions);
    }
}
