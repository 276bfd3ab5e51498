package org.solneno.broker.types;

import java.text.DecimalFormat;

import org.solneno.broker.schemas.jobdesc.ParametersSweepParameterLoop;

/**
 * Enumerates values of one argument defined by loop element in one parameter element. 
 */
public class LoopArgumentValue extends ParametersSweepArgumentValue {
	/** loop definition*/
	private ParametersSweepParameterLoop loop;
	/** current value of loop*/
	private double currValue;
	/**formatter for getting string representation of value, if decimalPlaces is set in the loop definition. Else out of values is in default format*/
	private DecimalFormat format = null;
	
	/**precision for comparison of loop values*/
	private final static int PRECISION = 10000; 
	
	/**small value added before truncation in rounding*/
	private final static double COEF = 0.00001;
	
	/**double value to use in comparision of double numbers*/
	private final static double CMP_TRESHOLD = 0.00001;
	
	/**
	 * This value indicates maximum iterations, which can have loop. It's set to avoid infinite loops during calculations.
	 * Loop with greater number of iteration should be modified.
	 */
	private static int MAX_ITERATIONS = 1000;
	
	/**
	 * Constructor.
	 * @param loop loop definition
	 * @throws IllegalArgumentException if loop is null; or step equals 0; or loop is infinite (loop.getEnd() < loop.getStart() && loop.getStep() > 0 || loop.getEnd() > loop.getStart() && loop.getStep() < 0)
	 */
	LoopArgumentValue( ParametersSweepParameterLoop loop ) {
		// cmp applies its tolerance, so any step smaller than 0.00001 in magnitude is rejected as
		// zero. The direction checks reject a step that moves away from end.
		if( loop == null )
			throw new IllegalArgumentException("Empty loop element");
		if( cmp(loop.getStep(), 0) )
			throw new IllegalArgumentException("Loop step equals 0");
		if( loop.getEnd() < loop.getStart() && loop.getStep() > 0 )
			throw new IllegalArgumentException("Infinite loop");
		if( loop.getEnd() > loop.getStart() && loop.getStep() < 0 )
			throw new IllegalArgumentException("Infinite loop");
		if( loop.hasDecimalPlaces() && loop.getDecimalPlaces() < 0 )
			throw new IllegalArgumentException("Wrong value of decimalPlaces");
		
		this.loop = loop;
		// Setting both the minimum and maximum fraction digits fixes the digit count. With
		// decimalPlaces 2, the value 1 prints as "1.00" in the default locale's format.
		if( this.loop.hasDecimalPlaces() ) {
			this.format = new DecimalFormat();
			this.format.setGroupingUsed(false);
			//it's loop with specified decimalPlaces, so values should be formatted like this
			this.format.setMaximumFractionDigits((int)this.loop.getDecimalPlaces());
			this.format.setMinimumFractionDigits((int)this.loop.getDecimalPlaces());
		}
		
		this.reset();
	}
	
	/**
	 * Rounds value to a multiple of 1/PRECISION.
	 * @param value to round
	 * @return rounded value
	 */
	protected double round(double value) {
		// Adds COEF before flooring, so binary error does not drop a step. Example: 0.1+0.2 =
		// 0.30000000000000004, plus 0.00001, times 10000 gives 3000.1, floored to 3000, which is
		// 0.3.
		int val = (int)Math.floor((value + COEF) * PRECISION); 
		return (double)val / PRECISION;
	}
	
	/**
	 * Compares a and b values. 
	 * @param a first value to compare
	 * @param b second value to compare
	 * @return true if a equals b, false otherwise
	 */
	protected boolean cmp(double a, double b) {
		if( Math.abs(a - b) < CMP_TRESHOLD ) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Returns number of possible loop values.
	 * @return number of loop values.
	 */
	public int getIterations() {
		// Walks at most MAX_ITERATIONS steps. Excepted values use up a step but are not counted.
		// Example: start 1, end 2, step 0.5 and except {1.5} visit 1, 1.5 and 2, which gives 2.
		int num = 0;
		boolean asc = false;
		
		if( loop.getStep() > 0 ) {
			//loop is ascending
			asc = true;
		}
		
		//count at most MAX_ITERATIONS values
		double currValue = round(loop.getStart());
		for( int i = 0; i < MAX_ITERATIONS; i++ ) {
			boolean increment = true;
			// The end is compared exactly rather than with cmp. Rounding each step keeps an exact
			// endpoint like 2.0 reachable.
			if( asc && currValue > loop.getEnd() ) {
				break;
			}
			else if( !asc && currValue < loop.getEnd() ) {
				break;
			}
			
			if( isExcepted(currValue) ) {
				//exclude excepted values
				increment = false;
			}
			
			if( increment ) {
				num++;
			}
			
			currValue = round(currValue + loop.getStep());
		}

		System.out.println("Loop argument iterations: "+num);
		return num;
	}
	
	/**
	 * Returns actual value of loop. If loop has/_should_be formatted, string with formatted value is returned, else it's returned string representation
	 * (Double.toString) of value.
	 * @see Double#toString()
	 * @return string representation of current value
	 */
	public String getCurrValue() {
		if( format != null )
			return format.format(currValue);
		
		return Double.toString(currValue);
	}
	
	/**
	 * Check if value is excepted
	 * @param value value to check
	 * @return true if value is excepted, false otherwise.
	 */
	private boolean isExcepted( double value ) {
		if( loop.getExcept() != null ) {
			for( double except : loop.getExcept().getValue() ) {
				if( cmp(value, except) ) {
					return true;
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Moves loop to next value.
	 */
	public void next() {
		// After the last value, wraps back to start; ArgumentParameter depends on this wrap when
		// its children finish. Repeats until the value is not excepted.
		do {
			currValue = round(currValue + loop.getStep());
			if( loop.getStep() > 0 && currValue > loop.getEnd() ) {
				//reset loop. This point means we just make next iteration after the last value in loop
				currValue = round(loop.getStart());
			}
			else if( loop.getStep() < 0 && currValue < loop.getEnd() ) {
				//reset loop. This point means we just make next iteration after the last value in loop
				currValue = round(loop.getStart());
			}
		} while( this.isExcepted(currValue) ); //be sure, that current value isn't excepted
	}
	
	/**
	 * Sets loop to the first value.
	 */
	public void reset() {
		// Starts from the first rounded value that is not excepted, so that next() and
		// getIterations() step through the same sequence.
		currValue = round(loop.getStart());
		for( int i = 0; i < MAX_ITERATIONS && this.isExcepted(currValue); i++ ) {
			currValue = round(currValue + loop.getStep());
		}
	}

}
