package org.solneno.broker.transfer.service.engine;

/**
 * Processing queue events.
 * 
 * Processing thread is event-based: it waits for an event and doing
 * action depending on event type.
 */
enum ProcessingQueueEvent {
	/** new actions arrived */
	NEW_ACTIONS,
	/** reprocess queue of actions */
	REPROCESS,
	/** timer event happened */
	TIMER,
	/** quit event */
	QUIT
}
