/*
 * Read-only JMX view of queued actions and of allocated and per-user connection counts.
 */
package org.solneno.broker.transfer.service.beans;

import java.util.List;
import java.util.Map;

public interface TransferServiceMXBean {
    public List<ActionData> getQueuedActions();

    public Map<String, Integer> getAllocatedConnections();

    public Map<String, Integer> getUsersConnections();
}
