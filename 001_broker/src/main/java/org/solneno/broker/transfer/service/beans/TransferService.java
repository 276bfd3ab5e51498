/*
 * Turns live engine state into open-type data for JMX clients. Each getter pulls fresh data on
 * every call: packets from the engine-level TransferService singleton, queued actions from the
 * ProcessingQueue singleton, and connection counts from that queue's supervisor. For connections
 * the supervisor fills maps this bean owns, so those map instances are reused across calls.
 */
package org.solneno.broker.transfer.service.beans;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.solneno.broker.transfer.service.engine.ProcessingQueue;
import org.solneno.broker.transfer.service.engine.action.Action;
import org.solneno.broker.transfer.service.engine.packet.ActionPacket;

/**
 * getPackets rebuilds the list held in its field and returns that same instance, so its value
 * reflects the most recent call; getQueuedActions builds a new list on each call.
 */
public class TransferService implements TransferServiceMXBean {
    /**
     * Handed to the supervisor on each getAllocatedConnections call to be filled; the same
     * instance is returned each time.
     */
    private Map<String, Integer> sitesConnections = new HashMap<String, Integer>();
    private Map<String, Integer> usersConnections = new HashMap<String, Integer>();
    private List<ActionPacketData> packets = new LinkedList<ActionPacketData>();
    /**
     * Holds the list from the most recent getQueuedActions call.
     */
    private List<ActionData> queued = new LinkedList<ActionData>();
    
    public List<ActionPacketData> getPackets() {
        // The fully qualified name tells the engine singleton apart from this bean class, which
        // shares its simple name.
        org.solneno.broker.transfer.service.TransferService service = org.solneno.broker.transfer.service.TransferService.getInstance();
        
        // Cleared first so entries from earlier calls do not pile up in the reused list.
        this.packets.clear();
        // This local shadows the field: this.packets is the output list, and packets is the
        // engine's set of map entries.
        Set<Map.Entry<String, ActionPacket>> packets = service.getPackets();
        for (Map.Entry<String, ActionPacket> entry : packets) {
            ActionPacket packet = entry.getValue();
            // Only the map values are used; each packet builds its own snapshot bean.
            this.packets.add(packet.getBeanData());
        }
        return this.packets;
    }

    @Override
    public List<ActionData> getQueuedActions() {
        ProcessingQueue queue = ProcessingQueue.getInstance();
        
        List<ActionData> queued = new LinkedList<ActionData>();
        Collection<Action> actions = queue.getQueuedActions();
        for (Action action : actions) {
            queued.add(action.getBeanData());
        }
        
        this.queued = queued;
        return queued;
    }

    @Override
    public Map<String, Integer> getAllocatedConnections() {
        // The supervisor writes into the passed map rather than returning a new one.
        ProcessingQueue.getInstance().getSupervisor().getAllocatedConnections(sitesConnections);
        return sitesConnections;
    }

    @Override
    public Map<String, Integer> getUsersConnections() {
        ProcessingQueue.getInstance().getSupervisor().getUsersConnections(usersConnections);
        return usersConnections;
    }

}
