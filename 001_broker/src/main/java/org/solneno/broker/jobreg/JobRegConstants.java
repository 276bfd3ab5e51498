package org.solneno.broker.jobreg;

/**
 * <pre>
 * Class containing definitions of various constants used by JobRegistry component class.
 * </pre>
 */

public interface JobRegConstants
{
	/**
	 * Operation OK.
	 * Returned, when operation ends with success.
	 */
	public static final int OK=0;
	
	
	//error codes for jobReg methods
	
	/**
	 * Error when updating Reservation.
	 * That is, when providing non existing Reservation Identifier.
	 */
	public static final int ERROR_NO_SUCH_RESERVATION=305;

	/**
	 * OK is 0, so any non-zero code means an error. These 400-406 codes sit apart from the 305,
	 * 411-413 and 420-434 codes. All values must stay distinct, because callers compare a single
	 * int.
	 */
	public static final int ERROR_NO_SUCH_TASK = 400;
	public static final int ERROR_TASK_ALREADY_EXISTS = 401;
	public static final int ERROR_DATABASE_EXCEPTION = 402;
	/**
	 * Coallocation, allocation and reservation each get their own "already exists" code, so
	 * callers can tell which object clashed.
	 */
	public static final int ERROR_NO_SUCH_COALLOCATION = 403;
	public static final int ERROR_COALLOCATION_ALREADY_EXISTS = 404;
	public static final int ERROR_ALLOCATION_ALREADY_EXISTS = 405;
	public static final int ERROR_RESERVATION_ALREADY_EXISTS = 406;
	
	/**
	 * Error when setting a notification for a non-existing {@link Allocation}, {@link Reservation}, {@link TaskCoallocation}.
	 */
	public static final int NO_SUCH_NOTIFICATION=411;
	
	/**
	 * Error when setting a notification for a non-existing {@link Allocation}.
	 */
	public static final int NO_SUCH_ALLOCATION = 412;
	
	/**
	 * Error when setting a notification for a non-existing {@link Reservation}.
	 */
	public static final int NO_SUCH_RESERVATION= 413;
	
	
	
	//error codes for file dir management
	
	/**
	 * Error when creating File / Dir object and provided file / dir references already stored object in repository.
	 */
	public static final int FILE_DIR__ALREADY_EXIST= 420;
	/**
	 * Error when deleting non-present file / dir object.
	 * Or when specifying some other non-existing {@link CoallocationInOutFileDir} for specified {@link TaskCoallocation}.
	 */
	public static final int FILE_DIR__NO_SUCH_ENTRY= 421;
	
	/**
	 * Error accessing, modifying and setting {@link CoallocationInOutFileDir} incorrectly to desired {@link TaskCoallocation}.
	 */
	public static final int FILE_DIR__INCORRECT= 422;
	
	/**
	 * Error when converting object from strings and required file name and type is missing.
	 */ 
	public static final int CONVERT_MISSING_FILE_NAME= 430;
	
	/**
	 * Error when converting object from strings and required URL type is missing.
	 */ 
	public static final int CONVERT_MISSING_URL_TYPE = 431;
	
	/**
	 * Error when converting object from strings and required  path is missing.
	 */ 
	public static final int CONVERT_MISSING_PATH= 432;
	
	/**
	 * Error when converting object from strings and required directory name is missing.
	 */ 
	public static final int CONVERT_MISSING_DIR_NAME = 433;
	/**
	 * Error when attempting to delete infile in Coallocation that does not exist.
	 */
	public static final int DELETE_NO_SUCH_FILEDIR = 434;

}
