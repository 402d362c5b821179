package com.lorridor.core.inspector.items;

import com.lorridor.core.PEinterface.items.IPEInspectorTimingItem;
import com.lorridor.core.components.Beans;
import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpu.DevsProc;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.cpumodel.TAnyDevice;
import com.lorridor.core.cpumodel.TTimingDefinitions;
import com.lorridor.core.cpumodel.TTotalTiming;
import com.lorridor.core.cpumodel.Timing;
import com.lorridor.core.defs.Types;
import com.lorridor.core.inspector.TStrgPrev;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.runtime.system.DelphiSystem;
import java.util.Set;

import mhc.runtime.pas.SYSTEM;

/**
 * An inspector timing item. Per speed mode data is held in arrays indexed by the TSpeedMode
 * ordinal. FMain is the item whose timing compare types derive from.
 */
public class TTmngItem extends TStrgPrev implements IPEInspectorTimingItem
{

  protected Tmg_Items.TTmngStts FTmngStts = Tmg_Items.TTmngStts.tsDSBLD;
  protected StringBuffer FTmngError;
  protected StringBuffer FTmngWarn;
  protected TTotalTiming FTotalTmg;
  protected TTimingDefinitions[] FTimingDef;
  protected double[] FTotalPrsValue;
  protected double[] FCommonPrsValue;
  public TPrphItem FPeriphery;
  protected TPrscItem FPrescalerValue;
  private TBoolItem sameValuesInAllModesItem;
  protected TTmngItem FMain;
  private static int[] $SWITCH_TABLE$com$lorridor$core$cpumodel$Timing$TUnitType;

  /**
   * Checks the timing setting in the current speed mode and records errors and warnings.
   * Returns true if the timing could be set.
   */
  public boolean checkTiming(boolean errorInSpeedMode)
  {
    boolean Result = false;
    TTmngItem ControlledItm;
    double TimeVal = 0.0, TmpVal = 0.0;
    int Ind = 0;
    /* Index in list */
    TPE_Sts PE_Sts;
    TCpu MainCpu;
    /* Main CPU of Project */
    TTimingDefinitions tmgDefInSpdMode;
    double ReqItem = 0.0;
    /* value requested by user */
    StringBuffer ErrEx = new StringBuffer();
    StringBuffer PrphNam = new StringBuffer();
    /* assigned peripheral to shared prescaler */
    boolean SetTmngErrorAndExit = false;
    boolean ShrdPrphPrscNeeded = false;
    TCompnt Bean;
    /* bean from item tree */
    Types.TSpeedMode Speed, WasSpeedMode;
    /* save speed mode */
    if (isAssignedControlledProperty())
    {
      ControlledItm = getControlledProperty();
      if (ControlledItm != null)
      {
        Result = ControlledItm.checkTiming(errorInSpeedMode);
        // tsERR is an error in the item itself, so no timing error text is kept. tsTMG_ERR copies
        // the controlled item's timing error text.
        if (ControlledItm.FTmngStts == Tmg_Items.TTmngStts.tsERR)
        {
          setError(ControlledItm.getExtraText());
          FTmngStts = Tmg_Items.TTmngStts.tsERR;
          FTmngError.setLength(0);
        }
        else if (ControlledItm.FTmngStts == Tmg_Items.TTmngStts.tsTMG_ERR)
        {
          setError(ControlledItm.getExtraText());
          FTmngStts = Tmg_Items.TTmngStts.tsTMG_ERR;
          FTmngError.setLength(0);
          FTmngError.append(ControlledItm.FTmngError);
        }
        else
        {
          FTmngError.setLength(0);
          // With no timing error, the item's own errors are checked again.
          if (containsAnyError(true))
          {
            checkIt_Ex();
          }
        }
        return Result;
      }
      else
        return false;
    }

    PE_Sts = FList.PE_Sts;
    MainCpu = PE_Sts.TgtCpu;
    Bean = Beans.getBeanFromItem(this);
    assert MainCpu != null;

    /* Check, what should be done */
    if (FTmngStts != Tmg_Items.TTmngStts.tsSET)
    {
      if (get_Error())
      {
        return Result;
      }/* if */
      // A Kind of 2048 returns early only when there is no bean or the bean has the current speed
      // mode disabled.
      if (FTimingDef[Hw_Items.getCurSpeedMode(this).ordinal()].Kind == 1)
      {
        return true;
      }/* if */
      if (FTimingDef[Hw_Items.getCurSpeedMode(this).ordinal()].Kind == 2048)
      {
        if ((Bean == null) || (!Bean.isSpeedEnabled(Hw_Items.getCurSpeedMode(this))))
        {
          return true;
        }/* if */
      }/* if */
      if (FTmngStts == Tmg_Items.TTmngStts.tsGET)
      {
        return true;
      }/* if */
      check();
      // check() must leave the item in tsCHCK for the timing to be computed.
      if (FTmngStts != Tmg_Items.TTmngStts.tsCHCK)
      {
        return Result;
      }/* if */
    }/* if */
    /* Check timing - time has been adjusted by user */
    DelphiSystem.Assert(MainCpu != null, "TTmngItem.checkTiming: (MainCpu <> nil)");
    DelphiSystem.Assert(FPeriphery != null, "TTmngItem.checkTiming: (FPrph <> nil)");
    tmgDefInSpdMode = FTimingDef[PE_Sts.SpeedMode.ordinal()]; /* Definition of timing settings in current speed mode */
    if (errorInSpeedMode)
    {
      // Zeroing the prescalers for this mode means items deriving from this one read zero instead
      // of stale values.
      FTotalPrsValue[PE_Sts.SpeedMode.ordinal()] = 0;
      FCommonPrsValue[PE_Sts.SpeedMode.ordinal()] = 0;
      if (!get_Error())
      {
        setError("Timing setting failed because of CPU clock");
      }
      SetTmngErrorAndExit = true;
    }/* if */
    if (!SetTmngErrorAndExit)
    {
      if (getTimingType() == Types.TTimingType.tmgTMRCNTR_EXT_CLK)
      /* External clock timing type */
      {
        if (FMain != null)
        {
          setError("Assigned main timing, not supported for external clock");
        }
        else
        {
          Result = true;
        }/* if */
        // External clock values are set even when a main timing makes this an error, e.g.
        // Prescaler 4 and Items 10 give totals of 40, common 10 and a counter of 1.
        FTotalPrsValue[PE_Sts.SpeedMode.ordinal()] = tmgDefInSpdMode.Prescaler * tmgDefInSpdMode.Items[1];
        tmgDefInSpdMode.Presc[1] = tmgDefInSpdMode.Prescaler;
        FCommonPrsValue[PE_Sts.SpeedMode.ordinal()] = tmgDefInSpdMode.Items[1];
        tmgDefInSpdMode.Total[1] = tmgDefInSpdMode.Prescaler * tmgDefInSpdMode.Items[1];
        tmgDefInSpdMode.Ctr[1] = 1;
      }/* if */
      else
          if (getTimingType().isTimerCompareTimingType())
      {
        if (FMain == null)
        {
          setError("Unassigned main timing");
          SetTmngErrorAndExit = true;
        }
        if (!SetTmngErrorAndExit)
        {
          // A main timing still in tsSET is computed first. It must end in tsGET for this item to
          // derive from it.
          if (FMain.FTmngStts == Tmg_Items.TTmngStts.tsSET)
          {
            FMain.checkTiming(false);
          }/* if */
          if (FMain.FTmngStts != Tmg_Items.TTmngStts.tsGET)
          {
            if (FMain.isAutomaticValue())
            {
              setError("Auto select settings failed because there are no other proper requirements for timing configuration");
            }
            else
            {
              setError("Error in main timing: " + FMain.getItemName());
            }/* if */
            SetTmngErrorAndExit = true;
          }/* if */
        }/* if */
        if (!SetTmngErrorAndExit)
        {
          // When the main item has no total prescaler, it is rebuilt as common prescaler times
          // first prescaler.
          if (FMain.FTotalPrsValue[PE_Sts.SpeedMode.ordinal()] == 0)
          {
            FTotalPrsValue[PE_Sts.SpeedMode.ordinal()] = FMain.FCommonPrsValue[PE_Sts.SpeedMode.ordinal()] * FMain.FTimingDef[PE_Sts.SpeedMode.ordinal()].Presc[1];
          }
          else
          {
            FTotalPrsValue[PE_Sts.SpeedMode.ordinal()] = FMain. FTotalPrsValue[PE_Sts.SpeedMode.ordinal()];
          }/* else */
          FCommonPrsValue[PE_Sts.SpeedMode.ordinal()] = FMain. FCommonPrsValue[PE_Sts.SpeedMode.ordinal()];
          // Bean is used without a null check here, so a bean must exist for compare timings.
          if (Bean.getSpeedModeEnabled(PE_Sts.SpeedMode, false))
          /* mode is enabled */
          {
            if (isAutomaticValue())
            {
              // An automatic value computes only the first item.
              tmgDefInSpdMode.NumItems = 1;
            }/* if */

            Set<TAnyDevice.TCPUDevices> prphAccess = getPeriphery().getPrphAccess();

            // Items are indexed from 1, and the loop runs down to 1.
            for (Ind = tmgDefInSpdMode.NumItems; Ind >= 1; Ind--)
            {
              /* Calculate period from internal counter value */
              tmgDefInSpdMode.Presc[Ind] = FMain.FTimingDef[PE_Sts.SpeedMode.ordinal()].Presc[Ind];
              double overrunCtr;
              short width;
              // A free-running timer that is not also a PWM plus compare pair always counts over
              // its full range, so the requested value is ignored. Every other periphery gets -1,
              // meaning no forced counter value.
              if ((prphAccess.contains(TAnyDevice.TCPUDevices.d_TimerFree)) &&
                    (!((prphAccess.contains(TAnyDevice.TCPUDevices.d_PWM)) &&
                    (prphAccess.contains(TAnyDevice.TCPUDevices.d_TimerCompare)))))
              {
                width = DevsProc.timerWidthToVal(prphAccess);
                if (width == 0)
                {
                  overrunCtr = 1;
                }
                else
                {
                  // Using a long shift keeps the counter range exact for wide timers, e.g. a width
                  // of 16 gives 65536. With 1 << width on an int, a width of 32 would wrap to 1.
                  overrunCtr = (1L << width);
                }
              }
              else
              {
                overrunCtr = -1;
              }
              switch ($SWITCH_TABLE$com$lorridor$core$cpumodel$Timing$TUnitType()[FTotalTmg.UnitType.ordinal()])
              {
                case 6:
                  if (overrunCtr < 0)
                  {
                    // Items is taken here as hundredths of the main timing's first total, e.g.
                    // Items 25, main Total 1000, prescaler 10 gives 25 * 1000 / 10 / 100 = 25
                    // counts.
                    tmgDefInSpdMode.Ctr[Ind] = SYSTEM.Round( tmgDefInSpdMode.Items[Ind] *
                            FMain.FTimingDef[PE_Sts.SpeedMode.ordinal()].Total[1] /
                              FTotalPrsValue[PE_Sts.SpeedMode.ordinal()] /
                              100);
                  }
                  else
                  {
                    tmgDefInSpdMode.Ctr[Ind] = overrunCtr;
                  }/* if */
                  // Compare-value types may use a zero counter; all other types need at least one
                  // count.
                  if ((getTimingType() == Types.TTimingType.tmgCMPVAL_incl0) ||
                      (getTimingType() == Types.TTimingType.tmgCMPVAL_full) ||
                      (getTimingType() == Types.TTimingType.tmgCMPVAL_full_COMPACT) ||
                      (getTimingType() == Types.TTimingType.tmgCMPVAL_incl0_COMPACT))
                  {
                    if (tmgDefInSpdMode.Ctr[Ind] < 0)
                    {
                      tmgDefInSpdMode.Ctr[Ind] = 0;
                    }/* if */
                  }
                else
                {
                  if (tmgDefInSpdMode.Ctr[Ind] < 1)
                  {
                    tmgDefInSpdMode.Ctr[Ind] = 1;
                  }/* if */
                }/* else */
                  // Only the full compare types may reach the main counter value itself. The
                  // others stay one below it, e.g. at most 99 when the main counter is 100.
                  if ((getTimingType() == Types.TTimingType.tmgCMPVAL_full) ||
                      (getTimingType() == Types.TTimingType.tmgCMPVAL_full_COMPACT))
                  {
                    if (tmgDefInSpdMode.Ctr[Ind] > FMain.FTimingDef[PE_Sts.SpeedMode.ordinal()].Ctr[1])
                    {
                      tmgDefInSpdMode.Ctr[Ind] = FMain.FTimingDef[PE_Sts.SpeedMode.ordinal()].Ctr[1];
                    }/* if */
                  }
                else
                {
                  if (tmgDefInSpdMode.Ctr[Ind] >= FMain.FTimingDef[PE_Sts.SpeedMode.ordinal()].Ctr[1])
                  {
                    tmgDefInSpdMode.Ctr[Ind] = FMain.FTimingDef[PE_Sts.SpeedMode.ordinal()].Ctr[1] - 1;
                  }/* if */
                }/* else */
                  tmgDefInSpdMode.Total[Ind] = tmgDefInSpdMode.Ctr[Ind] * FTotalPrsValue[PE_Sts.SpeedMode.ordinal()];
                  tmgDefInSpdMode.CompVal[Ind] = SYSTEM.Trunc(tmgDefInSpdMode.Ctr[Ind]);
                  break;
                case 7:
                  if (overrunCtr < 0)
                  {
                    // Here Items is already a counter value. It is clamped to MinCount, and to
                    // MaxCount only when MaxCount is positive and above MinCount, so a MaxCount of
                    // 0 sets no upper limit.
                    tmgDefInSpdMode.Ctr[Ind] = tmgDefInSpdMode.Items[Ind];
                  }
                  else
                  {
                    tmgDefInSpdMode.Ctr[Ind] = overrunCtr;
                  }/* if */
                  if (tmgDefInSpdMode.Ctr[Ind] < tmgDefInSpdMode.MinCount)
                  {
                    tmgDefInSpdMode.Ctr[Ind] = tmgDefInSpdMode.MinCount;
                  }
                else
                 if (tmgDefInSpdMode.MaxCount > tmgDefInSpdMode.MinCount && tmgDefInSpdMode.MaxCount > 0 &&
                           tmgDefInSpdMode.Ctr[Ind] > tmgDefInSpdMode.MaxCount )
                  {
                    tmgDefInSpdMode.Ctr[Ind] = tmgDefInSpdMode.MaxCount;
                  }/* else if */
                  if ((getTimingType() == Types.TTimingType.tmgCMPVAL_incl0) ||
                      (getTimingType() == Types.TTimingType.tmgCMPVAL_full) ||
                      (getTimingType() == Types.TTimingType.tmgCMPVAL_full_COMPACT) ||
                      (getTimingType() == Types.TTimingType.tmgCMPVAL_incl0_COMPACT))
                  {
                    if (tmgDefInSpdMode.Ctr[Ind] < 0)
                    {
                      tmgDefInSpdMode.Ctr[Ind] = 0;
                    }/* if */
                  }
                else
                {
                  if (tmgDefInSpdMode.Ctr[Ind] < 1)
                  {
                    tmgDefInSpdMode.Ctr[Ind] = 1;
                  }/* if */
                }/* else */
                  tmgDefInSpdMode.Total[Ind] = tmgDefInSpdMode.Ctr[Ind] * FTotalPrsValue[PE_Sts.SpeedMode.ordinal()];
                  tmgDefInSpdMode.CompVal[Ind] = SYSTEM.Trunc(tmgDefInSpdMode.Ctr[Ind]);
                  // In this unit type, precision is checked on the counter against Low and High.
                  // The default branch checks the total instead.
                  if ((tmgDefInSpdMode.Ctr[Ind] < tmgDefInSpdMode.Low[Ind]) ||
                      (tmgDefInSpdMode.Ctr[Ind] > tmgDefInSpdMode.High[Ind]))
                  {
                    setError("Error in timing setting" + MainCpu.inCurSpeedModeNameInfo() + ", computed value (" + Timing.getValueWithUnit(tmgDefInSpdMode.CompVal[Ind], FTotalTmg.UnitType, FTotalTmg.UnitStr.toString(), " ", false, false) + ") is out of precision");
                  }/* if */
                  break;
                default:
                  ReqItem = tmgDefInSpdMode.Items[Ind];
                  // When the main timing counts an external or input clock, most types must ask
                  // for at least one main period. The incl0 and compare types keep the requested
                  // value as it is.
                  if ((FMain.getTimingType() == Types.TTimingType.tmgTMRCNTR_EXT_CLK) ||
                      (FMain.getTimingType() == Types.TTimingType.tmgTMRCNTR_INP_CLK) ||
                      (FMain.getTimingType() == Types.TTimingType.tmgTMRCNTR_INP_CLK_LIST))
                  {
                    if ((getTimingType() == Types.TTimingType.tmgPERIOD_INCL0) ||
                        (getTimingType() == Types.TTimingType.tmgPERIOD_LIST_incl0) ||
                        (getTimingType() == Types.TTimingType.tmgCMPVAL_full) ||
                        (getTimingType() == Types.TTimingType.tmgCMPVAL_incl0) ||
                        (getTimingType() == Types.TTimingType.tmgCMPVAL_incl0_COMPACT) ||
                        (getTimingType() == Types.TTimingType.tmgCMPVAL_full_COMPACT) ||
                        (getTimingType() == Types.TTimingType.tmgUNIVERSAL_incl0) ||
                        (getTimingType() == Types.TTimingType.tmgUNIVERSAL_LIST_incl0))
                    {
                    }// else nothing to do
                    else
                    {
                      if (ReqItem < FMain.FTimingDef[PE_Sts.SpeedMode.ordinal()].Total[1])
                      {
                        ReqItem = FMain.FTimingDef[PE_Sts.SpeedMode.ordinal()].Total[1];
                      }/* if */
                    }/* else */
                  }
                   else
                  if ((getTimingType() == Types.TTimingType.tmgCMPVAL_NoHiLIMIT) ||
                      (getTimingType() == Types.TTimingType.tmgCMPVAL_NoHiLIMIT_COMPACT))
                  {
                  }// else nothing to do
                else
                {
                  // Without a main clock input, the request is capped to the main period, except
                  // for the NoHiLIMIT compare types.
                  if (ReqItem > FMain.FTimingDef[PE_Sts.SpeedMode.ordinal()].Total[1])
                  {
                    ReqItem = FMain.FTimingDef[PE_Sts.SpeedMode.ordinal()].Total[1];
                  }/* if */
                }/* else */
                  if (overrunCtr > 0)
                  {
                    tmgDefInSpdMode.Ctr[Ind] = overrunCtr;
                  }
                  else
                    if (FTotalPrsValue[PE_Sts.SpeedMode.ordinal()] < 1E-15)
                  {
                    tmgDefInSpdMode.Ctr[Ind] = 0;
                  }
                else
                {
                  // Counts are the request divided by the total prescaler, rounded, e.g. 1000 / 8
                  // = 125.
                  tmgDefInSpdMode.Ctr[Ind] = SYSTEM.Round(ReqItem / FTotalPrsValue[PE_Sts.SpeedMode.ordinal()]);
                }/* else */
                  if ((getTimingType() == Types.TTimingType.tmgCMPVAL_incl0) ||
                      (getTimingType() == Types.TTimingType.tmgCMPVAL_full) ||
                      (getTimingType() == Types.TTimingType.tmgCMPVAL_full_COMPACT) ||
                      (getTimingType() == Types.TTimingType.tmgCMPVAL_incl0_COMPACT))
                  {
                    if (tmgDefInSpdMode.Ctr[Ind] < 0)
                    {
                      tmgDefInSpdMode.Ctr[Ind] = 0;
                    }/* if */
                  }
                else
                {
                  // For non-compare types a zero request is an error, not a counter clamped to 1.
                  if (ReqItem < 1E-16)
                  {
                    setError("Error in timing setting, impossible to set zero time");
                    SetTmngErrorAndExit = true;
                  }
                else
                  if (tmgDefInSpdMode.Ctr[Ind] < 1)
                  {
                    tmgDefInSpdMode.Ctr[Ind] = 1;
                  }/* else if */
                }/* else */
                  if (!SetTmngErrorAndExit)
                  {// exceed timer count
                    if ((FMain.getTimingType() == Types.TTimingType.tmgTMRCNTR_EXT_CLK) ||
                        (FMain.getTimingType() == Types.TTimingType.tmgTMRCNTR_INP_CLK) ||
                        (FMain.getTimingType() == Types.TTimingType.tmgTMRCNTR_INP_CLK_LIST))
                    {
                      // This clamp reads and writes only the first counter, whatever Ind is.
                      if ((tmgDefInSpdMode.MaxCount > 0) &&
                          (tmgDefInSpdMode.MaxCount > tmgDefInSpdMode.MinCount) && (tmgDefInSpdMode.Ctr[1] > tmgDefInSpdMode.MaxCount))
                      {
                        tmgDefInSpdMode.Ctr[1] = tmgDefInSpdMode.MaxCount;
                      }/* if */
                    }
                    else
                        if ((getTimingType() == Types.TTimingType.tmgCMPVAL_NoHiLIMIT) ||
                            (getTimingType() == Types.TTimingType.tmgCMPVAL_NoHiLIMIT_COMPACT))
                    {
                    }/* if */
                  else
                    if (tmgDefInSpdMode.Ctr[Ind] >= FMain.FTimingDef[PE_Sts.SpeedMode.ordinal()].Ctr[1])
                    {
                      if ((getTimingType() == Types.TTimingType.tmgCMPVAL_full) ||
                          (getTimingType() == Types.TTimingType.tmgCMPVAL_full_COMPACT))
                      {
                        tmgDefInSpdMode.Ctr[Ind] = FMain.FTimingDef[PE_Sts.SpeedMode.ordinal()].Ctr[1];
                      }
                      else
                      {
                        tmgDefInSpdMode.Ctr[Ind] = FMain.FTimingDef[PE_Sts.SpeedMode.ordinal()].Ctr[1] - 1;
                      }/* else */
                    }/* if */
                    tmgDefInSpdMode.Total[Ind] = tmgDefInSpdMode.Ctr[Ind] * FTotalPrsValue[PE_Sts.SpeedMode.ordinal()];
                    tmgDefInSpdMode.CompVal[Ind] = SYSTEM.Trunc(tmgDefInSpdMode.Ctr[Ind]);
                    if (!isAutomaticValue())
                    {
                      if ((tmgDefInSpdMode.Total[Ind] > tmgDefInSpdMode.High[Ind]) ||
                            (tmgDefInSpdMode.Total[Ind] < tmgDefInSpdMode.Low[Ind]))
                      {
                        // The note about the main item is added only when the total is too low and
                        // the request was lowered by the cap to the main period.
                        if ((getTimingType() != Types.TTimingType.tmgCMPVAL_NoHiLIMIT) &&
                            (getTimingType() != Types.TTimingType.tmgCMPVAL_NoHiLIMIT_COMPACT) &&
                            (tmgDefInSpdMode.Total[Ind] < tmgDefInSpdMode.Low[Ind]) &&
                            (ReqItem < tmgDefInSpdMode.Items[Ind]))
                        {
                          ErrEx.setLength(0);
                          ErrEx.append("; Requested value exceeds value from item \"");
                          ErrEx.append(FMain.getItemName());
                          ErrEx.append('"');
                        }
                        else
                        {
                          ErrEx.setLength(0);
                        }/* else */
                        // The total is turned into a time value, so the error message shows it in
                        // the unit the user sees.
                        TimeVal = MainCpu.getTicksInTiming(tmgDefInSpdMode.Total[Ind], Timing.UnitType2TimingSource[FTotalTmg.UnitType.ordinal()]);
                        setError("Error in timing setting" + MainCpu.inCurSpeedModeNameInfo() + ", computed value (" + Timing.getValueWithUnit(TimeVal, FTotalTmg.UnitType, FTotalTmg.UnitStr.toString(), " ", false, false) + ") is out of precision" + ErrEx.toString());
                        SetTmngErrorAndExit = true;
                      }/* if */
                    }
                    else
                    {
                      if (!getPeriphery().getPrphAccess().contains(TAnyDevice.TCPUDevices.d_TimerFree))
                      {
                        setError("\"Auto select\" can be used only for calculation of counter overrun period, timing requirement for selected peripheral is not fully specified: " + getPeriphery().getText());
                      }/* if */
                      // This break leaves only the switch. Automatic values have NumItems forced
                      // to 1, so the loop ends anyway.
                      break; /* only one not null item*/
                    }/* if */
                  }/*if*/
                  break;
              }/* end case */
            }/* for */
          }/* if */
        }/* if */
        if (!SetTmngErrorAndExit)
        {
          Result = true;
        }/* if */
      }
      else
      {
        /* Other timing types */
        Result = MainCpu.getActual_Timing2(this, FPeriphery.getSelPeripheral(), FTotalTmg.RTS, tmgDefInSpdMode);
        if (!Result)
        {
          FTotalPrsValue[PE_Sts.SpeedMode.ordinal()] = 0;
          FCommonPrsValue[PE_Sts.SpeedMode.ordinal()] = 0;
          // In a disabled speed mode a failed timing is not an error. The item becomes tsGET, and
          // only a shared peripheral prescaler is looked up.
          if (!Bean.getSpeedModeEnabled(PE_Sts.SpeedMode, false))
          {
            ShrdPrphPrscNeeded = needShrdPrphPrescaler(PrphNam);
            if (ShrdPrphPrscNeeded)
            {
              DelphiSystem.Assert(PrphNam.length() != 0, "TTmngItem.checkTiming: PrphNam <> ''");
              if (!MainCpu.getActualTiming2(PrphNam.toString(), tmgDefInSpdMode))
              {
                // Prescalers that could not be found are marked -1 for all 19 slots.
                for (Ind = 1; Ind <= 19; Ind++)
                {
                  tmgDefInSpdMode.Presc[Ind] = -1;
                }/* for */
              }/* if */
            }/* if */
            Result = true;
            FTmngStts = Tmg_Items.TTmngStts.tsGET;
          }
          else
          {
            if (!get_Error())
            {
              if (isAutomaticValue())
              {
                setError("Auto select settings failed because there are no other proper requirements for timing configuration");
              }
               else
              {
                setError("Timing setting failed because of another timing settings" + MainCpu.inCurSpeedModeNameInfo());
              }/* else */
            }/* if */
          }/* else */
          // This is also set on the disabled-mode success path, so that the common prescaler code
          // is skipped while Result stays true.
          SetTmngErrorAndExit = true;
        }/* if */
        if (!SetTmngErrorAndExit)
        {
          /* common code */
          if ((FPrescalerValue != null) && (FPrescalerValue.isInternalPrescaler()))
          {
            FPrescalerValue.checkTiming();
          }/* if */
          // A zero first prescaler zeroes both values. It also keeps the division in the common
          // prescaler branch from dividing by zero.
          if (tmgDefInSpdMode.Presc[1] == 0)
          {
            FTotalPrsValue[PE_Sts.SpeedMode.ordinal()] = 0;
            FCommonPrsValue[PE_Sts.SpeedMode.ordinal()] = 0;
          }/* if */
          else
          {
            // List and higher runtime settings have no single total prescaler.
            if (FTotalTmg.RTS.isGeqThan(Types.TRuntimeSetting.rtsLIST))
            {
              FTotalPrsValue[PE_Sts.SpeedMode.ordinal()] = 0;
            }
            else
            {
              if ((getTimingType() == Types.TTimingType.tmgBAUD) ||
                  (getTimingType() == Types.TTimingType.tmgUNIVERSAL) ||
                  (getTimingType() == Types.TTimingType.tmgUNIVERSAL_incl0) ||
                  (getTimingType() == Types.TTimingType.tmgUNIVERSAL_LIST) ||
                  (getTimingType() == Types.TTimingType.tmgUNIVERSAL_LIST_incl0))
              {
                FTotalPrsValue[PE_Sts.SpeedMode.ordinal()] = tmgDefInSpdMode.Total[1];
              }/* if */
              else
              {
                if (tmgDefInSpdMode.Ctr[1] == 0)
                {
                  FTotalPrsValue[PE_Sts.SpeedMode.ordinal()] = 0;
                  if ((getTimingType() == Types.TTimingType.tmgPERIOD_INCL0) ||
                      (getTimingType() == Types.TTimingType.tmgPERIOD_LIST_incl0))
                  /* zero counter is allowed for these types */
                  {
                  }/* if */
                 else
                    Utils_Console.logConsole_Internal("getActualTiming2 -> Ctr=0, unsupported timing type");
                }/* if */
                else
                {
                  // The total prescaler is the total per count, e.g. Total 1000 and Ctr 125 give
                  // 8.
                  FTotalPrsValue[PE_Sts.SpeedMode.ordinal()] = tmgDefInSpdMode.Total[1] / tmgDefInSpdMode.Ctr[1];
                }/* else */
              }/* else */
              if ((tmgDefInSpdMode.OverClock) && (tmgDefInSpdMode.Over[1] > 0))
              {
                // With overclocking it is divided further, e.g. 8 / Over 2 = 4.
                FTotalPrsValue[PE_Sts.SpeedMode.ordinal()] = FTotalPrsValue[PE_Sts.SpeedMode.ordinal()] / tmgDefInSpdMode.Over[1];
              }/* if */
            }/* else */
            if (tmgDefInSpdMode.Ctr[1] == 0)
            {
              FCommonPrsValue[PE_Sts.SpeedMode.ordinal()] = 0;
            }/* if */
            else
            {
              // The common prescaler leaves out the first prescaler too, e.g. 1000 / 4 / 125 = 2.
              FCommonPrsValue[PE_Sts.SpeedMode.ordinal()] = tmgDefInSpdMode.Total[1] / tmgDefInSpdMode.Presc[1] / tmgDefInSpdMode.Ctr[1];
            }/* else */
            if (getTimingInfo() == Cmpnts.TTimingInfo.tmgiAD)
            {
              if ((FPeriphery != null) && (FPeriphery instanceof TPrscPrphItem) && (((TPrscPrphItem)FPeriphery).FPrescalerPeripheryType == Tmg_Items.TPrscPrphType.pptAD) && (get_Error()))
              {
                SetTmngErrorAndExit = true;
              }/* if */
            }/* if */
          }/* else */
          if (!SetTmngErrorAndExit)
          {
            if ((getTimingType() == Types.TTimingType.tmgBAUD) || (getTimingType() == Types.TTimingType.tmgBAUD_LIST))
            {
              for (Ind = tmgDefInSpdMode.NumItems; Ind >= 1; Ind--)
              {
                // Baud rates with a total of at least 0.10 warn when they are more than 1.5% off,
                // e.g. 9600 requested and 9800 set gives about 2.04%. For items after the first,
                // the mode number is Ind - 1.
                if ((tmgDefInSpdMode.Total[Ind] >= 0.10) && (Math.abs(tmgDefInSpdMode.Items[Ind] - tmgDefInSpdMode.Total[Ind]) * 100 / tmgDefInSpdMode.Total[Ind] > 1.50))
                {
                  FTmngWarn.setLength(0);
                  FTmngWarn.append("Selected baudrate precision is above recommended 1.5% precision");
                  FTmngWarn.append(MainCpu.inCurSpeedModeNameInfo());
                  if (Ind > 1)
                  {
                    FTmngWarn.append(" in mode ");
                    FTmngWarn.append(String.valueOf(Ind - 1));
                  }/* if */
                  setWarning(FTmngWarn.toString());
                }/* if */
              }/* for */
            }/* if */
          }/* if */
        }/* if */
      }/* else */
    }/* if */
    if (get_Error())
    {
      SetTmngErrorAndExit = true;
    }/* if */
    if (!SetTmngErrorAndExit)
    {
      // tsGET makes later calls return early until the status is changed again.
      FTmngStts = Tmg_Items.TTmngStts.tsGET;
      if ((PE_Sts.SpeedMode.isLssThan(Types.TSpeedMode.lastIndexed())) && (sameValuesInAllModesItem != null))
      {
        if ((getTimingType() == Types.TTimingType.tmgPERIOD) ||
            (getTimingType() == Types.TTimingType.tmgPERIOD_INCL0) ||
            (getTimingType() == Types.TTimingType.tmgPERIOD_LIST) ||
            (getTimingType() == Types.TTimingType.tmgPERIOD_LIST_incl0) ||
            (getTimingType() == Types.TTimingType.tmgCOMPACT_PERIOD))
        {
          if (sameValuesInAllModesItem.getValue())
          {
            WasSpeedMode = PE_Sts.SpeedMode;
            TimeVal = MainCpu.getInternalClock();
            if (WasSpeedMode.isLssThan(Types.TSpeedMode.lastIndexed()))
            {
              Speed = WasSpeedMode.next();
              do
              {
                Speed = Speed.next();
                if (Bean.isSpeedEnabled(Speed))
                {
                  // The speed mode is CPU-wide state. It is restored on every exit from this
                  // check, including the error break.
                  MainCpu.setSpeedMode(Speed);
                  for (Ind = 1; Ind <= FTimingDef[WasSpeedMode.ordinal()].NumItems; Ind++)
                  {
                    TmpVal = FTimingDef[WasSpeedMode.ordinal()].Total[Ind] / TimeVal;
                    // Values match when the ratio of total to internal clock differs by no more
                    // than one part in 1E09 from the current mode's ratio.
                    if (Math.abs(TmpVal - FTimingDef[Speed.ordinal()].Total[Ind] / MainCpu.getInternalClock()) > Math.abs(TmpVal) / 1E09)
                    {
                      setError("Adjusted values are not exactly the same" + getPE_Sts().Project.getInAllSpeedModesMessageSuffix());
                      MainCpu.setSpeedMode(WasSpeedMode);
                      SetTmngErrorAndExit = true;
                      break;
                    }/* if */
                  }/* for */
                  if (SetTmngErrorAndExit)
                  {
                    break;
                  }/* if */
                }/* if */
              }
              while (!(!(Speed.isGeqThan(Types.TSpeedMode.lastIndexed()))));
            }/* if */
            MainCpu.setSpeedMode(WasSpeedMode);
          }/* if */
        }/* if */
      }/* if */
    }/* if */
    // Any error recorded along the way wins. The status becomes tsTMG_ERR and false is returned
    // even if Result was set.
    if (get_Error())
    {
      FTmngError.setLength(0);
      FTmngError.append(getExtraText());
      FTmngStts = Tmg_Items.TTmngStts.tsTMG_ERR;
      Result = false;
    }
     else
    {
      FTmngError.setLength(0);
    }/* else */

    return Result;
  }
}
