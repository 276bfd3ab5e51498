package org.solneno.broker.services.bes;

import org.solneno.broker.shared.constants.CoallocationLocalStatus;
import org.solneno.computing.webservice.stubs.bes.ActivityStateEnumeration;
import org.solneno.computing.webservice.stubs.bes.ActivityStatusType;

/**
 * Helper class that translates BES job state to a CoallocationLocalStatus.
 * 
 */
public class BESJobStatus {

    /**
     * Translates BES job state to a CoallocationLocalStatus.
     * 
     * @param status BES job status
     * @return CoallocationLocalStatus
     */
    public static CoallocationLocalStatus toLocalStatus(ActivityStatusType status) {
        // Neither status nor its state may be null; either one throws NullPointerException here or
        // at the first getValue call.
        ActivityStateEnumeration state = status.getState();
        // Matching is exact and case-sensitive, so any other spelling or an added substate name is
        // not recognised.
        if (state.getValue().equals("Cancelled")) {
        	return CoallocationLocalStatus.CANCELED;
        }
        if (state.getValue().equals("Failed")) {
        	return CoallocationLocalStatus.FAILED;
        }
        if (state.getValue().equals("Finished")) {
        	return CoallocationLocalStatus.DONE;
        }
        if (state.getValue().equals("Pending")) {
        	return CoallocationLocalStatus.PENDING;
        }
        if (state.getValue().equals("Running")) {
        	return CoallocationLocalStatus.ACTIVE;
        }
        // Any state not matched above maps to UNKNOWN rather than throwing.
        return CoallocationLocalStatus.UNKNOWN;
    }

}
