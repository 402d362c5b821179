/*
 * Models one CPU for clock and memory setup: it reports a fixed memory map and picks PLL settings
 * that bring the output clock near a requested frequency. setSystemClockSpeed reads the
 * per-speed-mode PLL properties and calls setPLLclock. setPLLclock searches the prescaler, divider
 * and multiplier ranges reported by getPrescaler. It stores the choice in FMultVal, FDivVal and
 * FPLLPrescaler. setAdjustedSharedPrescalerItem and buildTiming read FPLLPrescaler back, so they
 * depend on setPLLclock having run first. propChanged flags timing as dirty when any PLL-related
 * property changes.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.cpumodel.TCpuUniversal_GDN;
import com.lorridor.core.cpumodel.TPLimit;
import com.lorridor.core.cpumodel.TPrescalerDevice;
import com.lorridor.core.defs.Types;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

import java.util.EnumSet;
import java.util.Iterator;

import mhc.runtime.pas.SYSTEM_PLONGINT;

//*******************************************************************************
//*      T M P C 5 5 5 4
//*
//*
//*******************************************************************************
public class TMPC5554 extends TCpuUniversal_GDN {

	/**
	 * PLL input prescaler chosen by the last setPLLclock search. It is 1 in the bypass and lock
	 * modes and 0 when the search finds nothing. The Clock == -1 branch leaves it unchanged.
	 */
	public int FPLLPrescaler;

	public void _init() {
		// Every constructor level calls _init, so once _init_called is set, later calls return at
		// once and the base setup is not repeated.
		if (_init_called) return;
		super._init();
	}

	public TMPC5554() {
		super();
		this._init();
	}

	/**
	 * Copies the base state first and then the prescaler, because FPLLPrescaler is the only state
	 * this class adds.
	 */
	public void _copy(TMPC5554 _origin) {
		super._copy(_origin);
		this.FPLLPrescaler = _origin.FPLLPrescaler;
	}

	/**
	 * Builds the copy with the no-argument constructor and then overwrites its state through
	 * _copy.
	 */
	public Object _clone() {
		TMPC5554 dest = new TMPC5554();
		dest._copy(this);
		return dest;
	}

	public TMPC5554(String CompName, TPE_Sts PE_Sts) {
		super(CompName, PE_Sts);
	 	this._init();
	}

	public TMPC5554(String CompName, TPE_Sts PE_Sts, int NoBean) {
		super(CompName, PE_Sts, NoBean);
	 	this._init();
	}

	public TMemoryDef getTotalMemory() {
	TMemoryDef Result;

	Result = null;
	Result = new TMemoryDef();
	Result.Size = MeSys.NUM_2_EXP_33;		// 8 GiBytes
	Result.WordSize = 8;
	return Result;
	}

	public TMemoryDef getMemoryMap() {//virtual;
	TMemoryDef Result;

	Result = null;
	// Flash-sized blocks sit at 0 and again at NUM_2_EXP_24, and a RAM-sized block sits at
	// NUM_2_EXP_30. The rest of the list is 16384-byte blocks at fixed addresses.
	Result = new TMemoryDef(new Long(0), getFLASHsize ().longValue(), (byte) 8, 8, null);
	Result.add(new TMemoryDef(new Long(MeSys.NUM_2_EXP_24), getFLASHsize ().longValue(), (byte) 8, 8, null));
	Result.add(new TMemoryDef(new Long(MeSys.NUM_2_EXP_29), MeSys.NUM_2_EXP_29, (byte) 8, 32768, null));
	Result.add(new TMemoryDef(new Long(MeSys.NUM_2_EXP_30), getRAMsize ().longValue(), (byte) 8, 1, null));
	Result.add(new TMemoryDef(new Long(MeSys.C3F00000), 16384L, (byte) 8, 64, null));
	Result.add(new TMemoryDef(new Long(MeSys.C3F80000), 16384L, (byte) 8, 64, null));
	Result.add(new TMemoryDef(new Long(MeSys.C3F84000), 16384L, (byte) 8, 64, null));
	Result.add(new TMemoryDef(new Long(MeSys.C3F88000), 16384L, (byte) 8, 64, null));
	Result.add(new TMemoryDef(new Long(MeSys.C3F90000), 16384L, (byte) 8, 64, null));
	Result.add(new TMemoryDef(new Long(MeSys.C3FA0000), 16384L, (byte) 8, 64, null));
	Result.add(new TMemoryDef(new Long(MeSys.C3FC0000), 16384L, (byte) 8, 64, null));
	Result.add(new TMemoryDef(new Long(MeSys.C3FC8000), 16384L, (byte) 8, 64, null));
	Result.add(new TMemoryDef(new Long(MeSys.C3FCC000), 16384L, (byte) 8, 64, null));
	Result.add(new TMemoryDef(new Long(MeSys.C3FD0000), 16384L, (byte) 8, 64, null));
			   	// ToDO -
				// FFF8 12-28 & FFF8 84-A4 - 128 bytes - Compare and
				// Capture Submodule Registers EMIOS_0 (these registers are disabled by default)
		// S1 interface IPS0 - peripheral bridge
	Result.add(new TMemoryDef(new Long(MeSys.FFF00000), 16384L, (byte) 8, 64, null));
	Result.add(new TMemoryDef(new Long(MeSys.FFF04000), 16384L, (byte) 8, 64, null));
		// S1 interface IPS1 - peripheral bridge
	Result.add(new TMemoryDef(new Long(MeSys.FFF40000), 16384L, (byte) 8, 64, null));
	Result.add(new TMemoryDef(new Long(MeSys.FFF44000), 16384L, (byte) 8, 64, null));
	Result.add(new TMemoryDef(new Long(MeSys.FFF48000), 16384L, (byte) 8, 64, null));
	Result.add(new TMemoryDef(new Long(MeSys.FFF80000), 16384L, (byte) 8, 64, null));
	Result.add(new TMemoryDef(new Long(MeSys.FFF90000), 16384L, (byte) 8, 64, null));
	Result.add(new TMemoryDef(new Long(MeSys.FFF94000), 16384L, (byte) 8, 64, null));
	Result.add(new TMemoryDef(new Long(MeSys.FFF98000), 16384L, (byte) 8, 64, null));
	Result.add(new TMemoryDef(new Long(MeSys.FFF9C000), 16384L, (byte) 8, 64, null));
	Result.add(new TMemoryDef(new Long(MeSys.FFFB0000), 16384L, (byte) 8, 64, null));
	Result.add(new TMemoryDef(new Long(MeSys.FFFB4000), 16384L, (byte) 8, 64, null));
	Result.add(new TMemoryDef(new Long(MeSys.FFFC0000), 16384L, (byte) 8, 64, null));
	Result.add(new TMemoryDef(new Long(MeSys.FFFC4000), 16384L, (byte) 8, 64, null));
	Result.add(new TMemoryDef(new Long(MeSys.FFFC8000), 16384L, (byte) 8, 64, null));
	Result.add(new TMemoryDef(new Long(MeSys.FFFFC000), 16384L, (byte) 8, 64, null));
	// External blocks are appended after the fixed ones, so they come last in the list.
	addAllExternalBlocks(Result);

	return Result;
	}

	public void setSystemClockSpeed(/*byte*/int INDEX) {// override;
	double Clk;

		Clk = 0;

		// The base class handles the speed index first. Nothing below runs until the CPU model
		// reports it is initialised.
		super.setSystemClockSpeed(INDEX);

		if (! IsCPUmodelInited) return;

		try
		{
			// The PLL is requested only in high speed mode with that mode's PLLselect set. Every
			// other mode runs with the PLL off.
			if ((peSts.SpeedMode == Types.TSpeedMode.speedHIGH) &&
				getBoolPropValue("PLLselect" + Cmpnts.CAP_SPEED_MODE_NAME[peSts.SpeedMode.ordinal()])) {
				Clk = getRealPropValue("PLLvalue" + Cmpnts.CAP_SPEED_MODE_NAME[peSts.SpeedMode.ordinal()]);
				// The allowed error is 1% of the requested clock, e.g. 80 gives 0.8.
				setPLLclock(Clk, Clk / 100);
			}
			else {
				if (! setPLLclock(-1, 0))
					throw ExceptionDelphi.Create("PLL ERROR");
			}
		}
		catch (Exception _e)
		{
			// If reading a property fails, the PLL is switched off, so the clock falls back to the
			// unmultiplied input instead of keeping a half-applied setting.
			PEDebug.printStackTraceForDebug(_e);
			if (! setPLLclock(-1, 0))
				throw ExceptionDelphi.Create("PLL ERROR");
		}

		// The system clock is passed divided by 1E06, so 80000000 is passed as 80.
		setActMainPrescAdjustedClk(getSystemClock() / 1E06);
	}

	/**
	 * Returns true when a usable combination was stored. The bypass and lock modes ignore Clock,
	 * and -1 means turn the PLL off.
	 */
	public boolean setPLLclock(double Clock, double Precision) {// override;
	boolean Result;
	int RFD_Value;			// Reduce Frequency Divider
	int MFD_Value;   		// Multiplication Factor Divider
	int PrePLL_Value;		// PLL Prescaler - extension for PE
	int RFD_Best;
	int MFD_Best;
	int PrePLL_Best;
	int RFD_Invalid;
	int MFD_Invalid;
	int PrePLL_Invalid;
	int ReqRFD;
	int ReqMFD;
	int ReqPrePLL;
	double PLL;
	double BestDiff;
	double InvalidDiff;
	double Diff;
	int TmpInd;
	int RcmndFreqMHzAfterPreDivMin;
	int RcmndFreqMHzBeforeRfdMin;
	int RcmndFreqMHzBeforeRfdMax;
	TPLimit PLLPresc_Limits;
	TPLimit MFD_Limits;
	TPLimit RFD_Limits;
	int PLLPresc_Pocet;
	int MFD_Pocet;
	int RFD_Pocet;

		PLLPresc_Limits = null;
		MFD_Limits = null;
		RFD_Limits = null;
		PLLPresc_Pocet = 0;
		MFD_Pocet = 0;
		RFD_Pocet = 0;

		if (Clock == -1)
	  	{
	  		FMultVal = 1;
	  		FDivVal = 1;
	  		FPLL_Active = false;
	  		Result = true;
	  	}
		else
		{
			// The mode property overrides the search. Only the default branch looks at Clock.
			switch (getEnumPropValue("FMPLLMode"))
			{
				case /*fmpBYPASS*/2 :

					FMultVal = 2;
					FDivVal = 1;
					FPLLPrescaler = 1;
					FPLL_Active = true;
					Result = true;

					break;

				case /*fmpPLL_LOCK*/3 :

					FMultVal = 1;
					FDivVal = 1;
					FPLLPrescaler = 1;
					FPLL_Active = false;
					Result = true;

					break;

				default /* fmpNORMAL_OPERATION */:

					// A requested value above 0 pins that stage to exactly that value, while 0 or
					// less lets the search try every allowed value.
					ReqRFD = getInt32PropValue("PE_PLLDivide");
					ReqMFD = getInt32PropValue("PE_PLLMultiply");
					ReqPrePLL = getInt32PropValue("PE_PLLPrescaler");
					BestDiff = 1000000000000000000000000000000.0;
					RFD_Best = 0;
					MFD_Best = 0;
					PrePLL_Best = 0;
					InvalidDiff = 1000000000000000000000000000000.0;
					RFD_Invalid = 0;
					MFD_Invalid = 0;
					PrePLL_Invalid = 0;
					// recommended frequency ranges, overridable by the CPU variant
					RcmndFreqMHzAfterPreDivMin = 0;
					RcmndFreqMHzBeforeRfdMin = 0;
					RcmndFreqMHzBeforeRfdMax = 1024000;
					// These variant-specific limits replace the defaults only when their names are
					// present. Without them no combination is rejected on frequency-range grounds.
					if (FCPU_variant_SpecRegList != null) {
						TmpInd = FCPU_variant_SpecRegList.indexOfName("FMPLL_PRED_FREQ_MHZ_MIN");
						if (TmpInd >= 0)
							RcmndFreqMHzAfterPreDivMin = SysUtils.StrToInt(FCPU_variant_SpecRegList.getValue(TmpInd));
						TmpInd = FCPU_variant_SpecRegList.indexOfName("FMPLL_ICO_FREQ_MHZ_MIN");
						if (TmpInd >= 0)
							RcmndFreqMHzBeforeRfdMin = SysUtils.StrToInt(FCPU_variant_SpecRegList.getValue(TmpInd));
						TmpInd = FCPU_variant_SpecRegList.indexOfName("FMPLL_ICO_FREQ_MHZ_MAX");
						if (TmpInd >= 0)
							RcmndFreqMHzBeforeRfdMax = SysUtils.StrToInt(FCPU_variant_SpecRegList.getValue(TmpInd));
					}

					SYSTEM_PLONGINT PLLPresc_PocetRef = new SYSTEM_PLONGINT(PLLPresc_Pocet);
					// getPrescaler returns a set of ranges and, through the reference, how many
					// there are. A count of 0 or a null result skips the whole search.
					PLLPresc_Limits = getPrescaler("PE_PLLPrescaler", PLLPresc_PocetRef, "", null);
					PLLPresc_Pocet = PLLPresc_PocetRef.val;
					if ((PLLPresc_Pocet > 0) && (PLLPresc_Limits != null))
					{
						// Each stage walks its current range from getCurFrom up to getCurTill,
						// then moves to the next range with incCurPos. When the count reaches zero
						// it destroys the limits and leaves the loop.
						PrePLL_Value = (int) PLLPresc_Limits.getCurFrom();
						for (;;)
						{
							// The divider and multiplier limits are fetched again for every
							// prescaler value, because the previous loop destroyed them.
							if ((ReqPrePLL <= 0) || (ReqPrePLL == PrePLL_Value))
							{
								// RFD - Reduce Frequency Divider
								SYSTEM_PLONGINT RFD_PocetRef = new SYSTEM_PLONGINT(RFD_Pocet);
								RFD_Limits = getPrescaler("PE_PLLDivide", RFD_PocetRef, "", null);
								RFD_Pocet = RFD_PocetRef.val;
								if ((RFD_Pocet > 0) && (RFD_Limits != null))
								{
									RFD_Value = (int) RFD_Limits.getCurFrom();
									for (;;)
									{
										if ((ReqRFD <= 0) || (ReqRFD == RFD_Value))
										{
											// MFD - Multiplication Factor Divider
											SYSTEM_PLONGINT MFD_PocetRef = new SYSTEM_PLONGINT(MFD_Pocet);
											MFD_Limits = getPrescaler("PE_PLLMultiply", MFD_PocetRef, "", null);
											MFD_Pocet = MFD_PocetRef.val;
											if ((MFD_Pocet > 0) && (MFD_Limits != null))
											{
												MFD_Value = (int) MFD_Limits.getCurFrom();
												// A request of 1 starts the scan at 1 even when the
												// first range starts higher, so that request can
												// still be matched.
												if (ReqMFD == 1)
												 	MFD_Value = 1;
												for (;;)
												{
													if ((ReqMFD <= 0) || (ReqMFD == MFD_Value))
													{
														// Resulting clock is input × MFD / prescaler / RFD.
														// For example, an input of 8 with MFD 10, prescaler
														// 1 and RFD 2 gives 40, and a target of 40 gives
														// Diff 0.
														PLL = (FActualClock * MFD_Value);
														PLL = PLL / PrePLL_Value;
														PLL = PLL / RFD_Value;
														Diff = Math.abs(PLL - Clock);
														// combinations outside the recommended ranges are kept only as a fallback
														if (((((FActualClock / PrePLL_Value) < RcmndFreqMHzAfterPreDivMin) && (ReqPrePLL == 0)) ||
															(((FActualClock > 20) && (PrePLL_Value < 2)) &&
															(ReqPrePLL == 0))) ||
															(((ReqPrePLL == 0) || (ReqMFD == 0)) &&
															(((FActualClock * MFD_Value / PrePLL_Value) < RcmndFreqMHzBeforeRfdMin)
															|| ((FActualClock * MFD_Value / PrePLL_Value) > RcmndFreqMHzBeforeRfdMax)))) {
															// A combination is kept only as a fallback if a free
															// prescaler leaves input/prescaler below the
															// minimum, or an input above 20 uses a prescaler
															// under 2. It is also a fallback if a free prescaler
															// or multiplier puts input × MFD / prescaler outside
															// the minimum–maximum range.
															if (Diff < InvalidDiff) {
																InvalidDiff = Diff;
																MFD_Invalid = MFD_Value;
																RFD_Invalid = RFD_Value;
																PrePLL_Invalid = PrePLL_Value;
															}
														}
														else {
															// The strict less-than keeps the first combination
															// found among equal differences.
															if (Diff < BestDiff) {
																BestDiff = Diff;
																MFD_Best = MFD_Value;
																RFD_Best = RFD_Value;
																PrePLL_Best = PrePLL_Value;
															}
														}
													}
													if (MFD_Value < MFD_Limits.getCurTill())
													{
														MFD_Value++;
														continue;
													}
													if (--MFD_Pocet == 0)
													{
														if (MFD_Limits != null) MFD_Limits.Destroy();
														break;
													}
													MFD_Limits.incCurPos();
													MFD_Value = (int) MFD_Limits.getCurFrom();
												}
											}
										}
										if (RFD_Value < RFD_Limits.getCurTill()) {
											RFD_Value++;
											continue;
										}
										if (--RFD_Pocet == 0)
										{
											if (RFD_Limits != null) RFD_Limits.Destroy();
											break;
										}
										RFD_Limits.incCurPos();
										RFD_Value = (int) RFD_Limits.getCurFrom();
									}
								}
							}
							if (PrePLL_Value < PLLPresc_Limits.getCurTill()) {
								PrePLL_Value++;
								continue;
							}
							if (--PLLPresc_Pocet == 0)
							{
								if (PLLPresc_Limits != null) PLLPresc_Limits.Destroy();
								break;
							}
							PLLPresc_Limits.incCurPos();
							PrePLL_Value = (int) PLLPresc_Limits.getCurFrom();
						}
					}

					// A valid combination wins over any fallback, however much closer the fallback
					// is. FDivVal holds the divider and prescaler combined, e.g. RFD 2 and
					// prescaler 3 give 6.
					if ((MFD_Best > 0) && (RFD_Best > 0) && (PrePLL_Best > 0))
					{
						FMultVal = MFD_Best;
						FDivVal = RFD_Best * PrePLL_Best;
						FPLLPrescaler = PrePLL_Best;
						FPLL_Active = true;
						Result = true;
					}
					else
						if ((MFD_Invalid > 0) && (RFD_Invalid > 0) && (PrePLL_Invalid > 0) )
						{
							FMultVal = MFD_Invalid;
							FDivVal = RFD_Invalid * PrePLL_Invalid;
							FPLLPrescaler = PrePLL_Invalid;
							FPLL_Active = true;
							Result = true;
						}
						else
						{
							// A result of false with prescaler 0 tells callers no combination was
							// found. setAdjustedSharedPrescalerItem checks for this 0 before
							// dividing.
							FMultVal = 1;
							FDivVal = 1;
							FPLLPrescaler = 0;
							FPLL_Active = false;
							Result = false;
						}

					{
						// The prescaler device must exist. It is given the chosen value even when
						// the search failed.
						TPrescalerDevice prscDev = (TPrescalerDevice) searchDev("PE_PLLPrescaler");
						DelphiSystem.Assert(prscDev != null, "TMPC5554.setPLLclock: prscDev");
						prscDev.PrescVal = FPLLPrescaler;
					}

					break;
			}
		}

	// Runs in every branch, including Clock == -1, so the adjusted clock always matches the new
	// multiplier and divider.
	setActMainPrescAdjustedClk(getSystemClock() / 1E06);

	return Result;
	}

	public void setAdjustedSharedPrescalerItem(String PrescName, String AdjValue) {// override;
	if ("PE_PLLDivide".contentEquals(PrescName) && (FPLLPrescaler > 0))
	{
	   // FDivVal includes the prescaler, so dividing by it reports the divider alone. For example,
	   // 6 / 3 gives 2, and the caller's AdjValue is ignored.
	   super.setAdjustedSharedPrescalerItem(PrescName, String.valueOf(FDivVal / FPLLPrescaler));
	}
	else
	  super.setAdjustedSharedPrescalerItem(PrescName, AdjValue);
	}

	public void propChanged(TInspItem Itm, TInspItem DoCheckItm) {// override;
	Types.TSpeedMode Speed;
	Iterator speedIter;

		if (Itm != null) {
			// A prescaler change always marks the timing dirty, without checking speed modes.
			if ("PE_PLLPrescaler".contentEquals(Itm.FSymbol))
				setDirtyTimingFlag(true);
			else {
				// timing is dirty only if a PLL setting of some speed mode changed
				speedIter = EnumSet.range(Types.TSpeedMode.first(), Types.TSpeedMode.last()).iterator();
				// Looks for a speed mode whose PLLselect or PLLvalue property matches Itm. The
				// FMPLLMode test sits inside the loop, so it matches on the first pass.
				do {
					// No match after all modes means the property does not affect the PLL. Only
					// the base handler runs, and timing stays as it was.
					if (!speedIter.hasNext()) {
						super.propChanged(Itm, DoCheckItm);
						return;
					}
					else
						Speed = (Types.TSpeedMode) speedIter.next();
				}
				while (!(Itm.getSymbol().contentEquals("PLLselect" + Cmpnts.CAP_SPEED_MODE_NAME[Speed.ordinal()])
					|| Itm.getSymbol().contentEquals("PLLvalue" + Cmpnts.CAP_SPEED_MODE_NAME[Speed.ordinal()])
					|| ("FMPLLMode".contentEquals(Itm.getSymbol()))
					));
				// The base handler still runs below, so every path calls it exactly once.
				setDirtyTimingFlag(true);
			}
		}
		super.propChanged(Itm, DoCheckItm);
	}

	protected boolean buildTiming() {// override;
	boolean Result;

		Result = super.buildTiming();
		{
			// After the base class builds timing, the device gets the prescaler from the last
			// setPLLclock call again, so both hold the same value.
			TPrescalerDevice prscDev = (TPrescalerDevice) searchDev("PE_PLLPrescaler");
			DelphiSystem.Assert(prscDev != null, "TMPC5554.buildTiming: prscDev");
			prscDev.PrescVal = FPLLPrescaler;
		}
	return Result;
	}

};	//TMPC5554
