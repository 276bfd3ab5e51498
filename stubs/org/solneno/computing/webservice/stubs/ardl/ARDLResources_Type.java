/*
 * Stand-in (stubs/) for a client type of the computing service, which cannot be had here.
 * Plain bean as its callers use it; the service itself runs in-process: see ComputingStandIn.
 */
package org.solneno.computing.webservice.stubs.ardl;

import org.apache.axis.types.NonNegativeInteger;

/**
 * Carries a reservation request's resource counts as plain settable fields; createReservation in
 * ComputingStandIn reads the four slot and node counts but not the user name or individual
 * physical memory.
 */
public class ARDLResources_Type implements java.io.Serializable {
    private String userName;
    private NonNegativeInteger reservedSlotsCount;
    private NonNegativeInteger additionalReservedSlotsCount;
    private NonNegativeInteger reservedNodesCount;
    private NonNegativeInteger reservedSlotsPerNode;
    private NonNegativeInteger individualPhysicalMemory;

    public ARDLResources_Type() {
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public NonNegativeInteger getReservedSlotsCount() {
        return reservedSlotsCount;
    }

    public void setReservedSlotsCount(NonNegativeInteger reservedSlotsCount) {
        this.reservedSlotsCount = reservedSlotsCount;
    }

    public NonNegativeInteger getAdditionalReservedSlotsCount() {
        return additionalReservedSlotsCount;
    }

    public void setAdditionalReservedSlotsCount(NonNegativeInteger additionalReservedSlotsCount) {
        this.additionalReservedSlotsCount = additionalReservedSlotsCount;
    }

    public NonNegativeInteger getReservedNodesCount() {
        return reservedNodesCount;
    }

    public void setReservedNodesCount(NonNegativeInteger reservedNodesCount) {
        this.reservedNodesCount = reservedNodesCount;
    }

    public NonNegativeInteger getReservedSlotsPerNode() {
        return reservedSlotsPerNode;
    }

    public void setReservedSlotsPerNode(NonNegativeInteger reservedSlotsPerNode) {
        this.reservedSlotsPerNode = reservedSlotsPerNode;
    }

    public NonNegativeInteger getIndividualPhysicalMemory() {
        return individualPhysicalMemory;
    }

    public void setIndividualPhysicalMemory(NonNegativeInteger individualPhysicalMemory) {
        this.individualPhysicalMemory = individualPhysicalMemory;
    }
}
