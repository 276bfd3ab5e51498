/*
 * Enumerates machine parameter names, each tied to the string used for it in XML. A static map
 * from that string to its constant, built once at class load, lets fromValue turn the string back
 * into the enum, while value() and toString give the string form.
 */
package org.solneno.broker.schemas.schedulingplan.types;

import java.util.HashMap;
import java.util.Map;

/**
 * Names of machine parameters. The constant names equal those of
 * org.solneno.broker.schemas.jobdesc.types.ComputingParameterName, which callers match by name().
 */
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
     * The string keeps its camelCase, so fromValue("remotesubmissioninterface") throws; only
     * "remoteSubmissionInterface" matches.
     */
    REMOTESUBMISSIONINTERFACE("remoteSubmissionInterface"),
    LOCALRESOURCEMANAGER("localResourceManager"),
    HOSTNAME("hostname"),
    QUEUE("queue"),
    NATIVE("native"),
    MEMORY_PER_SLOT("memoryperslot");

    private final String value;
    private final static Map<String, ComputingParameterName> enumConstants;

    static {
        // The map is filled after all constants exist and is keyed by value, not by name, so
        // "memoryperslot" maps to MEMORY_PER_SLOT and "MEMORY_PER_SLOT" finds nothing.
        enumConstants = new HashMap<String, ComputingParameterName>();
        for (ComputingParameterName c : ComputingParameterName.values()) {
            enumConstants.put(c.value, c);
        }
    }

    ComputingParameterName(String value) {
        this.value = value;
    }

    /**
     * The match is exact and case-sensitive. Unknown or null input throws
     * IllegalArgumentException.
     */
    public static ComputingParameterName fromValue(String value) {
        ComputingParameterName c = enumConstants.get(value);
        if (c != null) return c;
        else throw new java.lang.IllegalArgumentException(value);
    }

    public String value() {
        return value;
    }

    /**
     * Returns the XML string, not the constant name: MEMORY_PER_SLOT prints as "memoryperslot", so
     * code that needs the constant name must use name().
     */
    public String toString() {
        return value();
    }
}
