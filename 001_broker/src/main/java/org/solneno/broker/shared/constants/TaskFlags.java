package org.solneno.broker.shared.constants;

/**
 * Each constant is one bit of a combined flags int; statusCode() returns that bit, not a status.
 */
public enum TaskFlags {
	/*
	 * Added to flags by the user.
	 */
	CHECKPOINTABLE(1),
	/*
	 * Added to flags by the user.
	 */
	TWO_PHASE_COMMIT(2),
	/*
	 * Added to flags by the user.
	 */
	USER_PERSISTENT(4),
	/*
	 * Added by the scheduler, when task is planned for persitency by the scheduler.
	 */
	AUTO_PERSISTENT(8),
	/*
	 * Added to flags by the scheduler, when task is canceled.
	 */
	CANCELED(16);

	private int statusCode; 

	private TaskFlags(int statusCode) {
		this.statusCode = statusCode;
	}

	public int statusCode() {
		return this.statusCode;
	}
	
	/**
	 * Every setter clears its bit and ORs it back only when value is true, leaving other bits
	 * intact, e.g. setCheckpointable(4, true) gives 5.
	 */
	public static int setCheckpointable(int flags, boolean value) {
		return (flags & ~CHECKPOINTABLE.statusCode()) | (value ? CHECKPOINTABLE.statusCode() : 0);
	}
	
	public static int setTwoPhaseCommit(int flags, boolean value) {
		return (flags & ~TWO_PHASE_COMMIT.statusCode()) | (value ? TWO_PHASE_COMMIT.statusCode() : 0);
	}
	
	public static int setUserPersistent(int flags, boolean value) {
		return (flags & ~USER_PERSISTENT.statusCode()) | (value ? USER_PERSISTENT.statusCode() : 0);
	}
	
	public static int setAutoPersistent(int flags, boolean value) {
		return (flags & ~AUTO_PERSISTENT.statusCode()) | (value ? AUTO_PERSISTENT.statusCode() : 0);
	}
	
	public static int setCanceled(int flags, boolean value) {
		return (flags & ~CANCELED.statusCode()) | (value ? CANCELED.statusCode() : 0);
	}

	public static boolean isCheckpointable(int flags) {
		return (flags & CHECKPOINTABLE.statusCode()) != 0;
	}
	
	public static boolean isTwoPhaseCommit(int flags) {
		return (flags & TWO_PHASE_COMMIT.statusCode()) != 0;
	}
	
	public static boolean isUserPersistent(int flags) {
		return (flags & USER_PERSISTENT.statusCode()) != 0;
	}
	
	public static boolean isAutoPersistent(int flags) {
		return (flags & AUTO_PERSISTENT.statusCode()) != 0;
	}
	
	/**
	 * The mask is 4 | 8 = 12, so user or scheduler persistence both count: isPersistent(8) is true
	 * and isPersistent(3) is false.
	 */
	public static boolean isPersistent(int flags) {
		return (flags & (USER_PERSISTENT.statusCode() | AUTO_PERSISTENT.statusCode())) != 0;  
	}
	
	public static boolean isCanceled(int flags) {
		return (flags & CANCELED.statusCode()) != 0;
	}
}
