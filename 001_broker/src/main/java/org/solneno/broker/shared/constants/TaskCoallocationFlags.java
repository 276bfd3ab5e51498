package org.solneno.broker.shared.constants;

/**
 * Each constant is one bit of a combined flags int; statusCode() returns that bit mask.
 */
public enum TaskCoallocationFlags {
	/*
	 * Added to flags by the coscheduler, when coallocation request is set to be persistent.
	 */
	USER_PERSISTENT(1),
	/*
	 * Added by the coscheduler, when coallocation request is planned for persistency by the co-scheduler.
	 */
	AUTO_PERSISTENT(2),
	
	MASTER(4);

	private int statusCode; 

	private TaskCoallocationFlags(int statusCode) {
		this.statusCode = statusCode;
	}

	public int statusCode() {
		return this.statusCode;
	}
	
	public static int setUserPersistent(int flags, boolean value) {
		return setFlag(flags, USER_PERSISTENT.statusCode(), value);
	}
	
	public static int setAutoPersistent(int flags, boolean value) {
		return setFlag(flags, AUTO_PERSISTENT.statusCode(), value);
	}
	
	public static int setMaster(int flags, boolean value) {
		return setFlag(flags, MASTER.statusCode(), value);
	}
	
	/**
	 * Clears the bit first, so setting twice is harmless and false removes it, e.g. setFlag(7, 4,
	 * false) gives 3.
	 */
	private static int setFlag(int flags, int flag, boolean value) {
		return (flags & ~flag) | (value ? flag : 0);
	}
	
	public static boolean isUserPersistent(int flags) {
		return (flags & USER_PERSISTENT.statusCode()) != 0;
	}
	
	public static boolean isAutoPersistent(int flags) {
		return (flags & AUTO_PERSISTENT.statusCode()) != 0;
	}
	
	/**
	 * True if either persistence bit is set (mask 3), so isPersistent(2) is true and
	 * isPersistent(4) is false.
	 */
	public static boolean isPersistent(int flags) {
		return (flags & (USER_PERSISTENT.statusCode() | AUTO_PERSISTENT.statusCode())) != 0;  
	}
	
	public static boolean isMaster(int flags) {
		return (flags & MASTER.statusCode()) != 0;
	}
}
