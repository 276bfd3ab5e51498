package org.solneno.broker.webservice.services.util.properties;

/**
 *
 * That class represents all constants for Properties class.
 */
public interface PropertiesConstants {

    /**
     * Constant for first part of error description key.
     */
    static final String ERROR_DESC_BASE = "errormessage.";

    /**
     * Name of file is defined. This file has prop format
     */
    static final String ERROR_PROP_FILE = "etc/errors.prop";
	
    /**
     * Name of file is defined. This file has prop format for STATES
     */
    static final String ERROR_PROP_STATES = "etc/states.prop";
}
