/*
 * Identifies a credential in a proxy registry by user and name, and fetches it through
 * UserProxyManagement. getProxy does the lookup, and getDN and getAllDNs read the credential's
 * subject name from what it returns. The static helpers either pick an entry from an array by name
 * or summarise an array as a sorted list of DNs. Each DN read starts a fresh registry fetch.
 */
package org.solneno.broker.types;

import java.io.Serializable;
import java.util.Arrays;

import org.ietf.jgss.GSSCredential;
import org.ietf.jgss.GSSException;
import org.solneno.broker.util.proxy.ExProxyManagementFailure;
import org.solneno.broker.util.proxy.UserProxyManagement;

/**
 * Proxy registry access class.
 */
public class ProxyRegistryAccess implements Serializable {
	/**user of proxy*/
	protected String user;
	/**name of proxy*/
	protected String name;
	
	public ProxyRegistryAccess() {}
	
	public ProxyRegistryAccess(String user, String name) {
		this.user = user;
		this.name = name;
	}
	
	/**
	 * @return the user
	 */
	public String getUser() {
		return user;
	}

	/**
	 * @param user the user to set
	 */
	public void setUser(String user) {
		this.user = user;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("User = "+this.user);
		buffer.append("\nName = "+this.name);
		return buffer.toString();
	}
	
	/**
	 * ExProxyManagementFailure is rethrown; any other exception is printed and null is returned.
	 */
	public GSSCredential getProxy() throws ExProxyManagementFailure {
		GSSCredential credential = null;
		try {
			UserProxyManagement upm = new UserProxyManagement();
			credential = upm.getUserProxyFromProxyRegistry(this);
		} catch (ExProxyManagementFailure ex) {
			throw ex;
		}catch (Exception ex) {
			ex.printStackTrace();
		}
		
		return credential;
	}
	
    /**
     * Every failure gives null, including a null credential from getProxy, whose
     * NullPointerException the last catch absorbs.
     */
    public String getDN() {
        String dn = null;
        try {
            dn = this.getProxy().getName().toString();
        } catch (GSSException e) {
        } catch (ExProxyManagementFailure e) {
        } catch (Exception ex) {
        }
        
        return dn;
    }
	
    /**
     * Returns the first non-null entry whose name equals credName; a null credName never matches.
     */
    public static ProxyRegistryAccess getMyProxyAccessForCredName(
			String credName, ProxyRegistryAccess[] mpaArray)
			throws ExProxyManagementFailure {
		//997: no proxy found for the credential name
		if (mpaArray == null)
			throw new ExProxyManagementFailure(997);

		for (int i = 0; i < mpaArray.length; i++) {
			if (mpaArray[i] != null) {
				if (mpaArray[i].getName() != null) {
					if (mpaArray[i].getName().equals(credName))
						return mpaArray[i];
				}
			}
		}

		throw new ExProxyManagementFailure(997);

	}

	public static GSSCredential getProxyForCredName(String credName,
			ProxyRegistryAccess[] mpaArray) throws ExProxyManagementFailure {
		ProxyRegistryAccess mpa = ProxyRegistryAccess
				.getMyProxyAccessForCredName(credName, mpaArray);
		// The lookup above throws instead of returning null, so this branch always runs; getProxy
		// can still return null.
		if (mpa != null) {
			return mpa.getProxy();
		}

		throw new ExProxyManagementFailure(997);
	}
	
	/**
	 * Example: DNs "b" and "a" give "|a|b|"; a null array gives "null" and an empty one gives "".
	 */
	public static String toString( ProxyRegistryAccess[] mpaArray ) {
		if( mpaArray == null )
			return "null";
		if( mpaArray.length < 1 )
			return "";
		
		StringBuffer buf = new StringBuffer();
		buf.append("|");
		
		String[] names = getAllDNs(mpaArray);
		for( int i = 0; i < names.length; i++ ) 
			buf.append(names[i]+"|");
		
		return buf.toString();
	}

	/**
	 * A failing entry, a null element included, appears as its exception's class name. Sorting
	 * means the positions no longer match those of the input array.
	 */
	public static String[] getAllDNs(ProxyRegistryAccess[] mpaArray) {
		if (mpaArray == null)
			return null;

		String[] buf = new String[mpaArray.length];
		for (int i = 0; i < mpaArray.length; i++) {
			String dn = null;
			try {
				dn = mpaArray[i].getProxy().getName().toString();
			} catch (Exception ex) {
				dn = ex.getClass().getName();
			}
			buf[i] = dn;
		}
		Arrays.sort(buf);
		return buf;
	}
}
