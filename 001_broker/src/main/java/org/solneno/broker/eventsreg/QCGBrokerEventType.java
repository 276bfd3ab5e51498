package org.solneno.broker.eventsreg;

/**
 * The integer codes are how event types are read back through setEventType and fromTypeCode.
 */
public enum QCGBrokerEventType {
	// status change
	NEW_STATUS(1),
	// local status change
	NEW_LOCAL_STATUS(2),
	// request status change
	NEW_REQ_STATUS(3),
	// request notify by user
	USER_REQ(4),
	// just some info
	INFO(5),
	// some warning message
	WARNING(6),
	// some error message
	ERROR(7);
	
	private int typeCode;
	
	QCGBrokerEventType(int typeCode) {
		this.typeCode = typeCode;
	}
	
	public int getTypeCode() {
		return typeCode;
	}
	
	/**
	 * Every code must stay distinct for this lookup to work. Any other value, e.g. 0, throws
	 * IllegalArgumentException.
	 */
	public static QCGBrokerEventType fromTypeCode(int typeCode) {
		if (typeCode == NEW_STATUS.typeCode) return NEW_STATUS;
		if (typeCode == NEW_LOCAL_STATUS.typeCode) return NEW_LOCAL_STATUS;
		if (typeCode == NEW_REQ_STATUS.typeCode) return NEW_REQ_STATUS;
		if (typeCode == USER_REQ.typeCode) return USER_REQ;
		if (typeCode == INFO.typeCode) return INFO;
		if (typeCode == WARNING.typeCode) return WARNING;
		if (typeCode == ERROR.typeCode) return ERROR;
		
		throw new IllegalArgumentException("Unknown event type code (" + typeCode + ")");
	}
}
