/*
 * Initializes the shared database engine once, from a static block that runs when this class is
 * first initialized, which Java also triggers before initializing any subclass such as the
 * registry engines. It reads the JDO configuration parameter, resolves it through FilePath and
 * passes the result to DatabaseEngine.initJDO. Any exception is only logged, so class loading
 * still succeeds even when initialization failed.
 */
package org.solneno.broker.webservice.services.util.registries;

import org.apache.log4j.Logger;
import org.solneno.broker.shared.database.DatabaseEngine;
import org.solneno.broker.webservice.services.util.configuration.ParameterName;
import org.solneno.broker.webservice.services.util.configuration.QCGConfiguration;
import org.solneno.broker.webservice.services.util.file.FilePath;

public class JDOEngine {

	/** logger */
	private static Logger logger =
			Logger.getLogger(JDOEngine.class.getName());

	static {
		try {
		   logger.debug("JDO_ENGINE");
		   String jdo_conf = QCGConfiguration.getParameter(ParameterName.GLOBAL_REGISTRY_JDO_CONF);
		   jdo_conf = FilePath.get(jdo_conf);
		   logger.debug("jdoConf = "+jdo_conf);
		   DatabaseEngine.initJDO(jdo_conf);
		} catch (Exception e) {
		   logger.error("failed to init JDO");
		   logger.error(e, e);
		}   
	}
	
    
}
