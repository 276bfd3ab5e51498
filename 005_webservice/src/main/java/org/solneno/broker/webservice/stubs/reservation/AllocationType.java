/*
 * Describes one host's share of a reservation, as ReservationInformationType carries it in its
 * allocation array: host name, two identifiers, a slot count and a node array. The strings and the
 * array start null.
 */
package org.solneno.broker.webservice.stubs.reservation;

import org.apache.axis.description.TypeDesc;
import org.solneno.broker.webservice.stubs.common.NodeType;
import org.solneno.broker.webservice.stubs.common.TypeMappings;

/**
 * The slots a reservation holds on one host.
 */
public class AllocationType implements java.io.Serializable {
    private String hostName;
    private String localReservationId;
    private String processesGroupId;
    /**
     * A primitive int, so it reads 0 until set, and an unset count looks the same as a real zero.
     */
    private int slotsCount;
    private NodeType[] nodes;

    public AllocationType() {
    }

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public String getLocalReservationId() {
        return localReservationId;
    }

    public void setLocalReservationId(String localReservationId) {
        this.localReservationId = localReservationId;
    }

    public String getProcessesGroupId() {
        return processesGroupId;
    }

    public void setProcessesGroupId(String processesGroupId) {
        this.processesGroupId = processesGroupId;
    }

    public int getSlotsCount() {
        return slotsCount;
    }

    public void setSlotsCount(int slotsCount) {
        this.slotsCount = slotsCount;
    }

    public NodeType[] getNodes() {
        return nodes;
    }

    /**
     * Stores the caller's array itself, not a copy, so later changes to that array show through
     * getNodes.
     */
    public void setNodes(NodeType[] nodes) {
        this.nodes = nodes;
    }

    /**
     * Built once per class from the five property names, which match the accessors above.
     */
    private static final TypeDesc typeDesc =
        TypeMappings.describe(AllocationType.class, "hostName", "localReservationId", "processesGroupId", "slotsCount", "nodes");

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
