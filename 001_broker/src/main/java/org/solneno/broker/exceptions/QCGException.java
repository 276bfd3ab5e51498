/*
 * Checked exception built from the QCGError of an ErrorEnum plus optional detail text. getMessage
 * puts the error message in front of the details, while getUserMessage returns the details alone
 * when they exist. toString returns getMessage.
 */
package org.solneno.broker.exceptions;

import org.solneno.broker.shared.errors.ErrorEnum;
import org.solneno.broker.shared.errors.QCGError;

public class QCGException extends Exception
{
	private static final long serialVersionUID = 7727497842119813L;

	private QCGError error;
	private String details;
	
	public QCGException(ErrorEnum errorEnum)
	{
		this.error = errorEnum.getError();
	}
	
	public QCGException(ErrorEnum errorEnum, String details)
	{
		this(errorEnum);
		// cat wraps the single string in an array, so a null argument becomes the text "null" and
		// details is non-null afterwards.
		this.details = cat(details);
	}
	
	public QCGException(ErrorEnum errorEnum, String ... details)
	{
		this(errorEnum);
		this.details = cat(details);
	}
	
	public QCGError getGrmsError()
	{
		return this.error;
	}
	
	@Override
	public String getMessage()
	{
		// For example, message "Not found" with details "job7" gives "Not found: job7".
		if (this.details == null)
			return this.error.message();
		else
			return cat(error.message(), ": ", this.details);
	}

	public String getUserMessage()
	{
		if (this.details == null)
			return this.error.message();
		else
			return this.details;
	}
	
	@Override
	public String toString()
	{
		return getMessage();
	}
	
	private String cat(String ... strings)
	{
		StringBuffer result = new StringBuffer();
		
		for (String string : strings)
			result.append(string);
		
		return result.toString();
	}
}
