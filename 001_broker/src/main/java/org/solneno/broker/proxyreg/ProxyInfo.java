/*
 * Holds one stored proxy credential: the raw credential bytes, an owner and name pair that
 * ProxyRegistry uses as its lookup key, the credential identity, a GSI certificate type code, an
 * expiry time and a database id. getAccess and getID both derive from owner and name. isValid
 * checks the expiry against the clock. getCredential rebuilds a GSS credential from the stored
 * bytes on every call.
 */
package org.solneno.broker.proxyreg;

import java.io.Serializable;
import java.util.Date;

import org.apache.log4j.Logger;
import org.globus.gsi.GSIConstants;
import org.gridforum.jgss.ExtendedGSSCredential;
import org.gridforum.jgss.ExtendedGSSManager;
import org.ietf.jgss.GSSCredential;
import org.ietf.jgss.GSSException;
import org.solneno.broker.types.ProxyRegistryAccess;
import org.solneno.broker.webservice.services.util.credential.CredentialException;

/**
 * 
 * Klasa przechowujaca informacje o proxy (nazwa - 'teoretyczna', owner - dn,
 * identity - identyfikator proxy, a takze serializowana tablica bytow kodujaca
 * proxy.
 * 
 */

public class ProxyInfo implements Serializable {

	private static Logger logger = Logger.getLogger(ProxyInfo.class.getName());

	private byte[] proxyArray;
	private String owner;
	private String name;

	private String identity;
	private int type;
	/**
	 * Expiry as epoch milliseconds, compared with System.currentTimeMillis in isValid and printed
	 * as a Date in toString.
	 */
	private long validTo;

	/**
	 * Starts false for every new instance, and only setMissing changes it.
	 */
	private boolean missing = false;

	private int dbId;

	public byte[] getProxyArray() {
		return proxyArray;
	}

	public void setProxyArray(byte[] proxyArray) {
		this.proxyArray = proxyArray;
	}

	public ProxyRegistryAccess getAccess() {
		return new ProxyRegistryAccess(owner, name);
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getValidTo() {
		return validTo;
	}

	public void setValidTo(long validTo) {
		this.validTo = validTo;
	}

	public String getIdentity() {
		return identity;
	}

	public void setIdentity(String identity) {
		this.identity = identity;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean isMissing() {
		return missing;
	}

	public void setMissing(boolean missing) {
		this.missing = missing;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("Owner = " + owner);
		sb.append("\nName = " + name);
		sb.append("\nMissing = " + missing);
		sb.append("\nIdentity = " + identity);
		// Turns the stored integer code back into the name of its GSI certificate type.
		sb.append("\nType = " + GSIConstants.CertificateType.get(type).name());
		sb.append("\nValidTo = " + new Date(validTo));
		// Appending an array prints its reference form, not the credential bytes.
		sb.append("\nproxy = " + proxyArray);
		return sb.toString();
	}

	public String getID() {
		StringBuffer sb = new StringBuffer();
		// For owner "u" and name "r" this yields "{u,r}".
		sb.append("{").append(owner).append(",").append(name).append("}");
		return sb.toString();
	}

	public boolean isValid() {
		// Uses a strict comparison, so with validTo 5000 and a clock of 5000 the proxy already
		// counts as invalid.
		return validTo > System.currentTimeMillis();
	}

	public GSSCredential getCredential() throws CredentialException {
		GSSCredential credential = null;

		// With no stored bytes the method returns null instead of throwing, so callers must check
		// for null.
		if (proxyArray != null) {
			try {
				ExtendedGSSManager manager = (ExtendedGSSManager) ExtendedGSSManager
						.getInstance();
				// IMPEXP_OPAQUE reads the bytes as an exported credential. The null mechanism and
				// DEFAULT_LIFETIME leave both to the manager's defaults, and the result may both
				// initiate and accept.
				credential = manager.createCredential(proxyArray,
						ExtendedGSSCredential.IMPEXP_OPAQUE,
						GSSCredential.DEFAULT_LIFETIME, null,
						GSSCredential.INITIATE_AND_ACCEPT);
			} catch (GSSException e) {
				// Any failure to parse the bytes is reported as CredentialException code 527.
				throw new CredentialException(527);
			}
		}
		return credential;
	}

	public int getDbId() {
		return dbId;
	}

	public void setDbId(int id) {
		this.dbId = id;
	}

}
