package org.solneno.broker.transfer.service;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.solneno.broker.shared.QCGEnvironment;
import org.solneno.broker.shared.properties.QCGProperties;
import org.solneno.broker.shared.properties.QCGProperty;
import org.solneno.broker.transfer.service.engine.connections.HostName;
import org.solneno.broker.util.ClassProperties;

/**
 * Transfer service configuration implemented with Singleton pattern.
 * Configuration parameters are specified in the transfer service
 * configuration file.
 * 
 * Unless one want to modify a parameter it has not to be provided in
 * the configuration file as all parameters have default values.
 */
public class ServiceConfig {
	private static Logger logger = Logger.getLogger(ServiceConfig.class);
	private static Pattern dotPattern = Pattern.compile("\\.");
	
	/**
	 * Number of attempts of transfer action execution per action.
	 * If it is set to "1" there will be no execution retries.
	 *
	 * Default: 3
	 */
	private int maxAttempts = 3;
	
	/**
     * delay between actions retries (in seconds)
     */
	private int attemptsDelay = 30;
	
    /**
     * maximum number of FTP clients
     */
	private int maxClients = 50;
	
    /**
     * default limit of FTP clients per site
     */
	private Integer defaultSiteLimit = 10;

    /**
     *  Maximum ratio of number of FTP clients per user (ranges from 0 to 1)
     */
    private double maxUserClientsRatio = 0.6;
    
    /**
     * "none" or "host"
     */
	private String gridftpAuth = "host"; 
	
    /**
     *  gridftpDcAuth
     *      none
     *      
     *  One of the authentication methods of GridFtp.
     *  Can be set as either "none" or "self".
     *  
     *  Default: none
     */
	private String gridftpDcauth = "none";
	
    /**
     *  gridftp.timeout
     *      0
     *   
     *  Number of seconds after which unactive connection to gridftp endpoint is closed.
     *  Special value of "0" makes the timeout infinite.
     *  
     *  Default: 0 - no timeout 
     */
	private int gridftpTimeout = 0; // seconds - 0 means no timeout 
	
    /**
     *  ftp.noop.treshold
     *      120
     *  
     *  Length of time interval (in sec) between FTP_NOOP commands
     *  sent to FTP server to prevent its connection from closing
     *  due to timeout.
     *  
     *  Default: 120 
     */
	private int ftpNoopTreshold = 2 * 60; // seconds
	
	/**
	 * Default is 10400 KB: 10400 * 1024 = 10649600 bytes.
	 */
	private long largeFile = 10649600L;//10400KB
	
	private Boolean logPerfStats = false;
	
	/**
	 * container for site specific parameters
	 */
	private Map<String, Integer> siteLimits =  new HashMap<String, Integer>();

	/**
	 * instance for Singleton pattern
	 */
	private static ServiceConfig instance = new ServiceConfig();

	public static ServiceConfig getInstance() {
		return instance;
	}
	
	protected ServiceConfig() {
		
		// Built once by the static instance field. A missing or unreadable file is only logged,
		// leaving all defaults in place.
		String configFile = QCGProperties.getProperty(QCGProperty.TRANSFER_SERVICE_CONFIG);
		
		// check is absolute or relative
		File file = new File(configFile);
		// Relative paths are resolved against the broker directory.
		if(!file.isAbsolute()) {
			// add grmsbroker path
			configFile = QCGEnvironment.getGrmsBrokerDir() + "/" + configFile;
		}
		
		Properties properties = new Properties();
		FileReader reader = null;
		
		try {
			reader = new FileReader(configFile);
			properties.load(reader);
		} catch (FileNotFoundException e) {
			logger.warn("No transfer service configuration file '" + configFile + "'", e);
		}
		catch (IOException e) {
			logger.warn("Failed to read transfer service configuration file '" + configFile + "'", e);
		}
		finally {
			if(reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					logger.warn("Failed to close transfer service configuration file '" + configFile + "'", e);
				}
			}
		}
		
		ClassProperties.setupFields(properties, this);
		
		// Site-specific keys are handled after the generic field setup, one "site." entry at a
		// time.
		for(Map.Entry<Object, Object> entry : properties.entrySet()) {
			String name = (String)entry.getKey();
			String value = (String)entry.getValue();
			
			if(name.startsWith("site.")) {
				parseSiteConfigEntry(name, value);
			}
		}
	}

	/**
	 * @return the maxAttempts
	 */
	public int getMaxAttempts() {
		return this.maxAttempts;
	}

	/**
	 * @param maxAttempts the maxAttempts to set
	 */
	public void setMaxAttempts(int maxAttempts) {
		this.maxAttempts = maxAttempts;
	}
	
	/**
	 * @return the attemptsDelay
	 */
	public int getAttemptsDelay() {
		return this.attemptsDelay;
	}

	/**
	 * @param attemptsDelay the attemptsDelay to set
	 */
	public void setAttemptsDelay(int attemptsDelay) {
		this.attemptsDelay = attemptsDelay;
	}
	
	/**
	 * @return the maxClients
	 */
	public int getMaxClients() {
		return this.maxClients;
	}

	/**
	 * @param maxClients the maxClients to set
	 */
	public void setMaxClients(int maxClients) {
		this.maxClients = maxClients;
	}
	
    /**
	 * @return maxUserClientRatio the maxUserClientRatio
	 */
	public double getMaxUserClientRatio() {
		return this.maxUserClientsRatio;
	}
	
	/**
	 * @param maxUserClientRatio the maxUserClientRatio to set
	 */
	public void setMaxUserClientRatio(double maxUserClientRatio) {
		// Values outside 0..1 are ignored and the previous ratio is kept.
		if (maxUserClientRatio >= 0 && maxUserClientRatio <= 1)
			this.maxUserClientsRatio = maxUserClientRatio;
	}
	
	
	/**
	 * @return the defaultSiteLimit
	 */
	public int getDefaultSiteLimit() {
		return this.defaultSiteLimit;
	}

	/**
	 * @param limit the defaultSiteLimit to set
	 */
	public void setDefaultSiteLimit(int limit) {
		// Non-positive limits are ignored.
		if (limit > 0) {
			this.defaultSiteLimit = limit;
		}
	}
	
	/**
	 * Get the limit for a site.
	 * @param address ip address of site for which we want to get the limit
	 * @return the limit of FTPClients that we can spawn on the site
	 */
	public Integer getSiteLimit(String address) {
		Integer limit = this.siteLimits.get(address);
		if(limit == null) {
			// not found - create new entry and set default limit for the framework's instance 
			limit = new Integer(this.defaultSiteLimit.intValue());
			this.siteLimits.put(address, limit);
		}
		
		return limit;
	}

	public void setSiteLimit(String address, int limit) {
		// Non-positive limits are ignored, so an existing entry is left unchanged.
		if (limit > 0) {
			this.siteLimits.put(address, limit);
		}
	}

	/**
	 * @return the gridftpAuth
	 */
	public String getGridftpAuth() {
		return this.gridftpAuth;
	}

	/**
	 * @param auth the gridftpAuth to set
	 */
	public void setGridftpAuth(String auth) {
		// Accepted case-insensitively and stored with the caller's casing. Any other value is
		// ignored. A null argument throws NullPointerException.
		if(auth.equalsIgnoreCase("host") ||
				auth.equalsIgnoreCase("none")) {
			this.gridftpAuth = auth;
		}
	}
	
	/**
	 * @return the gridftpDcauth
	 */
	public String getGridftpDcauth() {
		return this.gridftpDcauth;
	}

	/**
	 * @param dcAuth the gridftpDcauth to set
	 */
	public void setGridftpDcauth(String dcAuth) {
		if(dcAuth.equalsIgnoreCase("none") ||
		   dcAuth.equalsIgnoreCase("self")) {
			this.gridftpDcauth = dcAuth;
		}
	}
	
	
	public int getGridftpTimeout() {
		return this.gridftpTimeout;
	}

	/**
	 * set timeout for gridFTP connection in [s]
	 * @param timeout timeout in seconds, 0 = no timeout
	 */
	public void setGridftpTimeout(int timeout) {
		// 0 - no timeout, otherwise treshold between 1s and 1h for Globus
		if(timeout >= 0 && timeout <= 3600) {
			this.gridftpTimeout = timeout;
		}
	}
	
	public int getFtpNoopTreshold() {
		return this.ftpNoopTreshold;
	}

	/**
	 * set ftp noop treshold in [s].
	 * @param treshold between 1 second and one day
	 */
	public void setFtpNoopTreshold(int treshold) {
		// minimum 1s, maximum 24h 
		if(treshold > 0 && treshold <= 24 * 60 * 60) {
			this.ftpNoopTreshold = treshold;
		}
	}

	/**
	 * @return the largeFile
	 */
	public long getLargeFile() {
		return this.largeFile;
	}

	/**
	 * @param largeFile the largeFile to set
	 */
	public void setLargeFile(long largeFile) {
		if(largeFile >= 0) {
			this.largeFile = largeFile;
		}
	}

	/**
	 * set largeFile
	 * @param largeFileStr file size in B, default postfix is byte, or ends with letter [KkMmGgBb]
	 */
	public void setLargeFile(String largeFileStr) {

		// there's a postfix - check it
		char postfix = largeFileStr.charAt(largeFileStr.length() - 1);
		int multiplier = 0;
		
		switch(postfix) {
			case 'B':
			case 'b':
				multiplier =  1;
				break;
			case 'K':
			case 'k':
				multiplier = 1024;
				break;
			case 'M':
			case 'm':
				multiplier = 1024 * 1024;
				break;
			case 'G':
			case 'g':
				multiplier = 1024 * 1024 * 1024;
				break;
		}
		
		try {
			if(multiplier > 0) {
				// with postfix - k, M, G
				this.largeFile = Long.parseLong(largeFileStr.substring(0, largeFileStr.length() - 1)) * multiplier;
			}
			else {
				// without postfix
				this.largeFile = Long.parseLong(largeFileStr);
			}
			
			logger.debug("large files set to [" + this.largeFile + "] B ...");
		} catch(Exception ex) {
			logger.warn("Wrong format of largeFile parameter: " + ex, ex);
		}
		
		// Negative results are clamped to 0 rather than rejected.
		if(this.largeFile < 0) {
			this.largeFile = 0;
		}
	}
	
	public boolean isLogPerfStats() {
		return this.logPerfStats;
	}

	/**
	 * @param log the logPerfStats to set
	 */
	public void setLogPerfStats(Boolean log) {
		this.logPerfStats = log;
	}
	
	/**
	 * @param log string with "yes", "true" or "on" to set logPerfStats
	 */
	public void setLogPerfStats(String log) {
		// Null, empty or any other word gives false.
		this.logPerfStats = (log != null && !log.isEmpty() &&
				(log.compareToIgnoreCase("yes") == 0 ||
				 log.compareToIgnoreCase("true") == 0 ||
				 log.compareToIgnoreCase("on") == 0) );
	}

	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		
		buffer.append("maxAttempts(" + this.maxAttempts + "), attemptsDelay(" + this.attemptsDelay + "), maxClients(" + this.maxClients + "), maxUserClientRatio(" + this.maxUserClientsRatio + ")\n");
		for(Map.Entry<String, Integer> entry : this.siteLimits.entrySet()) {
			buffer.append(entry.getKey() + " = " + entry.getValue() + "\n");
		}
		
		return buffer.toString();
	}
	
	public Map<String, Integer> getSiteLimits() {
		return siteLimits;
	}

	private void parseSiteConfigEntry(String key, String value) {
		String parts[] = dotPattern.split(key);
		
		if(parts.length < 3) {
			logger.warn("wrong configuration at line [" + key + " = " + value + "]");
		}
		
		if(key.startsWith("site.max.clients.") && parts.length > 3) {
			// The address is everything after "site.max.clients.", dots included, so
			// "site.max.clients.a.b.c" yields "a.b.c".
			String address = key.substring("site.max.clients".length() + 1);
			if(address != null && !address.isEmpty()) {
				// The limit is stored under the resolved IP address, so getSiteLimit must be
				// called with an IP, not a host name.
				String ipAddress = HostName.getIpAddress(address);
				if(ipAddress != null) {
					try {
						setSiteLimit(ipAddress, Integer.valueOf(value));
					} catch (NumberFormatException e) {
						logger.warn("wrong configuration at line [" + key + " = " + value + "]");
					}
				}
				else {
					logger.warn("unknown site [" + address + "]");
				}
			}
			else {
				logger.warn("wrong configuration at line [" + key + " = " + value + "]");
			}
		}
		else {
			logger.warn("unknown key [" + key + "]");
		}
	}
}
