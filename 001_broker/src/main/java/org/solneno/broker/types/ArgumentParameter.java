package org.solneno.broker.types;

import java.util.Map;
import java.util.Vector;

import org.solneno.broker.schemas.jobdesc.ParametersSweepParameter;

/**
 * Class interpreting one <parameter> element.
 * At the beginning of enumerating argument values arguments object is set to first value. Then to obtain values, method getCurrIterationArguments should be called,
 * which return map of (argument key, argument value). If next values are needed, method nextIterationArguments should be called, arguments will be then changed to next values.
 * Arguments can be reset to the first arguments values by calling reset method.
 * 
 * Please note: tree structure of parameter sweep (root elements as main argument parameters and then parents-childs structures) should fulfill following features:
 * - all child elements have the same structure
 * - each child contains the same (doesn't matter the same objects) list of child parameters
 * 
 * For example:
 * <pre>
 * <parameter>
 *  <name>param1</name>
 *  <value>
 *      <set>
 *          <value>param1val1</value>
 *          <value>param1val2</value>
 *      </set>
 *  </value>
 *  <parameter>
 *      <name>param2.1</name>
 *      <value>
 *          <set>
 *              <value>val1</value>
 *              <value>val2</value>
 *          </set>
 *       </value>
 *  </parameter>
 *  <parameter>
 *      <name>param2.2</name>
 *      <value>
 *          <set>
 *              <value>par2val1</value>
 *              <value>par2val2</value>
 *          </set>
 *       </value>
 *  </parameter> 
 * </parameter>
 * <parameter>
 *  <name>param1x</name>
 *  <value>
 *      <set>
 *          <value>param1val1x</value>
 *          <value>param1val2x</value>
 *      </set>
 *  </value>
 * </parameter>
 * <parameter>
 *  <name>param1b</name>
 *  <value>
 *      <loop>
 *          <start>1</start>
 * 			<end>2</end>
 *          <step>1</step>
 *      </loop>
 *  </value>
 *  <parameter>
 *      <name>param11b</name>
 *      <value>
 *          <set>
 *              <value>param11b_val1</value>
 *              <value>param11b_val2</value>
 *          </set>
 *       </value>
 *  </parameter>
 *  <parameter>
 *      <name>param22b</name>
 *      <value>
 *          <set>
 *              <value>param22b_val1</value>
 *              <value>param22b_val2</value>
 *          </set>
 *       </value>
 *  </parameter> 
 * </parameter>
 * </pre> 
 * Root elements (param1, param1x and param1b) have the same structure, root elements with parent (param2.1 and param2.2) also have the same structure.
 * You can have elements param1b and param2.1 in the root elements list, but this is not needed, so should be avoided.
 */
public class ArgumentParameter {
	/**name of the parameter, e.g. ParameterX*/
	private String name;
	/**values of the parameter*/
	private ParametersSweepArgumentValue values;
	/**child parameters*/
	private ArgumentParameters childs;
	
	/**total iterations of this parameter - total iterations of current parameter (no multiply by iterations of parent parameter)*/
	private int numIterations = 0;
	/**total iterations of child parameters*/
	private int childIterations = 0;
	/**current iteration of child paprameters*/
	private int currChildIteration = 0;
	
	/**
	 * Constructor.
	 * @param name name of the parameter
	 * @param values values of the parameter
	 * @param childs child parameters
	 * @throws IllegalArgumentException if any of the parameters is null
	 */
	public ArgumentParameter( String name, ParametersSweepArgumentValue values, ArgumentParameters childs ) throws IllegalArgumentException {
		if( name == null ) {
			throw new IllegalArgumentException("No name defined for parameters sweep argument");
		}
		if( values == null ) {
			throw new IllegalArgumentException("No values defined for parameters sweep argument");
		}
		if( childs == null ) {
			throw new IllegalArgumentException("No childs definition for parameters sweep argument");
		}
		
		this.name = name;
		this.values = values;
		this.childs = childs;
		
		// Order matters here: computeIterations multiplies by childIterations, so the child count
		// must be computed first.
		this.childIterations = this.computeChildIterations();
		this.numIterations = this.computeIterations(this.childIterations);
	}
	
	/**
	 * Returns count of iterations for this argument values. Count of iterations of element with independent child parameters is: [count of child iterations] * [count of values of this parameter].
	 * @return count of values
	 */
	public int getIterations() {
		return this.numIterations;
	}
	
	/**
	 * Puts current value of this parameter and all child parameters values for current iteration of child parameters iterations to map.
	 * @param iterArgs current values of arguments
	 */
	public void getCurrIterationArguments( Map<String, String> iterArgs ) {
		// This parameter's value is put before its children's values, so a child with the same
		// name overwrites it in the map.
		iterArgs.put(this.name, values.getCurrValue());
		childs.getCurrIterationArguments(iterArgs);
	}

	/**
	 * Get next set of arguments. If child arguments have next iteration - only child argument will be changed (move to tnext value),
	 * but if all child arguments are in the last iteration, and next iteration is needed - current argument will be move to next value and all
	 * child arguments will be reseted (moved to first values).
	 */
	public void nextIterationArguments() {
	    // Works like an odometer. With values {a,b} and one child {x,y}, childIterations is 2.
	    // Starting at a,x, calls give a,y, then b,x, then b,y. With no children, childIterations
	    // is -1, so every call advances this parameter's own value.
	    currChildIteration++;
	    if( currChildIteration >= childIterations ) {
	        values.next();
	        // Children go back to their first values whenever this parameter moves on.
	        childs.reset();
	        currChildIteration = 0;
	    }
	    else {
	        childs.nextIterationArguments();
	    }
	}
	
	/**
	 * Rewinds the values, the children and the counter together, so the next cycle starts from the
	 * first combination.
	 */
	public void reset() {
	    values.reset();
	    childs.reset();
	    currChildIteration = 0;
	}
	
	/**
	 * Creates new object from xsd parameter. 
	 * @param param parameter object from xsd
	 * @return new ArgumentParameter object
	 * @throws IllegalArgumentException if param is null 
	 */
	public static ArgumentParameter getInstance( ParametersSweepParameter param ) throws IllegalArgumentException {
		// Builds the tree depth-first and wraps each level's children in ArgumentParameters. A
		// value with neither loop nor set makes ParametersSweepArgumentValue.getInstance throw
		// IllegalArgumentException.
		if( param == null )
			throw new IllegalArgumentException("No parameter defined");
		String name = param.getName();
		ParametersSweepArgumentValue values = ParametersSweepArgumentValue.getInstance(param.getValue());
		Vector<ArgumentParameter> childs = new Vector<ArgumentParameter>();
		for( ParametersSweepParameter childParam : param.getParameter() ) {
			childs.add(ArgumentParameter.getInstance(childParam));
		}
		
		return new ArgumentParameter(name, values, new ArgumentParameters(childs));
	}

	/**
	 * Compute how many iterations this parameter may have for fixed child parameters values (so this is count of all possible values multiply by child iteration).
	 * @param childIterations child parameters iterations count
	 * @return count of possible iterations
	 */
	private int computeIterations( int childIterations ) {
		// A childIterations of -1 means there are no children, so the count equals the number of
		// values. Example: 2 values and 4 child iterations give 8. A child count of 0 gives 0.
		int valuesN = values.getIterations();
		if( childIterations != -1 ) {
			valuesN *= childIterations;
		}

		System.out.println("Argument parameter iterations: "+valuesN);
		return valuesN;
	}
	
	/**
	 * Compute how many iterations this parameter child parameters may have (maximal count of child iterations).
	 * @return all possible child parameters iterations count
	 */
	private int computeChildIterations() {
		return this.childs.getTotalIterations();
	}
}
