/*
 * Holds a start and an end Date; the setters store the objects as passed, without copying them and
 * without checking that start comes before end.
 */
package org.solneno.broker.schemas.schedulingplan;

/**
 * A time window.
 */
public class TimeSlotType implements java.io.Serializable {

    private java.util.Date _start;

    private java.util.Date _end;

    public TimeSlotType() {
        super();
    }

    public java.util.Date getStart() {
        return this._start;
    }

    public void setStart(final java.util.Date start) {
        this._start = start;
    }

    public java.util.Date getEnd() {
        return this._end;
    }

    public void setEnd(final java.util.Date end) {
        this._end = end;
    }

}
