/*
 * Takes the calling user's identity and delegated credential from the current Axis message
 * context. getSubject first looks for the authorized GSI user DN property, then for the first
 * principal of the caller subject. get first looks for credentials attached to the context through
 * Globus Util, then for the first private credential of the caller subject. getGlobusCredential
 * unwraps what get returns into an X509Credential.
 */
package org.solneno.broker.webservice.services.util.credential;

import java.security.Principal;

import javax.security.auth.Subject;

import org.apache.axis.MessageContext;
import org.apache.log4j.Logger;
import org.globus.axis.util.Util;
import org.globus.gsi.X509Credential;
import org.globus.gsi.gssapi.GlobusGSSCredentialImpl;
import org.ietf.jgss.GSSCredential;

public class UserCredential 
{

    private static Logger logger = Logger.getLogger(UserCredential.class.getName());
	
	/**
	 * Get the user DN from the message context. First try the
	 * authorized GSI user property and if not there then the
	 * principal of the caller subject.
	 *
	 * @return the user's DN, or null if not found.
	 */

	public static String getSubject()
	{
		String subjectDN = null;
		
		try
		{
			MessageContext messagecontext = MessageContext.getCurrentContext();
			
			subjectDN = (String) messagecontext.getProperty("org.globus.gsi.authorized.user.dn");
			if (subjectDN != null)
			{
				logger.debug("Subject found in GSI_USER_PROPERTY: " + subjectDN);
				return subjectDN;
			}			
			Subject subject = (Subject) MessageContext.getCurrentContext().getProperty("callerSubject");
			if (subject != null)
			{	
				Principal principal = null;
				// Only the first principal in the set's iteration order is used, so with several
				// principals the set decides which name is returned.
				if (!subject.getPrincipals().isEmpty())
				{
					principal = (Principal)subject.getPrincipals().iterator().next();
					if (principal != null)
					{
						logger.debug("PEER_SUBJECT: " + principal.getName());
						subjectDN = principal.getName(); 
						return subjectDN;
					}
					else
					{
						logger.error("NO PRINCIPAL IN SUBJECT");
					}
				}
			}
			else
			{
				System.out.println("NO SUBJECT OBJECT IN MESSAGE CONTEXT");
			}						
			logger.debug("Subject not found");
		}
		catch (Exception e)
		{
			logger.fatal(e);
		}
        return null;
	}

	public static GSSCredential get()
	{
		GSSCredential credential = null;
		MessageContext ctx = MessageContext.getCurrentContext();
		credential = Util.getCredentials(ctx);
		// The subject's private credentials are consulted only when the context itself carries no
		// credential.
		if (credential == null)
		{
			Subject subject = (Subject) MessageContext.getCurrentContext().getProperty("callerSubject");
			if (subject != null)
			{
				logger.debug("Looking for credentials in Subject object");
				try
				{
					if (!subject.getPrivateCredentials().isEmpty())
					{
						// A first private credential that is not a GSSCredential raises a cast
						// exception, which is caught below and leaves the result null.
						credential = (GSSCredential)subject.getPrivateCredentials().iterator().next();
					}
				}
				catch (Exception e)
				{
					logger.error("failed to get user's credential: " + e);
				}
			}
		}
		if (credential == null)
			logger.debug("Credential wasn't delegated");
		return credential;
	}
	
	public static X509Credential getGlobusCredential()
	{
		X509Credential globusCredential = null;
		GSSCredential credential = get();
		if (credential != null)
			globusCredential = ((GlobusGSSCredentialImpl)credential).getX509Credential();
		
		return globusCredential;
	}
	
}
