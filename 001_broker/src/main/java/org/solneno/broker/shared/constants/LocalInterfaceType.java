/*
 * Maps local interface kinds to integer codes and back, returning UNKNOWN (-1) when a code or name
 * does not match.
 */
package org.solneno.broker.shared.constants;

public enum LocalInterfaceType {
	UNKNOWN(-1), QCG_COMP(3), GRIA(4), UNICORE(5), BES(6);
	
	private int typeCode;
	
	private LocalInterfaceType(int typeCode) {
		this.typeCode = typeCode;
	}
	
	public int typeCode() {
		return this.typeCode;
	}
	
	/**
	 * A linear scan over values(); the first equal code wins.
	 */
	public static LocalInterfaceType fromTypeCode(int typeCode) {
		for (LocalInterfaceType type : LocalInterfaceType.values()) {
			if (type.typeCode() == typeCode)
				return type;
		}
		return UNKNOWN;
	}
	
	/**
	 * This overloads Object.equals instead of overriding it, so it compares only the numeric code.
	 */
	public boolean equals(int typeCode) {
		return this.typeCode == typeCode;
	}
	
	/**
	 * A null name matches nothing and yields UNKNOWN.
	 */
	public static LocalInterfaceType fromString(String typeName) {
		for (LocalInterfaceType type : LocalInterfaceType.values())
			if (type.name().equalsIgnoreCase(typeName))
				return type;
		return LocalInterfaceType.UNKNOWN;
	}
}
