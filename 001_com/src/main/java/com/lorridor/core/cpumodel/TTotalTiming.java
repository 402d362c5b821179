package com.lorridor.core.cpumodel;

import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.TObject;

import java.util.EnumSet;

import mhc.runtime.pas.SYSTEM;

/**
 * Holds one timing request as entered by the user, and stores and restores it through a
 * TAbstractStorage.
 */
public class TTotalTiming extends TObject
{
  public Cmpnts.TRuntimeSetting RTS = Cmpnts.TRuntimeSetting.rtsNONE; //Type of the request (what is calculated) within RUN mode
  public long [/*TDevicePrescType*/][/*TSpeedModeEx*/] ReqPrscVals = new long[3 /*bcTimerL*/][3 /*speedLOW*/];
        //This two dimensional array for each timer and speed stored requested prescaler values in explicite form. If explicite 
        //prescaler equals to -1 then explicite prescaler is not set and container's value could be mandatory or default values
  public StringBuffer [/*TDevicePrescType*/][/*TSpeedModeEx*/] ReqPrscStrVals = new StringBuffer[3 /*bcTimerL*/][3 /*speedLOW*/];
        //Identifiers of other timers (TimerL, Timer, ...) and speeds to be used as a prescaler value (used if ReqPrscVals = REQUESTED_PRESC_VALUE_AS_STRING)
  public StringBuffer InitValue = new StringBuffer();               //Initial request in String format used in PD User interface
  public StringBuffer PrecValue = new StringBuffer();               //Precision request in String format used in PD User interface
  public StringBuffer LowLimit = new StringBuffer();    //In seconds  , low time range limit used in PD data exchange format
  public StringBuffer HighLimit = new StringBuffer();   //In seconds  , high time range limit used in PD data exchange format
  public boolean PrecInProc; //If precision in percentage then it is true, if precision for low limit in percentage then it 
                               // is false.
  public TStringList List; //Request in master and all available oscillator related timing units separated by \n. 
                             // It is the same format as file Parsed in Timing Dialog of CPU's PD (see PE_TCDVT_cpu object)
  public Cmpnts.TTimingType TimingType = Cmpnts.TTimingType.tmgBAUD;
  public Cmpnts.TTimingInfo TimingInfo = Cmpnts.TTimingInfo.tmgiDEFAULT;
  public Timing.TUnitType UnitType = Timing.TUnitType.unitTICKS;
  public StringBuffer UnitStr = new StringBuffer();
  public int MinCounterTicks; //Distinguish between cases as advanced counter could not be parameterized with InitValue if this value is too small 
  
  public void _init() {
  	if (_init_called) return;
  	super._init();
  	// Both prescaler arrays are indexed [prescaler type ordinal][speed ordinal]. Each row needs
  	// room for speedHIGH to speedSLOW.
  	ReqPrscVals = new long[3][3]; 
    ReqPrscStrVals = new StringBuffer[3][3]; 
      // Fills every slot so that _copy, Assign and loadState can clear and append in place without
      // a null check.
      SYSTEM.InitArray(ReqPrscStrVals);
    InitValue = new StringBuffer(); 
    PrecValue = new StringBuffer(); 
    LowLimit = new StringBuffer(); 
    HighLimit = new StringBuffer(); 
    UnitStr = new StringBuffer(); 
  }

  public void _copy(TTotalTiming _origin) {
      this.RTS = _origin.RTS; 
      int max_0 = _origin.ReqPrscVals.length;
      for(int index_0=0; index_0 < max_0; index_0++) {
          System.arraycopy(_origin.ReqPrscVals[index_0], 0, ReqPrscVals[index_0], 0, ReqPrscVals[index_0].length);
      } 
      int max_0x = _origin.ReqPrscStrVals.length;
      for(int index_0x=0; index_0x < max_0x; index_0x++) {
          // Row 0's length is used for every row, so all rows must be the same length.
          int max_1 = _origin.ReqPrscStrVals[0].length;
          for(int index_1 = 0; index_1 < max_1; index_1++) {
              this.ReqPrscStrVals[index_0x][index_1].setLength(0);
              this.ReqPrscStrVals[index_0x][index_1].append(_origin.ReqPrscStrVals[index_0x][index_1]);
          } 
      } 
      this.InitValue.setLength(0);
      this.InitValue.append(_origin.InitValue);
      this.PrecValue.setLength(0);
      this.PrecValue.append(_origin.PrecValue);
      this.LowLimit.setLength(0);
      this.LowLimit.append(_origin.LowLimit);
      this.HighLimit.setLength(0);
      this.HighLimit.append(_origin.HighLimit);
      this.PrecInProc = _origin.PrecInProc; 
      // The entries are copied into this object's own list, as Assign does.
      this.List.assign(_origin.List); 
      this.TimingType = _origin.TimingType; 
      this.TimingInfo = _origin.TimingInfo; 
      this.UnitType = _origin.UnitType; 
      this.UnitStr.setLength(0);
      this.UnitStr.append(_origin.UnitStr);
      this.MinCounterTicks = _origin.MinCounterTicks; 
  }

  public Object _clone() {
  	TTotalTiming dest = new TTotalTiming();
  	dest._copy(this);
  	return dest;
  }
        
  public TTotalTiming () {
  	_init();
    List = new TStringList();

    // The default precision is "5" with PrecInProc true, read as a percentage.
    PrecInProc = true;

    PrecValue.setLength(0);
    PrecValue.append('5');

	for(Timing.TDevicePrescType DevPrscType : Timing.TDevicePrescType.values()) {
        for(PEtypes.TSpeedModeEx Speed : EnumSet.range(PEtypes.TSpeedModeEx.speedHIGH, PEtypes.TSpeedModeEx.speedSLOW)) {
          // -1 marks "no explicit prescaler". loadState uses -2 for a key that is missing from
          // storage.
          ReqPrscVals[DevPrscType.ordinal()][Speed.ordinal()] = -1L; //Invalid request
        }
    }
  }

  @Override
  public void Destroy()
  {
    SysUtils.DestroyNotNil(List);
    List = null;
    super.Destroy();
  }
  
  public void Assign(TTotalTiming Source)
  {
  	RTS = Source.RTS;
    InitValue.setLength(0);
    InitValue.append(Source.InitValue);
    PrecValue.setLength(0);
    PrecValue.append(Source.PrecValue);
    PrecInProc = Source.PrecInProc;
    LowLimit.setLength(0);
    LowLimit.append(Source.LowLimit);
    HighLimit.setLength(0);
    HighLimit.append(Source.HighLimit);
    TimingType = Source.TimingType;
    TimingInfo = Source.TimingInfo;
    List.assign(Source.List);
    MinCounterTicks = Source.MinCounterTicks;
    for(int _i1=0;_i1<ReqPrscVals.length;_i1++)
        System.arraycopy(Source.ReqPrscVals[_i1], 0, ReqPrscVals[_i1], 0, ReqPrscVals[_i1].length);
    for(Timing.TDevicePrescType DT : Timing.TDevicePrescType.values()) {
        for(PEtypes.TSpeedModeEx Speed : EnumSet.range(PEtypes.TSpeedModeEx.speedHIGH, PEtypes.TSpeedModeEx.speedSLOW)) {
          ReqPrscStrVals[DT.ordinal()][Speed.ordinal()].setLength(0);
          ReqPrscStrVals[DT.ordinal()][Speed.ordinal()].append(Source.ReqPrscStrVals[DT.ordinal()][Speed.ordinal()]);
        }
    }
    UnitType = Source.UnitType;
    UnitStr.setLength(0);
    UnitStr.append(Source.UnitStr);
  }

  /**
   * Only the fields tested here count. TimingType, TimingInfo, the prescaler requests and
   * MinCounterTicks do not affect the result.
   */
  public boolean isTheSame(TTotalTiming Tmg)
  {
    boolean Result = false;
    int Ind = 0;
    Result = false;
    // The count check must come first. The loop below reads Tmg.List by this list's indexes.
    if ( (RTS!=Tmg.RTS) || ! String.valueOf(InitValue).contentEquals(Tmg.InitValue) || ! String.valueOf(PrecValue).contentEquals(Tmg.PrecValue) || (PrecInProc!=Tmg.PrecInProc) || ! String.valueOf(LowLimit).contentEquals(Tmg.LowLimit) || ! String.valueOf(HighLimit).contentEquals(Tmg.HighLimit) || (List.count()!=Tmg.List.count()) || (UnitType!=Tmg.UnitType) || ! String.valueOf(UnitStr).contentEquals(Tmg.UnitStr)) return Result; 
    Result = true;
    // Walks from the last entry to the first and stops at the first entry that differs.
    for (Ind=List.count();Ind>0;Ind--) {
        if ( ! String.valueOf(List.get(Ind-1)).contentEquals(Tmg.List.get(Ind-1))) {
            Result = false;
            break;
        };
    };
    return Result;
  }

  /**
   * Keys and conversions mirror saveState, and missing keys keep the current values. A stored
   * RuntimeSetting outside the enum range throws on the values() lookup.
   */
  public void loadState(TAbstractStorage Strg) {   
    String _1;
    String _2;
    String _3;
    String _4;
    StringBuffer DefltUnitStr = new StringBuffer();
    StringBuffer _Value = new StringBuffer();
    RTS = Cmpnts.TRuntimeSetting.values()[Strg.loadInt32("RuntimeSetting", 0)];
    for(Timing.TDevicePrescType DevPrscType : Timing.TDevicePrescType.values()) {
        for(PEtypes.TSpeedModeEx Speed : EnumSet.range(PEtypes.TSpeedModeEx.speedHIGH, PEtypes.TSpeedModeEx.speedSLOW)) {
          ReqPrscVals[DevPrscType.ordinal()][Speed.ordinal()] = Strg.loadInteger("Req" + Timing.DEV_PRESC_TYPE_2_IDSTR[DevPrscType.ordinal()] + Cmpnts.CAP_SPEED_MODE_NAME[Speed.ordinal()], -2L);
          // The string form is read only when the numeric value is the AS_STRING marker. Otherwise
          // any old string is cleared.
          if ((ReqPrscVals[DevPrscType.ordinal()][Speed.ordinal()]!=Timing.REQUESTED_PRESC_VALUE_AS_STRING)) {
            ReqPrscStrVals[DevPrscType.ordinal()][Speed.ordinal()].setLength(0);
          } else {
              ReqPrscStrVals[DevPrscType.ordinal()][Speed.ordinal()].setLength(0);
            ReqPrscStrVals[DevPrscType.ordinal()][Speed.ordinal()].append(Strg.loadString("ReqStr" + Timing.DEV_PRESC_TYPE_2_IDSTR[DevPrscType.ordinal()] + Cmpnts.CAP_SPEED_MODE_NAME[Speed.ordinal()], ""));
          }
        }
    }
    // Stored text is turned back to the micro form. saveState does the reverse with
    // convertUStoText.
    _1 = Timing.convertUStoMicro(Strg.loadString("InitValue", InitValue.toString()));
    InitValue.setLength(0);
    InitValue.append(_1);
    _2 = Strg.loadString("Precision", PrecValue.toString());
    PrecValue.setLength(0);
    PrecValue.append(_2);
    PrecInProc = Strg.loadBoolean("PrecInProc", PrecInProc);
    _3 = Timing.convertUStoMicro(Strg.loadString("LowLimit", LowLimit.toString()));
    LowLimit.setLength(0);
    LowLimit.append(_3);
    _4 = Timing.convertUStoMicro(Strg.loadString("HighLimit", HighLimit.toString()));
    HighLimit.setLength(0);
    HighLimit.append(_4);
    Strg.loadText("List", List);
    int Ind=List.count();
    while(Ind >0) {
        Ind--;
        List.put(Ind, Timing.convertUStoMicro(List.get(Ind)));
    }
    // Derives a default unit from InitValue. It must run after InitValue is loaded, because the
    // UnitText lookup below uses its result.
    Timing.checkTime(InitValue.toString(), _Value, DefltUnitStr, "", 0x5F, true);
    UnitStr.setLength(0);
    UnitStr.append(Timing.convertUStoMicro(Strg.loadString("UnitText", DefltUnitStr.toString())));
    // Fall back to the unit derived from the initial value
    if ( (UnitStr.length()==0) && (InitValue.length()!=0)) {
        UnitStr.setLength(0);
        UnitStr.append(DefltUnitStr);
    };
    // The unit type falls back to ticks when the unit text is not recognised.
    UnitType = Timing.getUnitType(UnitStr.toString(), true, Timing.TUnitType.unitTICKS);
    MinCounterTicks = Strg.loadInt32("MinCounterTicks", 0);
  }

  public void saveState(TAbstractStorage Strg) {  
    // A temporary copy is converted to text form so that List itself keeps the micro form.
    TStringList US_List = new TStringList();
    Strg.saveInteger("RuntimeSetting",  RTS.ordinal());
    for(Timing.TDevicePrescType DevPrscType : Timing.TDevicePrescType.values()) {
        for(PEtypes.TSpeedModeEx Speed : EnumSet.range(PEtypes.TSpeedModeEx.speedHIGH, PEtypes.TSpeedModeEx.speedSLOW)) {
          Strg.saveInteger("Req" + Timing.DEV_PRESC_TYPE_2_IDSTR[DevPrscType.ordinal()] + Cmpnts.CAP_SPEED_MODE_NAME[Speed.ordinal()], ReqPrscVals[DevPrscType.ordinal()][Speed.ordinal()]);
          // Only the string marker gets a ReqStr key, matching what loadState reads back.
          if ((ReqPrscVals[DevPrscType.ordinal()][Speed.ordinal()]==Timing.REQUESTED_PRESC_VALUE_AS_STRING)) {
            Strg.saveString("ReqStr" + Timing.DEV_PRESC_TYPE_2_IDSTR[DevPrscType.ordinal()] + Cmpnts.CAP_SPEED_MODE_NAME[Speed.ordinal()], ReqPrscStrVals[DevPrscType.ordinal()][Speed.ordinal()].toString());
          }
        }
    };
    Strg.saveString("InitValue", Timing.convertUStoText(InitValue.toString()));
    Strg.saveString("Precision", PrecValue.toString());
    Strg.saveBoolean("PrecInProc", PrecInProc);
    Strg.saveString("LowLimit", Timing.convertUStoText(LowLimit.toString()));
    Strg.saveString("HighLimit", Timing.convertUStoText(HighLimit.toString()));
    US_List.assign(List);
    int Ind=US_List.count();
    while(Ind >0) {
        Ind--;
        US_List.put(Ind, Timing.convertUStoText(US_List.get(Ind)));
    }
    Strg.saveText("List", US_List);
    // The temporary list is released once it has been written.
    US_List.Destroy();
    Strg.saveString("UnitText", Timing.convertUStoText(UnitStr.toString()));
    Strg.saveInteger("MinCounterTicks", MinCounterTicks);
  }
  
}
