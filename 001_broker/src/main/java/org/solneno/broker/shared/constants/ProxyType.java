/*
 * Assigns proxy certificate kinds the consecutive codes 10 to 19, which are resolved back through
 * fromTypeCode.
 */
package org.solneno.broker.shared.constants;

public enum ProxyType {

	//Do not modify:
	GSI_2 (10),
	GSI_2_LIMITED (11),
	
	GSI_3_RESTRICTED (12),
	GSI_3_INDEPENDENT (13),
	GSI_3_IMPERSONATION (14),
	GSI_3_LIMITED (15),
	
	
	GSI_4_RESTRICTED (16),
	GSI_4_INDEPENDENT (17),
	GSI_4_IMPERSONATION (18),
	GSI_4_LIMITED (19);
	
	private int typeCode;
	
	private ProxyType(int typeCode) {
		this.typeCode = typeCode;
	}
	
	public int typeCode() {
		return this.typeCode;
	}
	
	public static ProxyType fromTypeCode(int typeCode) {
		for (ProxyType type : ProxyType.values()) {
			if (type.typeCode() == typeCode)
				return type;
		}
		// Any code outside 10 to 19 returns null rather than a constant, so callers must check for
		// it.
		return null;
	}
}
