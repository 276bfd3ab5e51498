package org.solneno.broker.webservice.services.util.request.util;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPException;

import org.apache.axis.MessageContext;
import org.apache.axis.description.OperationDesc;
import org.apache.axis.transport.http.HTTPConstants;
import org.apache.log4j.Logger;
import org.ietf.jgss.GSSCredential;
import org.solneno.broker.webservice.services.util.credential.UserCredential;

public class RequestHelper {
	private static Logger logger = Logger.getLogger(RequestHelper.class.getName());

	//---Variables---//
	private static final String UNDEFINED_OPERATION = "Undefined";
	
	//---Methods---//
	//returns operation called for the current request
	public static OperationDesc getOperation(){
		// The Axis context is bound to the thread handling the current call.
		MessageContext msgCtx = MessageContext.getCurrentContext();
		return msgCtx.getOperation();
	}
	
	//returns name of operation called for the current request
	public static String getOperationName(){
		String operation = getOperation().getName();
		if(operation == null){
			// A null operation name is reported as "Undefined" instead of null.
			operation = UNDEFINED_OPERATION;
		}
		return operation;
	}
	
	//returns soap body of current request
	public static String getSoapBody(){
		MessageContext msgCtx = MessageContext.getCurrentContext();
		try {
			SOAPBody soap = msgCtx.getMessage().getSOAPBody();
			return soap.toString();
		} catch (SOAPException e) {
			logger.error(e);
		}
		// Null is returned when the body cannot be read; callers must allow for it.
		return null;
	}
	
	//returns true if request carries no client subject
	public static boolean isAnonymousCall(){
		String subject = UserCredential.getSubject();
		// A null or empty subject both count as anonymous.
		boolean isAnonymous = (subject == null || subject.length() == 0);
		logger.debug("IsAnonymousCall = " + isAnonymous);
		return isAnonymous;
	}
	
	//returns true if request contains proxy certificate
	public static boolean isDelegatedProxy(){
		GSSCredential cred = UserCredential.get();
		// Any non-null credential counts as a delegated proxy.
		boolean isDelegated = (cred!=null);
		logger.debug("IsDelegatedProxy = " + isDelegated);
		return isDelegated;
	}
	
	//returns description of current request
	public static String getDescription(){
		String message = "Request time: " + (new Date()).toString() + 
						"\nClient address: " + ClientHelper.getAddress() +
						"\nClient DN: " + UserCredential.getSubject() +
						"\nOperation: " + getOperation();
		return message;
	}
	
	//TODO - other way to get HttpServletRequest ???
	public static HttpServletRequest getServletRequest(){
		logger.debug("getting HttpServletRequest");
		MessageContext messagecontext = MessageContext.getCurrentContext();
		// The Axis HTTP transport sets this property; under other transports it is null.
		HttpServletRequest request = (HttpServletRequest) messagecontext.getProperty(HTTPConstants.MC_HTTP_SERVLETREQUEST);
		return request;
	}
}
