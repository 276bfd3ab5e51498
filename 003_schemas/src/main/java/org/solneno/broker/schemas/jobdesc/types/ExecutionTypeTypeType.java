/*
 * Lists the execution types and converts each between its enum constant and its lowercase XML
 * string.
 */
package org.solneno.broker.schemas.jobdesc.types;

public enum ExecutionTypeTypeType {

    SINGLE("single"),
    MULTIPLE("multiple"),
    MPI("mpi"),
    MPICHG("mpichg"),
    OPEN_MPI("open_mpi"),
    OPEN_MP("open_mp"),
    MPI_MP("mpi_mp"),
    PROACTIVE("proactive"),
    MAPPER("mapper");
    private final String value;

    ExecutionTypeTypeType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }
    public void setValue(String v) {   	
    }
    
    /**
     * The match is exact, so "open_mpi" gives OPEN_MPI while "openmpi" or "OPEN_MPI" throws
     * IllegalArgumentException.
     */
    public static ExecutionTypeTypeType fromValue(String v) {
        for (ExecutionTypeTypeType c: ExecutionTypeTypeType.values()) {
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
