package org.solneno.broker.webservice.services.util.registries.proxyreg;

import org.apache.log4j.Logger;
import org.solneno.broker.proxyreg.ExProxyRegistryFailure;
import org.solneno.broker.proxyreg.ProxyInfo;

/**
 * Interface to access the QCG Proxy Registry.
 *
 */
public class BaseProxyRegistry extends ProxyRegistryEngine 
{

	
	
	private static Logger logger = Logger.getLogger(BaseProxyRegistry.class.getName());

	
	
	
	/**
	 * Gives all proxy infos of the owner from the Proxy Registry.
	 * 
	 * @param	owner	the proxy owner.
	 *  
	 * @throws	ProxyRegistryException
	 */
	public ProxyInfo[] getProxies(String owner) throws ProxyRegistryException
	{
		try
		{
			// The zero-length array makes toArray return a ProxyInfo[], so the cast holds. An
			// owner with no proxies gets an empty array.
			ProxyInfo[] proxies = (ProxyInfo[])getRegistry().getProxies(owner).toArray(new ProxyInfo[0]);
			return proxies;
		}
		catch(ExProxyRegistryFailure e)
		{
			// Every registry failure is reported as REGISTRY_FAILED_TO_ACCESS, and the registry's
			// own code is dropped.
			throw new ProxyRegistryException(ProxyRegistryException.REGISTRY_FAILED_TO_ACCESS);
		}
	}
	
	
	
	
	/**
	 * Gives the proxy info from the Proxy Registry.
	 * 
	 * @param	owner	the proxy owner.
	 * @param	name	the proxy name.
	 *  
	 * @throws	ProxyRegistryException
	 */
	public ProxyInfo getProxy(String owner, String name) throws ProxyRegistryException
	{
		try
		{
			return getRegistry().getProxy(owner, name, false);
		}
		catch(ExProxyRegistryFailure e)
		{
			// Unlike the other lookups, this one keeps the registry's own error code.
			throw new ProxyRegistryException(e.errorCode);
		}
	}	
	
	
	
	
	/**
	 * Gives the names of the owner's proxies from the Proxy Registry.
	 * 
	 * @param	owner	the proxy owner.
	 *  
	 * @throws	ProxyRegistryException
	 */
	public String[] listProxies(String owner) throws ProxyRegistryException
	{
		try
		{
			String [] proxies = (String[]) getRegistry().listProxies(owner).toArray(new String[0]);
			return proxies;
		}
		catch (ExProxyRegistryFailure e)
		{
			throw new ProxyRegistryException(ProxyRegistryException.REGISTRY_FAILED_TO_ACCESS);
		}
	}
	
}
