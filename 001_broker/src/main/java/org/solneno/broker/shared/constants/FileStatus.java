/*
 * File statuses with short codes 0 to 4 and a lookup from the code.
 */
package org.solneno.broker.shared.constants;

/**
 * 
 * File statuses
 *
 */
public enum FileStatus {

    UNKNOWN((short) 0),
    NEW((short) 1),
    INPROGRESS((short) 2),
    FINISHED((short) 3),
    FAILED((short) 4);
    
    private short statusCode;

    private FileStatus(short statusCode) {
        this.statusCode = statusCode;
    }
    
    public short getStatusCode() {
        return this.statusCode;
    }
    
    /**
     * Any code outside 1 to 4, e.g. 7 or -1, yields UNKNOWN, the same as 0.
     */
    public static FileStatus fromStatusCode(short statusCode) {
        for (FileStatus status : FileStatus.values()) {
            if (status.statusCode == statusCode) {
                return status;
            }
        }
        
        return UNKNOWN;
    }
}
