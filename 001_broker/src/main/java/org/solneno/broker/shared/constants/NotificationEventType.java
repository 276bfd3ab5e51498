/*
 * Maps notification event kinds to integer codes and back, with UNKNOWN (0) returned for unmatched
 * input.
 */
package org.solneno.broker.shared.constants;

public enum NotificationEventType {
	UNKNOWN(0), STATUS(1), REQUEST(2);
	
	private int typeCode;
	
	private NotificationEventType(int typeCode) {
		this.typeCode = typeCode;
	}
	
	public int typeCode() {
		return this.typeCode;
	}
	
	/**
	 * A scan over values(), so code 0 returns UNKNOWN itself.
	 */
	public static NotificationEventType fromTypeCode(int typeCode) {
		for (NotificationEventType type : NotificationEventType.values()) {
			if (type.typeCode() == typeCode)
				return type;
		}
		return UNKNOWN;
	}
	
	/**
	 * This overloads Object.equals instead of overriding it, comparing the stored code only.
	 */
	public boolean equals(int typeCode) {
		return this.typeCode == typeCode;
	}
	
	public static NotificationEventType fromString(String typeName) {
		for (NotificationEventType type : NotificationEventType.values())
			if (type.name().equalsIgnoreCase(typeName))
				return type;				
		return NotificationEventType.UNKNOWN;
	}
}
