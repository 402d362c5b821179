/*
 * Validates a timing item bound to a peripheral and sets its error, warning or OK text along with
 * its timing status. check records the prior status, runs the inherited check, then tests the main
 * timing, the clock-source prescaler, the assigned values, the peripheral, the device prescaler
 * and the runtime setting, skipping later groups once a group sets SetExtraTextAndExit. If nothing
 * fails, the first enabled speed mode and the status held before the check decide which text is
 * shown. needShrdPrphPrescaler separately reports whether the peripheral's counter is shared on
 * the target CPU and writes the counter name into the caller's buffer.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.components.Beans;
import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.cpumodel.TTotalTiming;
import com.lorridor.core.cpumodel.Timing;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.shared.Messgs;
import com.lorridor.runtime.system.DelphiSystem;

import java.util.EnumSet;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PBOOLEAN;

public class TTmngItem extends TStrgPrev
{
	
	/**
	 * Referenced timing required by timing types with ordinals 15 to 22; check accepts it only
	 * when it has one of the counter-clock, period or compact-period types listed there.
	 */
	public TTmngItem FMain;
	public TPrphItem FPeriphery;
	public TPrscItem FPrescalerValue;
	public TTotalTiming FTotalTmg;
	/**
	 * Warning text shown when the item passes all checks.
	 */
	public StringBuffer FTmngWarn;
	/**
	 * Last timing error text; check compares the new error text with it to decide whether the
	 * status must be set again.
	 */
	public StringBuffer FTmngError;
	/**
	 * Starts disabled; check moves it to tsCHCK unless it is tsGET, and on success restores the
	 * earlier value when that one ranks higher by isGtrThan.
	 */
	public Tmg_Items.TTmngStts FTmngStts = Tmg_Items.TTmngStts.tsDSBLD;
	public boolean FEditPrescalerInTimingEditor;
	
	/**
	 * Returns true only when the peripheral is a TCfpiItem or TCaptItem with a counter, a target
	 * CPU exists, and that CPU reports the counter as shared for this item's bean. PrphName is
	 * replaced with the counter text whenever a counter is found, even when the result is false,
	 * and is left untouched otherwise.
	 */
	public boolean needShrdPrphPrescaler(StringBuffer PrphName)
	{
		boolean Result = false;
		TCpu MainCpu = null;

		Result = false;
		if (FPeriphery != null)
		{
			if ((FPeriphery instanceof TCfpiItem) && ((((TCfpiItem) FPeriphery).getCounter() != null)))
			{
				PrphName.setLength(0); PrphName.append(((TCfpiItem) FPeriphery).getCounter().getText());
				MainCpu = CpuComponents.getTgtCpuFromItem(this);
				if (MainCpu != null)
				{
					if (MainCpu.isCounterShared(PrphName.toString(), Beans.getBeanFromItem(this)))
					{
						Result = true;
					}
				}
			}
			else if ((FPeriphery instanceof TCaptItem) && ((((TCaptItem) FPeriphery).FCounter != null)))
			{
				PrphName.setLength(0); PrphName.append(((TCaptItem) FPeriphery).FCounter.getText());
				MainCpu = CpuComponents.getTgtCpuFromItem(this);
				if (MainCpu != null)
				{
					if (MainCpu.isCounterShared(PrphName.toString(), Beans.getBeanFromItem(this)))
					{
						Result = true;
					}
				}
			}
		}
		return Result;
	}

	@Override
	public void check()
	{
		TCompnt Bean = null;
		TCpu MainCpu = null;
		StringBuffer ErrMsg = new StringBuffer();
		StringBuffer ClkSrcPrsc = new StringBuffer();
		boolean autoSel = false;
		Tmg_Items.TTmngStts OldStts;
		boolean SetExtraTextAndExit;
		
		// Saved before any change so the earlier status can choose the shown text and be restored
		// at the end.
		OldStts = FTmngStts;
		SetExtraTextAndExit = false;
		if (FTmngStts != Tmg_Items.TTmngStts.tsGET)
		{
			FTmngStts = Tmg_Items.TTmngStts.tsCHCK;
		}
		super.check();
		// timing types that depend on a main timing
		if ((SYSTEM.CMP_4(15, getTmngType().ordinal()) <= 0) && (SYSTEM.CMP_4(getTmngType().ordinal(), 22) <= 0))
		{ 
			if (FMain == null) setError("MainTiming feature required for selected TimingType");
			else if (FMain.getTmngType() != Cmpnts.TTimingType.tmgTMRCNTR_EXT_CLK &&
					FMain.getTmngType() != Cmpnts.TTimingType.tmgTMRCNTR_INP_CLK &&
					FMain.getTmngType() != Cmpnts.TTimingType.tmgTMRCNTR_INP_CLK_LIST &&
					FMain.getTmngType() != Cmpnts.TTimingType.tmgPERIOD &&
					FMain.getTmngType() != Cmpnts.TTimingType.tmgPERIOD_LIST &&
					FMain.getTmngType() != Cmpnts.TTimingType.tmgPERIOD_LIST_incl0 &&
					FMain.getTmngType() != Cmpnts.TTimingType.tmgCOMPACT_PERIOD)
			{
				setError("Unsupported MainTiming.TimingType");
			}
		}
		else if (getTmngType() == Cmpnts.TTimingType.tmgTMRCNTR_EXT_CLK)
		{
			// An external-clock counter timing is valid only when its prescaler is edited in the
			// timing editor.
			if (!FEditPrescalerInTimingEditor) setError("Feature EditPrescalerInTimingEditor must be set for TimingType=TMRCNTR_EXT_CLK");
		}
		MainCpu = CpuComponents.getTgtCpuFromItem(this);
		Bean = Beans.getBeanFromItem(this);
		DelphiSystem.Assert(Bean != null, "TTmngItem.check: (Bean <> nil)");
		if (MainCpu != null)
		{
			// The boxed boolean carries a value out of getClockSourcePrescalerName; an empty
			// prescaler name skips the shared-prescaler check entirely.
			SYSTEM_PBOOLEAN autoSelBox = new SYSTEM_PBOOLEAN(autoSel);
			String prscName = getClockSourcePrescalerName(autoSelBox);
			autoSel = autoSelBox.val;
			ClkSrcPrsc.setLength(0);
			ClkSrcPrsc.append(prscName);
			if (ClkSrcPrsc.length() != 0)
			{
				// EnumSet.range covers speedHIGH through speedSLOW inclusive, in declaration
				// order. The loop does not stop at a failing mode, but any failure makes every
				// check below it be skipped.
				for (PEtypes.TSpeedModeEx Speed : EnumSet.range(PEtypes.TSpeedModeEx.speedHIGH, PEtypes.TSpeedModeEx.speedSLOW))
				{
					if (Bean.isSpeedEnabled(Speed))
					{
						ErrMsg.setLength(0);
						ErrMsg.append(MainCpu.checkSharedPrescBeanRequirement(ClkSrcPrsc.toString(),
FTotalTmg.ReqPrscStrVals[Timing.TDevicePrescType.pdtCLOCK_SOURCE_PRESC.ordinal()][Speed.ordinal()].toString(), this, Speed, false));
					
						if (ErrMsg.length() != 0)
						{
							setError(ErrMsg + MainCpu.inCurSpeedModeNameInfo());
							SetExtraTextAndExit = true;
						}
					}
				}
			}
		}
		if (!SetExtraTextAndExit)
		{
			// Only the first missing item in this chain is reported; for example, an empty
			// InitValue gives "Unassigned timing" even when the precision is also empty.
			if (FTotalTmg.InitValue.length()==0) setError("Unassigned timing");
			else if (FTotalTmg.PrecValue.length() == 0) setError("Unassigned precision");
			else if (MainCpu == null) setError(Messgs.getMsg(Messgs.TMsgId.msgerrTGT_CPU_IS_NOT_SEL));
			else if ((FPeriphery == null) || (FPeriphery.getText().length() == 0)) setError("Unassigned peripheral");
			else if (!(MainCpu.existRes(FPeriphery.getText())) && !(MainCpu.isShareable(FPeriphery.getText()))) setError("Unknown peripheral");
			else if ((getTimingInfo()!= Cmpnts.TTimingInfo.tmgiAD) && !(check_isPrphAllocated()))
			{
				if (PEDebug.isCDEdebug())
					setError(new StringBuffer("{{DEVELOPMENT}} ").append(" Error in the component: Peripheral is not allocated").toString());
			}
			else if (!(FPeriphery.canSetTiming()))
			{
				if (FPeriphery.are_Visible()) setError(new StringBuffer("Peripheral is not set properly").append(" (property \"").append(FPeriphery.getItemName()).append("\")").toString());
				else setError("Peripheral is not set properly");
			}
			else 
			{
				// Device prescaler values are checked only for an enabled item whose prescaler is
				// edited in the timing editor; a required value of 0 or less skips that speed
				// mode.
				if (isEnabled() && 
						((FPrescalerValue != null && FPrescalerValue.FPrscType == Tmg_Items.TPrscType.prescMAIN_IN_TMGEDITOR) ||
						FEditPrescalerInTimingEditor)) 
				{
					for (PEtypes.TSpeedModeEx Speed : EnumSet.range(PEtypes.TSpeedModeEx.speedHIGH, PEtypes.TSpeedModeEx.speedSLOW))
					{
						if ((FTotalTmg.ReqPrscVals[Timing.TDevicePrescType.pdtDEVICE_PRESCALER.ordinal()][Speed.ordinal()] > 0) && (Bean.isSpeedEnabled(Speed)))
						{
							ErrMsg.setLength(0);
							ErrMsg.append(checkDevicePrescalerValue(String.valueOf(FTotalTmg.ReqPrscVals[Timing.TDevicePrescType.pdtDEVICE_PRESCALER.ordinal()][Speed.ordinal()])));
							if (ErrMsg.length() != 0)
							{
								setError(ErrMsg + MainCpu.inCurSpeedModeNameInfo());
								SetExtraTextAndExit = true;
							}

						}
					}
				}
				if (!SetExtraTextAndExit)
				{
					// rtsLIMITS can raise both limit errors; when both limits are empty, the
					// high-limit error is set last.
					switch (FTotalTmg.RTS)
					{
					case rtsLIST:
						if (FTotalTmg.List.count() == 0)
						{
							setError("List has only one initialization item"); SetExtraTextAndExit = true;
						}
						break;
					case rtsLIMITS:
						if (FTotalTmg.LowLimit.length() == 0)
						{
							setError("Unassigned low limit"); SetExtraTextAndExit = true;
						}
						if (FTotalTmg.HighLimit.length() == 0)
						{
							setError("Unassigned high limit"); SetExtraTextAndExit = true;
						}
						break;
					default:
						break;
					}
				}
				if (!SetExtraTextAndExit)
				{
					// A runtime setting of anything other than rtsNONE is rejected when the
					// peripheral is shareable.
					if  ((FTotalTmg.RTS != Cmpnts.TRuntimeSetting.rtsNONE) && (MainCpu.isShareable(FPeriphery.getText())))
					{
						setError("Runtime setting is not supported for shared RTI");
						SetExtraTextAndExit = true;
					}
				}
				if (!SetExtraTextAndExit)
				{
					// the first enabled speed mode decides the status; none enabled means disabled
					for (PEtypes.TSpeedModeEx Spd = PEtypes.TSpeedModeEx.speedHIGH; true; Spd = Spd.next())
					{
						if (Bean.isSpeedEnabled(Spd))
						{
							// tsERR clears the previous error flag and text before showing the
							// warning or OK text; tsTMG_ERR shows the stored timing error again;
							// tsNEW shows the adjusted timing. Case order does not matter because
							// each case ends with break.
							switch (OldStts)
							{
							case tsERR:
								set_Error(false);
								setErrorText(false);
								if (FTmngWarn.length() != 0)
								{
									setWarning(FTmngWarn.toString());
								}
								else
								{
									setExtraTextOK("");
								}
								break;
							case tsTMG_ERR:
								setExtraText(FTmngError.toString());
								set_Error(true);
								FTmngStts = Tmg_Items.TTmngStts.tsTMG_ERR;
								break;
							default:
								if (FTmngWarn.length() != 0)
								{
									setWarning(FTmngWarn.toString());
								}
								else
								{
									setExtraTextOK("");
								}
								break;
							case tsNEW:
								showAdjustedTiming();
								break;
							}
							break;
						}
						else if (Spd == PEtypes.TSpeedModeEx.speedSLOW)
						{
							if (Bean.getCompEnabled())
							{
								setError(new StringBuffer("Component is disabled").append(" in all speed modes").toString());
							}
							else setError("Component is disabled");
							break;
						}
					}
				}
			}
		}
		// Without an error, or when isChgTs2Error holds, the higher-ranked of the old and current
		// status is kept and no timing error is recorded.
		if (!(get_Error()) || isChgTs2Error())
		{
			if (OldStts.isGtrThan(FTmngStts)) 
				FTmngStts = OldStts;
			return;
		}
		if (FExtraText.length() == 0) DelphiSystem.Assert(false, "Missing error message");
		// The timing-error status is set again only when the old status was not tsTMG_ERR or the
		// error text differs from FTmngError. The stored text is then cleared, and the bean's
		// check-timing flag is set if the item is enabled.
		if ((OldStts != Tmg_Items.TTmngStts.tsTMG_ERR) || !(new String(FExtraText).contentEquals(FTmngError)))
		{
			setTimingStatus_Error();
			FTmngError.setLength(0);
			if(isEnabled()) 
				Bean.setCheckTimingFlag(true);
		}
	}
}
