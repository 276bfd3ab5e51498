/*
 * Immutable snapshot of one transfer action, handed to JMX clients through TransferServiceMXBean.
 * It holds an id, the owning coallocation, the operation name, two string arguments, and status,
 * time and progress, all as text.
 */
package org.solneno.broker.transfer.service.beans;

import java.beans.ConstructorProperties;

public class ActionData {
    private final long id;
    private final String coallocationId;
    private final String opName;
    private final String arg1;
    private final String arg2;
    private final String status;
    private final String time;
    private final String progress;
    
    /**
     * ConstructorProperties names each parameter after its getter, so the MXBean mapping can
     * rebuild an instance from CompositeData; the names must stay in the same order as the
     * parameters.
     */
    @ConstructorProperties({
        "id",
        "coallocationId",
        "opName",
        "arg1",
        "arg2",
        "status",
        "time",
        "progress"
    })
    public ActionData(long id, String coallocationId, String opName, String arg1, String arg2, String status,
            String time, String progress) {
        this.id = id;
        this.coallocationId = coallocationId;
        this.opName = opName;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.status = status;
        this.time = time;
        this.progress = progress;
    }

    public long getId() {
        return id;
    }

    public String getCoallocationId() {
        return coallocationId;
    }

    public String getOpName() {
        return opName;
    }

    public String getArg1() {
        return arg1;
    }

    public String getArg2() {
        return arg2;
    }

    public String getStatus() {
        return status;
    }

    public String getTime() {
        return time;
    }

    public String getProgress() {
        return progress;
    }
}
