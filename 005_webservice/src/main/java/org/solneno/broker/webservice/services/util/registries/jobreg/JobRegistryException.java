/*
 * Error codes for job registry failures. BaseJobRegistry maps registry errorCode 400 to
 * REGISTRY_NO_JOB, REGISTRY_NO_TASK or REGISTRY_NO_RESERVATION and other failures to
 * REGISTRY_FAILED_TO_ACCESS.
 */
package org.solneno.broker.webservice.services.util.registries.jobreg;

import org.solneno.broker.webservice.services.util.exception.InterfaceException;

public class JobRegistryException extends InterfaceException {

    public final static int REGISTRY_NO_JOB = 303;
    public final static int REGISTRY_NO_APP_ACCESS = 136;
    public final static int REGISTRY_NO_NOTIFICATION = 165;
    public final static int REGISTRY_FAILED_TO_ACCESS = 509;		
    public final static int REGISTRY_NO_TASK = 304;
    public final static int REGISTRY_NO_RESERVATION = 305;
    
	public JobRegistryException(int errorCode, String msg) {
		super(errorCode, msg);
	}

	public JobRegistryException(int errorCode) {
		super(errorCode);
	}

}
