/*
 * Works out and applies the timing of an item bound to a peripheral item (FPeriphery), keeping one
 * timing definition per speed mode in FTimingDef. decodeTotalTiming clears the current mode's
 * definition and, depending on the target CPU, the peripheral's name and FTmngStts, decodes totals
 * into it. It then passes it to the CPU through setDecodedTiming, or stops early. disableTiming
 * sends the CPU an empty definition instead. setForeignClock records shared prescaler requirements
 * with the CPU and remembers per speed mode which external component prescaler it set. setTiming
 * drives the decode and copies any error text into FTmngError.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.components.Beans;
import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.cpumodel.Devices;
import com.lorridor.core.cpumodel.TTimingDefinitions;
import com.lorridor.core.cpumodel.TTotalTiming;
import com.lorridor.core.cpumodel.Timing;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.Messgs;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PBOOLEAN;

public class TTmngItem extends TStrgPrev
{
	/**
	 * Its text is looked up as a resource name in the target CPU; when it is null or its text is
	 * empty, decodeTotalTiming does no decoding.
	 */
	public TPrphItem           FPeriphery;		    // TTmngItem depends on this item
	public StringBuffer        FTmngError;
    /**
     * Compared by order with isLssThan and isGtrThan against tsCHCK and tsERR, so where a new
     * status falls in that order changes which branches run.
     */
    public Tmg_Items.TTmngStts		        	FTmngStts = Tmg_Items.TTmngStts.tsDSBLD;

    /**
     * Indexed by speed mode ordinal; every slot that is read must already be non-null.
     */
    public TTimingDefinitions[]	    FTimingDef;
    public TTotalTiming	            FTotalTmg;
    public TPrscItem		            FPrescalerValue;

    /**
     * One buffer per speed mode ordinal, each non-null, since length() is called on it; empty
     * means no external prescaler requirement is remembered for that mode.
     */
    public StringBuffer[]			            FWasSetExtCompPresc;

    public void decodeTotalTiming()
    {
        TTimingDefinitions ATmgDef;
        StringBuffer ErrMsg = new StringBuffer(1024);
        int Ind;
        // Modes ordered after speedSLOW are skipped, so only modes up to speedSLOW index
        // FTimingDef here.
        if (Hw_Items.getCurSpeedMode(this).isGtrThan(PEtypes.TSpeedModeEx.speedSLOW))
            return;
        ATmgDef = FTimingDef[Hw_Items.getCurSpeedMode(this).ordinal()];
    	// The 20 totals are zeroed and Kind reset before any decode, so an early return leaves a
    	// cleared definition rather than stale values.
    	for (Ind=0; Ind <= 19; Ind++)
        	ATmgDef.Total[Ind] = 0.;
        ATmgDef.Kind = 1;
        if(FPrescalerValue != null)
        FPrescalerValue.clearAdjustedValue(Hw_Items.getCurSpeedMode(this));
        TPE_Sts PE_Sts = FList.PE_Sts;
        TCpu  MainCpu = (TCpu) PE_Sts.TgtCpu;
        if (MainCpu != null)
        {
            if ((FPeriphery != null) && FPeriphery.getText().length() != 0)
            {
                // Below tsCHCK: when the resource exists and its value is valid, the item is
                // rechecked if it was tsERR and the timing applied. Decoding below goes on only if
                // that recheck moved the status to tsCHCK.
                if (FTmngStts.isLssThan(Tmg_Items.TTmngStts.tsCHCK))
                {
                    if (MainCpu.existRes(FPeriphery.getText())
                            && FPeriphery.isValueOK(FPeriphery.getText()))
                    {
                        if (FTmngStts == Tmg_Items.TTmngStts.tsERR)
                            checkIt_Ex();
                        if (FTmngStts != Tmg_Items.TTmngStts.tsCHCK)
                            setDecodedTiming();
                    }
                    if (FTmngStts != Tmg_Items.TTmngStts.tsCHCK)
                        return;
                }
                // An item that supports only high speed, seen in another mode, gets its current
                // definition applied without decoding.
                if ((PE_Sts.SpeedMode != PEtypes.TSpeedModeEx.speedHIGH) && isOnlyHighSpeedModeSupported())
                    setDecodedTiming();
                else
                {
                    // Decoding needs the resource to exist or to be shareable; otherwise both the
                    // peripheral and this item are rechecked and nothing is applied.
                    if( (MainCpu.existRes(FPeriphery.getText())) ||
                        MainCpu.isShareable(FPeriphery.getText()) )
                    {
                        // ErrMsg is emptied first, because any text left in it after
                        // do_decodeTotalTiming is reported through setError.
                        ErrMsg.setLength(0);
                        setForeignClock();
                        FTmngStts = do_decodeTotalTiming(ATmgDef, FTotalTmg, ErrMsg);
                        if (ErrMsg.length() != 0)
                            setError(ErrMsg.toString());
                        // A tsTMG_ERR result stops here, so a failed decode is never passed to the
                        // CPU.
                        if (FTmngStts == Tmg_Items.TTmngStts.tsTMG_ERR)
                            return;
                    }
                    else
                    {
                        FPeriphery.checkIt_Ex();
                        checkIt_Ex();
                        return;
                    }
                    setDecodedTiming();
                }
            }
            else
            {
                // With no peripheral name, items below tsCHCK return quietly; others go through
                // setTimingStatus_Error.
                if (FTmngStts.isLssThan(Tmg_Items.TTmngStts.tsCHCK))
                    return;
                else
                {
                    setTimingStatus_Error();
                }
            }
        }
        else
        {
            // With no target CPU, only items at or above tsCHCK raise the "target CPU not
            // selected" error.
            if (FTmngStts.isLssThan(Tmg_Items.TTmngStts.tsCHCK))
                return;
            else
                throw ExceptionDelphi.Create(Messgs.getMsg(Messgs.TMsgId.msgerrTGT_CPU_IS_NOT_SEL));
        }
    }

    /**
     * Acts only for timing types outside the tmgCOMPARE_FRST..tmgCOMPARE_LAST range, with
     * tmgTMRCNTR_EXT_CLK also excluded. The definition sent is chosen by FList.PE_Sts.SpeedMode.
     */
    public void setDecodedTiming()
    {
        if(((getTmngType().isLssThan(Cmpnts.tmgCOMPARE_FRST)) || (getTmngType().isGtrThan(Cmpnts.tmgCOMPARE_LAST)))
                && getTmngType() != Cmpnts.TTimingType.tmgTMRCNTR_EXT_CLK)
        {
            if( isEnabled() )
            {
                setForeignClock();
                // Checks run in order: non-script error, then an unfinished allocation, then the
                // CPU's set_Timing2; the first failure sets tsTMG_ERR. A message is written only
                // if no error is set yet or FExtraText is empty, so an earlier message is kept.
                if (FPeriphery.isNonScriptError())
                { // some non-script error occurred
                    FTmngStts = Tmg_Items.TTmngStts.tsTMG_ERR;
                }
                else if( FPeriphery.getAllocate() &&
                            !FPeriphery.is_Allocated() )
                {
                    if (!get_Error() || FExtraText.length() == 0)
                        setError("Peripheral is not allocated yet");
                    FTmngStts = Tmg_Items.TTmngStts.tsTMG_ERR;
                }
                else if (! ((TCpu) FList.PE_Sts.TgtCpu).set_Timing2(FPeriphery.getText(), this, FTimingDef[FList.PE_Sts.SpeedMode.ordinal()]))
                {
                    if (!get_Error() || FExtraText.length() == 0)
                        setError("Set timing failed");
                    FTmngStts = Tmg_Items.TTmngStts.tsTMG_ERR;
                }
            }
            else
                FTmngStts = Tmg_Items.TTmngStts.tsTMG_ERR;
        }
    }

    /**
     * Only stores the copy and marks tsSET; nothing is sent to the CPU until setDecodedTiming
     * runs.
     */
    public void setTimingDefinitions(PEtypes.TSpeedModeEx Speed, TTimingDefinitions TmgDef)
    {
        FTimingDef[Speed.ordinal()].Assign(TmgDef);
        FTmngStts = Tmg_Items.TTmngStts.tsSET;
    }

    /**
     * An enabled item keeps its shared prescaler requirements and ends in tsERR. A disabled item
     * also drops them, which may leave it at tsDSBLD.
     */
    public void setTimingStatus_Error()
    {
        if(this.isEnabled())
        {
            disableTiming(false);
            FTmngStts = Tmg_Items.TTmngStts.tsERR;
        }
        else
            disableTiming(true);
    }

    /**
     * Sends an empty definition (NumItems 0) only when a CPU is selected, the type is outside the
     * compare range, the peripheral resource exists and the status is after tsERR; otherwise
     * nothing changes.
     */
    public void disableTiming(boolean IncludingSharedPresc)
    {
        TTimingDefinitions TmgDef;
        TmgDef = null;
        TCpu MainCpu = (TCpu) FList.PE_Sts.TgtCpu;
        if (MainCpu != null)
        {
            if( (getTmngType().isLssThan(Cmpnts.tmgCOMPARE_FRST)) ||
                (getTmngType().isGtrThan(Cmpnts.tmgCOMPARE_LAST)) )
            {
                if ( (FPeriphery != null) && MainCpu.existRes( FPeriphery.getText()) )
                {
                    if (FTmngStts.isGtrThan(Tmg_Items.TTmngStts.tsERR))
                    {
                        TmgDef = new TTimingDefinitions();

                        // Conversion-time timings use Kind 2048; all others use Kind 1, matching
                        // what decodeTotalTiming sets.
                        if(FTotalTmg.TimingType == Cmpnts.TTimingType.tmgCONVERSION_TIME)
                            TmgDef.Kind = 2048;
                        else
                            TmgDef.Kind = 1;

                        TmgDef.NumItems = 0;
                        MainCpu.set_Timing2(FPeriphery.getText(), this, TmgDef);
                        // The temporary definition is destroyed right after being passed to
                        // set_Timing2.
                        TmgDef.Destroy();
                        if(IncludingSharedPresc)
                        {
                            // Uses the wildcard name "*" with an empty value, the same call
                            // setForeignClock makes for a disabled bean. Only on this path does
                            // the status become tsDSBLD.
                            MainCpu.setSharedPrescBeanRequirement(
                                             "*", "", this, FList.PE_Sts.SpeedMode);
                            FTmngStts = Tmg_Items.TTmngStts.tsDSBLD;
                        }
                    }
                }
            }
        }
    }

    public void setForeignClock()
    {
        boolean AutoSel;
        AutoSel = false;
        StringBuffer PrscName = new StringBuffer(1024);
        StringBuffer ReqValueStr = new StringBuffer(1024);
        // Runs before the speed-mode check, so the internal prescaler is told about the peripheral
        // even when the mode is undefined.
        if( (FPrescalerValue != null) && (FPeriphery != null) &&
                (FPrescalerValue.isInternalPrescaler()) )
            FPrescalerValue.setForeignClockTmg(FPeriphery.getText());
        PEtypes.TSpeedModeEx CurSpeedMode = FList.PE_Sts.SpeedMode;
        // Everything below indexes arrays by the mode's ordinal, so an undefined mode stops here.
        if(CurSpeedMode == PEtypes.TSpeedModeEx.speedUNDEF)
            return;
        TCpu TgtCpu = CpuComponents.getTgtCpuFromItem(this);
        TCompnt Bean = Beans.getBeanFromItem(this);
        DelphiSystem.Assert( Bean != null, "TTmngItem.setForeignClock: (Bean <> nil)");
        // A disabled bean releases its requirements with the "*" wildcard; this is skipped if no
        // target CPU is found.
        if(!Bean.getCompEnabled())
        {
            if (TgtCpu != null)
                TgtCpu.setSharedPrescBeanRequirement("*", "", this, CurSpeedMode);
        }
        else
        {
            SYSTEM_PBOOLEAN AutoSelBox = new SYSTEM_PBOOLEAN(AutoSel);
            String clockPrescName = getClockSourcePrescalerName(AutoSelBox);
            AutoSel = AutoSelBox.val;
            PrscName.setLength(0);
            PrscName.append(clockPrescName);
            if(PrscName.length() != 0)
            {
                if( (Bean != null) &&
                    Bean.isSpeedEnabled(CurSpeedMode) )
                {
                    // High-speed-only items always take the requested clock-source value from the
                    // speedHIGH column, even while another mode is current.
                    if( isOnlyHighSpeedModeSupported() )
                    {
                        ReqValueStr.setLength(0);
                        ReqValueStr.append(
                        FTotalTmg.
                        ReqPrscStrVals [Timing.TDevicePrescType.pdtCLOCK_SOURCE_PRESC.ordinal()]
                                                  [PEtypes.TSpeedModeEx.speedHIGH.ordinal()]);
                    }
                    else
                    {
                        ReqValueStr.setLength(0);
                        ReqValueStr.append(
                        FTotalTmg.
                        ReqPrscStrVals [Timing.TDevicePrescType.pdtCLOCK_SOURCE_PRESC.ordinal()]
                                                  [CurSpeedMode.ordinal()]);
                    }
                }
                else
                    ReqValueStr.setLength(0);
                // The requirement is set when there is no requested value, or when
                // checkSharedPrescBeanRequirement returns an empty string; any other result leaves
                // it unset.
                if (ReqValueStr.length() == 0 ||
                        TgtCpu.checkSharedPrescBeanRequirement(PrscName.toString(),
                                                 ReqValueStr.toString(), this, CurSpeedMode,true).length() == 0)
                        TgtCpu.setSharedPrescBeanRequirement(PrscName.toString(),
                                ReqValueStr.toString(),
                                this, CurSpeedMode);
            }
            PrscName.setLength(0);
            PrscName.append(getExtCompPrescaler(Tmg_Items.TGetExtCompPrescReturn.getPRESC_NAME));
            // A different prescaler remembered for this mode is released here, before the new one
            // is recorded. The release happens only when its attribute set, intersected with
            // CPU_DEVICES_Prescaler_ExtComp over 32 bytes, equals that set. The remembered name is
            // cleared either way.
            if( FWasSetExtCompPresc[CurSpeedMode.ordinal()].length() != 0 && 
            						! new String(PrscName).
            					                   contentEquals(FWasSetExtCompPresc[CurSpeedMode.ordinal()]))
            {
                // If the CPU still cannot be found, the rest of the method is skipped.
                if (TgtCpu == null)
                {
                    TgtCpu = CpuComponents.getTgtCpuFromItem(this);
                    if( TgtCpu == null)
                        return;
                    Bean = Beans.getBeanFromItem(this);
                }
                if ( SYSTEM.MemCmp((byte[]) SYSTEM.MulSet(Devices.CPU_DEVICES_Prescaler_ExtComp,
                    TgtCpu.getResAttr(FWasSetExtCompPresc[
                        CurSpeedMode.ordinal()].toString()), 32),
                    Devices.CPU_DEVICES_Prescaler_ExtComp, 32) == 0)
                    TgtCpu.setSharedPrescBeanRequirement(
                    							FWasSetExtCompPresc[CurSpeedMode.ordinal()].toString(), 
                                                "", this, CurSpeedMode);
                FWasSetExtCompPresc[CurSpeedMode.ordinal()].setLength(0);
            }
            if (PrscName.length() != 0)
            {
                if (TgtCpu == null)
                {
                    TgtCpu = CpuComponents.getTgtCpuFromItem(this);
                    DelphiSystem.Assert(TgtCpu != null, "TTmngItem.setForeignClock: (TgtCpu <> nil)");
                    Bean = Beans.getBeanFromItem(this);
                }
                if( (Bean != null) &&
                    Bean.isSpeedEnabled(CurSpeedMode) )
                {
                    // The value -2 means no request and gives an empty requirement; any other
                    // value is sent as decimal text, e.g. 8 becomes "8".
                    if(FTotalTmg.ReqPrscVals
                                [Timing.TDevicePrescType.pdtEXT_COMP_PRESCALER.ordinal()]
                                [CurSpeedMode.ordinal()] ==
                               -2L)
                        ReqValueStr.setLength(0);
                    else
                    {
                        ReqValueStr.setLength(0);
                        ReqValueStr.append(String.valueOf(
                                FTotalTmg.ReqPrscVals
                                [Timing.TDevicePrescType.pdtEXT_COMP_PRESCALER.ordinal()]
                                [CurSpeedMode.ordinal()]));
                    }
                }
                else
                    ReqValueStr.setLength(0);
                TgtCpu.setSharedPrescBeanRequirement(PrscName.toString(),
                				  ReqValueStr.toString(), this, CurSpeedMode);
                // Only a real value other than "Auto select" is remembered. A later call that
                // finds a different prescaler name can then release this one in the block above.
                if (ReqValueStr.length() != 0 && (!"Auto select".contentEquals(ReqValueStr)))
                    // Store prescaler name where foreign clock was set for CurSpeed
                {
                    FWasSetExtCompPresc[CurSpeedMode.ordinal()].setLength(0);
                    FWasSetExtCompPresc[CurSpeedMode.ordinal()].append(PrscName);
                }
                else
                    FWasSetExtCompPresc[CurSpeedMode.ordinal()].setLength(0);
            }
        }
    }

    /**
     * Decodes first, then keeps FExtraText as the timing error only when an error is flagged and
     * the status is not tsERR; otherwise FTmngError is emptied.
     */
    public void setTiming()
    {
        decodeTotalTiming();
        if (get_Error() && (FTmngStts != Tmg_Items.TTmngStts.tsERR))
        {
            FTmngError.setLength(0);
            FTmngError.append(FExtraText);
        }
        else
            FTmngError.setLength(0);
    }

}
