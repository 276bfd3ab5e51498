package org.solneno.broker.util;

/**
 * Provides of some utilities, that allow to better manipulate time.
 *
 */
public class TimeUtil {
	
	/**
	 * Describes some units of time.
	 */
	public enum MomentUnit {
		
		/**
		 * Each value is the number of seconds in one unit, e.g. HOUR is 3600 and DAY is 86400.
		 */
		SECOND(1), MINUTE(60), HOUR(3600), DAY(86400);
		
		/**
		 * Describes current unit of time in terms of seconds.
		 */
		private int secs;
		private MomentUnit(int secs) {
			this.secs = secs;
		}
		
		/**
		 * Returns current unit of time in terms of seconds.
		 * 
		 * @return
		 * 		current unit of time in terms of seconds.
		 */
		public long inSeconds() {
			return (long) secs;
		}
		
		/**
		 * Returns current unit of time in terms of milliseconds.
		 * 
		 * @return
		 * 		current unit of time in terms of milliseconds.
		 */
		public long inMillis() {
			// Cast to long before multiplying, so DAY gives 86,400,000 in long arithmetic.
			return (long) secs * 1000;
		}
		
		/**
		 * Convert time in current units to time in milliseconds.
		 * 
		 * @param moment
		 * 		time in current units.
		 * @return
		 * 		time in milliseconds.
		 */
		public long momentInMillis(long moment) {
			// Example: HOUR.momentInMillis(2) = 2 * 3,600,000 = 7,200,000.
			return (long) moment * inMillis();
		}
		
	};
	
	/**
	 * Checks if less than the given moment has passed since some event.
	 * 
	 * @param event
	 * 		some event, given in milliseconds.
	 * @param moment
	 * 		given moment of time, given in units.
	 * @param unit
	 * 		units of time.
	 * @return
	 * 		true if less than the given moment has passed since the event.
	 */
	public static boolean earlierThan(long event, long moment, MomentUnit unit) {
		// event is compared with System.currentTimeMillis, so it must be epoch milliseconds. Both
		// checks are strict: when exactly the given moment has elapsed, this method and laterThan
		// both return false.
		return System.currentTimeMillis() - event < unit.momentInMillis(moment);
	}
	
	/**
	 * Checks if more than the given moment has passed since some event.
	 * 
	 * @param event
	 * 		some event, given in milliseconds.
	 * @param moment
	 * 		given moment of time, given in units.
	 * @param unit
	 * 		units of time.
	 * @return
	 * 		true if more than the given moment has passed since the event.
	 */
	public static boolean laterThan(long event, long moment, MomentUnit unit) {
		return System.currentTimeMillis() - event > unit.momentInMillis(moment);
	}
}
