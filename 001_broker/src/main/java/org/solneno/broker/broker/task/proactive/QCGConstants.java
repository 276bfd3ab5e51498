/*
 * Holds environment variable names, each equal to the name of its constant; ProActiveTask puts
 * five of them into the environment of every coallocation.
 */
package org.solneno.broker.broker.task.proactive;

public interface QCGConstants {
	public final static String PROACTIVE_PNC_URL = "PROACTIVE_PNC_URL";
	
	public final static String PROACTIVE_SESSION_ID = "PROACTIVE_SESSION_ID";
	
	public final static String PROACTIVE_PROCESSES_ID = "PROACTIVE_PROCESSES_ID";
	
	public final static String PROACTIVE_MASTER_GROUP = "PROACTIVE_MASTER_GROUP";
	
	public final static String PROACTIVE_JVM_ARGS = "PROACTIVE_JVM_ARGS";
	
	public final static String PROACTIVE_PROCESSES = "PROACTIVE_PROCESSES";
}
