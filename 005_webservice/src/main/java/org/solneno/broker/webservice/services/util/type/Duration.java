/*
 * Splits a signed number of seconds into a sign plus days, hours, minutes and seconds, kept in
 * public fields, and prints them in a fixed format. Instances come only from the static get
 * factory because the constructor is private.
 */
package org.solneno.broker.webservice.services.util.type;

public class Duration {

    //---Variables---//
	private static final int SEC = 1;
	private static final int MIN = 60;
	private static final int HOUR = 3600;
	private static final int DAY = 86400;
	
	public boolean isNegative = false;
	public int days = 0;
	public int hours = 0;
	public int minutes = 0;
	public int seconds = 0;
	
	private Duration(){ }
    
	//---Constructors---//
	/**
	 * Constructs object of duration type.
	 * @param time Period in seconds
	 */
	public static Duration get(long time){
		boolean isNegative = time < 0;
	    long rest = Math.abs(time);
	    
	    // Each unit takes what fits of the remaining magnitude, largest first. For -90061, rest
	    // 90061 gives 1 day, then 3661 gives 1 hour, then 61 gives 1 minute and 1 second; toString
	    // prints - D1 H1 M1 S1.
	    int days = (int) (rest/DAY);
	    rest = rest - (long) days*DAY;
	    
	    int hours = (int) (rest/HOUR);
	    rest = rest - hours*HOUR;
	    
	    int mins = (int) (rest/MIN);
	    rest = rest - mins*MIN;
	    
	    int secs = (int) (rest);
	    
	    Duration duration = new Duration();
	    duration.isNegative = isNegative;
	    duration.days = days;
	    duration.hours = hours;
	    duration.minutes = mins;
	    duration.seconds = secs;
	    
	    return duration;
	}

	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		
		// Zero counts as not negative and prints with a plus sign.
		buf.append("").append(isNegative ? "-" : "+");
		buf.append(" D").append(days);
		buf.append(" H").append(hours);
		buf.append(" M").append(minutes);
		buf.append(" S").append(seconds);
		
		return buf.toString();
	}
}
