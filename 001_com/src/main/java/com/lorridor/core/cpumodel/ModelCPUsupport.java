/*
 * Small numeric and text helpers for the CPU model. They join strings with a separator, reduce two
 * integers to their common divisor by repeated subtraction, truncate a double into int range and
 * format a prescaler's supported ratios. main runs the module's dependencies once, guarded by a
 * flag.
 */
package com.lorridor.core.cpumodel;

import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.Utils_System;

import mhc.runtime.pas.SYSTEM;

public class ModelCPUsupport
{
	static boolean ModelCPUsupport_loaded = false;

    public static final int MAXASSOCINDEX = 50;
    public static final int MAXASSOC = 20;

    /**
     * An empty Tgt simply receives ToAdd; otherwise Tgt is rebuilt as Tgt + Separator + ToAdd. For
     * example, "a" with ", " and "b" gives "a, b".
     */
    public static void sepIfNotEmpty(StringBuffer Tgt, String Separator, String ToAdd)
//------------------------------------------------------------------------------
// Add string to string with separator
//------------------------------------------------------------------------------
    {
        if (Tgt.length() == 0)
        {
            Tgt.setLength(0);
            Tgt.append(ToAdd);
        }
        else
        {
            StringBuffer joined = new StringBuffer();
            joined.append(Tgt);
            joined.append(Separator);
            joined.append(ToAdd);

            Tgt.setLength(0);
            Tgt.append(joined);
        }
    }

	/**
	 * The larger value is reduced by the smaller until the two are equal. For example, (12,18)
	 * becomes (12,6), then (6,6), giving 6. Both arguments are expected to be positive, and the
	 * recursion depth grows with their ratio.
	 */
	public static long getIntgPropValue(long first, long second)
	{
	    long Result = 0;
	    if (first < second) Result = getIntgPropValue(first , second-first);
	    else if (first > second ) Result = getIntgPropValue(second,  first-second);
	    else Result = first;
	    return Result;
	}


	/**
	 * The result is clamped to 0..Integer.MAX_VALUE and truncated toward zero. So -2.5 gives 0,
	 * 3.9 gives 3, and 1e12 gives Integer.MAX_VALUE.
	 */
	public static int truncToInt(double Value)
	{
	    int Result = 0;
	    if (Value < 0) Result = 0;
	    else if (Value > (double) Integer.MAX_VALUE) Result = Integer.MAX_VALUE;
	    else Result = (int) SYSTEM.Trunc(Value);
	    return Result;
	}

	/**
	 * Entries 1..PrescNum are listed, with a range written as From-Till only when From < Till. For
	 * example, {1..1} and {2..8} give "1, 2-8", and zero entries give "".
	 */
	public static String getSuppPrescSettings(TPrescalerDevice Presc)
	{
	    StringBuffer Result = new StringBuffer();
	    int Ind = 0;
		Result.setLength(0);
		for (Ind = 1; Ind <= Presc.PrescNum; Ind ++)
	    {
	    	if (Result.length()!= 0) Result.append(", ");
	        Result.append(String.valueOf(Presc.Presc.a[Ind].From));
	        if (Presc.Presc.a[Ind].From < Presc.Presc.a[Ind].Till)
	        {
	            Result.append('-');
	        	Result.append(String.valueOf(Presc.Presc.a[Ind].Till));
	        }
	    }
	    return Result.toString();
	}
	
	/**
	 * Same as main: initializes the module on the first call.
	 */
	public static void initializeModule() {
	    main(new String[0]);
	}

	public static void main(String[] args)
	{
		// Setting the flag first makes nested or repeated calls return without rerunning
		// initialization.
		if (ModelCPUsupport_loaded) return;	
		ModelCPUsupport_loaded = true;
		

		SYSTEM.main(args);
		Devices.main(args); 
		Utils_System.main(args);
		Modeldev.main(args);	
		
		SysUtils.main(args);
		
	}
}
