/*
 * Extends an HCS08 ADC CPU model with per-speed-mode PLL and clock-divider selection. setPLLclock
 * searches divider and multiplier combinations for the requested bus clock and stores the result
 * per speed mode. setPrescaler reads the stored divider back, and makeDefines exports the
 * DCO-limited bus clock. FSwitchLowToPll is shared state: buildTiming and getTimingVariants set it
 * so getClockLow reports the PLL clock, and getPLLclock clears it while it runs so the two methods
 * don't call each other endlessly. propChanged reruns the search when a clock property changes,
 * and check does one such refresh after a state load.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.components.TCompPred;
import com.lorridor.core.cpumodel.TAnyDevice;
import com.lorridor.core.cpumodel.TPBoundariesArray;
import com.lorridor.core.cpumodel.TPrescalerDevice;
import com.lorridor.core.defs.Types;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.items.TBoolGrupItem;
import com.lorridor.core.inspector.items.TRealItem;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.macrolanguage.Macros;
import com.lorridor.core.macrolanguage.TMP_Bindings;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TInt4WijVar;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

import java.util.EnumSet;
import java.util.Set;

import mhc.runtime.pas.SYSTEM;

public class T_HCS08_ADC_PLL extends T_HCS08_ADC
{
	/**
	 * When true, getClockLow returns getPLLclock()*1000 instead of the base low clock; it is set
	 * only for the span of buildTiming and getTimingVariants.
	 */
	boolean  FSwitchLowToPll;
	/**
	 * Indexed by TSpeedMode ordinal: the clock divider fixed by the last setPLLclock run for that
	 * mode, or -1 when none was chosen.
	 */
	int[]    FClkdivPrescVal;
	/**
	 * Bus clock reached by the last setPLLclock run; propChanged compares the BusClock property
	 * against it.
	 */
	double   FLastBusClk;

	/**
	 * Set by loadCpuModelState so the next qualifying check call refreshes the bus clocks once.
	 */
	boolean FInitBusClock;

    /**
     * Per speed mode, the bus clock reachable with the DCO kept inside 8..40; reset to 0 at the
     * start of each setPLLclock run.
     */
    double[] FLimitedBusClock;

    public void _init()
    {
        // Several constructors call this, so the guard keeps the arrays from being reallocated.
        if (_init_called) return;
        super._init();
        FClkdivPrescVal = new int[Types.TSpeedMode.values().length];
        FLimitedBusClock = new double[Types.TSpeedMode.values().length];
    }

	public T_HCS08_ADC_PLL()
	{
        _init();
	}

	/**
	 * Copies array contents into this instance's own arrays, so a clone shares no per-speed-mode
	 * state with its origin.
	 */
	public void _copy(T_HCS08_ADC_PLL _origin)
    {
        super._copy(_origin);
		this.FSwitchLowToPll = _origin.FSwitchLowToPll;        
        System.arraycopy(_origin.FClkdivPrescVal,0,this.FClkdivPrescVal,0,Types.TSpeedMode.values().length);
		this.FLastBusClk = _origin.FLastBusClk;
		this.FInitBusClock = _origin.FInitBusClock;
        System.arraycopy(_origin.FLimitedBusClock,0,this.FLimitedBusClock,0,Types.TSpeedMode.values().length);
    }

    public Object _clone()
    {
        T_HCS08_ADC_PLL dest;
        dest = new T_HCS08_ADC_PLL();
        dest._copy(this);
        return dest;
    }

	public T_HCS08_ADC_PLL(String CompName,TPE_Sts PE_Sts)
	{
		super(CompName,PE_Sts);
        _init();
    }


	public T_HCS08_ADC_PLL(String CompName,TPE_Sts PE_Sts,int NoBean)
	{
		super(CompName,PE_Sts,NoBean);
        _init();
    }

	public TStringList getSystemClockSpeed()
	{
        TStringList Result;
        Result = null;
        Result = new TStringList();
        // External Clock is listed only when ECLK is set, so Internal Clock sits at index 0 or 1.
        if (getBoolPropValue("ECLK"))
            Result.add("External Clock");
        Result.add("Internal Clock");
        return(Result);
    }


	public double getSystemClock()
	{
        double Result;
        Result = 0;
        // A missing prescaler, or one in low-clock mode, takes the PLL path: getPLLclock scaled by
        // 1000000.
        if (FSystemPresc != null && !FSystemPresc.LowClock)
            Result = super.getSystemClock();
        else
            Result = getPLLclock()*1000000;
        return(Result);
    }


	public void setSystemClockSpeed(int INDEX)
	{
		double   Clk;
		// With ECLK off, index 1 is moved to 2 before the superclass sees it.
		if( !getBoolPropValue("ECLK") && (INDEX==1) ) INDEX++;
		super.setSystemClockSpeed(INDEX);
		// PLL settings need an initialized model and a defined speed mode.
		if( !IsCPUmodelInited || (peSts.SpeedMode==Types.TSpeedMode.speedUNDEF) ) return;
		try {
			// If this mode selects the PLL, its PLLvalue is requested with 1% precision. Otherwise
			// the non-PLL divider search runs. Any exception, including a PLL ERROR thrown inside
			// the try, falls back to the non-PLL search once more.
			if( getBoolPropValue("PLLselect"+Cmpnts.CAP_SPEED_MODE_NAME[peSts.SpeedMode.ordinal()]) ) {
				Clk = getRealPropValue("PLLvalue"+Cmpnts.CAP_SPEED_MODE_NAME[peSts.SpeedMode.ordinal()]);
				setPLLclock(Clk,Clk/100.0);
			} else {
				if( !setPLLclock(-1.0,0.0)) throw ExceptionDelphi.Create("PLL ERROR");
			}
		} catch(Exception e)
		{
            PEDebug.printStackTraceForDebug(e);
			if( !setPLLclock(-1.0,0.0)) throw ExceptionDelphi.Create("PLL ERROR");
		}
		setActMainPrescAdjustedClk(getSystemClock()/1000000.0);
	}



	public boolean setPrescaler(String ResName,TCompPred comp,long Presc)
	{
		// A negative Presc for Clkdiv or ICG_RFD means "use the divider setPLLclock stored for the
		// current mode", which may itself be -1.
		if( Presc<0 ) if( "Clkdiv".contentEquals(ResName) || "ICG_RFD".contentEquals(ResName) )
			Presc = FClkdivPrescVal[peSts.SpeedMode.ordinal()];
		return( super.setPrescaler(ResName,comp,Presc) );
	}

	
	/**
	 * Returns true if the model is not ready, or if the chosen clock is within Precision of the
	 * target. For a negative Clock it disables the PLL and picks a power-of-two divider. For any
	 * other Clock the value is replaced by twice the BusClock property, so only its sign matters,
	 * and R, N are searched. It returns false when no candidate is within 1000000.
	 */
	public boolean setPLLclock(double Clock,double Precision)
	{
		double  SrcClock,Clk,Clk_DCO,BusClk,BestClk,Diff,BestDiff,BestClk_NoLimit;
		int     BestMult_NoLimit,BestMult,BestDivi_NoLimit,BestDivi;
		long    SetFreq;
		TInt4WijVar   ij;
		short         BestClkDiv;
		short         XtraDiv,R,N,Npul,P;
		int           Rbit,Rreq,ClkDivFixValue;
		SrcClock = 0;
		Clk = 0;
		Clk_DCO = 0;
		BusClk = 0;
		BestClk = 0;
		Diff = 0;
		BestDiff = 0;
		BestClk_NoLimit = 0;
		BestMult_NoLimit = 0;
		BestDivi_NoLimit = 0;
		BestMult = 0;
		BestDivi = 0;
		SetFreq = 0;
		ij = null;
		BestClkDiv = 0;
		XtraDiv = 0;
		R = 0;
		N = 0;
		Npul = 0;
		P = 0;
		Rbit = 0;
		Rreq = 0;
		ClkDivFixValue = 0;
		if( !IsCPUmodelInited || (peSts.SpeedMode==Types.TSpeedMode.speedUNDEF) ) return true;
		// Cleared first so that a failing run leaves 0 for this mode.
		FLimitedBusClock[peSts.SpeedMode.ordinal()] = 0;
		boolean LowClk = FSystemPresc.LowClock;
		// In low-clock mode the source is getClockLow/1000 with P=64 and an extra divide by 7.
		// Otherwise P is 64 only for a source below 0.3.
		if( LowClk ) {
			P = 64;
			SrcClock = getClockLow()/1000;
			XtraDiv = 7;
		}
		else {
			SrcClock = getClock();
			XtraDiv = 1;
			if( SrcClock<0.3 ) P = 64; else P = 1;
		}
		// Best candidate whose DCO lies outside 8..40 but not above 200; used only if clearly
		// better.
		double BestDiff_NoLimit = 1E100;
		FPLLMulAll = 1;
		if( Clock<0 ) { // PLL not used
			FPLL_Active = false;
			if( LowClk ){
				BestDivi = 1000000; // to avoid interger overflow
				// The multiplier/divider pair scales the original source to 8 for later users of
				// FMultVal/FDivVal. For example, a source of 4 gives BestMult 2000000 over
				// 1000000, a ratio of 2.
				BestMult = (int)SYSTEM.Round(8000000/SrcClock);
				SrcClock = 8;
			} else {
				BestMult = 1;
				BestDivi = 1;
			}
			// A Clkdiv property of 0 or non-numeric text gives 0, meaning any divider is allowed.
			Rreq = SysUtils.StrToIntDef(getTextPropValue(Cmpnts.CAP_SPEED_MODE_NAME[peSts.SpeedMode.ordinal()] + "Clkdiv"),0);
			BestDiff = 1E100;
			BestClk = 0;
			BestClkDiv = 0;
			BusClk = getRealPropValue(Cmpnts.CAP_SPEED_MODE_NAME[peSts.SpeedMode.ordinal()] + "BusClock");
			// R runs 1,2,...,128. Example: SrcClock 8 and BusClock 1 pick R=4, since 8/4/2 = 1.
			for( Rbit = 0; Rbit<=7; Rbit ++  ) {
				if( (Rreq != 0) && (Rreq != (1 << Rbit)) ) continue;
				R = (short)(1 << Rbit);
				Clk = SrcClock/ R /2.0;
				Diff = Math.abs(Clk-BusClk);
				if( Diff<BestDiff ) {
					BestDiff = Diff;
					BestClk = Clk;
					BestClkDiv = R;
				}
			}
			ClkDivFixValue = BestClkDiv;
			// Zeroed so the non-PLL path passes the final precision check for any non-negative
			// Precision.
			BestDiff = 0;
			FLastBusClk = BestClk;
		} else {
			// The bus runs at half the PLL output (see FLastBusClk below), so the target is twice
			// the BusClock property.
			Clock = 2.0*getRealPropValue(Cmpnts.CAP_SPEED_MODE_NAME[peSts.SpeedMode.ordinal()] + "BusClock");
			BestDiff = 1E100;
			BestMult = 1;
			BestDivi = 1;
			BestClk = 0;
			BestMult_NoLimit = 1;
			BestDivi_NoLimit = 1;
			BestClk_NoLimit = 0;
			Rreq = SysUtils.StrToIntDef(getTextPropValue(Cmpnts.CAP_SPEED_MODE_NAME[peSts.SpeedMode.ordinal()] + "Clkdiv"),0);
			// R runs 1..128 and N = 2*Npul runs 4..18.
			for( Rbit = 1; Rbit<=8; Rbit ++  ) {
				if( (Rreq != 0) && (Rreq != (1 << (Rbit-1))) ) continue;
				R = (short)(1 << (Rbit-1) );
				for( Npul = 2; Npul<=9; Npul ++  ) {
					N = (short)(Npul * 2);
					// Example: SrcClock 4, P 1, N 10, XtraDiv 1 give a DCO of 40, which is in
					// range. R=2 then gives 20, an exact match for a BusClock of 10.
					Clk_DCO = SrcClock*P*N/XtraDiv;
					Clk = Clk_DCO/R;
					Diff = Math.abs(Clk-Clock);
					if( (Clk_DCO>=8.0) && (Clk_DCO<=40.0) ) { // within the allowed DCO range
						if( Diff<BestDiff ) {
							BestMult = (short)(P*N);
							BestDivi = (short)(R*XtraDiv);
							BestDiff = Diff;
							BestClk = Clk;
							// An exact match ends the inner loop, and the check after it ends the
							// outer loop.
							if( BestDiff==0 ) break;
						}
					} else {
						if( Clk_DCO<=200.0 ) {
							if( Diff<BestDiff_NoLimit ) {
								BestMult_NoLimit = (short)(P*N);
								BestDivi_NoLimit = (short)(R*XtraDiv);
								BestDiff_NoLimit = Diff;
								BestClk_NoLimit = Clk;
							}
						}
					}
				}
				if( BestDiff==0 ) break;
			}
			// Computed from the in-range best before any fallback. With no in-range candidate,
			// BestMult and BestDivi stay 1, giving SrcClock/2.
			FLimitedBusClock[peSts.SpeedMode.ordinal()] = SrcClock*BestMult/BestDivi/2;
			// The out-of-range candidate wins only if its error is below half the in-range error.
			if( BestDiff>BestDiff_NoLimit*2.0 ) {
				BestMult = BestMult_NoLimit;
				BestDivi = BestDivi_NoLimit;
				BestClk = BestClk_NoLimit;
				BestDiff = BestDiff_NoLimit;
			}
			// Reached when neither search found a candidate, since BestDiff is still 1E100.
			// FMultVal and FDivVal then keep their old values.
			if( BestDiff>1000000.0 ) return(false);
			// BestDivi equals R*XtraDiv, so this recovers R. Example: R=4 with XtraDiv 7 gives 28,
			// so ClkDivFixValue is 4 and FDivVal is 7.
			ClkDivFixValue = BestDivi/XtraDiv;
			BestDivi = XtraDiv;
			FLastBusClk = BestClk/2.0;
			FPLL_Active = true;
		}
		FMultVal = BestMult;
		FDivVal = BestDivi;
		// Zero arises when no R passed the Rreq filter in the non-PLL search; it is stored as -1
		// so setPrescaler passes a negative value on.
		if( ClkDivFixValue == 0 )
			FClkdivPrescVal[peSts.SpeedMode.ordinal()] = -1;
		else
			FClkdivPrescVal[peSts.SpeedMode.ordinal()] = ClkDivFixValue;
		// Sets each TPM fixed-clock prescaler's minimum output clock to the rounded FixedClk
		// property times 1000000. In debug builds, a TPM without one is reported.
		if( getDBVersion().startsWith("2.") 
		   || !"#".contentEquals(getSpecialRegisterByFunction("CPU","PE_SPEC_FEATURE_ICG_LEGACY_TIMING",false)) ) {
			SetFreq = SYSTEM.Round(getRealPropValue(Cmpnts.CAP_SPEED_MODE_NAME[peSts.SpeedMode.ordinal()] + "FixedClk")*1000000);
			ij = new TInt4WijVar();
			if( search("FixedClkTPM1",ij) || search("TPM1XCLK",ij) ) {
				((TPrescalerDevice)FDevices.a[ij.i].a[ij.j]).MinOutputClock = SetFreq;
			} else if( PEDebug.isFSLdebug() && search("TPM1",ij) ) 
				peSts.ErrAdapter.addOwnerError(1312,
										 getCpuDatabaseName(),"{{HIDDEN}} FixedClkTPM1 not found");
			if( search("FixedClkTPM2",ij) || search("TPM2XCLK",ij) ) {
				((TPrescalerDevice)FDevices.a[ij.i].a[ij.j]).MinOutputClock = SetFreq;
			} else if( PEDebug.isFSLdebug() && search("TPM2",ij) ) 
				peSts.ErrAdapter.addOwnerError(1312,
										 getCpuDatabaseName(),"{{HIDDEN}} FixedClkTPM2 not found");
			if( search("FixedClkTPM3",ij) || search("TPM3XCLK",ij) ) {
				((TPrescalerDevice)FDevices.a[ij.i].a[ij.j]).MinOutputClock = SetFreq;
			} else if( PEDebug.isFSLdebug() && search("TPM3",ij) ) 
				peSts.ErrAdapter.addOwnerError(1312,
										 getCpuDatabaseName(),"{{HIDDEN}} FixedClkTPM3 not found");
			ij.Destroy();
		}
		if( BestDiff<=Precision ) // check precision
			return(true);
		else
			return(false);
	}

	/**
	 * The flag is cleared first so the getClockLow calls here use the base low clock. If the
	 * active clock equals the low clock times 1000, the crystal is swapped for the low source
	 * while the superclass computes. A result that rounds to a whole number at 4 decimals is
	 * snapped, so 19.99999997 becomes 20 but 19.5 is kept. The crystal and flag are then restored.
	 */
	public double getPLLclock()
	{
        double Result;
		double   RoundPLL;
		boolean  WasSwitch;
		boolean  LowClk;
		double   Xtal;
		Result = 0;
		RoundPLL = 0;
		WasSwitch = FSwitchLowToPll;
		FSwitchLowToPll = false;
		LowClk = (Math.abs(getClockLow()*1000-getActiveClock() ) < 1E-9);
		Xtal = getClock();
		if( LowClk ) setClock(getClockLow()/1000);
        Result = super.getPLLclock();
		if( LowClk ) {
			RoundPLL = SYSTEM.Round(Result*10000)/10000.0;
			if( SYSTEM.Frac(RoundPLL)==0 ) Result = RoundPLL;
			setClock(Xtal);
		}
		FSwitchLowToPll = WasSwitch;
		return(Result);
	}


	public double getInternalClock()
	{
        return(getPLLclock());
	}

	public double getClockLow()
	{
        double Result;
        Result = 0;
        if( FSwitchLowToPll ) Result = getPLLclock()*1000;
        else Result = super.getClockLow();
        return(Result);
	}


	public TPBoundariesArray getTimingVariants(String ResName, long MinCount, long MaxCount, Set<TAnyDevice.TCPUDevices> Cls, int Presc)
	{
		TPBoundariesArray Result;
		double   WasXtal;
		Result = null;
		// The flag makes getClockLow report the PLL clock during timing search. In low-clock mode
		// with an external crystal, FActualClock is zeroed for the call and restored afterwards.
		FSwitchLowToPll = true;
		WasXtal = FActualClock;
		if( FSystemPresc.LowClock && "External crystal".contentEquals(getTextPropValue("EXtalSrc")) ) FActualClock = 0;
		Result = super.getTimingVariants(ResName,MinCount,MaxCount,Cls,Presc);
		FActualClock = WasXtal;
		FSwitchLowToPll = false;
		return(Result);
	}

	protected boolean buildTiming()
	{
        boolean Result;
		double   WasXtal;
		Result = false;
		// Same temporary state as getTimingVariants, wrapped around building the timing.
		FSwitchLowToPll = true;
		WasXtal = FActualClock;
		if( FSystemPresc.LowClock && "External crystal".contentEquals(getTextPropValue("EXtalSrc")) ) FActualClock = 0;
		Result = super.buildTiming();
		FActualClock = WasXtal;
		FSwitchLowToPll = false;
		return(Result);
	}


	public void propChanged(TInspItem Itm,TInspItem DoCheckItm)
	{
		TInspItem  PLLvalItm;
		TInspItem  BusClkItm;
		TInspItem  PLLselItm;
		boolean    PLL;
		Types.TSpeedMode  WasSpeed;
		boolean    ChangeBusClk;
		PLLvalItm = null;
		BusClkItm = null;
		PLLselItm = null;
		PLL = false;
		ChangeBusClk = false;
		if( Itm != null ) {
			// Only the first matching speed mode is handled. Xtal, IntOsc and EXtalSrc match on
			// the first iteration, so they refresh only the first speed mode.
			for (Types.TSpeedMode Speed : EnumSet.range(Types.TSpeedMode.first(),Types.TSpeedMode.last())) {
				if( Itm.getSymbol()
						.contentEquals( new StringBuffer().append(Cmpnts.CAP_SPEED_MODE_NAME[Speed.ordinal()]).append("BusClock")) ||
					Itm.getSymbol()
						.contentEquals( new StringBuffer().append(Cmpnts.CAP_SPEED_MODE_NAME[Speed.ordinal()]).append("Clkdiv")) ||
					Itm.getSymbol()
						.contentEquals( new StringBuffer().append(Cmpnts.CAP_SPEED_MODE_NAME[Speed.ordinal()]).append("SpeedClock")) ||
					Itm.getSymbol()
						.contentEquals( new StringBuffer().append(Cmpnts.CAP_SPEED_MODE_NAME[Speed.ordinal()]).append("Speed")) ||
					Itm.getSymbol()
						.contentEquals( new StringBuffer().append("PLLselect").append(Cmpnts.CAP_SPEED_MODE_NAME[Speed.ordinal()])) ||
					// for PLL calculation
					"Xtal".contentEquals(Itm.FSymbol) || "IntOsc".contentEquals(Itm.FSymbol) || "EXtalSrc".contentEquals(Itm.FSymbol)
					) {
					WasSpeed = peSts.SpeedMode;
					// WasSpeed is captured before this reset, so the original mode is what gets
					// restored.
					if( Itm.getSymbol()
						.contentEquals( new StringBuffer().append(Cmpnts.CAP_SPEED_MODE_NAME[Speed.ordinal()]).append("SpeedClock")) )
						peSts.SpeedMode = Types.TSpeedMode.speedUNDEF;
					setSpeedMode(Speed);
					PLLselItm = PropList.findBySymbol("PLLselect"+Cmpnts.CAP_SPEED_MODE_NAME[Speed.ordinal()]);
					PLL = (PLLselItm != null) && ((TBoolGrupItem)PLLselItm).getValue();
					// PLL mode uses a loose precision of 10, since only the stored settings matter
					// here.
					if( PLL )
						setPLLclock(10,10);
					else
						setPLLclock(-1,0);
					BusClkItm = PropList.findBySymbol(Cmpnts.CAP_SPEED_MODE_NAME[Speed.ordinal()] + "BusClock");
					// If the user edited BusClock, it is snapped to the achieved value, with a
					// beep when the gap exceeds 1%. For other edits it is snapped only within 1%.
					// Example: a BusClock of 10 against an achieved 9.8 (2%) is set to 9.8 with a
					// beep after a BusClock edit, but left unchanged after an Xtal edit.
					if( (BusClkItm != null) && getSpeedModeEnabled(Speed) && (FLastBusClk!=0.0)
						&& (Math.abs(((TRealItem)BusClkItm).getValue()-FLastBusClk) > 1.0E-12) ) {
						ChangeBusClk = true;
						if( Itm == BusClkItm ) {
							if( Math.abs( ((TRealItem)BusClkItm).getValue()-FLastBusClk)/FLastBusClk > 0.01 )
								Insp.error_Beep();
						}
						else if( Math.abs( ((TRealItem)BusClkItm).getValue()-FLastBusClk)/FLastBusClk > 0.01 )
							ChangeBusClk = false;
						if( ChangeBusClk )
							((TRealItem)BusClkItm).setValue(FLastBusClk);
					}
					if( PLL ) {
						PLLvalItm = PropList.findBySymbol("PLLvalue"+Cmpnts.CAP_SPEED_MODE_NAME[Speed.ordinal()]);
						if( (PLLvalItm != null) && (PLLvalItm instanceof TRealItem) )
							((TRealItem)PLLvalItm).setValue(getPLLclock());
					}
					// Marks timing for rebuild, then restores the caller's speed mode.
					setDirtyTimingFlag(true);
					setSpeedMode(WasSpeed);
					break;
				}
			}
		}
		super.propChanged(Itm,DoCheckItm);
	}

	public void makeDefines(TMP_Bindings mpBinding)
	{
        super.makeDefines(mpBinding);
		// Adds one entry per speed mode in enum order, with 0 for disabled modes.
		for (Types.TSpeedMode Speed : EnumSet.range(Types.TSpeedMode.first(),Types.TSpeedMode.last())) {
			if( getSpeedModeEnabled(Speed) )
				mpBinding.addToList("BusClock_LimitedByDCO",
									Macros.realToMacroValue(FLimitedBusClock[Speed.ordinal()]));
			else
				mpBinding.addToList("BusClock_LimitedByDCO",
									"0");
				
		}		
	}
	

	public boolean loadCpuModelState(TAbstractStorage Strg)
	{
        boolean Result;
        Result = false;
        Result = super.loadCpuModelState(Strg);
		FInitBusClock = true;
		return( Result );
	}

	public boolean check()
	{
        boolean Result;
		TInspItem  Itm;
		Result = false;
		Itm = null;
		Result = super.check();
		// initial BusClock update
		if( FInitBusClock && getCompEnabled() && !peSts.Project.ProjectLoading ) {
			Itm = findBySymbol("Xtal");
			if( Itm != null )
				propChanged(Itm,null);
			FInitBusClock = false;
		}
		if( PEDebug.isFSLdebug() )
			if( !existRes("Clkdiv") && !existRes("ICG_RFD") )
				addError(PEtypes.TErrorType.errINTERNAL,"{{HIDDEN}} PLL prescaler not found in CPUDB: Clkdiv or ICG_RFD");
		return( Result );
	}

};
