package org.solneno.broker.webservice.api.constants;

/**
 * Names used in the endpoint references of the broker services: the services addressed below the
 * hosting base URL and the reference parameters that identify a resource.
 */
public interface EPRConstant {

	/**
	 * Services reached through an endpoint reference; get() is the service name appended to the
	 * base URL.
	 */
	public enum Service {
		JOB("Job"),
		TASK("Task"),
		RESERVATION("Reservation"),
		PROXY("Proxy");

		private final String name;

		private Service(String name) {
			this.name = name;
		}

		public String get() {
			return name;
		}
	}

	/**
	 * Reference parameters; get() is the local name of the parameter element.
	 */
	public enum Parameter {
		JobID("JobID"),
		TaskID("TaskID"),
		AllocationID("AllocationID"),
		ReservationID("ReservationID"),
		ProxyName("ProxyName");

		private final String name;

		private Parameter(String name) {
			this.name = name;
		}

		public String get() {
			return name;
		}
	}
}
