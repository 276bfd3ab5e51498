package org.solneno.broker.shared.lifecycle;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Implementation of lifecycle passing algorithm:
 * <ul>
 * 	<li>states must implement {@link StatesNeighbourhood} interface providing neighbourhood relation over states</li>
 * 	<li>constructor takes list of states and prepares tables for algorithm</li>
 * 	<li>{@link #getNextState} computes next state on the shortest execution path</li>
 * </ul>
 */
public class StatesPassingAlgorithm<E extends StatesNeighbourhood<E>> {

	// matrix P[i][j] = k means that k is predecesor of j on shortest path from i to j,
	// if k is null then there is no path from i to j.  
	private Vector<Vector<E>> pred = null;
	// fast mapping from state to index in matrix.
	private Map<E,Integer> statesMap = new HashMap<E,Integer>();
	
	/**
	 * Generates mapping allowing to get the shortest possible 
	 * path between from and to given e1,e2 from set of enums from param 
	 * enum 
	 * 
	 * @param enums
	 */
	public StatesPassingAlgorithm ( E[] enums ) {
		// States must not repeat in enums; a duplicate overwrites its map index and leaves one
		// matrix row unused.
		assert ( enums != null );

		this.setupStatesMap( enums );
		this.computePredecessors();
	}
	
	/**
	 * Returns next status between from and to (target), to if both are equal,
	 * or null if there is no path from from to to
	 * @param from
	 * @param to
	 * @return next status
	 */
	public E getNextState( E from, E to ) {
		// get indexes
		int iIndex = this.statesMap.get( from ).intValue();
		// A state missing from the constructor array makes get return null, and the unboxing
		// throws NullPointerException.
		int jIndex = this.statesMap.get( to ).intValue();

		// trivial cases
		if ( from == to ) {
			return to;
		}
		
		E p = this.pred.get( iIndex ).get( jIndex );
		
		if ( p == null ) {
			return null;
		} else if ( p == from ) {
			return to;
		}
		
		// walk back over predecessors until from is reached
		E e = to;
		E pe = null;
		// Walks back from to until reaching from. For the path A->B->C->D with from=A and to=D:
		// pe=D,e=C; pe=C,e=B; pe=B,e=A, so B is returned.
		do {
			pe = e;
			e = this.pred.get( iIndex ).get( this.statesMap.get( e ).intValue() );
		} while ( from != e );
		
		return pe;
	}
	
	/**
	 * Fills mapping of <S,Integer> where 
	 * integer equals index of state in predecesors table
	 */
	private void setupStatesMap( E[] enums ) {
		this.statesMap.clear();
		int i = 0;
		for ( E s : enums ) {  
			// Indexes follow the array order, 0..n-1, independent of the map's iteration order.
			this.statesMap.put( s , i++ );
		}
	}

	// calculates table of predecessors - minimal paths between all states.
	private void computePredecessors() {
		int iIndex, jIndex, kIndex;
		
		Set<E> states = statesMap.keySet();
		int lengths[][] = new int[ states.size() ][ states.size() ];
		
		// initiaze matrix pred
		this.pred = new Vector<Vector<E>>( states.size() );
		this.pred.setSize( states.size() );
		for ( int kk = 0; kk < this.pred.size(); kk++ ) {
			Vector<E> nV = new Vector<E>( states.size() );
			nV.setSize( states.size() );
			this.pred.set( kk, nV ); 
		}

		for ( E i : states ) {
			iIndex = this.statesMap.get( i );
			for ( E j : states ) {
				jIndex = this.statesMap.get( j );
				
				// Direct edges have length 1 with the source as predecessor. Non-edges, including
				// a state to itself unless isNeighbour says otherwise, start unreachable.
				if ( i.isNeighbour( j ) ) { // is neighbour
					lengths[ iIndex ][ jIndex ] = 1; 
					this.pred.get( iIndex ).set( jIndex, i );
				} else {
					// MAX_VALUE marks "no path"; the guard below keeps it out of the sum, which
					// would otherwise overflow to a negative length.
					lengths[ iIndex ][ jIndex ] = Integer.MAX_VALUE;
					this.pred.get( iIndex ).set( jIndex, null );
				}
			}
		}
		
		// Floyd-Warshall: i is the intermediate state and must be the outermost loop for the
		// shortest lengths to be correct.
		for ( E i : states ) {
			iIndex = this.statesMap.get( i );
			for ( E j : states ) {
				jIndex = this.statesMap.get( j ); 
				for ( E k : states ) {
					kIndex = this.statesMap.get( k );
					
					// if not MAX
					if ( lengths[ jIndex ][ iIndex ] != Integer.MAX_VALUE &&
						lengths[ iIndex ][ kIndex ] != Integer.MAX_VALUE ) {
						// if current path is longer then new one?
						if ( lengths[ jIndex ][ kIndex ] 
						     > lengths[ jIndex ][ iIndex ] + 
						             lengths[ iIndex ][ kIndex ] ) {
							lengths[ jIndex ][ kIndex ] = lengths[ jIndex ][ iIndex ] + 
							             lengths[ iIndex ][ kIndex ];
							// The path j->k now runs through i, so k's predecessor becomes its
							// predecessor on the path i->k.
							this.pred.get( jIndex ).set( kIndex, this.pred.get(iIndex).get( kIndex ) );
						}
					}
				}
			}
		}
	}
	
	@SuppressWarnings("unused")
	private void debugPredecessors() {
		Set<E> states = statesMap.keySet();
		int iIndex, jIndex;
		E p;
		System.out.printf( "%12s", "" );

		for ( E i : states ) {
			System.out.printf( "%12s", i );
		}
		System.out.println();
		
		for ( E i : states ) {
			iIndex = this.statesMap.get( i );
			System.out.printf( "%12s", i );
			for ( E j : states ) {
				jIndex = this.statesMap.get( j );
				p = this.pred.get( iIndex ).get( jIndex );
				if ( p == null ) {
					System.out.printf( "%12s", "XXX" );
				} else {
					System.out.printf( "%12s", p );
				}
			}
			System.out.println();
		}
	}
	
	@SuppressWarnings("unused")
	private void debugStates() {
		for ( E i : statesMap.keySet() )
		System.out.println( i );
	}
}
