/*
 * Packs job options into one int bit mask, where each constant owns a distinct bit (1, 2, 4). The
 * static setters clear that bit and then set it again only when value is true. The testers report
 * whether that bit is nonzero.
 */
package org.solneno.broker.shared.constants;

public enum JobFlags {

	TWO_PHASE_COMMIT(1), AUTO_PERSISTENT(2), CANCELED(4);
	
	private int flag; 
	
	private JobFlags(int flag) {
		this.flag = flag;
	}
	
	public int flag() {
		return this.flag;
	}
	
	public static int setTwoPhaseCommit(int flags, boolean value) {
		// For example, flags 5 with value false gives 5 & ~1 = 4, and with true gives 4 | 1 = 5;
		// other bits are left untouched.
		return (flags & ~TWO_PHASE_COMMIT.flag()) | (value ? TWO_PHASE_COMMIT.flag() : 0);
	}
	
	public static int setAutoPersistent(int flags, boolean value) {
		return (flags & ~AUTO_PERSISTENT.flag()) | (value ? AUTO_PERSISTENT.flag() : 0);
	}
	
	public static int setCanceled(int flags, boolean value) {
		return (flags & ~CANCELED.flag()) | (value ? CANCELED.flag() : 0);
	}

	public static boolean isTwoPhaseCommit(int flags) {
		return ((flags & TWO_PHASE_COMMIT.flag()) != 0);
	}
	
	public static boolean isAutoPersistent(int flags) {
		return ((flags & AUTO_PERSISTENT.flag()) != 0);
	}
	
	public static boolean isCanceled(int flags) {
		return ((flags & CANCELED.flag()) != 0);
	}
}
