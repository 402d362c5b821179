package com.lorridor.core.inspector.items;

import com.lorridor.core.PEinterface.items.IPEInspectorTimingItem;
import com.lorridor.core.components.Beans;
import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.components.TTimingRec;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.cpumodel.TAnyDevice;
import com.lorridor.core.cpumodel.TTimingDefinitions;
import com.lorridor.core.cpumodel.TTotalTiming;
import com.lorridor.core.defs.Types;
import com.lorridor.core.inspector.TStrgPrev;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.Messgs;
import com.lorridor.runtime.sysutils.ExceptionDelphi;
import java.util.Arrays;
import java.util.Set;

public class TTmngItem extends TStrgPrev implements IPEInspectorTimingItem {
	protected TTotalTiming FTotalTmg;
	protected TTimingDefinitions[] FTimingDef;
	public boolean FOverclocked;
	public TPrphItem FPeriphery;
	protected TPrscItem FPrescalerValue;
	protected Tmg_Items.TTmngStts FTmngStts = Tmg_Items.TTmngStts.tsDSBLD;
	
	class KindAndValueToDecode {
		int kind = -1;
		Tmg_Items.TDecode decode = Tmg_Items.TDecode.decodeNOTH;
		boolean automatic = false;
		boolean conflictInAutomaticWithRuntimeSettingType = false;
	}
	
	/**
	 * Fills the timing definitions ATmgDef from the total timing requirement TotalTmg.
	 * Error texts are appended to ErrMsg.
	 */
	public Tmg_Items.TTmngStts do_decodeTotalTiming(TTimingDefinitions ATmgDef, TTotalTiming TotalTmg,
			StringBuffer ErrMsg) {
		TTimingRec PrecRec = new TTimingRec();
		TTimingRec TimeRec = new TTimingRec();
		TTimingRec PrecHigh = new TTimingRec();
		Set<TAnyDevice.TCPUDevices> Access = TAnyDevice.EMPTY_DEVICE;
		int Ind = 0;
		int ForInd = 0;
		TPE_Sts PE_Sts = FList.PE_Sts;
		double Ex = 0.0;
		boolean OK = false;
		Types.TTimingType totalTmgType = getTmngType(TotalTmg);
		TCompnt compnt = Beans.getBeanFromItem(this);
		assert compnt != null;
		TCpu TgtCpu = PE_Sts.TgtCpu;
		// Both precision records use TimeRec as their main clock. In every decode case TimeRec is
		// decoded before the precision record that follows it.
		PrecRec.MainClock = TimeRec;
		PrecHigh.MainClock = TimeRec;
		Tmg_Items.TTmngStts Result;
		try {
			getCurrentReqLimitations(ATmgDef);
			// Only period types take the minimum counter ticks from the total timing, and only
			// when this raises MinCount. It is never lowered.
			if ((getTimingType() == Types.TTimingType.tmgPERIOD || getTimingType() == Types.TTimingType.tmgPERIOD_INCL0
					|| getTimingType() == Types.TTimingType.tmgPERIOD_LIST
					|| getTimingType() == Types.TTimingType.tmgPERIOD_LIST_incl0
					|| getTimingType() == Types.TTimingType.tmgCOMPACT_PERIOD) && TotalTmg.MinCounterTicks > 0
					&& TotalTmg.MinCounterTicks > ATmgDef.MinCount) {
				ATmgDef.MinCount = TotalTmg.MinCounterTicks;
			}
			ATmgDef.Prescaler = getDevicePrescReqValue(TotalTmg, PE_Sts.SpeedMode);
			if (compnt != null && compnt.isSpeedEnabled(PE_Sts.SpeedMode)) {
				// cases are the ordinals of the unit type
				switch (TotalTmg.UnitType.ordinal()) {
					case 0:
						TimeRec.Source = Cmpnts.TTimingSource.srcTICKS;
						PrecRec.Source = Cmpnts.TTimingSource.srcTICKS;
						PrecHigh.Source = Cmpnts.TTimingSource.srcTICKS;
						break;
					case 3:
						TimeRec.Source = Cmpnts.TTimingSource.srcBAUD;
						PrecRec.Source = Cmpnts.TTimingSource.srcBAUD;
						PrecHigh.Source = Cmpnts.TTimingSource.srcBAUD;
						break;
					case 4:
						TimeRec.Source = Cmpnts.TTimingSource.srcBITS;
						PrecRec.Source = Cmpnts.TTimingSource.srcBITS;
						PrecHigh.Source = Cmpnts.TTimingSource.srcBITS;
						break;
					default:
						break;
				}
				ATmgDef.OverClock = FOverclocked;
				KindAndValueToDecode kindAndDecode = decodeTimingKind(TotalTmg);
				ATmgDef.Kind = kindAndDecode.kind;
				// cases are the ordinals of the timing type
				switch (totalTmgType.ordinal()) {
					case 0:
					case 1:
						PrecRec.Source = TimeRec.Source;
						TotalTmg.PrecInProc = true;
						break;
					case 2:
					case 3:
					case 15:
						PrecRec.Source = TimeRec.Source;
						TotalTmg.PrecInProc = true;
						break;
					case 4:
					case 5:
					case 6:
					case 10:
					case 11:
					case 12:
					case 13:
					case 14:
					case 16:
					case 17:
					case 18:
					case 19:
						break;
					case 7:
					case 8:
					case 9:
					case 20:
					case 21:
					case 22:
					case 23:
						Access = TgtCpu.getTimerAttr(FPeriphery.getSelPeripheral());
						if (Access.contains(TAnyDevice.TCPUDevices.d_TimerCompare) && FPeriphery instanceof TCfpiItem) {
							ATmgDef.MaxCount = ((TCfpiItem) FPeriphery).getMaxCountTmgReq();
						}
						break;
					default:
						// Any timing type ordinal not listed above aborts decoding.
						throw ExceptionDelphi.Create("Unknown TimingType");
				}
				// This returns before automatic is set. ErrMsg is appended to here, not cleared.
				if (kindAndDecode.automatic) {
					if (kindAndDecode.conflictInAutomaticWithRuntimeSettingType) {
						ErrMsg.append("Auto select cannot be used with selected Runtime setting type");
						return Tmg_Items.TTmngStts.tsTMG_ERR;
					}
					ATmgDef.automatic = true;
				} else if (TotalTmg.PrecInProc) {
					PrecRec.Text.setLength(0);
					PrecRec.Text.append(String.valueOf(TotalTmg.PrecValue) + "%");
				} else {
					PrecRec.Text.setLength(0);
					PrecRec.Text.append(String.valueOf(TotalTmg.PrecValue) + TotalTmg.UnitStr);
				}
				ATmgDef.LimitsSwaped = false;
				// cases are the ordinals of the decode kind
				switch (kindAndDecode.decode.ordinal()) {
					case 0:
						break;
					case 1:
						{
							ATmgDef.NumItems = 1;
							TimeRec.Text.setLength(0);
							TimeRec.Text.append(TotalTmg.InitValue);
							OK = doDTD_doDecodeTiming(TimeRec, false);
							if (!OK) return Tmg_Items.TTmngStts.tsTMG_ERR;
							OK = doDTD_doDecodeTiming(PrecRec, true);
							if (!OK) return Tmg_Items.TTmngStts.tsTMG_ERR;
							OK = doDecodeTime(ATmgDef, 1, getTimeDivisor(), TimeRec, PrecRec);
							if (!OK) return Tmg_Items.TTmngStts.tsTMG_ERR;
							if (TimeRec.Source == Cmpnts.TTimingSource.srcPRCNT) {
								ATmgDef.Accuracy = 0.0;
							} else {
								Ex = TgtCpu.getTimingInSysTicks(PrecRec.Value, PrecRec.Source);
								ATmgDef.Accuracy = Ex;
							}
							break;
						}
					case 2:
						{
							// Items[1] holds the initial value, Items[2] the low limit and
							// Items[3] the high limit.
							ATmgDef.NumItems = 3;
							// initial value
							TimeRec.Text.setLength(0);
							TimeRec.Text.append(TotalTmg.InitValue);
							OK = doDTD_doDecodeTiming(TimeRec, false);
							if (OK) OK = doDTD_doDecodeTiming(PrecRec, true);
							if (!OK) return Tmg_Items.TTmngStts.tsTMG_ERR;
							OK = doDecodeTime(ATmgDef, 1, getTimeDivisor(), TimeRec, PrecRec);
							if (!OK) return Tmg_Items.TTmngStts.tsTMG_ERR;
							// high limit
							TimeRec.Text.setLength(0);
							TimeRec.Text.append(TotalTmg.HighLimit);
							PrecHigh.Text.setLength(0);
							// The high limit uses its own copy of the precision text, so its
							// decoded precision stays separate from PrecRec for the accuracy
							// chosen after a swap.
							PrecHigh.Text.append(PrecRec.Text);
							OK = doDTD_doDecodeTiming(TimeRec, false);
							if (OK) OK = doDTD_doDecodeTiming(PrecHigh, true);
							if (!OK) return Tmg_Items.TTmngStts.tsTMG_ERR;
							OK = doDecodeTime(ATmgDef, 3, getTimeDivisor(), TimeRec, PrecHigh);
							if (!OK) return Tmg_Items.TTmngStts.tsTMG_ERR;
							// low limit
							TimeRec.Text.setLength(0);
							TimeRec.Text.append(TotalTmg.LowLimit);
							OK = doDTD_doDecodeTiming(TimeRec, false);
							if (OK) OK = doDTD_doDecodeTiming(PrecRec, true);
							if (!OK) return Tmg_Items.TTmngStts.tsTMG_ERR;
							OK = doDecodeTime(ATmgDef, 2, getTimeDivisor(), TimeRec, PrecRec);
							if (!OK) return Tmg_Items.TTmngStts.tsTMG_ERR;
							// frequency limits come in reversed order, Items[4] is used as swap space
							if (TimeRec.Source == Cmpnts.TTimingSource.srcFREQ && ATmgDef.Items[2] > ATmgDef.Items[3]) {
								ATmgDef.Items[4] = ATmgDef.Items[2];
								ATmgDef.Items[2] = ATmgDef.Items[3];
								ATmgDef.Items[3] = ATmgDef.Items[4];
								ATmgDef.LimitsSwaped = true;
								ATmgDef.Accuracy = TgtCpu.getTimingInSysTicks(PrecHigh.Value, PrecHigh.Source);
							} else {
								ATmgDef.Accuracy = TgtCpu.getTimingInSysTicks(PrecRec.Value, PrecRec.Source);
							}
							// Each value gets a band of plus or minus Accuracy. For example, Items
							// 1000 with Accuracy 10 gives 990..1010. For types that cannot include
							// zero, a lower bound below 1e-9 becomes Items/1E06 instead, so 5 with
							// Accuracy 10 gives 5e-6 rather than -5.
							for (ForInd = 1; ForInd <= 3; ForInd++) {
								ATmgDef.Low[ForInd] = ATmgDef.Items[ForInd] - ATmgDef.Accuracy;
								if (totalTmgType != Types.TTimingType.tmgPERIOD_LIST_incl0
										&& totalTmgType != Types.TTimingType.tmgCMPVAL_full
										&& totalTmgType != Types.TTimingType.tmgCMPVAL_incl0
										&& totalTmgType != Types.TTimingType.tmgCMPVAL_incl0_COMPACT
										&& totalTmgType != Types.TTimingType.tmgCMPVAL_full_COMPACT
										&& totalTmgType != Types.TTimingType.tmgUNIVERSAL_incl0
										&& totalTmgType != Types.TTimingType.tmgUNIVERSAL_LIST_incl0
										&& ATmgDef.Low[ForInd] < 1e-09) {
									ATmgDef.Low[ForInd] = ATmgDef.Items[ForInd] / 1E06;
								}
								ATmgDef.High[ForInd] = ATmgDef.Items[ForInd] + ATmgDef.Accuracy;
							}
							// This is checked after a possible swap. ErrMsg is cleared so that
							// only this message is reported.
							if (ATmgDef.Items[2] > ATmgDef.Items[3]) {
								ErrMsg.setLength(0);
								ErrMsg.append("Error in interval limits, low limit is greater than high limit");
								return Tmg_Items.TTmngStts.tsTMG_ERR;
							}
							// A tolerance of 1e-9 lets an initial value equal to a limit pass
							// despite rounding.
							if (ATmgDef.Items[1] - ATmgDef.Items[2] < -1e-09
									|| ATmgDef.Items[1] - ATmgDef.Items[3] > 1e-09) {
								ErrMsg.setLength(0);
								ErrMsg.append("Error in initialization value, out of specified interval");
								return Tmg_Items.TTmngStts.tsTMG_ERR;
							}
							break;
						}
					case 3:
						// item 1 is the initial value, the others come from the list
						Ind = TotalTmg.List.count() + 1;
						ATmgDef.NumItems = (short) Ind;
						for (; Ind > 0; Ind--) {
							if (Ind == 1) {
								TimeRec.Text.setLength(0);
								TimeRec.Text.append(TotalTmg.InitValue);
							} else {
								TimeRec.Text.setLength(0);
								TimeRec.Text.append(TotalTmg.List.get(Ind - 2));
							}
							OK = doDTD_doDecodeTiming(TimeRec, false);
							if (!OK) return Tmg_Items.TTmngStts.tsTMG_ERR;
							OK = doDTD_doDecodeTiming(PrecRec, true);
							if (!OK) return Tmg_Items.TTmngStts.tsTMG_ERR;
							OK = doDecodeTime(ATmgDef, Ind, getTimeDivisor(), TimeRec, PrecRec);
							if (!OK) return Tmg_Items.TTmngStts.tsTMG_ERR;
						}
						// List values are matched exactly, so no tolerance band is kept.
						ATmgDef.Accuracy = 0.0;
						break;
					default:
						throw ExceptionDelphi.Create("Unknown decode");
				}
				Result = Tmg_Items.TTmngStts.tsSET;
			} else if (ATmgDef.isPartialRequirement()) {
				KindAndValueToDecode kindAndDecode = decodeTimingKind(FTotalTmg);
				ATmgDef.Kind = kindAndDecode.kind;
				ATmgDef.NumItems = 0;
				Result = Tmg_Items.TTmngStts.tsSET;
			} else {
				Result = Tmg_Items.TTmngStts.tsSET;
			}
		} finally {
			TimeRec.destroyAll();
			PrecRec.destroyAll();
			PrecHigh.destroyAll();
		}
		return Result;
	}
	
	public void decodeTotalTiming() {
		// speed modes above the indexed ones are not decoded
		if(Hw_Items.getCurSpeedMode(this).isGtrThan(Types.TSpeedMode.lastIndexed())) return;
		
		{
			TPE_Sts PE_Sts = FList.PE_Sts;
			TCpu TgtCpu = PE_Sts.TgtCpu;
			TTimingDefinitions TmgDef = FTimingDef[Hw_Items.getCurSpeedMode(this).ordinal()];
			StringBuffer ErrMsg = new StringBuffer();
			
			// Reset before decoding, so totals and the automatic flag from an earlier decode do
			// not survive a path that leaves them unset.
			Arrays.fill(TmgDef.Total, 0.0);
			TmgDef.Kind = 1;
			TmgDef.automatic = false;
			TmgDef.setPartialRequirement(isPartialTimingRequirement());
			if (FPrescalerValue != null) FPrescalerValue.clearAdjustedValue(Hw_Items.getCurSpeedMode(this));
			// Below tsCHCK a missing target CPU is silently ignored. At tsCHCK or above it is an
			// exception.
			if (TgtCpu == null) {
				if (FTmngStts.isLssThan(Tmg_Items.TTmngStts.tsCHCK)) return;
				throw ExceptionDelphi.Create(Messgs.getMsg(Messgs.TMsgId.msgerrTGT_CPU_IS_NOT_SEL));
			}

			if (FPeriphery == null) {
				if (FTmngStts.isLssThan(Tmg_Items.TTmngStts.tsCHCK)) return;
				setTimingStatus_Error();return;
			}
			
			if (FPeriphery.getSelPeripheral().length()==0) {
				if (FTmngStts.isLssThan(Tmg_Items.TTmngStts.tsCHCK)) return;
				setTimingStatus_Error();return;
			}
			// Below tsCHCK, existing definitions are only passed on when the resource exists and
			// the selection is valid. Decoding continues only if the status is tsCHCK afterwards.
			if (FTmngStts.isLssThan(Tmg_Items.TTmngStts.tsCHCK)) {
				if (TgtCpu.existRes(FPeriphery.getSelPeripheral())) {
					if (FPeriphery.isValueOK(FPeriphery.getSelPeripheral())) {
						if (FTmngStts == Tmg_Items.TTmngStts.tsERR) checkIt_Ex();
						if (FTmngStts != Tmg_Items.TTmngStts.tsCHCK) { setDecodedTiming();}
					}
				}
				if (FTmngStts != Tmg_Items.TTmngStts.tsCHCK) return;
			}
			{ //begin block
				// Components supported only in high speed mode are not decoded in other modes.
				// Their stored definitions are passed on unchanged.
				if (PE_Sts.SpeedMode != Types.TSpeedMode.speedHIGH && isOnlyHighSpeedModeSupported() )
				{
					setDecodedTiming();
				} else {
					// The loop body runs exactly once.
					do {
						if (TgtCpu.existRes(FPeriphery.getSelPeripheral()) || TgtCpu.isShareable(FPeriphery.getSelPeripheral())) {
							ErrMsg.setLength(0);
							setForeignClock();
							FTmngStts = do_decodeTotalTiming(TmgDef,FTotalTmg,ErrMsg);
							// Error text is reported even when the status is not tsTMG_ERR. Only
							// tsTMG_ERR prevents passing the definitions on.
							if (ErrMsg.length()!=0) { setError(ErrMsg.toString());}
							if (FTmngStts == Tmg_Items.TTmngStts.tsTMG_ERR) return;
						}	
						else { 
							// The resource neither exists nor is shareable, so no timing is passed
							// and only checks run.
							FPeriphery.checkIt_Ex();
							checkIt_Ex();
							return;
						}
					} while (false);
					
					setDecodedTiming();
				}
			}
		}	
	}
	/**
	 * Passes the timing definitions of the current speed mode to the peripheral; errors are reported on this item.
	 */
	protected void setDecodedTiming() {
		// Timer compare types and the external clock counter type are never passed to the CPU
		// here.
		if (this.getTimingType().isTimerCompareTimingType()) return;
		
		if (this.getTimingType() == Types.TTimingType.tmgTMRCNTR_EXT_CLK) return;
		
		if (! isEnabled()) {
			FTmngStts = Tmg_Items.TTmngStts.tsTMG_ERR;
			return;
		}
		
		setForeignClock();
		if (FPeriphery.isNonScriptError()) {
			FTmngStts = Tmg_Items.TTmngStts.tsTMG_ERR;
			return;
		}
		
		if (FPeriphery.getAllocate() && (!FPeriphery.is_Allocated())) {
			// An existing error text is kept, and the generic message is set only when there is
			// none.
			if (!get_Error() || getExtraText().length()==0)
				setError("Peripheral is not allocated yet");
			FTmngStts = Tmg_Items.TTmngStts.tsTMG_ERR;
			return;
		}
		
		if (!FList.PE_Sts.TgtCpu.set_Timing2(FPeriphery.getSelPeripheral(),this,FTimingDef[FList.PE_Sts.SpeedMode.ordinal()]))
		{
			if (!get_Error() || (getExtraText().length()==0)) setError("Set timing failed");
			FTmngStts = Tmg_Items.TTmngStts.tsTMG_ERR;
		}
	}

	public void setTimingDefinitions(Types.TSpeedMode Speed, TTimingDefinitions TmgDef)
	{
		// This stores a copy into the slot for that speed mode and marks it set without decoding.
		FTimingDef[Speed.ordinal()].Assign(TmgDef);
		FTmngStts = Tmg_Items.TTmngStts.tsSET;
	}

	public void setTimingStatus_Error() {
		// An enabled item keeps the shared prescaler requirement and becomes tsERR. A disabled
		// item also drops the shared prescaler.
		if (isEnabled())
		{
			disableTiming(false);
			FTmngStts = Tmg_Items.TTmngStts.tsERR;
		}
		else
		{ 
			disableTiming(true);
		}
	}

	/**
	 * Removes the timing requirement of this item from the peripheral.
	 * 
	 * @param IncludingSharedPresc also drop the shared prescaler requirement
	 */
	public void disableTiming(boolean IncludingSharedPresc) {
		if (isAssignedControlledProperty()) {
			applyTimingCfgAsReqValueToControlledProperty(false);
			FTmngStts = Tmg_Items.TTmngStts.tsDSBLD;
			return;
		}
		TCpu TgtCpu = FList.PE_Sts.TgtCpu;
		TTimingDefinitions TmgDef = null;
		if (TgtCpu != null && !getTimingType().isTimerCompareTimingType() && FPeriphery != null
				&& TgtCpu.existRes(FPeriphery.getSelPeripheral()) && FTmngStts.isGtrThan(Tmg_Items.TTmngStts.tsERR)) {
			// an empty requirement releases the timing at the peripheral
			TmgDef = new TTimingDefinitions();
			TmgDef.setPartialRequirement(isPartialTimingRequirement());
			TmgDef.automatic = false;
			TmgDef.SubKind = 1;
			TmgDef.NumItems = 0;
			TgtCpu.set_Timing2(FPeriphery.getSelPeripheral(), this, TmgDef);
			TmgDef.Destroy();
			// The status becomes tsDSBLD here only when the shared prescaler is dropped as well.
			if (IncludingSharedPresc) {
				TgtCpu.setSharedPrescBeanRequirement("*", "", this, FList.PE_Sts.SpeedMode);
				FTmngStts = Tmg_Items.TTmngStts.tsDSBLD;
			}
		}
	}
}
