/*
 * Defines an inspector item that holds one timing setting, with its requested value, limits and
 * mode list all kept in the shared TTotalTiming object FTotalTmg, which most accessors read or
 * write directly. loadItem and saveItem persist the item's definition: timing type, timing info,
 * default unit, a bitmask of allowed units and several flags. loadState and saveState persist the
 * user's current values. loadLinks and saveLinks resolve references to other items by named keys.
 * doDecodeTime turns one requested value and its precision into system ticks, filling one slot of
 * a TTimingDefinitions with the value and an accepted interval, or it records an error and sets
 * the status to tsTMG_ERR.
 */
package com.lorridor.core.inspector.items;
import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.components.TTimingRec;
import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.cpumodel.TTimingDefinitions;
import com.lorridor.core.cpumodel.TTotalTiming;
import com.lorridor.core.cpumodel.Timing;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.TXML_Storage;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.core.shared.Utils_XML_Cnv;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.SysUtils;

import java.util.EnumSet;
import mhc.runtime.pas.SYSTEM_PPOINTER;

/**
 * Extends TStrgPrev; its text is kept in step with FTotalTmg.InitValue by loadState and loadItem.
 */
public class TTmngItem extends TStrgPrev {
/**
 * Starts as tsDSBLD; doDecodeTime switches it to tsTMG_ERR whenever it rejects a value.
 */
public Tmg_Items.TTmngStts FTmngStts = Tmg_Items.TTmngStts.tsDSBLD;
/**
 * Kept in the form returned by Timing.convertUStoMicro; saveItem turns it back with
 * convertUStoText.
 */
public StringBuffer FDefaultUnit;
public TTmngItem FMain;
public TPrphItem FPeriphery;
public TPrscItem FPrescalerValue;
public TBoolItem FSameVals;
public TBoolGrupItem FOnlyHighSpeedBoolItem;
/**
 * Bitmask over the TUnitType range unitTICKS..unitTIMER_TICKS, where the first enum value is bit
 * value 1, the next 2, then 4, 8 and so on.
 */
public int FUnitTypes;
public boolean FOverclocked;
public TTotalTiming FTotalTmg;
public boolean FEditPrescalerInTimingEditor;
public StringBuffer FMinCounterTicksHint;

//--------------------------------------------------------------------------------

  public void loadState(TAbstractStorage Strg)/*override*/
  {
    super.loadState(Strg);
    // Base state is loaded before FTotalTmg, the same order saveState writes them. Afterwards, any
    // device-prescaler request still marked -2 for a speed mode between speedHIGH and speedSLOW
    // takes the linked prescaler item's requested value, but only when FPrescalerValue is already
    // linked.
    FTotalTmg.loadState(Strg);
    // uprava PrescalerValue
    if ( FPrescalerValue!=null )
      for ( PEtypes.TSpeedModeEx Speed:EnumSet.range(PEtypes.TSpeedModeEx.speedHIGH,PEtypes.TSpeedModeEx.speedSLOW) )
        if ( FTotalTmg.ReqPrscVals[Timing.TDevicePrescType.pdtDEVICE_PRESCALER.ordinal()][Speed.ordinal()]==-2 )
           FTotalTmg.ReqPrscVals[Timing.TDevicePrescType.pdtDEVICE_PRESCALER.ordinal()][Speed.ordinal()] = FPrescalerValue.getRequestedValue();
    // The init, low and high texts are corrected by autoCorrectUnit and written back into the same
    // StringBuffers, so anything holding those buffers sees the corrected text.
    String initText = autoCorrectUnit(FTotalTmg.InitValue.toString());
    FTotalTmg.InitValue.setLength(0);
    FTotalTmg.InitValue.append(initText);
    String lowText = autoCorrectUnit(FTotalTmg.LowLimit.toString());
    FTotalTmg.LowLimit.setLength(0);
    FTotalTmg.LowLimit.append(lowText);
    String highText = autoCorrectUnit(FTotalTmg.HighLimit.toString());
    FTotalTmg.HighLimit.setLength(0);
    FTotalTmg.HighLimit.append(highText);
    // Counts down from count-1 to 0; put replaces each mode entry in place, so the count does not
    // change while looping.
    for ( int Ind=FTotalTmg.List.count();Ind-->0; )
    {
      FTotalTmg.List.put(Ind, autoCorrectUnit(FTotalTmg.List.get(Ind)));    
    }
    // The displayed text is resynchronised to the corrected init value.
    setText(FTotalTmg.InitValue.toString());
  }

//--------------------------------------------------------------------------------

  public void saveState(TAbstractStorage Strg)/*override*/
  {
    super.saveState(Strg);
    // Must stay in the same order as loadState reads.
    FTotalTmg.saveState(Strg);
  }

//--------------------------------------------------------------------------------

  public void saveSimpleState(TXML_Storage Ldr,int SimpleStateOptions)/*override*/
  {
    // Writes a single XML tag named after the item when a runtime setting is active; with rtsNONE
    // the base class writes the simple state instead.
    StringBuffer Sect = new StringBuffer();
    int Ind = 0;
    TStringList AttrNames = null;
    TStringList AttrValues = null;

    // Ulozim FTotalTmg.InitValue a pripadne LowLimit a HighLimit
    if ( FTotalTmg.RTS!=Cmpnts.TRuntimeSetting.rtsNONE )
    {
      AttrNames = new TStringList();
      AttrValues = new TStringList();
      // Base attributes come first, then "init" and "runtime_settings"; values are escaped with
      // toXMLformat.
      getSimpleStateAttrs(SimpleStateOptions,AttrNames,AttrValues);
      AttrNames.add("init");
      AttrValues.add(Utils_XML_Cnv.toXMLformat(getText()));
      AttrNames.add("runtime_settings");
      AttrValues.add(Utils_XML_Cnv.toXMLformat(Tmg_Items.RUNTIME_SETTING_2_STR[FTotalTmg.RTS.ordinal()].toString()));
      // Ziskam nazev sekce
      Sect.setLength(0);
      // The tag name is the item name turned into an identifier by makeIdentifier_Chars.
      Sect.append(Utils_Text.makeIdentifier_Chars(getItemName()));
      // Pro LOW_HIGH a MODES jeste ulozim dalsi parametry
      switch ( FTotalTmg.RTS )
      {
        case rtsLOW_HIGH: 
        {
          AttrNames.add("low");
          AttrValues.add(Utils_XML_Cnv.toXMLformat(FTotalTmg.LowLimit.toString()));
          AttrNames.add("high");
          AttrValues.add(Utils_XML_Cnv.toXMLformat(FTotalTmg.HighLimit.toString()));
          break;
        }
        case rtsMODES: 
        {
          for ( Ind = 0;Ind<=FTotalTmg.List.count() - 1;Ind++ )
          {
            // Mode attributes are numbered from 1: a list of three entries gives mode_1, mode_2
            // and mode_3.
            AttrNames.add(new StringBuffer("mode_").append(String.valueOf(Ind + 1)).toString());
            AttrValues.add(Utils_XML_Cnv.toXMLformat(FTotalTmg.List.get(Ind)));
          }
          break;
        }
        default:
          break;
}
      // Both lists are destroyed only after the tag has been written from them.
      Ldr.saveTagWithValues(Sect.toString(), AttrNames, AttrValues, true);
      AttrNames.Destroy();
      AttrValues.Destroy();
    }
    else
      super.saveSimpleState(Ldr, SimpleStateOptions);
  }

  // saveSimpleState

//--------------------------------------------------------------------------------

  public boolean saveDefaultValueIntoItem()/*override*/
  {
    // Always reports false, so this item never stores a default value through this route.
    boolean Result = false;
    Result = false;
    return Result;
  }

//--------------------------------------------------------------------------------

  public void loadItem(TAbstractStorage Strg)/*override*/
  {
    StringBuffer Str = new StringBuffer();
    // Beeps are switched off only for the duration of the base-class load.
    Insp.disableBeep(FList.PE_Sts);
    super.loadItem(Strg);
    Insp.enableBeep(FList.PE_Sts);
    // The current type's id string serves as the default string and the current type as the
    // fallback enum, so a missing or unknown key leaves the type unchanged; timing info is handled
    // the same way.
    setTmngType(Utils_Text.string2enum(Strg.loadString("TimingType", Tmg_Items.TMG_TYPE_2_IDSTR[getTmngType().ordinal()].toString()), Tmg_Items.TMG_TYPE_2_IDSTR, getTmngType()));
    setTimingInfo(Utils_Text.string2enum(Strg.loadString("TimingInfo", Tmg_Items.TMG_INFO_2_IDSTR[getTimingInfo().ordinal()].toString()), Tmg_Items.TMG_INFO_2_IDSTR, getTimingInfo()));
    // Nacitam Default Unit
    Str.setLength(0);
    // Loaded through convertUStoMicro, the reverse of the convertUStoText used in saveItem.
    Str.append(Timing.convertUStoMicro((Strg.loadString("DefaultUnit", FDefaultUnit.toString()))));
    FDefaultUnit.setLength(0);
    FDefaultUnit.append(Str);
    // Nacitam UnitTypes
    Str.setLength(0);
    Str.append(Strg.loadString("UnitTypes", ""));
    // Splits the stored unit string into a list using the storage's own list separator, so the
    // search below can match whole ids.
    String UnitList = Utils_StrList.convertToList(Str.toString(), Strg.ListSeparator, true);
    Str.setLength(0);
    Str.append(UnitList);
    FUnitTypes = 0;
    // The mask doubles for each enum value, so listing the first and the fourth unit ids gives
    // FUnitTypes = 1 + 8 = 9.
    int UntTyp_Mask = 1;
    for ( Timing.TUnitType UntTyp:EnumSet.range(Timing.TUnitType.unitTICKS, Timing.TUnitType.unitTIMER_TICKS) )
      // projdu vsechny moznosti UnitType
    {
      if ( Utils_StrList.findItemInList(Str.toString(), Timing.UNIT_TYPE_2_IDSTR[UntTyp.ordinal()].toString()) >= 0 )
        // pokud je pozadovany UnitType v ukladanem seznamu
        FUnitTypes += UntTyp_Mask;
      UntTyp_Mask *= 2;
    }
    // An empty mask falls back to 1, ticks only. When Config.CnfDisableTicksUnit is set, bit 1 is
    // dropped only if other units are present: 9 becomes 8, while a plain 1 stays as it is.
    if ( FUnitTypes==0 )
      FUnitTypes = 1;
    else
      // Zajisti, ze pokud je Ticks disabled, tak muze byt jedinou jednotkou ticks
      if ( Config.CnfDisableTicksUnit )
        if ( ((1&FUnitTypes)!=0)&&FUnitTypes!=1 )
          FUnitTypes&=~1;
    // If the default unit is not allowed by the final mask, it is cleared rather than kept.
    boolean OK = Timing.checkJedn(FDefaultUnit, FUnitTypes);
    if ( !OK )
      FDefaultUnit.setLength(0);
    FOverclocked = Strg.loadBoolean("Overclocked", false);
    // The current value is the default, so a missing key keeps it; saveItem writes this key only
    // when it is true.
    FEditPrescalerInTimingEditor = Strg.loadBoolean("EditPrescalerInTimingEditor", FEditPrescalerInTimingEditor);
    FMinCounterTicksHint.setLength(0);
    FMinCounterTicksHint.append(Strg.loadString("MinCounterTicksHint", ""));
    // Pro baud timingy s jednotkou typu 8 nastavim presnost 1.5
    if ( ((getTmngType()==Cmpnts.TTimingType.tmgBAUD)||(getTmngType()==Cmpnts.TTimingType.tmgBAUD_LIST))&&((FUnitTypes&8)!=0) )
    {
      // Baud and baud-list timings whose mask includes the bit value 8 get a precision text of
      // 1.5.
      FTotalTmg.PrecValue.setLength(0);
      FTotalTmg.PrecValue.append("1.5");
    }
    Str.setLength(0);
    // This key is written by saveItem from FTotalTmg.InitValue; an empty value leaves the current
    // text alone.
    Str.append(Strg.loadString("DefaultValue", ""));
    if ( Str.length()!=0 )
      setText(Str.toString());
  }

//--------------------------------------------------------------------------------

  public void saveItem(TAbstractStorage Strg)/*override*/
  {
    StringBuffer Str = new StringBuffer();
    super.saveItem(Strg);
    Strg.saveString("TimingType", Tmg_Items.TMG_TYPE_2_IDSTR[getTmngType().ordinal()].toString());
    Strg.saveString("TimingInfo", Tmg_Items.TMG_INFO_2_IDSTR[getTimingInfo().ordinal()].toString());
    Strg.saveString("DefaultUnit", Timing.convertUStoText(FDefaultUnit.toString()));
    Str.setLength(0);
    // Writes the id of each set bit followed by the separator, in enum order; a mask of 9 writes
    // the first and fourth ids. The result is passed through SysUtils.Trim before it is saved.
    int UntTyp_Mask = 1;
    for ( Timing.TUnitType UntTyp:EnumSet.range(Timing.TUnitType.unitTICKS, Timing.TUnitType.unitTIMER_TICKS) )
    {
      if ( (UntTyp_Mask&FUnitTypes)!=0 )
      {
        Str.append(Timing.UNIT_TYPE_2_IDSTR[UntTyp.ordinal()]);
        Str.append(Strg.ListSeparator);
      }
      UntTyp_Mask *= 2;
    }
    Strg.saveString("UnitTypes", SysUtils.Trim(Str.toString()));
    Strg.saveBoolean("Overclocked", FOverclocked);
    // Written only when true, which matches the load default of keeping the current value.
    if ( FEditPrescalerInTimingEditor )
      Strg.saveBoolean("EditPrescalerInTimingEditor", FEditPrescalerInTimingEditor);
    Strg.saveString("MinCounterTicksHint", FMinCounterTicksHint.toString());
    // Saved as DefaultValue so that loadItem can restore it through setText.
    Strg.saveString("DefaultValue", FTotalTmg.InitValue.toString());
  }

//--------------------------------------------------------------------------------

  public void loadLinks(TAbstractStorage Strg)/*override*/
  {
    super.loadLinks(Strg);
    // Each link uses the current reference as its fallback and is cast to the type it must have;
    // the keys must match those written in saveLinks.
    FMain =  (TTmngItem)loadLink( Strg,"MainLink", FMain);
    FPeriphery = (TPrphItem)loadLink( Strg,"PrphLink", FPeriphery);
    FPrescalerValue = (TPrscItem)loadLink( Strg,"PrscLink", FPrescalerValue);
    FSameVals = (TBoolItem)loadLink( Strg,"SameValsLink", FSameVals);
    FOnlyHighSpeedBoolItem = (TBoolGrupItem)loadLink( Strg,"OnlyHighSpeedLink", FOnlyHighSpeedBoolItem);
  }

//--------------------------------------------------------------------------------

  public void saveLinks(TAbstractStorage Strg)/*override*/
  {
    super.saveLinks(Strg);
    saveLink( Strg,"MainLink", FMain);
    saveLink( Strg,"PrphLink", FPeriphery);
    saveLink( Strg,"PrscLink", FPrescalerValue);
    saveLink( Strg,"SameValsLink", FSameVals);
    saveLink( Strg,"OnlyHighSpeedLink", FOnlyHighSpeedBoolItem);
  }

  // SaveLinks

//--------------------------------------------------------------------------------

  public Cmpnts.TTimingInfo getTimingInfo()
  {
    Cmpnts.TTimingInfo Result = null;
    // Timing info and timing type live in FTotalTmg, not in this item.
    Result = FTotalTmg.TimingInfo;
    return Result;
  }

//--------------------------------------------------------------------------------

  public void setTimingInfo( Cmpnts.TTimingInfo Value)
  {
    FTotalTmg.TimingInfo = Value;
  }

  // SetTimingInfo

//--------------------------------------------------------------------------------

  public Cmpnts.TTimingType getTmngType()/*virtual*/
  {
    Cmpnts.TTimingType Result = null;
    Result = FTotalTmg.TimingType;
    return Result;
  }

//--------------------------------------------------------------------------------

  public void setTmngType(Cmpnts.TTimingType Value)/*virtual*/
  {
    // An external-clock type forces the device prescaler to 1 for every speed mode from speedHIGH
    // to speedSLOW, in both the numeric and the string arrays.
    FTotalTmg.TimingType = Value;
    // U Ext clk je prescaler jedna
    if ( Value==Cmpnts.TTimingType.tmgTMRCNTR_EXT_CLK )
      for ( PEtypes.TSpeedModeEx Spd:EnumSet.range(PEtypes.TSpeedModeEx.speedHIGH,PEtypes.TSpeedModeEx.speedSLOW) )
      {
        FTotalTmg.ReqPrscVals[Timing.TDevicePrescType.pdtDEVICE_PRESCALER.ordinal()][Spd.ordinal()]=1;
        FTotalTmg.ReqPrscStrVals[Timing.TDevicePrescType.pdtDEVICE_PRESCALER.ordinal()][Spd.ordinal()].setLength(0);
        FTotalTmg.ReqPrscStrVals[Timing.TDevicePrescType.pdtDEVICE_PRESCALER.ordinal()][Spd.ordinal()].append('1');
      }
  }

//--------------------------------------------------------------------------------

  public void setMainTiming( TTmngItem AValue)
  {
    // Compares references, and do_changed fires only on a real change.
    if ( FMain!=AValue )
    {
      FMain = AValue;
      do_changed();
    }
  }

//--------------------------------------------------------------------------------

  public TTmngItem getMainTiming()
  {
    TTmngItem Result = null;
    Result = FMain;
    return Result;
  }

  // GetMainTiming

//--------------------------------------------------------------------------------

  public boolean doDecodeTime(SYSTEM_PPOINTER TimingDef,int Ind,int TimeDivisor, TTimingRec Rec, TTimingRec Prec)
  {
    // Returns false after setting an error, Low[Ind] = High[Ind] = 0 and tsTMG_ERR. Otherwise it
    // returns true with Items[Ind], and for non-percent sources Low[Ind] and High[Ind], in system
    // ticks divided by TimeDivisor. Percent values are copied into Items[Ind] unchanged.
    boolean Result = false;
    double SelVal = 0;
    double Presnost = 0;
    double InvertedPresnost = 0;
    Result = false;
    // The target CPU supplies every conversion between user units and system ticks, for the
    // current speed mode.
    TCpu MainCpu = CpuComponents.getTgtCpuFromItem(this);
      // Timing Definitions ukladam v systemovych Ticich
      if ( Rec.Source!=Cmpnts.TTimingSource.srcPRCNT )
      {
        ((TTimingDefinitions) TimingDef.val).Items[Ind] = MainCpu.getTimingInSysTicks(Rec.Value, Rec.Source) / TimeDivisor;
        // Pokud je pozadovana timing 0 sysTicku
        if ( (((TTimingDefinitions) TimingDef.val).Items[Ind]==0)&&(getTmngType()!=Cmpnts.TTimingType.tmgPERIOD_LIST_incl0)&&(getTmngType()!=Cmpnts.TTimingType.tmgCMPVAL_full)&&(getTmngType()!=Cmpnts.TTimingType.tmgCMPVAL_incl0)&&(getTmngType()!=Cmpnts.TTimingType.tmgCMPVAL_incl0_COMPACT)&&(getTmngType()!=Cmpnts.TTimingType.tmgCMPVAL_full_COMPACT)&&(getTmngType()!=Cmpnts.TTimingType.tmgUNIVERSAL_incl0)&&(getTmngType()!=Cmpnts.TTimingType.tmgUNIVERSAL_LIST_incl0) )
          // a zaroven to neni typ, ktery nulu povoluje
        {
          // A zero value is first blamed on a zero CPU clock. Otherwise Ind 1 is reported as the
          // initialization value and any other Ind as mode Ind-1. The seven zero-allowing types
          // listed in the check above skip this error.
          if ( MainCpu.getInternalClock()==0 )
            setError(new StringBuffer("Error in CPU clock (in ").append(MainCpu.getCurrentSpeedModeName()).append(')').toString());
          else
            if ( Ind==1 )
              setError("Error in initialization value, non zero expected");
            else
              setError(new StringBuffer("Error in value in mode ").append(String.valueOf(Ind - 1)).append(", non zero expected").toString());
          ((TTimingDefinitions) TimingDef.val).Low[Ind] = 0;
          ((TTimingDefinitions) TimingDef.val).High[Ind] = 0;
          FTmngStts = Tmg_Items.TTmngStts.tsTMG_ERR;
          return Result;
        }
        // nastavena precision a cilova jednotka je shodna s precision jednotkou
        if ( Rec.Source==Prec.Source )
        {
          // Presnost mirne zvysim
          Presnost = Prec.Value+0.000000000001;
          // Converts the quantised tick count back to the requested unit. With a request of 10,
          // precision 0.5 and ticks that read back as 9.2, the result lies outside [9.5, 10.5], so
          // it is rejected.
          SelVal = MainCpu.getTicksInTiming(((TTimingDefinitions) TimingDef.val).Items[Ind]*TimeDivisor,Rec.Source);
          if ( SelVal<(Rec.Value-Presnost)||SelVal>(Rec.Value+Presnost) )
          {
            // Ind 1 is the init value. For Kind 16, Ind 2 is the low limit and any other Ind the
            // high limit; other kinds report mode Ind-1.
            if ( Ind==1 )
              setError(new StringBuffer("Initialization value is too low (in ").append(MainCpu.getCurrentSpeedModeName()).append(')').toString());
            else
              if ( ((TTimingDefinitions) TimingDef.val).Kind==16 )
              {
                if ( Ind==2 )
                {
                  setError(new StringBuffer("Low limit is too low (in ").append(MainCpu.getCurrentSpeedModeName()).append(')').toString());
                }
                else
                {
                  setError(new StringBuffer("High limit is too low (in ").append(MainCpu.getCurrentSpeedModeName()).append(')').toString());
                }
              }
              else
              {
                setError(new StringBuffer("Requested value in mode ").append(String.valueOf(Ind - 1)).append(" is too short (in ").append(MainCpu.getCurrentSpeedModeName()).append(')').toString());
              }
            ((TTimingDefinitions) TimingDef.val).Low[Ind] = 0;
            ((TTimingDefinitions) TimingDef.val).High[Ind] = 0;
            FTmngStts = Tmg_Items.TTmngStts.tsTMG_ERR;
            return Result;
          }
          // Frequency, baud and bit values get their interval in the reciprocal domain. For V =
          // 100 and P = 1000, 1/V = 0.01 and 1/P = 0.001, so Low converts 1/0.009 ≈ 111.1 and High
          // converts 1/0.011 ≈ 90.9.
          if ( (Rec.Source==Cmpnts.TTimingSource.srcFREQ)||(Rec.Source==Cmpnts.TTimingSource.srcBAUD)||(Rec.Source== Cmpnts.TTimingSource.srcBITS) )
              // hodnota v Hz nebo v baudrate nebo v bitech
          {
            // A precision close to zero yields an inverse of 0 instead of dividing by it, so Low
            // and High both come from V itself.
            if ( Math.abs(Presnost)<1e-9 )
              InvertedPresnost = 0;
            else
              InvertedPresnost = 1 / Presnost;
            // When 1/V equals 1/P, the lower formula would divide by about zero, so Low converts
            // the huge value 1e24 instead. Zero-allowing types use 0.
            if ( Math.abs(1 / Rec.Value-InvertedPresnost)<1e-9 )
              //== minimalni presnost
            {
              if ( (getTmngType()!=Cmpnts.TTimingType.tmgPERIOD_LIST_incl0)&&(getTmngType()!=Cmpnts.TTimingType.tmgCMPVAL_full)&&(getTmngType()!=Cmpnts.TTimingType.tmgCMPVAL_incl0)&&(getTmngType()!=Cmpnts.TTimingType.tmgCMPVAL_incl0_COMPACT)&&(getTmngType()!=Cmpnts.TTimingType.tmgCMPVAL_full_COMPACT)&&(getTmngType()!=Cmpnts.TTimingType.tmgUNIVERSAL_incl0)&&(getTmngType()!=Cmpnts.TTimingType.tmgUNIVERSAL_LIST_incl0) )
                ((TTimingDefinitions) TimingDef.val).Low[Ind] = MainCpu.getTimingInSysTicks(1e24,Rec.Source)/TimeDivisor;
              else
                ((TTimingDefinitions) TimingDef.val).Low[Ind] = 0; // u listu s nulou a u compare to musi byt 0 (nula), vcetne Full
            }
            else
              ((TTimingDefinitions) TimingDef.val).Low[Ind] = MainCpu.getTimingInSysTicks(1/(1/Rec.Value-InvertedPresnost),Rec.Source)/TimeDivisor;
            ((TTimingDefinitions) TimingDef.val).High[Ind] = MainCpu.getTimingInSysTicks(1/(1/Rec.Value+InvertedPresnost),Rec.Source)/TimeDivisor;

          }
          else // obycejne sekundy
          {
            // When the value equals the precision, V-P would be zero, so Low converts 1e-8
            // instead; zero-allowing types use 0. Otherwise both bounds are widened by Items/1e11
            // against rounding, which is 1e-8 ticks for Items = 1000.
            if ( Math.abs(Rec.Value - Presnost) < 1e-9 )
               //== minimalni presnost
              if ( (getTmngType()!=Cmpnts.TTimingType.tmgPERIOD_LIST_incl0)&&(getTmngType()!=Cmpnts.TTimingType.tmgCMPVAL_full)&&(getTmngType()!=Cmpnts.TTimingType.tmgCMPVAL_incl0)&&(getTmngType()!=Cmpnts.TTimingType.tmgCMPVAL_incl0_COMPACT)&&(getTmngType()!=Cmpnts.TTimingType.tmgCMPVAL_full_COMPACT)&&(getTmngType()!=Cmpnts.TTimingType.tmgUNIVERSAL_incl0)&&(getTmngType()!=Cmpnts.TTimingType.tmgUNIVERSAL_LIST_incl0) )
                // u listu s nulou a u compare to musi byt 0, vcetne Full
                ((TTimingDefinitions) TimingDef.val).Low[Ind] = MainCpu.getTimingInSysTicks(1e-8,Rec.Source)/TimeDivisor;
              else
                ((TTimingDefinitions) TimingDef.val).Low[Ind] = 0;
            else
              ((TTimingDefinitions) TimingDef.val).Low[Ind] = MainCpu.getTimingInSysTicks(Rec.Value-Presnost,Rec.Source)/TimeDivisor - ((TTimingDefinitions) TimingDef.val).Items[Ind]/1e11;
            ((TTimingDefinitions) TimingDef.val).High[Ind] = MainCpu.getTimingInSysTicks(Rec.Value+Presnost,Rec.Source)/TimeDivisor + ((TTimingDefinitions) TimingDef.val).Items[Ind]/1e11;
            // Proti chybam zaokrouhlovani interval mirne rozsirim
          }
      } // Precision in same units as requested value
      else // Precision in different units
        {
          // Here the precision is converted to ticks itself and must not exceed the value. For
          // Items = 200 and a precision of 5 ticks, the interval is about 195 to 205, widened by
          // 2e-9 on each side.
          Presnost = MainCpu.getTimingInSysTicks(Prec.Value, Prec.Source) / TimeDivisor;
          if ( Presnost>((TTimingDefinitions) TimingDef.val).Items[Ind] )
          {
            // Same message selection as above, except that for Kind 16 every Ind other than 1 is
            // reported as the low limit.
            if ( Ind==1 )
              setError(new StringBuffer("Precision is greater than initialization value (in ").append(MainCpu.getCurrentSpeedModeName()).append(')').toString());
            else
              if ( ((TTimingDefinitions) TimingDef.val).Kind==16 )
              {
                setError(new StringBuffer("Precision is greater than low limit (in ").append(MainCpu.getCurrentSpeedModeName()).append(')').toString());
              }
              else
              {
                setError(new StringBuffer("Precision is greater than value in mode ").append(String.valueOf(Ind - 1)).append(" (in ").append(MainCpu.getCurrentSpeedModeName()).append(')').toString());
              }
            ((TTimingDefinitions) TimingDef.val).Low[Ind] = 0;
            ((TTimingDefinitions) TimingDef.val).High[Ind] = 0;
            FTmngStts = Tmg_Items.TTmngStts.tsTMG_ERR;
            return Result;
          }
          ((TTimingDefinitions) TimingDef.val).Low[Ind] = ((TTimingDefinitions) TimingDef.val).Items[Ind] - Presnost - (((TTimingDefinitions) TimingDef.val).Items[Ind]/1e11);
          ((TTimingDefinitions) TimingDef.val).High[Ind] = ((TTimingDefinitions) TimingDef.val).Items[Ind] + Presnost + (((TTimingDefinitions) TimingDef.val).Items[Ind]/1e11);
            // kvuli chybam zaokrouhlovani aby dany interval obsahoval
        }
      // For types that do not allow zero, a lower bound below 1e-11 is raised to Items/1e6, so
      // Items = 500 gives Low = 0.0005 and the interval never starts at zero.
      if ( (getTmngType()!=Cmpnts.TTimingType.tmgPERIOD_LIST_incl0)&&(getTmngType()!=Cmpnts.TTimingType.tmgCMPVAL_full)&&(getTmngType()!=Cmpnts.TTimingType.tmgCMPVAL_incl0)&&(getTmngType()!=Cmpnts.TTimingType.tmgCMPVAL_incl0_COMPACT)&&(getTmngType()!=Cmpnts.TTimingType.tmgCMPVAL_full_COMPACT)&&(getTmngType()!=Cmpnts.TTimingType.tmgUNIVERSAL_incl0)&&(getTmngType()!=Cmpnts.TTimingType.tmgUNIVERSAL_LIST_incl0) )
        // u listu s nulou a u compare to musi byt 0, vcetne Full
        if ( ((TTimingDefinitions) TimingDef.val).Low[Ind]<1e-11 )
          ((TTimingDefinitions) TimingDef.val).Low[Ind] = ((TTimingDefinitions) TimingDef.val).Items[Ind] / 1e6;
    }
    else
      // Procenta se ukladaji primo
      ((TTimingDefinitions) TimingDef.val).Items[Ind] = Rec.Value;
    // Reached by both the tick path and the percent path.
    return true;
  }

  // DoDecodeTime
}
