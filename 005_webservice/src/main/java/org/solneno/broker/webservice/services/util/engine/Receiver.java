/*
 * Obtains the job receiver interface from the shared service factory; a null result or a logged
 * RemoteException becomes an InterfaceException with code 0.
 */
package org.solneno.broker.webservice.services.util.engine;

import java.rmi.RemoteException;

import org.apache.log4j.Logger;
import org.solneno.broker.receiver.JobReceiverInterface;
import org.solneno.broker.webservice.services.util.exception.InterfaceException;

public class Receiver extends QCGEngine {
	
	private static Logger logger = Logger.getLogger(Receiver.class);

	public static JobReceiverInterface getInterface() throws InterfaceException {
		try{
		    
			JobReceiverInterface receiver = getServiceFactory().getReceiverInterface();
			if(receiver != null){
				return receiver;
			}
		}catch(RemoteException e){
			logger.error(e);
		}
		throw new InterfaceException(0, "NO BROKER INTERFACE");
	}

}
