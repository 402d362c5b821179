package com.lorridor.core.inspector.items;

import com.lorridor.core.PEinterface.items.IPEInspectorTimingItem;
import com.lorridor.core.components.Beans;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.cpumodel.TAnyDevice;
import com.lorridor.core.cpumodel.TTotalTiming;
import com.lorridor.core.defs.Types;
import com.lorridor.core.inspector.TStrgPrev;
import com.lorridor.runtime.system.DelphiSystem;
import mhc.runtime.pas.SYSTEM_PBOOLEAN;

/**
 * Inspector timing item that registers this bean's clock-source and external-component prescaler
 * requirements with the target CPU, per speed mode.
 */
public class TTmngItem extends TStrgPrev
        implements IPEInspectorTimingItem
{
    protected TPrscItem FPrescalerValue;
    protected TTotalTiming FTotalTmg;
    protected Tmg_Items.TTmngStts FTmngStts = Tmg_Items.TTmngStts.tsDSBLD;
    protected StringBuffer FTmngError;
    protected String[] FWasSetExtCompPresc;
    public TPrphItem FPeriphery;

    /**
     * Requirements are stored per speed mode; FWasSetExtCompPresc must hold one non-null entry for
     * each TSpeedMode ordinal.
     */
    public void setForeignClock()
    {
        // Nothing is registered while the CDE flag is set.
        if (getPE_Sts().CDE) return;
        String GetReqPrscStrVal = "";
        Types.TSpeedMode cSpeedMode = FList.PE_Sts.SpeedMode;
        // When only high speed is supported, required values come from the high-speed column but
        // are still registered under the current speed mode.
        Types.TSpeedMode rSpeedMode = isOnlyHighSpeedModeSupported()?
                Types.TSpeedMode.speedHIGH: cSpeedMode;
        // This runs before the undefined-speed check, so the internal prescaler gets its foreign
        // clock even when no speed mode is set.
        if ((FPrescalerValue != null) && (FPeriphery != null) && FPrescalerValue.isInternalPrescaler())
        {
            FPrescalerValue.setForeignClockTmg(FPeriphery.getSelPeripheral());
        }
        if (cSpeedMode == Types.TSpeedMode.speedUNDEF)
        {
            return;
        }
        TCpu TgtCpu = CpuComponents.getTgtCpuFromItem(this);
        TCompnt Bean = Beans.getBeanFromItem(this);
        assert (Bean != null);
        DelphiSystem.Assert(Bean != null, "TTmngItem.setForeignClock: (Bean <> nil)");
        if (TgtCpu == null)
        {
            return;
        }
        if (Bean.getCompEnabled() && !isAssignedControlledProperty())
        {/*That means bean enabled and clock source/external prescaler not ignored*/
            SYSTEM_PBOOLEAN PAutoSelect = new SYSTEM_PBOOLEAN(false);
            String ClkSrcPrscName = getClockSourcePrescalerName(PAutoSelect);
            if (ClkSrcPrscName.length() != 0)
            {
                if (!Bean.isSpeedEnabled(cSpeedMode))
                {
                    GetReqPrscStrVal = "";
                }
                else if (FTotalTmg.ReqPrscVals[Types.TDevicePrescType.pdtCLOCK_SOURCE_PRESC.ordinal()][rSpeedMode.ordinal()] == -2)
                {
                    GetReqPrscStrVal = "";
                }
                else
                {
                    GetReqPrscStrVal = FTotalTmg.ReqPrscStrVals[Types.TDevicePrescType.pdtCLOCK_SOURCE_PRESC.ordinal()][rSpeedMode.ordinal()];
                }
                {
                    // An empty value is always written, which clears the requirement; a non-empty
                    // one is written only when the check returns an empty string.
                    if (GetReqPrscStrVal.length() == 0)
                    {
                        TgtCpu.setSharedPrescBeanRequirement(ClkSrcPrscName, GetReqPrscStrVal, this, cSpeedMode);
                    }
                    else // GetReqPrscStrVal.length() != 0
                    {
                        if (TgtCpu.checkSharedPrescBeanRequirement(ClkSrcPrscName, GetReqPrscStrVal, this, cSpeedMode, true).length() == 0)
                        {
                            TgtCpu.setSharedPrescBeanRequirement(ClkSrcPrscName, GetReqPrscStrVal, this, cSpeedMode);
                        }
                    }
                }
            }
            ClkSrcPrscName = getExtCompPrescaler(Tmg_Items.TGetExtCompPrescReturn.getPRESC_NAME);
            // If a different external prescaler was set earlier, its old requirement is cleared,
            // but only for bulk prescalers; the remembered name is dropped either way.
            if ((FWasSetExtCompPresc[cSpeedMode.ordinal()].length() != 0) && !ClkSrcPrscName.contentEquals(FWasSetExtCompPresc[cSpeedMode.ordinal()]))
            {
                /*Not used at the moment, but used before, clear item's prescaler value in such a case, it is
               used for situations, when bean is disabled, but external prescaler is defined*/

                if (TgtCpu.getResAttr(FWasSetExtCompPresc[cSpeedMode.ordinal()]).containsAll(TAnyDevice.CPU_DEVICES_Prescaler_ExtComp))/*bulk prescaler*/
                {
                    TgtCpu.setSharedPrescBeanRequirement(FWasSetExtCompPresc[cSpeedMode.ordinal()], "", this, cSpeedMode);
                }
                FWasSetExtCompPresc[cSpeedMode.ordinal()] = "";
            }
            if (ClkSrcPrscName.length() != 0)
            {
                /*set only if updating clock source/external prescaler value is not ignored, bean is enabled at current speed mode*/
                if ((Bean!=null) && Bean.isSpeedEnabled(cSpeedMode) && !isAssignedControlledProperty())
                {
                    // A negative required value clears the requirement.
                    if (FTotalTmg.ReqPrscVals[Types.TDevicePrescType.pdtEXT_COMP_PRESCALER.ordinal()][cSpeedMode.ordinal()] <0)
                    {
                        GetReqPrscStrVal = "";
                    }
                    else
                    {
                        GetReqPrscStrVal = String.valueOf(FTotalTmg.ReqPrscVals[Types.TDevicePrescType.pdtEXT_COMP_PRESCALER.ordinal()][cSpeedMode.ordinal()]);
                    }
                }
                else
                {
                    GetReqPrscStrVal = "";
                }
                TgtCpu.setSharedPrescBeanRequirement(ClkSrcPrscName,GetReqPrscStrVal,this,cSpeedMode);
                // Empty and "Auto select" values are not remembered, so a later change of
                // prescaler does not clear them.
                if ((GetReqPrscStrVal.length() == 0) || "Auto select".equals(GetReqPrscStrVal))
                {
                    FWasSetExtCompPresc[cSpeedMode.ordinal()] = "";
                }
                else
                {
                    FWasSetExtCompPresc[cSpeedMode.ordinal()] = ClkSrcPrscName;
                }
            }
        }
        else
        {
            TgtCpu.setSharedPrescBeanRequirement("*", "", this, cSpeedMode);
        }
    }

    public void setTiming()
    {
        if (isAssignedControlledProperty())
        {
            FTmngStts = Tmg_Items.TTmngStts.tsSET;
        }
        else
        {
            decodeTotalTiming();
            // The error text is kept only while an error is reported and the status is not tsERR;
            // otherwise it is emptied.
            if (get_Error() && (FTmngStts != Tmg_Items.TTmngStts.tsERR))
            {
                FTmngError.setLength(0);
                FTmngError.append(getExtraText());
            }
            else
            {
                FTmngError.setLength(0);
            }
        }
    }

}
