/*
 * Builds a broker ProxyInfo record from a GSS credential. The name comes from the caller, the
 * identity from the credential's name, and the owner from the current user's subject; the record
 * also gets a proxy type code and an absolute expiry time in milliseconds. A GSS lookup failure is
 * wrapped in a ConversionException with code 0.
 */
package org.solneno.broker.webservice.services.proxy_factory.util.converter;

import org.apache.log4j.Logger;
import org.globus.gsi.X509Credential;
import org.globus.gsi.gssapi.GlobusGSSCredentialImpl;
import org.ietf.jgss.GSSCredential;
import org.ietf.jgss.GSSException;
import org.solneno.broker.proxyreg.ProxyInfo;
import org.solneno.broker.types.ProxyRegistryAccess;
import org.solneno.broker.webservice.services.util.converter.ConversionException;
import org.solneno.broker.webservice.services.util.credential.UserCredential;

public class Interface2Broker extends org.solneno.broker.webservice.services.util.converter.Interface2Broker {

	private static Logger logger = Logger.getLogger(Interface2Broker.class.getName());
	
	public static ProxyInfo createProxyInfo(String name_, int lifetime_, ProxyRegistryAccess access_, GSSCredential credential_) throws ConversionException  {
		ProxyInfo proxyInfo = new ProxyInfo();

		try {
			proxyInfo.setName(name_);
			proxyInfo.setIdentity(credential_.getName().toString());
			proxyInfo.setOwner(UserCredential.getSubject());

			// type code stays 0 unless the credential is a Globus one
			int type = 0;
			logger.debug("credential class ["+credential_.getClass().getName()+"]");
			// Only the Globus implementation exposes the underlying X509 credential, whose proxy
			// type supplies the numeric code.
			if (credential_ instanceof GlobusGSSCredentialImpl) {
				X509Credential globusCred = ((GlobusGSSCredentialImpl)credential_).getX509Credential();
				type = globusCred.getProxyType().getCode();
			}
			logger.debug("credential type ["+type+"]");
			proxyInfo.setType(type);

			// The remaining lifetime is given in seconds, and casting it to long before the
			// multiplication keeps it from overflowing int. For example, 3600 seconds left at time
			// T gives validTo = T + 3,600,000 ms.
			int sec = credential_.getRemainingLifetime();
			long current = System.currentTimeMillis();
			proxyInfo.setValidTo(current + (long)sec * 1000L);
		}
		catch (GSSException e) {
			throw new ConversionException(0, e.getMessage());
		}

		return proxyInfo;
	}
}
