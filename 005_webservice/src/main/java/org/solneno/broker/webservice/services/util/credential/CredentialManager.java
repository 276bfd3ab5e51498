/*
 * Reads the caller's delegated credential through UserCredential, checks it against configuration
 * and reports details about it. checkCredential applies the delegation rules: when delegation is
 * required, the credential must be present and have at least the configured remaining lifetime.
 * getGlobus unwraps the GSS credential into an X509Credential, and getProxyDN and getProxyType
 * build on it. Both return null when nothing was delegated or the credential is not Globus-backed.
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
import org.solneno.broker.webservice.services.util.type.Duration;

public class CredentialManager 
{
	private static Logger logger = Logger.getLogger(CredentialManager.class.getName());
	
	// minimum proxy lifetime (in seconds = 1 hour)
	private static final int PROXY_MIN_LIFETIME = 3600;
		
	public static String getSubject()
	{
		String subject = UserCredential.getSubject();
		logger.debug("Subject = " + subject);
		return subject;
	}

	public static GSSCredential get()
	{
		GSSCredential credential = UserCredential.get();
		logger.debug("Credential = " + credential);
		return credential;
	}
	
	public static void checkCredential() throws CredentialException
	{
		GSSCredential credential = get();
		
		// When this configuration check on the delegation-required parameter fails, no further
		// checks run, so even an absent credential is accepted.
		if (!QCGConfiguration.checkParameter(ParameterName.SERVICE_DELEGATION_REQUIRED, ParameterValue.FALSE, ParameterValue.TRUE))
		{
			return;
		}
		
		if (credential == null)
		{
			logger.error("proxy wasn't delegated");
			throw new CredentialException(CredentialException.PROXY_NOT_DELEGATED);
		}
		
		// A configured value, in seconds, replaces the 3600 default; for example, a proxy with
		// 1800 seconds left fails against the default.
		int minLifetime = QCGConfiguration.getParameterAsInt(ParameterName.SERVICE_PROXY_MIN_LIFETIME, PROXY_MIN_LIFETIME);
		try
		{
			if(credential.getRemainingLifetime() < minLifetime )
			{
				logger.error("proxy is not valid long enough");
				throw new CredentialException(CredentialException.PROXY_NOT_VALID_LONG_ENOUGH);
			}
		}
		catch (GSSException e)
		{
			// A lifetime that cannot be read is reported with its own code, 516, rather than as
			// too short.
			throw new CredentialException(CredentialException.UNABLE_TO_VALIDATE_PROXY_CONSTRAINS);
		}	
	}
	
	public static X509Credential getGlobus()
	{
		GSSCredential credential = get();
		X509Credential globusCred = null;
		if (credential != null)
		{
			if (credential instanceof GlobusGSSCredentialImpl)
				globusCred = ((GlobusGSSCredentialImpl)credential).getX509Credential(); 
			else
				logger.error("credential is not an instance of GlobusGSSCreedentialImpl");	
		}
		else
			logger.debug("Credential wasn't delegated");
		return globusCred;		
	}

	public static String getProxyDN()
	{
		String proxyDN = null;
		X509Credential globCred = getGlobus();
		if (globCred != null)
		{
			proxyDN = globCred.getSubject();
		}
		return proxyDN;		
	}

	public static String getProxyType()
	{
		String proxyType = null;
		X509Credential globCred = getGlobus();
		if (globCred != null)
		{
			proxyType = globCred.getProxyType().name();
		}
		return proxyType;		
	}	
	
	/**
	 * Gives "UNKNOWN" when no credential was delegated or its lifetime cannot be read; otherwise
	 * it gives the remaining seconds as formatted by Duration.
	 */
	public static String getLifetime()
	{
		String lifetime = "UNKNOWN";
		
		GSSCredential credential = get();
		if (credential != null)
		{
			try
			{
				int iLifetime = credential.getRemainingLifetime();
				Duration duration = Duration.get(iLifetime);
				lifetime = duration.toString(); 	
			}
			catch (GSSException e)
			{
				logger.error("failed to get proxy lifetime");
			}	
		}		
		return lifetime;		
	}
	
}
