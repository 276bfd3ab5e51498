/*
 * Maps notification transport kinds to power-of-two codes and back, with UNKNOWN as the fallback.
 */
package org.solneno.broker.shared.constants;

public enum NotificationProtocolType {
	UNKNOWN(0), SOAP(1), GASS(2), SOCKET(4);
	
	private int typeCode;
	
	private NotificationProtocolType(int typeCode) {
		this.typeCode = typeCode;
	}
	
	public int typeCode() {
		return this.typeCode;
	}
	
	/**
	 * Only exact codes match, so a combined value such as 3 (SOAP|GASS) returns UNKNOWN.
	 */
	public static NotificationProtocolType fromTypeCode(int typeCode) {
		for (NotificationProtocolType type : NotificationProtocolType.values()) {
			if (type.typeCode() == typeCode)
				return type;
		}
		return NotificationProtocolType.UNKNOWN;
	}
	
	/**
	 * This overloads Object.equals instead of overriding it, so it compares only the integer code.
	 */
	public boolean equals(int typeCode) {
		return this.typeCode == typeCode;
	}
	
	public static NotificationProtocolType fromString(String typeName) {
		for (NotificationProtocolType type : NotificationProtocolType.values())
			if (type.name().equalsIgnoreCase(typeName))
				return type;				
		return NotificationProtocolType.UNKNOWN;
	}
}
