/*
 * Computes the set of timing values a peripheral can reach and keeps it up to date when related
 * inspector items change. getTimingVariantsTmg runs each CPU timing attempt over every speed mode.
 * For each one it picks a 32-byte device access mask from the timing type, gets the variants from
 * the CPU, sorts them, applies the overclock step if set, joins them into VrntsArr and clips them
 * to the maximum total. It then intersects the speed modes using the per-speed clock values.
 * FTimingDef, indexed by speed-mode ordinal, is shared state: getCurrentReqLimitations and
 * getDevicePrescReqValue fill it before the CPU is queried. itemChanged re-checks timing when the
 * item, its prescaler, its periphery or a speed item changes, keeping the bean's
 * InsideBeanTmgCheck flag set while it does.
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
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

import java.util.EnumSet;

import mhc.runtime.pas.SYSTEM;

public class TTmngItem extends TStrgPrev
{
  /**
   * Per-speed-mode definitions indexed by ordinal; MinCount, MaxCount and Prescaler are written
   * here before each CPU query, and another item may read Total[1] and Ctr[1] through FMain.
   */
  public TTimingDefinitions FTimingDef[];
  /**
   * When true, the sorted variants of each attempt pass through getTimingVariants_getOverclocked
   * before they are joined.
   */
  public boolean FOverclocked;
  /**
   * May be null; when it reports an internal prescaler, its foreign clock is refreshed before each
   * speed mode is evaluated.
   */
  public TPrscItem FPrescalerValue;
  /**
   * Its text names the resource asked of the CPU; getTimingVariantsTmg returns null when this is
   * null.
   */
  public TPrphItem FPeriphery;
  /**
   * When set, free of error and in status tsGET, this item's variants come from FMain's
   * Total[1]/Ctr[1] ratio through getTargetTimingVariants instead of get_TimingVariants.
   */
  public TTmngItem FMain;
  /**
   * A change to this item or to FSameVals makes itemChanged run the timing re-check.
   */
  public TBoolGrupItem FOnlyHighSpeedBoolItem;
  public TBoolItem FSameVals;


  /**
   * Returns the intersection of the per-speed variants, or null when there is no target CPU, no
   * periphery, the resource neither exists nor is shareable, or the type is tmgTMRCNTR_EXT_CLK;
   * VrntsArr and VrntsErrors are indexed by speed-mode ordinal.
   */
  public TPBoundariesArray getTimingVariantsTmg(TTotalTiming TotalTiming, TPBoundariesArray[] VrntsArr, StringBuffer[] VrntsErrors)
  {
    TPBoundariesArray Result = null;
    byte[] Access = new byte[32];
    int BoundI = 0;
    int DestBoundI = 0;
    int Ind = 0;
    int Cnt = 0;
    double Max_Total = 0.0D;
    int DivisorValue = 0;
    TCompnt Bean = null;
    boolean SpeedEn = false;
    boolean SetTmg = false;
    // The arrays sized 3 hold one entry per speed-mode ordinal from speedHIGH to speedSLOW and are
    // filled by getReqPrescAndMax.
    long[] ReqPresc = new long[3];
    long[] IntPresc = new long[3];
    long[] IntCompare = new long[3];
    double[] MaxTotal = new double[3];
    TPBoundariesArray CurArr = null;
    double[] Clk = new double[3];
    double MainPresc = 0.0D;
    int TmgPokusNo = 0;
    boolean ZeroIncluded = false;
    TCpu MainCpu = null;
    Result = null;
    // Cleared first because each attempt's result is joined onto the existing entry, so stale
    // arrays from the caller would leak in.
    for(PEtypes.TSpeedModeEx ForSpeed : EnumSet.range(PEtypes.TSpeedModeEx.speedHIGH, PEtypes.TSpeedModeEx.speedSLOW))
    {
      VrntsArr[ForSpeed.ordinal()] = null;
    }
    MainCpu = CpuComponents.getTgtCpuFromItem(this);
    if (MainCpu != null)
    {
      if (FPeriphery != null)
      {
        if (MainCpu.existRes(FPeriphery.getText()) || MainCpu.isShareable(FPeriphery.getText()))
        {
          if (getTmngType() != Cmpnts.TTimingType.tmgTMRCNTR_EXT_CLK)
          {
            Bean = Beans.getBeanFromItem(this);
            getReqPrescAndMax(TotalTiming, ReqPresc, IntPresc, IntCompare, MaxTotal);
            SetTmg = false;
            TmgPokusNo = 0;
            // Each attempt's variants are joined into the same VrntsArr entries, so the result is
            // the union over all attempts the CPU accepts.
            while (MainCpu.startTimingAttempt(TmgPokusNo))
            {
              for(PEtypes.TSpeedModeEx Speed : EnumSet.range(PEtypes.TSpeedModeEx.speedHIGH, PEtypes.TSpeedModeEx.speedSLOW))
              {
                // Without a bean, or with the bean disabled, the speed mode counts as disabled and
                // its entry is set to null.
                SpeedEn = (Bean != null ? Bean.getCompEnabled() : false);
                if (SpeedEn)
                  SpeedEn = (Bean != null ? Bean.isSpeedEnabled(Speed) : false);
                // When only high speed is supported, every other speed mode gets a null entry.
                if (Speed == PEtypes.TSpeedModeEx.speedHIGH || !isOnlyHighSpeedModeSupported())
                {
                  if (FPrescalerValue != null)
                  {
                    if (FPrescalerValue.isInternalPrescaler())
                    {
                      FPrescalerValue.refreshForeignClock();
                    }
                  }
                  Max_Total = MaxTotal[Speed.ordinal()];
                  MainCpu.setSpeedMode(Speed);
                  DivisorValue = getTimeDivisor();
                  // Stored for every allowed speed mode, enabled or not, because vrntsIntersection
                  // needs all clock values.
                  Clk[Speed.ordinal()] = (double)(MainCpu.prescToTicks() * DivisorValue);
                  if (SpeedEn)
                  {
                    // setDecodedTiming runs only once, on the first enabled speed mode of the
                    // first attempt that has one.
                    if (!SetTmg)
                    {
                      setDecodedTiming();
                      SetTmg = true;
                    }
                    // Baud types use the serial mask; the other types pick the mask by timing type
                    // and, failing that, by TimingInfo.
                    if (TotalTiming.TimingType != Cmpnts.TTimingType.tmgBAUD && TotalTiming.TimingType != Cmpnts.TTimingType.tmgBAUD_LIST)
                    {
                      if (TotalTiming.TimingType == Cmpnts.TTimingType.tmgTMRCNTR_INP_CLK || TotalTiming.TimingType == Cmpnts.TTimingType.tmgTMRCNTR_INP_CLK_LIST || TotalTiming.TimingType == Cmpnts.TTimingType.tmgTMRCNTR_EXT_CLK)
                      {
                        System.arraycopy(Devices.CPU_DEVICES_TimerCounter, 0, Access, 0, 32);
                      }
                      else
                      {
                        if (TotalTiming.TimingType == Cmpnts.TTimingType.tmgCAPTURE)
                        {
                          System.arraycopy(Devices.CPU_DEVICES_TimerCapture, 0, Access, 0, 32);
                        }
                        else
                          if ((TotalTiming.TimingType.isGeqThan(Cmpnts.tmgCOMPARE_FRST) && TotalTiming.TimingType.isLeqThan(Cmpnts.tmgCOMPARE_LAST)))
                          {
                            System.arraycopy(Devices.CPU_DEVICES_TimerCompare, 0, Access, 0, 32);
                          }
                          else
                            if (TotalTiming.TimingType == Cmpnts.TTimingType.tmgUNIVERSAL || TotalTiming.TimingType == Cmpnts.TTimingType.tmgUNIVERSAL_incl0 || TotalTiming.TimingType == Cmpnts.TTimingType.tmgUNIVERSAL_LIST || TotalTiming.TimingType == Cmpnts.TTimingType.tmgUNIVERSAL_LIST_incl0)
                            {
                              // The universal types use an all-zero mask.
                              System.arraycopy(new byte[32], 0, Access, 0, 32);
                            }
                            else
                            {
                              switch(TotalTiming.TimingInfo)
                              {
                                case tmgiAD:
                                {
                                  System.arraycopy(Devices.CPU_DEVICES_ADconverterPrescaler, 0, Access, 0, 32);
                                  break;
                                }
                                case tmgiPERIOD:
                                {
                                  // If the periphery access set passes TestBit for bit 13, the
                                  // compare mask is used; otherwise the PWM mask is used.
                                  if (SYSTEM.TestBit(FPeriphery.getPrphAccess(), 13, 256))
                                  {
                                    System.arraycopy(Devices.CPU_DEVICES_TimerCompare, 0, Access, 0, 32);
                                  }
                                  else
                                  {
                                    System.arraycopy(Devices.CPU_DEVICES_PWM, 0, Access, 0, 32);
                                  }
                                  break;
                                }
                                case tmgiPERIOD_plus_PHASE:
                                {
                                  System.arraycopy(Devices.CPU_DEVICES_TimerCompare, 0, Access, 0, 32);
                                  break;
                                }
                                default:
                                {
                                  // The mask is the periphery access intersected with the
                                  // compare/free-timer set; if that is empty, only a shareable
                                  // resource falls back to the free-timer mask, and anything else
                                  // throws.
                                  System.arraycopy((byte[]) SYSTEM.MulSet(FPeriphery.getPrphAccess(), Devices.CPU_DEVICES_TimerCompare_TimerFree, 32), 0, Access, 0, 32);
                                  if (SYSTEM.MemCmp(Access, new byte[32], 32) == 0)
                                  {
                                    if (MainCpu.isShareable(FPeriphery.getText()))
                                    {
                                      System.arraycopy(Devices.CPU_DEVICES_TimerFree, 0, Access, 0, 32);
                                    }
                                    else
                                    {
                                      throw ExceptionDelphi.Create("Error in peripheral type");
                                    }
                                  }
                                  break;
                                }
                              }
                            }
                      }
                    }
                    else
                    {
                      System.arraycopy(Devices.CPU_DEVICES_Serial, 0, Access, 0, 32);
                    }
                    getCurrentReqLimitations(FTimingDef[Speed.ordinal()]);
                    // For the period types a positive TotalTiming.MinCounterTicks can only raise
                    // MinCount: with MinCount 2 and MinCounterTicks 5, it becomes 5.
                    if (getTmngType() == Cmpnts.TTimingType.tmgPERIOD || getTmngType() == Cmpnts.TTimingType.tmgPERIOD_LIST || getTmngType() == Cmpnts.TTimingType.tmgPERIOD_LIST_incl0 || getTmngType() == Cmpnts.TTimingType.tmgCOMPACT_PERIOD)
                    {
                      if (TotalTiming.MinCounterTicks > 0 && TotalTiming.MinCounterTicks > FTimingDef[Speed.ordinal()].MinCount)
                      {
                        FTimingDef[Speed.ordinal()].MinCount = TotalTiming.MinCounterTicks;
                      }
                    }
                    FTimingDef[Speed.ordinal()].Prescaler = getDevicePrescReqValue(TotalTiming, Speed);
                    if (FMain != null && !FMain.get_Error() && FMain.FTmngStts == Tmg_Items.TTmngStts.tsGET)
                    {
                      // The assert fails when the main item is a timer-counter type whose Ctr[1]
                      // is not exactly 1.
                      if (((FMain.getTmngType() == Cmpnts.TTimingType.tmgTMRCNTR_EXT_CLK || FMain.getTmngType() == Cmpnts.TTimingType.tmgTMRCNTR_INP_CLK) || FMain.getTmngType() == Cmpnts.TTimingType.tmgTMRCNTR_INP_CLK_LIST) && FMain.FTimingDef[Speed.ordinal()].Ctr[1] != 1.0D)
                      {
                        DelphiSystem.Assert(false, "WrongTMG");
                      }
                      // A Ctr[1] near zero gives MainPresc 0 instead of a division blow-up;
                      // otherwise, for example, Total[1]=0.001 and Ctr[1]=10 give MainPresc
                      // 0.0001.
                      if (FMain.FTimingDef[Speed.ordinal()].Ctr[1] < 1e-12D)
                      {
                        MainPresc = 0.0D;
                      }
                      else
                      {
                        MainPresc = FMain.FTimingDef[Speed.ordinal()].Total[1] / FMain.FTimingDef[Speed.ordinal()].Ctr[1];
                      }
                      CurArr = MainCpu.getTargetTimingVariants(FPeriphery.getText(), Access, MainPresc, FTimingDef[Speed.ordinal()].MinCount, FTimingDef[Speed.ordinal()].MaxCount);
                    }
                    else
                    {
                      // ReqPresc is truncated to int here, and any error text for this speed goes
                      // to that speed's VrntsErrors buffer.
                      CurArr = MainCpu.get_TimingVariants(this, FPeriphery.getText(), FTimingDef[Speed.ordinal()].MinCount, FTimingDef[Speed.ordinal()].MaxCount, Access, (int)ReqPresc[Speed.ordinal()], VrntsErrors[Speed.ordinal()]);
                    }
                    // Sorting happens before the overclock step and the join, which work on the
                    // sorted array.
                    ModelBnd.sortBoundariesArray(CurArr);
                    if (FOverclocked)
                    {
                      CurArr = getTimingVariants_getOverclocked(CurArr);
                    }
                    VrntsArr[Speed.ordinal()] = ModelBnd.joinBoundariesArray(VrntsArr[Speed.ordinal()], CurArr);
                    // From here CurArr is the joined array, so the clipping below applies to
                    // everything gathered over the attempts so far.
                    CurArr = VrntsArr[Speed.ordinal()];
                    if (Max_Total > 0.0D && CurArr != null)
                    {
                      // Drop or clip the boundaries that go beyond Max_Total, compacting the array in place
                      Ind = CurArr.NumOfValues;
                      Cnt = 0;
                      ZeroIncluded = false;
                      // Values starts at index 1; DestBoundI never passes BoundI, so copying in
                      // place overwrites only entries already read, while Ind counts down the
                      // original NumOfValues.
                      DestBoundI = 1;
                      for (BoundI = DestBoundI; Ind > 0; BoundI ++,Ind --)
                      {
                        if (CurArr.Values.a[BoundI].Till > Max_Total)
                        {
                          if (Max_Total >= CurArr.Values.a[BoundI].From)
                          {
                            // A boundary that crosses Max_Total is dropped only when it starts at
                            // zero (or below), a zero-start boundary was already kept, and its
                            // first step already reaches Max_Total.
                            if (CurArr.Values.a[BoundI].From + CurArr.Values.a[BoundI].Step < Max_Total || CurArr.Values.a[BoundI].From > 0.0D || CurArr.Values.a[BoundI].From == 0.0D && !ZeroIncluded)
                            {
                              if (CurArr.Values.a[BoundI].From == 0.0D)
                              {
                                ZeroIncluded = true;
                              }
                              CurArr.Values.a[DestBoundI]._copy(CurArr.Values.a[BoundI]);
                              // Till is clipped to the largest From plus a whole number of Steps
                              // that does not exceed Max_Total: From 0, Step 3 and Max_Total 10
                              // give Trunc(3.33)=3, so Till is 9.
                              CurArr.Values.a[DestBoundI].Till = SYSTEM.Trunc((Max_Total - CurArr.Values.a[BoundI].From) / CurArr.Values.a[BoundI].Step) * CurArr.Values.a[BoundI].Step + CurArr.Values.a[BoundI].From;
                              DestBoundI ++;
                              Cnt ++;
                            }
                          }
                        }
                        else
                        {
                          if (CurArr.Values.a[BoundI].From == 0.0D)
                          {
                            ZeroIncluded = true;
                          }
                          CurArr.Values.a[DestBoundI]._copy(CurArr.Values.a[BoundI]);
                          DestBoundI ++;
                          Cnt ++;
                        }
                      }
                      // NumOfValues shrinks to the kept count, and entries after it are left as
                      // they were.
                      CurArr.NumOfValues = Cnt;
                    }
                  }
                  else
                  {
                    VrntsArr[Speed.ordinal()] = null;
                  }
                }
                else
                {
                  VrntsArr[Speed.ordinal()] = null;
                }
              }
              TmgPokusNo ++;
            }
            // Attempt -1 ends the attempts, and the speed mode is set back to high after the
            // per-speed changes.
            MainCpu.startTimingAttempt(-1);
            MainCpu.setSpeedMode(PEtypes.TSpeedModeEx.speedHIGH);
            // Clk supplies the per-speed clock factors that the intersection uses to compare the
            // speed modes.
            Result = Timing.vrntsIntersection(VrntsArr, Clk);
          }
        }
      }
    }
    return Result;
  }

  /**
   * Does nothing beyond the base handling while the PE status CDE is set; otherwise a periphery
   * change first clears the CPU's shared prescaler requirement and any AD timing for this item.
   */
  @Override
  public void itemChanged(TInspItem Item)
  {
    boolean WasInsideTimingCheck = false;
    boolean TmgEnbl = false;
    TCompnt Bean = null;
    TCpu Cpu = null;
    super.itemChanged(Item);
    if (!getPE_Sts().CDE)
    {
      if (Item != null && Item == FPeriphery)
      {
        Cpu = CpuComponents.getTgtCpuFromItem(this);
        if (Cpu != null)
        {
          Cpu.setSharedPrescBeanRequirement("*", "", this, Cpu.FPE_Sts_PrjNode.SpeedMode);
          if (getTimingInfo() == Cmpnts.TTimingInfo.tmgiAD)
          {
            Cpu.removeTimingAD("*", this, false);
          }
        }
      }
      // An erroring item whose extra text says the peripheral is not set properly re-checks on any
      // non-null item change, so fixing another item can clear that error.
      if (Item == this || Item == null || Item == FPrescalerValue || Item == FPeriphery || Item == FSameVals || Item instanceof TSpeedItem || Item == FOnlyHighSpeedBoolItem || Item != null && get_Error() && FExtraText.indexOf("Peripheral is not set properly") >= 0)
      {
        Bean = Beans.getBeanFromItem(this);
        // The previous flag is saved and restored in finally, so the nested checks see true and an
        // outer check gets its state back, even on an exception.
        WasInsideTimingCheck = Bean.FPE_Sts_PrjNode.InsideBeanTmgCheck;
        try
        {
          Bean.FPE_Sts_PrjNode.InsideBeanTmgCheck = true;
          TmgEnbl = true;
          // A disabled item only has its timing disabled and does not set the check-timing flag.
          if (!isEnabled())
          {
            disableTiming(true);
            TmgEnbl = false;
          }
          else
          {
            // The foreign clock is recomputed only for a null item or a prescaler or periphery
            // change, and a periphery change re-checks the prescaler first.
            if (Item == null || Item != null && (Item == FPrescalerValue || Item == FPeriphery))
            {
              if (Item == FPeriphery)
              {
                if (FPrescalerValue != null)
                {
                  FPrescalerValue.checkIt();
                }
              }
              setForeignClock();
            }
            checkIt_Ex();
          }
        }
        finally
        {
          Bean.FPE_Sts_PrjNode.InsideBeanTmgCheck = WasInsideTimingCheck;
          // This runs in finally, so the check-timing flag is also set when checkIt_Ex throws on
          // an enabled item.
          if (TmgEnbl)
          {
            Bean.setCheckTimingFlag(true);
          }
        }
      }
    }
  }

  // The peripheral counts as allocated if its own state, its father or its counter says so
  public boolean check_isPrphAllocated()
  {
    // Tests the lowest bit of FPrphState; the counter is consulted only when FPeriphery is a
    // TCfpiItem with a non-null counter, and FPeriphery itself must not be null.
    return ( FPeriphery.FPrphState & 1 ) != 0 || ( FPeriphery.FFather != null && FPeriphery.FFather.getAllocate() ) || ( FPeriphery instanceof TCfpiItem && ((TCfpiItem)FPeriphery).getCounter() != null && ((TCfpiItem)FPeriphery).getCounter().getAllocate() );
  }

}
