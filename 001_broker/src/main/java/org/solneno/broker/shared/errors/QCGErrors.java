/*
 * Groups every broker error into nested enums, one per error area, each implementing ErrorEnum.
 * Each constant builds a single QCGError in its constructor from a fixed type string and its own
 * numeric code, and getError hands back that same object on every call. QCGError.message looks up
 * text by code alone, so codes must stay unique across all groups. Each group therefore owns a
 * band of hundreds: GENERAL below 100, BROKER from 100, RECEIVER from 200, and so on up to
 * TRANSFER at 800.
 */
package org.solneno.broker.shared.errors;

/**
 * 
 * General error enumerator. Each group of errors has its own type
 * and range of codes.
 * 
 *
 */
public class QCGErrors {
	
	/**
	 * 
	 * general broker errors
	 *
	 */
	public enum GENERAL implements ErrorEnum {
		/**
		 * GENERAL codes begin at 8 and must stay below 100, so they do not collide with the BROKER
		 * band.
		 */
		CREDENTIAL_ERROR( 8 ),	
		MALFORMED_URL( 9 ),
		GRIDFTP_SITE( 10 );
		
		private QCGError error;
		
		/**
		 * Runs once per constant when the enum class is initialized, so each constant holds
		 * exactly one QCGError for the life of the class.
		 */
		private GENERAL( int code ) {
			this.error = new QCGError( "GENERAL", code );
		}
		
		/**
		 * Returns the same instance each time, so its public type and code fields are shared by
		 * every caller.
		 */
		public QCGError getError() {
			return error;
		}
	}
	
	/**
	 * 
	 * broker errors commited during usual broker work
	 *
	 */
	public enum BROKER implements ErrorEnum {
		/**
		 * BROKER uses 100 through 146 with no gaps. A new constant should take 147 so that its
		 * code-keyed message stays distinct.
		 */
		SYNTAX_ERROR( 100 ),
		JOB_DESC(101),
		BROKER_CERT(102),
		BROKER_KEY(103),
		PASSWORD(104),
		COALLOCATION_PROXY(105),
		PROXY_CREATE(106),
		PROXY_DESTROY(107),
		MYPROXY(108),
		COALLOC_COMMIT(109),
		JOB_COMMIT(110),
		TASK_COMMIT(111),
		RES_PROVIDER(112),
		SCHEDULE_PLAN(113),
		GRMS_CONNECTION(114),
		NOT_SUPPORTED(115),
		JOB_EXIST(116),
		CONFIG(117),
		LOCAL_TASK(118),
		LOCAL_COALLOCATION(119),
		EPR(120),
		BES(121),
		NO_APPLICATION(122),
		NO_EXEC(123),
		GT2_GRAM(124),
		GT4_GRAM(125),
		INTERFACE(126),
		GRIDFTP_HOME(127),
		GRIDFTP_EXEC(128),
		IN_FILES(129),
		OUT_FILES(130),
		AUTHORIZATION(131),
		INTERNAL( 132 ),
		JOB_CANCEL( 133 ),
		TASK_CANCEL( 134 ),
		COALLOC_CANCEL( 135 ),
		RESERVATION_CANCEL( 136 ),
		NO_RESERVATION( 137 ),
		UNICORE( 138 ),
		CREDENTIAL_EXPIRED( 139 ),
		UNKNOWN_REFERENCE( 140 ),
		NOTIFY_ERROR( 141 ),
		TASK_STATUS( 142 ),
		COALLOC_STATUS( 143 ),
		TAIL_FILE( 144 ),
		STAGEOUT( 145 ),
		CLEANUP( 146 );
		
		private QCGError error;
		
		private BROKER( int code ) {
			this.error = new QCGError( "BROKER", code );
		}
		
		public QCGError getError() {
			return error;
		}
	}
	
	/**
	 * 
	 * user errors commited during user receiver work (user faults)
	 *
	 */
	public enum RECEIVER implements ErrorEnum {
		/**
		 * RECEIVER codes run from 200 to 210.
		 */
		JOB_REGISTER (200),
		TASK_REGISTER (201),
		JOB_SUBMIT (202),
		COALLOC_SUBMIT (203),
		PROXY_REGISTER (204),
		CREATE_RESERVATION (205),
		JOB_NOT_EXISTS (206),
		NOT_SUPPORTED (207),
		RESERVATION_NOT_EXISTS(208),
		DESCRIPTION_ERROR(209),
		SEND_COMMAND(210);
		
		private QCGError error;
		
		private RECEIVER( int code ) {
			this.error = new QCGError( "RECEIVER", code );
		}
		
		public QCGError getError() {
			return error;
		}
	}
	
	/**
	 * 
	 * user errors commited during jobRegistry work
	 *
	 */
	public enum JOBREG implements ErrorEnum {
		/**
		 * JOBREG codes run from 300 to 303.
		 */
		NOJOBID( 300 ),
		READY_QUEUE( 301 ),
		JOBREG_ACCESS( 302 ),
		NOALLOCID( 303 );
		
		private QCGError error;
		
		private JOBREG( int code ) {
			// The type string here is "JOBREGISTRY", not the enum name, so any code that matches
			// errors by type must use this string.
			this.error = new QCGError( "JOBREGISTRY", code );
		}
		
		public QCGError getError() {
			return error;
		}
	}
	
	/**
	 * 
	 * errors commited during work with users job description file
	 *
	 */
	public enum WORKFLOW implements ErrorEnum {
		/**
		 * WORKFLOW codes run contiguously from 400 to 421.
		 */
		RUN_SAME_HOST_AND_HOSTNAME_SET( 400 ),
		TASKID_EXTENSION( 401 ),
		AUTO_EXTENSION ( 402 ),
		NOT_PERSISTENT ( 403 ),
		EXTENSION_WITH_PROXY ( 404 ),
		TASKID_PARENT ( 405 ),
		EXTENSION_OF_CHILD ( 406 ),
		CYCLED_CONSTRAINS ( 407 ),
		REFERENCE_TO_CHILD ( 408 ),
		UNDEF_REFERENCE ( 409 ),
		REFERENCE_REDEFINITION ( 410 ),
		UNIQUE_TASKID ( 411 ),
		URL_NOT_ALLOWED ( 412 ),
		PS_ITERATIONS ( 413 ),
		PS_PARENTS ( 414 ),
		PS_PARAMETERS ( 415 ),
		TASKS_COUNT ( 416 ),
		TASKID ( 417 ),
		EXTENSION ( 418 ),
		RUNSAMEHOST ( 419 ),
		PRECEDENSE_CONSTRAINTS ( 420 ),
		REFERENCES ( 421 );
		
		private QCGError error;
		
		private WORKFLOW( int code ) {
			this.error = new QCGError( "WORKFLOW", code );
		}
		
		public QCGError getError() {
			return error;
		}
	}
	
	/**
	 * 
	 * user errors commited during proxyRegistry work
	 *
	 */
	public enum PROXYREG implements ErrorEnum {
		NO_PROXY( 500 ),
		PROXYREG_ACCESS( 501 ),
		PROXY_OWNER( 502 );
		
		private QCGError error;
		
		private PROXYREG( int code ) {
			// The type string is "PROXY" rather than "PROXYREG".
			this.error = new QCGError( "PROXY", code );
		}
		
		public QCGError getError() {
			return error;
		}
	}
	
	/**
	 * 
	 * user errors reservation operations
	 *
	 */
	public enum RESERVATION implements ErrorEnum {
		/**
		 * RESERVATION codes run from 600 to 602. BROKER.NO_RESERVATION (137) is a separate error
		 * with its own code.
		 */
		NO_RESERVATION ( 600 ),
		PROVIDER ( 601 ),
		CREATION ( 602 );
		
		private QCGError error;
		
		private RESERVATION( int code ) {
			this.error = new QCGError( "RESERVATION", code );
		}
		
		public QCGError getError() {
			return error;
		}
	}
	
	/**
	 * 
	 * scheduler internal errors.
	 *
	 */
	public enum SCHEDULER implements ErrorEnum {
		/**
		 * A single-code group at 700. Further scheduler errors continue from 701.
		 */
		PLUGIN_INIT( 700 );
		
		private QCGError error;
		
		private SCHEDULER( int code ) {
			this.error = new QCGError( "SCHEDULER", code );
		}
		
		public QCGError getError() {
			return error;
		}
	}
	
	/**
	 * 
	 * transfer errors.
	 *
	 */
	public enum TRANSFER implements ErrorEnum {
		/**
		 * A single-code group at 800, the highest band in use.
		 */
		NO_TRANSFERS( 800 );
		
		private QCGError error;
		
		private TRANSFER( int code ) {
			this.error = new QCGError( "TRANSFER", code );
		}
		
		public QCGError getError() {
			return error;
		}
	}

}
