/*
 * Lets a user pick a timer prescaler (clock divider) in an inspector tree and keeps the target
 * CPU's allocations in step with that choice. The chosen text is one of four kinds: a numeric
 * divider, the "Auto select" placeholder, the name of a CPU timer resource used as an internal
 * prescaler, or a "cascade - internal" pair of timer names. getItems and getPopupItems build the
 * offered values from the CPU's prescaler limits and from timers that cooperate with the linked
 * peripheral, and check/checkPrescalerValue validate the choice. When an internal timer is chosen,
 * setText releases the old foreign clock before the text changes, and refreshForeignClock
 * registers the new one on the CPU; bits in FPrscFlgs record what is allocated and block re-entry.
 * Child TPrscItems of the internal prescaler and compare types hold that timer's own divider and
 * compare values; checkTiming writes the achieved values back into them, and makeDefines exports
 * them.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.PEinterface.items.IPEInspectorPopupItem;
import com.lorridor.core.componentautotest.AutoTestItemData;
import com.lorridor.core.components.Beans;
import com.lorridor.core.components.TCompPred;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpu.DevsProc;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.cpumodel.TAnyDevice;
import com.lorridor.core.cpumodel.TLimitArray;
import com.lorridor.core.cpumodel.TPLimit;
import com.lorridor.core.cpumodel.TTimingDefinitions;
import com.lorridor.core.defs.Types;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.macrolanguage.TMP_Bindings;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TImgIndxsArr;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.pe.Utils;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.TStringsStorage;
import com.lorridor.core.shared.TXML_Storage;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.core.shared.Utils_XML_Cnv;
import com.lorridor.runtime.SysUtilsReplacement;
import com.lorridor.runtime.classes.TPersistent;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PLONGINT;
import mhc.runtime.pas.SYSTEM_PPOINTER;

/**
 * A group item whose child prescaler items only become usable (FChildsEnabled) when this item's
 * text names an internal timer resource.
 */
public class TPrscItem extends TGrupItem // prescaler
{
    /**
     * Adjusted (achieved) value per indexed speed mode, indexed by TSpeedMode.ordinal(); "-" means
     * not set, and setAdjustedValue stores "undef" as "-".
     */
    public String[/* TSpeedMode */] FAdjVal;

    // bits: 1 = AutoSelect, 2 = ShowAllValues, 4 = deallocation in progress,
    // 8 / 0x10 = foreign clock allocated, 0x20 = setForeignClockTmg in progress
    public int FPrscFlgs;

    /**
     * Peripheral that this item's internal timer clocks as a foreign clock; empty means no target,
     * and refreshForeignClock then does nothing. setForeignClockTmg fills it; setText and
     * releaseForeignClockTmg(true) clear it.
     */
    public StringBuffer FFrgnClkTgtPrph;
    /**
     * Extra selectable values for prescCOMMON_IN_CPU items, created by setPrescalerType;
     * Cpu.getPrescaler receives it, getPrescalerValues appends it, and checkPrescalerValue accepts
     * any text found in it.
     */
    public TStringList FJoin_ExtraSelectValues;
    public String FCPUDB_PrescName; // naming new prescaler in the CPUDB
    public StringBuffer FExtraSelect_SelectPresc; // selecting prescaler for EXTRASELECT case
    /**
     * For child items of the internal prescaler and compare types, the parent prescaler whose
     * internal timer they configure; getPrescalerLimits reads it, and it is persisted under
     * "MainPrscLink".
     */
    private TPrscItem mainPrescalerItem;
    /**
     * Peripheral item whose selected peripheral is the device this prescaler belongs to; it drives
     * the limits, the cooperating-timer lists and the special-register lookup, and is persisted
     * under "PrphLink".
     */
    public TPrphItem FPrescalerPeriphery;
    /**
     * Items of this default type are hidden and get no test value once setPrescalerType runs.
     */
    public Tmg_Items.TPrscType FPrscType = Tmg_Items.TPrscType.prescMAIN_IN_TMGEDITOR;

    public boolean ExtraSelectPrescalerFixed;

    public TPrscItem getMainPrescaler() {
        return mainPrescalerItem;
    }

    public void setMainPrescaler(TPrscItem prescItem) {
        mainPrescalerItem = prescItem;
    }

        /**
         * Shared by both constructors and by _clone through the default constructor, so it must
         * tolerate being reached more than once.
         */
        @Override
        public void _init() {
                // Returns early when initialisation has already run.
                if (_init_called)
        return;
        super._init();
                // One slot per indexed speed mode, so any TSpeedMode.ordinal() used elsewhere must
                // stay below this count.
                FAdjVal = new String[Types.TSpeedMode.numIndexedSpeedModes()];
                SYSTEM.InitArray(FAdjVal);
                FFrgnClkTgtPrph = new StringBuffer();
                FCPUDB_PrescName = "";
                FExtraSelect_SelectPresc = new StringBuffer();
            }

    public TPrscItem()
    {
        _init();
    }

    /**
     * Copies state field by field. The two StringBuffers are emptied and refilled, so the copy
     * keeps its own buffer objects, while the list and the linked items are copied as references.
     */
    public void _copy(TPrscItem _origin) {
        super._copy(_origin);

        // The loop runs over the origin's length; both arrays are sized in _init from the same
        // speed-mode count.
        for (int i_0 = 0, max_0 = _origin.FAdjVal.length; i_0 < max_0; i_0++)
            FAdjVal[i_0] = _origin.FAdjVal[i_0];

        FPrscFlgs = _origin.FPrscFlgs;
        FFrgnClkTgtPrph.setLength(0); FFrgnClkTgtPrph.append(_origin.FFrgnClkTgtPrph);
        FJoin_ExtraSelectValues = _origin.FJoin_ExtraSelectValues;
        FCPUDB_PrescName = _origin.FCPUDB_PrescName;
        FExtraSelect_SelectPresc.setLength(0); FExtraSelect_SelectPresc.append(_origin.FExtraSelect_SelectPresc);
        mainPrescalerItem = _origin.mainPrescalerItem;
        FPrescalerPeriphery = _origin.FPrescalerPeriphery;
        FPrscType = _origin.FPrscType;
        ExtraSelectPrescalerFixed = _origin.ExtraSelectPrescalerFixed;
    }

    /**
     * The default constructor runs _init, so the destination's buffers exist before _copy fills
     * them.
     */
    @Override
    public Object _clone()
    {
        TPrscItem dest = new TPrscItem();
        dest._copy(this);
        return dest;
    }

    public TPrscItem (TInspList aList)
    {
        super(aList);
        _init();
    }

    /**
     * Sets the defaults for a fresh item: collapsed, children disabled until setText picks an
     * internal prescaler, and a value shown.
     */
    @Override
    public void init()
    {
        super.init();
        FGrupItemDescendant = true;
        // This plain assignment clears every other flag bit, including the allocation bits 8 and
        // 0x10.
        FPrscFlgs = 1; // 1 = AutoSelect
        setBoldName(false);
        FEditSignFlags = 0;
        FChildsEnabled = false;
        setExpanded(InspItms.TExpanded.expNEVER);
        setHasValue(true);
    }

    @Override
    public Types.ItemDisplayExtraText getUI_DisplayExtraText_DefaultValue() {
        return Types.ItemDisplayExtraText.getDefaultIfValueMeaningFull();
    }

    @Override
    public void setEditLine(boolean Value)
    {
        // HasValue is set again after the inherited call, so the item reports a value in either
        // edit-line state.
        super.setEditLine(Value);
        setHasValue(true);
    }

    @Override
    public void Destroy()
    {
        // The join list is owned here, so it is released before the inherited teardown and the
        // field is nulled so nothing later reaches a destroyed list.
        SysUtils.DestroyNotNil(FJoin_ExtraSelectValues);
        FJoin_ExtraSelectValues = null;
        super.Destroy();
    }

    @Override
    public void assign(TPersistent Source)
    {
        // Type and text go through their setters rather than the fields, so the join list,
        // visibility, test value and foreign-clock allocation are set up as for a user edit.
        super.assign(Source);
        if(Source instanceof TPrscItem)
        {
            setPrescalerType(((TPrscItem)Source).FPrscType);
            setText(((TPrscItem)Source).getText());
        }
    }

    /**
     * Switching to prescCOMMON_IN_CPU creates the join list once; switching away keeps it. Only
     * prescMAIN_IN_TMGEDITOR hides the item, and other types do not make it visible again.
     */
    public void setPrescalerType(Tmg_Items.TPrscType Typ) {
        FPrscType = Typ;
        if ((FPrscType == Tmg_Items.TPrscType.prescCOMMON_IN_CPU) && (FJoin_ExtraSelectValues == null) )
            FJoin_ExtraSelectValues = new TStringList();
        if (FPrscType == Tmg_Items.TPrscType.prescMAIN_IN_TMGEDITOR) {
            setVisible(false);
            setHasTestValue(false);
        } else
            setHasTestValue(true);
    }
    public Tmg_Items.TPrscType getPrescalerType() {
        return FPrscType;
    }

    @Override
    public String getTextValue()
    {
        // With an automatic property-model value, the model's selected state is shown, or "" when
        // the model has not selected one.
        if (isPropertyModelAutomaticValueAssigned()) {
            String result = getPropertyModelSelectedState();
            if (result == null) {
                return "";
            }
            return result;
        }
        String Result = super.getTextValue();
        // Shows the stored "Auto select" placeholder as "Auto selected prescaler"; setText maps
        // that label back, so a round trip stores the placeholder.
        if ("Auto select".equals(Result))
            return "Auto selected prescaler";
        return Result;
    }

    /**
     * Does nothing while bit 4 is set, so do_dealloc's checkFamilyOwners call cannot re-allocate a
     * clock that is being released.
     */
    public void do_alloc()
    {
        if ((0 == (FPrscFlgs & 4)) && isInternalPrescaler())
            refreshForeignClock();
    }

    /**
     * Releases only while the text still names an internal prescaler, and it releases without
     * Reset so the target peripheral stays stored for a later refresh.
     */
    public void do_dealloc()
    {
        if (isInternalPrescaler())
        {
            releaseForeignClockTmg(false);
            // Bit 4 marks deallocation in progress for do_alloc and setForeignClockTmg; the
            // finally block clears it even when checkFamilyOwners throws.
            FPrscFlgs |= 4;
            try
            {
                FList.PE_Sts.Project.checkFamilyOwners();
            }
            finally
            {
                FPrscFlgs &= ~4;
            }
        }
    }

    /**
     * Mode 0 reports the main foreign-clock registration (bit 8); any other mode reports the
     * cascade registration (bit 0x10). refreshForeignClock sets both bits and
     * releaseForeignClockTmg clears them.
     */
    public boolean getAllocated(int AMode)
    {
        if (AMode == 0)
        {
            if (0 != (FPrscFlgs & 8))
                return true;
            else
                return false;
        }
        else
        {
            if (0 != (FPrscFlgs & 0x10))
                return true;
            else
                return false;
        }
    }

    @Override
    public String getText () {
        // While in automatic property-model mode the text reads "<Automatic>", so setText's
        // unchanged-value check and the popup list see the same token.
        if (isPropertyModelAutomaticValueAssigned()) {
            return "<Automatic>";
        }
        return super.getText();
    }

    /**
     * Runs every text change through label mapping, automatic-mode switching, an unchanged-value
     * shortcut, and then a full reassignment that reallocates the foreign clock and adjusts the
     * children.
     */
    @Override
    public void setText(final String iVal)
    {
        if ("Auto selected prescaler".equals(iVal))
        {
            // Maps the display label back to the stored placeholder and restarts, so the checks
            // below see "Auto select".
            setText("Auto select");
            return;
        }
        // When a property model is attached and can supply an automatic value, the placeholder is
        // turned into "<Automatic>" through the same method.
        if ("Auto select".equals(iVal))
        {
            if (isPropertyModelAssigned()) {
                if (isPropertyModelAutomaticValueAssignable()) {
                    setText("<Automatic>");
                    return;
                }
            }
        }
        // An unchanged value stops here. This also covers "<Automatic>" while already in automatic
        // mode, because getText then returns that token.
        if (iVal.equals(getText()))
            return;
        // Entering automatic mode empties the stored text and raises a change notification; the
        // inspector text then comes from the property model.
        if ("<Automatic>".equals(iVal)) {
            if (!isPropertyModelAutomaticValueAssigned()) {
                setPropertyModelAutomaticValueAssigned(true);
                super.setText("");
                do_changed();
            }
            return;
        }
        TPE_Sts pets = FList.PE_Sts;
        // InsideBeanTmgCheck is forced on for the whole reassignment, and the finally block
        // restores the caller's value, so nested or failing calls leave the flag as they found it.
        boolean wasInsTmgCheck = pets.InsideBeanTmgCheck;
        pets.InsideBeanTmgCheck = true;
        try {
            // Release must run before the text changes, because releaseForeignClockTmg derives the
            // internal and cascade timer names from the current text.
            do_dealloc();
            // With the target cleared, the do_alloc below finds refreshForeignClock returning at
            // once; a new registration follows when setForeignClockTmg supplies a target.
            FFrgnClkTgtPrph.setLength(0);
            super.setText(iVal);
            // Children are usable only when the new text names an internal timer resource.
            FChildsEnabled = isInternalPrescaler();
            if (FChildsEnabled) {
                TCpu Cpu = CpuComponents.getTgtCpuFromItem(this);
                TInspItem Itm;
                boolean IsCompare;
                boolean ListChanged = false;
                do_alloc();
                Itm = FChilds.getItem(0);
                while (Itm != null) {
                    // A compare child is shown only when the chosen internal timer has the
                    // d_TimerCompare attribute; ListChanged records any visibility flip.
                    if ((Itm instanceof TPrscItem)
                            && (((TPrscItem) Itm).getPrescalerType() == Tmg_Items.TPrscType.prescINTERN_COMPARE)) {
                        IsCompare = (Cpu != null) && Cpu.getResAttr(getInternalPrescName())
                            .contains(TAnyDevice.TCPUDevices.d_TimerCompare);
                        if (Itm.canBeDisplayed() != IsCompare) {
                            Itm.setVisible(IsCompare);
                            ListChanged = true;
                        }
                    }
                    Itm = FChilds.getNextItem(Itm, false);
                }
                // After a visibility change an already expanded item is collapsed first, so the
                // following setExpanded(expALWAYS) is a real change of state.
                if ( (ListChanged) && (FExpanded == InspItms.TExpanded.expALWAYS) )
                {
                    setExpanded(InspItms.TExpanded.expNEVER);
                }
                setExpanded(InspItms.TExpanded.expALWAYS);
            } else
                setExpanded(InspItms.TExpanded.expNEVER);
            // For items with bit 0x200 in FItemState, a symbol ending in "PE_PLLMultiply" or
            // "PE_PLLDivide" refreshes the related PLL frequency item. For symbol
            // "XPE_PLLMultiply" (15 chars), the tail starts at 15+1-14 = 2 and equals
            // "PE_PLLMultiply", and the prefix Copy(symbol, 1, 15-14) is "X", so "PLLvalueX" is
            // looked up.
            if ((FItemState & 0x200) != 0) {
                if ("PE_PLLMultiply".contentEquals(SYSTEM.Copy(getSymbol(),
                    FSymbol.length() + 1 - "PE_PLLMultiply".length(), FSymbol.length()))) {
                    TInspItem itm = getMainList().findBySymbol("PLLvalue" + SYSTEM.Copy(getSymbol(), 1,
                        FSymbol.length() - "PE_PLLMultiply".length()));
                    // Setting the frequency item to its own value runs its setter again with the
                    // new divider in place.
                    if (itm != null && itm instanceof TCpuFreqItem) {
                        ((TCpuFreqItem) itm).setValue(((TCpuFreqItem) itm).getValue());
                    }
                } else if ("PE_PLLDivide"
                    .contentEquals(SYSTEM.Copy(getSymbol(), FSymbol.length() + 1 - "PE_PLLDivide".length(),
                        FSymbol.length()))) {
                    TInspItem itm = getMainList().findBySymbol(
                        "PLLvalue" + SYSTEM.Copy(getSymbol(), 1, FSymbol.length() - "PE_PLLDivide".length()));
                    if (itm != null && itm instanceof TCpuFreqItem) {
                        ((TCpuFreqItem) itm).setValue(((TCpuFreqItem) itm).getValue());
                    }
                }
            }
            // A changed prescaler marks the owning bean's timing dirty.
            TCompnt ownerCompnt = Beans.getBeanFromItem(this);
            if (ownerCompnt != null) {
                ownerCompnt.setDirtyTimingFlag(true);
            }
            // An explicit value always leaves automatic property-model mode.
            setPropertyModelAutomaticValueAssigned(false);
        } finally {
            pets.InsideBeanTmgCheck = wasInsTmgCheck;
        }
    }

    /**
     * Returns null unless the item is one of the four main types, a CPU exists and a peripheral is
     * selected. Otherwise it returns free timers cooperating with the peripheral, then
     * compare-capable ones, and for prescMAIN_CASCADE also "free - compare" pairs. The caller must
     * destroy the list.
     */
    public TStringList getInternPrescalers()
    {
        TStringList Result = null;
        TStringList Itms2 = null, Itms3 = null;
        int Ind2 = 0, Ind3 = 0;
        TPLimit Limits = null;
        int/*TPeriBit*/ Pocet = 0;
        String PrphName = "";
        TCpu Cpu = CpuComponents.getTgtCpuFromItem(this);
        if ( ( (FPrscType != Tmg_Items.TPrscType.prescMAIN) && (FPrscType != Tmg_Items.TPrscType.prescMAIN_NOVALUES)
                && (FPrscType != Tmg_Items.TPrscType.prescMAIN_CASCADE)
                && (FPrscType != Tmg_Items.TPrscType.prescMAIN_IN_TMGEDITOR) )
            || (Cpu == null) || (FPrescalerPeriphery == null) ||
            (FPrescalerPeriphery.getSelPeripheral().length() == 0) )
            return null;
        // For a watchdog-controlled peripheral, the search starts from its timer-counter father
        // instead of the peripheral itself.
        if (FPrescalerPeriphery.getPrphAccess().contains(TAnyDevice.TCPUDevices.d_WatchdogControl) )
            PrphName = Cpu.getFather(FPrescalerPeriphery.getSelPeripheral(), TAnyDevice.CPU_DEVICES_TimerCounter_Watchdog);
        else PrphName = FPrescalerPeriphery.getSelPeripheral();
        Result = Cpu.getCooperatives(PrphName, TAnyDevice.CPU_DEVICES_TimerFree, TAnyDevice.CPU_DEVICES_Interrupt);
        // A prescMAIN_NOVALUES item lists its own device first: the peripheral's timer-counter
        // father, or the peripheral itself for watchdog or serial access.
        if (FPrscType == Tmg_Items.TPrscType.prescMAIN_NOVALUES)
        {
            if (!FPrescalerPeriphery.getPrphAccess().contains(TAnyDevice.TCPUDevices.d_WatchdogControl) &&
                    !FPrescalerPeriphery.getPrphAccess().contains(TAnyDevice.TCPUDevices.d_Serial))
                Result.insert(0, Cpu.getFather( FPrescalerPeriphery.getSelPeripheral(), TAnyDevice.CPU_DEVICES_TimerCounter));
            else Result.insert(0, PrphName);
        }
        Itms2 = Cpu.getCooperatives(PrphName, TAnyDevice.CPU_DEVICES_TimerCompare, TAnyDevice.CPU_DEVICES_Interrupt);
        try
        {
            Ind2 = Itms2.count();
            // For each compare timer, walked from the end, free timers cooperating with its father
            // are tried. A free timer is paired only when its prescaler is a single constant range
            // (Pocet 1, from == till), giving text such as "TMR1 - TMR2" that getCascadePrescName
            // and getInternalPrescName split again.
            if (FPrscType == Tmg_Items.TPrscType.prescMAIN_CASCADE)
                while (Ind2 > 0)
                {
                    Ind2 -= 1;
                    Itms3 = Cpu.getCooperatives(Cpu.getFather(Itms2.get(Ind2), TAnyDevice.CPU_DEVICES_TimerCounter),
                            TAnyDevice.CPU_DEVICES_TimerFree, TAnyDevice.CPU_DEVICES_Interrupt);
                    try
                    {
                        Ind3 = Itms3.count();
                        while (Ind3 > 0)
                        {
                            Ind3 -= 1;
                            // The wrapper carries getPrescaler's range count out of the call; its
                            // value is read back into Pocet.
                            SYSTEM_PLONGINT refPocet = new SYSTEM_PLONGINT(Pocet);
                            Limits = Cpu.getPrescaler(Cpu.getFather(Itms3.get(Ind3), TAnyDevice.CPU_DEVICES_TimerCounter),
                                    refPocet, "", null);
                            Pocet = refPocet.val;
                            if ((Pocet == 1) && (Limits.getCurFrom() == Limits.getCurTill())) // only a constant cascade prescaler
                                Itms2.add(Itms3.get(Ind3) + " - " + Itms2.get(Ind2));
                            if (Limits != null) Limits.Destroy();
                        }
                    }
                    finally
                    {
                        Itms3.Destroy();
                    }
                }
            // The compare timers, and any pairs, follow the free timers in the result.
            Result.addStrings(Itms2);
        }
        finally
        {
            Itms2.Destroy();
        }
        return Result;
    }


    /**
     * True when the text contains " - " after its first character and the part before it is an
     * existing CPU resource. For "TMR1 - TMR2", indexOf gives 4, so p = 5 > 1, and "TMR1" is
     * checked.
     */
    public boolean isInternalCascadePrescaler()
    {
        TCpu Cpu;
        Cpu = CpuComponents.getTgtCpuFromItem(this);
        if ((1 + getText().indexOf(" - ") > 1) && (Cpu!=null) )
            return Cpu.existRes(getCascadePrescName());
        else
            return false;
    }
    /**
     * Returns the internal timer name: the part after " - " for a cascade pair, otherwise the
     * whole text. In debug mode it throws when the item is not eligible, using the same tests as
     * isInternalPrescaler apart from the resource lookup.
     */
    public String getInternalPrescName()
    {
        TCpu Cpu;
        int p = 0;
        String ItemName;
        if (PEDebug.isFSLdebug()) {
            ItemName = getText();
            Cpu = CpuComponents.getTgtCpuFromItem(this);
            if ((Cpu == null) ||
                    ((FPrscType != Tmg_Items.TPrscType.prescMAIN) && (FPrscType != Tmg_Items.TPrscType.prescMAIN_NOVALUES) &&
                    (FPrscType != Tmg_Items.TPrscType.prescMAIN_CASCADE) &&
                    (FPrscType != Tmg_Items.TPrscType.prescMAIN_IN_TMGEDITOR)) ||
                getText().length() == 0 || getAutoSelect() && ("Auto select".equals(ItemName)) ||
                Character.isDigit(ItemName.charAt(0))) {
                throw ExceptionDelphi.Create("Not Internal Prescaler");
            }
        }
        // p is the 1-based position of the separator. For "TMR1 - TMR2", p = 5 and the copy starts
        // at 5 + 3 = 8, giving "TMR2".
        p = 1 + getText().indexOf(" - ");
        if (p > 1) return SYSTEM.Copy(getText(), p + " - ".length(), getText().length());

        else
            return getText();
    }
    /**
     * Returns the part before " - ", for example "TMR1" from "TMR1 - TMR2" (Copy(text, 1, 4)), or
     * "" when there is no separator after the first character.
     */
    public String getCascadePrescName()
    {
        int p = 0;
        if (PEDebug.isFSLdebug())
            if (!isInternalPrescaler()) {
                throw ExceptionDelphi.Create("Not Internal Prescaler");
            }
        p = 1 + getText().indexOf(" - ");
        if (p > 1)
            return SYSTEM.Copy(getText(), 1, p-1);
        else
            return "";
    }

    /**
     * Stores the peripheral this item's internal timer should clock and (re)registers it. Bit 32
     * blocks re-entry from the calls below, and bit 4 skips the work during deallocation.
     */
    public void setForeignClockTmg(final String FrgnClkTgtPrph)
    {
        if (0 != (FPrscFlgs & 32))
            return;
        // Adding 32 sets only bit 32, since the check above ensures it was clear; the finally
        // block removes it on every path.
        FPrscFlgs += 32;
        try
        {
            if (0 != (FPrscFlgs & 4))
                return;
            // Only a different target releases the previous registration (with Reset) before it is
            // replaced; an equal target is simply refreshed.
            if (!new String(FFrgnClkTgtPrph).contentEquals(FrgnClkTgtPrph))
            {
                if (FFrgnClkTgtPrph.length() != 0)
                    releaseForeignClockTmg(true);
                FFrgnClkTgtPrph.setLength(0);
                FFrgnClkTgtPrph.append(FrgnClkTgtPrph);
            }
            refreshForeignClock();
        }
        finally
        {
            FPrscFlgs &= ~32;
        }
    }

    /**
     * Registers this item's internal timer as the foreign clock of FFrgnClkTgtPrph, and the
     * cascade pair if there is one, setting bits 8 and 0x10. The values sent are the
     * internal-prescaler child's requested value (-1 when no such child exists) and the visible
     * compare child's value (0 when none).
     */
    public void refreshForeignClock() {
        TCpu MainCpu;
        TInspItem Itm;
        long InternPresc = -1;
        int ComparePr = 0;
        TCompnt Bean;
        if (FFrgnClkTgtPrph.length() == 0)
            return;
        Bean = Beans.getBeanFromItem(this);
        // A disabled owning component releases its registrations and forgets the target.
        if (Bean != null)
            if (!Bean.getCompEnabled()) {
                releaseForeignClockTmg(true);
                return;
            }
        InternPresc = -1;
        Itm = FChilds.getItem(0);
        while (Itm != null)
        {
            if (Itm instanceof TPrscItem) {
                if (((TPrscItem) Itm).getPrescalerType() == Tmg_Items.TPrscType.prescINTERN_PRESC) {
                    InternPresc = ((TPrscItem) Itm).getRequestedValue();
                } else if ((((TPrscItem) Itm).getPrescalerType() == Tmg_Items.TPrscType.prescINTERN_COMPARE) &&
                    (Itm.canBeDisplayed()))
                    ComparePr = (int) ((TPrscItem) Itm).getRequestedValue();
            }
            Itm = FChilds.getNextItem(Itm, false);
        }
        // Registration is skipped when the target is the internal timer itself. checkIt runs
        // first, so only an error-free item registers.
        if (!(FFrgnClkTgtPrph.toString().equals(getInternalPrescName())))
        {
            checkIt();
            if (get_Error() == false)
            {
                MainCpu = CpuComponents.getTgtCpuFromItem(this);
                if (!MainCpu.set_ForeignClock(FFrgnClkTgtPrph.toString(), getInternalPrescName(), InternPresc, ComparePr,
                    this)) {
                    setError("Error in prescaler value");
                    PEDebug.isFSLdebug();
                } else {
                    FPrscFlgs |= 8;
                }
            }
        }
        // When no error is pending, a failed cascade registration raises an error. Otherwise bit
        // 0x10 is set, which also happens when the text names no cascade pair.
        if (!get_Error()) {
            if (isInternalCascadePrescaler() && !CpuComponents.getTgtCpuFromItem(this).set_ForeignClock(getInternalPrescName(),
                    getCascadePrescName(), -1L, 0L, this)) {
                setError("Error in prescaler value");
                PEDebug.isFSLdebug();
            } else {
                FPrscFlgs |= 0x10;
            }
        }
    }
    /**
     * Undoes refreshForeignClock: the cascade pair is released first, then the main registration
     * under the same "target differs" test, and each bit is cleared before its release call.
     * Without Reset the target name is kept so a later refresh can register again.
     */
    public void releaseForeignClockTmg(boolean Reset)
    // Release foreign clock
    {
        if (FFrgnClkTgtPrph.length() != 0)
        {
            if (isInternalCascadePrescaler())
            {
                FPrscFlgs &= ~0x10;
                CpuComponents.getTgtCpuFromItem(this).release_ForeignClock(getInternalPrescName(), getCascadePrescName(), this);
            }
            if (!new String(FFrgnClkTgtPrph).contentEquals(getInternalPrescName()))
            {
                FPrscFlgs &= ~8;
                CpuComponents.getTgtCpuFromItem(this).release_ForeignClock(FFrgnClkTgtPrph.toString(), getInternalPrescName(), this);
            }
            if (Reset)
                FFrgnClkTgtPrph.setLength(0);
        }
    }
    /**
     * True only when a CPU exists, the type is a main type, the text is non-empty, is not the
     * auto-select placeholder and does not start with a digit (numeric text is a divider value),
     * and the internal name is a CPU resource. For example "8" gives false.
     */
    public boolean isInternalPrescaler() {
        TCpu MainCpu;
        String TmpStr;

        MainCpu = CpuComponents.getTgtCpuFromItem(this);
        TmpStr = getText();
        if ((MainCpu != null) && ((FPrscType == Tmg_Items.TPrscType.prescMAIN) || (FPrscType == Tmg_Items.TPrscType.prescMAIN_NOVALUES) ||
                (FPrscType == Tmg_Items.TPrscType.prescMAIN_CASCADE) || (FPrscType == Tmg_Items.TPrscType.prescMAIN_IN_TMGEDITOR)) && !(TmpStr.length() == 0) &&
            !(getAutoSelect() && "Auto select".equals(TmpStr)) && !(Character.isDigit(TmpStr.charAt(0)))) {
            if (MainCpu.existRes(getInternalPrescName()))
            {
                // A prescMAIN_NOVALUES item naming its own peripheral, or that peripheral's
                // timer-counter father, means the device's own prescaler and does not count as
                // internal.
                return !((getPrescalerType() == Tmg_Items.TPrscType.prescMAIN_NOVALUES) &&
                    ((getInternalPrescName().contentEquals(FPrescalerPeriphery.getSelPeripheral())) || (
                        ( (getInternalPrescName().contentEquals(MainCpu.getFather(FPrescalerPeriphery.getSelPeripheral(),
                            TAnyDevice.CPU_DEVICES_TimerCounter))) )
                        )));
            } else return false;
        } else return false;

    }
    /**
     * Fills Limits with the prescaler ranges and Pocet with their count for the item's type; both
     * are reset first, so types without data yield null and 0. Only the compare case allocates its
     * own TLimitArray, and it is then the only case that returns true, telling the caller to
     * destroy Limits.c as well.
     */
    public boolean getPrescalerLimits(SYSTEM_PPOINTER Limits, SYSTEM_PLONGINT Pocet)
    // returns whether Limits.c has to be destroyed too
    {
        boolean Result = false;
        TCpu Cpu;
        Cpu = CpuComponents.getTgtCpuFromItem(this);
        Limits.val = null;
        Pocet.val=0;
        switch (FPrscType)
        {
            case prescCOMMON_IN_CPU:
                if (Cpu != null)
                {
                    final String SymbStr = getCPUDB_PrescName();
                    Limits.val = Cpu.getPrescaler(SymbStr, Pocet, "", FJoin_ExtraSelectValues);
                    // A symbol with a leading '_' is retried without it, so "_PRESC" becomes
                    // "PRESC" through Copy(s, 2, length-1).
                    if ((Limits.val == null) && (SymbStr.charAt(0) == '_'))
                        // retry without the leading '_'
                        Limits.val = Cpu.getPrescaler(SYSTEM.Copy(SymbStr, 2, SymbStr.length() - 1), Pocet, "", null);
                }
                break;
            case prescINTERN_PRESC:
                // A child divider uses the limits of the timer-counter father of the parent's
                // timer: the cascade timer when the parent names a pair, otherwise its internal
                // timer.
                if ((Cpu != null) && (mainPrescalerItem != null) && mainPrescalerItem.isInternalPrescaler())
                    if (mainPrescalerItem.isInternalCascadePrescaler())
                    {
                        final String SymbStr = Cpu.getFather( mainPrescalerItem.getCascadePrescName(), TAnyDevice.CPU_DEVICES_TimerCounter);
                        Limits.val = Cpu.getPrescaler( SymbStr, Pocet, "", null);
                    }
                    else
                    {
                        final String SymbStr = Cpu.getFather(mainPrescalerItem.getInternalPrescName(), TAnyDevice.CPU_DEVICES_TimerCounter);
                        Limits.val = Cpu.getPrescaler( SymbStr, Pocet, "", null);
                    }
                break;
            case prescINTERN_COMPARE:
                if ((Cpu != null) && (mainPrescalerItem != null) &&
                    mainPrescalerItem.isInternalPrescaler()) {
                    Set<TAnyDevice.TCPUDevices> Access = Cpu.getResAttr(mainPrescalerItem.getInternalPrescName());
                    if (Access.contains(TAnyDevice.TCPUDevices.d_TimerCompare))
                    {
                        // One range from 1 to mask+1, where the mask comes from the timer width;
                        // with a mask of 255 the range is 1..256.
                        Limits.val = new TPLimit(new TLimitArray(1));
                        ((TPLimit) Limits.val).setCurFrom(1L);
                        ((TPLimit) Limits.val).setCurTill(Utils.getBitsMask(DevsProc.timerWidthToVal(Access)) + 1L);
                        Pocet.val = 1;
                        Result = true;
                    }
                }
                break;
            case prescMAIN_NOINTERN:
                if ((Cpu != null) && (FPrescalerPeriphery != null) &&
                    !(FPrescalerPeriphery.getSelPeripheral().length() == 0)) {
                    final String SymbStr = FPrescalerPeriphery.getSelPeripheral();
                    Limits.val = Cpu.getPrescaler(SymbStr, Pocet, "", null);
                }
                break;
            // Items of this type offer no numeric values, so null and 0 are returned.
            case prescMAIN_NOVALUES:
                break;
            // The remaining main types read the limits of the selected peripheral itself.
            default:
                if ((Cpu != null) && (FPrescalerPeriphery != null) &&
                    !(FPrescalerPeriphery.getSelPeripheral().length() == 0)) {
                    String SymbStr = FPrescalerPeriphery.getSelPeripheral();
                    Limits.val = Cpu.getPrescaler(SymbStr, Pocet, "", null);
                }
                break;
        }

        return Result;
    }
    /**
     * Builds the numeric value list from the limits. With auto select on, ShowAllValues off and a
     * single constant range, getPrsclList gets no ranges, so that fixed value is not offered.
     */
    public TStringList getPrescalerValues()
    {
        TStringList Result = null;
        int/*TPeriBit*/ Pocet = 0;
        TPLimit Limits = null;
        SYSTEM_PLONGINT refPocet = new SYSTEM_PLONGINT(Pocet);
        SYSTEM_PPOINTER refLimits = new SYSTEM_PPOINTER(Limits);
        boolean DisposeLimits = getPrescalerLimits(refLimits, refPocet);
        Limits = (TPLimit) refLimits.getValUnchecked();
        Pocet = refPocet.val;
        // the caller has to destroy the returned list
        if ( (getAutoSelect() && !getShowAllValues()) && (Pocet == 1) && (Limits.getCurFrom() == Limits.getCurTill()) )
        {
            Result = DevsProc.getPrsclList(0, null, true);
        }
        else
            Result = DevsProc.getPrsclList(Pocet, Limits, getAutoSelect());
        // Join values are appended. If auto select is off and the list holds one entry, that entry
        // is dropped so only the join values remain.
        if ((FJoin_ExtraSelectValues != null) && (FJoin_ExtraSelectValues.count() > 0) )
        {
            DelphiSystem.Assert( !getShowAllValues(), "ShowAllValues nesmi byt zapnuto pro predelicky tupy JOIN, polozka "+getItemNameSymbol() );
            if (!getAutoSelect() && (Result.count() == 1) )
                Result.clear();
            Result.addStrings(FJoin_ExtraSelectValues);
        }
        // Ownership follows getPrescalerLimits: Limits.c only when it was allocated there, and
        // Limits whenever present.
        if (DisposeLimits)
            Limits.c.Destroy();
        if (Limits != null) Limits.Destroy();
        return Result;
    }

    /**
     * True for a hidden editor-only item in auto mode without ShowAllValues when the device offers
     * no ranges, or one range whose upper bound is 1.
     */
    public boolean isDevicePrescalerHidden_GetLimits(int pocet, TPLimit Limits)
    {
        if ( (FPrscType == Tmg_Items.TPrscType.prescMAIN_IN_TMGEDITOR) && getAutoSelect() && !getShowAllValues() &&
            ( (pocet == 0) || (pocet == 1) && (Limits != null) && (Limits.getCurTill() == 1) ) )
            return true;
        else return false;
    }
    /**
     * Reads the limits, applies the test above and releases the limits in the same way as
     * getPrescalerValues.
     */
    public boolean isDevicePrescalerHidden()
    {
        boolean Result = false;
        int/*TPeriBit*/ Pocet = 0;
        TPLimit Limits = null;
        SYSTEM_PLONGINT refPocet = new SYSTEM_PLONGINT(Pocet);
        SYSTEM_PPOINTER refLimits = new SYSTEM_PPOINTER(Limits);
        boolean DisposeLimits = getPrescalerLimits(refLimits, refPocet);
        Limits = (TPLimit) refLimits.getValUnchecked();
        Pocet = refPocet.val;
        Result = isDevicePrescalerHidden_GetLimits(Pocet, Limits);
        if (DisposeLimits)
            Limits.c.Destroy();
        if (Limits != null) Limits.Destroy();
        return Result;
    }
    public String checkPrescalerValue(final String Text)
    // returns an error message, empty if the value is valid
    {
        String Result = "";
        long PrscIntValue = 0, BestDiff = 0, ClosestPresc = 0;
        int/*TPeriBit*/ Pocet = 0;
        TPLimit Limits = null;
        TPLimit ALimits = null;
        boolean DisposeLimits = false;
        TStringList IntPrsclrs = null;

        // Validation is skipped only when auto select is on and the text is "Auto select",
        // ignoring case; the placeholder is invalid with auto select off.
        if (!getAutoSelect() || !Text.equalsIgnoreCase("Auto select")) {
            // Non-numeric text becomes -1 and is treated as a name; a numeric divider is checked
            // against the ranges below.
            PrscIntValue = SysUtilsReplacement.strToInt64Def(Text, -1L);
            if (PrscIntValue < 0)
            {
                if (CpuComponents.getTgtCpuFromItem(this) != null)
                {
                    if (FJoin_ExtraSelectValues != null) {
                        // With an empty join list, getPrescalerLimits hands that list to
                        // Cpu.getPrescaler for prescCOMMON_IN_CPU items; the returned limits are
                        // released at once.
                        if (FJoin_ExtraSelectValues.count() == 0) {
                            SYSTEM_PLONGINT refPocet = new SYSTEM_PLONGINT(Pocet);
                            SYSTEM_PPOINTER refLimits = new SYSTEM_PPOINTER(Limits);
                            DisposeLimits = getPrescalerLimits(refLimits, refPocet);
                            Limits = (TPLimit) refLimits.getValUnchecked();
                            Pocet = refPocet.val;
                            if (DisposeLimits) {
                                Limits.c.Destroy();
                            }
                            if (Limits != null) {
                                Limits.Destroy();
                            }
                        }
                        if (FJoin_ExtraSelectValues.indexOf(Text) >= 0) {
                            return Result;
                        }
                    }
                    // A name is valid only when it is one of this item's internal prescaler names.
                    // Without a CPU the result stays empty, so any name passes.
                    IntPrsclrs = this.getInternPrescalers();
                    if ((IntPrsclrs == null) || (IntPrsclrs.indexOf(Text) < 0) ) {
                        Result = "Invalid prescaler value";
                    }
                    if (IntPrsclrs != null) {
                        IntPrsclrs.Destroy();
                    }
                }
                return Result;
            }
            SYSTEM_PLONGINT refPocet = new SYSTEM_PLONGINT(Pocet);
            SYSTEM_PPOINTER refLimits = new SYSTEM_PPOINTER(Limits);
            DisposeLimits = getPrescalerLimits(refLimits, refPocet);
            Limits = (TPLimit) refLimits.getValUnchecked();
            Pocet = refPocet.val;
            try {
                if (!isDevicePrescalerHidden_GetLimits(Pocet, Limits))
                {
                    BestDiff = 2147483647; // MaxInt
                    ClosestPresc = -1;
                    ALimits = Limits;
                    // Each range is checked in turn; a value inside one returns "". For ranges
                    // [1..8] and [16..64] and value 10: range 1 gives diff 2 and closest 8, range
                    // 2 gives diff 6, which is not smaller, so the message ends "Closest value is
                    // 8."
                    for (; Pocet > 0; Pocet--)
                    {
                        if (PrscIntValue > ALimits.getCurTill()) {
                            if (PrscIntValue -ALimits.getCurTill() < BestDiff) {
                                BestDiff = PrscIntValue -ALimits.getCurTill();
                                ClosestPresc = ALimits.getCurTill();
                            }
                        } else {
                            if (PrscIntValue >= ALimits.getCurFrom()) {
                                return Result; // value within the range
                            }
                            if (ALimits.getCurFrom() -PrscIntValue < BestDiff) {
                                BestDiff = ALimits.getCurFrom() -PrscIntValue;
                                ClosestPresc = ALimits.getCurFrom();
                            }
                        }
                        ALimits.incCurPos();
                    }
                    Result = "Error in prescaler value, out of bounds.";
                    // ClosestPresc stays -1 when Pocet is 0, so the message then gives no hint.
                    if (ClosestPresc > 0) {
                        Result += " Closest value is " + String.valueOf(ClosestPresc) + ".";
                    }
                }
            } catch ( Exception _e ) {
                PEDebug.printStackTraceForDebug(_e);
                Result = "Error in prescaler value, incorrect integer";
            } finally {
                if (DisposeLimits) {
                    Limits.c.Destroy();
                }
                if (Limits != null) {
                    Limits.Destroy();
                }
            }
        }
        return Result;
    }

    /**
     * Offers the numeric values followed by the internal prescaler names. The image-index array is
     * only resized to the entry count.
     */
    @Override
    public TStringList getItems(TImgIndxsArr imageIndexes)
    {
        TStringList result = getPrescalerValues();
        TStringList items2 = getInternPrescalers();
        if (items2 != null) { result.addStrings(items2); items2.Destroy(); }
        if (imageIndexes != null) { imageIndexes.setLen(result.count()); }
        return result;
    }

    @Deprecated
    public TStringList getItems() {
        return getItems(null);
    }

    @Override
    public void itemChanged(TInspItem Item)
    {
        // Nothing more happens while the CDE flag is set in the status object.
        super.itemChanged(Item);
        if (getPE_Sts().CDE) return;
        TCompnt ownerCompnt = Beans.getBeanFromItem(this);
        // A change to the peripheral link, or a null item, triggers a full recheck. A change to
        // one of this item's own child prescalers re-registers the foreign clock.
        if ((Item != FPrescalerPeriphery) && (Item != null))
        {
            if (Item instanceof TPrscItem)
            {
                TInspItem Itm = FChilds.getItem(0);
                // The loop confirms that Item is a direct child; a prescaler item elsewhere in the
                // tree is ignored.
                while ( (Itm != null) && (Itm != Item) )
                    Itm = FChilds.getNextItem( Itm, false);
                if ((Itm != null) && (ownerCompnt != null))
                {
                    // The foreign clock is refreshed with InsideBeanTmgCheck forced on. The
                    // finally block restores the flag and marks the timing dirty even when the
                    // refresh throws.
                    boolean wasInsideTimingCheck = ownerCompnt.peSts.InsideBeanTmgCheck;
                    ownerCompnt.peSts.InsideBeanTmgCheck = true;
                    try
                    {
                        refreshForeignClock();
                    }
                    finally
                    {
                        ownerCompnt.peSts.InsideBeanTmgCheck = wasInsideTimingCheck;
                        ownerCompnt.setDirtyTimingFlag(true);
                    }
                }
            }
        }
        else checkIt_Ex();
    }
    /**
     * Reports that the named timer is already used, with the conflicting bean's description. FText
     * is emptied while that description is built and restored in finally.
     */
    public void check_setAllocError(final String PrescName)
    {
        String WasText = FText.toString();
        StringBuffer BeanDescr = new StringBuffer();
        try
        {
            FText.setLength(0);
            BeanDescr.setLength(0);
            BeanDescr.append(Hw_Items.getConflictBeanDescr(this, PrescName));
        }
        finally
        {
            FText.setLength(0); FText.append(WasText);
        }
        if (isInternalCascadePrescaler()) {
            BeanDescr.append(" (prescaler ");
            BeanDescr.append(PrescName);
            BeanDescr.append(')');
        }
        setError("Peripheral  is already used" + BeanDescr);
    }
    /**
     * Checks the CPU database attributes of a shared prescaler; check() calls it only in debug
     * mode. PLL multiply or divide entries need d_Prescaler and d_Intern without d_PriorityGlobal;
     * others need d_Prescaler without d_Intern or d_PriorityGlobal.
     */
    public void checkSharedCpuPresc(final String name) {
        TCpu Cpu = CpuComponents.getTgtCpuFromItem(this);
        Set<TAnyDevice.TCPUDevices> Access = Cpu.getResAttr(name);
        if   (("PE_PLLMultiply".equals(name) )  || ("PE_PLLDivide".equals(name)))
        {
            if (!Access.contains(TAnyDevice.TCPUDevices.d_Prescaler)
                || !Access.contains(TAnyDevice.TCPUDevices.d_Intern)
                || Access.contains(TAnyDevice.TCPUDevices.d_PriorityGlobal))
                setError(
                "{{HIDDEN}} Incorrect prescaler peripheral, check \""+name+
                "\" in CPU-DB, correct features are d_Prescaler, d_Intern, not d_PriorityGlobal");
        }
        else if (!Access.contains(TAnyDevice.TCPUDevices.d_Prescaler)
                || Access.contains(TAnyDevice.TCPUDevices.d_Intern)
                || Access.contains(TAnyDevice.TCPUDevices.d_PriorityGlobal))
                {
                    // A name with a leading '_' is checked again without it; otherwise an error is
                    // raised only if the resource exists or the item is enabled.
                    if ( name.length()>0 && (name.charAt(0)=='_') )
        { // retry without the leading '_'
            checkSharedCpuPresc(SYSTEM.Copy(name, 2, name.length()-1));
        }
        else if (Cpu.existRes(name) || isEnabled() )
            {
                setError(
                "{{HIDDEN}} Incorrect prescaler peripheral, check \""+name+
                        "\" in CPU-DB, correct features are d_Prescaler, not d_Intern, not d_PriorityGlobal");
                                                            }
                }
        // An explicit CPUDB alias must name an existing CPU resource.
        if (FCPUDB_PrescName.length() != 0)
            if (!Cpu.existRes(FCPUDB_PrescName))
                setError("{{HIDDEN}} Invalid CPUDB_PrescName: " + FCPUDB_PrescName);
    }

        /**
         * Validates the chosen value and sets the error or the extra text. Common CPU prescalers
         * are checked per speed mode, internal prescalers for availability, and other values
         * against their ranges. Then the adjusted values are shown, and internal timers are
         * checked for foreign-clock consistency.
         */
        @Override
        public void check() {
                int ShowExtraTextMode = 0;
                Types.TSpeedMode Speed;
                Types.TSpeedMode XSpeed;
                boolean AnyValue;
                StringBuilder Str = new StringBuilder();
                TCpu Cpu = CpuComponents.getTgtCpuFromItem(this);
                String ErrMsg;
                boolean MatchesSpeedMode;
                boolean UserSelectionItem;
                boolean NonHighSpeedEnabled;
                String errStr;
                TCompPred ownerCompnt = Beans.getBeanFromItem(this);
                TStringList Prsclrs = null;

                // A hidden compare child is not validated.
                if ((FPrscType == Tmg_Items.TPrscType.prescINTERN_COMPARE) && (!canBeDisplayed()))
                    return;

                super.check();
                String userText = getText();
                // In automatic property-model mode the model's selection is checked; when it has
                // none, an error is set unless one already exists.
                if (isPropertyModelAutomaticValueAssigned()) {
                    userText = getPropertyModelSelectedState();
                    if (userText == null) {
                        if (!get_Error()) {
                            // This assertion fails only when Java assertions are enabled.
                            assert false;
                            setError("Value is not selected automatically");
                        }
                        return;
                    }
                }
                if (userText.length() == 0) {
                    setError("Unassigned prescaler value");
                } else if (isEnabled())
                {
                    XSpeed = Types.TSpeedMode.first();
                    ErrMsg = checkPrescalerValue(userText);
                    if (ErrMsg.length() != 0) {
                        setError(ErrMsg);
                    } else {
                        Str.setLength(0);
                        AnyValue = false;
                        if (FPrscType == Tmg_Items.TPrscType.prescCOMMON_IN_CPU) {
                            // A common CPU prescaler reports "not set" unless it belongs to the
                            // CPU bean itself.
                            if ((ownerCompnt == null) || (ownerCompnt != Cpu)) {
                                setExtraTextOK("not set");
                            } else {
                                    NonHighSpeedEnabled = false;
                                    MatchesSpeedMode = false;
                                    UserSelectionItem = false;
                                    // Walks the speed modes from the last indexed one toward the
                                    // first, looking for the mode encoded in the symbol. If none
                                    // matches by the time the first mode is reached, every mode is
                                    // checked; NonHighSpeedEnabled records whether any mode other
                                    // than the first is enabled.
                                    Speed = Types.TSpeedMode.lastIndexed();
                                    while (true) {
                                        if ((Speed.isOldSpeedMode())
                                            && (Utils_Text.beginsWith_CaseInsens(getSymbol(), Speed.getCapName())))
                                        {
                                            if (PEDebug.isFSLdebug())
                                                if (Cpu.hasIndexedSpeedModes())
                                                    Cpu.addError(PEtypes.TErrorType.errINTERNAL_LOG,
                                                        "{{INTERNAL}} Property " + getItemNameSymbol() +
                                                            " symbol should be renamed to use SpeedMode<X>");
                                            MatchesSpeedMode = true;
                                            // The item is a user selection when the character
                                            // right after the mode prefix is not '_'. For a mode
                                            // name "Abc", "AbcDiv" gives 'D' (true) and "Abc_Div"
                                            // gives '_' (false).
                                            UserSelectionItem = (FSymbol.charAt(1 + Speed.getCapName().length() - 1) != '_');
                                        } else if (getSymbol().endsWith(Speed.getIndexedPropertySymbol())) {
                                            MatchesSpeedMode = true;
                                            // For an indexed suffix, the character just before the
                                            // suffix decides. With suffix "S0", "Div_S0" has '_'
                                            // at index 6-2-1 = 3, so it is not a user selection.
                                            UserSelectionItem = (FSymbol.charAt(FSymbol.length()
                                                       - Speed.getIndexedPropertySymbol().length() - 1) != '_');
                                        }
                                        if (MatchesSpeedMode) {
                                            if (PEDebug.isFSLdebug()) {
                                                checkSharedCpuPresc(getCPUDB_PrescName());
                                            }
                                            errStr = Cpu.checkSharedPrescBeanRequirement(
                                                getCPUDB_PrescName(), userText, this, Speed, false);
                                            if (errStr.length() != 0) {
                                                setError(errStr);
                                                break;
                                            }
                                            // "-" shows "not set". An empty adjusted value is
                                            // shown only for user-selection items; other items
                                            // keep their text.
                                            if (!("-".contentEquals(FAdjVal[Speed.ordinal()]))) {
                                                if ((FAdjVal[Speed.ordinal()].length() != 0) || ( UserSelectionItem ) ) {
                                                    setExtraTextOK(FAdjVal[Speed.ordinal()]);
                                                }
                                            } else setExtraTextOK("not set");
                                            break;
                                        }
                                        if (Speed == Types.TSpeedMode.first()) {
                                            if (PEDebug.isFSLdebug())
                                                checkSharedCpuPresc(getCPUDB_PrescName());
                                            Speed = Types.TSpeedMode.lastIndexed();
                                            // Checks the requirement for each mode from the last
                                            // down to the first, stopping at the first error.
                                            // Without an error Speed ends on the first mode.
                                            do {
                                                errStr = Cpu.checkSharedPrescBeanRequirement(getCPUDB_PrescName(), userText, this, Speed, false);
                                                if (Speed == Types.TSpeedMode.first())
                                                    break;
                                                if (errStr.length() != 0)
                                                    break;
                                                Speed = Speed.prev();
                                            } while (true);
                                            if (0 != errStr.length()) {
                                                setError(errStr);
                                            } else if (!NonHighSpeedEnabled && ownerCompnt.isSpeedEnabled(Speed)) {
                                                ShowExtraTextMode = 1; // show the selected speed mode only
                                                XSpeed = Speed;
                                            } else {
                                                ShowExtraTextMode = 255;
                                            }
                                            break;
                                        }
                                        if (ownerCompnt.isSpeedEnabled(Speed))
                                            NonHighSpeedEnabled = true;
                                        Speed = Speed.prev();
                                    }
                            }
                        } else if (isInternalPrescaler()) {
                            Prsclrs = getInternPrescalers();
                            try {
                                // The text must be one of the offered internal prescalers. The
                                // message differs depending on whether the CPU knows the name at
                                // all.
                                if ((Prsclrs == null) || (Prsclrs.indexOf(userText) < 0)) {
                                    if ((Cpu != null) && !Cpu.existRes(userText)) {
                                        setError("Unknown prescaler name: \""+userText+"\"");
                                    } else {
                                        setError("Error in prescaler: \""+userText+"\"");
                                    }
                                    return;
                                }
                                // A timer already in use by another component, the internal one
                                // checked before the cascade one, is reported as an allocation
                                // conflict; otherwise the extra text names the kind of internal
                                // prescaler.
                                if (Cpu.sharedRes(getInternalPrescName()) ) {
                                    check_setAllocError((getInternalPrescName()));
                                } else if ((isInternalCascadePrescaler()) &&
                                    (Cpu.sharedRes(getCascadePrescName()))) {
                                    check_setAllocError((getCascadePrescName()));
                                } else if (isInternalCascadePrescaler()) {
                                    setExtraTextOK("Internal cascade prescaler: \""+ userText+"\"");
                                } else {
                                    setExtraTextOK("Internal timer prescaler: \""+ userText+"\"");
                                }
                            } finally {
                                if (Prsclrs != null) {
                                    Prsclrs.Destroy();
                                }
                            }
                        } else if (Cpu != null) {
                            // The range check is skipped only for a prescMAIN_NOVALUES item whose
                            // text is its own peripheral or that peripheral's timer-counter
                            // father.
                            if ((FPrscType != Tmg_Items.TPrscType.prescMAIN_NOVALUES) || (FPrescalerPeriphery == null) ||
                                    (Cpu == null) ||  (!userText.equals(FPrescalerPeriphery.getSelPeripheral()))
                                    && (!userText.equals(Cpu.getFather(FPrescalerPeriphery.getSelPeripheral(),
                                    TAnyDevice.CPU_DEVICES_TimerCounter))) ) {
                                ErrMsg = checkPrescalerValue(userText);
                                if (ErrMsg.length() != 0) {
                                    setError(ErrMsg);
                                    return;
                                }
                            }
                            if ((FPrscType != Tmg_Items.TPrscType.prescMAIN_IN_TMGEDITOR) && (ownerCompnt != null)) {
                                ShowExtraTextMode = 255;
                            }
                        }
                        // Builds the extra text from the adjusted values of enabled modes: only
                        // XSpeed in mode 1, otherwise every indexed mode from the first to the
                        // last. Mode names are prefixed except in mode 1 and, for speedHIGH, when
                        // no other mode is enabled; e.g. "A: 8; B: not set".
                        if (ShowExtraTextMode != 0) {
                            if (ShowExtraTextMode == 1)
                                Speed = XSpeed;
                            else
                                Speed = Types.TSpeedMode.first();
                            boolean moreThanOnlyLowSpeedEnabled = (Cpu != null) && Cpu.isAnyNonHighSpeedModeEnabled();
                            do {
                                if (ownerCompnt.isSpeedEnabled(Speed)) {
                                    if (AnyValue)
                                        Str.append("; ");
                                    if ( (Cpu != null) && (ShowExtraTextMode != 1) &&
                                        (!(Speed == Types.TSpeedMode.speedHIGH) || moreThanOnlyLowSpeedEnabled) ) {
                                        Str.append(Cpu.getSpeedModeName(Speed));
                                        Str.append(": ");
                                    }
                                    if (!("-".contentEquals(FAdjVal[Speed.ordinal()])))
                                        Str.append(FAdjVal[Speed.ordinal()]);
                                    else
                                        Str.append("not set");
                                    AnyValue = true;
                                }
                                if ((ShowExtraTextMode == 1) || (Speed == Types.TSpeedMode.lastIndexed()))
                                    break;
                                Speed = Speed.next();
                            } while (true);
                            // When no speed mode is enabled, the item is flagged with "The
                            // component is disabled", plus the all-modes suffix when the component
                            // itself is enabled.
                            if (!AnyValue) {
                                set_Error(true);
                                setExtraText("The component is disabled"+
                                    (ownerCompnt.getCompEnabled()
                                        ? getPE_Sts().Project.getInAllSpeedModesMessageSuffix()
                                        : ""));
                            }
                            setExtraTextOK(Str.toString());
                        }
                        // An internal timer, and its cascade timer if any, must pass the CPU's
                        // foreign-clock check.
                        if ((Cpu != null) && isInternalPrescaler())
                            if (!Cpu.check_ForeignClock(getInternalPrescName(), this))
                                setError("Error in prescaler value");
                            else if (isInternalCascadePrescaler()) {
                                if (!Cpu.check_ForeignClock(getCascadePrescName(), this))
                                    setError("Error in prescaler value");
                            }
                    }
                }
            }

    /**
     * Reads the timing the CPU actually reached for the internal timer and stores it, for the
     * current speed mode, in the children: element 1 of Presc for the divider child and the
     * truncated element 1 of Ctr for the compare child. If the timing cannot be read, the item is
     * expected to already hold an error.
     */
    public void checkTiming() {
        TInspItem Itm = null;
        TTimingDefinitions TmgDef = null;
        TCpu Cpu;
        Cpu = CpuComponents.getTgtCpuFromItem(this);
        if (isInternalPrescaler() && (Cpu != null))
        {
            TmgDef = new TTimingDefinitions();
            try
            {
                if (!Cpu.getActualTiming2(getInternalPrescName(), TmgDef))
                    DelphiSystem.Assert(get_Error(), "TPrscItem.checkTiming: Error in getActualTiming2");
                else
                {
                    Itm = FChilds.getItem(0);
                    while (Itm != null)
                    {
                        if (Itm instanceof TPrscItem)
                            if (((TPrscItem)Itm).getPrescalerType() == Tmg_Items.TPrscType.prescINTERN_PRESC)
                                ((TPrscItem)Itm).setAdjustedValue(Hw_Items.getCurSpeedMode(Itm),
                                        Utils.extendedToStr(TmgDef.Presc[1]));
                            else if (((TPrscItem)Itm).getPrescalerType() == Tmg_Items.TPrscType.prescINTERN_COMPARE) {
                            ((TPrscItem) Itm).setAdjustedValue(Hw_Items.getCurSpeedMode(Itm),
                                Utils.extendedToStr(SYSTEM.Trunc(TmgDef.Ctr[1])));
                        }
                        Itm = FChilds.getNextItem(Itm, false);
                    }
                }
            }
            finally
            {
                TmgDef.Destroy();
            }
        }
    }

    @Override
    public void loadState(TAbstractStorage strg, int options)
    {
        super.loadState(strg, options);
        // The value is restored through setText, defaulting to the current text, so allocation and
        // child handling run as for an edit.
        setText(strg.loadCorrectString("Value", getText()));
    }
    @Override
    public boolean saveValueIntoState() { return true; }

    @Override
    public void saveState( TAbstractStorage Strg, int options) {
        super.saveState(Strg, options);
        // The value is written only to string storage.
        if (Strg instanceof TStringsStorage) {
            Strg.saveString("Value", getText());
        }
    }

    /**
     * With children enabled, writes a "presc" section with a name attribute and the children's
     * state. Otherwise writes one tag named after the item with the text in attribute "v".
     */
    @Override
    public void saveSimpleState(TXML_Storage Ldr, int SimpleStateOptions)
    {
        TStringList AttrNames;
        TStringList AttrValues;
        AttrNames = new TStringList();
        AttrValues = new TStringList();
        if (FChildsEnabled) {
            AttrNames.add("name");
            AttrValues.add(Utils_XML_Cnv.toXMLformat(getItemName()));
            getSimpleStateAttrs(SimpleStateOptions, AttrNames, AttrValues);
            Ldr.saveTagWithValues("presc", AttrNames, AttrValues, false);
            FChilds.saveSimpleState(Ldr, SimpleStateOptions);
            Ldr.saveSectionEnd("", "presc", true);
        } else {
            getSimpleStateAttrs(SimpleStateOptions, AttrNames, AttrValues);
            AttrNames.add(String.valueOf('v'));
            AttrValues.add(Utils_XML_Cnv.toXMLformat(getText()));
            Ldr.saveTagWithValues(Utils_Text.makeIdentifier_NotNum(getItemName()), AttrNames, AttrValues, true);
        }
        AttrNames.Destroy();
        AttrValues.Destroy();
    }

    @Override
    public void loadItem(TAbstractStorage Strg)
    {
        super.loadItem(Strg);
        // The stored type id is mapped back through PRESC_TYPE_2_IDSTR, and the current type is
        // kept when the id is unknown or missing.
        Tmg_Items.TPrscType setPT = Utils_Text.string2enum(Strg.loadString(
            "PrescalerType", Tmg_Items.PRESC_TYPE_2_IDSTR[FPrscType.ordinal()].toString()),
            Tmg_Items.PRESC_TYPE_2_IDSTR, FPrscType);
        // Only logs a warning for a visible editor-only item; setPrescalerType below hides it.
        if (setPT == Tmg_Items.TPrscType.prescMAIN_IN_TMGEDITOR && canBeDisplayed()) {
            Utils_Console.logConsole_Internal("Error in property " + getItemNameSymbol()+ ": Property prescaler contains Presc_type=`MAIN_IN_TMGEDITOR` and is Visible. Not Visible expected.");
        }
        setPrescalerType(setPT);
        // The CPUDB alias is read only for common CPU prescalers, so the type must be set first.
        if (FPrscType == Tmg_Items.TPrscType.prescCOMMON_IN_CPU)
            FCPUDB_PrescName = Strg.loadString("CPUDB_PrescName", "");
        // The boolean "CommonPrescaler" key can switch the item to prescCOMMON_IN_CPU after the
        // type was loaded.
        if (Strg.loadCorrectBoolean("CommonPrescaler", (FPrscType == Tmg_Items.TPrscType.prescCOMMON_IN_CPU) ))
            {
                 setPrescalerType(Tmg_Items.TPrscType.prescCOMMON_IN_CPU);
                }
        // setAutoSelect also puts the placeholder into empty text, or removes it, so it runs
        // before the text is re-applied.
        setAutoSelect(Strg.loadBoolean( "AutoSelectPrescaler", getAutoSelect()));
        setShowAllValues(Strg.loadBoolean( "ShowAllValues", getShowAllValues()));
        if (FPrscType == Tmg_Items.TPrscType.prescCOMMON_IN_CPU)
            {
                String tmpStr_1 = Strg.loadString("ExtraSelect_SelectPresc", FExtraSelect_SelectPresc.toString());
                FExtraSelect_SelectPresc.setLength(0); FExtraSelect_SelectPresc.append(tmpStr_1);
                // Re-applying the type makes sure the join list exists for common CPU prescalers.
                setPrescalerType(FPrscType);
            }
        FChilds.loadList(Strg, true);
        // Passing the current text back through setText only changes something when a label
        // mapping applies, such as "Auto select" becoming "<Automatic>"; an unchanged text returns
        // early.
        setText(getText());
    }
    @Override
    public void saveItem(TAbstractStorage strg, int options)
    {
        super.saveItem(strg, options);
        // Mirrors loadItem; the alias and the extra-select name are written only for common CPU
        // prescalers and only when non-empty.
        strg.saveString("PrescalerType", Tmg_Items.PRESC_TYPE_2_IDSTR[FPrscType.ordinal()].toString());
        if (FPrscType == Tmg_Items.TPrscType.prescCOMMON_IN_CPU)
            if (FCPUDB_PrescName.length() != 0)
                strg.saveString("CPUDB_PrescName", FCPUDB_PrescName);
        strg.saveBoolean("AutoSelectPrescaler", getAutoSelect());
        strg.saveBoolean("ShowAllValues", getShowAllValues());
        if (FPrscType == Tmg_Items.TPrscType.prescCOMMON_IN_CPU)
            if (FExtraSelect_SelectPresc.length() != 0)
                strg.saveString("ExtraSelect_SelectPresc", FExtraSelect_SelectPresc.toString());
        FChilds.saveList(strg, options);
    }
    @Override
    public void loadLinks(TAbstractStorage Strg)
    {
        super.loadLinks(Strg);
        FPrescalerPeriphery = (TPrphItem)loadLink(Strg, "PrphLink", FPrescalerPeriphery);
        mainPrescalerItem = (TPrscItem)loadLink(Strg, "MainPrscLink", mainPrescalerItem);
    }
    @Override
    public void saveLinks(TAbstractStorage Strg)
    {
        super.saveLinks(Strg);
        saveLink(Strg, "PrphLink", FPrescalerPeriphery);
        saveLink(Strg, "MainPrscLink", mainPrescalerItem);
    }

    /**
     * Turns the text into a divider. Numeric text is parsed, and a failure gives -1 with a log
     * entry; non-numeric compare children give 0. Other names are matched against the peripheral's
     * special register functions "PrescValue0", "PrescValue1", and so on until one is empty. For
     * example, text equal to the PrescValue2 function yields that register's value, and no match
     * yields -1.
     */
    public long getRequestedValue()
    {
        long Result = 0;
        int Ind = 0;
        String SpecReg = "";
        StringBuffer CurText = new StringBuffer();
        TCpu MainCpu;
        MainCpu = CpuComponents.getTgtCpuFromItem(this);

        CurText.setLength(0); CurText.append(getText());
        if (CurText.length() > 0 && Character.isDigit(CurText.charAt(0))) {
            try {
                Result = SysUtilsReplacement.strToInt64(CurText.toString());
            }
            catch (Exception _e)
            {
                PEDebug.printStackTraceForDebug(_e);
                Utils_Console.logConsole_Internal("Error in property " + getItemNameSymbol() + ": Invalid prescaler value: \""+CurText+"\", cannot convert to int_64/long");
                Result = -1;
            }
        }
        else if (FPrscType == Tmg_Items.TPrscType.prescINTERN_COMPARE)
            Result = 0;
        else if ((MainCpu != null) && (FPrescalerPeriphery != null) &&
                MainCpu.existRes(FPrescalerPeriphery.getSelPeripheral())) {
            Result = -1;
            Ind = 0;
            do {
                SpecReg = MainCpu.getSpecialRegisterFunction(FPrescalerPeriphery.getSelPeripheral(), "PrescValue"+String.valueOf(Ind) );
                if (SpecReg.length() == 0) {
                    break;
                }
                if (CurText.toString().contentEquals(SpecReg)) {
                    Result = SysUtils.StrToInt(MainCpu.getSpecialRegisterValue(
                        FPrescalerPeriphery.getSelPeripheral(), "PrescValue"+String.valueOf(Ind)));
                    break;
                }
                Ind++;
            } while (true);
        } else {
            Result = -1;
        }
        return Result;
    }

    /**
     * Copies the adjusted value for each indexed speed mode from the array, indexed by ordinal,
     * then runs a full recheck.
     */
    public void setAdjustedValues(final String[] AdjValues)
    {
        for (Types.TSpeedMode Speed : Types.INDEXED_SPEED_MODES_ENUMSET)
        {
            FAdjVal[Speed.ordinal()] = AdjValues[Speed.ordinal()].toString();
        }
        checkIt_Ex();
    }

    /**
     * Marks the mode as not set here and, for an internal prescaler, in every child prescaler,
     * each of which rechecks through setAdjustedValue.
     */
    public void clearAdjustedValue(Types.TSpeedMode Speed)
    {
        setAdjustedValue(Speed, String.valueOf("-"));
        if (isInternalPrescaler())
        {
            int Ind = FChilds.getCount();
            while (0 < Ind)
            {
                Ind -= 1;
                if (FChilds.getItem(Ind) instanceof TPrscItem)
                    ((TPrscItem)FChilds.getItem(Ind)).setAdjustedValue(Speed, String.valueOf("-"));
            }
        }
    }
    public void setAdjustedValue(Types.TSpeedMode Speed, final String AdjValue)
    {
        // Only a different value is stored and rechecked. "undef" always counts as different from
        // "-" and is stored as "-", so it still triggers checkIt.
        if (!FAdjVal[Speed.ordinal()].contentEquals(AdjValue))
        {
            if ("undef".contentEquals(AdjValue))
                FAdjVal[Speed.ordinal()] = "-";
            else
                FAdjVal[Speed.ordinal()] = AdjValue;
            checkIt();
        }
    }
    public long getAdjustedValue( Types.TSpeedMode Speed)
    {
        if ((FPrscType == Tmg_Items.TPrscType.prescINTERN_COMPARE) && ("-".contentEquals(FAdjVal[Speed.ordinal()])) )
            return 0;
        // Non-numeric values, including "-", read as 0.
        return SysUtils.StrToIntDef(FAdjVal[Speed.ordinal()], 0);
    }

    public boolean getAutoSelect()
    {
        if (0 != (FPrscFlgs & 1))
            return true;
        else
            return false;
    }
    /**
     * Keeps the text in step with the flag: turning it off clears the placeholder, and turning it
     * on fills empty text with "Auto select".
     */
    public void setAutoSelect(boolean Value)
    {
        if (Value)
            FPrscFlgs |=  1;
        else
            FPrscFlgs &= ~1;
        if (!Value)
        { if ("Auto select".equals(getText()))
            setText("");
        }
        else
        {
            if (getText().length() == 0)
                setText("Auto select");
        }
    }

    public boolean getShowAllValues()
    {
        if (0 != (FPrscFlgs & 2))
            return true;
        else
            return false;
    }
    public void setShowAllValues(boolean Value)
    {
        if (Value)
            FPrscFlgs |=  2;
        else
            FPrscFlgs &= ~2;
    }

    /**
     * True when an explicit CPUDB name overrides the one derived from the symbol.
     */
    public boolean aliasCPUDB_PrescName()
    {
        if (FCPUDB_PrescName.length() != 0)
            return true;
        else
            return false;
    }
    /**
     * Derives the CPU database name from the symbol by removing the speed-mode part, trying modes
     * from the last indexed one down. With an indexed name "X", "Presc_X" becomes "Presc_" and
     * then "Presc". With an old prefix "Abc", "Abc_Presc" becomes "_Presc" and then "Presc".
     */
    public String getCPUDB_PrescName()
    {
        if (FCPUDB_PrescName.length() != 0)
            return FCPUDB_PrescName;
        else
        {
            String result = getSymbol();
            Types.TSpeedMode speed = Types.TSpeedMode.lastIndexed();
            do {
                if (speed.isOldSpeedMode() && Utils_Text.beginsWith_CaseInsens(result, speed.getCapName()))
                {
                    if (PEDebug.isFSLdebug())
                    {
                        TCpu Cpu = (TCpu)Beans.getBeanFromItem(this);
                        if ( (Cpu!=null) && Cpu.hasIndexedSpeedModes() )
                            Cpu.addError(PEtypes.TErrorType.errINTERNAL_LOG, "{{INTERNAL}} Property "+
                            getItemNameSymbol()+" symbol should be renamed to use SpeedMode<X>");
                    }
                    result = SYSTEM.Copy(result, 1+speed.getCapName().length(), result.length());
                    if( result.charAt(0)=='_' )
                        result = SYSTEM.Copy( result, 2, result.length()-1 );
                    break;
                } else if (result.endsWith(speed.getIndexedName()))
                {
                    result = SYSTEM.Copy(result, 1, result.length()-speed.getIndexedName().length());
                    if( result.charAt(result.length()-1)=='_' )
                        result = SYSTEM.Copy( result, 1, result.length()-1 );
                    break;
                }
                if (speed == Types.TSpeedMode.first()) break;
                speed = speed.prev();
            } while (true);
            return result;
        }
    }
    /**
     * Stores an alias only when it differs from the derived name. With alias "P2" and a derived
     * name "Presc", setting "Presc" clears the alias, finds it equal to the derived name, and
     * leaves the alias empty.
     */
    public void setCPUDB_PrescName(final String AName)
    {
        if (!AName.equals(getCPUDB_PrescName()))
        {
            if (FCPUDB_PrescName.length() != 0)
            {
                FCPUDB_PrescName = "";
                if (!AName.equals(getCPUDB_PrescName()))
                    FCPUDB_PrescName = AName;
            }
            else
                FCPUDB_PrescName = AName;
        }
    }

    @Override
    public void makeDefines(TMP_Bindings mpBinding)
    {
        TCompnt Bean = null;

        super.makeDefines(mpBinding);

        TCpu MainCpu = CpuComponents.getTgtCpuFromItem(this);
        // Main types export whether the value is an internal prescaler and its default name, plus
        // the cascade data for prescMAIN_CASCADE. A displayed divider child adds one list entry
        // per indexed speed mode, with "undef" for modes that are unset or not enabled.
        switch (FPrscType)
        {
            case prescMAIN_IN_TMGEDITOR:
            case prescMAIN:
            case prescMAIN_NOVALUES:
            case prescMAIN_CASCADE:
                if (isInternalPrescaler())
                {
                    mpBinding.addDefine( FSymbol+"InternPresc", PEtypes.BOOL_TO_YESNO_STR[1]);
                    mpBinding.addDefine( FSymbol+"Name", MainCpu.getDefaultName(getInternalPrescName()));
                    if (FPrscType == Tmg_Items.TPrscType.prescMAIN_CASCADE)
                        if (isInternalCascadePrescaler())
                        {
                            mpBinding.addDefine(FSymbol+"CascadePresc", PEtypes.BOOL_TO_YESNO_STR[1]);
                            mpBinding.addDefine(FSymbol+"CascadeName", MainCpu.getDefaultName(getCascadePrescName()));
                        }
                        else mpBinding.addDefine(FSymbol+"CascadePresc", PEtypes.BOOL_TO_YESNO_STR[0]);
                }
                else mpBinding.addDefine( FSymbol+"InternPresc", PEtypes.BOOL_TO_YESNO_STR[0]);
                break;
            case prescINTERN_PRESC:
                if (canBeDisplayed())
                {
                    Bean = Beans.getBeanFromItem(this);
                    for (Types.TSpeedMode s : Types.INDEXED_SPEED_MODES_ENUMSET)
                    {
                        if ((Bean != null) && Bean.isSpeedEnabled(s))
                        {
                            if (!"-".equals(FAdjVal[s.ordinal()]))
                                mpBinding.addToList(getSymbol(),FAdjVal[s.ordinal()]);
                            else {
                                String Macro = "undef";
                                mpBinding.addToList(getSymbol(),Macro);
                            }
                        }
                        else
                        {
                            String Macro="undef";
                            mpBinding.addToList(getSymbol(),Macro);
                        }
                    }
                }
                break;
            // Unknown types assert and then fall through to the cases that define nothing.
            default:
                DelphiSystem.Assert(false, "Unsupported prescaler type");
            case prescMAIN_NOINTERN:
            case prescINTERN_COMPARE:
            case prescCOMMON_IN_CPU:
                break;
        }
    }

    @Override
    public void checkTest()
    {
        // In any test mode the test values are rebuilt from the current offered items before the
        // inherited test check.
        if (getItemTestMode() != AutoTestItemData.TItemTestMode.itmNONE)
        {
            if (autoTestData.testValues != null)
                autoTestData.testValues.Destroy();
            autoTestData.testValues = getItems(null);
        }
        super.checkTest();
    }

    @Override
    public boolean nextTestValue(boolean ThisItem , boolean NextInTestAllMode ,
                                 SYSTEM_PPOINTER InChild, SYSTEM_PPOINTER ChangedItem )
    {
        // When any of the bits 0x2, 0x4 or 0x8 are set in the test-mode mask and no user test
        // values exist, the offered items are reloaded before stepping to the next value.
        if (((getItemTestModeMask() & 0xe) != 0)
            && (autoTestData.userTestValues.count() == 0)
           )
        {
            if (autoTestData.testValues != null)
                autoTestData.testValues.Destroy();
            autoTestData.testValues = getItems(null);
        }
        return super.nextTestValue(ThisItem, NextInTestAllMode,  InChild,  ChangedItem);
    }

    /**
     * Builds popup entries with status image indexes. When the property model can supply an
     * automatic value, "Auto select" is removed and "<Automatic>" is put at the top.
     */
    public List<IPEInspectorPopupItem.PopupItemDescription> getPopupItems() {
        TImgIndxsArr imageIndexes = new TImgIndxsArr(0);
        TStringList items = getItems(imageIndexes);
        List<IPEInspectorPopupItem.PopupItemDescription> list = new ArrayList<>();
        if (isPropertyModelAutomaticValueAssignable()) {
            items.remove("Auto select");
            items.insert(0, "<Automatic>");
        }
        int index = 0;
        for (String item : items) {
            IPEInspectorPopupItem.PopupItemDescription popupItem = new IPEInspectorPopupItem.PopupItemDescription(item);
            popupItem.status = imageIndexes.getImageIndex(index);
            list.add(popupItem);
            index++;
        }
        return list;
    }

    @Override
    public boolean isPropertyModelAssignableToThePropertyType() {
        return true;
    }

    @Override
    protected void convertPropertyValueAfterPropertyModelChanged(String previousPropertyModelId) {
        super.convertPropertyValueAfterPropertyModelChanged(previousPropertyModelId);
        // Attaching a model to an item that had none turns "Auto select" into "<Automatic>" when
        // automatic values are possible; removing the model while automatic restores "Auto
        // select".
        if (getPropertyModelId() != null && previousPropertyModelId.isEmpty() && isPropertyModelAutomaticValueAssignable()) {
            if (getText().equals("Auto select")) {
                setText("<Automatic>");
            }
        } else if (getPropertyModelId().length() == 0 && isPropertyModelAutomaticValueAssigned()) {
            setText("Auto select");
        }
    }

    @Override
    public Object getPropertyModelRequirement() {
        // The inherited requirement wins; otherwise the text is the requirement, and empty text
        // gives none.
        Object result = super.getPropertyModelRequirement();
        if (result != null) {
            return result;
        }
        String resultStr = getText();
        if (resultStr.length() == 0) {
            return null;
        }
        return resultStr;
    }

    @Override
    public void propertyModelSelectedValueChanged() {
        super.propertyModelSelectedValueChanged();
        // A new model selection changes the value, so the owning bean's timing is marked dirty.
        TCompnt ownerCompnt = Beans.getBeanFromItem(this);
        if (ownerCompnt != null) {
            ownerCompnt.setDirtyTimingFlag(true);
        }
    }

    @Override
    public String getReasonWhyGroupContentDisabled(TInspItem childItem, boolean onlyUnsupportedReasons) {
        // Gives the same reason for every child, whatever the flag says.
        return ", it is not supported for the prescaler";
    }
}
