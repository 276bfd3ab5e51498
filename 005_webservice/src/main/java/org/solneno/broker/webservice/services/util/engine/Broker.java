/*
 * Obtains the broker interface from the remote service factory; a null result or a RemoteException
 * becomes an InterfaceException with code 0.
 */
package org.solneno.broker.webservice.services.util.engine;

import java.rmi.RemoteException;

import org.apache.log4j.Logger;
import org.solneno.broker.broker.BrokerInterface;
import org.solneno.broker.webservice.services.util.exception.InterfaceException;

public class Broker extends QCGEngine {
	
	private static Logger logger = Logger.getLogger(Broker.class);

	public static BrokerInterface getInterface() throws InterfaceException {
		try{
			// An InterfaceException thrown by getServiceFactory is not caught here and reaches the
			// caller unchanged.
			BrokerInterface broker = getServiceFactory().getBrokerInterface();
			if(broker != null){
				return broker;
			}
		}catch(RemoteException e){
			logger.error(e);
		}
		throw new InterfaceException(0, "NO BROKER INTERFACE");
	}

}
