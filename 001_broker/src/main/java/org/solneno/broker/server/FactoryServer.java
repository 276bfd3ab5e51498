/*
 * Starts the broker process: it configures log4j, runs registry recovery, creates the Scheduler,
 * and registers the shutdown hook and the periodic coallocation monitor. It then exports a
 * ServiceFactoryImpl through an RMI registry it creates on the configured port, and hands the
 * factory to ShutdownService so the hook can unexport it.
 */
package org.solneno.broker.server;

import java.rmi.RMISecurityManager;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.util.Properties;

import org.apache.log4j.PropertyConfigurator;
import org.globus.axis.util.Util;
import org.solneno.broker.scheduling.Scheduler;
import org.solneno.broker.shared.QCGEnvironment;
import org.solneno.broker.shared.properties.QCGProperties;
import org.solneno.broker.shared.properties.QCGProperty;

public class FactoryServer 
{
  static {
	// Runs when the class loads, before main, so later log calls use the broker's own log4j
	// configuration.
	PropertyConfigurator.configure(QCGEnvironment.getGrmsBrokerDir()+"/etc/log4j.properties");
  }
	
  static ServiceFactoryImpl sf; 
	
  public static void main(String[] args)
  {
  	Util.registerTransport();

  	System.out.println("Validating registry ...");

  	if (!(new BrokerInitialization()).validateRegistry()) {
  	 	System.err.println("Registry not valid - finishing");
  	 	System.exit(1);
  	} else {
  	  System.out.println("Registry valid");
  	}
	  
  	System.out.println("Initializing scheduler ...");
		 
  	Scheduler.getInstance();

  	System.out.println("Scheduler initialized");
  	System.out.println("Starting shutdown hook ...");
  	
  	// The hook is registered before the factory exists; until setServiceFactory runs, a shutdown
  	// skips the RMI step.
  	ShutdownService.getInstance().registerHook();
  	 
  	System.out.println("Starting registry monitoring ...");
  	 
  	RegistryMonitorThread rg = new RegistryMonitorThread();
  	rg.setup();
		 
      Properties prop = System.getProperties();

      // Codebase and policy come from QCG properties and are set before the security manager is
      // installed.
      prop.put("java.rmi.server.codebase", QCGProperties.getProperty(QCGProperty.RMI_CODEBASE));
      prop.put("java.security.policy", QCGProperties.getProperty(QCGProperty.RMI_POLICY));

      if (System.getSecurityManager() == null) {
          System.setSecurityManager(new RMISecurityManager());
      }

      try 
	  {
		sf = new ServiceFactoryImpl();
        ShutdownService.getInstance().setServiceFactory(sf);

        System.out.println("Bind: "+QCGProperties.getProperty(QCGProperty.FACTORY_INTERFACE));

        // createRegistry starts an RMI registry inside this JVM; if it or the bind fails, the
        // error is only printed and main returns normally.
        Registry reg = LocateRegistry.createRegistry(QCGProperties.getPropertyAsInt(QCGProperty.RMI_PORT));
        reg.rebind(QCGProperties.getProperty(QCGProperty.FACTORY_INTERFACE), sf);

		System.out.println("ServiceFactory bound in registry");
		 System.out.println("Broker initialization successfully finished");
		 }
      
      catch (Exception e) 
	  {
		System.out.println("ServiceFactoryImpl err: " + e.getMessage());
		e.printStackTrace();
      }
    }
}
