/*
 * Converts between three forms of a credential: exported proxy bytes, a GSS credential and a
 * Globus X509Credential. Each failure is wrapped, either as CredentialException with
 * PROXY_NOT_RECEIVED for byte import or as InterfaceException with code 502 and the cause's
 * message.
 */
package org.solneno.broker.webservice.services.util.credential;

import org.apache.log4j.Logger;
import org.globus.gsi.X509Credential;
import org.globus.gsi.gssapi.GlobusGSSCredentialImpl;
import org.gridforum.jgss.ExtendedGSSCredential;
import org.gridforum.jgss.ExtendedGSSManager;
import org.ietf.jgss.GSSCredential;
import org.ietf.jgss.GSSException;
import org.solneno.broker.webservice.services.util.exception.InterfaceException;

public class CredentialUtil 
{
	private static Logger logger = Logger.getLogger(CredentialUtil.class.getName());

	/**
	 * Converts an exported proxy into a GSS credential.
	 * 
	 * @throws CredentialException if the proxy cannot be imported
	 */
	public static GSSCredential convert(byte[] proxyArray) throws CredentialException
	{
		GSSCredential credential = null;
		
		try
		{
			ExtendedGSSManager manager = (ExtendedGSSManager)ExtendedGSSManager.getInstance();
			
			// The bytes are read in the opaque import/export format with the default lifetime and
			// no mechanism given, and the result can both initiate and accept contexts.
			credential = manager.createCredential(proxyArray, ExtendedGSSCredential.IMPEXP_OPAQUE, 
						GSSCredential.DEFAULT_LIFETIME, null,
						GSSCredential.INITIATE_AND_ACCEPT);			
		}
		catch(GSSException ex)
		{
			throw new CredentialException(CredentialException.PROXY_NOT_RECEIVED);
		}
		return credential;
	}
	
	public static GSSCredential convert(X509Credential globusCred) throws InterfaceException
	{
		GSSCredential credential = null;
		try
		{
			credential = new GlobusGSSCredentialImpl(globusCred, GSSCredential.INITIATE_AND_ACCEPT);
		}
		catch(GSSException e)
		{
			throw new InterfaceException(502, e.getMessage());
		}		
		return credential;
	}
	
	/**
	 * Only a GlobusGSSCredentialImpl can be unwrapped; any other type, or null, raises an
	 * exception here that is rethrown as code 502.
	 */
	public static X509Credential convert(GSSCredential credential ) throws InterfaceException
	{
		X509Credential globusCred = null; 
		try
		{
			globusCred = ((GlobusGSSCredentialImpl)credential).getX509Credential();
		}
		catch(Exception e)
		{
			throw new InterfaceException(502, e.getMessage());
		}		
		return globusCred;
	}
	
}
