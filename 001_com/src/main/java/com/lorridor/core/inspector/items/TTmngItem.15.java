/*
 * Works out the autotest values for a timing inspector item by trying every clock-source and
 * prescaler combination against the target CPU. It first picks a device access set from the timing
 * type. It then builds per-speed-mode candidate lists for clock sources and prescalers. For each
 * combination it joins the CPU's timing variants per speed mode across timing attempts, intersects
 * them, and turns them into single, list or limit test values in FListOfTestValues and
 * Info.ResultVal. The clock source and speed mode it changes are restored before it returns, and
 * it returns either the first successful value or the last result.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.components.Beans;
import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.cpumodel.Devices;
import com.lorridor.core.cpumodel.ModelBnd;
import com.lorridor.core.cpumodel.TPBoundariesArray;
import com.lorridor.core.cpumodel.TTimingDefinitions;
import com.lorridor.core.cpumodel.TTotalTiming;
import com.lorridor.core.cpumodel.Timing;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;

import java.util.EnumSet;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PBOOLEAN;

/**
 * Timing item that also carries the autotest settings read by setTestValues; per-speed-mode data
 * is indexed by the TSpeedModeEx ordinal.
 */
public class TTmngItem extends TStrgPrev {

	/**
	 * Supplies TimingType, TimingInfo, MinCounterTicks and ReqPrscStrVals, which is indexed
	 * [prescaler type ordinal][speed ordinal].
	 */
	public TTotalTiming FTotalTmg;
	/**
	 * Indexed by speed ordinal; setTestValues writes MinCount and Prescaler into these entries,
	 * and the writes stay after the call.
	 */
	public TTimingDefinitions[] FTimingDef;
	// ^^ must be set from descendants in read of properties, when changing mode should be resetted
	public boolean FEditPrescalerInTimingEditor; 
	/**
	 * When null, setTestValues skips all variant work and returns Info.ResultVal as the Info
	 * constructor left it.
	 */
	public TPrphItem FPeriphery; 
	/**
	 * When set and prescalers are not in auto mode, its items become the prescaler candidates.
	 */
	public TPrscItem FPrescalerValue; // Can be NULL

	/**
	 * rtaNONE asks for single values, rtaLIST for lists, rtaLIMITS for limits, and rtaALL for all
	 * three.
	 */
	public Tmg_Items.TAutotestRuntimeSetting Autotest_RuntimeSetting = Tmg_Items.TAutotestRuntimeSetting.rtaALL;
	/**
	 * Must not be null; setTestValues fills it with the default precision when it is empty.
	 */
	public StringBuffer					Autotest_Precision;
	/**
	 * Any mode other than amcsAUTO makes setTestValues test the clock source values listed in the
	 * inspector.
	 */
	public Tmg_Items.TAutotestModeClockSources 		AutotestMode_ClockSources = Tmg_Items.TAutotestModeClockSources.amcsAUTO;
	public Tmg_Items.TAutotestModePrescalers		 	AutotestMode_Prescalers = Tmg_Items.TAutotestModePrescalers.ampAUTO;
	/**
	 * Cap passed to single-value generation; Autotest_ListValues is the cap for list generation.
	 */
	public int								Autotest_MaxValues;
	public int  							Autotest_ListValues;
	/**
	 * When not null, its entries are added as test values directly instead of asking the CPU for
	 * variants; it must hold at least one entry, which is asserted.
	 */
	public TStringList						Autotest_UserListOfTestValues;
	/**
	 * Adds an "X ticks" value for each combination that produced no value.
	 */
	public boolean 						Autotest_UseXticks;
	/**
	 * Trims each speed mode's variants with setTestValues_limitTimingVariants before they are
	 * joined.
	 */
	public boolean							Autotest_UseLimits;
	
	
	/**
	 * With AllPossible true, clears FListOfTestValues and tries every combination. With false,
	 * returns the first non-empty single value found. Otherwise returns Info.ResultVal.
	 */
	public String setTestValues(boolean AllPossible){
		StringBuffer result = new StringBuffer();
		TPBoundariesArray InterVrnts = null;
		// One slot per speed mode, holding the variants joined over all timing attempts of the
		// current combination.
		TPBoundariesArray VrntsArr[] = new TPBoundariesArray[PEtypes.TSpeedModeEx.values().length];
		StringBuffer	ErrStr = new StringBuffer();
		// Device access set of 8*4 bytes passed to get_TimingVariants; its content is chosen from
		// the timing type below.
		byte Access[] = new byte[8*4];
		TCpu MainCpu;
		boolean TestingSpeedModes = false, GenRtsListOnly = false;
		boolean _AutoSel = false;
		TCompnt Bean;
		TPrphItem Periphery;
		int TmgPokusNo;
		StringBuffer ClkSrcPrescName = new StringBuffer(); // Name of string-item which contains clock source values
		StringBuffer WasSetClockSource = new StringBuffer();
		TStringList ClkSrcValues=null;
		
		int ClkSrcInd,PrscInd,SpeedInd,TmpInd; // must be Integer because of backward counting
		StringBuffer ClkSrcPrefix4TestValue = new StringBuffer();
		StringBuffer FirstValStr = new StringBuffer();
		StringBuffer CurPrsc = new StringBuffer();
		TStringList PrescValues;
		TStringList ClkSrcValues_InSpeedModes; 
		TStringList PrescValues_InSpeedModes; 
		PEtypes.TSpeedModeEx WasSpeed;
		
		// Only an empty precision is replaced, so a precision the user set is kept.
		if(Autotest_Precision.length()==0){
			Autotest_Precision.setLength(0);
			Autotest_Precision.append(getDefaultAutotestPrecision());}

		if(AllPossible==true)
		       FListOfTestValues.clear();

		// When any of the mask bits 0x91 is set, returns an empty string; with AllPossible the
		// list has already been cleared.
		if((getItemTestModeMask() & 0x91) != 0){
			result.setLength(0);
		    return result.toString();}

		TTmng_SetTestValues_Info Info = new TTmng_SetTestValues_Info();
		Info.AnyValue = false;
		if (AutotestMode_ClockSources!=Tmg_Items.TAutotestModeClockSources.amcsAUTO){
			// The name getter reports the auto-select flag through a SYSTEM_PBOOLEAN holder, which
			// is copied back into _AutoSel.
			SYSTEM_PBOOLEAN clkSrcSelFlag = new SYSTEM_PBOOLEAN(_AutoSel);
			String prescName = getClockSourcePrescalerName(clkSrcSelFlag); //returns clock source presc.name
			_AutoSel = clkSrcSelFlag.val;
			ClkSrcPrescName.setLength(0);
			ClkSrcPrescName.append(prescName);
			
			if (ClkSrcPrescName.length()!=0	) // take clock source names list from item of inspector
			{
				ClkSrcValues = getClockSourcePrescalerItems();
				if (ClkSrcValues!=null)
				{
					// A leading "Auto select" entry is dropped so that only concrete clock sources
					// are tried.
					FirstValStr.setLength(0);
					FirstValStr.append(ClkSrcValues.get(0));
					if ("Auto select".contentEquals(FirstValStr))
						ClkSrcValues.delete(0);
				}
			}
			else ClkSrcValues = null;
		}else{
			ClkSrcPrescName.setLength(0);
			ClkSrcValues = null;
		}
		
		// Guarantees at least one clock source entry; "Auto select" stands in the list when there
		// is no explicit choice.
		if (ClkSrcValues == null)
			ClkSrcValues = new TStringList();
		if (ClkSrcValues.count()==0)
			ClkSrcValues.add("Auto select".toString());
		
		// Both lists are created here and destroyed in the outer finally.
		ClkSrcValues_InSpeedModes = new TStringList();
		PrescValues_InSpeedModes = new TStringList();
		PrescValues=null;
		try{
		// Only Periphery and MainCpu are checked for null below; Bean is used without a check.
		MainCpu = CpuComponents.getTgtCpuFromItem(this);
		Bean = Beans.getBeanFromItem(this);
		Periphery = this.FPeriphery;
		if (Periphery != null && MainCpu != null)
		{
			// Checks run in order and the first match wins. Ordinals 10 to 13 get an all-zero
			// access set. Types matched by none of the checks fall to the switch on TimingInfo.
			if(this.FTotalTmg.TimingType==Cmpnts.TTimingType.values()[0] ||
				this.FTotalTmg.TimingType==Cmpnts.TTimingType.values()[1])
				{ System.arraycopy(Devices.CPU_DEVICES_Serial, 0, Access, 0, Access.length); }
			else if (this.FTotalTmg.TimingType==Cmpnts.TTimingType.values()[4])
				{ System.arraycopy(Devices.CPU_DEVICES_TimerCapture, 0, Access, 0, Access.length); }
			else if ((15 <= this.FTotalTmg.TimingType.ordinal()) && (this.FTotalTmg.TimingType.ordinal() <= 22))
				{ System.arraycopy(Devices.CPU_DEVICES_TimerCompare, 0, Access, 0, Access.length); }
			else if(this.FTotalTmg.TimingType==Cmpnts.TTimingType.values()[10]
				  ||this.FTotalTmg.TimingType==Cmpnts.TTimingType.values()[11]
				  ||this.FTotalTmg.TimingType==Cmpnts.TTimingType.values()[12]
				  ||this.FTotalTmg.TimingType==Cmpnts.TTimingType.values()[13])
				 { System.arraycopy(new byte[Access.length], 0, Access, 0, Access.length); }
			else if(this.FTotalTmg.TimingType==Cmpnts.TTimingType.values()[2] ||
			        this.FTotalTmg.TimingType==Cmpnts.TTimingType.values()[3] ||
			        this.FTotalTmg.TimingType==Cmpnts.TTimingType.values()[14]){
 				{ System.arraycopy(Devices.CPU_DEVICES_TimerCounter, 0, Access, 0, Access.length); }
			}
			else switch(this.FTotalTmg.TimingInfo){
				// The periphery's access is intersected with the compare/free timer set. If that
				// is empty, a shareable periphery falls back to the free timer set. Otherwise "0
				// ticks" is registered and returned at once, before any speed mode or clock source
				// has been changed, so nothing needs restoring.
				default:
					{ 
						System.arraycopy((byte[]) SYSTEM.MulSet(Periphery.getPrphAccess(),Devices.CPU_DEVICES_TimerCompare_TimerFree,Access.length), 0, Access, 0, Access.length);
						if(SYSTEM.MemCmp(Access,new byte[Access.length],Access.length)==0){
							if(MainCpu.isShareable(Periphery.getText())){
								{ System.arraycopy(Devices.CPU_DEVICES_TimerFree, 0, Access, 0, Access.length); } 
						    }
							else{
								setTestValues_regTime_None(Info,"0 ticks");
								result.setLength(0);
								result.append(Info.ResultVal);
								return result.toString();
					       }
						}
					} break;
				case tmrPWM: 
					// Bit 13 of the periphery access (in a 256-bit set) chooses between the
					// compare timer set and the PWM set.
					if (SYSTEM.TestBit(Periphery.getPrphAccess(), 13, 256))
					    { System.arraycopy(Devices.CPU_DEVICES_TimerCompare, 0, Access, 0, Access.length); }
					else
						{ System.arraycopy(Devices.CPU_DEVICES_PWM, 0, Access, 0, Access.length); }
					break;
				case tmrADconv_prescaler:
				    { System.arraycopy(Devices.CPU_DEVICES_ADconverterPrescaler, 0, Access, 0, Access.length); }
				    break;
				case tmrMeasurement:
				    { System.arraycopy(Devices.CPU_DEVICES_TimerCompare, 0, Access, 0, Access.length); }
				    break;
			}

			// Saved so that every exit after speed modes have been switched can restore the CPU's
			// speed mode.
			PEtypes.TSpeedModeEx WasSpeed_temp2 = Hw_Items.getCurSpeedMode(this);
			WasSpeed = WasSpeed_temp2;
			
			Info.NumSpeedEn = 0;
			// Records which speed modes the bean enables and counts them. When a clock source is
			// defined, it also builds WasSetClockSource, such as
			// "clksrc_presc[A]=X;clksrc_presc[B]=Auto select;", to restore the clock source at the
			// end.
			for(PEtypes.TSpeedModeEx Speed : EnumSet.range(PEtypes.TSpeedModeEx.speedHIGH, PEtypes.TSpeedModeEx.speedSLOW)){
				Info.SpeedEn[Speed.ordinal()] = Bean.isSpeedEnabled(Speed);
				if (Info.SpeedEn[Speed.ordinal()]){
					Info.NumSpeedEn++; 
					// take possible values for clock source (only if clock source is defined in project)
					if (ClkSrcPrescName.length()!=0){
				    	// The requested clock source is kept if it is "Auto select" or one of the
				    	// listed values; otherwise "Auto select" is recorded for that mode.
				    	if(("Auto select".contentEquals(FTotalTmg.ReqPrscStrVals[Timing.TDevicePrescType.pdtCLOCK_SOURCE_PRESC.ordinal()][Speed.ordinal()])) || 
				    	   (ClkSrcValues.indexOf(FTotalTmg.ReqPrscStrVals[Timing.TDevicePrescType.pdtCLOCK_SOURCE_PRESC.ordinal()][Speed.ordinal()].toString())>=0)){
							
							StringBuffer WasSetClockSource_temp = new StringBuffer();
							WasSetClockSource_temp.append(WasSetClockSource);
							WasSetClockSource_temp.append("clksrc_presc[");
							WasSetClockSource_temp.append(Cmpnts.SPEED_MODE_NAME[Speed.ordinal()]);
							WasSetClockSource_temp.append("]=");
							WasSetClockSource_temp.append(FTotalTmg.ReqPrscStrVals[Timing.TDevicePrescType.pdtCLOCK_SOURCE_PRESC.ordinal()][Speed.ordinal()]);
							WasSetClockSource_temp.append(';');
							WasSetClockSource.setLength(0);
							WasSetClockSource.append(WasSetClockSource_temp);
						}else{
							StringBuffer WasSetClockSource_temp = new StringBuffer(); 
							WasSetClockSource_temp.append(WasSetClockSource);
							WasSetClockSource_temp.append("clksrc_presc[");
							WasSetClockSource_temp.append(Cmpnts.SPEED_MODE_NAME[Speed.ordinal()]);
							WasSetClockSource_temp.append("]=");
							WasSetClockSource_temp.append("Auto select");
							WasSetClockSource_temp.append(';');
							WasSetClockSource.setLength(0);
							WasSetClockSource.append(WasSetClockSource_temp);
						}
				    }
				}
				}
			
			// Prepare lists of clock source values and prescaler values for 3 speed modes
			setTestValues_prepareClkSrcSpeedModeTestValues(Info,ClkSrcPrescName.toString(),ClkSrcValues,ClkSrcValues_InSpeedModes);
			
			// Prescaler candidates are collected only when prescalers are not in auto mode.
			if (AutotestMode_Prescalers != Tmg_Items.TAutotestModePrescalers.ampAUTO)
			{
				if(FPrescalerValue != null){
					PrescValues = FPrescalerValue.getItems();
					// "Auto select" is stripped only when more items follow, so a single-item list
					// keeps it.
					if(PrescValues.count()>1)
					{
						FirstValStr.setLength(0);
						FirstValStr.append(PrescValues.get(0));
						if ("Auto select".contentEquals(FirstValStr))
						    PrescValues.delete(0);
					}						
				}
				else{
					if (FEditPrescalerInTimingEditor)
					{
						// add list of prescaler values allowed for selected clock source 
						// and it's possible to select from list in timing editor
					    PrescValues = getDevicePrescalerItems();
					} //else prescaler is prohibited
					else PrescValues = null;
				}

			}else PrescValues = null;

			// The prepare step always gets a list, empty when no prescaler is to be varied.
			if (PrescValues == null)
			{
				PrescValues = new TStringList(); //only empty list
			}
			
			setTestValues_preparePrescSpeedModeTestValues(Info,PrescValues,PrescValues_InSpeedModes);

			// take variants for possible values for prescaler (if they are defined for project)
			// loop presc: all prescaler values will be set, rts will be list of timing variants for all speeed modes
			for(ClkSrcInd=ClkSrcValues_InSpeedModes.count()-1;ClkSrcInd>=0;ClkSrcInd--){		
				if(ClkSrcPrescName.length() != 0){
					ClkSrcPrefix4TestValue.setLength(0);
					ClkSrcPrefix4TestValue.append(ClkSrcValues_InSpeedModes.get(ClkSrcInd));
					test_setClockSource(ClkSrcPrescName.toString(),ClkSrcPrefix4TestValue.toString());
					StringBuffer ClkSrc4TestValue_temp = new StringBuffer();
					ClkSrc4TestValue_temp.append(ClkSrcPrefix4TestValue);
					ClkSrc4TestValue_temp.append(';');
					ClkSrcPrefix4TestValue.setLength(0); 
					ClkSrcPrefix4TestValue.append(ClkSrc4TestValue_temp);
				}else{
					ClkSrcPrefix4TestValue.setLength(0);}
				
				for (PrscInd =PrescValues_InSpeedModes.count()-1;PrscInd>=0;PrscInd--)
				{
					CurPrsc.setLength(0);
					CurPrsc.append(PrescValues_InSpeedModes.get(PrscInd));
					// The "autoselect_for_list" marker makes this combination list-only. Its
					// prefix is the clock source prefix plus "dev_presc[<mode>]=Auto select;" for
					// each enabled speed mode. Any other entry is appended to the clock source
					// prefix as it stands.
					if ("autoselect_for_list".contentEquals(CurPrsc.toString())){
						GenRtsListOnly = true;
						Info.ClkSrcAndPrescPrefix4TestValue.setLength(0);
						Info.ClkSrcAndPrescPrefix4TestValue.append(ClkSrcPrefix4TestValue);
						for(PEtypes.TSpeedModeEx Speed : EnumSet.range(PEtypes.TSpeedModeEx.speedHIGH, PEtypes.TSpeedModeEx.speedSLOW)){
							if(Info.SpeedEn[Speed.ordinal()]){
								StringBuffer ClkSrcAndPrescPrefix4TestValue_temp = new StringBuffer();
								ClkSrcAndPrescPrefix4TestValue_temp.append(Info.ClkSrcAndPrescPrefix4TestValue);
								ClkSrcAndPrescPrefix4TestValue_temp.append("dev_presc[");
								ClkSrcAndPrescPrefix4TestValue_temp.append(Cmpnts.SPEED_MODE_NAME[Speed.ordinal()]);
								ClkSrcAndPrescPrefix4TestValue_temp.append("]=");
								ClkSrcAndPrescPrefix4TestValue_temp.append("Auto select");
								ClkSrcAndPrescPrefix4TestValue_temp.append(';');
								Info.ClkSrcAndPrescPrefix4TestValue.setLength(0);
								Info.ClkSrcAndPrescPrefix4TestValue.append(ClkSrcAndPrescPrefix4TestValue_temp);
							}
					    }						
					}
					else{
						GenRtsListOnly = false;
						StringBuffer ClkSrcAndPrescPrefix4TestValue_temp = new StringBuffer();
						ClkSrcAndPrescPrefix4TestValue_temp.append(ClkSrcPrefix4TestValue);
						ClkSrcAndPrescPrefix4TestValue_temp.append(CurPrsc);
						Info.ClkSrcAndPrescPrefix4TestValue.setLength(0);
						Info.ClkSrcAndPrescPrefix4TestValue.append(ClkSrcAndPrescPrefix4TestValue_temp);
					}
					// A user list bypasses the CPU variant computation for this combination.
					if (Autotest_UserListOfTestValues != null)
					{
						DelphiSystem.Assert(Autotest_UserListOfTestValues.count() > 0 ,"limitTimingVariants: Autotest_UserListOfTestValues.Count > 0");
						for(TmpInd=0;TmpInd<=Autotest_UserListOfTestValues.count()-1;TmpInd++)
							setTestValues_addValue4Test(Info,Autotest_UserListOfTestValues.get(TmpInd));
					}else{		
						// Reset for each combination; the per-speed variants start empty as well.
						TestingSpeedModes = false;
						for(PEtypes.TSpeedModeEx Speed : EnumSet.range(PEtypes.TSpeedModeEx.speedHIGH, PEtypes.TSpeedModeEx.speedSLOW)){
							VrntsArr[Speed.ordinal()] = null;
						}
						
						TmgPokusNo = 0;
						// Each attempt number the CPU accepts adds its variants to every enabled
						// speed mode. startTimingAttempt(-1) is called once the loop stops.
						while(MainCpu.startTimingAttempt(TmgPokusNo)){
							for(PEtypes.TSpeedModeEx Speed : EnumSet.range(PEtypes.TSpeedModeEx.speedHIGH, PEtypes.TSpeedModeEx.speedSLOW)){
								// Per-mode testing is turned on when some speed item has none of
								// mask bits 0x31 set and more than one speed mode is enabled.
								if (
								   Bean.SpeedItems[Speed.ordinal()] != null && 
								     (Bean.SpeedItems[Speed.ordinal()].getItemTestModeMask() & 0x31) == 0 &&				          	 
								     (Info.NumSpeedEn>1)
								    )
									TestingSpeedModes = true;
		
								if (MainCpu.getSpeedModeEnabled(Speed)){
									getCurrentReqLimitations(FTimingDef[Speed.ordinal()]);
		
									// For period types, a positive MinCounterTicks above MinCount
									// raises it. For example, ticks 4 and MinCount 2 give MinCount
									// 4, while ticks 0 leaves it unchanged.
									if ((this.getTmngType()==Cmpnts.TTimingType.tmgPERIOD || this.getTmngType()==Cmpnts.TTimingType.tmgPERIOD_LIST || this.getTmngType()==Cmpnts.TTimingType.tmgPERIOD_LIST_incl0 || this.getTmngType()==Cmpnts.TTimingType.tmgCOMPACT_PERIOD)){
										if (FTotalTmg.MinCounterTicks>0 && FTotalTmg.MinCounterTicks> FTimingDef[Speed.ordinal()].MinCount)
											{ FTimingDef[Speed.ordinal()].MinCount = FTotalTmg.MinCounterTicks; }
									}
									
									// The request derived from the current prescaler entry is
									// stored in FTimingDef and passed, cast to int, to
									// get_TimingVariants.
									long temp = setTestValues_getDevicePrescReqValue(PrescValues_InSpeedModes.get(PrscInd),Speed);
									long ReqPresc = temp;		
									FTimingDef[Speed.ordinal()].Prescaler = ReqPresc;
		
									// The CPU is switched to this mode before its variants and
									// prescToTicks are read; WasSpeed restores it later.
									MainCpu.setSpeedMode(Speed);
									TPBoundariesArray TmpArr = MainCpu.get_TimingVariants(this,Periphery.getText(), FTimingDef[Speed.ordinal()].MinCount, FTimingDef[Speed.ordinal()].MaxCount, Access, (int)ReqPresc, ErrStr);
									if(Autotest_UseLimits){
										setTestValues_limitTimingVariants(TmpArr);}

									// Accumulates this attempt's variants onto those of earlier
									// attempts for the same speed mode.
									VrntsArr[Speed.ordinal()] = ModelBnd.joinBoundariesArray(VrntsArr[Speed.ordinal()], TmpArr);
									
									// Fill array of TimeTicks
									Info.ClkArr[Speed.ordinal()] = MainCpu.prescToTicks() * this.getTimeDivisor();
								}else{ // if speed disabled, set for it timeticks property as unity
									// A disabled mode contributes null variants and a tick factor
									// of 1.
									VrntsArr[Speed.ordinal()] = null;
									Info.ClkArr[Speed.ordinal()] = 1;}
							}
							TmgPokusNo++;
						} //while
						MainCpu.startTimingAttempt(-1);
						
						// Get intersection of timing variants.
						InterVrnts = Timing.vrntsIntersection(VrntsArr, Info.ClkArr);	
						
						try 
						{
							Info.AVrnts = null;
							// SpeedInd -1 processes the intersection. SpeedInd 0 to 2 process
							// single speed modes, but only when testing speed modes and the
							// intersection is null or has at most 32 values.
							for(SpeedInd=-1; SpeedInd<=2 ; SpeedInd++)
							{
								// SpeedInd=-1 -> use intersection, SpeedInd>=0 -> variants of single speed mode
								if (SpeedInd < 0)
									Info.AVrnts = InterVrnts;
								else if (TestingSpeedModes==true && (InterVrnts == null || InterVrnts.NumOfValues <= 32))
									Info.AVrnts = VrntsArr[SpeedInd];
								else
									continue;
								
								if (Info.AVrnts != null){
									// List-only combinations skip single-value generation. Without
									// AllPossible, a non-empty result restores clock source and
									// speed mode and returns at once; the finally blocks still
									// free the variants, Info and the lists.
									if (!GenRtsListOnly && (this.Autotest_RuntimeSetting==Tmg_Items.TAutotestRuntimeSetting.rtaNONE || this.Autotest_RuntimeSetting==Tmg_Items.TAutotestRuntimeSetting.rtaALL)){							
										setTestValues_genTestValues_NoneList(Info,Autotest_MaxValues,true);								
										if (!AllPossible && Info.ResultVal.length()!=0){ //test was successful - return this test value
											if (ClkSrcPrescName.length()!=0)
												test_setClockSource(ClkSrcPrescName.toString(),WasSetClockSource.toString());
											MainCpu.setSpeedMode(WasSpeed);
											result.setLength(0);
											result.append(Info.ResultVal);
											return result.toString();}
									}
					
									// Lists are generated only for the list-style timing types
									// named here.
									if ((this.Autotest_RuntimeSetting==Tmg_Items.TAutotestRuntimeSetting.rtaLIST ||	this.Autotest_RuntimeSetting==Tmg_Items.TAutotestRuntimeSetting.rtaALL) 
									  && (FTotalTmg.TimingType == Cmpnts.TTimingType.tmgBAUD_LIST ||
										FTotalTmg.TimingType == Cmpnts.TTimingType.tmgPERIOD_LIST ||
										FTotalTmg.TimingType == Cmpnts.TTimingType.tmgPERIOD_LIST_incl0 ||
										FTotalTmg.TimingType == Cmpnts.TTimingType.tmgCOMPACT_PERIOD ||
										FTotalTmg.TimingType == Cmpnts.TTimingType.tmgCMPVAL_COMPACT ||
										FTotalTmg.TimingType == Cmpnts.TTimingType.tmgCMPVAL_full_COMPACT ||
										FTotalTmg.TimingType == Cmpnts.TTimingType.tmgCMPVAL_incl0_COMPACT ||
										FTotalTmg.TimingType == Cmpnts.TTimingType.tmgCMPVAL_NoHiLIMIT_COMPACT ||
										FTotalTmg.TimingType == Cmpnts.TTimingType.tmgTMRCNTR_INP_CLK_LIST ||
										FTotalTmg.TimingType == Cmpnts.TTimingType.tmgUNIVERSAL_LIST ||
										FTotalTmg.TimingType == Cmpnts.TTimingType.tmgUNIVERSAL_LIST_incl0)){
										setTestValues_genTestValues_NoneList(Info,Autotest_ListValues,false);									
										setTestValues_addTime_List(Info); // No check for Info.AnyValue needed
										// Only lists should be assigned to Timing properties as runtime settings
									}
					
									// Limits are generated only for tmgCOMPACT_PERIOD.
									if (!GenRtsListOnly && (this.Autotest_RuntimeSetting==Tmg_Items.TAutotestRuntimeSetting.rtaLIMITS || this.Autotest_RuntimeSetting==Tmg_Items.TAutotestRuntimeSetting.rtaALL))
									{
										if (FTotalTmg.TimingType == Cmpnts.TTimingType.tmgCOMPACT_PERIOD)
										{
											setTestValues_genTestValues_Limits(Info);// No check for Info.AnyValue needed										
										}
									}
							    }
							} //for		
						} finally{
							// Runs on every exit, including the early return above, so the
							// variants of each combination are freed before the next one.
							for(PEtypes.TSpeedModeEx Speed : EnumSet.range(PEtypes.TSpeedModeEx.speedHIGH, PEtypes.TSpeedModeEx.speedSLOW)){
								ModelBnd.freeBoundariesArray(VrntsArr[Speed.ordinal()]);
								VrntsArr[Speed.ordinal()] = null;
						    }
							
							ModelBnd.freeBoundariesArray(InterVrnts);
						    InterVrnts = null;
						}
					}
					// AnyValue is reset after each combination so that the "X ticks" check looks
					// only at the current combination.
					if (Info.AnyValue == false && (Autotest_UseXticks==true)){
						setTestValues_regTime_None(Info,"X ticks");}
					Info.AnyValue = false;
				}				
			}

			// Guarantees the list is never left empty after a run with a periphery.
			if(FListOfTestValues.count()==0)
			{
				setTestValues_regTime_None(Info,"X ticks");
			}

			// Restores the clock source from the string built before the loops, then restores the
			// saved speed mode.
			if (ClkSrcPrescName.length()!=0) 
			{
				test_setClockSource(ClkSrcPrescName.toString(),WasSetClockSource.toString());
			}
			
			MainCpu.setSpeedMode(WasSpeed);
	
		} // periphery
		// When Periphery or MainCpu is null, this is whatever Info.ResultVal held initially.
		result.setLength(0);
		result.append(Info.ResultVal);
		} finally{
			// Runs on every path, including the early returns; Info and the four working lists are
			// destroyed here.
			Info.Destroy();  //free memory for next assignment
			if(ClkSrcValues!=null) ClkSrcValues.Destroy();
			if(ClkSrcValues_InSpeedModes!=null) ClkSrcValues_InSpeedModes.Destroy();
			if(PrescValues!=null) PrescValues.Destroy();
			if(PrescValues_InSpeedModes!=null) PrescValues_InSpeedModes.Destroy();
		}
		return result.toString();
	}

}
