/*
 * Serves as the exported RMI object behind BrokerInterface, but every operation fails at once with
 * a QCGException instead of doing work, so remote clients get a broker error rather than a result.
 * Most use the BROKER.NOT_SUPPORTED code, while the unregister methods use JOBREG.JOBREG_ACCESS.
 * It also carries notification methods that are not part of the remote interface and that also
 * always throw.
 */
package org.solneno.broker.broker;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import org.apache.log4j.Logger;
import org.solneno.broker.exceptions.QCGException;
import org.solneno.broker.shared.errors.QCGErrors;
import org.solneno.broker.types.AppAccess;
import org.solneno.broker.types.AuthorizationContext;
import org.solneno.broker.types.FileDir;
import org.solneno.broker.types.NotificationInfo;

public class BrokerInterfaceImpl	
				extends 	UnicastRemoteObject
				implements 	BrokerInterface {
	
	private static Logger 				logger 				= Logger.getLogger(BrokerInterfaceImpl.class);
	
	/**
	 * The implicit super() call to UnicastRemoteObject exports this object on an anonymous port
	 * during construction, which is why the constructor can throw RemoteException.
	 */
	public BrokerInterfaceImpl() throws RemoteException {
	}
	
	/**
	 * Like every method here, ignores its arguments and throws before touching any state, so null,
	 * repeated or duplicate inputs all give the same result.
	 */
	public int[] addFileDirs(String jobId, String destination, FileDir[] items, boolean overwrite) 
		throws QCGException, RemoteException{
		throw new QCGException(QCGErrors.BROKER.NOT_SUPPORTED, "Operation 'addFileDirs' not supported");
	}

	public int[] deleteFileDirs(String jobId, String taskId, FileDir[] items) 
		throws QCGException, RemoteException {
		throw new QCGException(QCGErrors.BROKER.NOT_SUPPORTED, "Operation 'deleteFileDirs' not supported");
	}

	public void deleteFileDirs(String jobId, String taskId, short itemsType, short locationType) 
		throws QCGException, RemoteException {
		throw new QCGException(QCGErrors.BROKER.NOT_SUPPORTED, "Operation 'deleteFileDirs' not supported");
	}

	public String findResourceParameters(String jobId, String taskId, AuthorizationContext authContext) 
	throws QCGException, RemoteException {
		throw new QCGException(QCGErrors.BROKER.NOT_SUPPORTED, "Operation 'findResourceParameters' not supported");
	}
	
	public String[] findResources(String jobDefinition, String taskId, AuthorizationContext authContext) 
	throws QCGException, RemoteException {
		throw new QCGException(QCGErrors.BROKER.NOT_SUPPORTED, "Operation 'findResources' not supported");
	}

	public String findResourcesParameters(String jobDefinition, String taskDefinition, AuthorizationContext authContext) 
	throws QCGException, RemoteException {
		throw new QCGException(QCGErrors.BROKER.NOT_SUPPORTED, "Operation 'findResourcesParameters' not supported");
	}
	
	public String getHostName(String jobId, String taskId) 
		throws QCGException, 	RemoteException{
		throw new QCGException(QCGErrors.BROKER.NOT_SUPPORTED, "Operation 'getStorageHostName' not supported");
	}

	public void registerAppAccess(String jobId, String taskId, AppAccess access)
			throws QCGException, RemoteException {
		throw new QCGException(QCGErrors.BROKER.NOT_SUPPORTED, "Operation 'registerAppAccess' not supported");
	}
	
	/**
	 * Unlike the BrokerInterface operations above, this one reports the JOBREG.JOBREG_ACCESS error
	 * code, so callers that branch on the code see a different value than for the other
	 * unsupported calls.
	 */
	public void unregisterAppAccess(String jobId, String taskId) 
		throws QCGException, RemoteException {
		throw new QCGException(QCGErrors.JOBREG.JOBREG_ACCESS, "Operation 'unregisterAppAccess' not supported");
	}
	
	/**
	 * This and the following notification methods are not declared in BrokerInterface, so RMI
	 * clients holding a BrokerInterface stub cannot invoke them; only local callers with the
	 * concrete class can.
	 */
	public void jobReceivedNotification(String jobId, String takskId, short jobType) 
	throws QCGException, RemoteException {
	throw new QCGException(QCGErrors.BROKER.NOT_SUPPORTED, "Operation 'jobReceivedNotification' not supported");
	}
	
	public void registerTaskNotification(String jobId, NotificationInfo notifInfo) 
	throws QCGException, RemoteException {
	throw new QCGException(QCGErrors.BROKER.NOT_SUPPORTED, "Operation 'registerTaskNotification' not supported");
	}
	
	public void unregisterJobNotification(String jobId, String noticationId) 
			throws QCGException, RemoteException {
		throw new QCGException(QCGErrors.JOBREG.JOBREG_ACCESS, "Operation 'unregisterJobNotification' not supported");
	}
	
	public void unregisterTaskNotification(String jobId, String taskId, String noticationId) 
	throws QCGException, RemoteException {
		throw new QCGException(QCGErrors.JOBREG.JOBREG_ACCESS, "Operation 'unregisterTaskNotification' not supported");
	}

}
