/*
 * Lists the computing resource parameter names and converts each between its enum constant and its
 * XML string.
 */
package org.solneno.broker.schemas.jobdesc.types;

public enum ComputingParameterName {

    OSNAME("osname"),
    OSTYPE("ostype"),
    CPUARCH("cpuarch"),
    OSVERSION("osversion"),
    OSRELEASE("osrelease"),
    MEMORY("memory"),
    PROPERTIES("properties"),
    FREEMEMORY("freememory"),
    CPUCOUNT("cpucount"),
    GPUCOUNT("gpucount"),
    FREECPUS("freecpus"),
    CPUSPEED("cpuspeed"),
    APPLICATION("application"),
    MODULE("module"),
    DISKSPACE("diskspace"),
    FREEDISKSPACE("freediskspace"),
    /**
     * Unlike most constants, these two values are mixed case, and fromValue is case-sensitive, so
     * "remotesubmissioninterface" is rejected.
     */
    REMOTESUBMISSIONINTERFACE("remoteSubmissionInterface"),
    LOCALRESOURCEMANAGER("localResourceManager"),
    HOSTNAME("hostname"),
    QUEUE("queue"),
    NATIVE("native"),
    /**
     * The XML value has no underscore, so "memoryperslot" maps here but "memory_per_slot" throws.
     */
    MEMORY_PER_SLOT("memoryperslot");
    private final String value;

    ComputingParameterName(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    public void setValue(String v) {
    	
    }
    
    /**
     * Unknown strings and null both throw IllegalArgumentException, with the input as the message.
     */
    public static ComputingParameterName fromValue(String v) {
        for (ComputingParameterName c: ComputingParameterName.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }
    
    
    public String toString() {
    	return value;
    }

}
