package com.lorridor.core.defs;

import com.lorridor.core.internal.PEDebug;

import java.util.ArrayList;

/**
 * stores lists of possible clock sources and prescalers for particular speed mode
 * and an optional hint
 *
 */
public class TimingClockSourceAndPrescalerSettings{
	public static final Object[] EMPTY_ARRAY = new Object[0];
	/**
	 * The three lists are parallel, indexed by speed mode. addSpeedMode appends to all of them,
	 * keeping each list's size equal to numSpeedModes.
	 */
	private ArrayList<ArrayList<String>> clockSources=new ArrayList<ArrayList<String>>();
	private ArrayList<ArrayList<String>> prescalers=new ArrayList<ArrayList<String>>();
	private ArrayList<ArrayList<String>> extPrescalers=new ArrayList<ArrayList<String>>();
	private String hint;
	private int numSpeedModes=0;
	
	/**
	 * method for adding a speedmode clock sources and prescalers
	 * @param _clockSources - clock source for speedmode
	 * @param _prescalers - prescaler for speedmode
	 * @param _extPrescalers - external prescaler for speedmode
	 */
	public void addSpeedMode(ArrayList<String> _clockSources, ArrayList<String> _prescalers,
			                     ArrayList<String> _extPrescalers){
		// Arguments must be non-null, because getContentForTable calls size() on every stored
		// list.
		clockSources.add(_clockSources);
		prescalers.add(_prescalers);
		extPrescalers.add(_extPrescalers);
		numSpeedModes++;
	}	
	
	/**
	 * Returns the array consisting of the non empty lists (clock sources, prescalers,
	 * external prescalers), in this order.
	 * @return array with non empty items
	 */
	public Object[] getContentForTable(){
		//total sizes of clock sources, prescalers and external prescalers over all speed modes
		int clockSourcesSize=0;
		int extPrescSize=0;
		int prescSize=0;
		for (int i=0;i<numSpeedModes;i++){
			clockSourcesSize += clockSources.get(i).size();
			extPrescSize += extPrescalers.get(i).size();
			prescSize += prescalers.get(i).size();
		}
		// Counts how many of the three kinds are non-empty across all speed modes. Example: some
		// clock sources, no prescalers and some external prescalers gives 2.
		int total =	(clockSourcesSize==0 ? 0 : 1)+(prescSize==0 ? 0 : 1)+(extPrescSize==0 ? 0 : 1);
		if(total==0){
			if(PEDebug.isFSLdebug())
				PEDebug.printStackTraceForDebug(new Exception("Invalid timing dialog advanced table content"));
			// The shared EMPTY_ARRAY is returned both when no speed mode exists and when all lists
			// are empty. The stack trace is printed only in debug mode.
			return EMPTY_ARRAY;
		}	
		Object[] res=new Object[total];
		// Fills slots in the fixed order clock sources, prescalers, external prescalers. Zeroing a
		// size marks that kind as used so the next slot takes the next kind. Each slot holds the
		// whole per-speed-mode list of lists.
		for (int i=0;i<total;i++){
			if(clockSourcesSize>0){
				res[i]=clockSources;
				clockSourcesSize=0; //this removes clock source from content,then will be selected another
			}
			else if (prescSize>0){
				res[i]=prescalers;
				prescSize=0;
			}
			else if (extPrescSize>0){
				res[i]=extPrescalers;
			}
		}
		return res;
	}

	/**
	 @param n - speed mode index
	 @return clock sources of the speed mode, or null if there is no such speed mode
	 */
	public ArrayList<String> getClockSources(int n){
		// A negative n passes this check and get then throws IndexOutOfBoundsException.
		if(clockSources.size()<=n)
			return null;
		else
			return clockSources.get(n);
	}
	/**
	 * @param n - speed mode index
	 * @return prescalers of the speed mode, or null if there is no such speed mode
	 */
	public ArrayList<String> getPrescalers(int n){
		if(prescalers.size() <=n)
			return null;
		else
			return prescalers.get(n);
	}
	/**
	 * @param n - speed mode index
	 * @return external prescalers of the speed mode, or null if there is no such speed mode
	 */
	public ArrayList<String> getExtPrescalers(int n){
		if(extPrescalers.size() <=n)
			return null;
		else
			return extPrescalers.get(n);
	}
	/**
	 * @return clock sources of all speed modes
	 */
	public ArrayList<ArrayList<String>> getAllClockSources(){
		// Returns the internal list itself. Adding or removing entries through it leaves
		// numSpeedModes and the other two lists out of step.
		return clockSources;
	}
	/**
	 * @return prescalers of all speed modes
	 */
	public ArrayList<ArrayList<String>> getAllPrescalers(){
		return prescalers;
	}
	/**
	 * @return external prescalers of all speed modes
	 */
	public ArrayList<ArrayList<String>> getAllExtPrescalers(){
		return extPrescalers;
	}
	/**
	 * @param _hint
	 */
	public void setHint(String _hint){
		hint=_hint;
	}
	/**
	 * @return hint
	 */
	public String getHint(){
		return hint;
	}
	public int getSpeedModesCount() {
		return numSpeedModes;
	}
	public boolean isEmpty() {
		// True only when no speed mode was ever added. Speed modes whose lists are all empty still
		// make this false.
		if (clockSources.size()+prescalers.size() + extPrescalers.size() ==0)
			return true;
		else
			return false;
	}
	
}
