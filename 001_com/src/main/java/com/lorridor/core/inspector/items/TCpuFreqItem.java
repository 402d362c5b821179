/*
 * Models a real-valued CPU frequency item whose storage and meaning depend on FClockType: a plain
 * value, a crystal or low crystal clock held by the owning TCpu bean, a PLL output the bean
 * computes, or a fixed prescaler value. setValue clamps the request, sends it to the bean or the
 * base item by clock type, and calls do_changed only when the effective value moved; getValue
 * reads crystal clocks back from the bean. check and getInternHintForUI both take limits from
 * getLimits and turn them into errors, extra text or hints. The PLL paths switch the bean to the
 * speed mode named in FSymbol and then request the earlier mode again. loadItem and saveItem
 * persist the clock type and the warning limit.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.macrolanguage.TMP_Bindings;
import com.lorridor.core.components.Beans;
import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.defs.Types;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.macrolanguage.Macros;
import com.lorridor.core.macrolanguage.TMacroProcessor;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.shared.Messgs;
import com.lorridor.core.shared.PLongNumber;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.runtime.classes.TPersistent;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;

import java.util.EnumSet;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PBOOLEAN;
import mhc.runtime.pas.SYSTEM_PDOUBLE;

public class TCpuFreqItem extends TRealItem {
  /**
   * Divider, multiplier and overall multiplier as last read from the bean by getPLLsettings in
   * setValue or check; check shows them as extra text and makeDefines exports the first two.
   */
  public long FPLL_divi;
  public long FPLL_mult;
  public long FPLL_multAll;
  /**
   * Enabled state last handled by itemChanged; a difference from isEnabled() marks an
   * enable/disable transition.
   */
  public boolean FItemEnbld;
  /**
   * Script-supplied text, stored trimmed, that setExtraTextOK appends to the normal OK text.
   */
  public StringBuffer FExtraTextFromScript;
  public CpuItems.TClckType FClockType = CpuItems.TClckType.clkCLOCK;
  /**
   * Recommended upper limit; loadItem defaults it to -1, and every warning test requires a value
   * above 0, so a missing limit turns warnings off.
   */
  public double FWarnIfGtr;
  public void _init() {
    // The guard stops a repeated call from replacing the script-text buffer.
    if (_init_called) return;
    super._init();
    FExtraTextFromScript = new StringBuffer();    
  }
  public TCpuFreqItem() {
     _init();
     
  }
  public void _copy(TCpuFreqItem _origin) {
     super._copy(_origin);
    FPLL_divi = _origin.FPLL_divi;
    FPLL_mult = _origin.FPLL_mult;
    FPLL_multAll = _origin.FPLL_multAll;
    FItemEnbld = _origin.FItemEnbld;
    // Copies the contents into this item's own buffer instead of sharing the origin's buffer
    // object.
    FExtraTextFromScript.setLength(0);
    FExtraTextFromScript.append(_origin.FExtraTextFromScript);
    FClockType = _origin.FClockType;
    FWarnIfGtr = _origin.FWarnIfGtr;
  }
  public Object _clone() {
    TCpuFreqItem dest; 
    dest = new TCpuFreqItem();
    dest._copy(this);
    return dest;
  }
  public  TCpuFreqItem (TInspList List) {
     super(List);
     _init();

  }

  public void assign (TPersistent Source) {
    // Only clock type and warning limit are taken here; PLL fields and script text are left to
    // whatever the base assign copies.
    if (Source instanceof TCpuFreqItem) {
      FClockType = ((TCpuFreqItem)(Source)).FClockType;

      FWarnIfGtr = ((TCpuFreqItem)(Source)).FWarnIfGtr;
    }
    super.assign(Source);
  }

  public void setValue (double AValue) {
    StringBuffer SMN= new StringBuffer();

    double WasClock= 0.000000;

    double ClkValue= 0.000000;

    boolean LocChanged= false;
    TCpu Bean;
    TCompnt Bean_v;
    Types.TSpeedMode SM;

    Types.TSpeedMode WasSM;

    // With a valid range the request is clamped into it, e.g. min 1, max 20, request 25 becomes 20
    // with a beep; without one only negatives are raised to 0.
    if ( FMinValue < FMaxValue)
    {                 //check prepared min+max
     if (  AValue < FMinValue )  {
        AValue= FMinValue;

         Insp.errorBeep( FList.PE_Sts );
     } 

      else if (  AValue > FMaxValue )  {
        AValue= FMaxValue;

         Insp.errorBeep( FList.PE_Sts );
     } 

    }  else {                               // check min only
  if ( AValue < 0.000000 )  {
        AValue= 0.000000;

        Insp.errorBeep( FList.PE_Sts );
     } 

   }

    Bean_v = Beans.getBeanFromItem ( this );
    Bean= (Bean_v instanceof TCpu)?(TCpu)Bean_v:null; 

    // Every clock type except a plain clock needs a TCpu bean; without one the call stops here,
    // after any clamping beep.
    if (  FClockType != CpuItems.TClckType.clkCLOCK && ( null == Bean ) ) return;

    // Assumed changed; branches clear it when the effective value stays the same, and the low
    // crystal branch never clears it.
    LocChanged= true;

    switch ( FClockType ) {
      case clkCLOCK :
          {
         if ( getValue() == AValue)  LocChanged= false;
         super.setValue( AValue);
       }
        break;
      case clkXTAL :
          {
        // A disabled crystal item stores the request in the base item but pushes 0 to the bean's
        // clock.
        if (  isEnabled() )   ClkValue= AValue;
        else ClkValue= 0.000000;
        if ( getValue() == AValue && Bean.getClock() == ClkValue)  LocChanged= false;
        else
        {
          super.setValue( AValue);
          Bean.setClock(ClkValue);
        }
       }
        break;
      case clkLowXTAL :
          {
         Bean.setClockLow( AValue);
       }
        break;
      case clkPLL :
          {
         // Searches HIGH to SLOW for the speed mode whose caption ends or starts FSymbol; if SLOW
         // is reached without a match it asserts and falls back to the current mode.
         WasSM = Bean.FPE_Sts_PrjNode.SpeedMode;
         
         for (SM=Types.TSpeedMode.speedHIGH;SM.isLeqThan(Types.TSpeedMode.speedSLOW);SM = SM.next()) {
           SMN.setLength(0);
           SMN.append(Cmpnts.CAP_SPEED_MODE_NAME[SM.ordinal()]);
           if ( FSymbol.length() < SMN.length()) ;
           else if ( new String(SYSTEM.Copy(new StringBuffer().append(FSymbol), 1 +FSymbol.length() - SMN.length(), SMN.length())).contentEquals(SMN) || (FSymbol.toString().startsWith(SMN.toString())) ) break;
 if( SM == Types.TSpeedMode.speedSLOW) {
             DelphiSystem.Assert( false,new StringBuffer().append("Speed mode identification not found in symbol: ").append(FSymbol).toString());
             SM= WasSM;
             break;
           }
         }
         // Clearing the mode first lets the next check tell whether the bean actually accepted SM
         // rather than keeping the old value.
         Bean.FPE_Sts_PrjNode.SpeedMode = Types.TSpeedMode.speedUNDEF;
         Bean.setSpeedMode(SM);
         if ( ( Bean.FPE_Sts_PrjNode.SpeedMode == SM ) && Bean.IsCPUmodelInited) {       //can I set this Speed Mode?
           WasClock= getValue() ;
           // The current clock is re-applied first with a second argument of a hundredth of it,
           // then nine tenths if refused; the request then follows the same pattern, e.g. 48 tries
           // (48, 4.8), then (48, 48) and (48, 4.8) again, while 8 falls back to (8, 10).
           if ( !( Bean.setPLLclock( getValue() , getValue()/100.000000) ) )  Bean.setPLLclock( getValue() , getValue()*9/10);
           if ( !( Bean.setPLLclock( AValue, AValue/10.000000) ) )  {
             if ( AValue> 10.000000)  Bean.setPLLclock( AValue, AValue);
             else Bean.setPLLclock( AValue, 10.000000);
             Bean.setPLLclock( AValue, AValue/10.000000);
           }
           PLongNumber multAllRef = new PLongNumber(FPLL_multAll);
           PLongNumber multRef = new PLongNumber(FPLL_mult);
           PLongNumber diviRef = new PLongNumber(FPLL_divi);
           // The achieved PLL clock, not the request, becomes the stored value, so getValue
           // reports what the bean can produce.
           Bean.getPLLsettings(multAllRef,multRef,diviRef);    //used to show actual settings
           FPLL_multAll = multAllRef.val;
           FPLL_mult = multRef.val;
           FPLL_divi = diviRef.val;
           super.setValue( Bean.getPLLclock() );
           // {check the Clock Change to decide to call the ValueChanged method}
           if ( Math.abs(WasClock -  getValue()) < 1E-15)   LocChanged= false;
         }
         else super.setValue( AValue);
         // For a disabled item the mode is cleared before the earlier mode WasSM is requested
         // again.
         if ( !isEnabled() )   Bean.FPE_Sts_PrjNode.SpeedMode = Types.TSpeedMode.speedUNDEF;

         Bean.setSpeedMode(WasSM);
       }
        break;
      case clkFIXED_PRESC :
          {
         WasClock= getValue() ;
         super.setValue( AValue);
         if ( Math.abs(WasClock -  getValue()) < 1E-15)   LocChanged= false;
       }
        break;
      default :
      DelphiSystem.Assert ( false, "Unsupported Clock Type" );
 
        break;
    }

    // Timing is flagged only for enabled items with a bean, but do_changed runs for any change.
    if ( LocChanged ) {
       if ( Bean_v != null ) if ( isEnabled() ) Bean_v.setCheckTimingFlag( true );
      do_changed();
    }

    // AValue is already clamped here; e.g. a request of 100 giving 98.5 deviates 1.5%, above 1%,
    // and beeps, while a request of 0 beeps only if the result is nonzero.
    if (  getEditing() ) {  // beep if the resulting value differs from the requested one by more than 1%
      if (  AValue == 0.000000 ) {
        if ( getValue() != 0.000000 )  Insp.errorBeep( FList.PE_Sts );
      } 

      else if (  ( AValue < 0.000000)  ||  Math.abs( AValue -  getValue()) / AValue > 0.01 ) 
      Insp.errorBeep( FList.PE_Sts );
    }
  }

  public double getValue ()
  {
    double Result= 0.000000;

    // Without a TCpu bean every clock type falls back to the base item's stored value.
    TCompnt Bean;  Bean = Beans.getBeanFromItem ( this );
    if (  (Bean != null) && (Bean instanceof TCpu) ) {
      switch (  FClockType ) {
        case clkCLOCK :
              Result=  super.getValue();

          break;
        case clkXTAL :
                      // An enabled crystal reports the bean's clock, a disabled one the value
                      // stored by setValue.
                      if (  isEnabled() ) Result= ((TCpu)(Bean)).getClock();
          else    Result=   super.getValue();
          break;
        case clkLowXTAL :
              Result= ((TCpu)(Bean)).getClockLow();
          break;
        case clkPLL :
          Result= super.getValue();
          break;
        case clkFIXED_PRESC :

            Result=   super.getValue();
          break;
        default :
             DelphiSystem.Assert(false, "Unknown Clock type");
            Result= 0.00000;
          break;
      }
    } else
    Result=  super.getValue();

    return Result;
  }

  /**
   * Results come back through the three holders; crystal types take min and warning limit from the
   * bean's clock range but the maximum from the item, all others use the item's own fields.
   */
  public void getLimits (SYSTEM_PDOUBLE Min, SYSTEM_PDOUBLE Warn_If_Gtr, SYSTEM_PDOUBLE Max) {
    TCompnt Bean;  Bean = Beans.getBeanFromItem ( this );
    if (  (Bean != null) && (Bean instanceof TCpu) ) {
      switch (  FClockType ) {
        case clkXTAL :
          Min.val = ((TCpu)(Bean)).getMinClock();
          Warn_If_Gtr.val = ((TCpu)(Bean)).getMaxClock();
          Max.val = FMaxValue;
          break;
        case clkLowXTAL :
          Min.val = ((TCpu)(Bean)).getMinClockLow();
          Warn_If_Gtr.val = ((TCpu)(Bean)).getMaxClockLow();
          Max.val = FMaxValue;
          break;
        default :
          Min.val = FMinValue;
          Warn_If_Gtr.val = FWarnIfGtr;
          Max.val = FMaxValue;
          break;
      }
    } else {
      Min.val = FMinValue;
      Warn_If_Gtr.val = FWarnIfGtr;
      Max.val = FMaxValue;
 

    }
  }

  public void check () {
    double Min= 0.000000;

    double Warn_If_Gtr = 0.000000;
    double Max= 0.000000;

    TCompnt Bean= null;
    StringBuffer SMN= new StringBuffer();
    StringBuffer ET= new StringBuffer();

    Types.TSpeedMode WasSpeed;
    super.check();
    //test valid limit of frequency
    SYSTEM_PDOUBLE minRef = new SYSTEM_PDOUBLE(Min);
    SYSTEM_PDOUBLE warnRef = new SYSTEM_PDOUBLE(Warn_If_Gtr);
    SYSTEM_PDOUBLE maxRef = new SYSTEM_PDOUBLE(Max);
    getLimits(minRef, warnRef, maxRef);
    Min = minRef.val;
    Warn_If_Gtr = warnRef.val;
    Max = maxRef.val;
    // Only applies when Min <= Max; a zero low crystal clock is reported as no clock instead of an
    // error, and limits under 0.005 are formatted with realToStr0_12 rather than realToStr1_3.
    if (  Min <=  Max && getValue() < Min) {
      if (  getValue() == 0.000000 && FClockType == CpuItems.TClckType.clkLowXTAL ) setExtraTextOK("no clock");
      else
      if (  Min < 0.005)   setError(new StringBuffer().append("Frequency is below the limit ").append(Utils_Convert.realToStr0_12( Min)).append(CpuItems.CLCK_TYPE_2_UNIT[FClockType.ordinal()]).toString());
      else setError(new StringBuffer().append("Frequency is below the limit ").append(Utils_Convert.realToStr1_3( Min)).append(CpuItems.CLCK_TYPE_2_UNIT[FClockType.ordinal()]).toString());
    }
    else if (  FClockType == CpuItems.TClckType.clkPLL) {
      Bean = Beans.getBeanFromItem(this);
      // A PLL item without a TCpu bean gets no PLL check or extra text at all.
      if ( (Bean == null) || !(Bean instanceof TCpu) ) return;
      if (  Bean.getCompEnabled() ) { 
        WasSpeed= Bean.FPE_Sts_PrjNode.SpeedMode;
       
       for (Types.TSpeedMode Speed : EnumSet.range(Types.TSpeedMode.speedHIGH, Types.TSpeedMode.speedSLOW))
       {
         SMN.setLength(0);
          SMN.append( Cmpnts.CAP_SPEED_MODE_NAME[Speed.ordinal()]);
         // Matches the speed mode caption as prefix of FSymbol or as its tail, Copy taking up to
         // 255 characters from where the caption would start.
         if(  FSymbol.toString().startsWith(SMN.toString()) || new String(SYSTEM.Copy(new StringBuffer().append(FSymbol), 1+FSymbol.length() - SMN.length(), 255)).contentEquals(SMN)) {
           ((TCpu)Bean).setSpeedMode(Speed);
          break;
         }
       }
       // A mode left undefined means no caption matched or the bean did not accept it, so no PLL
       // check is done.
       if ( Bean.FPE_Sts_PrjNode.SpeedMode != Types.TSpeedMode.speedUNDEF )
       {
        PLongNumber multAllRef = new PLongNumber(FPLL_multAll);
        PLongNumber multRef = new PLongNumber(FPLL_mult);
        PLongNumber diviRef = new PLongNumber(FPLL_divi);
        ((TCpu)Bean).getPLLsettings(multAllRef,multRef,diviRef);    //I need the FPLL_mul, FPLL_divi as up to date as possible approximation
        FPLL_multAll = multAllRef.val;
        FPLL_mult = multRef.val;
        FPLL_divi = diviRef.val;

         // Tolerance is one millionth of the value, e.g. 48 allows a difference of 0.000048
         // between bean and item.
         if (   Math.abs( ((TCpu)Bean).getPLLclock() -   getValue() ) > getValue() /1000000)  setError("Error during setting the requested PLL Clock");

         ((TCpu)Bean).setSpeedMode(WasSpeed);
         // The earlier mode is requested back before the limit and text checks, which read only
         // the item's cached values.
         if ( !get_Error() ) {
          if (  ( Min <  Max) && getValue() >  Max)  {
            setError(new StringBuffer().append("PLL frequency is above the possible limit ").append(Utils_Convert.realToStr1_3(Max)).append(CpuItems.CLCK_TYPE_2_UNIT[FClockType.ordinal()]).toString());
             return;
          }
           // The overall multiplier is shown only when above 1, e.g. multAll 1, mult 6, divi 1
           // gives "Xtal * 6 / 1".
           if (  FPLL_multAll > 1)  {  
             ET.setLength(0);
             ET.append(new StringBuffer().append("Xtal * "));
             ET.append(String.valueOf(FPLL_multAll));
             ET.append(" * ");
             ET.append(String.valueOf(FPLL_mult));
             ET.append(" / ");
             ET.append(String.valueOf(FPLL_divi));
          } else {
             ET.setLength(0);
             ET.append(new StringBuffer().append("Xtal * "));
             ET.append(String.valueOf(FPLL_mult));
             ET.append(" / ");
             ET.append(String.valueOf( FPLL_divi));
          }
          if (  ( Warn_If_Gtr > 0.000000)   && ( getValue() >  Warn_If_Gtr) ) 
          {
            setExtraText(new StringBuffer().append(ET).append("; Warning: PLL frequency is above the recommended limit ").append(Utils_Convert.realToStr1_3( Warn_If_Gtr)).append(CpuItems.CLCK_TYPE_2_UNIT[FClockType.ordinal()]).toString());
            setErrorText( true);
          } else
          setExtraTextOK(ET.toString());
         }
       }
      }  else setExtraText( Messgs.getMsg(Messgs.TMsgId.msginspCPU_IS_DISABLED));
    }
  else
  if ( !get_Error() ) {
    // Non-PLL items get their value and unit as OK text, using the macro number format when high
    // precision is on.
    if (  FShowHighPrecision ) {
      ET.setLength(0);
      ET.append(Macros.realToMacroValue( getValue()));
      ET.append(' ');
      ET.append(CpuItems.CLCK_TYPE_2_UNIT[FClockType.ordinal()]);
    } else {
      ET.setLength(0);
      ET.append(Utils_Convert.realToStr1_6( getValue()));
      ET.append(' ');
      ET.append(CpuItems.CLCK_TYPE_2_UNIT[FClockType.ordinal()]);
    }
    // The maximum wins over the warning: a value above Max is an error, a value only above
    // Warn_If_Gtr is a flagged warning text.
    if (  ( Min <=  Max) && getValue() >  Max)  {
      setError(new StringBuffer().append("Frequency is above the limit ").append(Utils_Convert.realToStr1_3(Max)).append(CpuItems.CLCK_TYPE_2_UNIT[FClockType.ordinal()]).append('!').toString());
    }
    else
    if (  ( Warn_If_Gtr > 0.000000)   && ( getValue() >  Warn_If_Gtr) ) 
    {
      setExtraText(new StringBuffer().append(ET).append("; Warning: Frequency is above the recommended limit ").append(Utils_Convert.realToStr1_3( Warn_If_Gtr)).append(CpuItems.CLCK_TYPE_2_UNIT[FClockType.ordinal()]).append('!').toString());
      setErrorText( true);
    } else 
    setExtraTextOK(ET.toString());
  }
  }

  public void checkTiming () {
    // Only PLL items are re-checked on timing checks, since their result depends on bean state
    // that other items change.
    if (  FClockType == CpuItems.TClckType.clkPLL ) checkIt_Ex();
  }

  public void itemChanged (TInspItem Item) {

    TCompnt Bean= null;
    if ( !(getPE_Sts().CDE) )
    {
      // Everything here is skipped while getPE_Sts().CDE is true.
      if ( !(FItemEnbld == isEnabled()) ) {  // the enabled state has changed
        // Skipped when a crystal item stored 0 and reads 0; FItemEnbld is then not updated, so the
        // next call still sees a transition.
        if ( !( ( FClockType == CpuItems.TClckType.clkXTAL)  && ( FValue == 0.0) ) || !( getValue() == 0.0)) {
          FItemEnbld = isEnabled();
          // The else binds to the inner if, so only crystal items are re-applied: a stored 0
          // re-applies getValue(), otherwise FValue is pushed so setValue sends it (or 0 when
          // disabled) to the bean, e.g. enabling with FValue 8 sets the bean clock to 8.
          if (  FClockType == CpuItems.TClckType.clkXTAL)   if (  FValue == 0.000000 ) setValue( getValue());
          else 
          setValue( FValue);
        }
        // The timing flag is raised on any enable change, even when no value was re-applied.
        Bean = Beans.getBeanFromItem ( this );
        if ( Bean != null ) Bean.setCheckTimingFlag( true );
      }

    }
    super.itemChanged(Item);
  }

  public void loadItem ( TAbstractStorage Strg) {
    StringBuffer Str= new StringBuffer();
    CpuItems.TClckType CT;
    
    super.loadItem(Strg);
    Str.setLength(0);
    // The current clock type's id string is the default when storage has none.
    Str.append(Strg.loadString("ClockType",new String(CpuItems.CLCK_TYPE_2_IDSTR[FClockType.ordinal()])));
   // Stops at the first matching id or at clkFIXED_PRESC, so an unknown string loads as
   // clkFIXED_PRESC.
   for (CT=CpuItems.TClckType.clkCLOCK;CT.isLssThan(CpuItems.TClckType.clkFIXED_PRESC) && !new String(CpuItems.CLCK_TYPE_2_IDSTR[CT.ordinal()]).contentEquals(Str);CT=CT.next()) {}
    FClockType = CT;
    // A missing value loads as -1, which disables the recommended-limit warnings.
    FWarnIfGtr =  Strg.loadReal("WarnIfGtr", -1.0);
  }

  public void saveItem(TAbstractStorage Strg, int options) {

    super.saveItem(Strg, options);
    Strg.saveString("ClockType", new String(CpuItems.CLCK_TYPE_2_IDSTR[FClockType.ordinal()]));
    Strg.saveReal("WarnIfGtr", FWarnIfGtr);
  }

  public String getExtraTextFromScript () {
    return FExtraTextFromScript.toString();
  }

  public void setExtraTextFromScript (String Text) {
    FExtraTextFromScript.setLength(0);
    FExtraTextFromScript.append(SysUtils.Trim(Text.toString()));
  }

  public void setExtraTextOK (String Text) {
    // With script text, e.g. "Xtal * 6 / 1" and "ext" become "Xtal * 6 / 1; ext", and empty text
    // shows only "ext".
    if (  FExtraTextFromScript.length() != 0 ) {
      if ( Text.length() == 0 ) super.setExtraTextOK(FExtraTextFromScript.toString());
      else
      super.setExtraTextOK(new StringBuffer().append( Text).append("; ").append(FExtraTextFromScript).toString());
    }
    else
    super.setExtraTextOK(Text.toString());
  }

  public String getInternHintForUI(boolean htmlFormat, int options) {

    StringBuffer Result= new StringBuffer();

    double Min = 0.000000;
    double Warn_If_Gtr = 0.000000;
    double Max= 0.000000;

    StringBuffer NewLine= new StringBuffer();
   
    Result.setLength(0);
    Result.append(super.getInternHintForUI(htmlFormat, options));
    // Separator is an HTML break for HTML hints, a carriage return otherwise.
    if (  htmlFormat ) {
      NewLine.setLength(0);
      NewLine.append("<BR/>");
    } else {
      NewLine.setLength(0);
      NewLine.append('\r');
    }
    SYSTEM_PDOUBLE minRef = new SYSTEM_PDOUBLE(Min);
    SYSTEM_PDOUBLE warnRef = new SYSTEM_PDOUBLE(Warn_If_Gtr);
    SYSTEM_PDOUBLE maxRef = new SYSTEM_PDOUBLE(Max);
    getLimits(minRef, warnRef, maxRef);
    Min = minRef.val;
    Warn_If_Gtr = warnRef.val;
    Max = maxRef.val;
    // Min > Max means no usable range, so only the warning limit can be described, and only after
    // existing hint text.
    if (  Min <= Max) {
      if (  Result.length() != 0 )  Result.append(NewLine);
      // Equal limits mean a single permitted frequency, stated instead of a range.
      if (  Min == Max) { 
         Result.append("The only valid frequency is ");
         Result.append(Utils_Convert.realToStr1_3( Min));
         Result.append(CpuItems.CLCK_TYPE_2_UNIT[FClockType.ordinal()]);
         Result.append('.');
      } else
      if (  ( Warn_If_Gtr > 0.000000) && ( Warn_If_Gtr <  Max)) {
       if (  Warn_If_Gtr >  Min) {
         Result.append("Frequency in range from ");
         Result.append(Utils_Convert.realToStr1_3( Min));
         Result.append(" to ");
         Result.append(Utils_Convert.realToStr1_3(Max));
         Result.append(CpuItems.CLCK_TYPE_2_UNIT[FClockType.ordinal()]);
         Result.append(", but producer recommends frequency under ");
         Result.append(Utils_Convert.realToStr1_3( Warn_If_Gtr));
         Result.append(CpuItems.CLCK_TYPE_2_UNIT[FClockType.ordinal()]);
         Result.append('.');
       } else {
         Result.append("Frequency in range from ");
         Result.append(Utils_Convert.realToStr1_3( Min));
         Result.append(" to ");
         Result.append(Utils_Convert.realToStr1_3(Max));
         Result.append(CpuItems.CLCK_TYPE_2_UNIT[FClockType.ordinal()]);
         Result.append(", but producer recommends frequency ");
         Result.append(Utils_Convert.realToStr1_3( Warn_If_Gtr));
         Result.append(CpuItems.CLCK_TYPE_2_UNIT[FClockType.ordinal()]);
         Result.append('.');
       }
      } else {
        Result.append("Frequency in range from ");
        Result.append(Utils_Convert.realToStr1_3( Min));
        Result.append(" to ");
        Result.append(Utils_Convert.realToStr1_3(Max));
        Result.append(CpuItems.CLCK_TYPE_2_UNIT[FClockType.ordinal()]);
      }
    // Low crystal items note that zero means no clock when the value is zero, or when the user can
    // edit it and FMinValue allows zero.
    if (  FClockType == CpuItems.TClckType.clkLowXTAL && ( getValue() == 0.0 || user_CanEdit() && ( FMinValue <= 0 ) )) Result.append(" Zero value means no clock.");
  } else
  if (  (  Warn_If_Gtr > 0.000000 ) && ( Result.length() != 0 ) ) {
    Result.append(NewLine);
    Result.append("Producer recommends frequency under ");
    Result.append(Utils_Convert.realToStr1_3( Warn_If_Gtr));
    Result.append(CpuItems.CLCK_TYPE_2_UNIT[FClockType.ordinal()]);
    Result.append('.');
  }
  // The bean's supported PLL settings are appended only above basic view level, for PLL items, in
  // HTML hints with a TCpu bean.
  if (  Insp.ViewItemLevel.isGtrThan(Insp.TViewItemLevel.itvlBASIC) && FClockType == CpuItems.TClckType.clkPLL && htmlFormat && ( Beans.getBeanFromItem(this) instanceof TCpu ) ) Result.append(((TCpu)Beans.getBeanFromItem(this)).getSupportedPLLsettingsHint());
  return Result.toString();
 
  }

  public void makeDefines(TMP_Bindings mpBinding) {
    // For a symbol S a PLL item defines SMult and SDivi from the cached settings instead of the
    // base item's defines.
    if (  FClockType == CpuItems.TClckType.clkPLL ) {
      mpBinding.addDefine(
        new StringBuffer().append(FSymbol).append("Mult").toString(),  String.valueOf(FPLL_mult) );
      mpBinding.addDefine(
        new StringBuffer().append(FSymbol).append("Divi").toString(), String.valueOf( FPLL_divi) );
    }
    else
    super.makeDefines(mpBinding);
  }
}
