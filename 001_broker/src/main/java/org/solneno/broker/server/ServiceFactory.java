/*
 * Remote entry point that clients look up over RMI to get the job receiver and broker interfaces,
 * or to shut the remote objects down.
 */
package org.solneno.broker.server;

import java.rmi.Remote;
import java.rmi.RemoteException;

import org.solneno.broker.broker.BrokerInterface;
import org.solneno.broker.receiver.JobReceiverInterface;

public interface ServiceFactory extends Remote {
    public JobReceiverInterface getReceiverInterface() throws RemoteException;
    public BrokerInterface getBrokerInterface() throws RemoteException;
    public void shutdown() throws RemoteException;
}
