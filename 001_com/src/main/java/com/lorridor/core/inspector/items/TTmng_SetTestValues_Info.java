package com.lorridor.core.inspector.items;

import com.lorridor.core.cpumodel.TPBoundariesArray;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.TObject;

/**
 * Holds the inputs and results of one test-value setting pass.
 */
public class TTmng_SetTestValues_Info extends TObject
{
	// Clock source and prescaler prefix for the test value
	public StringBuffer ClkSrcAndPrescPrefix4TestValue;
	// Any testing value
	public boolean AnyValue;
	// All possible values
	public boolean AllPossible;
	// Result value
	public StringBuffer ResultVal;
	// Resultant list of times
	public TStringList ListTimes;
	// Clock values
	public double[] ClkArr ;
	// Resultant variants
	public TPBoundariesArray AVrnts;
	// Number of speeds enabled
	public int NumSpeedEn;
	// Speeds enabled
	public boolean[] SpeedEn ;

	// Init
	public void _init()
	{
		// Repeated calls return early, so the buffers and arrays are allocated once.
		if ( _init_called ) return;
		super._init();

		ClkSrcAndPrescPrefix4TestValue = new StringBuffer();
		ResultVal = new StringBuffer();
		// Both arrays hold exactly three entries, matching the fixed length copied in _copy.
		ClkArr = new double[3];
		SpeedEn = new boolean[3];
	}

	// Copy
	public void _copy(TTmng_SetTestValues_Info _origin)
	{
		ClkSrcAndPrescPrefix4TestValue.setLength(0); ClkSrcAndPrescPrefix4TestValue.append(_origin.ClkSrcAndPrescPrefix4TestValue);
		AnyValue = _origin.AnyValue;
		AllPossible = _origin.AllPossible;
		ResultVal.setLength(0); ResultVal.append(_origin.ResultVal);
		// The list's contents are copied into the clone's own list; the variants are shared by
		// reference.
		ListTimes.assign(_origin.ListTimes);
		System.arraycopy(_origin.ClkArr, 0, ClkArr, 0, 3)
		;
		AVrnts = _origin.AVrnts;
		NumSpeedEn = _origin.NumSpeedEn;
		System.arraycopy(_origin.SpeedEn, 0, SpeedEn, 0, 3)
		;
	}

	// Clone
	public Object _clone()
	{
		TTmng_SetTestValues_Info dest = new TTmng_SetTestValues_Info();
		dest._copy(this);
		return dest;
	}
	public TTmng_SetTestValues_Info() { super();  _init();

	// Created after _init and released in Destroy, which then nulls it.
	ListTimes = new TStringList();
	}

	public void Destroy() {
		ListTimes.Destroy(); ListTimes = null;
		super.Destroy();
	}
}
