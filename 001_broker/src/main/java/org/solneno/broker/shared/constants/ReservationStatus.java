/*
 * Maps reservation states to codes. RESERVED and ACTIVE share code 2, so fromStatusCode(2) always
 * returns RESERVED.
 */
package org.solneno.broker.shared.constants;

public enum ReservationStatus implements ObjectStatus {
	UNKNOWN(0), SUBMITTED(1), RESERVED(2), FINISHED(5), ACTIVE(2), FAILED(3), CANCELED(4);
	
	private int typeCode;
	
	private ReservationStatus(int typeCode) {
		this.typeCode = typeCode;
	}
	
	@Override
	public int statusCode() {
		return this.typeCode;
	}
	
	/**
	 * This tests the code, so ACTIVE also reports true because its code is 2.
	 */
	public boolean isActive() { 
		return isActive(this.typeCode);
	}
	
	public static boolean isActive(int typeCode) {
		return (typeCode == SUBMITTED.typeCode) || (typeCode == RESERVED.typeCode);
	}
	
	public static ReservationStatus fromStatusCode(int statusCode) {
		switch (statusCode) {
		case 1 : return SUBMITTED;
		case 2 : return RESERVED;
		case 3 : return FAILED;
		case 4 : return CANCELED;
		case 5 : return FINISHED;
		default: return UNKNOWN;
		}
	}
}
