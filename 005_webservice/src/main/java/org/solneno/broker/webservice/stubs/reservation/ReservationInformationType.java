/*
 * Carries the state of one reservation: what Reservation.getInformation returns, and what
 * ReservationElementType pairs with an endpoint reference. It holds the owner DN, submission time,
 * status and its text, time interval, slot count, in-use flag, per-host allocations and
 * description. Axis creates it through the no-argument constructor, fills it through the setters,
 * and finds its XML mapping through the static type description.
 */
package org.solneno.broker.webservice.stubs.reservation;

import java.util.Calendar;

import org.apache.axis.description.TypeDesc;
import org.solneno.broker.webservice.stubs.common.DescriptionInformationType;
import org.solneno.broker.webservice.stubs.common.TimeSlotType;
import org.solneno.broker.webservice.stubs.common.TypeMappings;

/**
 * What the Reservation service reports of one reservation.
 */
public class ReservationInformationType implements java.io.Serializable {
    private String userDN;
    private Calendar submissionTime;
    private ReservationStatusType status;
    private String statusDescription;
    private TimeSlotType timeInterval;
    /**
     * Primitive fields default to 0 and false, so a value the response never set reads the same as
     * a real zero or false.
     */
    private int slotsCount;
    private boolean inUse;
    /**
     * Holds one AllocationType per host; the array is stored and returned by reference, not
     * copied.
     */
    private AllocationType[] allocation;
    private DescriptionInformationType description;

    public ReservationInformationType() {
    }

    public String getUserDN() {
        return userDN;
    }

    public void setUserDN(String userDN) {
        this.userDN = userDN;
    }

    public Calendar getSubmissionTime() {
        return submissionTime;
    }

    public void setSubmissionTime(Calendar submissionTime) {
        this.submissionTime = submissionTime;
    }

    public ReservationStatusType getStatus() {
        return status;
    }

    public void setStatus(ReservationStatusType status) {
        this.status = status;
    }

    public String getStatusDescription() {
        return statusDescription;
    }

    public void setStatusDescription(String statusDescription) {
        this.statusDescription = statusDescription;
    }

    public TimeSlotType getTimeInterval() {
        return timeInterval;
    }

    public void setTimeInterval(TimeSlotType timeInterval) {
        this.timeInterval = timeInterval;
    }

    public int getSlotsCount() {
        return slotsCount;
    }

    public void setSlotsCount(int slotsCount) {
        this.slotsCount = slotsCount;
    }

    public boolean isInUse() {
        return inUse;
    }

    public void setInUse(boolean inUse) {
        this.inUse = inUse;
    }

    public AllocationType[] getAllocation() {
        return allocation;
    }

    public void setAllocation(AllocationType[] allocation) {
        this.allocation = allocation;
    }

    public DescriptionInformationType getDescription() {
        return description;
    }

    public void setDescription(DescriptionInformationType description) {
        this.description = description;
    }

    /**
     * Built once when the class loads; its nine names match the fields and follow the order in
     * which they are declared here.
     */
    private static final TypeDesc typeDesc =
        TypeMappings.describe(ReservationInformationType.class, "userDN", "submissionTime", "status", "statusDescription", "timeInterval", "slotsCount", "inUse", "allocation", "description");

    /**
     * Static method that Axis looks up by reflection to find the XML mapping of this class.
     */
    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
