/*
 * Gathers details of the current request from the client, request, service, credential and
 * addressing helpers into a new RequestInformation carrying the given id. Only two steps are
 * guarded: the proxy lookup and the argument parsing. Every other helper call can throw out of
 * getInformation to the caller.
 */
package org.solneno.broker.webservice.services.util.request.reporter;

import java.util.Date;

import org.apache.log4j.Logger;
import org.solneno.broker.webservice.services.util.addressing.AddressingParameter;
import org.solneno.broker.webservice.services.util.axis.ServiceHelper;
import org.solneno.broker.webservice.services.util.credential.CredentialManager;
import org.solneno.broker.webservice.services.util.credential.ServiceCredential;
import org.solneno.broker.webservice.services.util.credential.UserCredential;
import org.solneno.broker.webservice.services.util.request.reporter.util.SoapBodyHelper;
import org.solneno.broker.webservice.services.util.request.util.ClientHelper;
import org.solneno.broker.webservice.services.util.request.util.RequestHelper;

public class RequestInformationHelper  
{

	
	private static Logger logger = Logger.getLogger(RequestInformationHelper.class);
	
	
	public static RequestInformation getInformation(String requestId) {
		RequestInformation info = new RequestInformation();
		info.setRequestId(requestId);
		info.setClientAddress(ClientHelper.getAddress());
		info.setOperation(RequestHelper.getOperationName());
		
		try { //get proxy certificate related info
			info.setProxyDN(CredentialManager.getProxyDN());
			info.setProxyLifetime(CredentialManager.getLifetime());
			info.setProxyType(CredentialManager.getProxyType());
		} catch (Exception e) {
			// Any proxy lookup failure puts the same exception message into all three fields, so
			// the start report shows the error text in place of the proxy details.
			info.setProxyDN(e.getMessage());
			info.setProxyLifetime(e.getMessage());
			info.setProxyType(e.getMessage());
		}

		info.setService(ServiceHelper.getName());
		info.setServiceDN(ServiceCredential.getSubject());
		info.setServiceURL(ServiceHelper.getURL());
		info.setTimestamp(new Date());
		info.setUserDN(UserCredential.getSubject());
		info.setAddressingParameters(AddressingParameter.getParameters());
		try {
			info.setArguments(new SoapBodyHelper(RequestHelper.getSoapBody()).getArguments());
		} catch (Exception e) {
			// The error is only logged; arguments stay null, and the request is still reported
			// without them.
			logger.error(e,e);
		}
		
		return info;
	}
	
	
}
