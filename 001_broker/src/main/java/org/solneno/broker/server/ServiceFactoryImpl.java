/*
 * RMI implementation of ServiceFactory that creates one job receiver and one broker interface at
 * construction and returns those same instances on every call. shutdown reads the broker config
 * file, then force-unexports both interfaces and finally the factory itself.
 */
package org.solneno.broker.server;

import java.io.FileInputStream;
import java.rmi.NoSuchObjectException;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Properties;

import org.solneno.broker.broker.BrokerInterface;
import org.solneno.broker.broker.BrokerInterfaceImpl;
import org.solneno.broker.receiver.JobReceiverInterface;
import org.solneno.broker.receiver.JobReceiverInterfaceImpl;
import org.solneno.broker.shared.QCGEnvironment;

public class ServiceFactoryImpl extends UnicastRemoteObject implements ServiceFactory {
  private JobReceiverInterfaceImpl receiverInterface;
  private BrokerInterfaceImpl brokerInterface;

  /**
   * The UnicastRemoteObject superclass constructor exports this object, so it can be reached
   * remotely once construction ends.
   */
  public ServiceFactoryImpl() throws RemoteException{
    receiverInterface = new JobReceiverInterfaceImpl();
    brokerInterface = new BrokerInterfaceImpl();
  }
	
  public JobReceiverInterface getReceiverInterface() {
    return receiverInterface;
  }

  public BrokerInterface getBrokerInterface() {
    return brokerInterface;
  }
  
  public void shutdown() {
  	Properties props = new Properties();
  	
  	// A failure to read the file is only reported; unexporting still goes ahead.
  	try (FileInputStream in = new FileInputStream(QCGEnvironment.getGrmsBrokerDir()+"/etc/config.prop")) {
  		props.load(in);
  	} catch (Exception ex) {
  		System.err.println("Can not load properties: ./etc/config.prop");
  	}
  	
  	try {
  		System.out.println("unexporting reciever interface ...");
  		// force=true unexports even while calls are in progress; the first failure skips the
  		// remaining unexports.
  		UnicastRemoteObject.unexportObject(receiverInterface, true);

  		System.out.println("unexporting broker interface ...");
  		UnicastRemoteObject.unexportObject(brokerInterface, true);

  		System.out.println("unexporting this interface ...");
  		UnicastRemoteObject.unexportObject(this, true);  		
  	} catch (NoSuchObjectException e) {
		e.printStackTrace();
  	} catch (Exception ex) { 		
  		System.out.println("error:" + ex.toString());
  		ex.printStackTrace();
  	}
  }
}
