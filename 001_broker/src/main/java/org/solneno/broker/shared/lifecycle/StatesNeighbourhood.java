package org.solneno.broker.shared.lifecycle;

/**
 * 
 * Tests if states of the object does fulfill
 * neighbourhood relations 
 * 
 *
 */
public interface StatesNeighbourhood<E> {
	
	/**
	 * 
	 * Tests if state of testState is neighbour state of actual object
	 * <p>
	 * Equility of states is not equivalent to neighbourhood relation and
	 * neighbourhood relation for equivalent states should result with false<p>
	 * Neighbourhood relation does not have to be symmetric, depending on definition. 
	 * 
	 * 
	 * @param testState state to test. 
	 * @return true if testState is neighbour to actual state
	 *
	 */
	public boolean isNeighbour( E testState );
}
