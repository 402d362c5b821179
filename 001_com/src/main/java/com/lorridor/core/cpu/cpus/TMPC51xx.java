/*
 * Keeps this CPU family's PLL in step with the project's speed settings. setSystemClockSpeed picks
 * a PLL clock from the high-speed-mode properties, or falls back to super.setPLLclock(-1, 0). It
 * throws "PLL ERROR" if the fallback fails, then updates the adjusted prescaler clock. setPLLclock
 * also honours the high-speed PLLselect property. propChanged flags timing for rechecking when the
 * crystal, or any PLL or system-clock property of a speed mode, changes.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.cpumodel.TCpuUniversal_GDN;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

import java.util.EnumSet;

public class TMPC51xx extends TCpuUniversal_GDN {

	@Override
	public void _init() {
		if (_init_called) {
			return;
		}
		super._init();
	}

	public TMPC51xx() {
		_init();
	}

	public void _copy(TMPC51xx _origin) {
		super._copy(_origin);
	}

	@Override
	public Object _clone() {
		TMPC51xx _obj = new TMPC51xx();
		_obj._copy(this);
		return _obj;
	}

	public TMPC51xx(StringBuffer CompName, TPE_Sts PE_Sts)
	{

		super(new StringBuffer().append(CompName), PE_Sts);
		_init();
	}

	public TMPC51xx(StringBuffer CompName, TPE_Sts PE_Sts, int NoBean) {

		super(new StringBuffer().append(CompName), PE_Sts, NoBean);
		_init();
	}

	@Override
	public void setSystemClockSpeed(int INDEX) {
		double Clk = 0.0;
		super.setSystemClockSpeed(INDEX);
		// While the CPU model is not yet initialized, only the superclass update runs and the PLL
		// is left untouched.
		if (!IsCPUmodelInited) {
			return;
		}

		try {
			// Property names join a speed mode's CAP_SPEED_MODE_NAME entry with a fixed text:
			// "PLLselect" as a prefix, or "SystemClock" as a suffix.
			if ((FPE_Sts_PrjNode.SpeedMode == PEtypes.TSpeedModeEx.speedHIGH)
					&& (getBoolPropValue(new StringBuffer("PLLselect").append(
							Cmpnts.CAP_SPEED_MODE_NAME[FPE_Sts_PrjNode.SpeedMode.ordinal()]).toString()))) {
				Clk = getRealPropValue(new StringBuffer().append(
						Cmpnts.CAP_SPEED_MODE_NAME[FPE_Sts_PrjNode.SpeedMode.ordinal()]).append("SystemClock")
						.toString());
				// The boolean result is ignored here; only the fallback calls check it.
				setPLLclock(Clk, Clk * 1e6);
			} else {
				if (!setPLLclock(-1, 0)) {
					throw ExceptionDelphi.Create("PLL ERROR");
				}
			}

		} catch (Exception e) {
			// Any exception lands here, including the "PLL ERROR" thrown above, so a failed
			// fallback is retried once before the error reaches the caller.
			if (PEDebug.isFSLdebug()) {
				e.printStackTrace();
			}
			if (!setPLLclock(-1, 0)) {
				throw ExceptionDelphi.Create("PLL ERROR");
			}
		}
		setActMainPrescAdjustedClk(getSystemClock() / 1e6);
	}

	@Override
	public boolean setPLLclock(double Clock, double Precision) {
		boolean Result = false;
		// The high-speed mode's PLLselect is checked whatever mode is current. Precision is never
		// used; super receives Clock * 1e6 instead.
		if (!getBoolPropValue(new StringBuffer("PLLselect").append(
				Cmpnts.CAP_SPEED_MODE_NAME[PEtypes.TSpeedModeEx.speedHIGH.ordinal()]).toString())) {
			Result = super.setPLLclock(-1, 0);
		} else {
			Result = super.setPLLclock(Clock, Clock * 1e6);
		}
		return Result;
	}

	@Override
	public void propChanged(TInspItem Itm, TInspItem DoCheckItm) {
		if (Itm != null) {
			if (!"Xtal".contentEquals(Itm.FSymbol)) {
				// EnumSet.range includes both ends, so speedHIGH, speedSLOW and every mode between
				// them are checked.
				EnumSet<PEtypes.TSpeedModeEx> speedModes = EnumSet.range(PEtypes.TSpeedModeEx.speedHIGH, PEtypes.TSpeedModeEx.speedSLOW);
				for (PEtypes.TSpeedModeEx Speed : speedModes) {
					// For a mode entry M, the matches are "MPE_PLLMultiply", "MPE_PLLDivide",
					// "PLLselectM" and "MSystemClock". The first match sets the flag and ends the
					// loop.
					if ((new String(Itm.FSymbol).contentEquals(new StringBuffer().append(
							Cmpnts.CAP_SPEED_MODE_NAME[Speed.ordinal()]).append("PE_PLLMultiply")))
							|| (new String(Itm.FSymbol).contentEquals(new StringBuffer().append(
									Cmpnts.CAP_SPEED_MODE_NAME[Speed.ordinal()]).append("PE_PLLDivide")))
							|| (new String(Itm.FSymbol).contentEquals(new StringBuffer("PLLselect").append(Cmpnts.CAP_SPEED_MODE_NAME[Speed.ordinal()])))
							|| (new String(Itm.FSymbol).contentEquals(new StringBuffer().append(
									Cmpnts.CAP_SPEED_MODE_NAME[Speed.ordinal()]).append("SystemClock")))) {
						setCheckTimingFlag(true);
						break;
					}
				}
			} else {
				setCheckTimingFlag(true);
			}

		}

		// The superclass is notified for every call, including a null item.
		super.propChanged(Itm, DoCheckItm);
	}
}
