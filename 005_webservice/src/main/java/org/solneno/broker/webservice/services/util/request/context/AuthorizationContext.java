/*
 * Snapshot of who is calling: the user DN and the delegated credential, both read from
 * CredentialManager, plus an optional request id that ties the snapshot to a reported request.
 * Each call to get builds a new object. Errors from CredentialManager propagate to the caller as
 * InterfaceException.
 */
package org.solneno.broker.webservice.services.util.request.context;

import org.apache.log4j.Logger;
import org.ietf.jgss.GSSCredential;
import org.solneno.broker.webservice.services.util.credential.CredentialManager;
import org.solneno.broker.webservice.services.util.exception.InterfaceException;
import org.solneno.broker.webservice.services.util.request.reporter.RequestInformation;

public class AuthorizationContext 
{
	
	
	
	private static Logger logger = Logger.getLogger(AuthorizationContext.class.getName());
	
	
	
	private String userDN;
	private GSSCredential proxy;
	private String requestId;
	
	
	
	
	public String getUserDN() {
		return userDN;
	}
	public void setUserDN(String userDN) {
		this.userDN = userDN;
	}

	public GSSCredential getProxy() {
		return proxy;
	}
	public void setProxy(GSSCredential proxy) {
		this.proxy = proxy;
	}
	
	public String getRequestId() {
		return requestId;
	}
	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	

	public static AuthorizationContext get() throws InterfaceException {
		// For callers that have no reported request; the resulting context keeps a null request
		// id.
		return get(null);
	}
	
	public static AuthorizationContext get(RequestInformation requestInfo) throws InterfaceException {
		AuthorizationContext authContext = new AuthorizationContext();
		authContext.setUserDN(CredentialManager.getSubject());
		authContext.setProxy(CredentialManager.get());
		
		if (requestInfo!=null) {
			authContext.setRequestId(requestInfo.getRequestId());
		}
		
		return authContext;
	}	
	
	
}
