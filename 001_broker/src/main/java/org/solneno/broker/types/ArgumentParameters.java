package org.solneno.broker.types;

import java.util.Map;
import java.util.Vector;

import org.solneno.broker.schemas.jobdesc.ParametersSweep;
import org.solneno.broker.schemas.jobdesc.ParametersSweepParameter;

/**
 * Class for enumerating values of group of arguments defined in parameters element. Should be used for each: root parameters element and
 * each parameter.
 * Note: during enumerating of values of all arguments, all childs of the argument have only one iteration per one iteration of argument itself
 */
public class ArgumentParameters {
	private Vector<ArgumentParameter> parameters = null;
	/**
	 * Stays -1 when the vector is null or empty. ArgumentParameter reads -1 as "no children".
	 */
	private int totalIterations = -1;
	
	/**
	 * Constructor.
	 * @param parameters vector of arguments for enumerating
	 */
	public ArgumentParameters( Vector<ArgumentParameter> parameters ) throws IllegalArgumentException {
		this.parameters = parameters;
		this.totalIterations = computeTotalIterations();
	}
	
	/**
	 * Returns count of iterations for group of arguments (maximum of the arguments iterations).
	 * @return count of values
	 */
	public int getTotalIterations() {
		return totalIterations;
	}
	
	/**
	 * Puts current values of arguments for current iteration to map.
	 * @param iterArgs current values of arguments
	 */
	public void getCurrIterationArguments( Map<String, String> iterArgs ) {
		if( parameters != null ) {
			for( ArgumentParameter argParam : parameters ) {
				argParam.getCurrIterationArguments(iterArgs);
			}
		}
	}
	
	/**
	 * Every sibling advances in the same call, so siblings move in lockstep rather than forming a
	 * cross product. Each one wraps on its own count.
	 */
	public void nextIterationArguments() {
		if( parameters != null ) {
			for( int i = 0; i < parameters.size(); i++ ) {
				ArgumentParameter argParam = parameters.get(i);
				argParam.nextIterationArguments();
			}
		}
	}
	
    public void reset() {
        if( parameters != null ) {
            for( int i = 0; i < parameters.size(); i++ ) {
                ArgumentParameter argParam = parameters.get(i);
                argParam.reset();
            }
        }
	}
	
	/**
	 * Creates new arguments iterator from ParameterSweeps object.
	 * @param paramsSweep parameters sweep object from ParametersSweeps 
	 * @return new ArgumentParameters object
	 * @throws IllegalArgumentException if ParametersSweeps object is null or has no parameters
	 **/
	public static ArgumentParameters getInstance( ParametersSweep paramsSweep ) throws IllegalArgumentException  {
	    // Requires at least one parameter. A null paramsSweep is also rejected here.
	    if( paramsSweep == null || paramsSweep.getParameterCount() == 0 )
	        throw new IllegalArgumentException("No parameters sweep");
	    
	    Vector<ArgumentParameter> parameters = new Vector<ArgumentParameter>();
	    for( int i = 0; i < paramsSweep.getParameterCount(); i++ ) {
	        ParametersSweepParameter param = paramsSweep.getParameter(i);
	        parameters.add(ArgumentParameter.getInstance(param));
	    }
	    
	    return new ArgumentParameters(parameters);
	}

	/**
	 * Counts total iterations of all arguments (find max from arguments iteations)
	 * @return integer representing total number of iterations 
	 */
	private int computeTotalIterations() {
		// The total is the largest sibling count, and any sibling with 0 forces 0. Example: counts
		// 4, 8, 4 give 8, while counts 4, 0 give 0. An empty or null vector gives -1.
		int max = -1;
		if( parameters != null ) {
			for( int i = 0; i < parameters.size(); i++ ) {
				ArgumentParameter argParam = parameters.get(i);
				int paramIters = argParam.getIterations();
				if( paramIters == 0 ) {
					max = 0;
					break;
				} else if( paramIters > max ) {
					max = paramIters;
				}
			}
		}

		System.out.println("Argument parameters total iterations: "+max);
		
		return max;
	}
}
