package com.lorridor.core.inspector.items;

import com.lorridor.core.PEinterface.items.IPEInspectorTimingItem;
import com.lorridor.core.components.Beans;
import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.components.TTimingRec;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.cpumodel.TAnyDevice;
import com.lorridor.core.cpumodel.TTimingDefinitions;
import com.lorridor.core.cpumodel.TTotalTiming;
import com.lorridor.core.cpumodel.Timing;
import com.lorridor.core.defs.Types;
import com.lorridor.core.inspector.TSeriItem;
import com.lorridor.core.inspector.TStrgPrev;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.sysutils.ExceptionDelphi;
import java.util.EnumSet;
import java.util.Set;

public class TTmngItem extends TStrgPrev implements IPEInspectorTimingItem
{
    public boolean FEditPrescalerInTimingEditor;
    public TPrphItem FPeriphery;
    protected TTmngItem FMain;
    protected TPrscItem FPrescalerValue;
    public TBoolGrupItem FOnlyHighSpeedBoolItem;
    public int FUnitTypes;
    private static int[] $SWITCH_TABLE$com$lorridor$core$defs$Types$TRuntimeSetting;
    private static int[] $SWITCH_TABLE$com$lorridor$core$components$Cmpnts$TTimingInfo;
    private static int[] $SWITCH_TABLE$com$lorridor$core$defs$Types$TTimingType;

  protected boolean isPrphPrescalerEditableInTimingEditor(boolean InMirror)
  {
    boolean ok = true;
    // Editable only if FEditPrescalerInTimingEditor is set, or the prescaler item is of type
    // prescMAIN_IN_TMGEDITOR and this is not a mirror call. Even then, compare timing types and a
    // hidden device prescaler make it non-editable.
    if (!FEditPrescalerInTimingEditor &&(FPrescalerValue == null || FPrescalerValue.FPrscType != Tmg_Items.TPrscType.prescMAIN_IN_TMGEDITOR || InMirror))
      ok = false;
    else if (getTimingType().isTimerCompareTimingType())
      ok = false;
    else if (isDevicePrescalerHidden())
      ok = false;
    return ok;
  }

  public boolean isPrphPrescalerEditableInTimingEditor()
  {
    boolean result;
    // A controlling item takes its answer from the controlled item with InMirror = true. That
    // makes the prescMAIN_IN_TMGEDITOR path unusable, so only the controlled item's own flag can
    // enable editing. A null controlled item gives false.
    if (isAssignedControlledProperty()) {
        TTmngItem ControlledItm;
        ControlledItm = getControlledProperty();
        if (ControlledItm != null)
	  result = ControlledItm.isPrphPrescalerEditableInTimingEditor(true);
	else
	  result = false;
    } else
      result = isPrphPrescalerEditableInTimingEditor(false);
    return result;
  }

  public boolean isExtCompPrescalerEditableInTimingEditor()
  {
    boolean ok = true;

    // && binds tighter than ||, so the flag alone is enough to pass this test, without any
    // prescaler item.
    if (FEditPrescalerInTimingEditor || FPrescalerValue != null && FPrescalerValue.getPrescalerType() == Tmg_Items.TPrscType.prescMAIN_IN_TMGEDITOR)
    {
       // An empty string means no external component prescaler exists, so there is nothing to
       // edit.
       if (getExtCompPrescaler(Tmg_Items.TGetExtCompPrescReturn.getEXISTS).equals(""))
         ok = false;
    }
    else
       ok = false;
    return ok;
  }

  protected boolean isOnlyHighSpeedModeSupported()
  {
     if (FOnlyHighSpeedBoolItem != null)
       return !FOnlyHighSpeedBoolItem.getValue();
     else
       return false;
  }

  public void getCurrentReqLimitations(TTimingDefinitions ATmgDef)
  {
      long MC;
      // PWM/PPG on a timer-compare capable periphery takes its limits from the periphery's request
      // maximum. All other cases use the timing-type rules below.
      if (getTimingInfo() == Cmpnts.TTimingInfo.tmgiPWM_PPG && FPeriphery instanceof TCfpiItem && FPeriphery.getPrphAccess().contains(TAnyDevice.TCPUDevices.d_TimerCompare))
      {
        // case numbers are positions in the switch table of TTimingType
        switch ($SWITCH_TABLE$com$lorridor$core$defs$Types$TTimingType()[getTimingType().ordinal()])
        {
        case 6:
        case 8:
        case 10:
          ATmgDef.MinCount = 2;
          break;
        case 7:
        case 9:
        case 19:
        case 20:
        case 22:
        case 23:
          ATmgDef.MinCount = 0;
          break;
        case 17:
        case 18:
        case 21:
        case 24:
        	ATmgDef.MinCount = 1;
        	break;
        default:
          // The assertion reports an unexpected type, and the fallback of 2 lets the method still
          // produce limits.
          DelphiSystem.Assert(false, "TTmngItem.getCurrentReqLimitations: Unsupported TimingType");
          ATmgDef.MinCount = 2;
        }
        // The periphery minimum can only raise the type-based minimum, never lower it.
        MC = ((TCfpiItem)FPeriphery).FMinCount;
        if (MC > ATmgDef.MinCount)
          ATmgDef.MinCount = MC;

        ATmgDef.MaxCount = ((TCfpiItem)FPeriphery).getMaxCountTmgReq();
        // Without a period device, a periphery maximum of 0 makes the request maximum one larger.
        // For example, 5 from getMaxCountTmgReq becomes 6.
        if( !FPeriphery.getPrphAccess().contains(TAnyDevice.TCPUDevices.d_Period) && ((TCfpiItem)FPeriphery).getMaxCount() == 0)
          ATmgDef.MaxCount++;
      }
      else
      {
        // Types whose names mark zero as included allow a count of 0. All others start at -1, and
        // the periphery minimum below may raise that.
        if ( (getTimingType() == Types.TTimingType.tmgPERIOD_INCL0) || (getTimingType() == Types.TTimingType.tmgPERIOD_LIST_incl0) ||
             (getTimingType() == Types.TTimingType.tmgCMPVAL_full) || (getTimingType() == Types.TTimingType.tmgCMPVAL_incl0) ||
             (getTimingType() == Types.TTimingType.tmgCMPVAL_incl0_COMPACT) || (getTimingType() == Types.TTimingType.tmgCMPVAL_full_COMPACT) ||
             (getTimingType() == Types.TTimingType.tmgUNIVERSAL_incl0) || (getTimingType() == Types.TTimingType.tmgUNIVERSAL_LIST_incl0) )
           ATmgDef.MinCount = 0;
        else
           ATmgDef.MinCount = -1;

        if (FPeriphery instanceof TCfpiItem)
        {
            MC = ((TCfpiItem)FPeriphery).FMinCount;
          if( MC > ATmgDef.MinCount )
            ATmgDef.MinCount = MC;
        }
        else if (FPeriphery instanceof TSeriItem)
        {
            MC = ((TSeriItem)FPeriphery).FMinCount;
           if( MC > ATmgDef.MinCount )
            ATmgDef.MinCount = MC;
        }

        // A non-zero maximum comes only from period and compare-value types on a timer-compare
        // periphery. Every other combination gets 0 here.
        if ( (getTimingType() == Types.TTimingType.tmgPERIOD) || (getTimingType() == Types.TTimingType.tmgPERIOD_INCL0) ||
             (getTimingType() == Types.TTimingType.tmgCOMPACT_PERIOD) || (getTimingType() == Types.TTimingType.tmgCOMPARE_VALUE) ||
             (getTimingType() == Types.TTimingType.tmgCMPVAL_NoHiLIMIT) || (getTimingType() == Types.TTimingType.tmgCMPVAL_incl0) ||
             (getTimingType() == Types.TTimingType.tmgCMPVAL_full) || (getTimingType() == Types.TTimingType.tmgCMPVAL_full_COMPACT) ||
             (getTimingType() == Types.TTimingType.tmgCMPVAL_incl0_COMPACT) )
        {
           if ((FPeriphery instanceof TCfpiItem) && FPeriphery.getPrphAccess().contains(TAnyDevice.TCPUDevices.d_TimerCompare))
             ATmgDef.MaxCount = ((TCfpiItem)FPeriphery).getMaxCountTmgReq();
           else
             ATmgDef.MaxCount = 0;
        }
        else
           ATmgDef.MaxCount = 0;

        // A serial periphery's maximum replaces the value above only when it is larger.
        if (FPeriphery instanceof TSeriItem)
        {
          long MaximumCount = ((TSeriItem)FPeriphery).FMaxCount;
          if (MaximumCount > ATmgDef.MaxCount)
            ATmgDef.MaxCount = MaximumCount;
        }
      }
  }

  @Override
  public PEtypes.TAutoConnectResult autoconnect(TStringList ResList, boolean SetEvenBad, boolean SetAnotherGoodFromList, boolean KeepReadOnly)
  {
    TCompnt Bean;
    Bean = null;

    PEtypes.TAutoConnectResult commonResults = super.autoconnect(ResList, SetEvenBad, SetAnotherGoodFromList, KeepReadOnly);

    // The disabled-component message, including its speed-mode suffix, is not treated as an error
    // that needs test values.
    if (get_Error() && !getExtraText().equals("The component is disabled"+getPE_Sts().Project.getInAllSpeedModesMessageSuffix()))
    {
      Bean = Beans.getBeanFromItem(this);
      // Test values are applied only when this item's component is the one currently being
      // auto-tested.
      if ((Bean != null) && Bean.isAutoConnnectTestMode() && (Bean.peSts.AutoTestingBean == Bean))
      {
        // An empty test text leaves the item text as it is, but all timing is rebuilt either way.
        autoTestData.testText = setTestValues(false);
        if(autoTestData.testText.length() != 0)
        {
	  this.setText(autoTestData.testText);
        }
        Bean.peSts.Project.buildAllTiming();
      }
    }
    return commonResults;
  }

  private boolean doDTD_doDecodeTiming(TTimingRec Rec, boolean Precision)
  {
     int PossibleUnits;
     PossibleUnits = this.FUnitTypes;
     String ErrStr = Timing.decodeTiming(Rec, PossibleUnits);
     // With automatic counter frequency, a value that decodes only when timer-ticks are allowed is
     // rejected. For example, FUnitTypes 0x41 is retried as 0x01, and if that fails the error is
     // set.
     if (ErrStr.length() == 0 && this.FMain != null && this.FMain.isAutomaticValue())
     {
        // 0x40 is the "timer-ticks" unit
        if ((PossibleUnits & 0x40) != 0 )
           if (Timing.decodeTiming(Rec, PossibleUnits & ~0x40).length() != 0)
              ErrStr = "Unit \"timer-ticks\" cannot be used if counter frequency is calculated automatically";
     }
     if (ErrStr.length() != 0)
     {
         // The prefix tells the user that the failing text is the precision value, not the main
         // timing value.
         if (Precision)
           ErrStr = "Precision: " + ErrStr;
         this.setError(ErrStr);
         return false;
     }
     else
         return true;
  }

  class KindAndValueToDecode
  {
    int kind;
    Tmg_Items.TDecode decode;
    boolean automatic;
    boolean conflictInAutomaticWithRuntimeSettingType;

    /**
     * kind -1 with decodeNOTH is the state before any timing type has been matched.
     */
    KindAndValueToDecode()
  	{
    	this.kind                   						= -1;
    	this.decode                 						= Tmg_Items.TDecode.decodeNOTH;
    	this.automatic              						= false;
    	this.conflictInAutomaticWithRuntimeSettingType  	= false;
  	}
  }
  /**
   * Determines the kind of the timing value and how it is to be decoded.
   * <p>
   * The InitValue text is taken from TotalTmg.InitValue. TotalTmg is accessed and its fields are only read.
   * @param TotalTmg            Input of the method.
   * @return                    Resulting decision and data.
   */
  private KindAndValueToDecode decodeTimingKind(TTotalTiming TotalTmg)
  {
       TCpu targetCpu;
       targetCpu = this.FList.PE_Sts.TgtCpu;
       KindAndValueToDecode result = new KindAndValueToDecode();
       Set<TAnyDevice.TCPUDevices> Access;
       // Cases 1 and 2 give kind 256. A list decode happens only when the runtime setting is a
       // list and the type is tmgBAUD_LIST.
       Types.TTimingType totalTmgType = getTmngType(TotalTmg);
       // case numbers are positions in the switch tables of the enums
       switch ($SWITCH_TABLE$com$lorridor$core$defs$Types$TTimingType()[totalTmgType.ordinal()])
       {
       case 1:
       case 2:
           {
               result.kind = 256;
	    	   if ((TotalTmg.RTS == Types.TRuntimeSetting.rtsLIST) && (totalTmgType == Types.TTimingType.tmgBAUD_LIST))
	       		result.decode = Tmg_Items.TDecode.decodeLIST;
	       else
	      		result.decode = Tmg_Items.TDecode.decodeONE;
           }
           break;
       case 3:
       case 4:
	case 16:
	   result.kind = 2;
	   if (TotalTmg.RTS == Types.TRuntimeSetting.rtsLIST && totalTmgType == Types.TTimingType.tmgTMRCNTR_INP_CLK_LIST)
	       result.decode = Tmg_Items.TDecode.decodeLIST;
	   else
               result.decode = Tmg_Items.TDecode.decodeONE;
	   break;
	case 5:
	   result.kind = 4;
	   result.decode = Tmg_Items.TDecode.decodeONE;
           break;
       case 6:
       case 7:
       case 17:
       case 18:
       case 19:
       case 20:
          {
            // Timer attributes come from this item's periphery, then from the main item's
            // periphery, and otherwise from an empty set. The empty set makes the default branch
            // below throw.
            if (FPeriphery != null)
              Access = targetCpu.getTimerAttr(FPeriphery.getSelPeripheral());
            else if ((FMain != null) && (FMain.FPeriphery != null))
              Access = targetCpu.getTimerAttr(FMain.FPeriphery.getSelPeripheral());
            else Access = EnumSet.noneOf(TAnyDevice.TCPUDevices.class);

            switch ($SWITCH_TABLE$com$lorridor$core$components$Cmpnts$TTimingInfo()[TotalTmg.TimingInfo.ordinal()])
            {
              case 2:
                // The compare-value types and periphery with a period device give kind 8. Any
                // other periphery gives kind 4096.
                if ((totalTmgType == Types.TTimingType.tmgCOMPARE_VALUE) || (totalTmgType == Types.TTimingType.tmgCMPVAL_NoHiLIMIT) ||
                    (totalTmgType == Types.TTimingType.tmgCMPVAL_incl0) || (totalTmgType == Types.TTimingType.tmgCMPVAL_full) )
                   result.kind = 8;
                else if (Access.contains(TAnyDevice.TCPUDevices.d_Period))
                   result.kind = 8;
                else
                   result.kind = 4096;
                break;
              case 3:
                {
                  result.kind = 128;
                  break;
                }
              default:
                {
                  // A compare timer takes precedence over a free-running timer when the periphery
                  // supports both.
                  if (Access.contains(TAnyDevice.TCPUDevices.d_TimerCompare))
                    result.kind = 8;
                  else if (Access.contains(TAnyDevice.TCPUDevices.d_TimerFree))
                    result.kind = 32;
                  else
                    throw ExceptionDelphi.Create("Unknown timing type info, prph access does not support requested timing type");
                }
            }

            result.decode = Tmg_Items.TDecode.decodeONE;
            break;
          }
        case 8:
        case 9:
        case 10:
        case 21:
        case 22:
        case 23:
        case 24:
          {
              Access = targetCpu.getTimerAttr(FPeriphery.getSelPeripheral());
              switch ($SWITCH_TABLE$com$lorridor$core$defs$Types$TRuntimeSetting()[TotalTmg.RTS.ordinal()])
              {
              // A limits runtime setting uses kinds 16 and 64, which pair with decodeLIMITS. The
              // list and single-value branches below use 8 and 32.
              case 2:
                   if ((totalTmgType == Types.TTimingType.tmgCMPVAL_COMPACT) || (totalTmgType == Types.TTimingType.tmgCMPVAL_NoHiLIMIT_COMPACT) ||
                       (totalTmgType == Types.TTimingType.tmgCMPVAL_full_COMPACT) || (totalTmgType == Types.TTimingType.tmgCMPVAL_incl0_COMPACT))
                      result.kind = 16;
                   else if (Access.contains(TAnyDevice.TCPUDevices.d_TimerCompare))
    	                 result.kind = 16;
    	           else if (Access.contains(TAnyDevice.TCPUDevices.d_TimerFree))
    	                 result.kind = 64;
    	           else
    		          throw ExceptionDelphi.Create("Unknown timing type info");
    	           result.decode = Tmg_Items.TDecode.decodeLIMITS;
    	           break;
              case 3:
                   if ((totalTmgType == Types.TTimingType.tmgCMPVAL_COMPACT) || (totalTmgType == Types.TTimingType.tmgCMPVAL_NoHiLIMIT_COMPACT) ||
                       (totalTmgType == Types.TTimingType.tmgCMPVAL_full_COMPACT) || (totalTmgType == Types.TTimingType.tmgCMPVAL_incl0_COMPACT))
                       result.kind = 8;
                   else if (Access.contains(TAnyDevice.TCPUDevices.d_TimerCompare))
		         result.kind = 8;
		   else if (Access.contains(TAnyDevice.TCPUDevices.d_TimerFree))
		         result.kind = 32;
		   else
		         throw ExceptionDelphi.Create("Unknown timing type info");
                   result.decode = Tmg_Items.TDecode.decodeLIST;
              break;
              default:
                if (Access.contains(TAnyDevice.TCPUDevices.d_TimerCompare))
	                  result.kind = 8;
                else if (Access.contains(TAnyDevice.TCPUDevices.d_TimerFree))
                      result.kind = 32;
                else
                      throw ExceptionDelphi.Create("Unknown timing type info");
                result.decode = Tmg_Items.TDecode.decodeONE;
              }
          }
          break;
       case 11:
               result.kind = 2048;
	       result.decode = Tmg_Items.TDecode.decodeONE;
               break;
       case 12:
       case 13:
               result.kind = 512;
	       result.decode = Tmg_Items.TDecode.decodeONE;
               break;
       case 14:
       case 15:
	   result.kind = 512;
 	   result.decode = Tmg_Items.TDecode.decodeLIST;
	   break;
       default:
           throw ExceptionDelphi.Create("Unknown TimingType");
       }// switch

    // "Auto select" is honoured only for types that decode a value and only when automatic values
    // are allowed.
    if ((result.decode != Tmg_Items.TDecode.decodeNOTH) && this.getAllowAutomaticValue() &&
	 "Auto select".contentEquals(TotalTmg.InitValue) )
   	   {
   		 result.automatic = true;
   		 // A single automatic value needs no decoding, so it becomes kind 1. List and limits
   		 // decodes keep their kind and are flagged as conflicting with automatic selection.
   		 if (result.decode == Tmg_Items.TDecode.decodeONE)
   		 {
   			 result.kind = 1;
   			 result.decode = Tmg_Items.TDecode.decodeNOTH;
   		 }
   		 else
   		 {
   			 result.conflictInAutomaticWithRuntimeSettingType = true;
   		 }
   	   }

    return result;
  }
}
