/*
 * Bean holding a start and an end time, each a Calendar that may be null. Nothing here relates the
 * two values to each other. TypeMappings.describe maps both as optional elements in that order.
 */
package org.solneno.broker.webservice.stubs.common;

import java.util.Calendar;

import org.apache.axis.description.TypeDesc;

/**
 * A time slot: its start and end.
 */
public class TimeSlotType implements java.io.Serializable {
    private Calendar start;
    private Calendar end;

    public TimeSlotType() {
    }

    public Calendar getStart() {
        return start;
    }

    public void setStart(Calendar start) {
        this.start = start;
    }

    public Calendar getEnd() {
        return end;
    }

    public void setEnd(Calendar end) {
        this.end = end;
    }

    private static final TypeDesc typeDesc =
        TypeMappings.describe(TimeSlotType.class, "start", "end");

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
