/*
 * Serves the Controller SOAP binding by forwarding each call, with its arguments, result and
 * exceptions unchanged, to one ControllerServiceImpl created with the binding.
 */
package org.solneno.broker.webservice.stubs.controller;

import java.rmi.RemoteException;

import org.solneno.broker.webservice.services.controller.ControllerServiceImpl;
import org.solneno.broker.webservice.stubs.common.ExceptionType;

public class ControllerSoapBindingImpl implements Controller {

	private Controller impl = new ControllerServiceImpl();
	
    public String getServiceDescription() throws RemoteException, ExceptionType {
        return impl.getServiceDescription();
    }

    public void stop(StopModeType mode) throws RemoteException, ExceptionType {
        impl.stop(mode);
    }
}
