/*
 * Main coallocation lifecycle, in which each status carries a power-of-two code, a final flag and
 * a failed flag. isNeighbour encodes one forward path: UNSUBMITTED, UNCOMMITTED, PREPROCESSING,
 * SUBMISSION, PENDING, RUNNING, STOPPED, POSTPROCESSING, FINISHED. Most of these steps may also
 * branch to FAILED or CANCELED. getNextState delegates to a StatesPassingAlgorithm shared by all
 * constants and built from every value. statusCode fulfils ObjectStatus, and lookups from a code
 * or a name fall back to UNKNOWN.
 */
package org.solneno.broker.shared.constants;

import org.solneno.broker.shared.lifecycle.StatesNeighbourhood;
import org.solneno.broker.shared.lifecycle.StatesPassingAlgorithm;

/**
 * 
 * Coallocation statuses
 * 
 */
public enum CoallocationStatus implements StatesNeighbourhood<CoallocationStatus>, ObjectStatus {
    UNKNOWN(0x0000, false, false),
    UNSUBMITTED(0x0001, false, false),

    UNCOMMITTED(0x0002, false, false),
    PREPROCESSING(0x0004, false, false),
    SUBMISSION(0x0008, false, false),
    PENDING(0x0010, false, false),
    RUNNING(0x0020, false, false),
    STOPPED(0x0040, false, false),
    POSTPROCESSING(0x0080, false, false),
    /**
     * FINISHED is final but not failed. FAILED and CANCELED are both final and failed, so code
     * that checks isFailed treats a cancellation as a failure.
     */
    FINISHED(0x0100, true, false),
    FAILED(0x0200, true, true),
    CANCELED(0x0400, true, true);

    private int statusCode;
    private boolean finalStatus;
    private boolean failStatus;
    /**
     * Initialized after all constants, so values() holds every status in declaration order.
     */
    private static StatesPassingAlgorithm<CoallocationStatus> passing = new StatesPassingAlgorithm<>(CoallocationStatus.values());
    
    private CoallocationStatus(int statusCode, boolean finalStatus, boolean failStatus) {
        this.statusCode = statusCode;
        this.finalStatus = finalStatus;
        this.failStatus = failStatus;
    }

    /**
     * Returns the constant's single-bit code, e.g. 0x20 = 32 for RUNNING.
     */
    @Override
    public int statusCode() {
        return this.statusCode;
    }

    public boolean isFinal() {
        return this.finalStatus;
    }

    public boolean isFailed() {
        return this.failStatus;
    }

    /**
     * Delegates to the shared algorithm, with this as the start state and endState as the target.
     */
    public CoallocationStatus getNextState(CoallocationStatus endState) {
        return passing.getNextState(this, endState);
    }

    /**
     * Exact code match. 0 is UNKNOWN itself, and a combined value like 0x30 also gives UNKNOWN.
     */
    public static CoallocationStatus fromStatusCode(int statusCode) {
        for (CoallocationStatus status : CoallocationStatus.values()) {
            if (status.statusCode == statusCode) {
                return status;
            }
        }

        return UNKNOWN;
    }

    /**
     * Name match ignoring case; a null or unknown name gives UNKNOWN.
     */
    public static CoallocationStatus fromString(String statusName) {
        for (CoallocationStatus status : CoallocationStatus.values()) {
            if (status.name().equalsIgnoreCase(statusName)) {
                return status;
            }
        }
        
        return UNKNOWN;
    }
    
    /**
     * Every state from UNSUBMITTED to POSTPROCESSING moves only to its successor on the path or to
     * FAILED or CANCELED. STOPPED is the exception and may only go to POSTPROCESSING. UNKNOWN and
     * the final states fall through to false, so they have no neighbours.
     */
    @Override
    public boolean isNeighbour(CoallocationStatus stateB) {
        switch(this) {
            case UNKNOWN:
                break;
                
            case UNSUBMITTED:
                if (stateB == UNCOMMITTED || stateB == FAILED || stateB == CANCELED) {
                    return true;
                }
                break;
                    
            case UNCOMMITTED:
                if (stateB == PREPROCESSING || stateB == FAILED || stateB == CANCELED) {
                    return true;
                }
                break;
            
            case PREPROCESSING:
                if (stateB == SUBMISSION || stateB == FAILED || stateB == CANCELED) {
                    return true;
                }
                break;
                
            case SUBMISSION:
                if (stateB == PENDING || stateB == FAILED || stateB == CANCELED) {
                    return true;
                }
                break;
                
            case PENDING:
                if (stateB == RUNNING || stateB == FAILED || stateB == CANCELED) {
                    return true;
                }
                break;
                
            case RUNNING:
                if (stateB == STOPPED || stateB == FAILED || stateB == CANCELED) {
                    return true;
                }
                break;
                
            case STOPPED:
                if (stateB == POSTPROCESSING) {
                    return true;
                }
                break;
                
            case POSTPROCESSING:
                if (stateB == FINISHED || stateB == FAILED || stateB == CANCELED) {
                    return true;
                }
                break;
                
        }
        return false;
    }
}
