/*
 * String constants for parsing QCG directive lines, added to the constants inherited from the API
 * description interface.
 */
package org.solneno.broker.webservice.common.description.qcg_simple;

public interface Constants extends org.solneno.broker.webservice.api.description.Constants
{
	/**
	 * The trailing space is part of the prefix, so a line needs a space after #QCG to count as a
	 * directive.
	 */
	public static final String QCG_PREFIX = "#QCG ";
	public static final String VALUE_SEPARATOR = "->";
	public static final String EXEC_FILE = ".exec-file";
	public static final String DIRECTIVE_SEPARATOR = "=";
	public static final String COLON_SEPARATOR = ":";
	public static final String SEMICOLON_SEPARATOR = ";";
	public static final String COMA_SEPARATOR = ",";
	public static final String SPACE_SEPARATOR = " ";
	/**
	 * String.split treats this as a regular expression, so the escaped form matches two literal
	 * dots; 1..10 splits into 1 and 10.
	 */
	public static final String FOR_SEPARATOR = "\\.\\.";
	
	public static final String QCG_MOUNT_TYPE_VEILFS = "VEILFS";	
	public static final String QCG_MONITOR_CONSUMER = "QCG_MONITOR_CONSUMER";
}
