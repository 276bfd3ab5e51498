package org.solneno.broker.schemas.resreqs;

/**
 * The connection of a group's processes; no member of it is read or written yet.
 */
public class ProcessesConnection implements java.io.Serializable {
}
