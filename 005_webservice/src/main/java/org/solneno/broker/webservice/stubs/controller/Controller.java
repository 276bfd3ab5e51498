package org.solneno.broker.webservice.stubs.controller;

import java.rmi.RemoteException;

import org.solneno.broker.webservice.stubs.common.ExceptionType;

/**
 * The Controller service: controls the web service itself.
 */
public interface Controller extends java.rmi.Remote {
    public String getServiceDescription() throws RemoteException, ExceptionType;

    public void stop(StopModeType mode) throws RemoteException, ExceptionType;
}
