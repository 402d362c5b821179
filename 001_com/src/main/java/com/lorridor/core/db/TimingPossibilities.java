package com.lorridor.core.db;

import java.util.ArrayList;

/**
* Class to store possible and selected timing settings.
* These are contained: available boundaries for the speed modes,
* total dividing factor (CPU clocks to internal modules clock), CPU clock,
* available prescalers of the internal module input clock and possible clock
* source selections.
*/
public class TimingPossibilities {
	
	/**
	 * Speed mode indices accepted by addBoundary and getBoundaries.
	 */
	public static final int BOUNDARIES_ALL  = 0;
	public static final int BOUNDARIES_HIGH = 1;
	public static final int BOUNDARIES_LOW  = 2;
	public static final int BOUNDARIES_SLOW = 3;
	

    /** available boundaries for each speed mode */
    protected ArrayList<double[]> boundariesAll  = null;
	protected ArrayList<double[]> boundariesHigh = null;
	protected ArrayList<double[]> boundariesLow  = null;
	protected ArrayList<double[]> boundariesSlow = null;
	/** CPU clock; timeDivisor is the total divisor between the CPU clock and internal module timer-counter-input clock */
	public double CPUclock;
	/**
	 * After clear, both CPUclock and timeDivisor are -1. For example, CPUclock 8e6 with
	 * timeDivisor 4 gives 2e6 at the module timer input.
	 */
	public double timeDivisor;
	public double timerTicksLo;
	public double timerTicksHi;
	/** possible module input clock sources */
	public ArrayList<String[]> clockSourceSelection;
	/** available additional divisors of the internal module input clock */
	public ArrayList<String> prescalerSelection;

    /** available additional divisors of the internal module input clock, applied before
     * advanced dividing.
     * */
    public ArrayList<String> extPrescalerSelection;
	

    /** Function for the boundary adding
     * @param from - low boundary
     * @param till - high boundary
     * @param step - required step for alternative selections
     * @param speedMode - speed mode done for the boundary
     */
    public void addBoundary (double from, double till, double step, int speedMode) {
     	// decide what to add
    	ArrayList<double[]> boundaries = null;
    	// Stored as {from, till, step}. For example, addBoundary(1, 100, 0.5, BOUNDARIES_HIGH)
    	// appends {1.0, 100.0, 0.5} to the high list.
    	double[] boundary = new double[]{from, till, step};
    	switch (speedMode){    		
    	case BOUNDARIES_ALL :
    		if (boundariesAll == null)
    			boundariesAll = new ArrayList<double[]> ();
    		boundaries = boundariesAll;break;
    	case BOUNDARIES_HIGH :
    		if (boundariesHigh == null)
    			boundariesHigh = new ArrayList<double[]> ();
    		boundaries = boundariesHigh; break;
    	case BOUNDARIES_LOW  :
    		if (boundariesLow == null)
    			boundariesLow = new ArrayList<double[]> ();
    		boundaries = boundariesLow; break;
    	case BOUNDARIES_SLOW :
    		if (boundariesSlow == null)
    			boundariesSlow = new ArrayList<double[]> ();
    		boundaries = boundariesSlow; break;
    	default: break;    		
    	}
    	// For an unknown speedMode this adds to a new local list that is not kept, so the boundary
    	// is dropped.
    	if (boundaries == null)
    		boundaries = new ArrayList<double[]> ();
    	boundaries.add(boundary);
    }
    
    /** Returns the boundaries of a speed mode
     * @param speedMode - speed mode for boundaries
     * @return null if invalid <i>speedMode</i> specified, else array of double[]{from, till, step} for each boundary
     */
    public ArrayList<double[]> getBoundaries(int speedMode) {
    	// Null for an unknown mode, and also for a known mode that has had no boundary added and
    	// no clear.
    	switch (speedMode){
    	case BOUNDARIES_ALL : return boundariesAll;
    	case BOUNDARIES_HIGH : return boundariesHigh;
    	case BOUNDARIES_LOW  : return boundariesLow; 
    	case BOUNDARIES_SLOW : return boundariesSlow;
    	}
		return null;
    }
    
    /** Clear all necessary data  */
    public void clear(){
    	// After clear all four lists exist and are empty, so getBoundaries is non-null for every
    	// known mode.
    	if (boundariesAll == null)
    		boundariesAll  = new ArrayList<double[]> ();
     	boundariesAll.clear();
    	if (boundariesHigh == null)
    		boundariesHigh = new ArrayList<double[]> ();
     	boundariesHigh.clear();
    	if (boundariesLow == null)
    		boundariesLow = new ArrayList<double[]> ();
     	boundariesLow.clear();
    	if (boundariesSlow == null)
    		boundariesSlow = new ArrayList<double[]> ();
     	boundariesSlow.clear();
    	// Only the clock and divisor are reset; timer ticks and the selection lists keep their
    	// values.
    	CPUclock = -1;
    	timeDivisor = -1;
    }
    
 

}
