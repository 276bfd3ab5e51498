/*
 * Turns a count of milliseconds or seconds into a GMT clock string, and a byte count into a value
 * scaled by powers of 1024. The static formatters keep state between calls, so each use holds a
 * lock on them.
 */
package org.solneno.broker.transfer.service.engine;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class Utils {
	private static DecimalFormat sizeFormat = new DecimalFormat(".##");
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss.SSS");
	
	static {
		// GMT keeps the output free of the local zone offset, so 3723004 ms prints as
		// "01:02:03.004". Spans of a day or more wrap, because HH only reaches 23.
		dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
	}
	
    public static String humanTime(long millis) {
    	Calendar c = Calendar.getInstance();
    	c.clear();
    	c.setTimeInMillis(millis);
    	synchronized (dateFormat) {
    		return dateFormat.format(c.getTime());
    	}
    }

    public static String humanTime(double seconds) {
    	Calendar c = Calendar.getInstance();
    	c.clear();
    	// The cast drops any fraction below one millisecond, so 1.0009 seconds becomes 1000 ms.
    	c.setTimeInMillis((long)(seconds * 1000));
    	synchronized (dateFormat) {
    		return dateFormat.format(c.getTime());
    	}
    }

	public static synchronized String humanSize(double size) {
		String result;
		
		// Each test is strict, so exactly 1024 prints "1024 B", while 1536 prints "1.5 kB".
		if (size > 1024*1024*1024)
			result = sizeFormat.format(size/(1024*1024*1024)).concat(" GB");
		
		else if (size > 1024*1024)
			result = sizeFormat.format(size/(1024*1024)).concat(" MB");
			
		else if (size > 1024)
			result = sizeFormat.format(size/(1024)).concat(" kB");
		
		else 
			result = sizeFormat.format(size).concat(" B");
			
		return result;
	}

}
