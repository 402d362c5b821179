package com.lorridor.core.inspector.items;

import com.lorridor.core.PEinterface.items.IPEInspectorTimingItem;
import com.lorridor.core.components.Beans;
import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.cpumodel.ModelBnd;
import com.lorridor.core.cpumodel.TAnyDevice;
import com.lorridor.core.cpumodel.TPBoundariesArray;
import com.lorridor.core.cpumodel.TTimingDefinitions;
import com.lorridor.core.cpumodel.TTotalTiming;
import com.lorridor.core.cpumodel.Timing;
import com.lorridor.core.cpumodel.TimingPossibilitiesArray;
import com.lorridor.core.defs.Types;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TStrgPrev;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.sysutils.ExceptionDelphi;
import java.util.EnumSet;
import java.util.Set;

import mhc.runtime.pas.SYSTEM;

public class TTmngItem extends TStrgPrev implements IPEInspectorTimingItem {

	public boolean FOverclocked;
	protected TTimingDefinitions[] FTimingDef;
	protected TPrscItem FPrescalerValue;
	public TPrphItem FPeriphery;
	private TInspItem controlledTimingCfgFromComponentRef;
	public TBoolGrupItem FOnlyHighSpeedBoolItem;
	protected Tmg_Items.TTmngStts FTmngStts = Tmg_Items.TTmngStts.tsDSBLD;
	protected TTmngItem FMain;

	/**
	 * Delegates to the controlled property when one is assigned, and returns null if it cannot be
	 * resolved. Otherwise it refills variantsArr for each indexed speed mode.
	 */
	public TimingPossibilitiesArray getTimingVariantsTmg(TTotalTiming TotalTiming, TimingPossibilitiesArray[] variantsArr) {
		if (isAssignedControlledProperty()) {
			TTmngItem controlleditm = getControlledProperty();
			if (controlleditm != null)
				return controlleditm.getTimingVariantsTmg(TotalTiming, variantsArr);
			else return null;
		}
		TimingPossibilitiesArray Result = null;
		Set<TAnyDevice.TCPUDevices> Access=TAnyDevice.EMPTY_DEVICE;
		int BoundI=0;
		int DestBoundI = 0;
		int Ind=0;
		int Cnt=0;
		double Max_Total=(double)0.0;
		int DivisorValue=0;
		TCpu targetCpu = CpuComponents.getTgtCpuFromItem(this);
		TCompnt ownerCompnt = Beans.getBeanFromItem(this);
		boolean SpeedEn=false;
		boolean SetTmg=false;
		long[] ReqPresc=new long[Types.TSpeedMode.numIndexedSpeedModes()];
		long[] IntPresc=new long[Types.TSpeedMode.numIndexedSpeedModes()]; 
		long[] IntCompare=new long[Types.TSpeedMode.numIndexedSpeedModes()];
		double[] MaxTotal=new double[Types.TSpeedMode.numIndexedSpeedModes()];
		TPBoundariesArray CurArr=null;
		double[] inputClocks=new double[Types.TSpeedMode.numIndexedSpeedModes()];
		double MainPresc=(double)0.0;
		int TmgPokusNo=0;
		boolean ZeroIncluded=false;
		Types.TTimingType totalTimingType = getTmngType(TotalTiming);
		StringBuffer[] variantErrorMsgs = new StringBuffer[Types.TSpeedMode.numIndexedSpeedModes()];
		TPBoundariesArray[] boundariesArr = new TPBoundariesArray[Types.TSpeedMode.numIndexedSpeedModes()];
		SYSTEM.InitArray(variantErrorMsgs);
		for (Types.TSpeedMode ForSpeed : Types.INDEXED_SPEED_MODES_ENUMSET) {
			// Clears every mode first, so an early return leaves no stale entries in variantsArr.
			boundariesArr[ForSpeed.ordinal()]=null;
			variantsArr[ForSpeed.ordinal()]=null;
		}
		if (targetCpu == null) {
			Result = new TimingPossibilitiesArray(null); 
			Result.errorMessage = "Target processor is not selected";
			return Result;
		}
		if (FPeriphery == null) {
			Result = new TimingPossibilitiesArray(null); 
			Result.errorMessage = "Invalid component configuration: Property does not specify any peripheral for timing configuration";
			return Result;
		}
		if (getTimingType() == Types.TTimingType.tmgTMRCNTR_EXT_CLK) {
			Result = new TimingPossibilitiesArray(null); 
			Result.errorMessage = "No possibilities available for configuration of external clock";
			return Result;
		}	
		if ((!targetCpu.existRes(FPeriphery.getSelPeripheral())) && (!targetCpu.isShareable(FPeriphery.getSelPeripheral()))) {
			Result = new TimingPossibilitiesArray(null); 
			Result.errorMessage = "Peripheral is not selected correctly";
			return Result;
		}
		getReqPrescAndMax(TotalTiming,ReqPresc,IntPresc,IntCompare,MaxTotal);
		SetTmg=false;
		while (targetCpu.startTimingAttempt(TmgPokusNo)) {
			TmgPokusNo = TmgPokusNo+1;
			for (Types.TSpeedMode speed:Types.INDEXED_SPEED_MODES_ENUMSET) {
				SpeedEn=(ownerCompnt != null) && (ownerCompnt.getCompEnabled()) && (ownerCompnt.isSpeedEnabled(speed));
				// Modes other than high get no variants when only high speed is supported.
				if (speed != Types.TSpeedMode.speedHIGH && isOnlyHighSpeedModeSupported()) {
					boundariesArr[speed.ordinal()] = null;
				}
				else {
					if (FPrescalerValue != null && FPrescalerValue.isInternalPrescaler()) {
						FPrescalerValue.refreshForeignClock();
					}
					Max_Total = MaxTotal[speed.ordinal()];
					// The internal clock and divisor depend on the speed mode, so the mode must be
					// set before they are read. It is put back to high after the loop.
					targetCpu.setSpeedMode(speed); 
    				DivisorValue = getTimeDivisor();
   					inputClocks[speed.ordinal()]= targetCpu.getInternalClock() / DivisorValue;
					if (SpeedEn) {
						// The decoded timing is set once per call, on the first enabled speed
						// mode.
						if (!(SetTmg)) {
							setDecodedTiming();
							SetTmg = true;
						}
						if (totalTimingType == Types.TTimingType.tmgBAUD || totalTimingType == Types.TTimingType.tmgBAUD_LIST) {
							Access = TAnyDevice.CPU_DEVICES_Serial;
						}	
						else if (totalTimingType == Types.TTimingType.tmgTMRCNTR_INP_CLK || totalTimingType == Types.TTimingType.tmgTMRCNTR_INP_CLK_LIST || totalTimingType == Types.TTimingType.tmgTMRCNTR_EXT_CLK) {
							Access = TAnyDevice.CPU_DEVICES_TimerCounter;
						}		
						else if (totalTimingType == Types.TTimingType.tmgCAPTURE) {
							Access = TAnyDevice.CPU_DEVICES_TimerCapture;
						}
						else if (totalTimingType.isTimerCompareTimingType()) {
							//compare
							if (FPeriphery.getPrphAccess().contains(TAnyDevice.TCPUDevices.d_TimerFree)) {
								Access = TAnyDevice.CPU_DEVICES_TimerFree;
							}	
							else {
								Access = TAnyDevice.CPU_DEVICES_TimerCompare;
							}		
						}	
						else if (totalTimingType == Types.TTimingType.tmgUNIVERSAL || totalTimingType == Types.TTimingType.tmgUNIVERSAL_incl0 || totalTimingType == Types.TTimingType.tmgUNIVERSAL_LIST || totalTimingType == Types.TTimingType.tmgUNIVERSAL_LIST_incl0) {
							Access = EnumSet.noneOf(TAnyDevice.TCPUDevices.class);
						}	
						
						else 
							switch (TotalTiming.TimingInfo) {
								case tmgiAD:
									Access = TAnyDevice.CPU_DEVICES_ADconverterPrescaler;
									break;
								case tmgiIC_CoreRequiredItem:
									Access = TAnyDevice.CPU_DEVICES_TimerCompare;
									break;
								case tmgiPWMPeriod:
								if (FPeriphery.getPrphAccess().contains(TAnyDevice.TCPUDevices.d_Period)) { 
									//period
									Access = TAnyDevice.CPU_DEVICES_TimerCompare;
								}
								else {
									//duty
									Access = TAnyDevice.CPU_DEVICES_PWM;
								}	
								break;
							default: { 
								// Keeps only the compare and free-run features of the peripheral.
								// With neither present, only a shareable peripheral may fall back
								// to free-run; any other peripheral throws.
								Access=TAnyDevice.intersect(FPeriphery.getPrphAccess(),TAnyDevice.CPU_DEVICES_TimerCompare_TimerFree);
								if (Access.isEmpty()) {
									if (!(targetCpu.isShareable(FPeriphery.getSelPeripheral()))) {
										throw ExceptionDelphi.Create("Error in peripheral type");
									}
									Access = TAnyDevice.CPU_DEVICES_TimerFree;
								}
								else {
									if (Access.contains(TAnyDevice.TCPUDevices.d_TimerCompare) &&  Access.contains(TAnyDevice.TCPUDevices.d_TimerFree)) {
										Utils_Console.logConsole_Internal("CCF device \""+FPeriphery.getSelPeripheral()+"\" contains both compare and free-run features, it is not clear which timing shall be applied");
									}
								}
								break;

								}
							}
						getCurrentReqLimitations(FTimingDef[speed.ordinal()]);
					//correct limitation for period type
						if (
							(getTimingType() == Types.TTimingType.tmgPERIOD ||
							 getTimingType() == Types.TTimingType.tmgPERIOD_INCL0 ||
							 getTimingType() == Types.TTimingType.tmgPERIOD_LIST || 
							 getTimingType() == Types.TTimingType.tmgPERIOD_LIST_incl0 ||
							 getTimingType() == Types.TTimingType.tmgCOMPACT_PERIOD) &&
							 (TotalTiming.MinCounterTicks > 0) &&
							 (TotalTiming.MinCounterTicks > FTimingDef[speed.ordinal()].MinCount)) {
							FTimingDef[speed.ordinal()].MinCount = TotalTiming.MinCounterTicks;
					}
						FTimingDef[speed.ordinal()].Prescaler = getDevicePrescReqValue(TotalTiming,speed);
					//find variants
						if (FMain != null && !FMain.get_Error() && !FMain.isAutomaticValue() && FMain.FTmngStts == Tmg_Items.TTmngStts.tsGET) {
							if((FMain.getTimingType() == Types.TTimingType.tmgTMRCNTR_EXT_CLK || FMain.getTimingType() == Types.TTimingType.tmgTMRCNTR_INP_CLK || FMain.getTimingType() == Types.TTimingType.tmgTMRCNTR_INP_CLK_LIST) && 
							   (FMain.FTimingDef[speed.ordinal()].Ctr[1] != (double) 1.0)) 
							{
								DelphiSystem.Assert(false,"WrongTMG");
							}
							// A near-zero counter value would make the ratio blow up, so the main
							// prescaler is taken as 0 instead.
							if (FMain.FTimingDef[speed.ordinal()].Ctr[1] < (double) 1e-12) {
								MainPresc = (double) 0.0;
							}	
							else {
								MainPresc = FMain.FTimingDef[speed.ordinal()].Total[1] / FMain.FTimingDef[speed.ordinal()].Ctr[1];
							}	
							CurArr = targetCpu.getTargetTimingVariants(FPeriphery.getSelPeripheral(),Access,MainPresc,FTimingDef[speed.ordinal()].MinCount, FTimingDef[speed.ordinal()].MaxCount);
						}
						else  {
							CurArr = targetCpu.get_TimingVariants(this, FPeriphery.getSelPeripheral(),FTimingDef[speed.ordinal()].MinCount, FTimingDef[speed.ordinal()].MaxCount, Access, (int) ReqPresc[speed.ordinal()], variantErrorMsgs[speed.ordinal()]);
						}	
						ModelBnd.sortBoundariesArray(CurArr);
					//find overclocked variants
                        if (FOverclocked) {
                        	CurArr = getTimingVariants_getOverclocked(CurArr);
                        }
                        // Ranges from every timing attempt pile up per speed mode, so one mode's
                        // result is the union over all attempts.
                        boundariesArr[speed.ordinal()] = ModelBnd.joinBoundariesArray(boundariesArr[speed.ordinal()],CurArr);
                        CurArr = boundariesArr[speed.ordinal()];	
						// Compacts the sorted ranges in place. Values are indexed from 1, and
						// DestBoundI never passes BoundI, so a copy never overwrites an entry not
						// yet read. A Max_Total of zero or less means no upper limit.
						if (Max_Total > 0.0  && CurArr != null ) {
							Ind = CurArr.NumOfValues;
							Cnt = 0;
							ZeroIncluded = false;
							BoundI=1;
							DestBoundI = BoundI;
							while (Ind>0) {
								// A range ending above Max_Total is kept only if it starts at or
								// below the limit. A range starting at zero whose first step
								// already passes the limit is kept only while no zero range has
								// been kept, so zero is not listed twice.
								if (CurArr.Values.a[BoundI].Till > Max_Total) {
						//cut the end
						//remove range
									if (Max_Total>=CurArr.Values.a[BoundI].From && 
						//test closed upper limit
										((CurArr.Values.a[BoundI].From+CurArr.Values.a[BoundI].Step < Max_Total) || 
										(CurArr.Values.a[BoundI].From > (double) 0.0) || 
									//test opened zero range
										((CurArr.Values.a[BoundI].From == 0.0) && (!ZeroIncluded)))
									) {
                                		if (CurArr.Values.a[BoundI].From == 0.0) {
											ZeroIncluded = true;
										}
										CurArr.Values.a[DestBoundI]._copy(CurArr.Values.a[BoundI]);
										// Cuts the range at the last step not above Max_Total. For
										// example, From 0, Step 3 and Max_Total 10 give
										// Trunc(10/3) = 3, so Till = 9.
										CurArr.Values.a[DestBoundI].Till = SYSTEM.Trunc((Max_Total-CurArr.Values.a[BoundI].From)/CurArr.Values.a[BoundI].Step)*CurArr.Values.a[BoundI].Step+CurArr.Values.a[BoundI].From;
										DestBoundI = DestBoundI + 1;
										Cnt = Cnt + 1;
									}
								}
								else  {
							//insert the range
									if (CurArr.Values.a[BoundI].From == 0.0) {
										ZeroIncluded = true;
									}
									CurArr.Values.a[DestBoundI]._copy(CurArr.Values.a[BoundI]);
									DestBoundI = DestBoundI + 1;
									Cnt = Cnt+1;
							}
							BoundI = BoundI + 1;
							Ind = Ind - 1;
						}
						// Only the first Cnt entries count from here on; older entries past that
						// index are left in the array but ignored.
						CurArr.NumOfValues = Cnt;
					}
				}
				else {
					boundariesArr[speed.ordinal()] = null;
				}	
			}
		}
	}	
	// Ends the attempt sequence begun in the loop and puts the CPU back in high speed mode.
	targetCpu.startTimingAttempt(-1);
	targetCpu.setSpeedMode(Types.TSpeedMode.speedHIGH);
	// The overall result is the intersection across speed modes, while each mode's own ranges go
	// to variantsArr.
	Result = new TimingPossibilitiesArray( Timing.vrntsIntersection(boundariesArr, inputClocks));
	Result.dividedInputClock = inputClocks[Types.TSpeedMode.first().ordinal()];
	Result.errorMessage = variantErrorMsgs[Types.TSpeedMode.speedHIGH.ordinal()].toString();
	
	for  (Types.TSpeedMode forSpeed: Types.INDEXED_SPEED_MODES_ENUMSET) {
		variantsArr[forSpeed.ordinal()] = new TimingPossibilitiesArray(boundariesArr[forSpeed.ordinal()]);
		// Adds a reason only when the mode has no variants, no other message, and the enabled
		// component has that speed mode off.
		if (boundariesArr[forSpeed.ordinal()] == null && variantErrorMsgs[forSpeed.ordinal()].length() == 0 && ownerCompnt != null && ownerCompnt.getCompEnabled() && !ownerCompnt.isSpeedEnabled(forSpeed)) {
			variantErrorMsgs[forSpeed.ordinal()].append("Selected speed mode is disabled in the component");
		}
		variantsArr[forSpeed.ordinal()].errorMessage = variantErrorMsgs[forSpeed.ordinal()] .toString();
		variantsArr[forSpeed.ordinal()].dividedInputClock = inputClocks[forSpeed.ordinal()];
	}
	return Result;
	}

	@Override
	public void itemChanged(TInspItem Item) {
		super.itemChanged(Item);
		if (	getPE_Sts().CDE) return;
		if (Item != null && Item == FPeriphery) {
			TCpu Cpu = CpuComponents.getTgtCpuFromItem(this);	
			if (Cpu != null) {
				// A peripheral change drops this item's shared prescaler requirement on all
				// peripherals. AD timing also drops its partial requirement.
				Cpu.setSharedPrescBeanRequirement("*","",this,Cpu.peSts.SpeedMode);
				if (this.getTimingInfo() == Cmpnts.TTimingInfo.tmgiAD)
					Cpu.removePartialTimingRequirement("*", this, false);	
			}
		}
		
		
		
		if (Item != null && Item == controlledTimingCfgFromComponentRef ) {
			applyTimingCfgAsReqValueToControlledProperty(isFullyEnabled());
		}
		if (
			(Item == this) || 			//core changed
			(Item == null) || 		//to allow repetitive change of timer
			(Item == FPrescalerValue) ||    //internal presc changed
			(Item == FPeriphery) ||         //timer changed
			(Item == sameValuesInAllModesItem) || 	//allow change for some mode
			(Item instanceof TSpeedItem) ||	//allow change for some mode
			(Item == FOnlyHighSpeedBoolItem) ||     //only high speed mode support is changed
			(Item != null) && get_Error() && (1+getExtraText().indexOf("Peripheral is not set properly")>0) )
		{
			TCompnt Bean = Beans.getBeanFromItem(this);
			// The flag is saved and put back in finally, so a nested call keeps the caller's state
			// even if a check throws.
			boolean wasInsideTimingCheck = Bean.peSts.InsideBeanTmgCheck;
			boolean setTimingDirty = true;
			Bean.peSts.InsideBeanTmgCheck = true;
			try {
				if (!isEnabled()) {
					// A timing that is already disabled does not mark the bean's timing as dirty.
					if (FTmngStts == Tmg_Items.TTmngStts.tsDSBLD)
						setTimingDirty = false;
					disableTiming(true);
				} else {
					
					if (Item == null || (Item != null && (Item == FPrescalerValue || Item == FPeriphery)) )	//now it can be assigned peripheral or internal prescaler
					{
						// The internal prescaler must be worked out again after a peripheral
						// change, before the foreign clock is set.
						if (Item == FPeriphery && FPrescalerValue != null) 	//if internal prescaler then it shall be calculated after peripheral 
							FPrescalerValue.checkIt();
						if (isAssignedControlledProperty()) {
							if (Item == null)
								applyTimingCfgAsReqValueToControlledProperty(isFullyEnabled());
						}
						else
							setForeignClock();
					}
					
					checkIt_Ex();
				}
			} finally {	
				Bean.peSts.InsideBeanTmgCheck = wasInsideTimingCheck;
				if (setTimingDirty)
					Bean.setDirtyTimingFlag(true);
			}
		}
		
	}	

	private TBoolItem sameValuesInAllModesItem;
	/**
	 * True when bit 0 of the peripheral state is set, the father is allocated, or, for a
	 * TCfpiItem, its counter is allocated. FPeriphery must not be null.
	 */
	public boolean check_isPrphAllocated() {
		if ( ((1  & FPeriphery.FPrphState) == 0) &&
			 ((FPeriphery.FFather == null) || (!FPeriphery.FFather.getAllocate())) &&
			 (!(FPeriphery instanceof TCfpiItem) || (((TCfpiItem) FPeriphery).getCounter() == null) || 
			  (!((TCfpiItem) FPeriphery).getCounter().getAllocate())) )
			return false;
		return true;
	}	

}
