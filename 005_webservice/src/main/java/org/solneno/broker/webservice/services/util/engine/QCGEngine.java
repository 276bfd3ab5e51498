/*
 * Base for static accessors that reach the broker's remote services. When the class loads, it
 * initializes the RMI socket factory helper. getServiceFactory then locates the registry, looks up
 * the configured factory name and returns the factory. Subclasses such as Broker call
 * getServiceFactory from their own static methods. Initializing a subclass initializes this class
 * first, so the socket setup always comes before their first lookup.
 */
package org.solneno.broker.webservice.services.util.engine;

import java.rmi.registry.Registry;

import org.apache.log4j.Logger;
import org.solneno.broker.server.ServiceFactory;
import org.solneno.broker.webservice.services.util.configuration.ParameterName;
import org.solneno.broker.webservice.services.util.configuration.ParameterValue;
import org.solneno.broker.webservice.services.util.configuration.QCGConfiguration;
import org.solneno.broker.webservice.services.util.engine.rmi.RMIRegistry;
import org.solneno.broker.webservice.services.util.engine.rmi.RMISocketFactoryHelper;
import org.solneno.broker.webservice.services.util.exception.InterfaceException;

public class QCGEngine {

    private static Logger logger = Logger.getLogger(QCGEngine.class.getName());

    static {
        logger.debug("GrmsEngine::static");
        RMISocketFactoryHelper.init();
        logger.debug("GrmsEngine::static end");
    }

    protected static ServiceFactory getServiceFactory() throws InterfaceException {
        Registry rmiregistry = RMIRegistry.getRegistry();

        String rmiregistry_name = QCGConfiguration.getParameter(
                ParameterName.RMI_REGISTRY_FACTORY_INTERFACE,
                ParameterValue.SERVICE_FACTORY_RMI);
        try {
            // Any lookup failure lands in the catch below and becomes InterfaceException code 0.
            // This includes the NullPointerException raised when RMIRegistry returned null.
            ServiceFactory serviceFactory = (ServiceFactory) rmiregistry.lookup(rmiregistry_name);
            return serviceFactory;
        } catch (Exception e) {
            logger.error("Failed to get ServiceFactory: " + e);
            throw new InterfaceException(0, "No ServiceFactory");
        }
    }
}
