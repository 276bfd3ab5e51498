package org.solneno.broker.jobreg;

/**
 * <pre>
 * Data class storing information about service/user notification:
 * owner flag, recursive flag and the EPR which will receive state changes.
 * 
 * Encoded form is "owner^recursive^epr", where flags are 't' for true and 'n' for false.
 * </pre>
 */
public class NotificationAttributes
{
	
	private boolean isOwner;
	private boolean isRecursive;
	private String epr;
	
	public NotificationAttributes(boolean isOwner, boolean isRecursive, String epr)
	{
		this.isOwner = isOwner;
		this.isRecursive = isRecursive;
		this.epr = epr;
	}
	
	public NotificationAttributes(String encoded) throws IllegalArgumentException
	{
		// '^' is escaped because split takes a regex. Exactly three non-empty parts are required.
		// "t^n^" splits into two parts because trailing empty strings are dropped, so it is
		// rejected. An epr containing '^' gives more than three parts and is rejected too.
		String[] parts = encoded.split("\\^");
		if((parts.length != 3) || (parts[0] == null) || (parts[1] == null) || (parts[2] == null) ||
				(parts[0].length() == 0) || (parts[1].length() == 0) || (parts[2].length() == 0))
			throw new IllegalArgumentException("Wrong format of notification '" + encoded + "'");
		
		char c = parts[0].charAt(0);
		// Only the first character is checked: 't' or 'T' means true, and anything else means
		// false. For example, "true^x^epr" gives owner true and recursive false.
		isOwner = c == 't' || c == 'T';
		c = parts[1].charAt(0);
		isRecursive = c == 't' || c == 'T';
		this.epr = parts[2];
	}
	
	public boolean isOwner()
	{
		return isOwner;
	}

	public boolean isRecursive()
	{
		return isRecursive;
	}

	public String getEpr()
	{
		return epr;
	}
	
	public String encode()
	{
		// False is written as 'n', which the parsing constructor reads back as false, so the
		// output round-trips.
		return (isOwner ? "t" : "n") + "^" + (isRecursive ? "t" : "n") + "^" + epr;
	}
}
