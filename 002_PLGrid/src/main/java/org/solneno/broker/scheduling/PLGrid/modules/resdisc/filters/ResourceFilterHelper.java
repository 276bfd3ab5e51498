package org.solneno.broker.scheduling.PLGrid.modules.resdisc.filters;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.solneno.broker.scheduling.PLGrid.Helper;

/**
 * A class which manages list of filters in use.
 *
 */
public class ResourceFilterHelper {
	protected Log log = LogFactory.getLog(this.getClass());
	public static final String PROP_KEY_FILTER_CONFIG = "resdisc.filtersConfigFile";
	public static final String PROP_KEY_FILTER_CONFIG_DEFAULT = "filters.conf";
	
	/** Filters in use */
	protected final List<ResourceFilter> filters = new ArrayList<ResourceFilter>();
	
	/**
	 * Initializes the filters. Each filter must have a public argumentless constructor 
	 * and its class name is resolved relative to this package.
	 * 
	 * @param mainProps The main configuration, containing 
	 *           <code>resdisc.filtersConfigFile</code> key with path to the file 
	 *           containing list of names of java classes which implements 
	 *           {@link ResourceFilter} interface.  
	 * @throws IllegalArgumentException if the list of filters cannot be read
	 */
	public void init(Properties mainProps) throws IllegalArgumentException {
		String config = mainProps.getProperty(PROP_KEY_FILTER_CONFIG,PROP_KEY_FILTER_CONFIG_DEFAULT);
		config = Helper.resolvePathIfRelative(config);
		log.info("Reading resource requirement filters from "+config);
		
		// loading the list of filter names
		List<String> filterNames = new ArrayList<String>();
		try {
			BufferedReader reader = new BufferedReader(new FileReader(config));
			String line;
			while ((line=reader.readLine())!=null) {
				if (!(line.trim().startsWith("#")) && !(line.trim().isEmpty())) {
					filterNames.add(line.trim());
					log.info("Adding "+line.trim());
				}
			}
			reader.close();
		} catch (Throwable t) {
			throw new IllegalArgumentException("Failed to load list of resource requirement filters", t);
		}
		
		// loading the actual filters. Note the assumptions. See javadoc! 
		for (String filterName : filterNames) {
			try {
				Class<?> filterClass = Class.forName(getClass().getPackage().getName()+"."+filterName);
				if (filterClass == null) {
					log.warn("No class found for filter '"+filterName+"'");
					continue;
				}
				Constructor<?> constructor = filterClass.getConstructor();
				if (constructor == null) {
					log.warn("Class for filter '"+filterName+"' does not have argumentless constructor");
					continue;
				}
				Object filter = constructor.newInstance();
				if (! (filter instanceof ResourceFilter)) {
					log.warn("Class for filter '"+filterName+"' does not implement interface "+ResourceFilter.class.getSimpleName());
					continue;
				}
				filters.add((ResourceFilter) filter);
				log.debug("Successfully loaded "+filterName);
			} catch (Throwable t) {
				log.warn("Failed to insantiate filter '"+filterName+"'", t);
			}
		}
	}

	/**
	 * Returns the list of filters; The list is unmodifiable. 
	 */
	public List<ResourceFilter> getFilters() {
		return Collections.unmodifiableList(filters);
	}
}
