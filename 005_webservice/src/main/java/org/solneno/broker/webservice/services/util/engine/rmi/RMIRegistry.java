/*
 * Builds a client reference to the RMI registry from the configured host and port, and returns
 * null when that fails.
 */
package org.solneno.broker.webservice.services.util.engine.rmi;

import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;

import org.apache.log4j.Logger;
import org.solneno.broker.webservice.services.util.configuration.ParameterName;
import org.solneno.broker.webservice.services.util.configuration.QCGConfiguration;

public class RMIRegistry {

    private static Logger logger = Logger.getLogger(RMIRegistry.class);

    public static Registry getRegistry() {
        Registry registry = null;
        // A port of -1, or any value at or below zero, makes LocateRegistry use the default
        // registry port; a null host means the local host.
        int port = QCGConfiguration.getParameterAsInt(ParameterName.RMI_REGISTRY_PORT, -1);
        String host = QCGConfiguration.getParameter(ParameterName.RMI_REGISTRY_HOST);

        logger.debug("RMI Registry: " + host + ":" + port);

        try {
            registry = LocateRegistry.getRegistry(host, port);
        } catch (RemoteException e) {
            logger.fatal("Failed to get RmiRegistry: " + e);
        }
        return registry;
    }

}
