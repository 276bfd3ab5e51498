/*
 * Plain unsynchronized int count; Supervisor updates instances while holding its monitor.
 */
package org.solneno.broker.transfer.service.engine.supervisor;

class Counter {
	
	private int counter = 0;
	
	public Counter() {
	}
	
	public int get() {
		return counter;
	}
	
	public void inc() {
		counter++;
	}
	
	public void dec() {
		counter--;
	}
	
	
}
