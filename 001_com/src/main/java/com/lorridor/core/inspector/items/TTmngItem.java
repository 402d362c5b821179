/*
 * Holds an inspector item for a timing value that is kept per speed mode, together with its
 * prescaler links and autotest settings. _init allocates the buffers and three-slot arrays once,
 * init fills them with defaults and owned objects, and Destroy releases those objects; _copy and
 * _clone duplicate an item field by field. getDevicePrescReqValue picks the requested device
 * prescaler from a linked prescaler item or from a TTotalTiming table, or gives -1. The setText
 * helpers split semicolon-separated text into entries, strip "mode" and speed-mode prefixes, and
 * hand each entry to setText.
 */
package com.lorridor.core.inspector.items;
import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.components.TTimingRec;
import com.lorridor.core.cpumodel.TTimingDefinitions;
import com.lorridor.core.cpumodel.TTotalTiming;
import com.lorridor.core.cpumodel.Timing;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;

import java.util.EnumSet;

import mhc.runtime.pas.SYSTEM;

public class TTmngItem extends TStrgPrev {
  public int FUnitTypes;
  public TPrscItem FPrescalerValue;
  public boolean FEditPrescalerInTimingEditor;
  public boolean FOverclocked;
  public int FForceTimeDivisor;
  public TBoolGrupItem FOnlyHighSpeedBoolItem;
  public TPrphItem FPeriphery;
  public TTmngItem FMain;
  public StringBuffer FDefaultUnit;
  /**
   * One definition per speed mode, indexed by the speed's ordinal; init creates the entries and
   * Destroy destroys them.
   */
  public TTimingDefinitions[] FTimingDef;
  /**
   * Three buffers created in _init; _copy overwrites their contents rather than replacing the
   * buffers.
   */
  public StringBuffer[] FWasSetExtCompPresc;
  /**
   * Owned by this item: created in init, cloned by _copy and destroyed in Destroy.
   */
  public TTotalTiming FTotalTmg;
  public StringBuffer Autotest_Precision;
  public StringBuffer FTmngError;
  public StringBuffer FTmngWarn;
  public TBoolItem FSameVals;
  /**
   * Three-slot array allocated in _init; _copy copies the values from the source item.
   */
  public double[] FTotalPrsValue;
  public double[] FCommonPrsValue;
  public StringBuffer FMinCounterTicksHint;
  public Cmpnts.TRuntimeSetting TmgEd_DecodeTimingType = Cmpnts.TRuntimeSetting.rtsNONE;
  public Tmg_Items.TTmngStts FTmngStts = Tmg_Items.TTmngStts.tsDSBLD;
  public Tmg_Items.TAutotestRuntimeSetting Autotest_RuntimeSetting = Tmg_Items.TAutotestRuntimeSetting.rtaALL;
  public Tmg_Items.TAutotestModeClockSources AutotestMode_ClockSources = Tmg_Items.TAutotestModeClockSources.amcsAUTO;
  public Tmg_Items.TAutotestModePrescalers AutotestMode_Prescalers = Tmg_Items.TAutotestModePrescalers.ampAUTO;
  /**
   * Autotest counters; init sets Autotest_ListValues to 16 and Autotest_MaxPrescalers to 32, and
   * Autotest_MaxValues keeps the Java default of 0.
   */
  public int Autotest_MaxValues;
  public int Autotest_MaxPrescalers;
  public int Autotest_ListValues;
  public TStringList Autotest_UserListOfTestValues;
  public boolean Autotest_UseXticks;
  public boolean Autotest_UseLimits;
  public TTimingRec Autotest_LoLimit;
  public TTimingRec Autotest_HiLimit;

  @Override
  public void _init() {
    // Both constructors and the superclass chain reach _init, so the guard keeps the buffers and
    // arrays from being allocated twice.
    if (_init_called) {
      return;
    }
    super._init();
    FTmngError = new StringBuffer();
    FTmngWarn = new StringBuffer();
    // The buffer slots start as null references; InitArray is called on them before _copy uses
    // setLength and append on each one.
    FWasSetExtCompPresc = new StringBuffer[3];
    SYSTEM.InitArray(FWasSetExtCompPresc);
    FTimingDef = new TTimingDefinitions[3];
    FTotalPrsValue = new double[3];
    FCommonPrsValue = new double[3];
    FMinCounterTicksHint = new StringBuffer();
    FDefaultUnit = new StringBuffer();
    Autotest_Precision = new StringBuffer();
  }

  public TTmngItem() {
    _init();
  }

  /**
   * The target must already have run _init, because every text field is copied by clearing and
   * appending into this item's own buffer.
   */
  public void _copy(TTmngItem _origin) {
    super._copy(_origin);
    FTmngError.setLength(0);
    FTmngError.append(_origin.FTmngError);
    FTmngWarn.setLength(0);
    FTmngWarn.append(_origin.FTmngWarn);
    // The loop bound is the source array length; both arrays are created with three slots in
    // _init.
    int max_0 = _origin.FWasSetExtCompPresc.length;
    for (int index_0 = 0; index_0 < max_0; index_0++) {
      FWasSetExtCompPresc[index_0].setLength(0);
      FWasSetExtCompPresc[index_0].append(_origin.FWasSetExtCompPresc[index_0]);
    }
    FForceTimeDivisor = _origin.FForceTimeDivisor;
    // FTotalTmg gets its own clone, while arraycopy copies only the element references of
    // FTimingDef, so both items refer to the same definition objects.
    FTotalTmg = (_origin.FTotalTmg == null) ? null : (TTotalTiming) _origin.FTotalTmg._clone();
    System.arraycopy(_origin.FTimingDef, 0, FTimingDef, 0, 3);
    System.arraycopy(_origin.FTotalPrsValue, 0, FTotalPrsValue, 0, 3);
    System.arraycopy(_origin.FCommonPrsValue, 0, FCommonPrsValue, 0, 3);
    FMinCounterTicksHint.setLength(0);
    FMinCounterTicksHint.append(_origin.FMinCounterTicksHint);
    FEditPrescalerInTimingEditor = _origin.FEditPrescalerInTimingEditor;
    FDefaultUnit.setLength(0);
    FDefaultUnit.append(_origin.FDefaultUnit);
    // Links to other items and the autotest objects are copied as references, not duplicated.
    FMain = _origin.FMain;
    FOnlyHighSpeedBoolItem = _origin.FOnlyHighSpeedBoolItem;
    FOverclocked = _origin.FOverclocked;
    FPeriphery = _origin.FPeriphery;
    FPrescalerValue = _origin.FPrescalerValue;
    FSameVals = _origin.FSameVals;
    FUnitTypes = _origin.FUnitTypes;
    TmgEd_DecodeTimingType = _origin.TmgEd_DecodeTimingType;
    FTmngStts = _origin.FTmngStts;
    Autotest_RuntimeSetting = _origin.Autotest_RuntimeSetting;
    Autotest_Precision.setLength(0);
    Autotest_Precision.append(_origin.Autotest_Precision);
    AutotestMode_ClockSources = _origin.AutotestMode_ClockSources;
    AutotestMode_Prescalers = _origin.AutotestMode_Prescalers;
    Autotest_MaxValues = _origin.Autotest_MaxValues;
    Autotest_MaxPrescalers = _origin.Autotest_MaxPrescalers;
    Autotest_ListValues = _origin.Autotest_ListValues;
    Autotest_UserListOfTestValues = _origin.Autotest_UserListOfTestValues;
    Autotest_UseXticks = _origin.Autotest_UseXticks;
    Autotest_UseLimits = _origin.Autotest_UseLimits;
    Autotest_LoLimit = _origin.Autotest_LoLimit;
    Autotest_HiLimit = _origin.Autotest_HiLimit;
  }

  @Override
  public Object _clone() {
    // The no-argument constructor runs _init, so the buffers that _copy writes into already exist.
    TTmngItem dest = new TTmngItem();
    dest._copy(this);
    return dest;
  }

  public TTmngItem(TInspList List) {
    super(List);
    _init();
  }

  @Override
  public void init() {
    // Runs after _init has allocated FDefaultUnit and FTimingDef, which this method fills in.
    super.init();
    FEditSignFlags = 1;
    FTotalTmg = new TTotalTiming();
    FDefaultUnit.setLength(0);
    FDefaultUnit.append("ticks");
    FOnlyHighSpeedBoolItem = null;
    setTmngType(Cmpnts.TTimingType.tmgUNIVERSAL);
    // EnumSet.range includes both ends, so every speed from speedHIGH through speedSLOW gets a
    // fresh definition.
    for (PEtypes.TSpeedModeEx Speed : EnumSet.range(PEtypes.TSpeedModeEx.speedHIGH, PEtypes.TSpeedModeEx.speedSLOW)) {
      FTimingDef[Speed.ordinal()] = new TTimingDefinitions();
    }
    Autotest_LoLimit = new TTimingRec();
    Autotest_HiLimit = new TTimingRec();
    Autotest_ListValues = 16;
    Autotest_MaxPrescalers = 32;
  }

  @Override
  public void prepare_destroy() {
    // Timing is switched off before the superclass tears down its own state.
    disableTiming(true);
    super.prepare_destroy();
  }

  @Override
  public void Destroy() {
    SysUtils.DestroyNotNil(Autotest_UserListOfTestValues);
    Autotest_UserListOfTestValues = null;
    // Each owned object is destroyed before super.Destroy; the slots that are nulled cannot be
    // destroyed twice.
    Autotest_LoLimit.destroyAll();
    Autotest_HiLimit.destroyAll();
    for (PEtypes.TSpeedModeEx Speed : EnumSet.range(PEtypes.TSpeedModeEx.speedHIGH, PEtypes.TSpeedModeEx.speedSLOW)) {
      SysUtils.DestroyNotNil(FTimingDef[Speed.ordinal()]);
      FTimingDef[Speed.ordinal()] = null;
    }
    SysUtils.DestroyNotNil(FTotalTmg);
    FTotalTmg = null;
    super.Destroy();
  }

  // Return the device prescaler requested value for the current timer,
  // or -1 when the device prescaler is hidden or not edited here.
  public long getDevicePrescReqValue(TTotalTiming TotalTiming, PEtypes.TSpeedModeEx Speed) {
    long Result = 0L;

    // A linked prescaler item takes priority over the FEditPrescalerInTimingEditor flag.
    if (FPrescalerValue != null) {
      DelphiSystem.Assert(getTmngType() != Cmpnts.TTimingType.tmgTMRCNTR_EXT_CLK,
          "TTmngItem.getDevicePrescReqValue: getTmngType <> tmgTMRCNTR_EXT_CLK");
      // In the main-in-editor mode the value comes from the TTotalTiming table; any other
      // prescaler type reports the linked item's own requested value.
      if (FPrescalerValue.FPrscType == Tmg_Items.TPrscType.prescMAIN_IN_TMGEDITOR) {
        if (FPrescalerValue.isDevicePrescalerHidden()) {
          Result = -1L;
        } else {
          // ReqPrscVals is indexed first by prescaler kind and then by speed ordinal.
          Result = TotalTiming.ReqPrscVals[Timing.TDevicePrescType.pdtDEVICE_PRESCALER.ordinal()][Speed.ordinal()];
        }
      } else {
        Result = FPrescalerValue.getRequestedValue();
      }
    } else if (FEditPrescalerInTimingEditor) {
      if (isDevicePrescalerHidden()) {
        Result = -1L;
      } else {
        Result = TotalTiming.ReqPrscVals[Timing.TDevicePrescType.pdtDEVICE_PRESCALER.ordinal()][Speed.ordinal()];
      }
      // external clock counters need at least a prescaler of 1
      if ((getTmngType() == Cmpnts.TTimingType.tmgTMRCNTR_EXT_CLK) && (Result <= 0L)) {
        Result = 1L;
      }
    } else {
      Result = -1L;
    }
    return Result;
  }

  public boolean setText_cmpTimePrefix(StringBuffer Time, String Prefix, int VT, TValueTypeRef ValueTypeRef) {
    boolean Result = false;

    Result = false;
    // Case-insensitive test: "Mode3=10us" matches the prefix "mode".
    if (Time.toString().toUpperCase().startsWith(Prefix.toString().toUpperCase())) {

      // SYSTEM.Copy uses 1-based positions, so starting at 1 + prefix length drops exactly the
      // prefix.
      StringBuffer _0 = SYSTEM.Copy(new StringBuffer().append(Time), 1 + Prefix.length(), Time.length());
      Time.setLength(0);
      Time.append(_0);
      while ((Time.length() > 0) && (Time.charAt(0) == ' ')) {
        StringBuffer _1 = SYSTEM.Copy(new StringBuffer().append(Time), 2, Time.length());
        Time.setLength(0);
        Time.append(_1);
      }
      // A bare prefix with nothing after it does not count as a match, so "mode" alone returns
      // false.
      if (Time.length() == 0) {
        return Result;
      }

      // Index parsing happens only when the caller passes 0 for VT; a nonzero VT is kept as given.
      if (VT == 0) {
        // optional index of one or two digits; 0 or no index gives 128, else index - 1
        if (SYSTEM.TestBit(Utils_Convert.DECIMAL_DIGIT_CHARS, Time.charAt(0), 256)) {
          VT = VT + Time.charAt(0) - '0';

          StringBuffer _2 = SYSTEM.Copy(new StringBuffer().append(Time), 2, Time.length());
          Time.setLength(0);
          Time.append(_2);
          if ((Time.length() > 0) && SYSTEM.TestBit(Utils_Convert.DECIMAL_DIGIT_CHARS, Time.charAt(0), 256)) {
            VT = (VT - 0) * 10 + Time.charAt(0) - '0';

            StringBuffer _3 = SYSTEM.Copy(new StringBuffer().append(Time), 2, Time.length());
            Time.setLength(0);
            Time.append(_3);
          }
          while ((Time.length() > 0) && (Time.charAt(0) == ' ')) {
            StringBuffer _4 = SYSTEM.Copy(new StringBuffer().append(Time), 2, Time.length());
            Time.setLength(0);
            Time.append(_4);
          }
          // The index must be below 16, and the text after it must not be empty; "mode3" with
          // nothing after the digit returns false.
          if ((Time.length() == 0) || ((VT - 0) >= 16)) {
            return Result;
          }

          // Example: "mode3 = 10us" gives index 3 and so VT 2, while "mode0" or "mode:" gives 128.
          if (VT == 0) {
            VT = 128;
          } else {
            VT--;
          }
        } else {
          VT = 128;
        }
      }

      // At most one ':' or '=' is removed; "mode3=" leaves Time empty yet still returns true.
      if ((Time.charAt(0) == ':') || (Time.charAt(0) == '=')) {
        StringBuffer _5 = SYSTEM.Copy(new StringBuffer().append(Time), 2, Time.length());
        Time.setLength(0);
        Time.append(_5);
      }
      while ((Time.length() > 0) && (Time.charAt(0) == ' ')) {
        StringBuffer _6 = SYSTEM.Copy(new StringBuffer().append(Time), 2, Time.length());
        Time.setLength(0);
        Time.append(_6);
      }
      // The ValType is written only on a match; on every false return it keeps its previous value.
      ValueTypeRef.ValType = VT;
      Result = true;
    }
    return Result;
  }

  public PEtypes.TSpeedModeEx setText_getSpeedModeSuffix(StringBuffer Time) {
    PEtypes.TSpeedModeEx Result = PEtypes.TSpeedModeEx.speedHIGH;

    // Speed modes are tried in order from speedHIGH; for each one the plain name is checked before
    // the indexed name, and the test is case-sensitive.
    do {
      if (Time.toString().startsWith(Cmpnts.SPEED_MODE_NAME[Result.ordinal()].toString())) {
        StringBuffer _0 = SYSTEM.Copy(new StringBuffer().append(Time),
            1 + Cmpnts.SPEED_MODE_NAME[Result.ordinal()].length(), Time.length());
        Time.setLength(0);
        Time.append(_0);
        // After the name, leading characters from the CHARS_SPACE_RSQBRACKET_COLON_EQ_TAB set are
        // stripped.
        while ((Time.length() > 0)
            && SYSTEM.TestBit(Tmg_Items.CHARS_SPACE_RSQBRACKET_COLON_EQ_TAB, Time.charAt(0), 256)) {
          StringBuffer _1 = SYSTEM.Copy(new StringBuffer().append(Time), 2, Time.length());
          Time.setLength(0);
          Time.append(_1);
        }
        break;
      }
      if (Time.toString().startsWith(Cmpnts.INDEXED_SPEED_MODE_NAME[Result.ordinal()].toString())) {
        StringBuffer _2 = SYSTEM.Copy(new StringBuffer().append(Time),
            1 + Cmpnts.INDEXED_SPEED_MODE_NAME[Result.ordinal()].length(), Time.length());
        Time.setLength(0);
        Time.append(_2);
        while ((Time.length() > 0)
            && SYSTEM.TestBit(Tmg_Items.CHARS_SPACE_RSQBRACKET_COLON_EQ_TAB, Time.charAt(0), 256)) {
          StringBuffer _3 = SYSTEM.Copy(new StringBuffer().append(Time), 2, Time.length());
          Time.setLength(0);
          Time.append(_3);
        }
        break;
      }
      // No match is allowed once speedSLOW has been tried; the assertion fires there instead of
      // stepping past the last mode.
      DelphiSystem.Assert(Result.isLssThan(PEtypes.TSpeedModeEx.speedSLOW), "Invalid speed mode identification (for presc): " + Time);
      Result = Result.next();
    } while (true);

    return Result;
  }

  public void setText__setMultiTime(StringBuffer MultiTime, TValueTypeRef ValueTypeRef) {
    int pp = 0;
    StringBuffer OneTime = new StringBuffer();
    StringBuffer Time = new StringBuffer();
    boolean Matches = false;

    // indexOf gives -1 when there is no ';', so pp becomes 0 and is replaced by length + 1 to take
    // the whole text.
    pp = 1 + MultiTime.indexOf(";");
    if (pp <= 0) {
      pp = MultiTime.length() + 1;
    }

    OneTime.setLength(0);
    OneTime.append(SYSTEM.Copy(new StringBuffer().append(MultiTime), 1, pp - 1));

    Time.setLength(0);
    Time.append(OneTime);
    Matches = setText_cmpTimePrefix(Time, "mode", 0, ValueTypeRef);

    // A mode entry whose value is empty, such as "mode3=", only prefixes the list item at that
    // index and is not passed to setText.
    if (Matches && (Time.length() == 0)) {
      // mode entry without a value: prefix its list item with zeros
      if (FTotalTmg.List.count() > ValueTypeRef.ValType) {
        FTotalTmg.List.put(ValueTypeRef.ValType, new StringBuffer("00000").append(FTotalTmg.List.get(ValueTypeRef.ValType)).toString());
      }
      OneTime.setLength(0);
    } else {
      setText(OneTime.toString());
    }

    // Everything after the ';' is kept for the recursive call; for "a;b" the rest is "b".
    StringBuffer _2 = SYSTEM.Copy(new StringBuffer().append(MultiTime), 1 + pp, MultiTime.length());
    MultiTime.setLength(0);
    MultiTime.append(_2);
    while ((MultiTime.length() > 0) && (MultiTime.charAt(0) == ' ')) {
      StringBuffer _3 = SYSTEM.Copy(new StringBuffer().append(MultiTime), 2, MultiTime.length());
      MultiTime.setLength(0);
      MultiTime.append(_3);
    }

    if (MultiTime.length() != 0) {
      // ValueTypeRef is shared with the recursive calls. After the later entries are handled, this
      // entry is applied again unless it starts with "RTS:": for "a;b;c" setText sees a, b, c, b,
      // a.
      setText__setMultiTime(new StringBuffer().append(MultiTime), ValueTypeRef);
      if ((OneTime.length() != 0) && !OneTime.toString().toUpperCase().startsWith("RTS:")) {
        setText(OneTime.toString());
      }
    }
  }

  public void setText_setMultiTime(StringBuffer MultiTime) {
    int pp = 0;
    StringBuffer OneTime = new StringBuffer();
    StringBuffer Time = new StringBuffer();
    boolean Matches = false;
    TValueTypeRef ValueTypeRef = new TValueTypeRef();

    // The helper works on a copy, so this method can then walk the original text a second time.
    setText__setMultiTime(new StringBuffer().append(MultiTime), ValueTypeRef);
    do {
      pp = 1 + MultiTime.indexOf(";");
      if (pp <= 0) {
        pp = MultiTime.length() + 1;
      }

      OneTime.setLength(0);
      OneTime.append(SYSTEM.Copy(new StringBuffer().append(MultiTime), 1, pp - 1));

      Time.setLength(0);
      Time.append(OneTime);
      Matches = setText_cmpTimePrefix(Time, "mode", 0, ValueTypeRef);
      // In this second pass only mode entries with an empty value reach setText, after all other
      // entries are set.
      if (Matches && (Time.length() == 0)) {
        setText(OneTime.toString());
      }

      // Each pass removes one entry from the caller's buffer, so the loop ends only once that
      // buffer is empty.
      StringBuffer _1 = SYSTEM.Copy(new StringBuffer().append(MultiTime), 1 + pp, MultiTime.length());
      MultiTime.setLength(0);
      MultiTime.append(_1);

      if (MultiTime.length() == 0) {
        break;
      }
    } while (true);

    ValueTypeRef.Destroy();
  }

}
