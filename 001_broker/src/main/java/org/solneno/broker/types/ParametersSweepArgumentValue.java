package org.solneno.broker.types;

import org.solneno.broker.schemas.jobdesc.ParametersSweepParameterValue;

/**
 * Base class for set argument or loop argument 
 */
public abstract class ParametersSweepArgumentValue {
	/**gets current value*/
	public abstract String getCurrValue();
	/**moves to next set of arguments*/
	public abstract void next();
	/**get number of iterations*/
	public abstract int getIterations();
	/**reset iterator to first element*/
	public abstract void reset();
	
	/**
	 * The value must be non-null. When both loop and set are present, loop wins. When neither is
	 * present, IllegalArgumentException is thrown.
	 */
	public static ParametersSweepArgumentValue getInstance( ParametersSweepParameterValue value ) throws IllegalArgumentException {
		if( value.getLoop() != null ) {
			return new LoopArgumentValue(value.getLoop());
		} else if( value.getSet() != null ) {
			return new SetArgumentValue(value.getSet());
		}
		
		throw new IllegalArgumentException("Unknown parameter sweep argument value");
	}
}
