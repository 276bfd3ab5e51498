package org.solneno.broker.schemas.schedulingplan;

/**
 * The time window reserved for a task.
 */
public class ReservedTimeSlot extends TimeSlotType implements java.io.Serializable {

    public ReservedTimeSlot() {
        super();
    }

}
