package org.solneno.broker.webservice.api.utils.adressing;

import org.apache.log4j.Logger;
import org.solneno.broker.webservice.api.constants.EPRConstant.Service;

public class URLHelper {
    private static Logger  logger = Logger.getLogger(URLHelper.class);

    /**
     * Adds a slash only when one is missing, so "a" and "a/" both become "a/" followed by the
     * service name.
     */
    public static String  getURL(String baseURL, Service service) {
    	String url = baseURL;
    	if (!url.endsWith("/"))
    		url += "/";
    	
    	url += service.get();
    	return url;
    }

}
