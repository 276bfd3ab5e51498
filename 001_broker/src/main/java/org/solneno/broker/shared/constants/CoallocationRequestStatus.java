/*
 * Request-level coallocation statuses with long codes. UNKNOWN is zero, and every other status has
 * a distinct single bit from 0x1 up to 0x8000. Statuses can be looked up from a code or a name.
 */
package org.solneno.broker.shared.constants;

/**
 * 
 * Coallocation statuses
 * 
 */
public enum CoallocationRequestStatus {
    /**
     * Although the codes are single bits, fromStatusCode matches exact values only, so a mask such
     * as 0x3 (QUEUED|STAGE_IN) returns UNKNOWN.
     */
    UNKNOWN(0x0000000000),
    QUEUED(0x0000000001),
    STAGE_IN(0x0000000002),
    SUBMIT(0x0000000004),
    MONITORING(0x0000000008),
    SUBMITED(0x0000000010),
    EXEC_ACTIVE(0x0000000020),
    EXEC_DONE(0x0000000040),
    DONE(0x0000000080),
    STAGE_OUT(0x0000000100),
    FAILED(0x0000000200),
    CANCEL_DONE(0x0000000400),
    CANCEL_FAILED(0x0000000800),
    CANCEL(0x0000001000),
    UNSUBMITTED(0x0000002000),
    UNCOMMITTED(0x0000004000),
    COMMITTED(0x0000008000);
    
    private long statusCode;

    private CoallocationRequestStatus(long statusCode) {
        this.statusCode = statusCode;
    }

    public long statusCode() {
        return this.statusCode;
    }

    /**
     * Linear scan for an exact code; zero and any unlisted value give UNKNOWN.
     */
    public static CoallocationRequestStatus fromStatusCode(long statusCode) {
        for (CoallocationRequestStatus reqStatus : CoallocationRequestStatus.values()) {
            if (statusCode == reqStatus.statusCode) {
                return reqStatus;
            }
        }

        return UNKNOWN;
    }

    /**
     * Matches constant names as spelled, ignoring case, so "submited" finds SUBMITED. A null or
     * unknown name gives UNKNOWN.
     */
    public static CoallocationRequestStatus fromString(String name) {
        for (CoallocationRequestStatus reqStatus : CoallocationRequestStatus.values()) {
            if (reqStatus.name().equalsIgnoreCase(name)) {
                return reqStatus;
            }
        }

        return UNKNOWN;
    }
}
