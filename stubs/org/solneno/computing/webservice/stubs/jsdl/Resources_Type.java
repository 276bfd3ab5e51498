/*
 * Stand-in (stubs/) for a client type of the computing service, which cannot be had here.
 * Plain bean as its callers use it; the service itself runs in-process: see ComputingStandIn.
 */
package org.solneno.computing.webservice.stubs.jsdl;

public class Resources_Type implements java.io.Serializable {
    private RangeValue_Type individualCPUCount;
    private RangeValue_Type individualCPUTime;
    private RangeValue_Type totalCPUCount;
    private RangeValue_Type totalPhysicalMemory;
    private RangeValue_Type totalResourceCount;
    private String GPUSCount;
    private String nodeProperties;
    private String queue;
    private String nativeSpecification;
    private org.solneno.computing.webservice.stubs.jsdl.ares.Reservation_Type reservation;

    public Resources_Type() {
    }

    public RangeValue_Type getIndividualCPUCount() {
        return individualCPUCount;
    }

    public void setIndividualCPUCount(RangeValue_Type individualCPUCount) {
        this.individualCPUCount = individualCPUCount;
    }

    public RangeValue_Type getIndividualCPUTime() {
        return individualCPUTime;
    }

    public void setIndividualCPUTime(RangeValue_Type individualCPUTime) {
        this.individualCPUTime = individualCPUTime;
    }

    public RangeValue_Type getTotalCPUCount() {
        return totalCPUCount;
    }

    public void setTotalCPUCount(RangeValue_Type totalCPUCount) {
        this.totalCPUCount = totalCPUCount;
    }

    public RangeValue_Type getTotalPhysicalMemory() {
        return totalPhysicalMemory;
    }

    public void setTotalPhysicalMemory(RangeValue_Type totalPhysicalMemory) {
        this.totalPhysicalMemory = totalPhysicalMemory;
    }

    public RangeValue_Type getTotalResourceCount() {
        return totalResourceCount;
    }

    public void setTotalResourceCount(RangeValue_Type totalResourceCount) {
        this.totalResourceCount = totalResourceCount;
    }

    public String getGPUSCount() {
        return GPUSCount;
    }

    public void setGPUSCount(String GPUSCount) {
        this.GPUSCount = GPUSCount;
    }

    public String getNodeProperties() {
        return nodeProperties;
    }

    public void setNodeProperties(String nodeProperties) {
        this.nodeProperties = nodeProperties;
    }

    public String getQueue() {
        return queue;
    }

    public void setQueue(String queue) {
        this.queue = queue;
    }

    public String getNativeSpecification() {
        return nativeSpecification;
    }

    public void setNativeSpecification(String nativeSpecification) {
        this.nativeSpecification = nativeSpecification;
    }

    public org.solneno.computing.webservice.stubs.jsdl.ares.Reservation_Type getReservation() {
        return reservation;
    }

    public void setReservation(org.solneno.computing.webservice.stubs.jsdl.ares.Reservation_Type reservation) {
        this.reservation = reservation;
    }
}
