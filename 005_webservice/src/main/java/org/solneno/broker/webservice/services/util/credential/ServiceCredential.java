/*
 * Lazily loads the service's own credential from configuration and keeps it in a static cache. get
 * loads it on first use, and getSubject reads its name. Loading builds an X509Credential either
 * from a single proxy file or from a certificate and key pair, then wraps it as a GSS credential
 * usable to initiate and accept.
 */
package org.solneno.broker.webservice.services.util.credential;

import org.apache.log4j.Logger;
import org.globus.gsi.X509Credential;
import org.globus.gsi.gssapi.GlobusGSSCredentialImpl;
import org.ietf.jgss.GSSCredential;
import org.ietf.jgss.GSSException;
import org.solneno.broker.webservice.services.util.configuration.ParameterName;
import org.solneno.broker.webservice.services.util.configuration.ParameterValue;
import org.solneno.broker.webservice.services.util.configuration.QCGConfiguration;

public class ServiceCredential
{
	private static Logger logger = Logger.getLogger(ServiceCredential.class.getName());
	
	/**
	 * Shared by all callers; it stays null when loading fails, so the next get tries loading
	 * again.
	 */
	private static GSSCredential credential = null;
	
	private static GSSCredential loadServiceCredential()
	{
		GSSCredential gssCredential = null;
		X509Credential credential = null;
		logger.debug("Loading service credentials");
   	 
		String serviceCredential = QCGConfiguration.getParameter(ParameterName.SERVICE_CREDENTIAL_PROXY, ParameterValue.EMPTY); 
		String serviceCert = QCGConfiguration.getParameter(ParameterName.SERVICE_CREDENTIAL_CERT, ParameterValue.EMPTY);
		String serviceKey = QCGConfiguration.getParameter(ParameterName.SERVICE_CREDENTIAL_KEY, ParameterValue.EMPTY);
    	
		try
    	{
    		// An empty or missing proxy parameter selects the certificate and key pair; otherwise
    		// only the proxy parameter is used.
    		if (serviceCredential == null || serviceCredential.equals("")) {
    			logger.debug("Service Credential Certificate: " + serviceCert);
    			logger.debug("Server Credential Key: " + serviceKey);
    			credential = new X509Credential(serviceCert, serviceKey);
    		}
    		else {
    			logger.debug("Service credential: " + serviceCredential);
    			credential = new X509Credential(serviceCredential);
    		}
    		
    		logger.debug("Service Credential:\n" + credential);
    		
	    	gssCredential = new GlobusGSSCredentialImpl(credential, GSSCredential.INITIATE_AND_ACCEPT);
    	}
    	catch(Exception e)
    	{
			logger.fatal(e);
    	}  	
	
		return gssCredential;
	}	
	
	public static GSSCredential get()
	{
		if (credential == null)
		{
			logger.debug("No service credential in instance properties");
			credential = loadServiceCredential();
		}
		return credential;
	}
	
	/**
	 * Returns null when no service credential could be loaded or its name cannot be read.
	 */
	public static String getSubject()
	{
		String subject = null;
		try
		{
			GSSCredential serviceCredential = get();
			if (serviceCredential != null)
				subject = serviceCredential.getName().toString();
		}
		catch (GSSException e)
		{
			logger.fatal(e);
		}
		return subject;
	}
}
