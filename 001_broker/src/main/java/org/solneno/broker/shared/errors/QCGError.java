package org.solneno.broker.shared.errors;

import java.io.Serializable;

import org.solneno.broker.shared.properties.QCGErrorMessage;

/**
 * 
 * General class representing error object. 
 * 
 */
public class QCGError implements Serializable {
	
	public String type;
	public int code;
	
	/**
	 * 
	 * Creates error object
	 * 
	 * @param type
	 * @param code
	 *
	 */
	public QCGError( String type, int code ) {
		// type names the group; code alone selects the message in message().
		this.type = type;
		this.code = code;
	}
	
	/**
	 * @return type of error
	 */
	public String type() {
		return this.type;
	}

	/**
	 * @return code of error
	 */
	public int code() {
		return this.code;
	}
	
	/**
	 * @return human readable message
	 */
	public String message() { 
		// Only the code is used for lookup, so two groups sharing a code would get the same
		// message.
		return QCGErrorMessage.get( this.code );
	}

}
