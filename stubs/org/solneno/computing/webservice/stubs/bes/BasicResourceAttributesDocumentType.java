/*
 * Stand-in (stubs/) for a client type of the computing service, which cannot be had here.
 * Plain bean as its callers use it; the service itself runs in-process: see ComputingStandIn.
 */
package org.solneno.computing.webservice.stubs.bes;

/**
 * Axis-generated beans carry a static TypeDesc with field mappings, and equals and hashCode. This
 * stub has none of them, so two instances are equal only if they are the same object.
 */
public class BasicResourceAttributesDocumentType implements java.io.Serializable {
    private String resourceName;
    private Double CPUCount;
    private Integer usedCPUCount;
    private Integer GPUCount;
    private Double physicalMemory;
    private String state;
    private Boolean dedicated;
    private String attributes;

    public BasicResourceAttributesDocumentType() {
    }

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public Double getCPUCount() {
        return CPUCount;
    }

    public void setCPUCount(Double CPUCount) {
        this.CPUCount = CPUCount;
    }

    public Integer getUsedCPUCount() {
        return usedCPUCount;
    }

    public void setUsedCPUCount(Integer usedCPUCount) {
        this.usedCPUCount = usedCPUCount;
    }

    public Integer getGPUCount() {
        return GPUCount;
    }

    public void setGPUCount(Integer GPUCount) {
        this.GPUCount = GPUCount;
    }

    public Double getPhysicalMemory() {
        return physicalMemory;
    }

    public void setPhysicalMemory(Double physicalMemory) {
        this.physicalMemory = physicalMemory;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public Boolean getDedicated() {
        return dedicated;
    }

    public void setDedicated(Boolean dedicated) {
        this.dedicated = dedicated;
    }

    public String getAttributes() {
        return attributes;
    }

    public void setAttributes(String attributes) {
        this.attributes = attributes;
    }
}
