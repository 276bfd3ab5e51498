/*
 * Lifecycle of a coallocation subjob. Each status carries a power-of-two code and a final flag.
 * isNeighbour lists the allowed direct transitions between statuses. getNextState delegates to a
 * StatesPassingAlgorithm shared by all constants and built from every value. Codes and names
 * convert back to statuses, with unknown input giving UNKNOWN.
 */
package org.solneno.broker.shared.constants;

import org.solneno.broker.shared.lifecycle.StatesNeighbourhood;
import org.solneno.broker.shared.lifecycle.StatesPassingAlgorithm;

/**
 * 
 * Coallocation subjob's statuses.
 *
 */
public enum CoallocationLocalStatus implements StatesNeighbourhood<CoallocationLocalStatus> {
    UNKNOWN(0, false),
    UNSUBMITTED(1, false),
    PENDING(2, false),
    ACTIVE(4, false),
    /**
     * Only FAILED, DONE and CANCELED are final.
     */
    FAILED(8, true),
    DONE(16, true),
    SUSPENDED(32, false),
    CANCELED(64, true);

    private int statusCode;
    private boolean isFinal;
    /**
     * Enum static fields initialize after all constants exist, so values() here already holds
     * every state in declaration order.
     */
    private static StatesPassingAlgorithm<CoallocationLocalStatus> passing = new StatesPassingAlgorithm<>(CoallocationLocalStatus.values());


    private CoallocationLocalStatus(int statusCode, boolean isFinal) {
        this.statusCode = statusCode;
        this.isFinal = isFinal;
    }

    public int statusCode() {
        return this.statusCode;
    }

    /**
     * Delegates to the shared algorithm, with this as the start state and endState as the target.
     */
    public CoallocationLocalStatus getNextState(CoallocationLocalStatus endState) {
        return passing.getNextState(this, endState);
    }
    
    /**
     * Code 0 matches UNKNOWN itself. A sum like 3, which is no single listed code, also gives
     * UNKNOWN.
     */
    public static CoallocationLocalStatus fromStatusCode(int statusCode) {
        for (CoallocationLocalStatus status : CoallocationLocalStatus.values()) {
            if (status.statusCode == statusCode) {
                return status;
            }
        }

        return UNKNOWN;
    }
    
    /**
     * Name match ignoring case; a null or unknown name gives UNKNOWN.
     */
    public static CoallocationLocalStatus fromString(String statusName) {
        for (CoallocationLocalStatus status : CoallocationLocalStatus.values()) {
            if (status.name().equalsIgnoreCase(statusName)) {
                return status;
            }
        }
        
        return UNKNOWN;
    }

    /**
     * UNSUBMITTED may go to PENDING, PENDING to ACTIVE, and ACTIVE to DONE or SUSPENDED. Each of
     * these three may also go to FAILED or CANCELED. UNKNOWN, SUSPENDED and the final states have
     * no neighbours at all.
     */
    @Override
    public boolean isNeighbour(CoallocationLocalStatus stateB) {
        switch(this) {
            case UNKNOWN:
                break;
                
            case UNSUBMITTED:
                if (stateB == PENDING || stateB == FAILED || stateB == CANCELED) {
                    return true;
                }
                break;
                    
            case PENDING:
                if (stateB == ACTIVE || stateB == FAILED || stateB == CANCELED) {
                    return true;
                }
                break;
            
            case ACTIVE:
                if (stateB == DONE || stateB == FAILED || stateB == SUSPENDED || stateB == CANCELED) {
                    return true;
                }
                break;
                
        }
        return false;
    }

    public boolean isFinal() {
        return this.isFinal;
    }
}
