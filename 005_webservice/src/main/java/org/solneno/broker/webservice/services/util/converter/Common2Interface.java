/*
 * Converts broker time values in milliseconds into Calendar and Axis Duration types.
 */
package org.solneno.broker.webservice.services.util.converter;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.apache.axis.types.Duration;
import org.apache.log4j.Logger;

public class Common2Interface {
	private static Logger logger = Logger.getLogger(Common2Interface.class);

	/**
	 * Zero means no time and gives null instead of the epoch.
	 */
	public static Calendar getCalendarTime(final long time) {
		Calendar calendar = null;
		if (time != 0) {
			calendar = new GregorianCalendar();
			calendar.setTimeInMillis(time);
		}

		return calendar;
	}
	
	/**
	 * Computes the remaining lifetime in whole seconds until validTo and clamps it at zero once
	 * expired. For example, validTo 90500 ms after now gives 90. Duration.get then splits the
	 * seconds into days, hours, minutes and seconds for a positive Axis duration with zero years
	 * and months.
	 */
	public static Duration convertValid2Duration(final long validTo) {
		long time = System.currentTimeMillis();

		int lifetime = (int) (validTo > time ? (validTo - time) / 1000 : 0);
		logger.debug("Converted ProxyLifeTime = " + lifetime);
		org.solneno.broker.webservice.services.util.type.Duration duration = org.solneno.broker.webservice.services.util.type.Duration.get(lifetime);
		logger.debug("Converted ProxyLifeTime = " + duration);
		return (new Duration(false, 0, 0, duration.days, duration.hours, duration.minutes, duration.seconds));
	}
}
