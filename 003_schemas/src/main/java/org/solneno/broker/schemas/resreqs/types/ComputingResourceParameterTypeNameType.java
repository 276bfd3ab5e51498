/*
 * Maps parameter names to constants and back. Each constant holds its XML string, and a static
 * HashMap built once at class initialisation turns fromValue into a single lookup. value() and
 * toString() return the same string.
 */
package org.solneno.broker.schemas.resreqs.types;

import java.util.HashMap;
import java.util.Map;

/**
 * Names of computing resource parameters in the resource requirements schema: those of the job
 * description schema.
 */
public enum ComputingResourceParameterTypeNameType {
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
     * Unlike the other names, these two are camel case, so fromValue needs exactly
     * "remoteSubmissionInterface" and "localResourceManager".
     */
    REMOTESUBMISSIONINTERFACE("remoteSubmissionInterface"),
    LOCALRESOURCEMANAGER("localResourceManager"),
    HOSTNAME("hostname"),
    QUEUE("queue"),
    NATIVE("native"),
    /**
     * The constant name has an underscore, but the XML string does not.
     */
    MEMORY_PER_SLOT("memoryperslot");

    private final String value;
    private final static Map<String, ComputingResourceParameterTypeNameType> enumConstants;

    static {
        // Built in the static block because enum constants are constructed before it runs; each
        // string is unique, so no entry is overwritten.
        enumConstants = new HashMap<String, ComputingResourceParameterTypeNameType>();
        for (ComputingResourceParameterTypeNameType c : ComputingResourceParameterTypeNameType.values()) {
            enumConstants.put(c.value, c);
        }
    }

    ComputingResourceParameterTypeNameType(String value) {
        this.value = value;
    }

    /**
     * The match is exact and case-sensitive. Unknown or null input throws
     * IllegalArgumentException.
     */
    public static ComputingResourceParameterTypeNameType fromValue(String value) {
        ComputingResourceParameterTypeNameType c = enumConstants.get(value);
        if (c != null) return c;
        else throw new java.lang.IllegalArgumentException(value);
    }

    public String value() {
        return value;
    }

    public String toString() {
        return value();
    }
}
