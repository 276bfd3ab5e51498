/*
 * Immutable snapshot of one action packet for JMX clients: its coallocation, user DN and status,
 * the snapshots of its actions, and counts of total, succeeded, failed and broken actions.
 */
package org.solneno.broker.transfer.service.beans;

import java.beans.ConstructorProperties;
import java.util.List;

public class ActionPacketData {
    private final String coallocationId;
    private final String userDn;
    private final String status;
    private final int total;
    private final int succeed;
    private final int failed;
    private final int broken;
    private final List<ActionData> actions;
    
    /**
     * These names follow the constructor's parameter order, where actions comes before the
     * counters, not the field order; the MXBean mapping matches each name to the getter of that
     * property.
     */
    @ConstructorProperties({
        "coallocationId",
        "userDn",
        "status",
        "actions",
        "total",
        "succeed",
        "failed",
        "broken"
    })
    public ActionPacketData(String coallocationId, String userDn, String status, List<ActionData> actions, int total,
            int succeed, int failed, int broken) {
        this.coallocationId = coallocationId;
        this.userDn = userDn;
        this.status = status;
        // The list reference is kept as passed, so changes the caller makes to it show through
        // getActions.
        this.actions = actions;
        this.total = total;
        this.succeed = succeed;
        this.failed = failed;
        this.broken = broken;
    }

    public String getCoallocationId() {
        return coallocationId;
    }

    public String getUserDn() {
        return userDn;
    }

    public int getTotal() {
        return total;
    }

    public int getSucceed() {
        return succeed;
    }

    public int getFailed() {
        return failed;
    }

    public int getBroken() {
        return broken;
    }

    public String getStatus() {
        return status;
    }

    public List<ActionData> getActions() {
        return actions;
    }
    
}
