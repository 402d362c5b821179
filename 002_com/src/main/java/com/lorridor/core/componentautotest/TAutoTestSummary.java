package com.lorridor.core.componentautotest;

import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.runtime.system.TObject;

/**
 * Summary of the auto-test of a component for one target CPU and configuration: the counts shown in
 * the final report table. It is kept in the canceled state of the test, so a restarted test adds to
 * it.
 */
public class TAutoTestSummary extends TObject {
	public StringBuffer CPU_Name = new StringBuffer();
	public StringBuffer Configuration = new StringBuffer();
	public int ElapsedTime_Min;
	public long Combinations;
	public long SuccessfulSetting;
	public long Codesigned;
	public long Compiled;
	public int NumErrors;

	public void TAutoTestSummary_saveState(TAbstractStorage Strg) {
		Strg.saveString("CPU_Name", CPU_Name.toString());
		Strg.saveString("Configuration", Configuration.toString());
		Strg.saveInteger("ElapsedTime_Min", ElapsedTime_Min);
		Strg.saveInteger("Combinations", Combinations);
		Strg.saveInteger("SuccessfulSetting", SuccessfulSetting);
		Strg.saveInteger("Codesigned", Codesigned);
		Strg.saveInteger("Compiled", Compiled);
		Strg.saveInteger("NumErrors", NumErrors);
	}

	public void TAutoTestSummary_loadState(TAbstractStorage Strg) {
		CPU_Name.setLength(0);
		CPU_Name.append(Strg.loadString("CPU_Name", ""));
		Configuration.setLength(0);
		Configuration.append(Strg.loadString("Configuration", ""));
		ElapsedTime_Min = Strg.loadInt32("ElapsedTime_Min", 0);
		Combinations = Strg.loadInteger("Combinations", 0);
		SuccessfulSetting = Strg.loadInteger("SuccessfulSetting", 0);
		Codesigned = Strg.loadInteger("Codesigned", 0);
		Compiled = Strg.loadInteger("Compiled", 0);
		NumErrors = Strg.loadInt32("NumErrors", 0);
	}
}
