/*
 * Turns one directive line into a table of enum-keyed values. The line is cut at the property
 * separator, then each piece at the value separator, and a piece with no key goes to the caller's
 * default property. Each value is checked for conflicts and, if numeric, for being a positive
 * integer, and leaving out a mandatory property fails the call.
 */
package org.solneno.broker.webservice.services.job_factory.util.description.translator.language.qcg_simple.converter.util.properties;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * 
 * Converts plain line into properties.
 */
public class DirectiveProperties<T extends Enum<T> & DirectiveProperty> {
	/**
	 * Both separators are passed to String.split, so they are read as regular expressions.
	 */
	private String property_separator = ",";
	private String value_separator = "->";
	private T[] mandatory = null;
	private Hashtable<T, String> properties = new Hashtable<T, String>();
	
	public DirectiveProperties() { }
	
	public void setMandatory(@SuppressWarnings("unchecked") T... mandatory) {
		this.mandatory = mandatory;
	}
	
	public void setPropertySeparator(String separator) {
		this.property_separator = separator;
	}
	
	public void setValueSeparator(String separator) {
		this.value_separator = separator;
	}
	
	private void checkConflict(T property) throws Exception {
		Enumeration<T> keys = this.properties.keys();
		while (keys.hasMoreElements()) {
			T key = keys.nextElement();
			// Matching on the variable rather than the constant rejects a property given twice,
			// and also two constants that write the same variable.
			if (key.getVariable().equals(property.getVariable()))
				throw new Exception("Property " + property.name() + " conflicts with: " + key.name());
		}
	}
	
	private void checkValue(T property, String value) throws Exception {
		if (property.isNumeric()) {
			try {
				int ivalue = Integer.parseInt(value);
				if (ivalue <= 0) throw new Exception("Expected positive value greater then zero: " + value);
			} catch(NumberFormatException e) { throw new Exception("Numeric value expected: " + value); }
		}
	}
	
	private void addProperty(T property, String value) throws Exception {
		checkConflict(property);
		checkValue(property, value);
		
		this.properties.put(property, value);
	}
	
	private void checkMissing() throws Exception {
		if (null == this.mandatory)
			return;
		
		for (T property : this.mandatory) {
			if (!this.properties.containsKey(property)) throw new Exception("Missing mandatory property: " + property.name());
		}
	}
	
	public Hashtable<T, String> split(String directive, T defParam) throws Exception {
		String property_key = null;
		String[] props = directive.trim().split(this.property_separator);
		try {
			for (String property : props) {
				String[] token = property.trim().split(this.value_separator);
				// With defParam SCRIPT, "run.sh, delay->30" stores SCRIPT=run.sh and DELAY=30. A
				// lone "delay->" loses its empty trailing part, so it becomes a bare value for the
				// default property.
				switch (token.length) {
				case 1:
					addProperty(defParam, token[0]);
					break;
				case 2:
					property_key = token[0].trim();
					// The key is trimmed and upper-cased to match a constant name, but the value
					// is kept as written, so "delay -> 30" fails the numeric check.
					addProperty((T) T.valueOf(defParam.getClass(), property_key.toUpperCase()), token[1]);
					break;
				default:
					throw new Exception("Wrong property definition: " + property);
				}
			}
		}
		catch (IllegalArgumentException e) {
			throw new Exception("Unrecognized property: " + property_key);
		}
		
		checkMissing();
		return this.properties;
	}
}
