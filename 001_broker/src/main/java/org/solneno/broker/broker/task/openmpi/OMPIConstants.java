package org.solneno.broker.broker.task.openmpi;

/**
 * 
 * OpenMPI specific environment variables defined for processes
 * 
 *
 */
public interface OMPIConstants {
	/** an unique session id */
	public static final String OMPI_SESSION_ID = "QCG_SESSION_ID";
	/** id of processes group */
	public static final String OMPI_PROCESSES_ID = "QCG_PROCESSES_ID";
	/** true if given process is an representative (master process) of processes group */
	public static final String OMPI_MASTER_GROUP = "QCG_MASTER_GROUP";
	/** total number of processes (total number of allocation processes) */
	public static final String OMPI_PROCESSES = "QCG_PROCESSES";
	/** topology array (each process is assigned with the topology information - group id */
	public static final String OMPI_COLORS = "QCG_TOPOLOGY";
	/** Node coordinator service URL */
	public static final String OMPI_COORDINATOR = "QCG_COORDINATOR_URL";
}
