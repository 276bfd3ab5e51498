package org.solneno.broker.schemas.hostparams;

/**
 * A time window, as in the scheduling plan.
 */
public class TimeSlotType extends org.solneno.broker.schemas.schedulingplan.TimeSlotType implements java.io.Serializable {
}
