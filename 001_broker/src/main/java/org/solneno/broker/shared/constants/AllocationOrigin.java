/*
 * Allocation origin, SYSTEM or USER, each with an integer code, converted from the scheduling
 * plan's reservation type.
 */
package org.solneno.broker.shared.constants;

import org.solneno.broker.exceptions.QCGException;
import org.solneno.broker.schemas.schedulingplan.types.ReservationType;
import org.solneno.broker.shared.errors.QCGErrors;

/**
 * 
 * Allocation origins, allowed values are SYSTEM and USER.
 *
 */
public enum AllocationOrigin {

    SYSTEM(1),
    USER(2);
    
    private int typeCode;

    private AllocationOrigin(int typeCode) {
        this.typeCode = typeCode;
    }

    public int getTypeCode() {
        return typeCode;
    }
    
    /**
     * Maps each reservation type to the constant of the same name. A type with no case falls out
     * of the switch to a QCGException carrying the internal broker error. A null type makes the
     * switch throw NullPointerException.
     */
    public static AllocationOrigin fromReservationType(ReservationType type) throws QCGException {
        switch (type) {
        case SYSTEM:
            return SYSTEM;
        case USER:
            return USER;                     
        }
        
        throw new QCGException(QCGErrors.BROKER.INTERNAL, "Unknown reservation type");
    }
}
