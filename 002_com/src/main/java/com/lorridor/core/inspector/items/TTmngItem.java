package com.lorridor.core.inspector.items;

import com.lorridor.core.PEinterface.items.IPEInspectorTimingItem;
import com.lorridor.core.componentautotest.AutoTestTimingItemData;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpumodel.TTimingDefinitions;
import com.lorridor.core.cpumodel.TTotalTiming;
import com.lorridor.core.defs.Types;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TStrgPrev;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

import java.lang.ref.WeakReference;

/**
 * Timing item of the inspector. When a controlled property is assigned, several getters read from
 * the TTmngItem found by symbol in the referenced component instead of from local fields.
 */
public class TTmngItem extends TStrgPrev implements IPEInspectorTimingItem {

    @Override
    public Types.ItemDisplayExtraText getUI_DisplayExtraText_DefaultValue() {
        return Types.ItemDisplayExtraText.getDefaultIfValueMeaningFull();
    }

    protected int FForceTimeDivisor;
    /**
     * Force the divisor for calculating this parameter.
     * Reading returns the value of the controlled property when a controlled property is assigned.
     * @return the FForceTimeDivisor
     */
    public int getForceTimeDivisor() {
        // Delegates to the controlled item. If the symbol finds no TTmngItem, this falls back to
        // the local value. getTimingDefForSpeed returns null and getMinCounterTicksHint returns ""
        // in the same case.
        if (isAssignedControlledProperty()) {
           TTmngItem controlledItm = getControlledProperty();
           if (controlledItm != null) {
               return controlledItm.getForceTimeDivisor();
           }
        }
       return FForceTimeDivisor;
    }
    /**
     * Force the divisor for calculating this parameter.
     * @param forceTimeDivisor the FForceTimeDivisor to set
     */
    public void setForceTimeDivisor(int forceTimeDivisor) {
        FForceTimeDivisor = forceTimeDivisor;
    }

    protected TTotalTiming FTotalTmg;
    /**
     * @return the FTotalTmg
     */
    @Override
    public TTotalTiming getTotalTiming() {
        return FTotalTmg;
    }
    /**
     * Same as {@link #getTotalTiming()} but gives new copy of value.
     * @return the copy of FTotalTmg
     */
    public TTotalTiming getTotalTimingCopy() {
        // The returned object is a new instance filled through Assign, so replacing it does not
        // replace FTotalTmg.
        TTotalTiming tmg = new TTotalTiming();
        tmg.Assign(FTotalTmg);
        return tmg;
    }

    protected TTimingDefinitions[] FTimingDef;
    /**
     * Only for info to UI - displaying timing settings assoc. with speed mode.
     * Reading returns the controlled property's timing definition when a controlled property is assigned.
     * @param AVal
     * @return the FTimingDef
     */
    public TTimingDefinitions getTimingDefForSpeed(final int AVal) {
       if (isAssignedControlledProperty()) {
           TTmngItem controlledItm = getControlledProperty();
           if (controlledItm != null) {
               return controlledItm.getTimingDefForSpeed(AVal);
           } else {
               return null;
           }
        }
       // An out-of-range speed index returns null rather than throwing, but FTimingDef itself must
       // be non-null.
       if ((AVal >= 0) && (AVal < FTimingDef.length)) {
           return FTimingDef[AVal];
       }
       return null;
    }

    protected double[] FTotalPrsValue;
    protected double[] FCommonPrsValue;

    protected StringBuffer FMinCounterTicksHint;
    /**
     * Only for info to UI - displaying UI hint regarding the timing min_counter_ticks.
     * Reading returns the controlled property's hint when a controlled property is assigned.
     * @return the FMinCounterTicksHint value
     */
    public String getMinCounterTicksHint() {
        if (isAssignedControlledProperty()) {
            TTmngItem controlledItm = getControlledProperty();
            if (controlledItm != null) {
                return controlledItm.getMinCounterTicksHint();
            } else {
                return "";
            }
        }
        // This requires FMinCounterTicksHint to be non-null when no controlled property is
        // assigned.
        return FMinCounterTicksHint.toString();
    }
    /**
     * @param minCounterTicksHint the FMinCounterTicksHint to set
     */
    public void setMinCounterTicksHint(final String minCounterTicksHint) {
        // The same buffer is reused. A null argument is appended as the text "null".
        FMinCounterTicksHint.setLength(0);
        FMinCounterTicksHint.append(minCounterTicksHint);
    }

    public TBoolGrupItem FOnlyHighSpeedBoolItem;
    protected String FDefaultUnit;
    public void setDefaultUnit(final String defaultUnit) {
        // The assert only runs with assertions enabled. Without them a null unit is stored.
        assert defaultUnit != null;
        this.FDefaultUnit = defaultUnit;
    }
    public String getDefaultUnit() {
        return FDefaultUnit;
    }

    /**
     * Reference to the inherited component item (TInhrItem or TInhrLinkItem) whose property is controlled.
     */
    private TInspItem controlledTimingCfgFromComponentRef;
    /**
     * @return the field
     */
    public TInspItem getControlledTimingCfgFromComponentRef() {
        return controlledTimingCfgFromComponentRef;
    }

    /**
     * @deprecated use the new name {@link #getControlledTimingCfgFromComponentRef} when possible.
     * @return the field
     */
    @Deprecated
    public TInspItem getMirroredTimingCfgFromComponentRef() {
        return controlledTimingCfgFromComponentRef;
    }

    public String getControlledTimingCfgFromComponentRef_Str() {
        // "NULL" is the text form of an empty reference, matching
        // setControlledTimingCfgFromComponentRef_Str. A component item whose symbol is "NULL"
        // cannot be restored by symbol.
        return (controlledTimingCfgFromComponentRef == null ) ? "NULL" : controlledTimingCfgFromComponentRef.getSymbol();
    }

    /**
     * The parent is exposed as GUI property and it is recovered by symbol.
     *
     * @param controlledTimingCfgFromComponent can be NULL or pointer to an instance of TInhrItem or TInhrLinkItem.
     */
    public void setControlledTimingCfgFromComponentRef(final TInspItem controlledTimingCfgFromComponent) {
        // Null is accepted and clears the reference. Any other type is rejected before state
        // changes.
        if ((controlledTimingCfgFromComponent != null)
            && !(controlledTimingCfgFromComponent instanceof TInhrItem)
            && !(controlledTimingCfgFromComponent instanceof TInhrLinkItem)
        ) {
                throw new ExceptionDelphi("Invalid property type. Expected TInthItem or TInhrLinkItem");
            }
        // References are compared by identity, so setting the same item again neither withdraws
        // nor reapplies anything.
        if (controlledTimingCfgFromComponentRef != controlledTimingCfgFromComponent) {
            // This runs while the old reference is still stored, so it acts on the previously
            // referenced component before the reference is replaced.
            applyTimingCfgAsReqValueToControlledProperty(false);
            controlledTimingCfgFromComponentRef = controlledTimingCfgFromComponent;
            // Reapplying needs a fully enabled item and CDE off. Otherwise the new reference is
            // stored but left unapplied.
            if (isFullyEnabled() && !getPE_Sts().CDE) {
                setForeignClock();
                applyTimingCfgAsReqValueToControlledProperty(true);
            }
        }
    }

    /**
     * @deprecated use the new name {@link #setControlledTimingCfgFromComponentRef} when possible.
     * @param mirroredTimingFromComponent the field
     */
    @Deprecated
    public void setMirroredTimingCfgFromComponentRef(final TInspItem mirroredTimingFromComponent) {
        setControlledTimingCfgFromComponentRef(mirroredTimingFromComponent);
    }

    /**
     * Sets the parent by its symbol; "NULL" clears it.
     */
    public void setControlledTimingCfgFromComponentRef_Str(final String controlledTimingFromComponentSymbol) {
        if ("NULL".equals(controlledTimingFromComponentSymbol)) {
            setControlledTimingCfgFromComponentRef(null);
        } else {
            // If the found item is neither TInhrItem nor TInhrLinkItem, the setter throws
            // ExceptionDelphi.
            setControlledTimingCfgFromComponentRef(getMainList().findBySymbol(controlledTimingFromComponentSymbol));
        }
    }

    /**
     * Symbol of the controlled timing configuration property within the referenced component
     */
    public String controlledTimingCfgFromPropertySymbol = null;
    public String getControlledTimingCfgFromPropertySymbol() {
        // Null is reported as "" so callers can test the length without a null check.
        if (controlledTimingCfgFromPropertySymbol == null) {
            return "";
        }
        return controlledTimingCfgFromPropertySymbol;
    }

    /**
     * @deprecated use the new name {@link #getControlledTimingCfgFromPropertySymbol} when possible.
     * @return the field
     */
    @Deprecated
    public String getMirroredTimingCfgFromPropertySymbol() {
        return getControlledTimingCfgFromPropertySymbol();
    }

    public void setControlledTimingCfgFromPropertySymbol(final String controlledTimingCfgFromPropertySymbol) {
        // an empty string is treated as a NULL value
        if ((controlledTimingCfgFromPropertySymbol != null) && (controlledTimingCfgFromPropertySymbol.length() == 0)) {
            setControlledTimingCfgFromPropertySymbol(null);
            return;
        }
        // determine to which item the configuration is applied right now
        TTmngItem cfgAppliedToItem = ((timingCfgAppliedToControlledProperty == null) ? null : timingCfgAppliedToControlledProperty.get());
        if ((cfgAppliedToItem != null) && cfgAppliedToItem.getDestroying()) {
            cfgAppliedToItem = null;
        }
        // the field is only updated when:
        // - the symbol is cleared while a symbol was set
        // - a symbol is given and nothing is applied yet or the symbol is different
        if (    ((controlledTimingCfgFromPropertySymbol == null) && (this.controlledTimingCfgFromPropertySymbol != null))
                ||
                (
                    (controlledTimingCfgFromPropertySymbol != null)
                    && ((cfgAppliedToItem == null)
                                ||
                        !controlledTimingCfgFromPropertySymbol.equals(this.controlledTimingCfgFromPropertySymbol))
                )
            ) {
            // The withdraw call must come before the field changes so it still resolves the old
            // symbol. Unlike the component reference setter, reapplying here checks only
            // isFullyEnabled, not CDE.
            applyTimingCfgAsReqValueToControlledProperty(false);
            this.controlledTimingCfgFromPropertySymbol = controlledTimingCfgFromPropertySymbol;
            if (isFullyEnabled()) {
                setForeignClock();
                applyTimingCfgAsReqValueToControlledProperty(true);
            }
        } else if ((cfgAppliedToItem != null) && (controlledTimingCfgFromPropertySymbol != null)) {
            // the controlled property with given symbol may differ from the one remembered in timingCfgAppliedToControlledProperty
            TCompnt controlledComp = getControlledComponent();
            if (controlledComp != null) {
                TInspItem controlledItem = controlledComp.findBySymbol(getControlledTimingCfgFromPropertySymbol());
                if (controlledItem != cfgAppliedToItem) {
                    // The symbol is unchanged but now resolves to another item, so the
                    // configuration is applied again. No withdraw call is made on the previous
                    // item in this branch.
                    applyTimingCfgAsReqValueToControlledProperty(true);
                }
            }
        }
    }

    /**
     * @deprecated use the new name {@link #setControlledTimingCfgFromPropertySymbol} when possible.
     * @param mirroredTimingCfgFromPropertySymbol the field
     */
    @Deprecated
    public void setMirroredTimingCfgFromPropertySymbol(final String mirroredTimingCfgFromPropertySymbol) {
        setControlledTimingCfgFromPropertySymbol(mirroredTimingCfgFromPropertySymbol);
    }

    /**
     * @return true when a controlled property is referenced by an enabled component item and a property symbol
     */
    public boolean isAssignedControlledProperty() {
        // All four conditions must hold. A true result does not guarantee that
        // getControlledProperty finds the item, so every caller also checks for null.
        if (!getPE_Sts().CDE && (controlledTimingCfgFromComponentRef != null)
                && controlledTimingCfgFromComponentRef.isEnabled()
                && (getControlledTimingCfgFromPropertySymbol().length() != 0)) {
            return true;
        }
        return false;
    }

    private TCompnt getControlledComponent() {
        if (controlledTimingCfgFromComponentRef instanceof TInhrItem) {
            return ((TInhrItem) controlledTimingCfgFromComponentRef).getBean();
        }
        if (controlledTimingCfgFromComponentRef instanceof TInhrLinkItem) {
            return ((TInhrLinkItem) controlledTimingCfgFromComponentRef).getBean();
        }
        return null;
    }

    protected TTmngItem getControlledProperty() {
        TCompnt ownerComp = getControlledComponent();
        if (ownerComp != null) {
            TInspItem itm = ownerComp.findBySymbol(getControlledTimingCfgFromPropertySymbol());
            if ((itm != null) && (itm instanceof TTmngItem)) {
                return (TTmngItem) itm;
            }
        }
        return null;
    }

    /**
     * The _OBSOLETE identifiers keep the Mirrored spellings used by the deprecated accessors,
     * alongside the Controlled spellings.
     */
    private final String ITEMDEF_ID_CONTROLLED_TIMING_CFG_FROM_COMPONENT_OBSOLETE = "MirroredTimingCfgFromComponentRef";
    private final String ITEMSTATUS_ID_CONTROLLED_TIMING_CFG_FROM_COMPONENT_OBSOLETE = "MirroredTimingCfgFromComponentRef";
    private final String ITEMDEF_ID_CONTROLLED_TIMING_CFG_FROM_COMPONENT = "ControlledTimingCfgFromComponentRef";
    private final String ITEMSTATUS_ID_CONTROLLED_TIMING_CFG_FROM_COMPONENT = "ControlledTimingCfgFromComponentRef";
    private final String ITEMDEF_ID_CONTROLLED_TIMING_CFG_FROM_PROP_SYMBOL = "ControlledTimingCfgFromPropertySymbol";
    private final String ITEMSTATUS_ID_CONTROLLED_TIMING_CFG_FROM_PROP_SYMBOL = "ControlledTimingCfgFromPropertySymbol";
    private final String ITEMDEF_ID_CONTROLLED_TIMING_CFG_FROM_PROP_SYMBOL_OBSOLETE = "MirroredTimingCfgFromPropertySymbol";
    private final String ITEMSTATUS_ID_CONTROLLED_TIMING_CFG_FROM_PROP_SYMBOL_OBSOLETE = "MirroredTimingCfgFromPropertySymbol";

    /**
     * Flag marking the timing requirement as partial.
     */
    private boolean partialTimingRequirement = false;
    public boolean getPartialTimingRequirement() {
        return partialTimingRequirement;
    }
    public void setPartialTimingRequirement(final boolean partial) {
        partialTimingRequirement = partial;
    }

    /**
     * A conversion time is partial unless its periphery or the periphery's father is allocated.
     */
    private boolean isPartialTimingRequirement() {
        // A controlled item that cannot be found counts as not partial. An explicit partial flag
        // wins over the conversion time rules below.
        if (isAssignedControlledProperty()) {
            TTmngItem controlledItm = getControlledProperty();
            if (controlledItm != null) {
                return controlledItm.isPartialTimingRequirement();
            } else {
                return false;
            }
        }
        if (getPartialTimingRequirement()) {
            return true;
        }
        // For conversion time: no periphery means partial, and an allocated periphery means not
        // partial. Otherwise, no father means partial, and an allocated father means not partial.
        if (getTmngType(FTotalTmg) == Types.TTimingType.tmgCONVERSION_TIME) {
            if (FPeriphery == null) {
                return true;
            }
            if (FPeriphery.getAllocate()) {
                return false;
            }
            if (FPeriphery.FFather == null) {
                return true;
            }
            return !FPeriphery.FFather.getAllocate();
        }
        return false;
    }

    /**
     * Keeps the instance of TTmngItem into which the current instance of TTmngItem applies its configuration
     */
    private WeakReference<TTmngItem> timingCfgAppliedToControlledProperty = null;
    protected boolean allowAutomaticValue = false;
    public boolean FOverclocked;
    public int FUnitTypes;
    public TPrphItem FPeriphery;

    protected TPrscItem FPrescalerValue;
    private TBoolItem sameValuesInAllModesItem;

    public Types.TRuntimeSetting TmgEd_DecodeTimingType = Types.TRuntimeSetting.rtsNONE;
    protected Tmg_Items.TTmngStts FTmngStts = Tmg_Items.TTmngStts.tsDSBLD;

    private AutoTestTimingItemData autoTestTimingData;
    private boolean isApplyingMultiTimeRequirements = false;

    static final int vtNONE = 128;
    static final int vtINIT_VALUE = 128;
    static final int vtPRECISION = 129;
    static final int vtLOW_LIMIT = 130;
    static final int vtHIGH_LIMIT = 131;
    static final int vtDEV_PRESC = 132;
    static final int vtCLKSRC_PRESC = 133;
    static final int vtEXTCOMP_PRESC = 134;
    static final int vtMIN_TICKS = 135;
    static final int vtRTS = 143;
    static final int vtMODE = 0;
    static final int vtMODE_MIN = 1;
    static final int vtMODE_MAX = 22;
    static final String INITVALUE_STR1 = "init value";
    static final String INITVALUE_STR2 = "init";
    static final String PRECISION_STR1 = "precision";
    static final String PRECISION_STR2 = "prec";
    static final String LOWLIMIT_STR1 = "low limit";
    static final String LOWLIMIT_STR2 = "low";
    static final String HIGHLIMIT_STR1 = "high limit";
    static final String HIGHLIMIT_STR2 = "high";
    static final String RUNTIMESET_STR1 = "run";
    static final String RUNTIMESET_STR2 = "RTS";
    static final String RUNTIMESET_NONE = "none";
    static final String RUNTIMESET_LIST = "list";
    /**
     * String concatenation with the int 0 makes this "list0".
     */
    static final String RUNTIMESET_CLEAR_LIST = RUNTIMESET_LIST + 0;
    static final String RUNTIMESET_LIMITS = "limits";
    static final String MODE_STR = "mode";

    static final String TIMING_SET_TEXT_CLKSRC_PRESC_PREFIX = "clksrc_presc[";
    static final String TIMING_SET_TEXT_DEVICE_PRESC_PREFIX = "dev_presc[";
    static final String TIMING_SET_TEST_EXTCOMP_PRESC_PREFIX = "extcomp_presc[";
    static final String MIN_TICKS_STR = "min_ticks";
    static final String TMGITMERR_PERIPHERAL_PROPERLY = "Peripheral is not set properly";
    protected TTmngItem FMain;
    static final String ERRMSG_AUTOSELECT_TIMING_FAILED_NO_REQUIREMENTS = "Auto select settings failed because there are no other proper requirements for timing configuration";
    static final String TMG_ITM_EXTERNAL_ERROR_PREFIX = "$%^#TS2@>";
    protected StringBuffer FTmngError;
    protected StringBuffer FTmngWarn;
    protected String[] FWasSetExtCompPresc;
    public boolean FEditPrescalerInTimingEditor;

    /**
     * Trailing zeros are stripped first, then a trailing point. For example, "12.500" becomes
     * "12.5" and "2.0" becomes "2".
     */
    private static String removeTrailingZeros(String numberStr) {
        while (numberStr.endsWith("0")) {
            numberStr = numberStr.substring(0, numberStr.length() - 1);
        }
        if (numberStr.endsWith(".")) {
            numberStr = numberStr.substring(0, numberStr.length() - 1);
        }
        return numberStr;
    }

    @Override
    protected String getTextForReqValue() {
        // Keys use the short spellings. With PrecInProc the precision ends in "%", for example
        // "init:<text>;prec:0.5%". Otherwise it ends in the unit string.
        String result = INITVALUE_STR2 + ":" + getText()
                    + ";" + PRECISION_STR2 + ":" + removeTrailingZeros(FTotalTmg.PrecValue.toString()) + (FTotalTmg.PrecInProc ? "%" : (Object) FTotalTmg.UnitStr);
        switch (FTotalTmg.RTS) {
        case rtsNONE:
            result += ";" + RUNTIMESET_STR2 + ":" + RUNTIMESET_NONE;
            break;
        case rtsLIMITS:
            result += ";" + RUNTIMESET_STR2 + ":" + RUNTIMESET_LIMITS
                    + ";" + LOWLIMIT_STR2 + ":" + FTotalTmg.LowLimit.toString()
                    + ";" + HIGHLIMIT_STR2 + ":" + FTotalTmg.HighLimit.toString();
            break;
        case rtsLIST:
            // RUNTIMESET_CLEAR_LIST comes before the entries. Modes are numbered from 1, so two
            // entries give ";RTS:list0;mode1:<a>;mode2:<b>".
            result += ";" + RUNTIMESET_STR2 + ":" + RUNTIMESET_CLEAR_LIST;
            for (int i = 0; i < FTotalTmg.List.count(); i++) {
                result += ";" + MODE_STR + (i + 1) + ":" + FTotalTmg.List.get(i);
            }
            break;
        default:
            DelphiSystem.Assert(false, "Unsupported RuntimeSetting");
            break;
        }
        // For each indexed speed mode, the clock source prescaler is written only for -1 or
        // 25483472622; any other clock source value is left out. The external component and device
        // prescalers are written only when greater than 0. The value follows "]" with no
        // separator, for example ";clksrc_presc[<symbol>]Auto select".
        for (Types.TSpeedMode speed : Types.INDEXED_SPEED_MODES_ENUMSET) {
            // -1 marks auto select, 25483472622 marks a value given as text
            if (FTotalTmg.ReqPrscVals[Types.TDevicePrescType.pdtCLOCK_SOURCE_PRESC.ordinal()][speed.ordinal()] == -1L) {
                result += ";" + TIMING_SET_TEXT_CLKSRC_PRESC_PREFIX + speed.getIndexedPropertySymbol() + "]"
                        + "Auto select";
            } else if (FTotalTmg.ReqPrscVals[Types.TDevicePrescType.pdtCLOCK_SOURCE_PRESC.ordinal()][speed.ordinal()]
                    == 25483472622L) {
                result += ";" + TIMING_SET_TEXT_CLKSRC_PRESC_PREFIX + speed.getIndexedPropertySymbol() + "]"
                        + FTotalTmg.ReqPrscStrVals[Types.TDevicePrescType.pdtCLOCK_SOURCE_PRESC.ordinal()][speed.ordinal()];
            }
            if (FTotalTmg.ReqPrscVals[Types.TDevicePrescType.pdtEXT_COMP_PRESCALER.ordinal()][speed.ordinal()] > 0) {
                if (FTotalTmg.ReqPrscVals[Types.TDevicePrescType.pdtEXT_COMP_PRESCALER.ordinal()][speed.ordinal()]
                        == 25483472622L) {
                    result += ";" + TIMING_SET_TEST_EXTCOMP_PRESC_PREFIX + speed.getIndexedPropertySymbol() + "]"
                            + String.valueOf(FTotalTmg.ReqPrscStrVals[Types.TDevicePrescType.pdtEXT_COMP_PRESCALER.ordinal()][speed.ordinal()]);
                } else {
                    result += ";" + TIMING_SET_TEST_EXTCOMP_PRESC_PREFIX + speed.getIndexedPropertySymbol() + "]"
                    + FTotalTmg.ReqPrscVals[Types.TDevicePrescType.pdtEXT_COMP_PRESCALER.ordinal()][speed.ordinal()];
                }
            }
            if (FTotalTmg.ReqPrscVals[Types.TDevicePrescType.pdtDEVICE_PRESCALER.ordinal()][speed.ordinal()] > 0) {
                if (FTotalTmg.ReqPrscVals[Types.TDevicePrescType.pdtDEVICE_PRESCALER.ordinal()][speed.ordinal()]
                        == 25483472622L) {
                    result += ";" + TIMING_SET_TEXT_DEVICE_PRESC_PREFIX + speed.getIndexedPropertySymbol() + "]"
                    + String.valueOf(FTotalTmg.ReqPrscStrVals[Types.TDevicePrescType.pdtDEVICE_PRESCALER.ordinal()][speed.ordinal()]);
                } else {
                	result += ";" + TIMING_SET_TEXT_DEVICE_PRESC_PREFIX + speed.getIndexedPropertySymbol() + "]"
                    + FTotalTmg.ReqPrscVals[Types.TDevicePrescType.pdtDEVICE_PRESCALER.ordinal()][speed.ordinal()];
                }
            }
        }
        return result;
    }
}
