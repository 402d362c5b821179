package com.lorridor.core.macrolanguage;

import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.cpumodel.peripheralsmodel.IRegisterConfigSequence;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.items.ComponentItems;
import com.lorridor.core.inspector.items.Hw_Items;
import com.lorridor.core.inspector.items.TAddrItem;
import com.lorridor.core.inspector.items.TBoolGrupItem;
import com.lorridor.core.inspector.items.TCpuFreqItem;
import com.lorridor.core.inspector.items.TDateItem;
import com.lorridor.core.inspector.items.TEnumBoolItem_Pred;
import com.lorridor.core.inspector.items.TEnumGrupItem;
import com.lorridor.core.inspector.items.TEvntItem;
import com.lorridor.core.inspector.items.TInhrLinkItem;
import com.lorridor.core.inspector.items.TIntgItem;
import com.lorridor.core.inspector.items.TListItem;
import com.lorridor.core.inspector.items.TMthdItem;
import com.lorridor.core.inspector.items.TPrioItem;
import com.lorridor.core.inspector.items.TPrphItem;
import com.lorridor.core.inspector.items.TPrscItem;
import com.lorridor.core.inspector.items.TSignName;
import com.lorridor.core.inspector.items.TStrgItem;
import com.lorridor.core.inspector.items.TTimeItem;
import com.lorridor.core.inspector.items.TTmngItem;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.TObject;
import java.util.Comparator;


public class TMacroProcessor extends TObject implements Comparator<IRegisterConfigSequence.IRegisterModification> {

    public String ChangedItemSymbol = "";
    private TPE_Sts peSts;

    /**
     * Set by either clear-all marker; suppresses the missing-clear-all check in
     * setItemFeature_ReqValue.
     */
    public boolean FSetReqValueClearAll;
    public TCompnt comp;

    private String getsetPropFeature_setValue(TCompnt compnt, TInspItem item, String newValueStr)
    {
        String result = "";
        if (PEDebug.isCDEdebug())
        {
            if (item instanceof TPrphItem)
            {
                // Auto-testing is switched off only while this error is reported, and the previous
                // setting is then restored.
                boolean wasProjectAutoTesting = Config.ProjectAutoTesting;
                Config.ProjectAutoTesting = false;
                if (item.getItemReadOnly() && (((TPrphItem)item).getAutoSet() == Hw_Items.TAutoSet.as_NONE) ||  (((TPrphItem)item).getAutoSet() == Hw_Items.TAutoSet.as_AUTOSET) )
                {
                    addIntError_CDE("%set Value for peripheral item "+item.getItemNameSymbol()+" is allowed only if AutoSet is off");
                }
                Config.ProjectAutoTesting = wasProjectAutoTesting;
            }
            if (item instanceof TIntgItem)
            {
                int d = 1;
                if (item instanceof TAddrItem)
                {
                    // For address items the value-base prefix starts two characters after the
                    // first dot, so in "1.H:10" the dot is at 1, d becomes 3, and ':' is expected
                    // at index 3; with no dot, d stays 1, as for plain integers ("H:10").
                    d = 1 + newValueStr.indexOf(".");
                    if (d > 0)
                        d++;
                    else
                        d = 1;
                }
                // The length check keeps charAt(d) in range; "<Automatic>" is exempt from the
                // value-base rule.
                if ((!newValueStr.equals( "<Automatic>" )) && (newValueStr.length() > d) && (newValueStr.charAt(d + 1 - 1) != ':'))
                {
                    if (((TIntgItem)item).getEnabledRadixCount() > 1)
                    {
                        criticalError_Development("%set Value for integer item "+item.getItemNameSymbol()+" without value-base specification");
                    }
                    else
                    {
                        addScriptError(PEtypes.TErrorType.errWARN, true, "{{DEVELOPMENT}} %set Value for integer item "+item.getItemNameSymbol()+" without value-base specification");
                    }

                }
            }
        }
        // A read-only processor frequency item that is enabled and in error is reset to 0.0 before
        // the new value is considered.
        if ((item instanceof TCpuFreqItem) && item.getReadOnly() && ((TCpuFreqItem)item).get_Error() && item.isEnabled() )
        {
            ((TCpuFreqItem)item).setValue(0.0);
        }
        // During component testing, a "new:" value for an inherited link item is registered with
        // the project instead of being applied, and an empty result is returned.
        if ((item instanceof TInhrLinkItem) && (peSts.CompTesting != PEtypes.TCompTesting.ctNONE) && newValueStr.startsWith("new:"))
        {
            if (peSts.Project.register_setItemValue(compnt.CompNumb, item.getSymbol(), newValueStr))
            {
                increaseScriptChangeLevelToRepeatChg(item, ChangeScriptResult.ChangeScriptLevel.REPEAT_SCRIPT_SETVALS);
            }
            return result;
        }
        if (!item.isNewValueFromScriptSameAsCurrentValue(newValueStr))
        {
            String reason = item.getReasonToDenyValueChangeFromScript();
            if (reason != null)
            {
                importantWarning_CDE("%set command affecting property value ignored, because "+reason);
            }
            else
            {
                // The returned text is the value before the change; it stays empty when the value
                // is unchanged, denied, or registered for later.
                result = item.getText();
                // A peripheral name the target processor lacks is replaced by its active
                // counterpart, which may be empty; the empty name is then stored.
                if ((item instanceof TPrphItem) && (peSts.TgtCpu != null) && (!newValueStr.isEmpty()) && (!newValueStr.equals("<Automatic>")) && !peSts.TgtCpu.existRes(newValueStr))
                {
                    String activeName = peSts.TgtCpu.getActiveFromDefault(newValueStr);
                    if (activeName.isEmpty() && PEDebug.isCDEdebug())
                    {
                        importantWarning_CDE("Peripheral '"+newValueStr+"' used in %set command does not exist for the selected processor");
                    }
                    item.setText(activeName);
                }
                else
                {
                    item.setText(newValueStr);
                }
                if (!result.equals(item.getText()))
                {
                    // A change on a processor component requires the script to be repeated; on any
                    // other component it counts only as a small change.
                    if (comp instanceof TCpu)
                    {
                        increaseScriptChangeLevelToRepeatChg(item, ChangeScriptResult.ChangeScriptLevel.REPEAT_SCRIPT);
                    }
                    else
                    {
                        increaseScriptChangeLevel( ChangeScriptResult.ChangeScriptLevel.SMALL);
                    }
                }
            }
        }
        else
        {
            // An unchanged value that is required is pinned as the original requirement.
            if (item.isValueRequired())
            {
                item.fixCurrentValueAsOriginalRequirement();
            }
        }
        return result;
    }

    private void setItemFeature_ReqValue(TCompnt compnt, TCompnt owCompnt, boolean compIsInhrOrLinked, TInspItem item, String newValueStr, boolean reqThroughLinkToCompFrom3rdPartyComp)
    {
        String reqValueStr = "";
        String reason = "";
        String errMsgStr = "";
        // ReqValue on a disabled component is ignored entirely.
        if (!comp.getCompEnabled()) return;
        if (!(compnt instanceof TCpu) && !compIsInhrOrLinked && (compnt != comp) )
        {
            criticalError("ReqValue can be used only for items of the processor component and inherited components");
        }
        if (owCompnt != null && (owCompnt != compnt))
        {
            if (item instanceof TMthdItem)
            {
                if (((TMthdItem)item).getIntfModeForBean(owCompnt) != ComponentItems.TMthdEvntIntfMode.meiUNDEFINED)
                {
                    criticalError_Development("ReqValue cannot be used for method and events included in the interface");
                    return;
                }
            }
            else if ((item instanceof TEvntItem) && (((TEvntItem)item).getIntfModeForBean(owCompnt) != ComponentItems.TMthdEvntIntfMode.meiUNDEFINED))
            {
                criticalError_Development("ReqValue cannot be used for method and events included in the interface");
                return;
            }
        }
        // Removes every required value this component placed on compnt, and marks that a clear-all
        // was issued.
        if ("$=CLEAR-ALL=$".equals( newValueStr))
        {
            compnt.removeAllRequiredItemValues(0, comp.CompNumb);
            FSetReqValueClearAll = true;
            return;
        }
        // Only marks the clear-all, so the missing-clear-all check below stays quiet.
        if ( "$=CLEAR-ALL-NOT-APPLICABLE=$".equals( newValueStr))
        {
            FSetReqValueClearAll = true;
            return;
        }
        if ("$=NONE=$".equals(newValueStr))
        {
            reqValueStr = "$=NONE=$";
        }
        else
        {
            // Apart from "$=NONE=$", the argument is split into the required value and a trimmed
            // reason.
            reqValueStr = Utils_StrList.extractName(newValueStr);
            reason = SysUtils.Trim(Utils_StrList.extractValue(newValueStr));
            if (PEDebug.isCDEdebug() && reason.isEmpty())
            {
                addIntError_CDE("%set ReqValue does not contain reason");
            }
        }
        // Only these item types accept a required value.
        if (!((item instanceof TStrgItem) || (item instanceof TBoolGrupItem) || (item instanceof TEnumBoolItem_Pred) || (item instanceof TPrscItem) || (item instanceof TCpuFreqItem) || (item instanceof TIntgItem) || (item instanceof TPrioItem) || (item instanceof TEnumGrupItem) || (item instanceof TPrphItem) || (item instanceof TSignName) || (item instanceof TListItem) || (item instanceof TDateItem) || (item instanceof TTimeItem)))
        {
            criticalError("Error in type of the item, " + item.getClassName() + " not supported for ReqValue");
        }
        else
        {
            errMsgStr = compnt.setRequiredItemValue(item, reqValueStr, reason, comp.CompNumb, null, reqThroughLinkToCompFrom3rdPartyComp );
            if (PEDebug.isCDEdebug())
            {
                if ( errMsgStr.length() != 0)
                {
                    addIntError_CDE(errMsgStr);
                }
                // Warns when a required value is set after an item change without a preceding
                // clear-all; "$=NONE=$" and timing-like items are exempt.
                if ( !FSetReqValueClearAll && ((ChangedItemSymbol.length() != 0) && !"$=NONE=$".equals( reqValueStr) && !(item instanceof TCpuFreqItem) && !(item instanceof TTmngItem) && !(item instanceof TPrscItem) && !(item instanceof TListItem)))
                {
                    // Inherited or linked components and peripheral-init components only get a
                    // warning; others get an internal error.
                    if (compIsInhrOrLinked || ((comp != null) && comp.getPeripheralInitBean()))
                    {
                        importantWarning_CDE("%set ReqValue without $=CLEAR-ALL=$");
                    }
                    else
                    {
                        addIntError_CDE("%set ReqValue without $=CLEAR-ALL=$");
                    }
                }
            }
        }
    }

}
