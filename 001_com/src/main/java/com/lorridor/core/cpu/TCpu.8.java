/*
 * Keeps A/D conversion timing requests per A/D prescaler name in FTimingAD, and per-prescaler
 * shared settings in FSharedPrescList, which are created on demand. Components add requests with
 * setTimingAD and withdraw them with removeTimingAD. buildTimingAD then gives an owner to each
 * prescaler that has none and pushes its requests through setTiming2. checkTimingAD reads the
 * solved timing back, marks the requesting items when solving failed, and releases what
 * buildTimingAD allocated, so it must run after buildTimingAD. getTimingAD hands each item its own
 * result. The shared-prescaler methods read user requests, apply adjusted and forced values, and
 * validate prescaler values requested by beans.
 */
package com.lorridor.core.cpu;
import com.lorridor.core.components.Beans;
import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpumodel.TPLimit;
import com.lorridor.core.cpumodel.TTimingDefinitions;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.items.TPrscItem;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.TObject;
import com.lorridor.runtime.sysutils.ExceptionDelphi;
import java.util.EnumSet;
import mhc.runtime.pas.SYSTEM_PBOOLEAN;
import mhc.runtime.pas.SYSTEM_PLONGINT;
import mhc.runtime.pas.SYSTEM_PSMALLINT;

public class TCpu extends TCompnt
{
    /**
     * Maps a prescaler name to its TCpuSharedPrescalerSettings. findSharedPrescalerSettings
     * asserts that it is non-null, while setSharedPrescalerFixedInTheCode and
     * checkSharedPrescBeanRequirement return early when it is null.
     */
    public TStringList FSharedPrescList;
    /**
     * Passed as the owner to useRes and unuseRes for A/D prescalers that had no owner when
     * buildTimingAD ran.
     */
    public TInspItem FADTimingOwnerItem;
    /**
     * Collects errors from setTiming2. buildTimingAD clears it before its loop and throws if it
     * holds an error afterwards.
     */
    TInspItem FADerrItm;
    /**
     * Keys are A/D prescaler names and objects are TTimingAD. Request slot n keeps its item in the
     * 0-based FTimingADItem[n-1] and its values in the 1-based Items[n], Low[n] and High[n], so
     * both index bases must move together.
     */
    TStringList FTimingAD;
    /**
     * Gives no resolution correction: both outputs are set to zero and the result is always false.
     */
    public boolean getADresolutionCorrection(
          String ADCPrescName,
          byte ADresolution,
          SYSTEM_PSMALLINT AD_Mul,
          SYSTEM_PSMALLINT AD_Div)
    {
        AD_Mul.val = (short)0;
        AD_Div.val = (short)0;
        return false;
    }

    /**
     * Reports false for every prescaler name.
     */
    public boolean isAdcTotalConversionPrescaler(String PrescName)
    {
        return false;
    }

    /**
     * Empties FTimingAD, first resetting each prescaler with a Kind 1 definition so that no A/D
     * timing stays applied. Tmg is shared by every call and destroyed once at the end.
     */
    public void clearTimingAD() {
        TTimingDefinitions Tmg = new TTimingDefinitions();
    
        Tmg.Kind = 1;
        // Always works on the last entry, so the index it uses stays valid after each delete.
        while (FTimingAD.count() > 0) {

            setTiming2(FTimingAD.get(FTimingAD.count() - 1), FADerrItm, Tmg);
            if (FTimingAD.getObject(FTimingAD.count() - 1) != null) {
                ((TObject) FTimingAD.getObject(FTimingAD.count() - 1)).Destroy();
            }
            FTimingAD.delete(FTimingAD.count() - 1);
        }
        Tmg.Destroy();
    }
    
    public boolean setTimingAD(String ADpresc, double ConvTime, double ConvTimeLow, double ConvTimeHigh, TInspItem Itm, byte ADresolution) {
        int Ind;
        int TmgInd;
        TTimingAD TmgAD;
        boolean Result = true;
    
        // A zero or negative conversion time withdraws any earlier request of Itm for this
        // prescaler (it is kept as inactive) and reports failure.
        if (ConvTime <= 0) {

            Itm.setError_Externally("Requested conversion time is zero");

            removeTimingAD(ADpresc.toString(), Itm, true);
            Result = false;

            return Result;
        }
    
        // The interval must enclose the requested time. For example, ConvTime 10 with Low 8 and
        // High 12 passes, while ConvTime 13 with the same bounds fails here.
        if ((ConvTimeLow > ConvTimeHigh)||(ConvTime < ConvTimeLow)||(ConvTimeHigh < ConvTime)) {

            Itm.setError_Externally("Internal error in requested conversion precision interval");

            removeTimingAD(ADpresc.toString(), Itm, true);
            Result = false;

            return Result;
        }
    
        // The first request for a prescaler creates its TTimingAD entry.
        TmgInd = FTimingAD.indexOf(ADpresc.toString());
        
        if (TmgInd < 0) {
    
            TmgInd = FTimingAD.addObject(ADpresc.toString(), new TTimingAD());
        }
    
        TmgAD = (TTimingAD)FTimingAD.getObject(TmgInd);
        
        // Looks for a slot already held by Itm. If none is found, Ind ends at NumItems + 1, the
        // next free slot.
        for (Ind = 1; Ind <= TmgAD.FTimingADTmgDefs.NumItems; Ind++) {

            if (TmgAD.FTimingADItem[Ind - 1] == Itm) {
                break;
            }
        }
    
        // Only 16 slots exist. With 16 slots used and Itm not among them, Ind is 17 and the
        // request is refused without changing anything.
        if (Ind > 16) {

            Itm.setError_Externally("Internal error: Too many A/D timing requests");

            return false;
        }
    
        // New requester: with NumItems 2, Ind is 3, NumItems becomes 3 and the item goes to
        // FTimingADItem[2].
        if (Ind > TmgAD.FTimingADTmgDefs.NumItems) {

            TmgAD.FTimingADTmgDefs.NumItems++;

            TmgAD.FTimingADItem[Ind - 1] = Itm;
        }
    
        // A repeated request from the same item overwrites its own slot instead of adding a new
        // one.
        TmgAD.FTimingADTmgDefs.Items[Ind] = ConvTime;
        TmgAD.FTimingADTmgDefs.Low[Ind] = ConvTimeLow;
        TmgAD.FTimingADTmgDefs.High[Ind] = ConvTimeHigh;
        TmgAD.FTimingADTmgDefs.Accuracy = 0;
           
        return Result;
    }
    
    /**
     * Drops Itm's request from one prescaler, or from every prescaler when ADpresc is "*". With
     * InactiveOnly, Itm is also recorded in FInactiveItems, which foreignTimingADrequests counts
     * as a foreign request.
     */
    public void removeTimingAD(String ADpresc, TInspItem Itm, boolean InactiveOnly) {
        int Ind = 0;
        int TmgInd;
        TTimingAD TmgAD = null;
        TCompnt Bean = null;
    
        TmgInd = FTimingAD.indexOf(ADpresc.toString());
        if (TmgInd < 0) {
            // An entry named "*" is not expected. Instead, "*" starts the walk at the last entry
            // and visits every entry down to index 0.
            if ("*".contentEquals(ADpresc)
            	&& (FTimingAD.count() > 0)) {
                TmgInd = FTimingAD.count() - 1;
            } else {
                // An unknown prescaler gets a new entry here only to hold Itm as inactive, and the
                // entry has no active slots.
                if (InactiveOnly) {
                    TmgAD = new TTimingAD();
                    FTimingAD.addObject(ADpresc.toString(), TmgAD);
                    TmgAD.FInactiveItems.add(Itm);
                }
                return;
            }
        }
    
        for (;;) {
            TmgAD = (TTimingAD)FTimingAD.getObject(TmgInd);
            if (InactiveOnly) {
                TmgAD.FInactiveItems.add(Itm);
            }
            for (Ind = 1; Ind <= TmgAD.FTimingADTmgDefs.NumItems; Ind++) {
                if (TmgAD.FTimingADItem[Ind - 1] == Itm) {
                    break;
                }
            }
            if (Ind > TmgAD.FTimingADTmgDefs.NumItems) {

            } else {
                // Shifts later slots down over the removed one. With NumItems 3 and Itm in slot 1,
                // slot 2 moves to 1 and slot 3 moves to 2, then NumItems drops to 2.
                while (Ind < TmgAD.FTimingADTmgDefs.NumItems) {

                    TmgAD.FTimingADTmgDefs.Items[Ind] = TmgAD.FTimingADTmgDefs.Items[Ind + 1];
                    TmgAD.FTimingADTmgDefs.Low[Ind] = TmgAD.FTimingADTmgDefs.Low[Ind + 1];
                    TmgAD.FTimingADTmgDefs.High[Ind] = TmgAD.FTimingADTmgDefs.High[Ind + 1];
                    TmgAD.FTimingADItem[Ind - 1] = TmgAD.FTimingADItem[Ind + 1 - 1];
                    Ind++;
                }
    
                TmgAD.FTimingADTmgDefs.NumItems--;
                // Each remaining requester's bean is flagged to recheck its timing, because the
                // shared prescaler may now be solved differently.
                for (Ind = TmgAD.FTimingADTmgDefs.NumItems; Ind >= 1; Ind--) {

                    Bean = Beans.getBeanFromItem(TmgAD.FTimingADItem[Ind - 1]);
                    if (Bean != null) {
                        Bean.setCheckTimingFlag(true);
                    }
                }
            }

            // For a single named prescaler only one pass is made.
            if (! ("*".contentEquals(ADpresc))) {
                break;
            }

            TmgInd--;
            if (TmgInd < 0) {
                break;
            }
        }
    }


    /**
     * Tells whether any item other than Itm has an interest in the prescaler, counting both
     * inactive items and active slots. A missing entry gives false.
     */
    public boolean foreignTimingADrequests(String ADpresc, TInspItem Itm) {
        boolean Result = false;
        int Ind;
        int TmgInd;
        TTimingAD TmgAD = null;
    
        Result = false;
        TmgInd = FTimingAD.indexOf(ADpresc.toString());
        if (TmgInd >= 0) {

            TmgAD = (TTimingAD)FTimingAD.getObject(TmgInd);
            for (Ind = TmgAD.FInactiveItems.count(); Ind > 0; Ind--) {
                if (TmgAD.FInactiveItems.get(Ind - 1) == Itm) {

                } else {
                    return true;
                }
            }
            for (Ind = TmgAD.FTimingADTmgDefs.NumItems; Ind > 0; Ind--) {
                if (TmgAD.FTimingADItem[Ind - 1] == Itm) {

                } else {
                    return true;
                }
            }
        }
        return Result;
    }
    
    /**
     * Walks the entries from last to first. For each, it allocates the prescaler when it has no
     * owner, chooses the definition kind and hands the definition to setTiming2.
     */
    public void buildTimingAD() {
        int Ind;
        TTimingAD TmgAD = null;
        SYSTEM_PLONGINT ikona = null;
        int ikonaValue = 0;
        boolean WasSetTmgToFamDsbl = false;
        TInspItem tmpII = null;
           FADerrItm.clearError();
    
        Ind = FTimingAD.count();
        ikonaValue = 0;
        while (Ind > 0) {

            Ind--;
            
            // ikonaValue starts at 0 and is carried from one getResOwnerItem call into the next
            // through the in/out wrapper.
            ikona = new SYSTEM_PLONGINT(ikonaValue);
            tmpII = getResOwnerItem(FTimingAD.get(Ind), ikona);
            ikonaValue = ikona.val;
            
            if (tmpII == null) {
                // The project flag is forced to true only around useRes and is restored in
                // finally, even if useRes throws. FAllocated records the allocation, which
                // checkTimingAD later undoes.
                WasSetTmgToFamDsbl = FPE_Sts_PrjNode.PrjSetTmngFlgToFamDisabled; 
                try {
                    FPE_Sts_PrjNode.PrjSetTmngFlgToFamDisabled = true; 
                    useRes(FTimingAD.get(Ind), FADTimingOwnerItem);
                    
                    ((TTimingAD)FTimingAD.getObject(Ind)).FAllocated = true;
                } finally {
                    FPE_Sts_PrjNode.PrjSetTmngFlgToFamDisabled = WasSetTmgToFamDsbl; 
                }
            }
            TmgAD = (TTimingAD)FTimingAD.getObject(Ind);
            // Kind 1 is used for an entry with no active requests and Kind 2048 for one that has
            // requests. Entries that hold only inactive items therefore still get Kind 1.
            if (TmgAD.FTimingADTmgDefs.NumItems == 0) {
                TmgAD.FTimingADTmgDefs.Kind = 1;
            } else {
                TmgAD.FTimingADTmgDefs.Kind = 2048;
            }
            
            setTiming2(FTimingAD.get(Ind), FADerrItm, TmgAD.FTimingADTmgDefs);
        }
    
        // Errors from every prescaler are collected first and raised together as one exception.
        if (FADerrItm.get_Error()) {

            throw ExceptionDelphi.Create("Unexpected error");
        }
    }
    
    /**
     * Reads back the solved timing for every entry, walking from last to first.
     */
    public void checkTimingAD() {
        int Ind;
        int TmgInd;
        TTimingAD TmgAD = null;
        boolean WasSetTmgToFamDsbl = false;
    
        TmgInd = FTimingAD.count();
        while (TmgInd > 0) {

            TmgInd--;
            
            TmgAD = (TTimingAD)FTimingAD.getObject(TmgInd);

            // When getActualTiming2 fails, every requester of that prescaler is blamed, because
            // the failure cannot be traced to one of them.
            if (!getActualTiming2(FTimingAD.get(TmgInd), TmgAD.FTimingADTmgDefs)) {
                for (Ind = TmgAD.FTimingADTmgDefs.NumItems; Ind > 0; Ind--) {

                    // An item that already shows an error keeps its own message.
                    if (! TmgAD.FTimingADItem[Ind - 1].get_Error()) {
                    
                        TmgAD.FTimingADItem[Ind - 1].setError_Externally(
                            new StringBuffer("Error in automatic timing setting caused by another component")
                                .append(inCurSpeedModeNameInfo()).toString());
                    }
                }
            }
            
            // release the resource allocated by buildTimingAD
            if (((TTimingAD)FTimingAD.getObject(TmgInd)).FAllocated) {
                // Mirrors buildTimingAD: the same flag is set around unuseRes and restored in
                // finally, and FAllocated is reset.
                WasSetTmgToFamDsbl = FPE_Sts_PrjNode.PrjSetTmngFlgToFamDisabled; 
                try {
                    FPE_Sts_PrjNode.PrjSetTmngFlgToFamDisabled = true; 
                    unuseRes(FTimingAD.get(TmgInd), FADTimingOwnerItem);
    
                    ((TTimingAD)FTimingAD.getObject(TmgInd)).FAllocated = false;
                } finally {
                    FPE_Sts_PrjNode.PrjSetTmngFlgToFamDisabled = WasSetTmgToFamDsbl;
                }
            }
        }
    }
    
    /**
     * Returns the prescaler value solved for Itm's slot. When Timing is given, the slot's Presc,
     * Total, Ctr, Over and Satisfied are also copied into Timing slot 1.
     */
    public long getTimingAD(String ADpresc, TInspItem Itm, TTimingDefinitions Timing)
    {
       long Result = 0;
       boolean err;
       int TmgInd;
       TTimingAD TmgAD = null;
       int Ind = 0;
    
       Result = 0;
       
       // err is cleared when the prescaler is unknown, has no requests, or Itm is found. Those
       // cases return 0 or the found value, and the exception is raised only when requests exist
       // but none of them belongs to Itm.
       err = true;
       TmgInd = FTimingAD.indexOf(ADpresc.toString());
       
       if (TmgInd < 0) 
       {
           err = false;
       } 
       else 
       {
           if (((TTimingAD)FTimingAD.getObject(TmgInd)).FTimingADTmgDefs.NumItems == 0) 
          {
               err = false;
          } 
           else 
           {
              TmgAD = (TTimingAD)FTimingAD.getObject(TmgInd);
              
              for (Ind = TmgAD.FTimingADTmgDefs.NumItems; Ind > 0; Ind--) {
    
                 if (TmgAD.FTimingADItem[Ind - 1] == Itm) {
    
                     Result = TmgAD.FTimingADTmgDefs.Presc[Ind];
                        
                     err = false;
                     if (Timing != null) {
                         Timing.Presc[1] = TmgAD.FTimingADTmgDefs.Presc[Ind];
                         Timing.Total[1] = TmgAD.FTimingADTmgDefs.Total[Ind];
                         Timing.Ctr[1] = TmgAD.FTimingADTmgDefs.Ctr[Ind];
                         Timing.Over[1] = TmgAD.FTimingADTmgDefs.Over[Ind];
                         Timing.Satisfied[1] = TmgAD.FTimingADTmgDefs.Satisfied[Ind];
                     }
                     break;
                 }
              }
           }
       }
    
       if (err) 
       {
           throw ExceptionDelphi.Create("Unexpection A/D device for timing results");
       } 
       return Result;
    }
    
    /**
     * INDEX is 1-based, like the slot numbers. It returns null when the prescaler is unknown or
     * INDEX is beyond NumItems, so INDEX must be at least 1.
     */
    public TInspItem getAD_TimingItem(String ADpresc, int INDEX) {
        TInspItem Result = null;
        int Ind;
        TTimingAD TmgAD = null;
    
        Ind = FTimingAD.indexOf(ADpresc.toString());
    
        if (Ind < 0) {

            Result = null;
        } else {
            TmgAD = (TTimingAD)FTimingAD.getObject(Ind);
            if (TmgAD.FTimingADTmgDefs.NumItems < INDEX) {

                Result = null;
            } else {
                Result = TmgAD.FTimingADItem[INDEX - 1];
            }
        }
        return Result;
    }

    
    /**
     * Both asserts must hold: the name must be non-empty and the list must exist. With OrCreateNew
     * false, an unknown name gives null.
     */
    public TObject findSharedPrescalerSettings(String PrescName, boolean OrCreateNew)
    {
       TObject Result;
       int Ind;
    
       Result=null;
       DelphiSystem.Assert(PrescName.length() != 0, "TCpu.findSharedPrescalerSettings, (PrescName <> ')");
       DelphiSystem.Assert(FSharedPrescList != null, "TCpu.findSharedPrescalerSettings, (FSharedPrescList <> nil)");
       
       Ind = FSharedPrescList.indexOf(PrescName.toString());
       if (Ind < 0) {
       
           if (OrCreateNew) 
           {
                // A new entry is built from the prescaler's resource attributes and kept in the
                // list, so later calls return the same object.
                Result = new TCpuSharedPrescalerSettings(getResAttr(PrescName.toString()));
               FSharedPrescList.addObject(PrescName.toString(), Result);
           } 
           else {
               Result = null;
           }
       } 
       else 
       {
           Result = (TCpuSharedPrescalerSettings)FSharedPrescList.getObject(Ind);
       }
       return Result;
    }
    
    /**
     * Creates the shared settings if they are missing and returns the user's request for the
     * current speed mode. The error text and the request-item flag filled in by
     * getUserRequestValue are discarded.
     */
    public String getCpuSharedPrescalerRequestedValue(String PrescName)
    {   
        StringBuffer Result = new StringBuffer();
    
        StringBuffer errMsg = new StringBuffer();
        boolean reqItm = false;
        TCpuSharedPrescalerSettings ShrdPrsc = (TCpuSharedPrescalerSettings)findSharedPrescalerSettings(PrescName.toString(), true);
    
        errMsg.setLength(0);

        SYSTEM_PBOOLEAN reqItmRef = new SYSTEM_PBOOLEAN(reqItm);
        String userValue = ShrdPrsc.getUserRequestValue(FPE_Sts_PrjNode.SpeedMode, errMsg, null, "", reqItmRef);
        reqItm = reqItmRef.val;
        
        Result.setLength(0);
        Result.append(userValue);

        return Result.toString();
    }

    /**
     * Returns 0 when no "InstructionClock" settings exist or when the adjusted info for the mode
     * is "undef". Otherwise the stored text is converted to a real.
     */
    public double getAdjustedInstructionClock(PEtypes.TSpeedModeEx SpeedMode) {
        double Result = 0.0;
        TCpuSharedPrescalerSettings SPS;
        Result = 0;

        SPS = (TCpuSharedPrescalerSettings)findSharedPrescalerSettings("InstructionClock", false);
        if (SPS != null) {
            if (!"undef".contentEquals(SPS.FAdjExtraInfo[SpeedMode.ordinal()])) {

                Result = Utils_Convert.strToReal(SPS.FAdjExtraInfo[SpeedMode.ordinal()].toString());
            }
        }
        return Result;
    }
    
    /**
     * Finds the prescaler item that shows the adjusted value and passes AdjValue to it for the
     * current speed mode.
     */
    public void setAdjustedSharedPrescalerItem(String PrescName, String AdjValue) {
        TInspItem Itm = null;
        TPrscItem ItmPrs = null;
        TCpuSharedPrescalerSettings ShrdPrsc = (TCpuSharedPrescalerSettings)findSharedPrescalerSettings(PrescName.toString(), false);

        if (ShrdPrsc == null) {

            // Without shared settings, the symbol is tried in three forms, each accepted only if
            // it is a TPrscItem: the plain name, then the speed-mode name followed by PrescName,
            // then PrescName followed by the indexed speed-mode name.
            Itm = PropList.findBySymbol(PrescName.toString());
            if ((Itm != null)&&( Itm instanceof TPrscItem )) {
                ItmPrs = (TPrscItem)Itm;
            } else {
                Itm = PropList.findBySymbol(
                    new StringBuffer().append(Cmpnts.CAP_SPEED_MODE_NAME[FPE_Sts_PrjNode.SpeedMode.ordinal()]).append(PrescName).toString());

                if((Itm != null)&&( Itm instanceof TPrscItem )) {
                    ItmPrs = (TPrscItem)Itm;
                } else {

                    Itm = PropList.findBySymbol(
                        new StringBuffer().append(PrescName).append(Cmpnts.INDEXED_SPEED_MODE_NAME[FPE_Sts_PrjNode.SpeedMode.ordinal()]).toString());
                    
                    if((Itm != null)&&( Itm instanceof TPrscItem )) {
                        ItmPrs = (TPrscItem)Itm;
                    }
                }
            }
            
        } else {
            // With shared settings, the settings choose their display item for the current speed
            // mode.
            ItmPrs = (TPrscItem)ShrdPrsc.getItemForDisplayAdjVals(FPE_Sts_PrjNode.SpeedMode);
        }
        if (ItmPrs != null) {
            ItmPrs.setAdjustedValue(FPE_Sts_PrjNode.SpeedMode, AdjValue.toString());
        }
    }
    
    public void setCpuTimingAttemptPrescaler(String PrescName, SYSTEM_PLONGINT ReqValue)
    {
        StringBuffer ReqValStr = new StringBuffer(); 
        StringBuffer errMsg = new StringBuffer();
        boolean reqItm = false;

        TCpuSharedPrescalerSettings ShrdPrsc = (TCpuSharedPrescalerSettings)findSharedPrescalerSettings(PrescName.toString(), true);
        // The forced value is cleared before the user requests are read and is set again once the
        // value is known.
        ShrdPrsc.FCPUmodelForceReqValue = 0;

        errMsg.setLength(0);
        // Speed modes are tried in declaration order from speedHIGH to speedSLOW, and the first
        // non-empty request wins. If every request is empty, ReqValue keeps the value the caller
        // passed in.
        for (PEtypes.TSpeedModeEx Spd : EnumSet.range(PEtypes.TSpeedModeEx.speedHIGH, PEtypes.TSpeedModeEx.speedSLOW))
        {
            SYSTEM_PBOOLEAN reqItmRef = new SYSTEM_PBOOLEAN(reqItm);
            String userValue = ShrdPrsc.getUserRequestValue(Spd, errMsg, null, "", reqItmRef);
            reqItm = reqItmRef.val;
            ReqValStr.setLength(0);
            ReqValStr.append(userValue);

            // A numeric request is only valid for a prescaler that is not a select or switch
            // prescaler, which the assert checks.
            if (ReqValStr.length() != 0) {
    
                DelphiSystem.Assert(!ShrdPrsc.SelectOrSwitchPresc, "TCpu.setCpuTimingAttemptPrescaler, not ShrdPrsc.SelectOrSwitchPresc");
    
                ReqValue.val =SysUtils.StrToInt(ReqValStr.toString());
                break;
            }
        }

        // The chosen value is stored as the forced value and then applied to the prescaler, with
        // this CPU as the requester.
        ShrdPrsc.FCPUmodelForceReqValue = ReqValue.val;
        
        setPrescaler(PrescName.toString(), this, ReqValue.val);
    }

    /**
     * The shared settings must already exist, which the assert checks. When AllowItem is false, a
     * CPU item for speedHIGH must not exist either.
     */
    public void setSharedPrescalerFixedInTheCode(String PrescName, boolean SetAndFixed, boolean AllowItem)
    {
        TCpuSharedPrescalerSettings ShrdPrsc;
        
        if (FSharedPrescList == null ) return;
    
        ShrdPrsc = (TCpuSharedPrescalerSettings)findSharedPrescalerSettings(PrescName.toString(), false);
        DelphiSystem.Assert(ShrdPrsc != null, (new StringBuffer("Shared prescaler (fixed in the code) not found: "))
            .append(PrescName).toString());
    
        if (!AllowItem && (ShrdPrsc.FCpuPrscItems[PEtypes.TSpeedModeEx.speedHIGH.ordinal()] != null)) {

            DelphiSystem.Assert(false, new StringBuffer("CPU item not expected for prescaler: ").append(PrescName).toString());
        }
    
        ShrdPrsc.PrescalerSetAndFixedByTheCode = SetAndFixed;
    }
    
    /**
     * Returns an empty string when the value is acceptable, and otherwise an error message. Empty
     * values and "Auto select" are never checked.
     */
    public String checkSharedPrescBeanRequirement(String PrescName, String Value, TInspItem Item, PEtypes.TSpeedModeEx SpeedMode, boolean IgnoreConflictErrors)
    {
        StringBuffer Result = new StringBuffer();
        int Ind = 0;
        TPLimit Limits = null;
        TCpuSharedPrescalerSettings ShrdPrsc;
        TStringList JoinValues = null;
        boolean err = false;
        TInspItem WasCpuPrscItm = null;
        TInspItem WasCpuPrscItm_High = null;
        boolean noCpuReqItm = false;
        int Pocet = 0;
    
        Result.setLength(0);
        
        Pocet = 0;
        DelphiSystem.Assert(PrescName.length() != 0, "TCpu.checkSharedPrescBeanRequirement, PrescName <> ``");
    
    
        if (FSharedPrescList == null ) return Result.toString();
    
    
        if ((Value.length() == 0) || "Auto select".contentEquals(Value)) {
    
            return Result.toString();
        }
        
    
        JoinValues = new TStringList();
        try{
            SYSTEM_PLONGINT pocetRef = new SYSTEM_PLONGINT(Pocet);
            // getPrescaler fills Pocet with the number of value ranges in Limits, and fills
            // JoinValues with allowed source-clock names for prescalers that pick a source.
            Limits = getPrescaler(PrescName.toString(), pocetRef, "", JoinValues);
            Pocet = pocetRef.val;
            
            if (JoinValues.count() > 0)  
            {
                if (JoinValues.indexOf(Value.toString()) < 0)
                {
                    Result.setLength(0);
                    Result.append("Invalid source clock name: ");
                    Result.append(Value);
                    return Result.toString();
                }
            }
            else
            {
                // With no ranges, the prescaler must at least exist as a resource. If it exists,
                // the loop below is skipped and the value is rejected because Pocet is 0.
                if ((Pocet == 0) && !existRes(PrescName.toString()))
                {
                    Result.setLength(0);
                    Result.append("Invalid prescaler: ");
                    Result.append(PrescName);
                    return Result.toString();
                }
                
                // Text that is not a number becomes -1, which fails the range test unless some
                // range reaches below zero.
                Ind = SysUtils.StrToIntDef(Value.toString(),-1);
                
                // Skips the ranges that end below the value. With ranges 1..4 and 8..16, a value
                // of 10 stops at 8..16 and passes, while 6 also stops there but fails because 8 >
                // 6.
                while ((Pocet > 0) && Limits.getCurTill() < Ind) {
                
                    Limits.incCurPos();
                    Pocet--;
                }
                
                err = (Pocet == 0) || (Limits.getCurFrom() > Ind);
                
                if (err) 
                {
                    Result.setLength(0);
                    Result.append("Invalud prescaler value: ");
                    Result.append(Value);
            
                    return Result.toString();
                }
            }

        } finally {
            // Runs on every return inside the try, so the list and the limits are always
            // destroyed.
            JoinValues.Destroy();

            if (Limits != null)
                Limits.Destroy();
        }
    
    
        // A valid value with no shared settings has nothing to conflict with.
        ShrdPrsc = (TCpuSharedPrescalerSettings)findSharedPrescalerSettings(PrescName.toString(), false);
        if (ShrdPrsc == null) return Result.toString();
    
        // The requesting item and the CPU's speedHIGH item are removed while the conflict check
        // runs. When SpeedMode is speedHIGH, WasCpuPrscItm_High is already null, so the restore
        // below puts the SpeedMode slot back last to recover the original item.
        if (Item instanceof TPrscItem) {
            WasCpuPrscItm = ShrdPrsc.FCpuPrscItems[SpeedMode.ordinal()];
            ShrdPrsc.FCpuPrscItems[SpeedMode.ordinal()] = null;
            WasCpuPrscItm_High = ShrdPrsc.FCpuPrscItems[PEtypes.TSpeedModeEx.speedHIGH.ordinal()];
            ShrdPrsc.FCpuPrscItems[PEtypes.TSpeedModeEx.speedHIGH.ordinal()] = null;
        }
    
        if (!IgnoreConflictErrors) {

            SYSTEM_PBOOLEAN noCpuReqItmRef = new SYSTEM_PBOOLEAN(noCpuReqItm);
            // Any conflict message is written straight into Result.
            ShrdPrsc.getUserRequestValue(
                    SpeedMode, Result, Item, Value.toString(), noCpuReqItmRef);
            noCpuReqItm = noCpuReqItmRef.val;
        }
    
        if (Item instanceof TPrscItem) {
            ShrdPrsc.FCpuPrscItems[PEtypes.TSpeedModeEx.speedHIGH.ordinal()] = WasCpuPrscItm_High;
            ShrdPrsc.FCpuPrscItems[SpeedMode.ordinal()] = WasCpuPrscItm;
        }
        
        return Result.toString();
    }

}
