/*
 * Lists scheduling event kinds; the constants carry no numeric code.
 */
package org.solneno.broker.shared.constants;

public enum SchedulingEventType {
	TIMER, 
	TASK_ARRIVED, 
	TASK_CANCELED;
}
