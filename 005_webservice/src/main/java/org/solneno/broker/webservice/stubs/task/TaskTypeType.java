package org.solneno.broker.webservice.stubs.task;

/**
 * The kinds of application a task runs; the names are those of the broker's ApplicationType.
 * Sent as its value's text; mapped to XML by TypeMappings.
 */
public enum TaskTypeType {
    UNKNOWN, SINGLE, MULTIPLE, MPI, MPICHG, OPENMPI, PROACTIVE, MPI_MP, MAPPER;

    public String getValue() {
        return name();
    }

    public static TaskTypeType fromValue(String value) {
        return valueOf(value);
    }

    public static TaskTypeType fromString(String value) {
        return valueOf(value);
    }
}
