package com.lorridor.core.inspector.items;

import com.lorridor.core.PEinterface.items.IPEInspectorTimingItem;
import com.lorridor.core.components.Beans;
import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpu.DevsProc;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.cpumodel.TAnyDevice;
import com.lorridor.core.cpumodel.TCpuModel;
import com.lorridor.core.cpumodel.TPLimit;
import com.lorridor.core.cpumodel.TTimingDefinitions;
import com.lorridor.core.cpumodel.TTotalTiming;
import com.lorridor.core.cpumodel.Timing;
import com.lorridor.core.defs.Types;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.TStrgPrev;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import java.util.ArrayList;
import java.util.List;
import mhc.runtime.pas.SYSTEM_PBOOLEAN;
import mhc.runtime.pas.SYSTEM_PLONGINT;

public class TTmngItem extends TStrgPrev implements IPEInspectorTimingItem {

	protected TTotalTiming FTotalTmg;
	protected TTimingDefinitions FTimingDef[];

	public TPrphItem FPeriphery;
	protected TPrscItem FPrescalerValue;
	protected Tmg_Items.TTmngStts FTmngStts = Tmg_Items.TTmngStts.tsDSBLD;
	protected TTmngItem FMain; // child=compare-timing -- parent=set-timing
	private static int[] $SWITCH_TABLE$com$lorridor$core$cpumodel$Timing$TUnitType;
	private static int[] $SWITCH_TABLE$com$lorridor$core$inspector$items$Tmg_Items$TGetExtCompPrescReturn;
	private static int[] $SWITCH_TABLE$com$lorridor$core$inspector$items$Tmg_Items$TPrscType;

	public String getReqValueAndUnit(int Ind/*=0..n; Ind=0 means Required Value*/) {
	    // Ind=0 returns the required value, Ind=1..n a list item or a limit;
	    // Ind < 0 is possible, but returns an empty result

	    String Result="";

	    // Ind=0 returns only the initial value, with no limit or list lookup.
	    if (Ind==0) {
	        Result=String.valueOf(FTotalTmg.InitValue);
	        return Result;
	    } else
	        if (Ind < 0) return Result;

	    // The list is 0-based while Ind starts at 1, so Ind=1 returns List.get(0); an Ind past the
	    // end gives "".
	    if ((FTotalTmg.RTS==Types.TRuntimeSetting.rtsLIST) && (Ind<=FTotalTmg.List.count())) {
	        Result=FTotalTmg.List.get(Ind-1);
	    } else
	        if (FTotalTmg.RTS==Types.TRuntimeSetting.rtsLIMITS)
	            if (Ind==1) {
	                Result=String.valueOf(FTotalTmg.LowLimit);
	            } else
	                if (Ind==2) {
	                    Result=String.valueOf(FTotalTmg.HighLimit);
	                }

	    return Result;
	}
	 // getReqValueAndUnit
	
	public String getCalculatedValueAndUnit(Types.TSpeedMode Speed, Tmg_Items.TTimingSetValueType TSVT, int Ind) {
	    // returns text formatted value

		if (isAssignedControlledProperty()) {
			// When a controlled property is assigned, its value is shown instead; if it resolves
			// to null, a fixed "0" is returned.
			TTmngItem controlledItm = getControlledProperty();
			if (controlledItm != null) return controlledItm.getCalculatedValueAndUnit(Speed, TSVT, Ind);
			else return "0";
		}
		
		String Result="";
		double TimeVal=0;
	    TCpu targetCpu = CpuComponents.getTgtCpuFromItem(this);
	    assert(targetCpu != null);

	    if (TSVT==Tmg_Items.TTimingSetValueType.tsvtCOMPARE_VALUE) {
            Types.TSpeedMode WasSpeed = Beans.getBeanFromItem(this).getFirstEnabledSpeedMode();
	    	// The enabled check uses the first enabled speed mode, but the value shown comes from
	    	// the requested Speed.
	    	if ((FTimingDef[WasSpeed.ordinal()].Kind & 0x1018) != 0) {
	    		if (FTimingDef[Speed.ordinal()].Kind==1)
	    			Result = "0";
	    		else
	    			Result = String.valueOf(FTimingDef[Speed.ordinal()].CompVal[Ind+1]);
	    	} else
	    		Result = "#undef#";
	    } else {
	    	Types.TSpeedMode WasSpeed = targetCpu.peSts.SpeedMode;
	    	try
	    	{
		    	// The tick conversion below depends on the CPU's current speed mode, so the
		    	// requested mode must be set before any value is computed.
		    	targetCpu.setSpeedMode(Speed);
		    	Timing.TUnitType UnitType = FTotalTmg.UnitType;
		    	  // computed with the changed speed mode
		    	  switch ($SWITCH_TABLE$com$lorridor$core$cpumodel$Timing$TUnitType()[UnitType.ordinal()]) {
		    	  case 4:
		    	  case 5:
		    		    TimeVal=targetCpu.getTicksInTiming(
		    		    		FTimingDef[Speed.ordinal()].Total[Ind+1],
								Timing.UnitType2TimingSource[UnitType.ordinal()])
			    					/getTimeDivisor();
		    	      break;
		    	  case 6:
		    		    // arbitrary unit: computed in the unit of the main timing, frequency as time
		    		    if (FMain != null) UnitType = FMain.FTotalTmg.UnitType;
		    		    else UnitType = Timing.TUnitType.unitTIME;
		    		    if (UnitType==Timing.TUnitType.unitFREQ) UnitType = Timing.TUnitType.unitTIME;

		    		    TimeVal=targetCpu.getTicksInTiming(
		    		    			FTimingDef[Speed.ordinal()].Total[Ind+1],
		    		    			Timing.UnitType2TimingSource[UnitType.ordinal()])
		    		    					/getTimeDivisor();
		    		    break;
		    	  case 7:
		    		    	  TimeVal=FTimingDef[Speed.ordinal()].Ctr[Ind+1];
		    		  break;
		    	  default:
	   				    	  TimeVal=targetCpu.getTicksInTiming(
	   				    			FTimingDef[Speed.ordinal()].Total[Ind+1],
	   				    			Timing.UnitType2TimingSource[UnitType.ordinal()])
	   				    					*getTimeDivisor();
	   				    	  break;
		    	  }
		    	  // format the value with its unit
		    	  switch ($SWITCH_TABLE$com$lorridor$core$cpumodel$Timing$TUnitType()[UnitType.ordinal()]) {
		    	  case 1: Result = Utils_Convert.realToStr0_12(TimeVal)+"ticks";  break;
		    	  case 2: Result = Utils_Convert.realToStr0_12(TimeVal)+"µs";   break;
		    	  case 3: Result = Utils_Convert.realToStr0_12(TimeVal*1e6)+"Hz";  break;
		    	  case 4: Result = Utils_Convert.realToStr0_12(TimeVal)+"baud";  break;
		    	  case 5: Result = Utils_Convert.realToStr0_12(TimeVal)+"bit/s";  break;
		    	  case 7: Result = Utils_Convert.realToStr0_12(TimeVal)+"timer-ticks";  break;
		    	  default: DelphiSystem.Assert(false, "Unsupported UnitType");  break;
		    	  }
		    	  
	    	} finally {
	    		// setSpeedMode changes state of the shared target CPU, so the speed mode in effect
	    		// on entry is restored here even when the conversion throws; otherwise other items
	    		// would read values for the wrong speed mode.
	    		targetCpu.setSpeedMode(WasSpeed);
	    	}
	    }
	    return Result;
	}
	 // TTmngItem.getCalculatedValueAndUnit
	 
	public String getClockSourcePrescalerName(SYSTEM_PBOOLEAN AutoSelect)
	{
	    // for timings (joined) belonging to On-Chip peripherals

		if (isAssignedControlledProperty()) {
			TTmngItem controlledItm = getControlledProperty();
			if (controlledItm != null) return controlledItm.getClockSourcePrescalerName(AutoSelect);
			else return "";
		}
		
	    StringBuffer Result = new StringBuffer();
	    TStringList Spcs=null; int Ind=0;

	    StringBuffer PrphValue=new StringBuffer();
	    TPrphItem Prph=FPeriphery;
	    // Cleared first so that every early return reports no auto-select.
	    AutoSelect.val=false;
	    Result.setLength(0);
	    // Compare timings and external-clock counter timings have no clock source prescaler and
	    // return "".
	    if ( !(getTimingType().isTimerCompareTimingType()) && getTimingType()!=Types.TTimingType.tmgTMRCNTR_EXT_CLK) {
		    TCpu MainCpu = CpuComponents.getTgtCpuFromItem(this);
		    if (MainCpu == null) return Result.toString();
		    else
		      if (Prph != null) {
		        if (Prph instanceof TCfpiItem) {
		          if ((((TCfpiItem)Prph).getCounter() != null)) {
		              PrphValue.setLength(0); 
		              PrphValue.append(((TCfpiItem) Prph).getCounter().getText());
		          } else {
		              PrphValue.setLength(0);
		              PrphValue.append(MainCpu.getFather(((TCfpiItem) Prph).getText(),
		            		  TAnyDevice.CPU_DEVICES_TimerCounter));
		          }
		        } else if (Prph instanceof TCaptItem) {
		          if ((((TCaptItem) Prph).FCounter != null)) {
		              PrphValue.setLength(0); 
		        	  PrphValue.append(((TCaptItem) Prph).FCounter.getText());
		          } else {
		              PrphValue.setLength(0);
		        	  PrphValue.append(MainCpu.getFather(((TCaptItem) Prph).getText(), TAnyDevice.CPU_DEVICES_TimerCounter));
		          }
		        } else if (Prph instanceof TWdogItem) {
		        	PrphValue.setLength(0);
		        	PrphValue.append(MainCpu.getFather(((TWdogItem) Prph).getText(), TAnyDevice.CPU_DEVICES_TimerCounter));
		        } else {
		        	PrphValue.setLength(0);
		        	PrphValue.append(Prph.getSelPeripheral());
		        }
		        if (PrphValue.length()==0) return Result.toString();
		        else 
		          Spcs = MainCpu.getSpecialRegistersByFunction(PrphValue.toString(), false);
		    		  
		        if (Spcs != null) {
		        	try {
			    		// The auto-select prescaler is checked before the NOAUTO one, and only it
			    		// sets AutoSelect.
			    		Ind = Spcs.indexOfName("PE_SPEC_CLKSEL_PRESCALER");
			    		if (Ind >= 0) {
			    			Result.setLength(0);
			    			Result.append(Spcs.getValue(Ind));
			    	        // The resource found must carry JOIN and SELECT, or the SWITCH
			    	        // attributes; otherwise the assertion reports the peripheral.
			    	        if (!MainCpu.getResAttr(Result.toString()).containsAll(TAnyDevice.CPU_DEVICES_Join_Select)
			    	        		&& !TAnyDevice.intersect(TAnyDevice.CPU_DEVICES_Join_SWITCH, MainCpu.getResAttr(Result.toString())).equals(TAnyDevice.CPU_DEVICES_SWITCH))
			    	        	DelphiSystem.Assert(false, "Clock source prescaler \"" + Result + "\" does not contain JOIN + SELECT or SWITCH, used in peripheral: " + PrphValue);
		            		AutoSelect.val = true;
		            	} else {
		            		Ind = Spcs.indexOfName("PE_SPEC_CLKSEL_PRESCALER_NOAUTO");
		            		if (Ind >= 0) {
		            			Result.setLength(0);
				    			Result.append(Spcs.getValue(Ind));
		            		}
		            	}
		        	} finally {
		        		// Spcs is owned by this method and is destroyed even when the assertion
		        		// throws.
		        		Spcs.Destroy();
		        	}
		        }
		      } //Prph <> nil
	    } //not tmCompareTimings
	    return Result.toString();
	}
	//TTmngItem.getClockSourcePrescalerName

	public TStringList getClockSourcePrescalerItems()
	{
		if (isAssignedControlledProperty()) {
			TTmngItem controlledItm = getControlledProperty();
			if (controlledItm != null) return controlledItm.getClockSourcePrescalerItems();
			else return null;
		}
		
	    TStringList Result=null;
	    String PrescName="";
	    boolean AutoSel=false; //'AutoSel' is a flag signalling 'there is Auto item in list'
	    int _Pocet=0; TPLimit DummyLimit=null;
	    
	    TCpu MainCpu = CpuComponents.getTgtCpuFromItem(this);
	    if (!(MainCpu==null)) {
	    	SYSTEM_PBOOLEAN _ref4_AutoSel = new SYSTEM_PBOOLEAN(AutoSel);
	      PrescName = getClockSourcePrescalerName(_ref4_AutoSel);
	      AutoSel=_ref4_AutoSel.val;
	      if (!(PrescName.length()==0)) {
	        Result = new TStringList();
	        SYSTEM_PLONGINT _ref5__Pocet = new SYSTEM_PLONGINT(_Pocet);
	        DummyLimit = MainCpu.getPrescaler(PrescName, _ref5__Pocet, "", Result);
	        _Pocet=_ref5__Pocet.val;
	        // Only the item list filled into Result is returned; the limit object is destroyed
	        // here.
	        if (DummyLimit != null)
	          DummyLimit.Destroy();
	        // With auto-select the first entry is "Auto select", so the real prescaler items are
	        // shifted by one.
	        if (AutoSel) Result.insert(0, "Auto select");
	      }
	    }
	    // Returns null when there is no target CPU or no prescaler name.
	    return Result;
	}
	 // TTmngItem.getClockSourcePrescalerItems

	public String getExtCompPrescaler(Tmg_Items.TGetExtCompPrescReturn Return )
	/* Returns the external component prescaler name, its value or an auto-select mark, */
	/* depending on the value of argument Return */
	{
	if (isAssignedControlledProperty()) {
		TTmngItem controlledItm = getControlledProperty();
		if (controlledItm != null) return controlledItm.getExtCompPrescaler(Return);
		else return "";
	}
	
	String result="",
	       clkSrcPrsc="",
	       prphValue="";
	TCpu mainCpu=null;
	TPrphItem periphery=null;

	// Compare timings have no external component prescaler.
	if (getTimingType().isTimerCompareTimingType()) return "";

	mainCpu = CpuComponents.getTgtCpuFromItem(this);
	periphery = FPeriphery;
	
	if (periphery != null) {
		prphValue = periphery.getSelPeripheral();
		if (periphery instanceof TCfpiItem) {
			if (((TCfpiItem) periphery).getCounter() != null)
				prphValue = ((TCfpiItem) periphery).getCounter().getText();
			else
				if (mainCpu != null) prphValue = mainCpu.getFather(prphValue, TAnyDevice.CPU_DEVICES_TimerCounter);
				else prphValue="";
		}
		else if (periphery instanceof TCaptItem)
      		if (((TCaptItem) periphery).FCounter != null) prphValue = ((TCaptItem)periphery).FCounter.getText();
      		else
      			if (mainCpu != null) prphValue = mainCpu.getFather(prphValue, TAnyDevice.CPU_DEVICES_TimerCounter);
      			else prphValue="";
    }
	else
		prphValue="";

	if (mainCpu != null) {
		// This switch selects the clock source prescaler text passed to the lookup; the second
		// switch selects which part of the found entry is returned.
		switch ($SWITCH_TABLE$com$lorridor$core$inspector$items$Tmg_Items$TGetExtCompPrescReturn()[Return.ordinal()]) {
		case 1: {
			clkSrcPrsc="";
			break;
		}
		case 2: {
			clkSrcPrsc=getClockSourcePrescalerName(new SYSTEM_PBOOLEAN(false));
			break;
		}
		case 3: {
			clkSrcPrsc="?set:" + getClockSourcePrescalerName(new SYSTEM_PBOOLEAN(false));
			break;
		}
		case 4: {
			clkSrcPrsc="?set:" + getClockSourcePrescalerName(new SYSTEM_PBOOLEAN(false));
	        break;
		}
		default:{
			DelphiSystem.Assert(false, "TTmngItem.getExtCompPrescaler: false"); //Illegal argument
			break;
		}
		}
		result = ((TCpuModel) mainCpu).findExtCompPresc(prphValue, clkSrcPrsc, false);
		// An empty lookup result is returned as "" whatever Return asks for.
		if (!(result.length()==0))
			switch ($SWITCH_TABLE$com$lorridor$core$inspector$items$Tmg_Items$TGetExtCompPrescReturn()[Return.ordinal()]) {
			case 1: {
				result = Utils_StrList.extractName(result);
	        	break;
			}
		    case 2: {
		        // Only a fixed mark is returned here, not the entry's text.
		        result = "#Y#";
		        break;
			}
		    case 3: {
		        result = Utils_StrList.extractName(result);
		        break;
			}
		    case 4: {
		        result = Utils_StrList.extractValue(result);
		        break;
			}
		    default: {
		    	DelphiSystem.Assert(false, "TTmngItem.getExtCompPrescaler: false"); //Illegal argument
		    	break;
		    }
		}
	}
	return result;
	}
	//TTmngItem.getExtCompPrescaler

	public TStringList getExtCompPrescalerItems()
	{
		if (isAssignedControlledProperty()) {
			TTmngItem controlledItm = getControlledProperty();
			if (controlledItm != null) return controlledItm.getExtCompPrescalerItems();
			else return null;
		}

		TStringList Result=null;
	    String PrescName="";
	    int Pocet=0; TPLimit Limits=null;
	    TCpu MainCpu = CpuComponents.getTgtCpuFromItem(this);
	    if (MainCpu != null) {
	      PrescName = getExtCompPrescaler(Tmg_Items.TGetExtCompPrescReturn.getPRESC_NAME);
	      if (!(PrescName.length()==0)) {
	        SYSTEM_PLONGINT _ref9_Pocet = new SYSTEM_PLONGINT(Pocet);
	        Limits = MainCpu.getPrescaler(PrescName, _ref9_Pocet, "", null);
	        Pocet=_ref9_Pocet.val;
	        // Returns null when there is no target CPU or no external prescaler name.
	        Result = DevsProc.getPrsclList(Pocet, Limits, true);
	      }  // PrescName nonempty
	    }  //MainCpu assigned
	    return Result;
	}
	 // TTmngItem.getExtCompPrescalerItems

	public void getReqPrescAndMax(
			     TTotalTiming TotalTiming,
			     long[] ReqPresc,
			     long[] IntPresc,
			     long[] IntCompare,
			     double[] MaxTmg
			)
	{
	// All four output arrays are indexed by speed ordinal, so the caller must size them for every
	// indexed speed mode.
	for (Types.TSpeedMode speed : Types.INDEXED_SPEED_MODES_ENUMSET){

		// The main timing is only used when it exists, its status is tsGET and it is not
		// automatic; otherwise the device's requested prescaler is used and the other outputs get
		// their default values.
		if ((FMain == null) || (FMain.FTmngStts != Tmg_Items.TTmngStts.tsGET) || FMain.isAutomaticValue()) {
			// no main timing to take the values from: prescaler requested by the device
			MaxTmg[speed.ordinal()] = 0;
			ReqPresc[speed.ordinal()] = getDevicePrescReqValue(TotalTiming, speed);
			IntPresc[speed.ordinal()] = -1;
			IntCompare[speed.ordinal()] = 0;
			continue;
		}

	  	  ReqPresc[speed.ordinal()] = FMain.FTimingDef[speed.ordinal()].Presc[1];
	  	  if ((FMain.getTimingType() == Types.TTimingType.tmgTMRCNTR_EXT_CLK)
	  	  || (FMain.getTimingType() == Types.TTimingType.tmgTMRCNTR_INP_CLK) || (FMain.getTimingType() == Types.TTimingType.tmgTMRCNTR_INP_CLK_LIST))
	  	    MaxTmg[speed.ordinal()] = 0;
	  	  else
	  	    if ((getTimingType() == Types.TTimingType.tmgCMPVAL_NoHiLIMIT) || (getTimingType() == Types.TTimingType.tmgCMPVAL_NoHiLIMIT_COMPACT))
	  	      MaxTmg[speed.ordinal()] = 0;
	  	    else
	  	      if ((getTimingType() == Types.TTimingType.tmgCMPVAL_full) || (getTimingType() == Types.TTimingType.tmgCMPVAL_full_COMPACT))
	  	        MaxTmg[speed.ordinal()] = FMain.FTimingDef[speed.ordinal()].Total[1];
	  	      else
	  	        if (FMain.FTimingDef[speed.ordinal()].Ctr[1] > 1.0E-9)
	  	          {
	  	           // main timing total less one counter step
	  	           MaxTmg[speed.ordinal()] = (FMain.FTimingDef[speed.ordinal()].Total[1]
	  	            - FMain.FTimingDef[speed.ordinal()].Total[1] / FMain.FTimingDef[speed.ordinal()].Ctr[1]);
	  	           // Example: Total=100 and Ctr=4 give 100-100/4=75. With Ctr=1 or Total=0 the
	  	           // result is 0, which is raised to 1e-8 so the maximum stays non-zero.
	  	           if (MaxTmg[speed.ordinal()] == 0)
	  	            MaxTmg[speed.ordinal()] = 1e-08;  // keep a non-zero maximum
	  	          }
		    		else
	  	          MaxTmg[speed.ordinal()] = FMain.FTimingDef[speed.ordinal()].Total[1] - 1.0;

				if (FPrescalerValue != null && FPrescalerValue.isInternalPrescaler()) {
					// prescaler and compare values from the enabled prescaler items
					List<TPrscItem> prscItems = new ArrayList<TPrscItem>();
					FPrescalerValue.FChilds.getAllItems(prscItems, Insp.prescalerEnabledItemsFilter);
					for (TPrscItem prscItm: prscItems) {
						// Only two prescaler types set a value and the rest are ignored; if
						// several enabled items share a type, the last one wins.
						switch ($SWITCH_TABLE$com$lorridor$core$inspector$items$Tmg_Items$TPrscType()[prscItm.FPrscType.ordinal()]) {
						case 6 : {
							IntPresc[speed.ordinal()] = prscItm.getAdjustedValue(speed);
							// A non-positive adjusted value falls back to the requested value.
							if (IntPresc[speed.ordinal()] <= 0) IntPresc[speed.ordinal()] = prscItm.getRequestedValue();
							break;
						}
						case 7 : {
						   IntCompare[speed.ordinal()] = prscItm.getAdjustedValue(speed);
						   if (IntCompare[speed.ordinal()] <= 0)
							   IntCompare[speed.ordinal()] = prscItm.getRequestedValue();
						   break;
						}
						}
					}
				}
			    else {
			    	// Same defaults as when no main timing is used: -1 prescaler and 0 compare.
			    	IntPresc[speed.ordinal()] = -1;
			    	  IntCompare[speed.ordinal()] = 0;
				}
	}
	}
	 // TTmngItem.getReqPrescAndMax

}
