/*
 * Joins the elements of any array, primitive or object, through reflection. Each element is
 * followed by a space, so the result ends with a trailing space.
 */
package org.solneno.broker.webservice.services.util.converter;

import java.lang.reflect.Array;

public class Common2String {
	public static String convertArray(final Object array) {
		StringBuilder builder = new StringBuilder();
		
		for (int iLoop = 0; iLoop < Array.getLength(array); iLoop++) {
			builder.append(Array.get(array, iLoop)).append(" ");
		}
		
		return builder.toString();
	}
}
