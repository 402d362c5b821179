package com.lorridor.core.inspector.items;

import com.lorridor.core.PEinterface.items.IPEInspectorTimingItem;
import com.lorridor.core.componentautotest.AutoTestTimingItemData;
import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.cpumodel.TBoundaries;
import com.lorridor.core.cpumodel.TPBoundariesArray;
import com.lorridor.core.cpumodel.TTotalTiming;
import com.lorridor.core.defs.Types;
import com.lorridor.core.inspector.TStrgPrev;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PLONGINT;

public class TTmngItem extends TStrgPrev implements IPEInspectorTimingItem {
  protected TTotalTiming FTotalTmg;
  private AutoTestTimingItemData autoTestTimingData;

  private void setTestValues_genTestValues_Limits(TTmng_SetTestValues_Info Info) {
    int SkipVrnts = 0, BoundValues = 0, Ind = Info.AVrnts.NumOfValues;
    int BoundInd;
    SYSTEM_PLONGINT ref0_SkipVrnts = new SYSTEM_PLONGINT(SkipVrnts);
    SYSTEM_PLONGINT ref1_BoundValues = new SYSTEM_PLONGINT(BoundValues);
    setTestValues_computeNumValues(Info, autoTestTimingData.maxValues, 1, Ind, ref0_SkipVrnts, ref1_BoundValues);
    SkipVrnts = ref0_SkipVrnts.val;
    BoundValues = ref1_BoundValues.val;
    BoundInd = 1;
    while (Ind > 0) {
      setTestValues_addTimingLimits(Info, Info.AVrnts.Values.a[BoundInd], 1.0, 1.0, 1.0); // add timing limits with no prescalers
      // When the rest fits in one skip, jump straight to the last index so the final variant is
      // always tested. Example: 9 values with skip 3 give indexes 1, 4, 7, 9.
      if (Ind > 1 && Ind <= SkipVrnts) {
        // ostatni przypadek do uwzglednienia - indeks 1
        BoundInd += Ind-1;
        Ind = 1;
      } else {
        BoundInd += SkipVrnts;
        Ind -= SkipVrnts;
      }
    }
  }

  protected void setTestValues_prepareClkSrcSpeedModeTestValues(TTmng_SetTestValues_Info Info, String ClkSrcPrescName, TStringList ClkSrcValues, TStringList ClkSrcValues_InSpeedModes) {
    int TmpInd=0, ClkSrcInd=0;
    StringBuilder SM_Value = new StringBuilder();
    String CurClkSrcVal = "";
    boolean WriteOncePrescaler=false, FirstEnabledSpeedMode;
    TCpu MainCpu=null;
    // The output list must be empty on entry, because the combination code builds on its existing
    // entries.
    DelphiSystem.Assert(ClkSrcValues_InSpeedModes.count() == 0, "prepareClkSrcSpeedModeTestValues: ClkSrcValues_InSpeedModes.Count = 0");
    FirstEnabledSpeedMode = true;
    if (ClkSrcPrescName.length() != 0) {
      MainCpu = CpuComponents.getTgtCpuFromItem(this);
      WriteOncePrescaler = MainCpu.isWriteOncePrescaler(ClkSrcPrescName);
      for (Types.TSpeedMode Speed : Types.INDEXED_SPEED_MODES_ENUMSET) {
        if (Info.SpeedEn[Speed.ordinal()]) {
          SM_Value.setLength(0);
          SM_Value.append("clksrc_presc[");
          SM_Value.append(Speed.getIndexedName());
          SM_Value.append("]=");
          switch (autoTestTimingData.clockSourcesMode) {
            case amcsCOMBINATIONS:
              if (!WriteOncePrescaler) {
                if (!FirstEnabledSpeedMode) {
                  // Each enabled speed mode multiplies the list by ClkSrcValues.count(), building
                  // every combination. Example: 2 modes and 3 values give 9 strings. The first
                  // mode starts from a single empty seed.
                  for (TmpInd = ClkSrcValues_InSpeedModes.count() - 1; TmpInd >= 0; TmpInd--) {
                    ClkSrcValues_InSpeedModes.put(TmpInd, ClkSrcValues_InSpeedModes.get(TmpInd)+";");
                  }
                }else {
                  ClkSrcValues_InSpeedModes.add("");
                }
                // The loops run backwards so entries appended here are not expanded again. Index 0
                // overwrites the current entry in place.
                for (TmpInd = ClkSrcValues_InSpeedModes.count() - 1; TmpInd >= 0; TmpInd--) {
                  String CurInSpdModeStr = ClkSrcValues_InSpeedModes.get(TmpInd);
                  for (ClkSrcInd = ClkSrcValues.count() - 1; ClkSrcInd >= 0; ClkSrcInd--) {
                    CurClkSrcVal = ClkSrcValues.get(ClkSrcInd);
                    if (ClkSrcInd == 0) {
                      ClkSrcValues_InSpeedModes.put(TmpInd, CurInSpdModeStr+SM_Value+CurClkSrcVal);
                    }else {
                      ClkSrcValues_InSpeedModes.add(CurInSpdModeStr+SM_Value+CurClkSrcVal);
                    }
                  }
                }
              }
              break;
            case amcsTEST_ALL:
              break;
            default:
              DelphiSystem.Assert(false, "prepareClkSrcSpeedModeTestValues: false");
              break;
          }
          FirstEnabledSpeedMode = false;
        }
      }
      // A write-once prescaler cannot take combinations, so it falls back to one shared value per
      // test.
      if (autoTestTimingData.clockSourcesMode == AutoTestTimingItemData.TAutotestModeClockSources.amcsTEST_ALL || (WriteOncePrescaler && autoTestTimingData.clockSourcesMode == AutoTestTimingItemData.TAutotestModeClockSources.amcsCOMBINATIONS)) {
        // test all clock source values
        for (ClkSrcInd = ClkSrcValues.count() - 1; ClkSrcInd >= 0; ClkSrcInd--) {
          SM_Value.setLength(0);
          CurClkSrcVal = ClkSrcValues.get(ClkSrcInd);
          for (Types.TSpeedMode Speed : Types.INDEXED_SPEED_MODES_ENUMSET) {
            if (Info.SpeedEn[Speed.ordinal()]) {
              if (SM_Value.length() != 0) {
                SM_Value.append(';');
              }
              SM_Value.append("clksrc_presc[");
              SM_Value.append(Speed.getIndexedName());
              SM_Value.append("]=");
              SM_Value.append(CurClkSrcVal);
            }
          }
          ClkSrcValues_InSpeedModes.add(SM_Value.toString());
        }
        if (Info.NumSpeedEn > 1 && !WriteOncePrescaler) {
          // rotate clock source values across speed modes
          for (ClkSrcInd = ClkSrcValues.count() - 1; ClkSrcInd >= 0; ClkSrcInd--) {
            SM_Value.setLength(0);
            for (Types.TSpeedMode Speed : Types.INDEXED_SPEED_MODES_ENUMSET) {
              if (Info.SpeedEn[Speed.ordinal()]) {
                if (SM_Value.length() != 0) {
                  SM_Value.append(';');
                }
                // This rotation gives each speed mode a different value in the same test.
                CurClkSrcVal = ClkSrcValues.get((ClkSrcInd + Speed.ordinal()) % ClkSrcValues.count());
                SM_Value.append("clksrc_presc[");
                SM_Value.append(Speed.getIndexedName());
                SM_Value.append("]=");
                SM_Value.append(CurClkSrcVal);
              }
            }
            ClkSrcValues_InSpeedModes.add(SM_Value.toString());
          }
        }
      }
    } else {
      // Without a prescaler name the values are copied unchanged, not per speed mode.
      ClkSrcValues_InSpeedModes.assign(ClkSrcValues);
    }
  }

  protected void setTestValues_preparePrescSpeedModeTestValues(TTmng_SetTestValues_Info Info, TStringList PrescValues, TStringList PrescValues_InSpeedModes) {
    int PInd=0, SkipP=0;
    StringBuilder P_Value = new StringBuilder();
    String CurPrescValue = "";
    PrescValues_InSpeedModes.clear();
    if (PrescValues.count() > 1) {  // not single value
      DelphiSystem.Assert(autoTestTimingData.prescalersMode == AutoTestTimingItemData.TAutotestModePrescalers.ampTEST_ALL, "preparePrescSpeedModeTestValues: AutotestMode_Prescalers = ampTEST_ALL");
      // test set of values from min to max - add 1st value
      if (Info.NumSpeedEn > 1) {
        // With several speed modes the list is thinned three times less, because each test covers
        // every mode.
        SkipP = Utils_Convert.maxI(1, 3 * PrescValues.count() / autoTestTimingData.maxPrescalers);
      } else {
        SkipP = Utils_Convert.maxI(1, PrescValues.count() / autoTestTimingData.maxPrescalers);
      }
      // The step is clamped to 0 when it would skip past it, so the first and last values are both
      // always tested. Example: 10 values with SkipP=4 give 9, 5, 1, 0.
      for (PInd = PrescValues.count() - 1; PInd >= 0; PInd = PInd <= SkipP && PInd > 0 ? 0 : PInd - SkipP) {
        P_Value.setLength(0);
        CurPrescValue = PrescValues.get(PInd);
        for (Types.TSpeedMode Speed : Types.INDEXED_SPEED_MODES_ENUMSET) {
          if (Info.SpeedEn[Speed.ordinal()]) {
            P_Value.append("dev_presc[");
            P_Value.append(Speed.getIndexedName());
            P_Value.append("]=");
            P_Value.append(CurPrescValue);
            P_Value.append(';');
          }
        }
        PrescValues_InSpeedModes.add(P_Value.toString());
      }
      // test set of values from min to max - add 2nd value
      // - do it only in multiple speed modes. In single speed mode this part actually is the same as 1st part
      if (Info.NumSpeedEn > 1) {
        SkipP = Utils_Convert.maxI(1, (3 * PrescValues.count() - 5) / (2 * autoTestTimingData.maxPrescalers));
        if (PrescValues.count() > Types.TSpeedMode.lastIndexed().ordinal()) {
          PInd = PrescValues.count() - 1 - Types.TSpeedMode.lastIndexed().ordinal();
        }else {
          PInd = PrescValues.count() - 1;
        }
        for (; PInd >= 0; PInd = PInd <= SkipP && PInd > 0 ? 0 : PInd - SkipP) {
          P_Value.setLength(0);
          for (Types.TSpeedMode Speed : Types.INDEXED_SPEED_MODES_ENUMSET) {
            if (Info.SpeedEn[Speed.ordinal()]) {
              // This offsets the value by speed-mode ordinal so the modes get staggered prescalers
              // in each test.
              CurPrescValue = PrescValues.get((PInd + Types.TSpeedMode.lastIndexed().ordinal() - Speed.ordinal()) % PrescValues.count());
              P_Value.append("dev_presc[");
              P_Value.append(Speed.getIndexedName());
              P_Value.append("]=");
              P_Value.append(CurPrescValue);
              P_Value.append(';');
            }
          }
          PrescValues_InSpeedModes.add(P_Value.toString());
        }
      }
      // insert directive to not use own Device prescalers
      PrescValues_InSpeedModes.insert(0, "autoselect_for_list");
    } else {
      // An empty string means the standard settings, read back through getDevicePrescReqValue.
      PrescValues_InSpeedModes.add("");   // add empty value - standard settings
    }
  }

  protected long setTestValues_getDevicePrescReqValue(String PrescTestValue, Types.TSpeedMode Speed) {
    long Result = 0L;
    int ValuePos = 0, ValueEnd = 0;
    if (PrescTestValue.length() == 0) {   // empty one, typical value
      Result = getDevicePrescReqValue(FTotalTmg, Speed);
    }else {
      if ("autoselect_for_list".contentEquals(PrescTestValue)) {
        // A result of -1 means no requested value: either the directive or no entry for this speed
        // mode.
        return -1;
      }
      ValuePos = SYSTEM.Pos("dev_presc[" + Speed.getIndexedName(), PrescTestValue);
      if (ValuePos <= 0) {
        return -1;
      }
      // move after definition - after ']' bracket
      ValuePos = ValuePos + "dev_presc[".length() + Speed.getIndexedName().length() + 1;
      // Positions are 1-based as with SYSTEM.Pos and Copy, hence charAt(ValuePos - 1). Any ':' or
      // '=' after ']' is skipped.
      while (ValuePos <= PrescTestValue.length() && (PrescTestValue.charAt(ValuePos - 1) == ':' || PrescTestValue.charAt(ValuePos - 1) == '=') ) {
        ValuePos++;
      }
      // indexOf works on the 0-based substring, so adding 1 gives the value length plus one, and
      // -1 (no ';') becomes 0. In that case the value runs to the end of the string.
      ValueEnd = 1 + SYSTEM.Copy(PrescTestValue, ValuePos, PrescTestValue.length()).indexOf(";");
      if (ValueEnd <= 0) {
        ValueEnd = PrescTestValue.length() + 1;
      }
      Result = SysUtils.StrToInt(SYSTEM.Copy(PrescTestValue, ValuePos, ValueEnd - 1));
    }
    return Result;
  }

  private void setTestValues_limitTimingVariants(TPBoundariesArray Arr) {
    long Divi = 0;
    TBoundaries Bound = new TBoundaries();
    int BoundInd = 1;
    int Cnt = 0;
    double loLimit = 0.0, hiLimit = 0.0;
    if (Arr == null) {
      return;
    }
    TCpu MainCpu = CpuComponents.getTgtCpuFromItem(this);
    // The limits are widened by 1.0E-11 ticks so that values equal to a limit up to rounding are
    // kept.
    loLimit = MainCpu.getTimingInSysTicks(autoTestTimingData.loLimit.Value, autoTestTimingData.loLimit.Source)-1.0E-11;  // adjust timings about roundings
    hiLimit = MainCpu.getTimingInSysTicks(autoTestTimingData.hiLimit.Value, autoTestTimingData.hiLimit.Source)+1.0E-11;
    if (loLimit > hiLimit) {
      throw ExceptionDelphi.Create("Invalid autotest timing limits: lo-limit>hi-limit");
    }
    // Cnt visits each original entry once. BoundInd advances only for kept entries, so after a
    // delete the next entry is read at the same index.
    for (Cnt = Arr.NumOfValues; Cnt > 0; Cnt--) {
      Bound._copy(Arr.Values.a[BoundInd]);
      if (Bound.From > hiLimit || Bound.Till < loLimit) {
        Arr.delete(BoundInd);
      } else {
        while (Bound.From < loLimit) {
          // The bound is moved by whole steps so it stays on the From + k*Step grid. Trunc gives 0
          // when the gap is under one step, so it is forced to 1 to make progress. Example:
          // From=2, Step=3, lo=10 gives 8, then 11.
          Divi = SYSTEM.Trunc((loLimit - Bound.From) / Bound.Step);
          if (Divi == 0) {
            Divi++;
          }
          Bound.From = Bound.From + Divi * Bound.Step;
        }
        while (Bound.Till > hiLimit) {
          Divi = SYSTEM.Trunc((Bound.Till - hiLimit) / Bound.Step);
          if (Divi == 0) {
            Divi++;
          }
          Bound.Till = Bound.Till - Divi * Bound.Step;
        }
        // If no step value is left inside the limits, the entry is dropped. The 1.0E-12 tolerance
        // keeps a single-value bound where From and Till are equal.
        if (Bound.From > Bound.Till + 1.0E-12) {
          Arr.delete(BoundInd);
        } else {
          Arr.Values.a[BoundInd]._copy(Bound);
          BoundInd++;
        }
      }
    }
  }
}
