/*
 * Turns interface objects into strings through their toString.
 */
package org.solneno.broker.webservice.services.util.converter;

public class Interface2String {
	public static String convert(final Object object) {
		return object.toString();
	}
	
	/**
	 * Appends the given text to the value's string form.
	 */
	public static Object convert(final Object value, final String string, final boolean expandArrays) {
		return value.toString() + string;
	}
}
