package org.solneno.broker.webservice.services.util.registries.proxyreg;

import java.util.Properties;

import org.apache.log4j.Logger;
import org.solneno.broker.proxyreg.ProxyRegistry;
import org.solneno.broker.webservice.services.util.configuration.ParameterName;
import org.solneno.broker.webservice.services.util.configuration.QCGConfiguration;
import org.solneno.broker.webservice.services.util.registries.JDOEngine;

/**
 * Generic proxy registry engine, being foundation for the other ones.
 *
 */
public class ProxyRegistryEngine extends JDOEngine 
{

	
	
	private static Logger logger = Logger.getLogger(ProxyRegistryEngine.class.getName());

	
	
	
	/**
	 * Gives the instance of the QCG proxy registry.
	 *
	 * @throws  ProxyRegistryException
	 * 
	 * @return	a ProxyRegistry reference. 
	 */
	public ProxyRegistry getRegistry() throws ProxyRegistryException
	{
		//getting params from the registry for the database instance
		String dbname = QCGConfiguration.getParameter(ParameterName.PROXY_DATABASE_NAME);
		logger.debug("dbname = " + dbname);
		Properties dbConfig = new Properties();
		// The database name is the only setting passed. A null name makes setProperty throw
		// NullPointerException here, outside the try, so it is not turned into a
		// ProxyRegistryException.
		dbConfig.setProperty("proxyRepository.database_name", dbname);

		//try to connect to the database
		try 
		{
			return ProxyRegistry.getInstance(dbConfig);
		} 
		catch (Exception e) 
		{
			// Any failure, checked or unchecked, is logged and reported as
			// REGISTRY_FAILED_TO_ACCESS.
			logger.error("can't get database instance: " + e);
			throw new ProxyRegistryException(ProxyRegistryException.REGISTRY_FAILED_TO_ACCESS);
		}
	}
}
