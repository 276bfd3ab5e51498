package org.solneno.broker.middleware;

import org.solneno.broker.shared.constants.CoallocationLocalStatus;

/**
 * coallocation local status
 */
public class LocalStatus {

    /**
     * coallocation local status
     */
    private CoallocationLocalStatus localStatus;
    /**
     * exit code - only valid if task has been executed
     */
    private int exitCode = 0;

    /**
     * @param localStatus - local status
     */
    public LocalStatus(CoallocationLocalStatus localStatus) {
        // The exit code stays 0 here, so 0 does not tell an executed task from one that never ran.
        this.localStatus = localStatus;
    }

    /**
     * @param localStatus - local status
     * @param exitCode    - exit code
     */
    public LocalStatus(CoallocationLocalStatus localStatus, int exitCode) {
        this.localStatus = localStatus;
        this.exitCode = exitCode;
    }

    /**
     * @return the status
     */
    public CoallocationLocalStatus getStatus() {
        return this.localStatus;
    }

    /**
     * @return the exitCode
     */
    public int getExitCode() {
        return this.exitCode;
    }

    public String toString() {
        // Example output: "FAILED(1)". A null status makes this throw NullPointerException.
        return this.localStatus.name() + "(" + this.exitCode + ")";
    }
}
