/*
 * Builds request identifiers made of the current milliseconds, a "-" and the RandomDigits value of
 * length 5; at millis 1000 the id starts with "1000-". The constructor is private, so create is
 * the only way to obtain an instance, and it sets the value once.
 */
package org.solneno.broker.webservice.services.util.request.reporter;

import org.apache.log4j.Logger;
import org.solneno.broker.webservice.services.util.random.RandomDigits;

public class RequestId {

	private static Logger logger = Logger.getLogger (RequestId.class.getName());
	
	private static final int RANDOM_LENGTH = 5;
	
	private String value;
	
	
	
	
	private RequestId()	
	{
	}

	
	public String getValue()
	{
		return value;
	}
	
	
	private void setValue(String value)
	{
		this.value= value;
	}
	
	
	private static String createId()
	{
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(System.currentTimeMillis());
		stringBuffer.append("-");
		RandomDigits digits = new RandomDigits();
		digits.setLength(RANDOM_LENGTH);
		stringBuffer.append(digits.get());
		return stringBuffer.toString(); 
	}
	
	
	public static RequestId create()
	{
		RequestId requestId = new RequestId();
		String value = createId();
		requestId.setValue(value);
		logger.debug("requestID is: " + value);
		return requestId;
	}
	
	
	
	
	/**
	 * Returns the raw value, so the id can be concatenated straight into log text.
	 */
	public String toString()
	{
		return getValue();
	}
	
}
