/*
 * Builds the list of grading steps from a text configuration file in which each non-blank,
 * non-comment line names a class in this package and, optionally, an integer weight. The file is
 * read in full first, and then each name is instantiated through its public no-argument
 * constructor. Entries that fail to load are logged and left out, while a failure to read the file
 * aborts with IllegalArgumentException.
 */
package org.solneno.broker.scheduling.PLGrid.modules.resdisc.sort.grading;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.solneno.broker.scheduling.PLGrid.Helper;
import org.solneno.broker.scheduling.PLGrid.modules.resdisc.sort.WeightedProviderSorter.Pair;

public class ProviderGradingHelper {

	/** Here we keep logger */
    protected static Log log = LogFactory.getLog(ProviderGradingHelper.class);

	/** KEY: File with grading names and weights */
    public static final String PROP_KEY_FILTER_CONFIG = "sorting.gradingConfigFile";
	public static final String PROP_KEY_FILTER_CONFIG_DEFAULT = "grading.conf";

	
	private ProviderGradingHelper() {
		;
	}
	

	public static List<Pair<ProviderGrading, Integer>> load(Properties mainProps) throws IllegalArgumentException {
		String config = mainProps.getProperty(PROP_KEY_FILTER_CONFIG, PROP_KEY_FILTER_CONFIG_DEFAULT);
		config = Helper.resolvePathIfRelative(config);
			
		log.info("Reading provider grading mechanizms from file " + config);
	
		List<Pair<ProviderGrading, Integer>> result = new ArrayList<Pair<ProviderGrading, Integer>>();
		List<Pair<String, Integer>> gradingNames = new ArrayList<Pair<String,Integer>>();
	    
	    try {
	    	@SuppressWarnings("resource") BufferedReader reader = new BufferedReader(new FileReader(config));
	    	String line;
	    	while ((line = reader.readLine()) != null) {
	    		if (line.trim().startsWith("#"))
	    			continue;
	    		if (line.trim().isEmpty())
	    			continue;
	    		

	    		// Splits on the first single space: 'Name 3' gives weight 3, and a bare 'Name'
	    		// gets weight 1. A weight with extra spaces fails to parse, so that line is logged
	    		// and skipped.
	    		String tokens[] = line.split(" ", 2);
	    		if (tokens.length == 1) {
	    			gradingNames.add(new Pair<String, Integer>(tokens[0], 1));
					log.info("Name: " + tokens[0] + "  default weight (1)");
	    		} else { 
		    		try {
		    			gradingNames.add(new Pair<String, Integer>(tokens[0], Integer.parseInt(tokens[1])));
						log.info("Name: " + tokens[0] + "  weight " + tokens[1]);
		    		} catch (NumberFormatException e) {
		    			log.fatal("Could not parse weight in '" + line + "'");
		    		}
	    		}
	    	}
	    	reader.close();
	    } catch (Throwable t) {
	    	// Any read failure, such as a missing file, is rethrown so that init reports
	    	// misconfiguration.
	    	throw new IllegalArgumentException("Failed to load list of provider grading classes", t);
	    }
		
	    for (Pair<String, Integer> entry : gradingNames) {
	    	String className = entry.getKey();
	    	try {
	    		// Names are simple class names resolved in this helper's package. Each line
	    		// becomes its own instance, so duplicate lines yield duplicate steps.
	    		Class<?> gradingClass = Class.forName(ProviderGradingHelper.class.getPackage().getName() + "." + className);
	    		if (gradingClass == null) {
	    			log.warn("No class found for provider grading '" + className + "'");
	    			continue;
	    		}
	    		Constructor<?> constructor = gradingClass.getConstructor();
	     		if (constructor == null) {
	    			log.warn("Class for provider grading '" + className + "' does not have argumentless constructor");
	    			continue;
	    		}
	    		Object instance = constructor.newInstance();
	     		if (instance instanceof ProviderGrading == false) {
	    			log.warn("Class for provider grading '" + className + "' does not implement interface " + ProviderGrading.class.getSimpleName());
	    			continue;
	     		}

	    		log.debug("Loaded successfully grading " + className);
	     		result.add(new Pair<ProviderGrading, Integer>((ProviderGrading)instance, entry.getValue()));
	    	} catch (Throwable t) {
	    		log.warn("Failed to insantiate provider grading '" + className + "'", t);
	    	}
	    	
	    }
		// Order follows the file, and an empty file gives an empty list.
		return result;
	}

}
