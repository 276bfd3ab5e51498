/*
 * Pair of optional bounds, after and before, for a time range used by the filters. Either Calendar
 * may be null, and TypeMappings.describe maps both as optional child elements in this order.
 */
package org.solneno.broker.webservice.stubs.common;

import java.util.Calendar;

import org.apache.axis.description.TypeDesc;

/**
 * A time range of a filter; either bound may be left out.
 */
public class PeriodType implements java.io.Serializable {
    private Calendar after;
    private Calendar before;

    public PeriodType() {
    }

    public Calendar getAfter() {
        return after;
    }

    public void setAfter(Calendar after) {
        this.after = after;
    }

    public Calendar getBefore() {
        return before;
    }

    public void setBefore(Calendar before) {
        this.before = before;
    }

    private static final TypeDesc typeDesc =
        TypeMappings.describe(PeriodType.class, "after", "before");

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
