/*
 * Holds one shared instance, built when the class loads, that wraps a string-to-string map
 * starting empty.
 */
package org.solneno.broker.transfer.service;

import java.util.HashMap;
import java.util.Map;

public class Parameters {
	private static Parameters instance = new Parameters();
	
	private Map<String, String> properties;
	
	private Parameters() {
		properties = new HashMap<String, String>();
	}
	
	public static Parameters getInstance() {
		return instance;
	}
}
