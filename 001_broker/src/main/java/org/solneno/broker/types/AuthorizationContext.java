package org.solneno.broker.types;

import java.io.Serializable;

import org.gridforum.jgss.ExtendedGSSCredential;
import org.gridforum.jgss.ExtendedGSSManager;
import org.ietf.jgss.GSSCredential;
import org.ietf.jgss.GSSException;

/**
 * The Class AuthorizationContext - class for storing authorization specific data
 */

public class AuthorizationContext implements Serializable
{
	//user dn
	protected String userDN;
	//proxy
	protected byte[] proxyArray;
	//request id
	protected String requestId;
	/**proxy registry access specialisation information*/
	protected ProxyRegistryAccess proxyRegistryAccess;	

	/**
	 * @return the userDN
	 */
	public String getUserDN() {
		return userDN;
	}
	
	/**
	 * @param userDN the userDN to set
	 */
	public void setUserDN(String userDN) {
		this.userDN = userDN;
	}
	/**
	 * @return the proxyArray
	 */
	public byte[] getProxyArray() {
		return proxyArray;
	}
	/**
	 * @param proxyArray the proxyArray to set
	 */
	public void setProxyArray(byte[] proxyArray) {
		this.proxyArray = proxyArray;
	}
	/**
	 * @return the requestId
	 */
	public String getRequestId() {
		return requestId;
	}
	/**
	 * @param requestId the requestId to set
	 */
	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}
	/**
	 * Builds string represntation of this AuthorizationContext
	 */
	public String toString()
	  {
	    StringBuffer buffer = new StringBuffer();
	    buffer.append("UserDN: "+userDN);
	    buffer.append("\nrequestId: "+requestId);
	    // Arrays have no content-based toString, so this prints the array's type and hash, not the
	    // proxy bytes.
	    buffer.append("\nproxyArray: "+proxyArray);
	    return buffer.toString();
	  }	  
	public ProxyRegistryAccess getProxyRegistryAccess() {
		return proxyRegistryAccess;
	}
	public void setProxyRegistryAccess(ProxyRegistryAccess proxyRegistryAccess) {
		this.proxyRegistryAccess = proxyRegistryAccess;
	}

	/**
	 * Returns null when no proxy bytes are set. The bytes are imported in opaque format with the
	 * default lifetime, and the credential can both initiate and accept. A GSSException is
	 * replaced by a plain Exception that does not carry the cause.
	 */
	public GSSCredential getCredential() throws Exception {
		GSSCredential credential = null;
		
		if( this.proxyArray != null ) {
		    try {
		        ExtendedGSSManager manager = (ExtendedGSSManager)ExtendedGSSManager.getInstance();
		        credential = manager.createCredential(this.proxyArray, ExtendedGSSCredential.IMPEXP_OPAQUE, GSSCredential.DEFAULT_LIFETIME, null, GSSCredential.INITIATE_AND_ACCEPT);
		    } catch (GSSException e) {
		       throw new Exception("Failed to create GSSCredential from byte[]");
		    }
		}
		
		return credential;
	}
}
