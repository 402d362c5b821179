package com.lorridor.core.inspector.items;

import com.lorridor.core.PEinterface.items.IPEInspectorTimingItem;
import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.components.TTimingRec;
import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpu.DevsProc;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.cpumodel.TAnyDevice;
import com.lorridor.core.cpumodel.TPLimit;
import com.lorridor.core.cpumodel.TTimingDefinitions;
import com.lorridor.core.defs.Types;
import com.lorridor.core.inspector.TStrgPrev;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.ErrorAdapter;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.runtime.SysUtilsReplacement;
import com.lorridor.runtime.classes.TStringList;
import java.util.Set;
import mhc.runtime.pas.SYSTEM_PBOOLEAN;
import mhc.runtime.pas.SYSTEM_PLONGINT;
import mhc.runtime.pas.SYSTEM_PPOINTER;

/**
 * Timing property item that decodes requested timings into ticks with limits and provides the
 * device prescaler limits, list and checks.
 */
public class TTmngItem extends TStrgPrev implements IPEInspectorTimingItem
{
  /**
  * Hint specifying the minimum counter ticks; empty when not set.
  */
  protected StringBuffer FMinCounterTicksHint;
  /**
  * When set, the device prescaler is edited in the timing editor.
  */
  public boolean FEditPrescalerInTimingEditor;
  public TPrphItem FPeriphery;
  /**
  * prescaler item that sets the device prescaler
  */
  protected TPrscItem FPrescalerValue;
  /**
  * status of timing operations
  */
  protected Tmg_Items.TTmngStts FTmngStts = Tmg_Items.TTmngStts.tsDSBLD;

  /**
  * Decodes a requested timing into ticks together with its low and high limits.
  * \param TimingDef destination of decoded timing
  * \param Ind index in the timing arrays (1 is the initialization value)
  * \param TimeDivisor divisor applied to the ticks
  * \param Rec record with the requested value
  * \param Prec record containing precision parameter
  * \return false when the timing cannot be decoded
  */
 protected boolean doDecodeTime(TTimingDefinitions TimingDef, int Ind, int TimeDivisor,
	  TTimingRec Rec, TTimingRec Prec)
 {
  boolean Result = false;
  /**
   * support variable
   */
  double SelVal=0.0;
  double precision=0.0; //for precision
  /**
   * temporary inverted precision value for inverted sources
   */
  double invertedPrecision=0.0;

  TCpu targetCpu = CpuComponents.getTgtCpuFromItem(this);
  Types.TTimingType timingType = getTimingType();

  // Percent values are stored unchanged in time units, with no ticks, limits or checks.
  if (Rec.Source != Cmpnts.TTimingSource.srcPRCNT) {
    TimingDef.Items[Ind] =  targetCpu.getTimingInSysTicks(Rec.Value, Rec.Source) / TimeDivisor;
    if (TimingDef.Items[Ind] == 0)
	{
      // These timing types accept zero ticks, so a zero result is an error only for the other
      // types.
      if ((timingType != Types.TTimingType.tmgPERIOD_INCL0) && (timingType != Types.TTimingType.tmgPERIOD_LIST_incl0) &&
	        (timingType != Types.TTimingType.tmgCMPVAL_full) && (timingType != Types.TTimingType.tmgCMPVAL_incl0) &&
			(timingType != Types.TTimingType.tmgCMPVAL_incl0_COMPACT) && (timingType != Types.TTimingType.tmgCMPVAL_full_COMPACT) && 
			(timingType != Types.TTimingType.tmgUNIVERSAL_incl0) && (timingType != Types.TTimingType.tmgUNIVERSAL_LIST_incl0))
	  {
        // A zero CPU clock is reported first, because it explains any zero result.
        if (targetCpu.getInternalClock() == 0)
          setError("Error in CPU clock (in " + targetCpu.getCurrentSpeedModeName() + ")");
        else if (Ind == 1)
          setError("Error in initialization value, non zero expected");
        else
          setError("Error in value in mode " + String.valueOf(Ind - 1) + ", non zero expected");
        // On every error, Low and High are zeroed, the status is set to the timing error and false
        // is returned.
        TimingDef.Low[Ind] = 0;
		TimingDef.High[Ind] = 0;
		FTmngStts = Tmg_Items.TTmngStts.tsTMG_ERR;
		return Result;
      }
	}
	/**
	 * Value and precision are given in the same unit
	 */
	if (Rec.Source == Prec.Source) {
	  // The 1e-12 margin keeps a result lying exactly on the tolerance edge from failing through
	  // floating rounding.
	  precision = Prec.Value + 0.000000000001;
	  // Converts the ticks back to the requested unit, so the check compares what the ticks
	  // actually give against the request.
	  SelVal =  targetCpu.getTicksInTiming(TimingDef.Items[Ind] * TimeDivisor,
		    Rec.Source) ;
	
      if ((SelVal < Rec.Value - precision) || (SelVal > Rec.Value + precision))
	  {
	    if (Ind == 1)
	    {
		  setError("Initialization value is too low (in " + targetCpu.getCurrentSpeedModeName() + ")") ;
		}
		else
	      if (TimingDef.Kind == 16) /* limits */
		  {
            // With limit kind 16, index 2 is the low limit and any other index above 1 is the high
            // limit.
            if (Ind == 2)
              setError("Low limit is too low (in " + targetCpu.getCurrentSpeedModeName() + ")");
            else
              setError("High limit is too low (in " + targetCpu.getCurrentSpeedModeName() + ")");
          }
          else
            setError("Requested value in mode " + String.valueOf(Ind - 1) + " is too short (in "+
                     targetCpu.getCurrentSpeedModeName() + ")");
		TimingDef.Low[Ind] = 0;
		TimingDef.High[Ind] = 0;
		FTmngStts = Tmg_Items.TTmngStts.tsTMG_ERR;
		return Result;
      }
	  // compute low & high
      if ((Rec.Source == Cmpnts.TTimingSource.srcFREQ) || (Rec.Source == Cmpnts.TTimingSource.srcBAUD) || 
	      (Rec.Source == Cmpnts.TTimingSource.srcBITS)) {
	    /* Inverted sources */
        if (Math.abs(precision) < 1e-9)
          invertedPrecision = 0.0;
		else
		  invertedPrecision = 1.0 / precision;

		// For frequency, baud and bits the tolerance is applied to the reciprocal. For example, a
		// value of 100 with precision 1000 gives 1/100 - 1/1000 = 0.009 and 1/100 + 1/1000 =
		// 0.011, so Low is taken from 111.1 and High from 90.9. When 1/value equals the inverted
		// precision, the division would be by zero, so 1e24 stands in, or 0 for types that allow
		// zero.
		if (Math.abs((1.0 / Rec.Value) - invertedPrecision) < 1e-9)
		{
          if ((getTimingType() != Types.TTimingType.tmgPERIOD_LIST_incl0) && (getTimingType() != Types.TTimingType.tmgCMPVAL_full) && 
              (getTimingType() != Types.TTimingType.tmgCMPVAL_incl0) && (getTimingType() != Types.TTimingType.tmgCMPVAL_incl0_COMPACT) &&
			  (getTimingType() != Types.TTimingType.tmgCMPVAL_full_COMPACT) && (getTimingType() != Types.TTimingType.tmgUNIVERSAL_incl0) && 
			  (getTimingType() != Types.TTimingType.tmgUNIVERSAL_LIST_incl0))
		    TimingDef.Low[Ind] = targetCpu.getTimingInSysTicks(1.0e24,
			  Rec.Source) / TimeDivisor;
        else  //allow zero period
          TimingDef.Low[Ind] = 0;
        } else
		  TimingDef.Low[Ind] =  targetCpu.getTimingInSysTicks(1 / (1 / Rec.Value -
		    invertedPrecision), Rec.Source) / TimeDivisor;
          TimingDef.High[Ind] =  targetCpu.getTimingInSysTicks(1 / (1 / Rec.Value +
            invertedPrecision), Rec.Source) / TimeDivisor;
        } else {
		  /* Common sources */
          if (Math.abs(Rec.Value - precision) < 1e-9)
		  {
            if ((getTimingType() != Types.TTimingType.tmgPERIOD_INCL0) && (getTimingType() != Types.TTimingType.tmgPERIOD_LIST_incl0) && 
			    (getTimingType() != Types.TTimingType.tmgCMPVAL_full) && (getTimingType() != Types.TTimingType.tmgCMPVAL_incl0) &&
				(getTimingType() != Types.TTimingType.tmgCMPVAL_incl0_COMPACT) && (getTimingType() != Types.TTimingType.tmgCMPVAL_full_COMPACT) 
				&& (getTimingType() != Types.TTimingType.tmgUNIVERSAL_incl0) && (getTimingType() != Types.TTimingType.tmgUNIVERSAL_LIST_incl0))
		      TimingDef.Low[Ind] =  targetCpu.getTimingInSysTicks(1e-8, Rec.Source) / TimeDivisor;
			else  //allow zero period
              TimingDef.Low[Ind] = 0;
          } else
		    TimingDef.Low[Ind] =  targetCpu.getTimingInSysTicks(Rec.Value - precision, Rec.Source) / TimeDivisor -
			  TimingDef.Items[Ind] / 1e11;
          TimingDef.High[Ind] =  targetCpu.getTimingInSysTicks(Rec.Value + precision, Rec.Source) / TimeDivisor
               + TimingDef.Items[Ind] / 1e11;
		}
	  } else
	  // precision in another unit, converted to ticks
      {
        // The precision is converted to ticks and must not exceed the value, or Low would go
        // negative; 50 ticks with precision 60 is rejected.
        precision =  targetCpu.getTimingInSysTicks(Prec.Value, Prec.Source) / TimeDivisor;
        if (precision > TimingDef.Items[Ind])
		{
          if (Ind == 1)
            setError("Precision is greater than initialization value (in " + targetCpu.getCurrentSpeedModeName() + ")" );
          else
            if (TimingDef.Kind == 16) /* limits */
              setError("Precision is greater than low limit (in " + targetCpu.getCurrentSpeedModeName() + ")" );
            else
              setError("Precision is greater than value in mode " + String.valueOf(Ind - 1) + " (in " +
                       targetCpu.getCurrentSpeedModeName() + ")");
          TimingDef.Low[Ind] = 0;
		  TimingDef.High[Ind] = 0;
		  FTmngStts = Tmg_Items.TTmngStts.tsTMG_ERR;
		  return Result;
        }
        TimingDef.Low[Ind] = TimingDef.Items[Ind] - precision - TimingDef.Items[Ind] / 1e11;
        TimingDef.High[Ind] = TimingDef.Items[Ind] + precision + TimingDef.Items[Ind] / 1e11;
      }
      // For types that do not accept zero, a Low below 1e-11 is raised to Items/1e6, so 2000 ticks
      // gives a Low of 0.002.
      if ((getTimingType() != Types.TTimingType.tmgPERIOD_INCL0) && (getTimingType() != Types.TTimingType.tmgPERIOD_LIST_incl0) && 
	      (getTimingType() != Types.TTimingType.tmgCMPVAL_full) && (getTimingType() != Types.TTimingType.tmgCMPVAL_incl0) &&
		  (getTimingType() != Types.TTimingType.tmgCMPVAL_incl0_COMPACT) && (getTimingType() != Types.TTimingType.tmgCMPVAL_full_COMPACT) &&
		  (getTimingType() != Types.TTimingType.tmgUNIVERSAL_incl0) && (getTimingType() != Types.TTimingType.tmgUNIVERSAL_LIST_incl0))
        if (TimingDef.Low[Ind] < 1e-11)
          TimingDef.Low[Ind] = TimingDef.Items[Ind] / 1e6;
    } else
      TimingDef.Items[Ind] = Rec.Value;  /* in timeunits */
	  return true;
  }   



  /**
  * Returns true when the minimum counter ticks hint is set and the periphery
  * is not a free running timer without compare.
  */
  public boolean isMinCounterTicksSupported()
  {
    // A controlled property answers for its target; a missing target means not supported.
    if (isAssignedControlledProperty())
	{
      TTmngItem controlledItm = getControlledProperty();
      if (controlledItm != null)
        return controlledItm.isMinCounterTicksSupported();
      else
        return false;
	} else {
	  // Supported only with a non-empty hint and a periphery. A free-running timer without compare
	  // is excluded.
	  if ((FMinCounterTicksHint.length() != 0) && (FPeriphery != null))
	  {
	    Set<TAnyDevice.TCPUDevices> prphAcc = FPeriphery.getPrphAccess();
		if (prphAcc.contains(TAnyDevice.TCPUDevices.d_TimerFree) && 
		   !prphAcc.contains(TAnyDevice.TCPUDevices.d_TimerCompare))    //check for free counter
	      return false;
		else
		  return true;
      } else
        return false;
	}

  }  
  
  /**
  * Gets the prescaler limits of the device.
  * \param Limits receives the limits record (may be null)
  * \param Pocet receives the number of Limit records
  * \return true if the caller has to dispose the limits record
  */
 public boolean getDevicePrescalerLimits(SYSTEM_PPOINTER Limits, SYSTEM_PLONGINT Pocet)
 {
  // A controlled property delegates everything; without a target, the outputs are cleared and
  // false is returned.
  if (isAssignedControlledProperty()) 
  { 
   TTmngItem controlledItm = getControlledProperty();
   if (controlledItm != null)
    return controlledItm.getDevicePrescalerLimits(Limits,Pocet);
   else  
   { 
    Limits.val = null;
    Pocet.val = 0;
    return false; 
   }
  } else 
  { 
   boolean Result = false;
   TCpu MainCpu = null;
   StringBuffer PrphName = new StringBuffer();
   String Pin = "";
   boolean IsTiming = false;
   boolean PinValid = false;     
 
   // A prescaler item takes precedence, and only its result is returned. On the other paths the
   // method returns false, so the caller never disposes those limits.
   if (FPrescalerValue != null) {
       Result = FPrescalerValue.getPrescalerLimits(Limits, Pocet);
   } else {
	  Result = false;
      MainCpu = CpuComponents.getTgtCpuFromItem(this);
	  if ((MainCpu != null) && (FPeriphery != null) && (FPeriphery.getSelPeripheral().length() != 0)) {
          PrphName.setLength(0);
          PrphName.append(FPeriphery.getSelPeripheral());

          //watchdog, Cfpi and capture use the prescaler of their parent timer counter
          if ((FPeriphery instanceof TWdogItem) || (FPeriphery instanceof TCfpiItem) || (FPeriphery instanceof TCaptItem)) {
			 // Watchdog, Cfpi and capture take their prescaler from their parent timer counter.
			 String fatherName = MainCpu.getFather(PrphName.toString(), TAnyDevice.CPU_DEVICES_TimerCounter);
             PrphName.setLength(0);
			 PrphName.append(fatherName);
          }
	  } else {
		 PrphName.setLength(0);
	  }

      // An external clock prescaler depends on the selected clock pin as well as the counter.
      if (getTimingType() == Types.TTimingType.tmgTMRCNTR_EXT_CLK) {
	    if (MainCpu != null)
		{
          PinValid = false;
          if (FPeriphery instanceof TCntrItem) {
			if (((TCntrItem)FPeriphery).FExternClock!=null) {
			  if (((TCntrItem)FPeriphery).FExternClock.isEnabled()) {
				Pin = ((TCntrItem)FPeriphery).FExternClock.getSelPeripheral();
				PinValid = ((TCntrItem)FPeriphery).FExternClock.isValueOK(Pin);             
			  }
			  else {
			    Pin = "";
			    ErrorAdapter.enqueueError(1312, MainCpu.getCompType(),
				  "Pin item linked from CntrItem is disabled");
			  }
			}
			else {
			  Pin = "";
			  ErrorAdapter.enqueueError(1312, MainCpu.getCompType(),
				"CntrItem does not contains link to external clock pin");
			}
		  } else {
			Pin = "";
            ErrorAdapter.enqueueError(1312, MainCpu.getCompType(),
				"Invalid peripheral type, TCntrItem expected");
          }

          
		  SYSTEM_PBOOLEAN isTimingRef = new SYSTEM_PBOOLEAN(IsTiming);
		  MainCpu.getExtClockPrescTiming(PrphName.toString(), Pin, Limits, Pocet, isTimingRef);
		  IsTiming = isTimingRef.val;
		          
          // When the pin gives no timing-based prescaler, both outputs are cleared.
          if (!IsTiming)
          {
            Pocet.val = 0;
            Limits.val = null;
          }
          // The missing prescaler values are logged only when the pin itself is valid.
          if ((Pocet.val == 0) && PinValid)
          {
            Utils_Console.logConsole_Internal(
									 "Error in " + MainCpu.getCompType() + ": CPUDB does not specify prescaler values for input pin of " + PrphName + " counter");
          }
        } else {
          Pocet.val = 0;
          Limits.val = null;
        }
      } else if ((PrphName.length() != 0) && (MainCpu != null)) {
        Limits.val = MainCpu.getPrescaler(PrphName.toString(), Pocet, "", null);
      } else {
        Pocet.val = 0;
        Limits.val = null;
      }
   }
   return Result;
  }
}  
   
/**
* Returns a stringlist (Items) representing prescaler device values
*/
public TStringList getDevicePrescalerItems()
{
  // A controlled property delegates; a missing target yields null.
  if (isAssignedControlledProperty())
  {
    TTmngItem controlledItm = getControlledProperty();
    if (controlledItm != null)
      return controlledItm.getDevicePrescalerItems();
    else
      return null;
  } else  
   {
    TStringList Result = null;
    boolean DisposeLimits = false;
    TPLimit Limits = null;
    int Pocet = 0;
	 
 
   if (FPrescalerValue != null) {
       Result = FPrescalerValue.getItems(null);
   } else {
       SYSTEM_PLONGINT pocetRef = new SYSTEM_PLONGINT(Pocet);
	   SYSTEM_PPOINTER limitsRef = new SYSTEM_PPOINTER(Limits);
	   DisposeLimits =  getDevicePrescalerLimits(limitsRef,pocetRef);
	   Limits = (TPLimit)limitsRef.getValUnchecked();
	   Pocet = pocetRef.val;
            // A single range whose from equals its till is one fixed prescaler, so no selectable
            // list is built, except for an external clock.
            if ((Pocet == 1) && (Limits.getCurFrom() == Limits.getCurTill()) && (getTimingType() != Types.TTimingType.tmgTMRCNTR_EXT_CLK)) {
              Result = DevsProc.getPrsclList(0, null, true);
            } else {
              Result = DevsProc.getPrsclList(Pocet, Limits, (getTimingType() != Types.TTimingType.tmgTMRCNTR_EXT_CLK));
            }
			// The caller disposes the limits only when getDevicePrescalerLimits reported a
			// temporary record.
			if (DisposeLimits) {
			  Limits.c.Destroy();
			}
            if (Limits != null)
			 Limits.Destroy();
	 } 
     return Result;
  } 

}
  
/**
* Checks an edited prescaler value, Text is the edited value
* \return empty for no error or error text
*/
public String checkDevicePrescalerValue(String Text)
{
  // A prescaler item handles the check itself; "Auto select" is always accepted.
  if (FPrescalerValue != null)
    return FPrescalerValue.checkPrescalerValue(Text);
  else
    if (Text.equalsIgnoreCase("Auto select"))
	  return "";
	else
	{
	  String Result = "";
      long BestDiff = 0;
      long ClosestPresc=0;
      int Pocet = 0;  //number of Limit records
      TPLimit Limits = null;//limits record (may be NIL)
      TPLimit ALimits = null;
      boolean DisposeLimits = false;  //if temporary record was used
      // Defaulting to -1 makes text that is not a number fail the same check as a negative value.
      long PrscIntValue = SysUtilsReplacement.strToInt64Def(Text,-1);

      if (PrscIntValue < 0)
        return "Invalid prescaler value - it is not a valid integer number";
      else {
        SYSTEM_PLONGINT pocetRef = new SYSTEM_PLONGINT(Pocet);
        SYSTEM_PPOINTER limitsRef = new SYSTEM_PPOINTER(Limits);
        DisposeLimits = getDevicePrescalerLimits(limitsRef, pocetRef);
        Limits = (TPLimit)limitsRef.getValUnchecked();
        Pocet = pocetRef.val;
        try {
          // A hidden prescaler accepts any non-negative integer and returns an empty result.
          boolean isHidden = isDevicePrescalerHidden_GetLimits(Pocet, Limits);
          if (!isHidden) { 
            if (Pocet == 0) {
              Result = "Supported prescaler values are not specified in CPUDB";
              return Result;
            }
            BestDiff = Integer.MAX_VALUE;
            ClosestPresc = -1; 
          //not hidden, at least single value, so try to find it or closest value
            ALimits = Limits;
            // A value inside any range returns an empty result at once. Otherwise the nearest
            // bound is kept; with ranges 1..8 and 16..64, a value of 10 suggests 8.
            while (Pocet > 0) { //find position for prescaler
              if (PrscIntValue > ALimits.getCurTill()) {
                if (PrscIntValue - ALimits.getCurTill() < BestDiff) {
                  BestDiff = PrscIntValue - ALimits.getCurTill();
                  ClosestPresc = ALimits.getCurTill();
                }
              } else if (PrscIntValue < ALimits.getCurFrom()) {
                if (ALimits.getCurFrom() - PrscIntValue < BestDiff) { 
                  BestDiff = ALimits.getCurFrom() - PrscIntValue;
                  ClosestPresc = ALimits.getCurFrom();
                }
              } else
                return Result;
              ALimits.incCurPos();
              Pocet -= 1;
            }
            Result = "Error in prescaler value, out of bounds.";
            // ClosestPresc stays -1 when no bound came closer than BestDiff, and then no
            // suggestion is added.
            if (ClosestPresc > 0) {
              Result += " Closest value is " + String.valueOf(ClosestPresc) + ".";
            }
		  }
          return Result;
		} catch (Exception e) {//when an exception will happen, handle it and return the error
              PEDebug.printStackTraceForDebug(e);
              Result = "Error in prescaler value, incorrect integer value";
              return Result;
        } finally { 
          // The finally block also runs after the early returns above, so the limits are released
          // on every path.
          if (DisposeLimits) { //deallocate temporary values, no matter what happens
            Limits.c.Destroy();
          }
          if (Limits != null)
		   Limits.Destroy();

        }
      } 
	}
}

private boolean isDevicePrescalerHidden_GetLimits(int Pocet, TPLimit Limits)
{
 boolean Result = false;
 // Hidden only when edited in the timing editor, not an external clock, and either there are no
 // ranges or one range ending at 1.
 if (FEditPrescalerInTimingEditor)
   if (getTimingType() != Types.TTimingType.tmgTMRCNTR_EXT_CLK) //external clock prescaler is never hidden
     if ((Pocet == 0) || ((Pocet == 1) && (Limits != null) && (Limits.getCurTill() == 1)))
          Result = true;
     else Result = false;
 return Result;
}
  
/**
* Return is prescaler value hidden
*/ 
public boolean isDevicePrescalerHidden()
{
  boolean Result = false;
  int Pocet = 0;  //number of Limit records
  TPLimit Limits = null;//limits record (may be NIL)
  boolean DisposeLimits = false;  //if temporary record was used
  if (FPrescalerValue != null)
    Result = FPrescalerValue.isDevicePrescalerHidden();
  else
  {
     SYSTEM_PLONGINT pocetRef = new SYSTEM_PLONGINT(Pocet);
     SYSTEM_PPOINTER limitsRef = new SYSTEM_PPOINTER(Limits);
     DisposeLimits = getDevicePrescalerLimits(limitsRef, pocetRef);
     Limits = (TPLimit)limitsRef.getValUnchecked();
     Pocet = pocetRef.val;
	 Result =  isDevicePrescalerHidden_GetLimits(Pocet, Limits);
     if (DisposeLimits) //deallocate temporary values
     {
       Limits.c.Destroy();
     }
	 if (Limits != null)
	  Limits.Destroy();
  }
  return Result;
}  
}
