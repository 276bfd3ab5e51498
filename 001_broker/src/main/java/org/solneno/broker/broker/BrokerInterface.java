/*
 * Declares the broker's remote RMI contract for per-job and per-task work: finding resources and
 * their parameters, looking up a host name, registering and removing application access, and
 * adding or deleting file and directory entries. Each method can fail with QCGException for broker
 * errors or RemoteException for transport failures.
 */
package org.solneno.broker.broker;

import java.rmi.Remote;
import java.rmi.RemoteException;

import org.solneno.broker.exceptions.QCGException;
import org.solneno.broker.types.AppAccess;
import org.solneno.broker.types.AuthorizationContext;
import org.solneno.broker.types.FileDir;

/**
 * Extending Remote lets RMI export implementations and hand out stubs; only methods declared here
 * can be called remotely.
 */
public interface BrokerInterface extends Remote {

	public void registerAppAccess(String jobId, String taskId, AppAccess appAccess)
			throws QCGException, RemoteException;
	public String getHostName(String jobId, String taskId) 
			throws QCGException, 	RemoteException;
	public String[] findResources(String jobDefinition, 
								  String taskId, 
								  AuthorizationContext authContext) 
			throws QCGException, 	RemoteException;
	public String findResourcesParameters(String jobId, String taskId, AuthorizationContext authContext) 
			throws QCGException, 	RemoteException;
	public String findResourceParameters(String jobId, String taskId, AuthorizationContext authContext) 
			throws QCGException, 	RemoteException;
	
	public int[] addFileDirs(String jobId, String taskId, FileDir[] items, boolean used) 
	throws QCGException, RemoteException;

	public int[] deleteFileDirs(String jobId, String taskId, FileDir[] items) 
			throws QCGException, RemoteException;

	/**
	 * Overload that picks entries by item type and location type codes instead of by an explicit
	 * FileDir array, and returns no per-item result.
	 */
	public void deleteFileDirs(String jobId, String taskId, short itemsType, short locationType) 
			throws QCGException, RemoteException;

	public void unregisterAppAccess(String jobId, String taskId) 
			throws QCGException, RemoteException;
}
