/*
 * Allocation statuses with integer codes, of which only RESERVED counts as active.
 */
package org.solneno.broker.shared.constants;

/**
 * 
 * Describes allocation statuses
 *
 */
public enum AllocationStatus {

    UNKNOWN(0),
    RESERVED(1),
    CANCELED(2);
    
    private int typeCode;

    private AllocationStatus(int typeCode) {
        this.typeCode = typeCode;
    }

    public int getTypeCode() {
        return this.typeCode;
    }
    
    public boolean isActive() {
        return isActive(this.typeCode);
    }
    
    /**
     * Works on raw codes, so stored values can be tested without converting them: isActive(1) is
     * true, while 0 and 2 are false.
     */
    public static boolean isActive(int typeCode) {
        return (typeCode == RESERVED.typeCode);
    }
    
    /**
     * Any code other than 1 or 2, including 0, maps to UNKNOWN.
     */
    public static AllocationStatus fromStatusCode(int statusCode) {
        
        switch (statusCode) {
        case 1:
            return AllocationStatus.RESERVED;
        case 2:
            return AllocationStatus.CANCELED;
        }
        
        return AllocationStatus.UNKNOWN;
    }
}
