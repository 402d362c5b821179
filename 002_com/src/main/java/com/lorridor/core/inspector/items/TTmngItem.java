package com.lorridor.core.inspector.items;

import com.lorridor.core.PEinterface.items.IPEInspectorTimingItem;
import com.lorridor.core.componentautotest.AutoTestItemData;
import com.lorridor.core.componentautotest.AutoTestTimingItemData;
import com.lorridor.core.components.Beans;
import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.components.TTimingRec;
import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpu.DevsProc;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.cpumodel.ModelBnd;
import com.lorridor.core.cpumodel.TAnyDevice;
import com.lorridor.core.cpumodel.TBoundaries;
import com.lorridor.core.cpumodel.TCpuModel;
import com.lorridor.core.cpumodel.TPBoundariesArray;
import com.lorridor.core.cpumodel.TPLimit;
import com.lorridor.core.cpumodel.TTimingDefinitions;
import com.lorridor.core.cpumodel.TTotalTiming;
import com.lorridor.core.cpumodel.Timing;
import com.lorridor.core.cpumodel.TimingPossibilitiesArray;
import com.lorridor.core.defs.Types.TRuntimeSetting;
import com.lorridor.core.defs.Types.TSpeedMode;
import com.lorridor.core.defs.Types.TTimingType;
import com.lorridor.core.defs.Types;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.inspector.TItemConfigurationProblem;
import com.lorridor.core.inspector.TSeriItem;
import com.lorridor.core.inspector.TStrgPrev;
import com.lorridor.core.inspector.items.Tmg_Items.TTmngStts;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.macrolanguage.TMP_Bindings;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.ErrorAdapter;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.pe.Utils;
import com.lorridor.core.shared.Messgs;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.TXML_Storage;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.core.shared.Utils_XML_Cnv;
import com.lorridor.runtime.SysUtilsReplacement;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.TObject;
import com.lorridor.runtime.sysutils.ExceptionDelphi;
import com.lorridor.utils.number.NumberFormatter;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PBOOLEAN;
import mhc.runtime.pas.SYSTEM_PLONGINT;
import mhc.runtime.pas.SYSTEM_PPOINTER;

/**
 * Timing item of the inspector. When a controlled property is assigned, several getters read from
 * the TTmngItem found by symbol in the referenced component instead of from local fields.
 * <p>
 * Inspector timing item that turns per-speed-mode timing definitions into defines and list entries
 * for the macro language.
 * <p>
 * Item type for timing parameters
 * <p>
 * Timing property item that decodes requested timings into ticks with limits and provides the
 * device prescaler limits, list and checks.
 * <p>
 * Inspector timing item that registers this bean's clock-source and external-component prescaler
 * requirements with the target CPU, per speed mode.
 * <p>
 * An inspector timing item. Per speed mode data is held in arrays indexed by the TSpeedMode
 * ordinal. FMain is the item whose timing compare types derive from.
 * <p>
 * Inspector item for a timing property. It shows the achieved timing for each enabled CPU speed
 * mode and turns error templates into readable text. An item with a controlled property forwards
 * its work to that mirror item.
 * <p>
 * Inspector item holding a timing value. setTestValues builds autotest values across clock-source
 * prescalers, device prescalers and speed modes.
 * <p>
 * Timing item of the inspector that also keeps its autotest settings in autoTestTimingData and
 * stores them through loadTest and saveTest.
 */
public class TTmngItem extends TStrgPrev implements IPEInspectorTimingItem {


    @Override
    public Types.ItemDisplayExtraText getUI_DisplayExtraText_DefaultValue() {
        return Types.ItemDisplayExtraText.getDefaultIfValueMeaningFull();
    }


    /**
     * Forced divisor: getTimeDivisor returns this value in place of the periphery's divisor
     * whenever it is above zero; zero or a negative value leaves the periphery divisor (or 1) in
     * effect. _copy carries it over, and setForceTimeDivisor writes it without any recalculation.
     */
    protected int FForceTimeDivisor;

    /**
     * Force the divisor for calculating this parameter.
     * Reading returns the value of the controlled property when a controlled property is assigned.
     * @return the FForceTimeDivisor
     */
    public int getForceTimeDivisor() {
        // A controlled item answers with the controlled item's divisor; when that item cannot be
        // found by symbol, the code falls through and returns the local field instead of a fixed
        // value.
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
        // Writes only the local field; while a controlled property is assigned,
        // getForceTimeDivisor ignores it.
        FForceTimeDivisor = forceTimeDivisor;
    }
//forced clock source divider, used when > 0

    protected TTotalTiming FTotalTmg;

    /**
     * @return the FTotalTmg
     */
    @Override
    public TTotalTiming getTotalTiming() {
        // Returns the item's own requirement record even when a controlled property is assigned,
        // and it is the live object, so a caller that changes it changes this item's requirement
        // without any notification.
        return FTotalTmg;
    }

    /**
     * Same as {@link #getTotalTiming()} but gives new copy of value.
     * @return the copy of FTotalTmg
     */
    public TTotalTiming getTotalTimingCopy() {
        // Assign copies the values into a fresh record, so the caller may change or destroy the
        // copy without touching FTotalTmg.
        TTotalTiming tmg = new TTotalTiming();
        tmg.Assign(FTotalTmg);
        return tmg;
    }

	/**
	 * One decoded definition per indexed speed mode, indexed by TSpeedMode ordinal. init creates
	 * each entry and Destroy frees them, so code that indexes this array expects init to have run.
	 * decodeTotalTiming fills the entry of the current speed mode, and checkTiming completes it
	 * with the achieved counter, prescaler and total values.
	 */
	protected TTimingDefinitions[] FTimingDef;

    /**
     * Only for info to UI - displaying timing settings assoc. with speed mode.
     * Reading returns the controlled property's timing definition when a controlled property is assigned.
     * @param AVal
     * @return the FTimingDef
     */
    public TTimingDefinitions getTimingDefForSpeed(final int AVal) {
       // Unlike getForceTimeDivisor, a controlled item whose controlled property cannot be
       // resolved returns null rather than its own definition.
       if (isAssignedControlledProperty()) {
           TTmngItem controlledItm = getControlledProperty();
           if (controlledItm != null) {
               return controlledItm.getTimingDefForSpeed(AVal);
           } else {
               return null;
           }
        }
       // An index outside 0..length-1, for example the ordinal of a speed mode that is not
       // indexed, yields null instead of an exception.
       if ((AVal >= 0) && (AVal < FTimingDef.length)) {
           return FTimingDef[AVal];
       }
       return null;
    }
        // indexed by TSpeedMode
    protected double[] FTotalPrsValue;
                // indexed by TSpeedMode
    protected double[] FCommonPrsValue;

  /**
  * Hint specifying the minimum counter ticks; empty when not set.
  */
  protected StringBuffer FMinCounterTicksHint;

    /**
     * Only for info to UI - displaying UI hint regarding the timing min_counter_ticks.
     * Reading returns the controlled property's hint when a controlled property is assigned.
     * @return the FMinCounterTicksHint value
     */
    public String getMinCounterTicksHint() {
        // A controlled item shows the controlled item's hint, or an empty hint when the symbol
        // does not resolve to a TTmngItem.
        if (isAssignedControlledProperty()) {
            TTmngItem controlledItm = getControlledProperty();
            if (controlledItm != null) {
                return controlledItm.getMinCounterTicksHint();
            } else {
                return "";
            }
        }
        // Reads the local buffer, which _init creates; before _init has run this would fail.
        return FMinCounterTicksHint.toString();
    }

    /**
     * @param minCounterTicksHint the FMinCounterTicksHint to set
     */
    public void setMinCounterTicksHint(final String minCounterTicksHint) {
        // Refills the existing buffer instead of replacing it, so the same StringBuffer instance
        // stays owned by this item and _copy can append into it.
        FMinCounterTicksHint.setLength(0);
        FMinCounterTicksHint.append(minCounterTicksHint);
    }


    // Interface PROPERTIES --------------------------------------------------------------------------------------------------------------------------

    public TBoolGrupItem FOnlyHighSpeedBoolItem;

	/**
	 * Starts as null, becomes "" in _init and "ticks" in init; loadItem later replaces it with the
	 * stored unit checked against FUnitTypes, or with "" when that check fails.
	 */
	protected String FDefaultUnit = null;

    public void setDefaultUnit(final String defaultUnit) {
        // A null unit is rejected only when assertions are enabled; Timing.checkTime and
        // Timing.getUnitType receive this value later.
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
        // "NULL" is the text form of an empty link; setControlledTimingCfgFromComponentRef_Str
        // reads the same text back as a request to clear the link.
        return (controlledTimingCfgFromComponentRef == null ) ? "NULL" : controlledTimingCfgFromComponentRef.getSymbol();
    }


    /**
     * The parent is exposed as GUI property and it is recovered by symbol.
     *
     * @param controlledTimingCfgFromComponent can be NULL or pointer to an instance of TInhrItem or TInhrLinkItem.
     */
    public void setControlledTimingCfgFromComponentRef(final TInspItem controlledTimingCfgFromComponent) {
        // Only null, TInhrItem or TInhrLinkItem are accepted, because getControlledComponent can
        // reach the referenced component only through those two types; anything else throws before
        // any state changes.
        if ((controlledTimingCfgFromComponent != null)
            && !(controlledTimingCfgFromComponent instanceof TInhrItem)
            && !(controlledTimingCfgFromComponent instanceof TInhrLinkItem)
        ) {
                throw new ExceptionDelphi("Invalid property type. Expected TInthItem or TInhrLinkItem");
            }
        // Nothing happens when the same reference is set again, which keeps repeated loads from
        // withdrawing and re-sending the requirement.
        if (controlledTimingCfgFromComponentRef != controlledTimingCfgFromComponent) {
            // The requirement is withdrawn from the old controlled property before the reference
            // is replaced; afterwards the old one could no longer be located through
            // getControlledComponent.
            applyTimingCfgAsReqValueToControlledProperty(false);
            controlledTimingCfgFromComponentRef = controlledTimingCfgFromComponent;
            // The new controlled property receives the requirement only when this item is fully
            // enabled and the program is not in the CDE mode; otherwise the link is stored and the
            // requirement is sent later by itemChanged or do_changed.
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
        // Any other text is looked up in the main item list by symbol, and whatever findBySymbol
        // returns, null included, goes to the object setter, where null clears the link.
        if ("NULL".equals(controlledTimingFromComponentSymbol)) {
            setControlledTimingCfgFromComponentRef(null);
        } else {
            setControlledTimingCfgFromComponentRef(getMainList().findBySymbol(controlledTimingFromComponentSymbol));
        }
    }


    /**
     * Symbol of the controlled timing configuration property within the referenced component
     */
    public String controlledTimingCfgFromPropertySymbol = null;

    public String getControlledTimingCfgFromPropertySymbol() {
        // A null symbol reads as an empty string, so callers can test length() without a null
        // check; isAssignedControlledProperty relies on that.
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


    /**
     * Treats the symbol as the second half of the controlled-property link: the component comes
     * from controlledTimingCfgFromComponentRef and the property is found by this symbol inside it.
     */
    public void setControlledTimingCfgFromPropertySymbol(final String controlledTimingCfgFromPropertySymbol) {
        // an empty string is treated as a NULL value
        if ((controlledTimingCfgFromPropertySymbol != null) && (controlledTimingCfgFromPropertySymbol.length() == 0)) {
            // Recursing with null puts the empty-string case through the same comparison as an
            // explicit clear.
            setControlledTimingCfgFromPropertySymbol(null);
            return;
        }
        // determine to which item the configuration is applied right now
        TTmngItem cfgAppliedToItem = ((timingCfgAppliedToControlledProperty == null) ? null : timingCfgAppliedToControlledProperty.get());
        // An item that is being destroyed is treated as if nothing had been applied, so the new
        // symbol is applied again.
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
            // Same order as for the component reference: withdraw from the old target, store the
            // new symbol, then apply again when fully enabled. Unlike the component setter this
            // path does not test the CDE flag itself; applyTimingCfgAsReqValueToControlledProperty
            // returns early in that mode.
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
                // The symbol is unchanged but the item it resolves to may now be another object,
                // for example after the controlled component rebuilt its items; only then is the
                // requirement sent to the new item.
                TInspItem controlledItem = controlledComp.findBySymbol(getControlledTimingCfgFromPropertySymbol());
                if (controlledItem != cfgAppliedToItem) {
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
        // All four conditions are needed: not in the CDE mode, a component reference, that
        // reference enabled, and a non-empty property symbol. It does not check that the symbol
        // resolves, so every forwarding getter still handles a null getControlledProperty.
        if (!getPE_Sts().CDE && (controlledTimingCfgFromComponentRef != null)
                && controlledTimingCfgFromComponentRef.isEnabled()
                && (getControlledTimingCfgFromPropertySymbol().length() != 0)) {
            return true;
        }
        return false;
    }


    private TCompnt getControlledComponent() {
        // The owning component is reachable only through these two item types; any other or a null
        // reference gives null, which makes every forwarding getter use its fallback value.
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
            // A symbol that names an item of another type yields null, so forwarding happens only
            // to timing items.
            TInspItem itm = ownerComp.findBySymbol(getControlledTimingCfgFromPropertySymbol());
            if ((itm != null) && (itm instanceof TTmngItem)) {
                return (TTmngItem) itm;
            }
        }
        return null;
    }


    /**
     * Storage keys of the controlled-property link. The Mirrored... names are the older keys;
     * loadLinks, loadState and loadItem read them first and then the Controlled... keys, so a file
     * with both gets the newer value, and the save methods write only the Controlled... names as
     * literals.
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

    /**
     * Raw flag as loaded from the item definition; isPartialTimingRequirement combines it with
     * forwarding and with the periphery allocation rule.
     */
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
        // Decides whether the requirement sent to the CPU is marked partial (decodeTotalTiming and
        // disableTiming copy the result into the definitions). A controlled item asks the
        // controlled item and gives false when it cannot be found.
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
        // For conversion-time items the result follows allocation. With no periphery, or a
        // periphery that is not allocated and has no father, the requirement is partial; an
        // allocated periphery makes it full; otherwise it is partial unless the father is
        // allocated.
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
  
    /**
     * Enables "Auto select" as an initialization value; isAutomaticValue, decodeTimingKind and
     * loadItem only treat that text as automatic when this flag is set.
     */
    protected boolean allowAutomaticValue = false;


    /**
     * Overclocked items widen the CPU's timing variants through getTimingVariants_getOverclocked,
     * and makeDefines emits OverClock or InitOverClock entries for them.
     */
    public boolean FOverclocked;


    /**
     * Bit mask of allowed unit types: bit n stands for the TUnitType of ordinal n. loadItem builds
     * it from the stored names and saveItem writes the names back, and autoCorrectUnit tests
     * single units with 1 << ordinal.
     */
    public int FUnitTypes;


    /**
     * periphery this item belongs to
     */
    public TPrphItem FPeriphery;

  /**
  * prescaler item that sets the device prescaler
  */
  protected TPrscItem FPrescalerValue;

	/**
	 * When this linked boolean item is true, checkTiming requires period-type totals to scale
	 * exactly with the CPU clock in every later enabled speed mode.
	 */
	private TBoolItem sameValuesInAllModesItem = null;


    /**
     * setError words the indexes 2 and 3 of an error template as low and high limit when this is
     * rtsLIMITS, even if the decoded definition's kind does not say so.
     */
    public Types.TRuntimeSetting TmgEd_DecodeTimingType = Types.TRuntimeSetting.rtsNONE;

	/**
	 * Starts disabled. The code moves it through tsERR, tsCHCK, tsSET, tsGET, tsTMG_ERR and
	 * tsADJUSTED, and compares states with isGtrThan and isLssThan, so the enum order matters to
	 * decodeTotalTiming, check, setError and clearTmgError.
	 */
	protected Tmg_Items.TTmngStts FTmngStts = Tmg_Items.TTmngStts.tsDSBLD;


    // AUTOTEST FIELDS -----------------------------------------------------------------------------------------------------------------------------

    private AutoTestTimingItemData autoTestTimingData;

    /**
     * Set while setText applies a multi-part text; do_changed returns at once while it is true, so
     * one notification is sent after all parts are applied.
     */
    private boolean isApplyingMultiTimeRequirements = false;


    /**
     * Value-type codes matching the literal numbers in setText and setText_cmpTimePrefix: 128 init
     * value, 129 precision, 130 low limit, 131 high limit, 132 device prescaler, 133 clock-source
     * prescaler, 134 external-component prescaler, 135 minimum ticks, 143 runtime setting. Codes
     * below 128 are list indexes taken from "modeN".
     */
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

    /**
     * Prefix words that setText recognises; getTextForReqValue writes the short forms such as
     * "init" and "prec", and setText also matches the long forms.
     */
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
     * Concatenating the int 0 gives "list0"; setText handles that runtime-setting text by clearing
     * the list before switching to list mode.
     */
    static final String RUNTIMESET_CLEAR_LIST = RUNTIMESET_LIST + 0;

    static final String RUNTIMESET_LIMITS = "limits";

    static final String MODE_STR = "mode";


    /**
     * Prefixes of the per speed mode prescaler entries; in both directions the speed-mode name and
     * a closing ']' follow the prefix.
     */
    static final String TIMING_SET_TEXT_CLKSRC_PRESC_PREFIX = "clksrc_presc[";

    static final String TIMING_SET_TEXT_DEVICE_PRESC_PREFIX = "dev_presc[";

    static final String TIMING_SET_TEST_EXTCOMP_PRESC_PREFIX = "extcomp_presc[";

    static final String MIN_TICKS_STR = "min_ticks";

    /**
     * Same text that check writes into the error and that itemChanged searches for in the extra
     * text, so a change of any item can retry an item stuck with this error.
     */
    static final String TMGITMERR_PERIPHERAL_PROPERLY = "Peripheral is not set properly";

	/**
	 * Main timing item. Timer-compare types take their prescaler, counter period and maximum from
	 * it in getReqPrescAndMax, getTimingVariantsTmg and checkTiming, and check reports an error
	 * when it is missing or of a non-counter, non-period type.
	 */
	protected TTmngItem FMain;

    static final String ERRMSG_AUTOSELECT_TIMING_FAILED_NO_REQUIREMENTS = "Auto select settings failed because there are no other proper requirements for timing configuration";

    /**
     * Same prefix that setTs2Error and setChgError put before fChgTs2Error; setError compares
     * against it to detect text coming back from those calls.
     */
    static final String TMG_ITM_EXTERNAL_ERROR_PREFIX = "$%^#TS2@>";


    /**
     * Last timing error text. check compares the extra text with it to decide whether an old
     * tsTMG_ERR still applies, and showTimingError re-displays it.
     */
    protected StringBuffer FTmngError;

    /**
     * Warning from checkTiming, for example a baud rate outside the recommended precision; check
     * and showTimingError display it when there is no error.
     */
    protected StringBuffer FTmngWarn;

    /**
     * Per speed mode, the external-component prescaler name that setForeignClock last registered
     * with a value; when the current name differs, the old registration is cleared before the new
     * one is made.
     */
    protected String[] FWasSetExtCompPresc;

  /**
  * When set, the device prescaler is edited in the timing editor.
  */
  public boolean FEditPrescalerInTimingEditor;


    /**
     * Trailing zeros after a decimal point are stripped first, then a trailing point. For example,
     * "12.500" becomes "12.5", "2.0" becomes "2" and "10" stays "10".
     */
    private static String removeTrailingZeros(String numberStr) {
        // Only strings containing a point lose trailing zeros, so "100" keeps its zeros while
        // "100.0" is cut to "100".
        while (numberStr.indexOf('.') >= 0 && numberStr.endsWith("0")) {
            numberStr = numberStr.substring(0, numberStr.length() - 1);
        }
        if (numberStr.endsWith(".")) {
            numberStr = numberStr.substring(0, numberStr.length() - 1);
        }
        return numberStr;
    }


    /**
     * Builds the semicolon-separated text that setText parses, so a controlled item ends up with
     * the same requirement. For example init "10 ms", precision "5" in percent and no runtime
     * setting give "init:10 ms;prec:5%;RTS:none", followed by any prescaler entries.
     */
    @Override
    protected String getTextForReqValue() {
        // The cast to Object only unifies the branch types of the conditional; the unit buffer's
        // text is appended.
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
            // "list0" makes the receiving setText clear its list before the mode entries follow,
            // so stale entries of the controlled item do not survive.
            result += ";" + RUNTIMESET_STR2 + ":" + RUNTIMESET_CLEAR_LIST;
            for (int i = 0; i < FTotalTmg.List.count(); i++) {
                // Entries are numbered from 1 because setText_cmpTimePrefix maps "modeN" to list
                // index N-1.
                result += ";" + MODE_STR + (i + 1) + ":" + FTotalTmg.List.get(i);
            }
            break;
        default:
            DelphiSystem.Assert(false, "Unsupported RuntimeSetting");
            break;
        }
        // Each indexed speed mode adds its prescaler requests; the speed is written as its indexed
        // property symbol, which setText_getSpeedModeSuffix matches when parsing.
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
            // External-component and device requests appear only when positive, so an automatic
            // request (-1) or an unset one is not sent; the marker value is written as its stored
            // text, other values as the number.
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
        // AllowAutoSelect

    protected void applyTimingCfgAsReqValueToControlledProperty(boolean enabled) {
        // In the CDE mode the controlled property is never touched.
        if (this.getPE_Sts().CDE) {
            return;
        }

        TCompnt controlledComp = getControlledComponent();
        TCompnt parentComp = Beans.getBeanFromItem(this);
        
        // When the controlled component, this item's component or the controlled timing item is
        // missing, only the remembered target is forgotten; nothing is sent to any item.
        if (controlledComp == null || 
            parentComp == null ||
            getControlledProperty() == null) { 
            this.timingCfgAppliedToControlledProperty = null;
        } else {
            TInspItem controlledItem = controlledComp.findBySymbol(getControlledTimingCfgFromPropertySymbol());

            // A symbol that finds nothing leaves everything unchanged, including the remembered
            // target.
            if (controlledItem != null) {
                // With enabled true the controlled item gets this item's full text as its required
                // value, with the parent component's number and this item as the source, and the
                // parent's timing is marked dirty so it is recalculated.
                if (enabled && (controlledItem instanceof TTmngItem)) {
                    String setTextValue = getTextForReqValue();

                    controlledComp.setRequiredItemValue(controlledItem, setTextValue, "Value is configured in the parent component", parentComp.CompNumb, this, false);        
                    parentComp.setDirtyTimingFlag(true);    // request timing recalculation

                    // remember the item the configuration was applied to
                    this.timingCfgAppliedToControlledProperty = new WeakReference<>((TTmngItem)controlledItem);
                } else {                
                    // Disabling, or a target that is not a timing item, passes the fixed text
                    // "$=NONE=$" with an empty reason and forgets the target.
                    controlledComp.setRequiredItemValue(controlledItem, "$=NONE=$", "", parentComp.CompNumb, this, false);
                    this.timingCfgAppliedToControlledProperty = null;
                }
            }
        }
    }


    /**
     * Both setters below write the same flag; loadItem uses setAllowAutoselect.
     */
    public boolean getAllowAutomaticValue() {
        return allowAutomaticValue;
    }


    public void setAllowAutomaticValue(boolean newValue) {
        this.allowAutomaticValue = newValue;
    }


    public void setAllowAutoselect(boolean allowAutomaticValue) {
        this.allowAutomaticValue = allowAutomaticValue;
    }


    /**
     * Automatic only when the flag is set and the item's text is exactly "Auto select"; the text
     * alone is not enough.
     */
    public boolean isAutomaticValue() {
        if (allowAutomaticValue &&
            "Auto select".equals(getText())) {
            return true;
        }
        return false;
    }

    public boolean getOverclocked() {
        // Forwarded like the other getters; an unresolved controlled property reads as not
        // overclocked.
        if (isAssignedControlledProperty()) {
            TTmngItem controlledItm = getControlledProperty();

            if (controlledItm != null) {
                return controlledItm.getOverclocked();
            } else {
                return false;
            }
        } else {
            return FOverclocked;
        }
    }

    public void setOverclocked(boolean overclocked) {
        FOverclocked = overclocked;
    }

    public TPrphItem getPeriphery() {
        // Callers outside this class should use this getter, because it returns the controlled
        // item's periphery when forwarding; the methods of this class mostly read FPeriphery
        // directly.
        if (isAssignedControlledProperty()) {
            TTmngItem controlledItm = getControlledProperty();

            if (controlledItm != null ) {
                return controlledItm.getPeriphery();
            } else {
                return null;
            }
        } else {
            return FPeriphery;
        }
    }

    public void setPeriphery(TPrphItem peripheryItem) {
        FPeriphery = peripheryItem;
    }

    public TPrscItem getPrescalerItem() {
        // Returns the controlled item's prescaler item when forwarding, or null when it cannot be
        // resolved.
        if (isAssignedControlledProperty()) {
            TTmngItem controlledItm = getControlledProperty();

            if (controlledItm != null) {
                return controlledItm.getPrescalerValue();
            } else {
                return null;
            }
        } else {
            return FPrescalerValue;
        }
    }

    /**
     * Alias of getPrescalerItem, so it forwards as well.
     */
    public TPrscItem getPrescalerValue() {
        return getPrescalerItem();
    }

    public void setPrescalerValue(TPrscItem prescalerValue) {
        FPrescalerValue = prescalerValue;
    }

    public TBoolItem getSameValuesInAllModes() {
        return this.sameValuesInAllModesItem;
    }

    public void setSameValuesInAllModes(TBoolItem sameVals) {
        this.sameValuesInAllModesItem = sameVals;
    }


    public Tmg_Items.TTmngStts getTimingStatus() {
        // An unresolved controlled property reads as tsERR, so the caller sees a failed timing
        // instead of the local state.
        if (isAssignedControlledProperty()) {
            TTmngItem controlledItm = getControlledProperty();

            if (controlledItm != null) {
                return controlledItm.getTimingStatus();
            } else {
                return Tmg_Items.TTmngStts.tsERR;
            }
        } else {
            return FTmngStts;
        }
    }


    @Override
    protected void createAutoTestItem() {
        // Created once; autoTestTimingData keeps a typed alias of the same object, which _copy,
        // setTestValues and loadTest use.
        if (autoTestData == null) {

            autoTestData =
                new AutoTestTimingItemData(this);
            autoTestTimingData = (AutoTestTimingItemData)autoTestData;
        }
    }


    // CONSTRUCTORS, COPY CONSTRUCTORS, CLONES, DESTRUCTORS------------------------------------------------------------------------------------------

    public TTmngItem() {
        _init();
    }


    /**
     * Copies the state of the given item into this one.
     *
     * @param _origin
     */
    public void _copy(TTmngItem _origin) {
        // Call to ancestor copy constr. method.
        super._copy(_origin);

        // _init has created these buffers, so the origin's text is appended into this item's own
        // buffers instead of sharing them.
        FTmngError.setLength(0);
        FTmngError.append(_origin.FTmngError);

        FTmngWarn.setLength(0);
        FTmngWarn.append(_origin.FTmngWarn);

        // Both arrays have numIndexedSpeedModes entries from _init, so the loop copies every speed
        // mode slot.
        int max = _origin.FWasSetExtCompPresc.length;
        for (int index = 0; index < max; index++) {
            this.FWasSetExtCompPresc[index] = _origin.FWasSetExtCompPresc[index];
        }

        this.FForceTimeDivisor = _origin.FForceTimeDivisor;

        // Each item keeps its own total timing object holding the same values.
        this.FTotalTmg = (_origin.FTotalTmg == null) ? null : (TTotalTiming) _origin.FTotalTmg._clone();

        // TIMINGDEFINITIONS MAY NOT BE DEEP COPIED
        System.arraycopy(_origin.FTimingDef, 0, this.FTimingDef, 0, Types.TSpeedMode.numIndexedSpeedModes());


        // The per speed mode prescaler totals are doubles, so arraycopy copies the values.
        System.arraycopy(_origin.FTotalPrsValue, 0, this.FTotalPrsValue, 0, Types.TSpeedMode.numIndexedSpeedModes());
        System.arraycopy(_origin.FCommonPrsValue, 0, this.FCommonPrsValue, 0, Types.TSpeedMode.numIndexedSpeedModes());

        this.FMinCounterTicksHint.setLength(0);
        this.FMinCounterTicksHint.append(_origin.FMinCounterTicksHint);

        this.FEditPrescalerInTimingEditor = _origin.FEditPrescalerInTimingEditor;

        this.FDefaultUnit = _origin.FDefaultUnit;

        // Links to other items are copied as references; the copy points at the same main,
        // periphery, prescaler and boolean items as the origin.
        this.FMain = _origin.FMain;

        this.FOnlyHighSpeedBoolItem = _origin.FOnlyHighSpeedBoolItem;

        this.FOverclocked = _origin.FOverclocked;

        this.FPeriphery = _origin.FPeriphery;

        this.FPrescalerValue = _origin.FPrescalerValue;

        this.sameValuesInAllModesItem = _origin.sameValuesInAllModesItem;

        this.FUnitTypes = _origin.FUnitTypes;

        this.TmgEd_DecodeTimingType = _origin.TmgEd_DecodeTimingType;

        this.FTmngStts = _origin.FTmngStts;

        // Copies the origin's autotest settings into this item's own autotest object, which must
        // already exist.
        this.autoTestTimingData._copy((AutoTestTimingItemData)_origin.autoTestData);
    }


    /**
     * The clone is built through the parameterless constructor and _copy, so it belongs to no item
     * list until one is assigned.
     */
    @Override
    public Object _clone() {
        TTmngItem dest;
        dest = new TTmngItem();
        dest._copy(this);
        return dest;
    }


    public TTmngItem(TInspList List) {
        super(List);
        _init();
    }


    @Override
    public void _init() {
        // Guards against a second run, so the buffers and arrays created below are never replaced
        // once they exist.
        if (_init_called) {
            return;
        }
        super._init();

        FTmngError = new StringBuffer();
        FTmngWarn = new StringBuffer();

        // Every per speed mode array is sized by numIndexedSpeedModes and indexed by TSpeedMode
        // ordinal. setForeignClock calls length() on the FWasSetExtCompPresc entries, so they must
        // be non-null strings after this initialisation.
        FWasSetExtCompPresc = new String[Types.TSpeedMode.numIndexedSpeedModes()];
        SYSTEM.InitArray(FWasSetExtCompPresc);

        FTimingDef = new TTimingDefinitions[Types.TSpeedMode.numIndexedSpeedModes()];
        FTotalPrsValue = new double[Types.TSpeedMode.numIndexedSpeedModes()];
        FCommonPrsValue = new double[Types.TSpeedMode.numIndexedSpeedModes()];
        FMinCounterTicksHint = new StringBuffer();
        // The unit is "" until init runs and sets "ticks".
        FDefaultUnit = "";
    }


    @Override
    public void init() {
        super.init();

        FEditSignFlags = 1;
        // FTotalTmg exists only after init; most methods, setTimingType among them, dereference it
        // without a null check.
        FTotalTmg = new TTotalTiming();

        FDefaultUnit = "ticks";
        FOnlyHighSpeedBoolItem = null;
        // Must follow the creation of FTotalTmg because setTimingType writes into it.
        setTimingType(Types.TTimingType.tmgUNIVERSAL);

        for (Types.TSpeedMode Speed : Types.INDEXED_SPEED_MODES_ENUMSET) {
            // Creates the definitions that decodeTotalTiming and checkTiming fill; Destroy frees
            // them again.
            FTimingDef[Speed.ordinal()] = new TTimingDefinitions();
        }
    }


    @Override
    public void prepare_destroy() {
        // Withdraws the requirement from the peripheral and the shared prescaler registrations
        // while the links are still valid, before the ancestor tears the item down.
        disableTiming(true);
        super.prepare_destroy();
    }


    @Override
    public void Destroy() {
        // Frees each definition and nulls the slot, then frees FTotalTmg; after this, any method
        // that reads FTotalTmg fails.
        for (Types.TSpeedMode Speed : Types.INDEXED_SPEED_MODES_ENUMSET) {
            SysUtils.DestroyNotNil(FTimingDef[Speed.ordinal()]);
            FTimingDef[Speed.ordinal()] = null;
        }

        SysUtils.DestroyNotNil(FTotalTmg);
        FTotalTmg = null;

        super.Destroy();
    }


    /**
     * It returns the device prescaler requested value for the given speed, or -1 when no device
     * prescaler value applies (no prescaler, or the device prescaler is hidden).
     *
     * @param TotalTiming
     * @param Speed
     * @return Device prescaler requested value for the given speed.
     */
    public long getDevicePrescReqValue(TTotalTiming TotalTiming, Types.TSpeedMode Speed) {
        // Resolves which device prescaler value the CPU should use for one speed mode, -1 meaning
        // no specific value.
        long Result;
        Result = -1;
        if (this.FPrescalerValue != null) {
            // An external clock type must not be combined with a prescaler item; only the
            // editor-prescaler path below handles it.
            DelphiSystem.Assert(this.getTimingType() != Types.TTimingType.tmgTMRCNTR_EXT_CLK, "TTmngItem.getDevicePrescReqValue: getTmngType <> tmgTMRCNTR_EXT_CLK");
            // A prescaler item of the main-in-timing-editor type keeps its value per speed mode in
            // TotalTiming, unless the device prescaler is hidden; any other prescaler item gives
            // its single requested value for every speed mode.
            if (this.FPrescalerValue.FPrscType == Tmg_Items.TPrscType.prescMAIN_IN_TMGEDITOR) {
                if (this.FPrescalerValue.isDevicePrescalerHidden()) {
                    return -1;
                } else {
                    Result = TotalTiming.ReqPrscVals[Types.TDevicePrescType.pdtDEVICE_PRESCALER.ordinal()][Speed.ordinal()];
                }
            } else {
                Result = this.FPrescalerValue.getRequestedValue();
            }
        } else if (this.FEditPrescalerInTimingEditor) {
            if (this.isDevicePrescalerHidden()) {
                Result = -1;
            } else {
                Result = TotalTiming.ReqPrscVals[Types.TDevicePrescType.pdtDEVICE_PRESCALER.ordinal()][Speed.ordinal()];
            }
            // An external clock never reports less than 1 on this path, even when the prescaler is
            // hidden or unset: -1 or 0 becomes 1, matching setTimingType, which stores 1 for that
            // type.
            if (this.getTimingType() == Types.TTimingType.tmgTMRCNTR_EXT_CLK) {
                if (Result <= 0) {
                    Result = 1;
                }
            }
        }
        return Result;
    }


    /** Value type found by setText_cmpTimePrefix (a mode index 0..14, or 128.. for init, precision, limits, ...). */
    protected static class TValueTypeRef extends TObject {
        /**
         * Result of a prefix match: 128 and up for the named value types, or a list index for
         * "modeN".
         */
        public int ValType;
    }

    /**
     * Matches Prefix case-insensitively at the start of Time and strips it and following spaces.
     * For VT 0 ("mode") it then reads one or two digits: "mode0" or "mode" without digits means
     * the initialization value (128), "modeN" means list index N-1, and numbers of 16 or more, or
     * nothing after the digits, are no match. Finally one ':' and one '=' and spaces are removed.
     * Example: "mode3: 5 ms" gives ValType 2 and leaves "5 ms"; an empty remainder after the
     * prefix is no match.
     */
    private static boolean setText_cmpTimePrefix(StringBuffer Time, String Prefix, int VT, TValueTypeRef ValueTypeRef) {
        boolean Result = false;

        if (Utils_Text.beginsWith_CaseInsens(Time.toString(), Prefix)) {
            // Pascal-style start position 1 + prefix length, so the copy begins with the first
            // character after the prefix.
            SYSTEM.makeSubString(Time, 1 + Prefix.length(), Time.length());
            while (Time.length() > 0 && Time.charAt(0) == ' ') {
                Time.delete(0, 1);
            }
            if (Time.length() > 0) {
                if (VT == 0) {
                    if (Character.isDigit(Time.charAt(0))) {
                        VT = 0 + Time.charAt(0) - '0';
                        Time.delete(0, (1));
                        if (Time.length() > 0 && Character.isDigit(Time.charAt(0))) {
                            VT = (VT - 0) * 10 + 0 + Time.charAt(0) - '0';
                            Time.delete(0, (1));
                        }
                        while (Time.length() > 0 && Time.charAt(0) == ' ') {
                            Time.delete(0, (1));
                        }
                        // Rejects a bare "modeN" and mode numbers from 16 up, so a "mode" command
                        // is only accepted with a value part and at most 15 list entries beyond
                        // the init value.
                        if (Time.length() == 0 || VT - 0 >= 16) {
                            return Result;
                        }
                        if (VT == 0) {
                            VT = 128;
                        } else {
                            VT = VT - 1;
                        }
                    } else {
                        VT = 128;
                    }
                }
                // The separator may be ':' or '=' (or both, in that order), so "init:1 ms",
                // "init=1 ms" and "init := 1 ms" all parse; Result is set only when something
                // followed the prefix.
                if (Time.length() > 0 && Time.charAt(0) == ':') {
                    Time.delete(0, (1));
                }
                if (Time.length() > 0 && Time.charAt(0) == '=') {
                    Time.delete(0, (1));
                }
                while (Time.length() > 0 && Time.charAt(0) == ' ') {
                    Time.delete(0, (1));
                }
                ValueTypeRef.ValType = VT;
                Result = true;
            }
        }
        return Result;
    }


    /**
     * It strips the speed mode identifier at the start of Time and returns the matching speed
     * mode, or speedUNDEF when none matches.
     *
     * @param Time
     * @return matching speed mode
     */
    protected Types.TSpeedMode setText_getSpeedModeSuffix(StringBuffer Time) {

        // Reads the speed mode named at the start of a prescaler entry and leaves only its value
        // in Time. Old speed modes are also matched by their old lowercase name, which is tried
        // before the indexed symbol; both comparisons are case-sensitive.
        Types.TSpeedMode speed;

        for (Types.TSpeedMode it : Types.INDEXED_SPEED_MODES_ENUMSET) {

            speed = it;

            if (speed.isOldSpeedMode()) {
                if (Time.toString().startsWith(speed.getOldNameLowercase())) {
                    // Deletes the name plus one more character, the ']' that closes the prefix,
                    // then any spaces, brackets, colons, equals signs or tabs before the value.
                    Time.delete(0, (1+speed.getOldNameLowercase().length()));
                    while (Time.length() > 0 && SYSTEM.TestBit(Tmg_Items.CHARS_SPACE_RSQBRACKET_COLON_EQ_TAB, Time.charAt(0), 256)) {        // Time[1] in cSpace_rsq_Colon_Eq_Tab
                        Time.delete(0, (1));
                    }
                    return speed;
                }
            }

            if (Time.toString().startsWith(speed.getIndexedPropertySymbol())) {
                Time.delete(0, (1 + speed.getIndexedPropertySymbol().length()));
                while (Time.length() > 0 && SYSTEM.TestBit(Tmg_Items.CHARS_SPACE_RSQBRACKET_COLON_EQ_TAB, Time.charAt(0), 256)) {        // Time[1] in cSpace_rsq_Colon_Eq_Tab
                    Time.delete(0, (1));
                }
                return speed;
            }
        }

        // No known name: the problem is logged and asserted, and speedUNDEF is returned to the
        // caller.
        Utils_Console.logConsole_CDE("Invalid speed mode identification prefix (for presc): " + Time);
        DelphiSystem.Assert(false, "Invalid speed mode identification prefix (for presc): " + Time);
        return Types.TSpeedMode.speedUNDEF;
    }


    /**
     * It saves the object at hand to storage.
     */
    @Override
    public void saveItem(TAbstractStorage Strg, int options) {
        StringBuilder Str = new StringBuilder();

        super.saveItem(Strg, options);

        // Stores the item definition; loadItem reads the same keys, and flags written only when
        // set rely on loadItem's defaults when absent.
        Strg.saveString("TimingType", getTimingType().getStorageId());
        Strg.saveString("TimingInfo", Tmg_Items.TMG_INFO_2_IDSTR[this.getTimingInfo().ordinal()]);

        Strg.saveString("DefaultUnit", NumberFormatter.convertUStoText(this.FDefaultUnit));

        Str.setLength(0);
        // Writes the name of each unit type whose bit is set, in enum order, each followed by the
        // list separator; for example mask 5 writes the names of ordinals 0 and 2. Trim removes
        // surrounding blanks before the text is saved.
        int UntTyp_Mask = 1;    // bit of the first unit type
        for (Timing.TUnitType UntTyp : EnumSet.allOf(Timing.TUnitType.class)) {
            if ((UntTyp_Mask & this.FUnitTypes) != 0) {
                Str.append(Timing.UNIT_TYPE_2_IDSTR[UntTyp.ordinal()]);
                Str.append(Strg.ListSeparator);
            }
            UntTyp_Mask <<= 1;
        }
        Strg.saveString("UnitTypes", SysUtils.Trim(Str.toString()));

        Strg.saveBoolean("Overclocked", this.FOverclocked);
        // Written only when true, so a missing key loads as the current field value;
        // AllowAutomaticValue and PartialTimingRequirement follow the same rule.
        if (this.FEditPrescalerInTimingEditor) {
            Strg.saveBoolean("EditPrescalerInTimingEditor", this.FEditPrescalerInTimingEditor);
        }

        Strg.saveString("MinCounterTicksHint", this.FMinCounterTicksHint.toString());
        
        if (this.getControlledTimingCfgFromPropertySymbol().length() != 0) {
            Strg.saveString("ControlledTimingCfgFromPropertySymbol", this.getControlledTimingCfgFromPropertySymbol());
        }

        if (this.getAllowAutomaticValue()) {
            Strg.saveBoolean("AllowAutomaticValue", true);
        }

        if (this.getPartialTimingRequirement()) {
            Strg.saveBoolean("PartialTimingRequirement", this.getPartialTimingRequirement());
        }

        // The initialization value is saved as DefaultValue, which loadItem feeds back through
        // setText; saveDefaultValueIntoItem returns false so the ancestor does not also store one.
        Strg.saveString("DefaultValue", this.FTotalTmg.InitValue.toString());
    }


    /**
     * Applies the first segment of a multi-part text, recurses on the rest, and on the way back
     * applies the segment again unless it is an "RTS:" one. For "A;B;C" the order is A, B, C, B,
     * A; skipping the second RTS pass keeps an "RTS:list0" from clearing list entries that later
     * segments added.
     */
    protected void setText__setMultiTime(StringBuffer MTime, TValueTypeRef ValueTypeRef) {
        String OneTime = "";
        StringBuffer Time = new StringBuffer();
        int pp;
        boolean Matches;

        // 1 + indexOf gives a Pascal-style position, 0 when there is no ';'; then the whole rest
        // counts as one segment.
        pp = 1 + MTime.indexOf(";");
        if (pp <= 0) {
            pp = MTime.length() + 1;
        }
        OneTime = SYSTEM.Copy(MTime.toString(), 1, (pp-1));
        Time.setLength(0);
        Time.append(OneTime);

        Matches = setText_cmpTimePrefix(Time, "mode", 0, ValueTypeRef);
        // A "modeN:" segment with an empty value marks the existing entry by prefixing "00000"
        // instead of deleting it now; while the other segments run, setText's duplicate checks no
        // longer find that entry's old text. setText_setMultiTime deletes the marked entries
        // afterwards.
        if (Matches && Time.length() == 0) {
            if (this.FTotalTmg.List.count() > ValueTypeRef.ValType) {
                this.FTotalTmg.List.put(ValueTypeRef.ValType, "00000" + this.FTotalTmg.List.get(ValueTypeRef.ValType));
            }
            OneTime = "";
        } else {
            setText(OneTime);
        }
        // Drops the segment and its ';' (position pp + 1 onwards remains) and any leading spaces
        // before recursing.
        SYSTEM.makeSubString(MTime, 1 + pp, MTime.length());
        while (MTime.length() > 0 && MTime.charAt(0) == ' ') {
            MTime.delete(0, (1));
        }
        if (MTime.length() != 0) {
            setText__setMultiTime(new StringBuffer().append(MTime), ValueTypeRef);
            if (OneTime.length() != 0 && !Utils_Text.beginsWith_CaseInsens(OneTime, "RTS:")) {
                setText(OneTime);
            }
        }
    }


    /**
     * Runs the recursive pass over a copy, then walks the original text once more and applies only
     * the empty "modeN:" segments, which delete the list entries marked in the first pass.
     */
    protected void setText_setMultiTime(StringBuffer MTime) {
        String OneTime = "";
        StringBuffer Time = new StringBuffer();
        int pp = 0;
        boolean Matches = false;

        TValueTypeRef ValueTypeRef = new TValueTypeRef();
        setText__setMultiTime(new StringBuffer().append(MTime), ValueTypeRef);

        do {
            pp = 1 + MTime.indexOf(";");
            if (pp <= 0) {
                pp = MTime.length() + 1;
            }
            OneTime = SYSTEM.Copy(MTime.toString(), 1, (pp - 1));
            Time.setLength(0);
            Time.append(OneTime);
            Matches = setText_cmpTimePrefix(Time, "mode", 0, ValueTypeRef);

            // Only mode segments with an empty value are applied here; all other segments were
            // handled by the recursive pass.
            if (Matches && Time.length() == 0) {
                setText(OneTime);
            }
            // Removes the segment and its ';'.
            MTime.delete(0, pp);
        } while (MTime.length() != 0);
        // The holder is destroyed explicitly as the runtime's objects require.
        ValueTypeRef.Destroy();
    }


	/**
	 * Parses one edit command into FTotalTmg. A text with ';' is split into segments; otherwise a
	 * known prefix selects the value type and unprefixed text is the initialization value.
	 * Prescaler, minimum-tick and runtime-setting commands are stored directly; times are checked
	 * and split into number and unit by Timing.checkTime. Any effective change refreshes FValue,
	 * resets the timing error state and notifies through do_changed; an unchanged value returns
	 * without notification.
	 */
	@Override
	public void setText(String NewText) {
		TValueTypeRef ValueTypeRef = null;
		int ValueType = 0;
		int tmpValueTypeMask = 0;
		StringBuffer Time = new StringBuffer();
		StringBuffer Hodn = new StringBuffer();
		StringBuffer Jedn = new StringBuffer();
		long prscReqValType = 0;
		TCpu TgtCpu = null;
		String PrscName = "";
		boolean DoInvalidateTimingSettings = false;
		boolean autoSel = false;
		Time.setLength(0);
		Time.append(NewText);
		// Pascal-style test for a ';' anywhere in the text.
		if (1 + Time.indexOf(";") > 0) {
			// The list stays locked and the flag set while all segments are applied; the finally
			// resets both even when a segment throws, so the item is not left suppressing
			// notifications.
			FList.lock();
			try {
				// Nested multi-part application is not expected: the segments passed back to
				// setText contain no ';'.
				assert (!isApplyingMultiTimeRequirements);
				isApplyingMultiTimeRequirements = true;
				setText_setMultiTime(Time);
			} finally {
				isApplyingMultiTimeRequirements = false;
				FList.unlock();
			}
			// A single notification after all segments; the flag was already cleared in the
			// finally, so this call is not suppressed.
			do_changed();
			return;
		}
		ValueTypeRef = new TValueTypeRef();
		ValueTypeRef.ValType = 128;
		// Longer prefixes are tried before their short forms ("init value" before "init", "low
		// limit" before "low", "high limit" before "high"), because the short form would also
		// match and leave part of the long name in Time.
		boolean Matches = setText_cmpTimePrefix(Time, "init value", 128, ValueTypeRef);
		if (!Matches) {
			Matches = setText_cmpTimePrefix(Time, "init", 128, ValueTypeRef);
			if (!Matches) {
				Matches = setText_cmpTimePrefix(Time, "precision", 129, ValueTypeRef);
				if (!Matches) {
					Matches = setText_cmpTimePrefix(Time, "prec", 129, ValueTypeRef);
					if (!Matches) {
						Matches = setText_cmpTimePrefix(Time, "low limit", 130, ValueTypeRef);
						if (!Matches) {
							Matches = setText_cmpTimePrefix(Time, "low", 130, ValueTypeRef);
							if (!Matches) {
								Matches = setText_cmpTimePrefix(Time, "high limit", 131, ValueTypeRef);
								if (!Matches) {
									Matches = setText_cmpTimePrefix(Time, "high", 131, ValueTypeRef);
									if (!Matches) {
										Matches = setText_cmpTimePrefix(Time, "mode", 0, ValueTypeRef);
										if (!Matches) {
											Matches = setText_cmpTimePrefix(Time, "min_ticks", 135, ValueTypeRef);
											if (!Matches) {
												Matches = setText_cmpTimePrefix(Time, "run", 143, ValueTypeRef);
												if (!Matches) {
													Matches = setText_cmpTimePrefix(Time, "RTS", 143, ValueTypeRef);
													if (!Matches) {
														Matches = setText_cmpTimePrefix(Time, "dev_presc[", 132, ValueTypeRef);
														if (!Matches) {
															Matches = setText_cmpTimePrefix(Time, "clksrc_presc[", 133, ValueTypeRef);
															if (!Matches) {
																Matches = setText_cmpTimePrefix(Time, "extcomp_presc[", 134, ValueTypeRef);
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		// Text without a known prefix counts as the initialization value.
		if (!Matches) {
			ValueType = 128;
		} else
			ValueType = ValueTypeRef.ValType;
		SysUtils.DestroyNotNil(ValueTypeRef);
		ValueTypeRef = null;
		switch (ValueType) {
		case 128:
			// "Auto select" as initialization value is stored as is, skipping checkTime, with the
			// unit type derived from the default unit; the allowAutomaticValue flag is not
			// consulted here.
			if ("Auto select".contentEquals(Time)) {
				FTotalTmg.InitValue.setLength(0);
				FTotalTmg.InitValue.append("Auto select");
				FTotalTmg.UnitType = Timing.getUnitType(FDefaultUnit, (0x20 & FUnitTypes) != 0, Timing.TUnitType.unitTIME);
				DoInvalidateTimingSettings = true;
			}
			break;
		// Device prescaler: "Auto select" stores -1, other text must be an integer. An unchanged
		// value returns without notification, and a parse failure beeps and returns with nothing
		// stored.
		case 132:
			try {
				Types.TSpeedMode Speed = setText_getSpeedModeSuffix(Time);
				if ("Auto select".contentEquals(Time))
					prscReqValType = -1;
				else
					prscReqValType = SysUtils.StrToInt(Time.toString());
				if (prscReqValType == FTotalTmg.ReqPrscVals[Types.TDevicePrescType.pdtDEVICE_PRESCALER.ordinal()][Speed.ordinal()])
					return;
				FTotalTmg.ReqPrscVals[Types.TDevicePrescType.pdtDEVICE_PRESCALER.ordinal()][Speed.ordinal()] = prscReqValType;
				DoInvalidateTimingSettings = true;
			} catch (Exception ex) {
				PEDebug.printStackTraceForDebug(ex);
				Insp.errorBeep(FList.PE_Sts);
				return;
			}
			break;
		// Clock-source prescaler: "Auto select" stores -1, any other text is kept in
		// ReqPrscStrVals with the text marker as its value; an unchanged request returns without
		// notification.
		case 133: {
			Types.TSpeedMode Speed = setText_getSpeedModeSuffix(Time);
			if ("Auto select".contentEquals(Time)) {
				prscReqValType = -1;
				if (FTotalTmg.ReqPrscVals[Types.TDevicePrescType.pdtCLOCK_SOURCE_PRESC.ordinal()][Speed.ordinal()] == -1)
					return;
			} else {
				prscReqValType = 25483472622L;
				if (Time.toString().equals(FTotalTmg.ReqPrscStrVals[Types.TDevicePrescType.pdtCLOCK_SOURCE_PRESC.ordinal()][Speed.ordinal()]))
					return;
			}
			FTotalTmg.ReqPrscStrVals[Types.TDevicePrescType.pdtCLOCK_SOURCE_PRESC.ordinal()][Speed.ordinal()] = Time.toString();
			FTotalTmg.ReqPrscVals[Types.TDevicePrescType.pdtCLOCK_SOURCE_PRESC.ordinal()][Speed.ordinal()] = prscReqValType;
			// The new request is also registered at the target CPU for the clock-source prescaler
			// named by the CPU's special registers.
			TgtCpu = CpuComponents.getTgtCpuFromItem(this);
			if (TgtCpu != null) {
				SYSTEM_PBOOLEAN autoSelRef = new SYSTEM_PBOOLEAN(autoSel);
				String prscNameTmp = getClockSourcePrescalerName(autoSelRef);
				autoSel = autoSelRef.val;
				PrscName = prscNameTmp;
				if (PrscName.length() != 0) {
					// An empty text is always registered, which clears this item's request; a
					// non-empty one is registered only when the CPU's check returns no error text.
					// Either way the timing is invalidated.
					if (Time.length() == 0 || (TgtCpu.checkSharedPrescBeanRequirement(PrscName, Time.toString(), this, Speed, true).length() == 0)) {
						TgtCpu.setSharedPrescBeanRequirement(PrscName, Time.toString(), this, Speed);
					}
				}
			}
			DoInvalidateTimingSettings = true;
			break;
		}
		// External-component prescaler: same parsing as the device prescaler, but the text is
		// stored too, and a parse failure beeps while still invalidating the timing.
		case 134:
			try {
				Types.TSpeedMode Speed = setText_getSpeedModeSuffix(Time);
				if ("Auto select".contentEquals(Time))
					prscReqValType = -1;
				else
					prscReqValType = SysUtils.StrToInt(Time.toString());
				if (prscReqValType == FTotalTmg.ReqPrscVals[Types.TDevicePrescType.pdtEXT_COMP_PRESCALER.ordinal()][Speed.ordinal()])
					return;
				FTotalTmg.ReqPrscStrVals[Types.TDevicePrescType.pdtEXT_COMP_PRESCALER.ordinal()][Speed.ordinal()] = Time.toString();
				FTotalTmg.ReqPrscVals[Types.TDevicePrescType.pdtEXT_COMP_PRESCALER.ordinal()][Speed.ordinal()] = prscReqValType;
			} catch (Exception ex) {
				PEDebug.printStackTraceForDebug(ex);
				Insp.errorBeep(FList.PE_Sts);
			}
			DoInvalidateTimingSettings = true;
			break;
		// Minimum counter ticks must be an integer; a parse failure beeps but the timing is still
		// invalidated.
		case 135:
			try {
				FTotalTmg.MinCounterTicks = SysUtils.StrToInt(Time.toString());
			} catch (Exception ex) {
				PEDebug.printStackTraceForDebug(ex);
				Insp.errorBeep(FList.PE_Sts);
			}
			DoInvalidateTimingSettings = true;
			break;
		// Runtime setting: "none", "list", "list0" or "limits", compared case-insensitively.
		// Switching to "list" clears an initialization value that already appears in the list, and
		// "list0" empties the list even when list mode is already active. Unknown text asserts and
		// beeps without a change.
		case 143:
			if (Time.toString().equalsIgnoreCase("none"))
			{
				if (FTotalTmg.RTS == Types.TRuntimeSetting.rtsNONE)
					return;
				FTotalTmg.RTS = Types.TRuntimeSetting.rtsNONE;
			} else if (Time.toString().equalsIgnoreCase("list")) {
				if (FTotalTmg.RTS == Types.TRuntimeSetting.rtsLIST)
					return;
				FTotalTmg.RTS = Types.TRuntimeSetting.rtsLIST;
				if (FTotalTmg.List.indexOf(FTotalTmg.InitValue.toString()) >= 0)
					FTotalTmg.InitValue.setLength(0);
			} else if (Time.toString().equalsIgnoreCase("list0")) {
				FTotalTmg.List.clear();
				if (FTotalTmg.RTS == Types.TRuntimeSetting.rtsLIST)
					return;
				FTotalTmg.RTS = Types.TRuntimeSetting.rtsLIST;
			} else if (Time.toString().equalsIgnoreCase("limits")) {
				if (FTotalTmg.RTS == Types.TRuntimeSetting.rtsLIMITS)
					return;
				FTotalTmg.RTS = Types.TRuntimeSetting.rtsLIMITS;
			} else {
				DelphiSystem.Assert(false, ("Invalid RTS: " + Time));
				Insp.errorBeep(FList.PE_Sts);
				return;
			}
			DoInvalidateTimingSettings = true;
			break;
		}
		// Only the initialization value (other than "Auto select"), precision, limits and list
		// indexes reach this check; all other types were handled or returned above. The last
		// argument tells checkTime that a precision is parsed.
		if (!DoInvalidateTimingSettings)
			if (Timing.checkTime(Time.toString(), Hodn, Jedn, FDefaultUnit, FUnitTypes, (ValueType == 129)).length() != 0)
				Insp.errorBeep(FList.PE_Sts);
			else {
				// With both number and unit present, a precision keeps just the number and
				// remembers whether the unit was "%"; other values become "number unit". Without
				// them Time is cleared, which for a list index deletes the entry.
				if (Hodn.length() != 0 && Jedn.length() != 0)
					if (ValueType == 129) {
						Time.setLength(0);
						Time.append(Hodn);
						FTotalTmg.PrecInProc = "%".contentEquals(Jedn);
					} else {
						Time.setLength(0);
						Time.append(Hodn).append(' ').append(Jedn);
					}
				else
					Time.setLength(0);
				switch (ValueType) {
				case 128:
					// In list mode an initialization value equal to a list entry is ignored
					// silently.
					if (FTotalTmg.RTS == Types.TRuntimeSetting.rtsLIST)
						if (FTotalTmg.List.indexOf(Time.toString()) >= 0)
							return;
					// Text equal to the stored value, ignoring case, changes nothing but still
					// refreshes FValue unless FValue already matches; a new value also updates the
					// unit text and the unit type.
					if (FTotalTmg.InitValue.toString().equalsIgnoreCase(Time.toString())) {
						if (FValue.toString().contentEquals(Time))
							return;
					} else {
						FTotalTmg.InitValue.setLength(0);
						FTotalTmg.InitValue.append(Time);
						FTotalTmg.UnitStr.setLength(0);
						FTotalTmg.UnitStr.append(Jedn);
						FTotalTmg.UnitType = Timing.getUnitType(Jedn.toString(), (0x20 & FUnitTypes) != 0, Timing.TUnitType.unitTIME);
					}
					break;
				case 129:
					FTotalTmg.PrecValue.setLength(0);
					FTotalTmg.PrecValue.append(Time);
					break;
				case 130:
					FTotalTmg.LowLimit.setLength(0);
					FTotalTmg.LowLimit.append(Time);
					break;
				case 131:
					FTotalTmg.HighLimit.setLength(0);
					FTotalTmg.HighLimit.append(Time);
					break;
				// List index. An existing index is deleted by empty text, left alone when the text
				// is already there or equals the init value or another entry, otherwise replaced.
				// An index beyond the list beeps on a duplicate and otherwise appends at the end,
				// so "mode5:2 ms" on a one-entry list adds the value as the second entry.
				default:
					// remaining value types are indexes into the value list
					tmpValueTypeMask = ValueType & 128;
					DelphiSystem.Assert(tmpValueTypeMask == 0, "TTmngItem.setText: ValueType and $80 = 0");
					if (FTotalTmg.List.count() > ValueType) {
						if (Time.length() == 0) {
							FTotalTmg.List.delete(ValueType);
						} else if (FTotalTmg.List.indexOf(Time.toString()) == ValueType)
							return;
						else if (new String(FTotalTmg.InitValue).contentEquals(Time) || (FTotalTmg.List.indexOf(Time.toString()) >= 0))
							return;
						else
							FTotalTmg.List.put(ValueType, Time.toString());
					} else if (FTotalTmg.List.indexOf(Time.toString()) >= 0 || new String(FTotalTmg.InitValue).contentEquals(Time)) {
						Insp.errorBeep(FList.PE_Sts);
						return;
					} else {
						if (Time.length() != 0)
							FTotalTmg.List.add(Time.toString());
					}
				}
				DoInvalidateTimingSettings = true;
			}
		// Any effective change copies the initialization value into FValue and clears FTmngError.
		// A controlled item does only that; other items also drop their timing to an error state
		// (withdrawing the requirement at the peripheral) before do_changed.
		if (DoInvalidateTimingSettings) {
			FValue.setLength(0);
			FValue.append(FTotalTmg.InitValue);
			if (isAssignedControlledProperty())
				FTmngError.setLength(0);
			else {
				setTimingStatus_Error();
				FTmngError.setLength(0);
			}
			do_changed();
		}
	}


	/***
	 * Applies the given value as the item text.
	 * @param value the text to apply
	 * @return an empty string on success, otherwise the error message
	 */
	@Override
	protected String setRequiredValue(String value){
		// Exceptions thrown by setText are turned into their message, so the caller gets an error
		// text instead of an exception; an empty string means success.
		try {
		setText(value);
		
		} catch (Exception e) {
			return e.getLocalizedMessage();
		}
		return "";
	}

	/**
	 * Widens the timing variants of an overclocked item. Variants are 1-based in Values.a. When no
	 * range has a step smaller than its span, each value v (and each range end) becomes v..256*v
	 * in steps of v; otherwise every range is multiplied by a set of even factors up to 256 and
	 * the result is joined with the original variants.
	 */
	private static TPBoundariesArray getTimingVariants_getOverclocked(TPBoundariesArray Vrnt) {
		TPBoundariesArray Result = null;
		int SInd = 0;
		int SBoundI = 0;
		int f = 0;
		TBoundaries AddBound = new TBoundaries();
		// A null or empty array comes back unchanged.
		if ((Vrnt == null) || (Vrnt.NumOfValues == 0)) {
			Result = Vrnt;
			return Result;
		}
		SInd = Vrnt.NumOfValues;
		SBoundI = 1;
		// Looks for the first bound that is a real range, with a positive step and a span larger
		// than one step; SInd reaches 0 when there is none.
		while (!(Vrnt.Values.a[SBoundI].Step > 0) || !(Vrnt.Values.a[SBoundI].Till - Vrnt.Values.a[SBoundI].From - Vrnt.Values.a[SBoundI].Step > 0)) {
			SBoundI += 1;
			SInd -= 1;
			if (SInd == 0)
				break;
		}
		SBoundI = 1;
		if (SInd == 0) {
			Result = null;
			SInd = Vrnt.NumOfValues;
			do {
				// For a single value 4 this adds 4..1024 in steps of 4; a range that has a step
				// and Till > From also adds Till..256*Till in steps of Till. The input array is
				// freed and the result sorted.
				AddBound.From = Vrnt.Values.a[SBoundI].From;
				AddBound.Till = Vrnt.Values.a[SBoundI].From * 256;
				AddBound.Step = Vrnt.Values.a[SBoundI].From;
				Result = ModelBnd.joinBoundToArray(Result, AddBound);
				if ((Vrnt.Values.a[SBoundI].Step > 0) && (Vrnt.Values.a[SBoundI].Till > Vrnt.Values.a[SBoundI].From)) {
					AddBound.From = Vrnt.Values.a[SBoundI].Till;
					AddBound.Till = Vrnt.Values.a[SBoundI].Till * 256;
					AddBound.Step = Vrnt.Values.a[SBoundI].Till;
					Result = ModelBnd.joinBoundToArray(Result, AddBound);
				}
				SBoundI += 1;
				SInd -= 1;
			} while (SInd != 0);
			ModelBnd.freeBoundariesArray(Vrnt);
			ModelBnd.sortBoundariesArray(Result);
			return Result;
		}
		Result = null;
		SInd = Vrnt.NumOfValues;
		do {
			// Factors are 2..16 in steps of 2, then 20..32 in steps of 4, 40..64 in steps of 8,
			// 80..128 in steps of 16 and 160..256 in steps of 32; From, Till and Step are all
			// multiplied by the same factor.
			for (f = 2; f <= 256; f++) {
				if ((f % 2) != 0)
					continue;
				if ((f > 16) && ((f % 4) != 0))
					continue;
				if ((f > 32) && ((f % 8) != 0))
					continue;
				if ((f > 64) && ((f % 16) != 0))
					continue;
				if ((f > 128) && ((f % 32) != 0))
					continue;
				if (f == 255)
					continue;
				AddBound.From = Vrnt.Values.a[SBoundI].From * f;
				AddBound.Till = Vrnt.Values.a[SBoundI].Till * f;
				AddBound.Step = Vrnt.Values.a[SBoundI].Step * f;
				Result = ModelBnd.joinBoundToArray(Result, AddBound);
				// Once the joined array holds more than 1024 ranges, SInd is set so that the outer
				// loop ends after this bound.
				if (Result.NumOfValues > 1024) {
					SInd = 1;
					break;
				}
			}
			SBoundI += 1;
			SInd -= 1;
		} while (SInd != 0);
		// The original variants stay part of the result.
		Result = ModelBnd.joinBoundariesArray(Result, Vrnt);
		return Result;
	}


	/**
	 * Computes the timing possibilities for every indexed speed mode. variantsArr is filled per
	 * speed mode, and the returned value is the intersection across speed modes, using the divided
	 * input clocks. Early results carry only an error message when the CPU, the periphery or a
	 * usable peripheral is missing, or for an external clock type. The CPU's speed mode is left at
	 * speedHIGH afterwards.
	 */
	public TimingPossibilitiesArray getTimingVariantsTmg(TTotalTiming TotalTiming, TimingPossibilitiesArray[] variantsArr) {
		if (isAssignedControlledProperty()) {
			TTmngItem controlleditm = getControlledProperty();
			if (controlleditm != null)
				return controlleditm.getTimingVariantsTmg(TotalTiming, variantsArr);
			else return null;
		}
		TimingPossibilitiesArray Result = null;
		Set<TAnyDevice.TCPUDevices> Access=TAnyDevice.EMPTY_DEVICE;
		int BoundI=0;
		int DestBoundI = 0;
		int Ind=0;
		int Cnt=0;
		double Max_Total=0.0;
		int DivisorValue=0;
		TCpu targetCpu = CpuComponents.getTgtCpuFromItem(this);
		TCompnt ownerCompnt = Beans.getBeanFromItem(this);
		boolean SpeedEn=false;
		boolean SetTmg=false;
		long[] ReqPresc=new long[Types.TSpeedMode.numIndexedSpeedModes()];
		long[] IntPresc=new long[Types.TSpeedMode.numIndexedSpeedModes()]; 
		long[] IntCompare=new long[Types.TSpeedMode.numIndexedSpeedModes()];
		double[] MaxTotal=new double[Types.TSpeedMode.numIndexedSpeedModes()];
		TPBoundariesArray CurArr=null;
		double[] inputClocks=new double[Types.TSpeedMode.numIndexedSpeedModes()];
		double MainPresc=0.0;
		int TmgPokusNo=0;
		boolean ZeroIncluded=false;
		Types.TTimingType totalTimingType = getTmngType(TotalTiming);
		StringBuffer[] variantErrorMsgs = new StringBuffer[Types.TSpeedMode.numIndexedSpeedModes()];
		TPBoundariesArray[] boundariesArr = new TPBoundariesArray[Types.TSpeedMode.numIndexedSpeedModes()];
		// Creates the per speed mode error buffers, which the CPU call and the final loop append
		// to and read.
		SYSTEM.InitArray(variantErrorMsgs);
		for (Types.TSpeedMode ForSpeed : Types.INDEXED_SPEED_MODES_ENUMSET) {
			boundariesArr[ForSpeed.ordinal()]=null;
			variantsArr[ForSpeed.ordinal()]=null;
		}
		if (targetCpu == null) {
			Result = new TimingPossibilitiesArray(null); 
			Result.errorMessage = "Target processor is not selected";
			return Result;
		}
		if (FPeriphery == null) {
			Result = new TimingPossibilitiesArray(null); 
			Result.errorMessage = "Invalid component configuration: Property does not specify any peripheral for timing configuration";
			return Result;
		}
		if (getTimingType() == Types.TTimingType.tmgTMRCNTR_EXT_CLK) {
			Result = new TimingPossibilitiesArray(null); 
			Result.errorMessage = "No possibilities available for configuration of external clock";
			return Result;
		}	
		if ((!targetCpu.existRes(FPeriphery.getSelPeripheral())) && (!targetCpu.isShareable(FPeriphery.getSelPeripheral()))) {
			Result = new TimingPossibilitiesArray(null); 
			Result.errorMessage = "Peripheral is not selected correctly";
			return Result;
		}
		// Fills the requested prescaler and the maximum total per speed mode; a maximum of 0 means
		// the variants are not cut.
		getReqPrescAndMax(TotalTiming,ReqPresc,IntPresc,IntCompare,MaxTotal);
		SetTmg=false;
		// The CPU is asked for variants once per timing attempt until startTimingAttempt returns
		// false, and the variants of all attempts are joined per speed mode.
		while (targetCpu.startTimingAttempt(TmgPokusNo)) {
			TmgPokusNo = TmgPokusNo+1;
			for (Types.TSpeedMode speed:Types.INDEXED_SPEED_MODES_ENUMSET) {
				SpeedEn=(ownerCompnt != null) && (ownerCompnt.getCompEnabled()) && (ownerCompnt.isSpeedEnabled(speed));
				// Speed modes other than high give no variants when the item supports only the
				// high speed mode.
				if (speed != Types.TSpeedMode.speedHIGH && isOnlyHighSpeedModeSupported()) {
					boundariesArr[speed.ordinal()] = null;
				}
				else {
					if (FPrescalerValue != null && FPrescalerValue.isInternalPrescaler()) {
						// An internal prescaler refreshes its foreign clock before the variants
						// are computed.
						FPrescalerValue.refreshForeignClock();
					}
					Max_Total = MaxTotal[speed.ordinal()];
					// Switches the CPU to the speed mode so the clock and the variants refer to
					// it.
					targetCpu.setSpeedMode(speed); 
    				DivisorValue = getTimeDivisor();
   					// The input clock is the internal clock divided by the time divisor; for
   					// example 16 and a divisor of 2 give 8, stored as the result's divided input
   					// clock.
   					inputClocks[speed.ordinal()]= targetCpu.getInternalClock() / DivisorValue;
					if (SpeedEn) {
						// The decoded timing is handed to the CPU once, for the first enabled
						// speed mode of the call.
						if (!(SetTmg)) {
							setDecodedTiming();
							SetTmg = true;
						}
						// Chooses the kind of CPU device the variants are searched on: serial for
						// baud, timer-counter for counter types, capture, compare or free-running
						// timer for compare types, nothing for universal types, and otherwise by
						// timing info.
						if (totalTimingType == Types.TTimingType.tmgBAUD || totalTimingType == Types.TTimingType.tmgBAUD_LIST) {
							Access = TAnyDevice.CPU_DEVICES_Serial;
						}	
						else if (totalTimingType == Types.TTimingType.tmgTMRCNTR_INP_CLK || totalTimingType == Types.TTimingType.tmgTMRCNTR_INP_CLK_LIST || totalTimingType == Types.TTimingType.tmgTMRCNTR_EXT_CLK) {
							Access = TAnyDevice.CPU_DEVICES_TimerCounter;
						}		
						else if (totalTimingType == Types.TTimingType.tmgCAPTURE) {
							Access = TAnyDevice.CPU_DEVICES_TimerCapture;
						}
						else if (totalTimingType.isTimerCompareTimingType()) {
							//compare
							if (FPeriphery.getPrphAccess().contains(TAnyDevice.TCPUDevices.d_TimerFree)) {
								Access = TAnyDevice.CPU_DEVICES_TimerFree;
							}	
							else {
								Access = TAnyDevice.CPU_DEVICES_TimerCompare;
							}		
						}	
						else if (totalTimingType == Types.TTimingType.tmgUNIVERSAL || totalTimingType == Types.TTimingType.tmgUNIVERSAL_incl0 || totalTimingType == Types.TTimingType.tmgUNIVERSAL_LIST || totalTimingType == Types.TTimingType.tmgUNIVERSAL_LIST_incl0) {
							Access = EnumSet.noneOf(TAnyDevice.TCPUDevices.class);
						}	
						
						else 
							switch (TotalTiming.TimingInfo) {
								case tmgiAD:
									Access = TAnyDevice.CPU_DEVICES_ADconverterPrescaler;
									break;
							default: { 
								// Other types use the periphery's compare or free-running access.
								// A periphery with neither is accepted only when shareable, and is
								// then treated as a free-running timer; otherwise an exception is
								// thrown.
								Access=TAnyDevice.intersect(FPeriphery.getPrphAccess(),TAnyDevice.CPU_DEVICES_TimerCompare_TimerFree);
								if (Access.isEmpty()) {
									if (!(targetCpu.isShareable(FPeriphery.getSelPeripheral()))) {
										throw ExceptionDelphi.Create("Error in peripheral type");
									}
									Access = TAnyDevice.CPU_DEVICES_TimerFree;
								}
								else {
									if (Access.contains(TAnyDevice.TCPUDevices.d_TimerCompare) &&  Access.contains(TAnyDevice.TCPUDevices.d_TimerFree)) {
										// A periphery with both features is accepted with a
										// console note; both remain in Access.
										Utils_Console.logConsole_Internal("CCF device \""+FPeriphery.getSelPeripheral()+"\" contains both compare and free-run features, it is not clear which timing shall be applied");
									}
								}
								break;

								}
							}
						// Minimum and maximum counter values for this speed mode come from the
						// periphery and timing type.
						getCurrentReqLimitations(FTimingDef[speed.ordinal()]);
					//correct limitation for period type
						if (
							(getTimingType() == Types.TTimingType.tmgPERIOD ||
							 getTimingType() == Types.TTimingType.tmgPERIOD_INCL0 ||
							 getTimingType() == Types.TTimingType.tmgPERIOD_LIST || 
							 getTimingType() == Types.TTimingType.tmgPERIOD_LIST_incl0 ||
							 getTimingType() == Types.TTimingType.tmgCOMPACT_PERIOD) &&
							 (TotalTiming.MinCounterTicks > 0) &&
							 (TotalTiming.MinCounterTicks > FTimingDef[speed.ordinal()].MinCount)) {
							// Period types raise the minimum counter value to the item's
							// MinCounterTicks when that is larger.
							FTimingDef[speed.ordinal()].MinCount = TotalTiming.MinCounterTicks;
					}
						FTimingDef[speed.ordinal()].Prescaler = getDevicePrescReqValue(TotalTiming,speed);
					//find variants
						if (FMain != null && !FMain.get_Error() && !FMain.isAutomaticValue() && FMain.FTmngStts == Tmg_Items.TTmngStts.tsGET) {
							// A counter-type main must count one input step per tick, so its
							// Ctr[1] is asserted to be 1.
							if((FMain.getTimingType() == Types.TTimingType.tmgTMRCNTR_EXT_CLK || FMain.getTimingType() == Types.TTimingType.tmgTMRCNTR_INP_CLK || FMain.getTimingType() == Types.TTimingType.tmgTMRCNTR_INP_CLK_LIST) && 
							   (FMain.FTimingDef[speed.ordinal()].Ctr[1] != 1.0)) 
							{
								DelphiSystem.Assert(false,"WrongTMG");
							}
							if (FMain.FTimingDef[speed.ordinal()].Ctr[1] < 1e-12) {
								MainPresc = 0.0;
							}	
							else {
								MainPresc = FMain.FTimingDef[speed.ordinal()].Total[1] / FMain.FTimingDef[speed.ordinal()].Ctr[1];
							}	
							CurArr = targetCpu.getTargetTimingVariants(FPeriphery.getSelPeripheral(),Access,MainPresc,FTimingDef[speed.ordinal()].MinCount, FTimingDef[speed.ordinal()].MaxCount);
						}
						else  {
							// Otherwise the CPU computes the variants from the periphery and the
							// requested prescaler; a failure text goes into that speed mode's
							// error buffer.
							CurArr = targetCpu.get_TimingVariants(this, FPeriphery.getSelPeripheral(),FTimingDef[speed.ordinal()].MinCount, FTimingDef[speed.ordinal()].MaxCount, Access, (int) ReqPresc[speed.ordinal()], variantErrorMsgs[speed.ordinal()]);
						}	
						ModelBnd.sortBoundariesArray(CurArr);
					//find overclocked variants
                        if (FOverclocked) {
                        	// Overclocking widens the sorted variants before they are joined.
                        	CurArr = getTimingVariants_getOverclocked(CurArr);
                        }
                        boundariesArr[speed.ordinal()] = ModelBnd.joinBoundariesArray(boundariesArr[speed.ordinal()],CurArr);
                        CurArr = boundariesArr[speed.ordinal()];	
						// Cuts the joined variants at Max_Total, compacting in place. A range
						// ending above the maximum is kept only when it starts at or below it and
						// is not a second zero-based range whose first step already reaches the
						// maximum; its Till is truncated to the last step not above the maximum,
						// so 0..100 step 10 with a maximum of 35 becomes 0..30.
						if (Max_Total > 0.0  && CurArr != null ) {
							Ind = CurArr.NumOfValues;
							Cnt = 0;
							ZeroIncluded = false;
							BoundI=1;
							DestBoundI = BoundI;
							while (Ind>0) {
								if (CurArr.Values.a[BoundI].Till > Max_Total) {
						//cut the end
						//remove range
									if (Max_Total>=CurArr.Values.a[BoundI].From && 
						//test closed upper limit
										((CurArr.Values.a[BoundI].From+CurArr.Values.a[BoundI].Step < Max_Total) || 
										(CurArr.Values.a[BoundI].From > 0.0) || 
									//test opened zero range
										((CurArr.Values.a[BoundI].From == 0.0) && (!ZeroIncluded)))
									) {
                                		if (CurArr.Values.a[BoundI].From == 0.0) {
											ZeroIncluded = true;
										}
										CurArr.Values.a[DestBoundI]._copy(CurArr.Values.a[BoundI]);
										CurArr.Values.a[DestBoundI].Till = SYSTEM.Trunc((Max_Total-CurArr.Values.a[BoundI].From)/CurArr.Values.a[BoundI].Step)*CurArr.Values.a[BoundI].Step+CurArr.Values.a[BoundI].From;
										DestBoundI = DestBoundI + 1;
										Cnt = Cnt + 1;
									}
								}
								else  {
							//insert the range
									if (CurArr.Values.a[BoundI].From == 0.0) {
										ZeroIncluded = true;
									}
									CurArr.Values.a[DestBoundI]._copy(CurArr.Values.a[BoundI]);
									DestBoundI = DestBoundI + 1;
									Cnt = Cnt+1;
							}
							BoundI = BoundI + 1;
							Ind = Ind - 1;
						}
						// The compacted count replaces the old one; the dropped ranges past it are
						// ignored.
						CurArr.NumOfValues = Cnt;
					}
				}
				else {
					// Disabled speed modes contribute no variants.
					boundariesArr[speed.ordinal()] = null;
				}	
			}
		}
	}	
	// Ends the attempt sequence and leaves the CPU in the high speed mode, not necessarily the
	// mode it was in before the call.
	targetCpu.startTimingAttempt(-1);
	targetCpu.setSpeedMode(Types.TSpeedMode.speedHIGH);
	// The main result is the intersection of all speed modes' variants.
	Result = new TimingPossibilitiesArray( Timing.vrntsIntersection(boundariesArr, inputClocks));
	Result.dividedInputClock = inputClocks[Types.TSpeedMode.first().ordinal()];
	// The main result's message is the high speed mode's error text.
	Result.errorMessage = variantErrorMsgs[Types.TSpeedMode.speedHIGH.ordinal()].toString();
	
	for  (Types.TSpeedMode forSpeed: Types.INDEXED_SPEED_MODES_ENUMSET) {
		variantsArr[forSpeed.ordinal()] = new TimingPossibilitiesArray(boundariesArr[forSpeed.ordinal()]);
		// A speed mode that gave no variants and no message because the component disables it gets
		// an explanatory message.
		if (boundariesArr[forSpeed.ordinal()] == null && variantErrorMsgs[forSpeed.ordinal()].length() == 0 && ownerCompnt != null && ownerCompnt.getCompEnabled() && !ownerCompnt.isSpeedEnabled(forSpeed)) {
			variantErrorMsgs[forSpeed.ordinal()].append("Selected speed mode is disabled in the component");
		}
		variantsArr[forSpeed.ordinal()].errorMessage = variantErrorMsgs[forSpeed.ordinal()] .toString();
		variantsArr[forSpeed.ordinal()].dividedInputClock = inputClocks[forSpeed.ordinal()];
	}
	return Result;
	}


	@Override
	public void itemChanged(TInspItem Item) {
		// Reacts to changes of this item or of linked items by re-registering prescaler
		// requirements and re-checking the timing.
		super.itemChanged(Item);
		// In the CDE mode only the ancestor's handling runs.
		if (	getPE_Sts().CDE) return;
		// A new periphery invalidates every shared prescaler request of this item in the current
		// speed mode ("*" with an empty value); AD timings also drop their partial timing
		// requirements.
		if (Item != null && Item == FPeriphery) {
			TCpu Cpu = CpuComponents.getTgtCpuFromItem(this);	
			if (Cpu != null) {
				Cpu.setSharedPrescBeanRequirement("*","",this,Cpu.peSts.SpeedMode);
				if (this.getTimingInfo() == Cmpnts.TTimingInfo.tmgiAD)
					Cpu.removePartialTimingRequirement("*", this, false);	
			}
		}
		
		
		
		// A change of the controlling component item re-sends the requirement, or withdraws it
		// when this item is no longer fully enabled.
		if (Item != null && Item == controlledTimingCfgFromComponentRef ) {
			applyTimingCfgAsReqValueToControlledProperty(isFullyEnabled());
		}
		// Re-checks after changes of this item, of a null item, of the prescaler, periphery,
		// same-values or only-high-speed items, of any speed item, and of any item while this one
		// shows the "Peripheral is not set properly" error.
		if (
			(Item == this) || 			//core changed
			(Item == null) || 		//to allow repetitive change of timer
			(Item == FPrescalerValue) ||    //internal presc changed
			(Item == FPeriphery) ||         //timer changed
			(Item == sameValuesInAllModesItem) || 	//allow change for some mode
			(Item instanceof TSpeedItem) ||	//allow change for some mode
			(Item == FOnlyHighSpeedBoolItem) ||     //only high speed mode support is changed
			(Item != null) && get_Error() && (1+getExtraText().indexOf("Peripheral is not set properly")>0) )
		{
			TCompnt Bean = Beans.getBeanFromItem(this);
			// The bean's timing-check flag is set for the duration and restored in the finally, so
			// nested calls see they are inside a timing check.
			boolean wasInsideTimingCheck = Bean.peSts.InsideBeanTmgCheck;
			boolean setTimingDirty = true;
			Bean.peSts.InsideBeanTmgCheck = true;
			try {
				if (!isEnabled()) {
					// An item that is already disabled does not mark the timing dirty; otherwise
					// disabling releases the requirement and shared prescalers and the timing is
					// marked dirty.
					if (FTmngStts == Tmg_Items.TTmngStts.tsDSBLD)
						setTimingDirty = false;
					disableTiming(true);
				} else {
					
					if (Item == null || (Item != null && (Item == FPrescalerValue || Item == FPeriphery)) )	//now it can be assigned peripheral or internal prescaler
					{
						if (Item == FPeriphery && FPrescalerValue != null) 	//if internal prescaler then it shall be calculated after peripheral 
							FPrescalerValue.checkIt();
						// A controlled item only re-sends its requirement (on a null item); other
						// items register their clock-source and external-component prescalers for
						// the new periphery or prescaler.
						if (isAssignedControlledProperty()) {
							if (Item == null)
								applyTimingCfgAsReqValueToControlledProperty(isFullyEnabled());
						}
						else
							setForeignClock();
					}
					
					checkIt_Ex();
				}
			} finally {	
				Bean.peSts.InsideBeanTmgCheck = wasInsideTimingCheck;
				// The dirty flag is set even when the check throws, so the bean recalculates its
				// timing.
				if (setTimingDirty)
					Bean.setDirtyTimingFlag(true);
			}
		}
		
	}

	/**
	 * The periphery counts as allocated when bit 0 of its state is set, when its father is
	 * allocated, or, for a TCfpiItem, when its counter is allocated. FPeriphery must not be null;
	 * check calls this only after testing it.
	 */
	public boolean check_isPrphAllocated() {
		if ( ((1  & FPeriphery.FPrphState) == 0) &&
			 ((FPeriphery.FFather == null) || (!FPeriphery.FFather.getAllocate())) &&
			 (!(FPeriphery instanceof TCfpiItem) || (((TCfpiItem) FPeriphery).getCounter() == null) || 
			  (!((TCfpiItem) FPeriphery).getCounter().getAllocate())) )
			return false;
		return true;
	}

	
	//////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public void check()
	{
		// Validates the configuration and sets the error, warning or adjusted text. It starts from
		// tsCHCK unless the timing has been read back (tsGET), which is kept.
		if (getPE_Sts().CDE) return;
		
		TCompnt Bean = null;
		TCpu targetCpu = CpuComponents.getTgtCpuFromItem(this);
		StringBuffer ErrMsg = new StringBuffer();
		String ClkSrcPrsc = "";
		boolean SetExtraTextAndExit = false;
		boolean _AutoSel = false;
		TTmngStts OldStts = FTmngStts;
		if (FTmngStts != TTmngStts.tsGET) FTmngStts = TTmngStts.tsCHCK;
		// The ancestor's check runs first and may set an error.
		super.check();
		
		/* case : 1*/
		if (get_Error())
		{
			// A previous timing error with the same text is kept as tsTMG_ERR; any other error
			// becomes tsERR, and the checks further down are skipped.
			if (OldStts == TTmngStts.tsTMG_ERR && getExtraText().contentEquals(FTmngError)) FTmngStts = TTmngStts.tsTMG_ERR;
			else FTmngStts = TTmngStts.tsERR;
			SetExtraTextAndExit = true;
		}
		// A controlled item only mirrors the controlled item's tsERR error; none of its own checks
		// run.
		if (isAssignedControlledProperty())
		{
			TTmngItem controlledItm = getControlledProperty();
			if (controlledItm != null)
			{
				if (controlledItm.FTmngStts == TTmngStts.tsERR)
				{
					setError(controlledItm.getExtraText());
					FTmngStts = TTmngStts.tsERR;
				}
			}
			return;
		}
		/* checking for Main TTmngItem*/
		if (getTimingType().isTimerCompareTimingType())
		{
			if (FMain == null) setError("MainTiming feature required for selected TimingType");
			else
			{
				TTimingType MainTmgTyp = FMain.getTimingType();
				if (MainTmgTyp != TTimingType.tmgTMRCNTR_EXT_CLK &&
							MainTmgTyp != TTimingType.tmgTMRCNTR_INP_CLK &&
							MainTmgTyp != TTimingType.tmgTMRCNTR_INP_CLK_LIST &&
							MainTmgTyp != TTimingType.tmgPERIOD &&
							MainTmgTyp != TTimingType.tmgPERIOD_INCL0 &&
							MainTmgTyp != TTimingType.tmgPERIOD_LIST &&
							MainTmgTyp != TTimingType.tmgPERIOD_LIST_incl0 &&
							MainTmgTyp != TTimingType.tmgCOMPACT_PERIOD)
				{
					setError("Unsupported MainTiming.TimingType");
				}
			}
		}
		/* the TimingType tmgTMRCNTR_EXT_CLK requires the feature
			EditPrescalerInTimingEditor*/
		else if (getTimingType() == TTimingType.tmgTMRCNTR_EXT_CLK)
		{
			// External clock types need the prescaler to be edited in the timing editor, which is
			// where the external clock's prescaler value is kept.
			if (!FEditPrescalerInTimingEditor) setError("Feature EditPrescalerInTimingEditor must be set for TimingType=TMRCNTR_EXT_CLK");
		}
		Bean = Beans.getBeanFromItem(this);
								
		assert (Bean != null);
		//* shared prescaler incompatibility checked for enabled speed modes only*/
		if (targetCpu != null)
		{
			//* check presc. bean name incompatibility (only in enabled speed modes)*/
			SYSTEM_PBOOLEAN _ref2__AutoSel = new SYSTEM_PBOOLEAN(_AutoSel);
			// For each enabled speed mode the requested clock-source prescaler text is checked
			// against the other requirements on the same shared prescaler; a conflict becomes the
			// error, with the speed mode's name appended.
			String tmpStr_1 = getClockSourcePrescalerName(_ref2__AutoSel);
			_AutoSel = _ref2__AutoSel.val;
			ClkSrcPrsc = tmpStr_1;
			if (ClkSrcPrsc.length() != 0)
			{
				for( TSpeedMode Speed : Types.INDEXED_SPEED_MODES_ENUMSET ){
				 if (Bean.isSpeedEnabled(Speed)) 
				 {
						ErrMsg.setLength(0); //* clear the error*/
							ErrMsg.append(targetCpu.checkSharedPrescBeanRequirement(ClkSrcPrsc, FTotalTmg.ReqPrscStrVals[Types.TDevicePrescType.pdtCLOCK_SOURCE_PRESC.ordinal()][Speed.ordinal()], this, Speed, false));
						if (ErrMsg.length() != 0)
						{
							setError(ErrMsg + targetCpu.inCurSpeedModeNameInfo());
							SetExtraTextAndExit = true; //* exit*/
						}
					}
				}
			} /* else nothing to check*/
	  } //* check ClkSrcPrsc*/

		/* case : 3*/
		if (!SetExtraTextAndExit)
		{
			// The first failing condition sets the error: missing timing or precision, no target
			// CPU, no or unknown peripheral, unallocated peripheral (reported only in CDE debug)
			// or a periphery that cannot set timing.
			if (FTotalTmg.InitValue.length() == 0) setError("Unassigned timing");
			else if (FTotalTmg.PrecValue.length() == 0) setError("Unassigned precision");
			else if (targetCpu == null) setError(Messgs.getMsg(Messgs.TMsgId.msgerrTGT_CPU_IS_NOT_SEL));
			else if (FPeriphery == null || FPeriphery.getSelPeripheral().length() == 0) setError("Unassigned peripheral");
			else if (!targetCpu.existRes(FPeriphery.getSelPeripheral()) &&
						!targetCpu.isShareable(FPeriphery.getSelPeripheral()))
			                 setError("Unknown peripheral");
			else if (getTimingInfo() != Cmpnts.TTimingInfo.tmgiAD &&
								!(check_isPrphAllocated()))
			{
				if (PEDebug.isCDEdebug()) setError("{{DEVELOPMENT}}  Error in the component: Peripheral is not allocated");
			}
			else if (!(FPeriphery.canSetTiming()))
			{
				if(FPeriphery.are_Visible())
					setError("Peripheral is not set properly (property \"" + FPeriphery.getItemName() + "\")");
				else setError("Peripheral is not set properly");
			}
			else
			{
				// For enabled items whose device prescaler is edited in the timing editor, each
				// enabled speed mode's positive request is checked against the device's prescaler
				// limits; the marker value is checked by its stored text.
				if(isEnabled() &&  //Checking is required only for enabled timingitems
						(   (
								FPrescalerValue != null &&
								FPrescalerValue.FPrscType == Tmg_Items.TPrscType.prescMAIN_IN_TMGEDITOR
							)
							||
							FEditPrescalerInTimingEditor
												)
				   )
				{
					/* Checking that the Prescaler can be inserted into expression
						in the right format*/
					for( TSpeedMode Speed : Types.INDEXED_SPEED_MODES_ENUMSET ) 
					{
						long reqVal =FTotalTmg.ReqPrscVals[Types.TDevicePrescType.pdtDEVICE_PRESCALER.ordinal()][Speed.ordinal()];
					  if ( reqVal > 0 && !(!(Bean.isSpeedEnabled(Speed)))) 
						{
							ErrMsg.setLength(0); //* clear the error*/
							if ( reqVal == 25483472622L)
								ErrMsg.append(checkDevicePrescalerValue(FTotalTmg.ReqPrscStrVals[Types.TDevicePrescType.pdtDEVICE_PRESCALER.ordinal()][Speed.ordinal()]));
							else
								ErrMsg.append(checkDevicePrescalerValue(String.valueOf(reqVal)));
							if (ErrMsg.length() != 0)
							{
								setError(ErrMsg + targetCpu.inCurSpeedModeNameInfo());
								SetExtraTextAndExit = true; //* exit*/
							}
						}
					}
				}
		
				/* case : 4*/
				/* checking the limits and the list of the runtime setting */
				if (!SetExtraTextAndExit)
				{
					// List mode needs at least one list entry besides the init value, and limits
					// mode needs both limits.
					switch (FTotalTmg.RTS)
					{
						case rtsLIST:
							if (FTotalTmg.List.count() == 0)
							{
								setError("List has only one initialization item");
								SetExtraTextAndExit = true;
							}
							break;
						case rtsLIMITS:
							if (FTotalTmg.LowLimit.length() == 0)
							{
								setError("Unassigned low limit");
								SetExtraTextAndExit = true;
							}
							if (FTotalTmg.HighLimit.length() == 0)
							{
								setError("Unassigned high limit");
								SetExtraTextAndExit = true;
							}
							break;
						default:
							break;
					}
				}
				/* case : 5*/
				/* Runtime setting is not supported in shareable peripherals (ie. RTI)*/
				if (!SetExtraTextAndExit)
				{
					// A shareable peripheral accepts no runtime setting.
					if (FTotalTmg.RTS != TRuntimeSetting.rtsNONE &&
								targetCpu.isShareable(FPeriphery.getSelPeripheral()))
					{
						setError("Runtime setting is not supported for shared RTI");
						SetExtraTextAndExit = true;
					}
				}
				/* case : 6*/
				/* the status is shown if any speed mode is enabled, otherwise the component is disabled*/
				if (!SetExtraTextAndExit)
				{
					// The first enabled speed mode decides the displayed text: a previous tsERR is
					// cleared and then, like the default, shows OK or the warning; tsTMG_ERR shows
					// the stored timing error again; tsADJUSTED shows the adjusted values. With no
					// enabled speed mode the component is reported disabled.
					TSpeedMode Spd = TSpeedMode.first();
					while (true)
					{
						if (Bean.isSpeedEnabled(Spd))
						{
							switch (OldStts)
							{
								case tsERR:
								{
									set_Error(false);
									setErrorText(false);
				
								}
									/* falls through */
								default:
								{
									if (FTmngWarn.length() == 0) setExtraTextOK("");
									else setWarning(FTmngWarn.toString());
								}
									break;
								case tsTMG_ERR:
									if (FTmngError.length() > 0)
									{
										setExtraText(FTmngError.toString());
										set_Error(true);
										FTmngStts = TTmngStts.tsTMG_ERR;
									}
									break;
								case tsADJUSTED: showAdjustedTiming();    
									break;
							}
							break;
						}
						if (Spd == TSpeedMode.lastIndexed())
						{
							if (Bean.getCompEnabled())
								setError("The component is disabled"+getPE_Sts().Project.getInAllSpeedModesMessageSuffix());
							else
								setError("The component is disabled");
							break;
						}
						Spd = Spd.next();
					}
				}
			}
		} /* case : 3*/
		/* case : 7*/
		if (get_Error() && !(isChgTs2Error()))
		{
			if (getExtraText().length() == 0)
			{
				Utils_Console.logConsole("Missing error message");
				DelphiSystem.Assert(false, "Missing error message");
			}
			if (OldStts != TTmngStts.tsTMG_ERR || !getExtraText().contentEquals(FTmngError))
			{
			  setTimingStatus_Error();
				FTmngError.setLength(0);
				if ( isEnabled() ) {
				  Bean.setDirtyTimingFlag(true);
				  
			  }
			}
		}
		else if (OldStts.isGtrThan(FTmngStts))
			FTmngStts = OldStts;
	}


	//////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////
	public boolean needShrdPrphPrescaler(StringBuffer PrphName)
	{


		// Fills PrphName with the name of the counter behind a TCfpiItem or TCaptItem periphery
		// and returns true when the CPU reports that counter as shared with this bean. For other
		// peripheries PrphName is left unchanged and false is returned.
		boolean Result = false;
		TCpu MainCpu = null;
		Result = false;
		if (FPeriphery != null)
		{
			/* Check for counter*/
			if  (FPeriphery instanceof  TCfpiItem && (((TCfpiItem) FPeriphery).getCounter() != null ))
			{
				PrphName.setLength(0);
				PrphName.append(((TCfpiItem) FPeriphery).getCounter().getText());
				MainCpu = CpuComponents.getTgtCpuFromItem(this);
				if (MainCpu != null)
                    if (MainCpu.isCounterShared(PrphName.toString(), Beans.getBeanFromItem(this))) Result = true;
            }
			else if  (FPeriphery instanceof  TCaptItem &&  ((TCaptItem) FPeriphery).FCounter !=null)
			{
				PrphName.setLength(0);
				PrphName.append(((TCaptItem)FPeriphery).FCounter.getText());
				MainCpu = CpuComponents.getTgtCpuFromItem(this);
				if (MainCpu != null)
                    if ( MainCpu.isCounterShared(PrphName.toString(), Beans.getBeanFromItem(this)) )
                    		Result = true;
            }
	   } //* check for counter*/
		return Result;
	}

	
	
	/**
	 * Adds the timing's macro defines and list entries. Runtime setting and clock-source prescaler
	 * names come first; the rest is generated only with a target CPU and a read-back timing
	 * (tsGET), going through the speed modes and the list values, and the CPU's speed mode is
	 * restored at the end.
	 */
	@Override
	public void makeDefines(TMP_Bindings mpBinding)
	{
		int Num = 0;
		int ItemIndex = 0;
		String ClkSrcPresc = "";
		StringBuffer _PrphNam = new StringBuffer();
		int TmTps = 0;
		double TotalPrsValue = 0.0;
		double TempVal = 0.0;
		double MinInterval = 0.0;
		double MaxInterval = 0.0;
		double[] Presc_To_Ticks = new double[Types.TSpeedMode.numIndexedSpeedModes()];
		
		Types.TRuntimeSetting RTS = FTotalTmg.RTS;
		Types.TTimingType TimingType = FTotalTmg.TimingType;
		long[] SamePrescalerValues = new long[17];
		long[] SameCompareValues = new long[17];
		
		TCpu targetCpu = CpuComponents.getTgtCpuFromItem(this);
		Set<TAnyDevice.TCPUDevices> PrphDeviceAccess = EnumSet.noneOf(TAnyDevice.TCPUDevices.class);
		
		String XHInitClock;
		String XHInitPeriod;
		String Smb;
		
		// A symbol starting with '_' produces unprefixed names such as "InitPeriod" and the
		// XClock/XInitPeriod helpers; otherwise the item's symbol is the prefix, as in
		// "<symbol>InitPeriod".
		if (FSymbol.charAt(0) == '_')
		{
			Smb = "";
			XHInitClock = "XClock";
			XHInitPeriod = "XInitPeriod";
		}
		else
		{
			Smb = getSymbol();
			XHInitClock = "XHInitClock";
			XHInitPeriod = "XHInitPeriod";
		}
		
		///GENERATE RUN-TIME SETTING///
		if (TimingType == Types.TTimingType.tmgBAUD_LIST || TimingType == Types.TTimingType.tmgPERIOD_LIST
			|| TimingType == Types.TTimingType.tmgPERIOD_LIST_incl0 || TimingType == Types.TTimingType.tmgCOMPACT_PERIOD
			|| TimingType == Types.TTimingType.tmgCMPVAL_COMPACT || TimingType == Types.TTimingType.tmgCMPVAL_full_COMPACT
			|| TimingType == Types.TTimingType.tmgCMPVAL_incl0_COMPACT
			|| TimingType == Types.TTimingType.tmgCMPVAL_NoHiLIMIT_COMPACT
			|| TimingType == Types.TTimingType.tmgTMRCNTR_INP_CLK_LIST || TimingType == Types.TTimingType.tmgUNIVERSAL_LIST
			|| TimingType == Types.TTimingType.tmgUNIVERSAL_LIST_incl0
		)
		{
			mpBinding.addDefine(Smb + "RuntimeSetting", Tmg_Items.RUNTIME_SETTING_2_STR[RTS.ordinal()]);
		}
		
		
		// A controlled item defines nothing else; its controlled item provides the values.
		if (isAssignedControlledProperty()) return;
		
		///GENERATE CLOCK SOURCE PRESCALER NAME///
		SYSTEM_PBOOLEAN tmp = new SYSTEM_PBOOLEAN(false);
		ClkSrcPresc = getClockSourcePrescalerName(tmp);
		
		if (ClkSrcPresc.length() != 0) mpBinding.addDefine(Smb + "ClkSrcPrescaler", ClkSrcPresc);
		
		if (targetCpu != null && FTmngStts == Tmg_Items.TTmngStts.tsGET)
		{
			for (Types.TSpeedMode Speed : Types.INDEXED_SPEED_MODES_ENUMSET)
				Presc_To_Ticks[Speed.ordinal()] = 0.0;
			
			TCompnt Bean = Beans.getBeanFromItem(this);
			
			if (Bean == null) return;
			
			
			boolean DefShrdPrphPrsc = needShrdPrphPrescaler(_PrphNam);
			
			// Generate max. runtime
			// First valid speed mode:
			Types.TSpeedMode WasSpeed = Hw_Items.getCurSpeedMode(this);
			Types.TSpeedMode EnblSpeed;
			
			// The first enabled speed mode before the last indexed one is used for the scalar
			// values; if none of them is enabled the loop stops at the last indexed mode.
			for (EnblSpeed = Types.TSpeedMode.first(); EnblSpeed.isLssThan(Types.TSpeedMode.lastIndexed()); EnblSpeed = EnblSpeed.next())
				if (Bean.isSpeedEnabled(EnblSpeed))
					break;
			
			targetCpu.setSpeedMode(EnblSpeed);
			double EnblSpeedInternalClock = targetCpu.getInternalClock();
			// A clock of practically zero is replaced by 1e-6 so the PeriodH_10ms division below
			// stays finite.
			if (EnblSpeedInternalClock < 1.0E-09) EnblSpeedInternalClock = 1.0E-06;
			Presc_To_Ticks[EnblSpeed.ordinal()] = targetCpu.prescToTicks();
			// Starting values: the maximal capture time and the limits interval from the first
			// enabled speed mode; later enabled speed modes narrow the interval (higher minimum,
			// lower maximum) and lower MaxTime.
			double MaxTime = FTimingDef[EnblSpeed.ordinal()].Total[1] * Presc_To_Ticks[EnblSpeed.ordinal()];
			if (RTS == Types.TRuntimeSetting.rtsLIMITS)
			{
				MinInterval = FTimingDef[EnblSpeed.ordinal()].Total[2] * Presc_To_Ticks[EnblSpeed.ordinal()];
				MaxInterval = FTimingDef[EnblSpeed.ordinal()].Total[3] * Presc_To_Ticks[EnblSpeed.ordinal()];
			}
			else
			{
				MinInterval = 0.0;
				MaxInterval = 0.0;
			}
			
			boolean IsVirtualSharedDevice = targetCpu.isShareable(FPeriphery.getSelPeripheral());
			
			// Per value index: -1 means no value seen yet, a value means every speed mode so far
			// had it, and -2 means speed modes disagree; the _Same defines below are "yes" only
			// for non-negative entries.
			for (Num = 0; Num <= 16; Num++)
			{
				SamePrescalerValues[Num] = -1;
				SameCompareValues[Num] = -1;
			}
			// predivider:
			boolean PredPrescUsed = false;
			// The kind and pre-divider use of the first enabled speed mode whose definition was
			// decoded (Kind other than 1) stand for all speed modes.
			int TimingKind = 1;
			for (Types.TSpeedMode Speed : Types.INDEXED_SPEED_MODES_ENUMSET)
				if (FTimingDef[Speed.ordinal()].Kind != 1)
					if (Bean.isSpeedEnabled(Speed))
					{
						if ((FTimingDef[Speed.ordinal()].PredPresc[1] != 0)
							&& (FTimingDef[Speed.ordinal()].PredPresc_II > 0)
							&& (FTimingDef[Speed.ordinal()].PredPresc_JJ > 0)) PredPrescUsed = true;
						TimingKind = FTimingDef[Speed.ordinal()].Kind;
						break;
					}
			
			if (PredPrescUsed) 
				mpBinding.addDefine(FSymbol + "_PredPrescName", 
					((TCpuModel)targetCpu).getDevName(
							FTimingDef[EnblSpeed.ordinal()].PredPresc_II,
							FTimingDef[EnblSpeed.ordinal()].PredPresc_JJ
							));
			
			// run through all speed modes (for definitions of speed)
			//
			// Does item use 32 bit prescaler?
			
			byte MaxExp = 6;
			
			PrphDeviceAccess = FPeriphery.getPrphAccess();
			if (PrphDeviceAccess.contains(TAnyDevice.TCPUDevices.d_32))
			{
				if (!PrphDeviceAccess.contains(TAnyDevice.TCPUDevices.d_Chained16) && !PrphDeviceAccess.contains(TAnyDevice.TCPUDevices.d_Chained8))
					MaxExp = 4;
			}
			else if (PrphDeviceAccess.contains(TAnyDevice.TCPUDevices.d_64))
			{
				if (!PrphDeviceAccess.contains(TAnyDevice.TCPUDevices.d_Chained16) && !PrphDeviceAccess.contains(TAnyDevice.TCPUDevices.d_Chained8))
					MaxExp = 0;
			}
			
			// The loop stops at the first speed mode the CPU does not enable (or, for CPUs without
			// indexed modes, at the first new-style mode), so later modes get no entries.
			for (Types.TSpeedMode Speed : Types.INDEXED_SPEED_MODES_ENUMSET)
			{
				if (targetCpu.hasIndexedSpeedModes())
				{
				if (!targetCpu.getSpeedModeEnabled(Speed, false))
					break;
				}
				else
				{
					if (!Speed.isOldSpeedMode())
						break;
				}
				
				// Num 0 exists only in list mode and repeats the init value as a scalar; Num 1 has
				// no suffix; further values exist only in list mode with suffixes "_1", "_2", and
				// so on. A list of two entries gives Num 0..3 with suffixes "_0", "", "_1", "_2".
				for (Num = 0; Num <= FTimingDef[EnblSpeed.ordinal()].NumItems; Num++)
				{
					if (Num > 0 || RTS == Types.TRuntimeSetting.rtsLIST)
					{
						ItemIndex = Num;
						if (ItemIndex == 0) ItemIndex = 1;
						
						// suffix in list of period values
						String Suffix;
						if (Num == 1) Suffix = "";
						else if (RTS == Types.TRuntimeSetting.rtsLIST) Suffix = "_" + String.valueOf(ItemIndex - 1);
						else break;
						
						
						// The format code passed to makeTicksDefines depends on the timing type;
						// only the values chosen here are used.
						if (TimingType.isTimerCompareTimingType())
							{TmTps = 47;}
						else if ((TimingType == Types.TTimingType.tmgCONVERSION_TIME)
							||(FTotalTmg.TimingInfo == Cmpnts.TTimingInfo.tmgiWATCHDOG))
								{TmTps = 23;}
						else if ((TimingType == Types.TTimingType.tmgTMRCNTR_INP_CLK)
							|| (TimingType == Types.TTimingType.tmgTMRCNTR_INP_CLK_LIST))
								{TmTps = 23;}
						else if (TimingType == Types.TTimingType.tmgTMRCNTR_EXT_CLK)
								{TmTps = 16;}
						else
								{TmTps = 63;}
						
						// i^th period value
						
						if (!Bean.isSpeedEnabled(Speed))
						{
							// A disabled speed mode still gets an entry in each list, as "undef"
							// or -1, so every list has one entry per speed mode.
							Presc_To_Ticks[Speed.ordinal()] = 0.0;
							
							if ((TimingType == Types.TTimingType.tmgBAUD) || (TimingType == Types.TTimingType.tmgBAUD_LIST))
								//(symItemIndex - first index of list, symIsScalar, TmTps, MaxExp)
								targetCpu.makeTicksDefines(mpBinding, ItemIndex - 1, (Num == 0), -1.0, Smb + "BaudRateE", 5, MaxExp);
							else 
								// define format of hex value according to cpu bean speed mode parameters
								// (mpBinding, symItemIndex - first index of list.BeginIndex, symIsScalar, TmTps, MaxExp: byte)
								if (TimingType == Types.TTimingType.tmgTMRCNTR_EXT_CLK)
								{
									targetCpu.makeTimeDefines(mpBinding, ItemIndex - 1, (Num == 0), -1.0, Smb + "InitPeriod", 16, MaxExp);
								}
								else
									// (mpBinding, symItemIndex - first index of list, symIsScalar, cnvTicks, symIdentif, TmTps, MaxExp)
									{
										targetCpu.makeTicksDefines(mpBinding, ItemIndex - 1, (Num == 0), -1.0, Smb + "InitPeriod", TmTps, MaxExp);
										//InitPeriod value as TimeJetType for timer_compare timing types
										if (TimingType.isTimerCompareTimingType()) 
										{
											if (Num == 0)
												mpBinding.addToList(Smb + "InitPeriod_reqprc", "undef");
											else
												mpBinding.addToList(Smb + "InitPeriod" + String.valueOf(ItemIndex - 1) + "_reqprc", "undef");
										}
										
										if ((TimingType == Types.TTimingType.tmgTMRCNTR_INP_CLK)
											|| (TimingType == Types.TTimingType.tmgTMRCNTR_INP_CLK_LIST))
										{
											;
										}
										else if ((TimingType == Types.TTimingType.tmgPERIOD) || (TimingType == Types.TTimingType.tmgPERIOD_INCL0)
											|| (TimingType == Types.TTimingType.tmgPERIOD_LIST) || (TimingType == Types.TTimingType.tmgPERIOD_LIST_incl0)
											|| (TimingType == Types.TTimingType.tmgCOMPACT_PERIOD))
										{
											if (RTS == Types.TRuntimeSetting.rtsLIMITS)
											{
												targetCpu.makeTimeDefines(mpBinding, 0, false, -1, XHInitClock, 268, (byte) 6);
												mpBinding.addToList(XHInitClock + "R_ticks", "undef");
												mpBinding.addToList(XHInitClock + "E_ticks", "undef");
											}
											else
											{
												targetCpu.makeTimeDefines(mpBinding, ItemIndex - 1, (Num == 0), -1, Smb + XHInitPeriod, 268, (byte) 6);
												if (RTS == Types.TRuntimeSetting.rtsLIST)
												{
												if (Num == 0)
												{
													mpBinding.addToList(XHInitPeriod + "E_ticks", "undef");
													mpBinding.addToList(XHInitPeriod + "R_ticks", "undef");
												}
												else
												{
													mpBinding.addToList(XHInitPeriod + "E" + String.valueOf(Num - 1) + "_ticks", "undef");
													mpBinding.addToList(XHInitPeriod + "R" + String.valueOf(Num - 1) + "_ticks", "undef");
												}
												}
												else
												{
													mpBinding.addToList(XHInitPeriod + "E_ticks", "undef");
													mpBinding.addToList(XHInitPeriod + "R_ticks", "undef");
												}
											}
										}
									}
								// when defines for not_specific speed modes
								if (!IsVirtualSharedDevice)
								{
									if (!TimingType.isTimerCompareTimingType())
									{
										mpBinding.addToList(Smb + "InitPrescaler" + Suffix, "undef");
										
										// The shared counter prescaler is reported even for a
										// disabled speed mode when its definition has a prescaler,
										// and it counts toward the same-value test.
										if (DefShrdPrphPrsc)
										{
											if (FTimingDef[Speed.ordinal()].Presc[ItemIndex] < 0)
												mpBinding.addToList(FSymbol + "ShrdPrphInitPrescaler" + Suffix, "undef");
											else
											{
												mpBinding.addToList(FSymbol + "ShrdPrphInitPrescaler" + Suffix, String.valueOf(FTimingDef[Speed.ordinal()].Presc[ItemIndex]));
												if (SamePrescalerValues[Num] != FTimingDef[Speed.ordinal()].Presc[ItemIndex])
													if (SamePrescalerValues[Num] == -1)
														SamePrescalerValues[Num] = FTimingDef[Speed.ordinal()].Presc[ItemIndex];
													else
														SamePrescalerValues[Num] = -2;
											}
										}
										if (FPrescalerValue != null)
										{
											if (FPrescalerValue.isInternalPrescaler())
												if (targetCpu.getResAttr(FPrescalerValue.getInternalPrescName()).contains(TAnyDevice.TCPUDevices.d_TimerCompare))
													mpBinding.addToList(Smb + "InternCompare" + Suffix, "undef");
										}
										mpBinding.addToList(Smb + "TotalPrescaler" + Suffix, "undef");
										mpBinding.addToList(Smb + "TotalPrescalerReal" + Suffix, "undef");
									}
									switch (TimingKind)
									{
										case 8:
										case 16:
											mpBinding.addToList(Smb + "CompareValue" + Suffix, "undef");
											break;
										case 4096:
											mpBinding.addToList(Smb + "PWMperiod" + Suffix, "undef");
											break;
										default:
											break;
									}
								}
								
								if (FOverclocked)
								{
									if (Smb.length() == 0)
										mpBinding.addToList("InitOverClock" + Suffix, "undef");
									else
										mpBinding.addToList(Smb + "OverClock" + Suffix, "undef");
								}
						}
						
						else // IsSpeedEnabled
						{
							// Later enabled speed modes convert their own prescaler to ticks and
							// narrow the limits interval.
							if (Speed.isGtrThan(EnblSpeed))
							{
								targetCpu.setSpeedMode(Speed);
								Presc_To_Ticks[Speed.ordinal()] = targetCpu.prescToTicks();
								if (RTS == Types.TRuntimeSetting.rtsLIMITS)
								{
									TempVal = FTimingDef[Speed.ordinal()].Total[2] * Presc_To_Ticks[Speed.ordinal()];
									if (TempVal > MinInterval)
										MinInterval = TempVal;
									TempVal = FTimingDef[Speed.ordinal()].Total[3] * Presc_To_Ticks[Speed.ordinal()];
									if (TempVal < MaxInterval)
										MaxInterval = TempVal;
								}
							}
							
							// Overclocked items list the overclock factor; a virtual shared device
							// defines it once, for the first enabled speed mode.
							if (FOverclocked)
							{
								if (Smb.length() == 0)
									mpBinding.addToList("InitOverClock" + Suffix, String.valueOf(FTimingDef[Speed.ordinal()].Over[ItemIndex]));
								else
									mpBinding.addToList(Smb + "OverClock" + Suffix, String.valueOf(FTimingDef[Speed.ordinal()].Over[ItemIndex]));
							}
							else if (IsVirtualSharedDevice && Speed == EnblSpeed)
							{
								if (Smb.length() == 0)
									mpBinding.addDefine("InitOverClock" + Suffix, String.valueOf(FTimingDef[Speed.ordinal()].Over[ItemIndex]));
								else
									mpBinding.addDefine(Smb + "OverClock" + Suffix,
										String.valueOf(FTimingDef[Speed.ordinal()].Over[ItemIndex]));
							}
							
							
							// Baud timings convert to ticks including the time divisor.
							if ((TimingType == Types.TTimingType.tmgBAUD) || (TimingType == Types.TTimingType.tmgBAUD_LIST))
								targetCpu.makeTicksDefines(mpBinding, ItemIndex - 1, (Num == 0), Presc_To_Ticks[Speed.ordinal()] * FTimingDef[Speed.ordinal()].Total[ItemIndex] * getTimeDivisor(),
									Smb + "BaudRateE", 5, MaxExp);
							else
							{
								
								// TmTps depends on timer source: see above
								
								targetCpu.makeTicksDefines(mpBinding, ItemIndex - 1, (Num == 0), Presc_To_Ticks[Speed.ordinal()] * FTimingDef[Speed.ordinal()].Total[ItemIndex],
									Smb + "InitPeriod", TmTps, MaxExp);
								
								//InitPeriod value as TimeJetType for timer_compare timing types
								if (TimingType.isTimerCompareTimingType())
									if (FMain != null)
										if (FMain.FTimingDef[Speed.ordinal()].Items[1] < 1.0E-09)
											mpBinding.addToList(Smb + "InitPeriod_reqprc", "undef");
										else
										{
											if (Num == 0)
												mpBinding.addToList(Smb + "InitPeriod_reqprc",
													Utils_Convert.realToStr0_3(FTimingDef[Speed.ordinal()].Items[ItemIndex] / FMain.FTimingDef[Speed.ordinal()].Items[1]));
											else
												mpBinding.addToList(Smb + "InitPeriod" + String.valueOf(ItemIndex - 1) + "_reqprc",
													Utils_Convert.realToStr0_3(FTimingDef[Speed.ordinal()].Items[ItemIndex] / FMain.FTimingDef[Speed.ordinal()].Items[1]));
										}
								
								
								if ((TimingType == Types.TTimingType.tmgTMRCNTR_EXT_CLK)
									|| (TimingType == Types.TTimingType.tmgTMRCNTR_INP_CLK)
									|| (TimingType == Types.TTimingType.tmgTMRCNTR_INP_CLK_LIST)
									)
								{
									;
								}
								else
								{
									//ticks equivalent for maximal timer period
									Types.TTimingType rawTimingType = FTotalTmg.TimingType;
									// Period types define the ticks of the maximal period: 65536
									// times the clock divided by the total, and a ticks value of
									// 65536 divided by the total converted to ticks.
									if (((rawTimingType == Types.TTimingType.tmgPERIOD) || (rawTimingType == Types.TTimingType.tmgPERIOD_INCL0)
										|| (rawTimingType == Types.TTimingType.tmgPERIOD_LIST) || (rawTimingType == Types.TTimingType.tmgPERIOD_LIST_incl0)
										|| (rawTimingType == Types.TTimingType.tmgCOMPACT_PERIOD))
										&& (FTimingDef[Speed.ordinal()].Total[ItemIndex] > 0))
									{
											if (RTS == Types.TRuntimeSetting.rtsLIMITS)
											{
												
												// In limits mode the header clock comes from the
												// total prescaler; a prescaler of 0 gives "undef"
												// entries.
												if (FTotalPrsValue[Speed.ordinal()] != 0)
												{
													targetCpu.makeTimeDefines(mpBinding, 0, false, 65536.0 * targetCpu.getInternalClock() / FTotalPrsValue[Speed.ordinal()], XHInitClock, 268, (byte) 6);
													targetCpu.makeTimeValue(mpBinding, XHInitClock, "_ticks", 65536.0 / (FTotalPrsValue[Speed.ordinal()] * Presc_To_Ticks[Speed.ordinal()]), false, true, (byte) 6, CpuComponents.TDefineSymbType.defLIST_ITEM);
													// upper Type Jet interval will be in this constant for runtime setting by contransposition of Real value
												}
												else
												{
													targetCpu.makeTimeDefines(mpBinding, 0, false, -1, XHInitClock, 268, (byte) 6);
													mpBinding.addToList(XHInitClock + "R_ticks", "undef");
													mpBinding.addToList(XHInitClock + "E_ticks", "undef");
												}
											}
											else
											{
												targetCpu.makeTimeDefines(mpBinding, ItemIndex - 1, (Num == 0), 65536.0 * targetCpu.getInternalClock() / FTimingDef[Speed.ordinal()].Total[ItemIndex],
													Smb + XHInitPeriod, 268, (byte) 6);
												if (RTS == Types.TRuntimeSetting.rtsLIST)
												{
													if (Num != 0 )
													{
														targetCpu.makeTimeValue(mpBinding, XHInitPeriod, String.valueOf(Num - 1) + "_ticks", 
															65536.0/(FTimingDef[Speed.ordinal()].Total[ItemIndex] * Presc_To_Ticks[Speed.ordinal()]), 
															false, true, (byte) 6, CpuComponents.TDefineSymbType.defLIST_ITEM);
														//upper Type Jet interval will be in this constant for runtime setting by contransposition of Real value
													}
													else
													{
														targetCpu.makeTimeValue(mpBinding, XHInitPeriod, "_ticks", 
															65536.0/(FTimingDef[Speed.ordinal()].Total[ItemIndex] * Presc_To_Ticks[Speed.ordinal()]), 
															false, true, (byte) 6, CpuComponents.TDefineSymbType.defLIST_ITEM);
														//upper Type Jet interval will be in this constant for runtime setting by contransposition of Real value
													}
												}
												else
												{
													targetCpu.makeTimeValue(mpBinding, XHInitPeriod, "_ticks", 
														65536.0 / (FTimingDef[Speed.ordinal()].Total[ItemIndex] * Presc_To_Ticks[Speed.ordinal()]), 
														false, true, (byte) 6, CpuComponents.TDefineSymbType.defLIST_ITEM);
													//upper Type Jet interval will be in this constant for runtime setting by contransposition of Real value
												}
											}
									}
									else if (RTS == Types.TRuntimeSetting.rtsLIMITS)
									{
										targetCpu.makeTimeDefines(mpBinding, 0, false, -1, XHInitClock, 268, (byte) 6);
										mpBinding.addToList(XHInitClock + "R_ticks", "undef");
										mpBinding.addToList(XHInitClock + "E_ticks", "undef");
									}
									else
									{
										targetCpu.makeTimeDefines(mpBinding, ItemIndex - 1, (Num == 0), -1, Smb + XHInitPeriod, 268, (byte) 6);
										if (RTS == Types.TRuntimeSetting.rtsLIST && Num != 0)
										{
											mpBinding.addToList(XHInitPeriod + "E" + String.valueOf(Num - 1) + "_ticks", "undef");
											mpBinding.addToList(XHInitPeriod + "R" + String.valueOf(Num - 1) + "_ticks", "undef");
										}
										else
										{
											mpBinding.addToList(XHInitPeriod + "E_ticks", "undef");
											mpBinding.addToList(XHInitPeriod + "R_ticks", "undef");
										}
									}
								}
							}
							
							// when defines for not_specific speed modes
							if (!IsVirtualSharedDevice)
							{
								if (!TimingType.isTimerCompareTimingType())
								{
									// Tracks whether the prescaler is the same in every speed
									// mode: 8 and 8 keep 8, 8 and 16 turn the entry into -2.
									if (SamePrescalerValues[Num] != FTimingDef[Speed.ordinal()].Presc[ItemIndex])
										if (SamePrescalerValues[Num] == -1)
											SamePrescalerValues[Num] = FTimingDef[Speed.ordinal()].Presc[ItemIndex];
										else
											SamePrescalerValues[Num] = -2;
									if (FTimingDef[Speed.ordinal()].Presc[ItemIndex] < 0)
									{
										mpBinding.addToList(Smb + "InitPrescaler" + Suffix, "undef");
										if (DefShrdPrphPrsc)
											mpBinding.addToList(FSymbol + "ShrdPrphInitPrescaler" + Suffix, "undef");
									}
									else
									{
										mpBinding.addToList(Smb + "InitPrescaler" + Suffix, String.valueOf(FTimingDef[Speed.ordinal()].Presc[ItemIndex]));
										if (DefShrdPrphPrsc)
											mpBinding.addToList(FSymbol + "ShrdPrphInitPrescaler" + Suffix,
												String.valueOf(FTimingDef[Speed.ordinal()].Presc[ItemIndex]));
									}
									if (FPrescalerValue != null)
									{
										if (FPrescalerValue.isInternalPrescaler())
											if (targetCpu.getResAttr(FPrescalerValue.getInternalPrescName()).contains(TAnyDevice.TCPUDevices.d_TimerCompare) )
												mpBinding.addToList(Smb + "InternCompare" + Suffix, String.valueOf(FTimingDef[Speed.ordinal()].Presc[ItemIndex]));
									}
									// In list mode the total prescaler is the common prescaler
									// times this value's prescaler; otherwise the total prescaler
									// of the speed mode. Both are written rounded and with six
									// decimals.
									if (RTS == Types.TRuntimeSetting.rtsLIST)
									{
										TempVal = FCommonPrsValue[Speed.ordinal()] * FTimingDef[Speed.ordinal()].Presc[ItemIndex];
										mpBinding.addToList(Smb + "TotalPrescaler" + Suffix, String.valueOf(SYSTEM.Round(TempVal)));
										mpBinding.addToList(Smb + "TotalPrescalerReal" + Suffix, Utils_Convert.realToStr0_6(TempVal));
									}
									else
									{
										mpBinding.addToList(Smb + "TotalPrescaler" + Suffix, String.valueOf(SYSTEM.Round(FTotalPrsValue[Speed.ordinal()])));
										mpBinding.addToList(Smb + "TotalPrescalerReal" + Suffix, Utils_Convert.realToStr0_6(FTotalPrsValue[Speed.ordinal()]));
									}
								}
								// Compare kinds (8, 16) list the compare value, masked by the
								// TCfpiItem's compare mask, and track it for the same-value test;
								// kind 4096 lists the PWM period from the counter value.
								switch (TimingKind)
								{
									case 8:
									case 16:
										if (SameCompareValues[Num] != FTimingDef[Speed.ordinal()].CompVal[ItemIndex]) 
											if (SameCompareValues[Num] == -1)
												SameCompareValues[Num] = FTimingDef[Speed.ordinal()].CompVal[ItemIndex];
											else
												SameCompareValues[Num] = -2;
										if (FPeriphery instanceof TCfpiItem)
											mpBinding.addToList(Smb + "CompareValue" + Suffix, String.valueOf(FTimingDef[Speed.ordinal()].CompVal[ItemIndex] &
													((TCfpiItem)FPeriphery).getCompareMask()));
										break;
									case 4096:
										mpBinding.addToList(Smb + "PWMperiod" + Suffix, Utils.extendedToStr(FTimingDef[Speed.ordinal()].Ctr[ItemIndex]));
										break;
									default:
										break;
								}
							}
							// only if speed mode = EnblSpeedMode (Baud rate value for current speed mode)
							if ((Speed == EnblSpeed) && ((TimingType == Types.TTimingType.tmgBAUD) || (TimingType == Types.TTimingType.tmgBAUD_LIST)))
							{
								if ((FPeriphery != null) && (FPeriphery instanceof TSeriItem))
								{
									if (FTimingDef[Speed.ordinal()].Total[ItemIndex] > 0)
										mpBinding.addDefine(Smb + "BaudRate" + Suffix, String.valueOf(SYSTEM.Round(targetCpu.getInternalClock() * 1000000.0 /
											(getTimeDivisor() * FTimingDef[Speed.ordinal()].Total[ItemIndex]))));
								}
							}
							
							// define minimal value of maximal time
							if (TimingType == Types.TTimingType.tmgCAPTURE)
							{
								TempVal = FTimingDef[Speed.ordinal()].Total[1] * Presc_To_Ticks[Speed.ordinal()];
								if (TempVal < MaxTime)
									MaxTime = TempVal;
							}
						} // _IsSpeedEnabled()
						
						// The pre-divider value of each list value is listed when any speed mode
						// uses a pre-divider.
						if (PredPrescUsed)
							mpBinding.addToList(FSymbol + "_PredPrescaler" + Suffix, String.valueOf(FTimingDef[Speed.ordinal()].PredPresc[ItemIndex]));
						
					} // Num > 0
				} //by Num
				
				// List, compare and external clock types get no header clock.
				if ((RTS == Types.TRuntimeSetting.rtsLIST) || TimingType.isTimerCompareTimingType() || (TimingType == Types.TTimingType.tmgTMRCNTR_EXT_CLK))
					;
				else
				{
					
					//define total prescaler and ticks for header period
					if (!Bean.isSpeedEnabled(Speed) || (FTotalPrsValue[Speed.ordinal()] <= 0) || (Presc_To_Ticks[Speed.ordinal()] == 0))
						TotalPrsValue = -1;
					else
						TotalPrsValue = FTotalPrsValue[Speed.ordinal()] * Presc_To_Ticks[Speed.ordinal()];
					if ((TimingType == Types.TTimingType.tmgBAUD) || (TimingType == Types.TTimingType.tmgBAUD_LIST)
						|| (TimingType == Types.TTimingType.tmgCONVERSION_TIME))
						;
					else
					{
						if (FTotalTmg.TimingInfo == Cmpnts.TTimingInfo.tmgiWATCHDOG)
							TmTps = 18;
						else
							TmTps = 31;
						// Baud and conversion-time types get no InitClock define; watchdogs use a
						// different format code.
						targetCpu.makeTicksDefines(mpBinding, 0, false, TotalPrsValue, Smb + "InitClock", TmTps, MaxExp);
					}
					
					if (!IsVirtualSharedDevice)
					{
						if (FTotalTmg.TimingInfo != Cmpnts.TTimingInfo.tmgiWATCHDOG)
						{
							if ((TimingType == Types.TTimingType.tmgBAUD) || (TimingType == Types.TTimingType.tmgBAUD_LIST)
								|| (TimingType == Types.TTimingType.tmgCONVERSION_TIME))
								;
							else
							{
								
								// The XInitClock values of a speed mode without a usable prescaler
								// are "undef".
								if (!Bean.isSpeedEnabled(Speed) || (FTotalPrsValue[Speed.ordinal()] <= 0) || (Presc_To_Ticks[Speed.ordinal()] == 0))
								{
									targetCpu.makeTimeDefines(mpBinding, 0, false, -1, Smb + "XInitClock", 268, MaxExp);
									mpBinding.addToList(Smb + "XInitClockR_ticks", "undef");
									mpBinding.addToList(Smb + "XInitClockE_ticks", "undef");
								}
								else
								{
									targetCpu.makeTimeDefines(mpBinding, 0, false, targetCpu.getInternalClock() / FTotalPrsValue[Speed.ordinal()],
										Smb + "XInitClock", 268, MaxExp);
									targetCpu.makeTimeValue(mpBinding, Smb + "XInitClock", "_ticks",
										1.0 / FTotalPrsValue[Speed.ordinal()] / Presc_To_Ticks[Speed.ordinal()], false, true, MaxExp, CpuComponents.TDefineSymbType.defLIST_ITEM);
									// upper Type Jet interval will be in this constant for runtime setting by contransposition of Real value
								}
							}
						}
					}}
			} // by Speed
			
			//Type Jet interval parameters for initvalue and values of list
			if ((TimingType == Types.TTimingType.tmgCOMPARE_VALUE) || (TimingType == Types.TTimingType.tmgCMPVAL_NoHiLIMIT)
				|| (TimingType == Types.TTimingType.tmgCMPVAL_incl0) || (TimingType == Types.TTimingType.tmgCMPVAL_full))
				;
			else
			{
				// After the loop, the _Same defines tell per value whether prescaler (and, for
				// compare kinds, compare value) are equal in all speed modes; compare-value types
				// get none.
				for (Num = 0; Num <= FTimingDef[EnblSpeed.ordinal()].NumItems; Num++)
					if (Num > 0 || RTS == Types.TRuntimeSetting.rtsLIST)
					{
						//suffix in list of period values
						String Suffix;
						switch (Num)
						{
							case 0:
								Suffix = "_0";
								break;
							case 1:
								Suffix = "";
								break;
							default:
								Suffix = "_" + String.valueOf(Num - 1);
								break;
						}
						
						if (!IsVirtualSharedDevice)
						{
							mpBinding.addDefine(Smb + "InitPrescaler" + Suffix  + "_Same", PEtypes.BOOL_TO_YESNO_STR[(SamePrescalerValues[Num] >= 0) ? 1 : 0]);
							if ((TimingKind & 0x18) != 0)
								mpBinding.addDefine(Smb + "CompareValue" + Suffix + "_Same", PEtypes.BOOL_TO_YESNO_STR[(SameCompareValues[Num] >= 0) ? 1 : 0]);
						}
					}
			}
			
			if (TimingType == Types.TTimingType.tmgCAPTURE)
			{
				targetCpu.makeTicksDefines(mpBinding, -1, false, MaxTime, Smb + "MaxTime", 7 + 64, MaxExp);
				//_MaxTime and _MaxTime_E_ticks(Hi and Lo) configuration constants are equivalents used for event timing
			}
			
			if ((TimingType == Types.TTimingType.tmgPERIOD) || (TimingType == Types.TTimingType.tmgPERIOD_INCL0)
				|| TimingType.isTimerCompareTimingType())
			{
				// The period in 10 ms units is split into an integer part and a 32-bit fraction:
				// 2.5 gives PeriodH_10ms 2 and PeriodL_10ms 2147483648. A fraction that rounds up
				// to 2^32 is clamped to 4294967295.
				TempVal = ((100 * FTimingDef[EnblSpeed.ordinal()].Total[1]) / (EnblSpeedInternalClock * 1000000.0));
				mpBinding.addDefine(Smb + "PeriodH_10ms", String.valueOf(SYSTEM.Trunc(TempVal)));
				
				long PL10 = SYSTEM.Round(SYSTEM.Frac(TempVal) * 4.294967296E9);
				if (PL10 > 4294967295L) PL10 = 4294967295L;
				mpBinding.addDefine(Smb + "PeriodL_10ms", String.valueOf(PL10));
				
			}
			
			// define initial baud rate name
			if (Smb.length() == 0 && ((TimingType == Types.TTimingType.tmgBAUD) || (TimingType == Types.TTimingType.tmgBAUD_LIST)))
				mpBinding.addDefine("InitBaudRateName", Timing.timeToIdent(FTotalTmg.InitValue.toString()));
			
			switch (RTS)
			{
				case rtsLIMITS:
					// Each end of the limits interval is emitted under two format codes; the _comp
					// lists give each speed mode's interval in units of its total prescaler, or
					// "undef" when it has none.
					targetCpu.makeTicksDefines(mpBinding, -1, false, MinInterval, Smb + "MinInterval", 7 + 128, MaxExp);
					targetCpu.makeTicksDefines(mpBinding, -1, false, MaxInterval, Smb + "MaxInterval", 7 + 64, MaxExp);
					targetCpu.makeTicksDefines(mpBinding, -1, false, MinInterval, Smb + "MaxInterval", 16 + 64, MaxExp);
					targetCpu.makeTicksDefines(mpBinding, -1, false, MaxInterval, Smb + "MinInterval", 16 + 128, MaxExp);
					
					for (Types.TSpeedMode Speed : Types.INDEXED_SPEED_MODES_ENUMSET)
					{
						if (!Bean.isSpeedEnabled(Speed) || (FTotalPrsValue[Speed.ordinal()] <= 0) || (Presc_To_Ticks[Speed.ordinal()] == 0))
						{
							mpBinding.addToList(Smb + "MinInterval_comp", "undef");
							mpBinding.addToList(Smb + "MaxInterval_comp", "undef");
						}
						else
						{
							mpBinding.addToList(Smb + "MinInterval_comp",
								Utils.extendedToStr(MinInterval / Presc_To_Ticks[Speed.ordinal()] / FTotalPrsValue[Speed.ordinal()]));
							mpBinding.addToList(Smb + "MaxInterval_comp",
								Utils.extendedToStr(MaxInterval / Presc_To_Ticks[Speed.ordinal()] / FTotalPrsValue[Speed.ordinal()]));
						}
					}
					
					break;
				case rtsLIST:
					//List of mode's names
					if (Smb.length() == 0)
						if ((TimingType == Types.TTimingType.tmgBAUD) || (TimingType == Types.TTimingType.tmgBAUD_LIST))
							Smb = "Baud";
						else
							Smb =  "Period";
					mpBinding.addDefine(Smb + "ModeLast", String.valueOf(FTotalTmg.List.count()));
					mpBinding.addDefine(Smb + "ModeNum", String.valueOf(FTotalTmg.List.count() + 1));
					mpBinding.addToList(Smb + "ModeNames", Timing.timeToIdent(FTotalTmg.InitValue.toString()));
					//first value from InitPeriod, not from list...
					for (Num = 0; Num <= FTotalTmg.List.count() - 1; Num++)
						mpBinding.addToList(Smb + "ModeNames", Timing.timeToIdent(FTotalTmg.List.get(Num)));
					break;
				default:
					break;
			}
			
			// return back to beginning speed mode
			
			targetCpu.setSpeedMode(WasSpeed);
			
			// AD timings state whether other timing requests share the converter's timing.
			if (FTotalTmg.TimingInfo == Cmpnts.TTimingInfo.tmgiAD)
				mpBinding.addDefine(Smb + "ADTmgShared",
					PEtypes.BOOL_TO_YESNO_STR[targetCpu.containsAdditionalTimingRequests(FPeriphery.getSelPeripheral(), this) ? 1 : 0]);
			
		}
	}
 // child=compare-timing -- parent=set-timing
	public String getReqValueAndUnit(int Ind/*=0..n; Ind=0 means Required Value*/) {
	    // Ind=0 returns the required value, Ind=1..n a list item or a limit;
	    // Ind < 0 is possible, but returns an empty result

	    String Result="";

	    // Ind 0 is the initialization value. In list mode 1..count return List[Ind-1], in limits
	    // mode 1 and 2 return low and high limit, and anything else, a negative Ind included,
	    // gives an empty string; a two-entry list returns "" for Ind 3.
	    if (Ind==0) {
	        Result=String.valueOf(FTotalTmg.InitValue);
	        return Result;
	    } else
	        if (Ind < 0) return Result;

	    if ((FTotalTmg.RTS==Types.TRuntimeSetting.rtsLIST) && (Ind<=FTotalTmg.List.count())) {
	        Result=FTotalTmg.List.get(Ind-1);
	    } else
	        if (FTotalTmg.RTS==Types.TRuntimeSetting.rtsLIMITS)
	            if (Ind==1) {
	                Result=String.valueOf(FTotalTmg.LowLimit);
	            } else
	                if (Ind==2) {
	                    Result=String.valueOf(FTotalTmg.HighLimit);
	                }

	    return Result;
	}

	 // getReqValueAndUnit
	
	public String getCalculatedValueAndUnit(Types.TSpeedMode Speed, Tmg_Items.TTimingSetValueType TSVT, int Ind) {
	    // returns text formatted value

		if (isAssignedControlledProperty()) {
			// Formats the achieved value of item Ind (0-based, so the arrays are read at Ind+1)
			// for one speed mode. Forwarding gives "0" when the controlled item is missing.
			TTmngItem controlledItm = getControlledProperty();
			if (controlledItm != null) return controlledItm.getCalculatedValueAndUnit(Speed, TSVT, Ind);
			else return "0";
		}
		
		String Result="";
		double TimeVal=0;
	    TCpu targetCpu = CpuComponents.getTgtCpuFromItem(this);
	    assert(targetCpu != null);

	    // Compare values are available only when the first enabled speed mode's kind has bit 8, 16
	    // or 4096 set; an undecoded speed mode (Kind 1) shows "0".
	    if (TSVT==Tmg_Items.TTimingSetValueType.tsvtCOMPARE_VALUE) {
            Types.TSpeedMode WasSpeed = Beans.getBeanFromItem(this).getFirstEnabledSpeedMode();
	    	if ((FTimingDef[WasSpeed.ordinal()].Kind & 0x1018) != 0) {
	    		if (FTimingDef[Speed.ordinal()].Kind==1)
	    			Result = "0";
	    		else
	    			Result = String.valueOf(FTimingDef[Speed.ordinal()].CompVal[Ind+1]);
	    	} else
	    		Result = "#undef#";
	    } else {
	    	// The CPU is switched to the requested speed mode and switched back in the finally,
	    	// even on an exception.
	    	Types.TSpeedMode WasSpeed = targetCpu.peSts.SpeedMode;
	    	try
	    	{
		    	targetCpu.setSpeedMode(Speed);
		    	Timing.TUnitType UnitType = FTotalTmg.UnitType;
		    	  // computed with the changed speed mode
		    	  switch (UnitType.ordinal() + 1) {
		    	  case 4:
		    	  case 5:
		    		    TimeVal=targetCpu.getTicksInTiming(
		    		    		FTimingDef[Speed.ordinal()].Total[Ind+1],
								Timing.UnitType2TimingSource[UnitType.ordinal()])
			    					/getTimeDivisor();
		    	      break;
		    	  case 6:
		    		    // arbitrary unit: computed in the unit of the main timing, frequency as time
		    		    if (FMain != null) UnitType = FMain.FTotalTmg.UnitType;
		    		    else UnitType = Timing.TUnitType.unitTIME;
		    		    if (UnitType==Timing.TUnitType.unitFREQ) UnitType = Timing.TUnitType.unitTIME;

		    		    TimeVal=targetCpu.getTicksInTiming(
		    		    			FTimingDef[Speed.ordinal()].Total[Ind+1],
		    		    			Timing.UnitType2TimingSource[UnitType.ordinal()])
		    		    					/getTimeDivisor();
		    		    break;
		    	  case 7:
		    		    	  TimeVal=FTimingDef[Speed.ordinal()].Ctr[Ind+1];
		    		  break;
		    	  default:
	   				    	  TimeVal=targetCpu.getTicksInTiming(
	   				    			FTimingDef[Speed.ordinal()].Total[Ind+1],
	   				    			Timing.UnitType2TimingSource[UnitType.ordinal()])
	   				    					*getTimeDivisor();
	   				    	  break;
		    	  }
		    	  // format the value with its unit
		    	  switch (UnitType.ordinal() + 1) {
		    	  // Ordinal 2 is shown in Hz after multiplying by 1e6, so a value of 0.001 prints
		    	  // as 1000Hz.
		    	  case 1: Result = Utils_Convert.realToStr0_12(TimeVal)+"ticks";  break;
		    	  case 2: Result = Utils_Convert.realToStr0_12(TimeVal)+"µs";   break;
		    	  case 3: Result = Utils_Convert.realToStr0_12(TimeVal*1e6)+"Hz";  break;
		    	  case 4: Result = Utils_Convert.realToStr0_12(TimeVal)+"baud";  break;
		    	  case 5: Result = Utils_Convert.realToStr0_12(TimeVal)+"bit/s";  break;
		    	  case 7: Result = Utils_Convert.realToStr0_12(TimeVal)+"timer-ticks";  break;
		    	  default: DelphiSystem.Assert(false, "Unsupported UnitType");  break;
		    	  }
		    	  
	    	} finally {
	    		targetCpu.setSpeedMode(WasSpeed);
	    	}
	    }
	    return Result;
	}

	 // TTmngItem.getCalculatedValueAndUnit
	 
	public String getClockSourcePrescalerName(SYSTEM_PBOOLEAN AutoSelect)
	{
	    // for timings (joined) belonging to On-Chip peripherals

		if (isAssignedControlledProperty()) {
			// Returns the name of the clock-source prescaler behind this item's timer, or "", and
			// sets AutoSelect when that prescaler allows "Auto select". Compare and external clock
			// types never have one.
			TTmngItem controlledItm = getControlledProperty();
			if (controlledItm != null) return controlledItm.getClockSourcePrescalerName(AutoSelect);
			else return "";
		}
		
	    StringBuffer Result = new StringBuffer();
	    TStringList Spcs=null; int Ind=0;

	    StringBuffer PrphValue=new StringBuffer();
	    TPrphItem Prph=FPeriphery;
	    AutoSelect.val=false;
	    Result.setLength(0);
	    if ( !(getTimingType().isTimerCompareTimingType()) && getTimingType()!=Types.TTimingType.tmgTMRCNTR_EXT_CLK) {
		    TCpu MainCpu = CpuComponents.getTgtCpuFromItem(this);
		    if (MainCpu == null) return Result.toString();
		    else
		      if (Prph != null) {
		        // The timer is the counter of a TCfpiItem or TCaptItem, or the father
		        // timer-counter found by the CPU; watchdogs always use the father, and other
		        // peripheries their selected peripheral.
		        if (Prph instanceof TCfpiItem) {
		          if ((((TCfpiItem)Prph).getCounter() != null)) {
		              PrphValue.setLength(0); 
		              PrphValue.append(((TCfpiItem) Prph).getCounter().getText());
		          } else {
		              PrphValue.setLength(0);
		              PrphValue.append(MainCpu.getFather(((TCfpiItem) Prph).getText(),
		            		  TAnyDevice.CPU_DEVICES_TimerCounter));
		          }
		        } else if (Prph instanceof TCaptItem) {
		          if ((((TCaptItem) Prph).FCounter != null)) {
		              PrphValue.setLength(0); 
		        	  PrphValue.append(((TCaptItem) Prph).FCounter.getText());
		          } else {
		              PrphValue.setLength(0);
		        	  PrphValue.append(MainCpu.getFather(((TCaptItem) Prph).getText(), TAnyDevice.CPU_DEVICES_TimerCounter));
		          }
		        } else if (Prph instanceof TWdogItem) {
		        	PrphValue.setLength(0);
		        	PrphValue.append(MainCpu.getFather(((TWdogItem) Prph).getText(), TAnyDevice.CPU_DEVICES_TimerCounter));
		        } else {
		        	PrphValue.setLength(0);
		        	PrphValue.append(Prph.getSelPeripheral());
		        }
		        if (PrphValue.length()==0) return Result.toString();
		        else 
		          Spcs = MainCpu.getSpecialRegistersByFunction(PrphValue.toString(), false);
		    		  
		        // The CPU's special registers for the timer give the prescaler's name; the first
		        // key allows auto-select, the _NOAUTO key gives the name without it. The register
		        // list is destroyed in the finally.
		        if (Spcs != null) {
		        	try {
			    		Ind = Spcs.indexOfName("PE_SPEC_CLKSEL_PRESCALER");
			    		if (Ind >= 0) {
			    			Result.setLength(0);
			    			Result.append(Spcs.getValue(Ind));
			    	        // A prescaler found under the first key must be a JOIN + SELECT or a
			    	        // SWITCH device; otherwise an assertion reports it.
			    	        if (!MainCpu.getResAttr(Result.toString()).containsAll(TAnyDevice.CPU_DEVICES_Join_Select)
			    	        		&& !TAnyDevice.intersect(TAnyDevice.CPU_DEVICES_Join_SWITCH, MainCpu.getResAttr(Result.toString())).equals(TAnyDevice.CPU_DEVICES_SWITCH))
			    	        	DelphiSystem.Assert(false, "Clock source prescaler \"" + Result + "\" does not contain JOIN + SELECT or SWITCH, used in peripheral: " + PrphValue);
		            		AutoSelect.val = true;
		            	} else {
		            		Ind = Spcs.indexOfName("PE_SPEC_CLKSEL_PRESCALER_NOAUTO");
		            		if (Ind >= 0) {
		            			Result.setLength(0);
				    			Result.append(Spcs.getValue(Ind));
		            		}
		            	}
		        	} finally {
		        		Spcs.Destroy();
		        	}
		        }
		      } //Prph <> nil
	    } //not tmCompareTimings
	    return Result.toString();
	}

	//TTmngItem.getClockSourcePrescalerName

	public TStringList getClockSourcePrescalerItems()
	{
		// Returns the clock-source prescaler's values, with "Auto select" first when allowed, or
		// null without a CPU or prescaler. The caller owns the returned list; setTestValues
		// destroys it.
		if (isAssignedControlledProperty()) {
			TTmngItem controlledItm = getControlledProperty();
			if (controlledItm != null) return controlledItm.getClockSourcePrescalerItems();
			else return null;
		}
		
	    TStringList Result=null;
	    String PrescName="";
	    boolean AutoSel=false; //'AutoSel' is a flag signalling 'there is Auto item in list'
	    int _Pocet=0; TPLimit DummyLimit=null;
	    
	    TCpu MainCpu = CpuComponents.getTgtCpuFromItem(this);
	    if (!(MainCpu==null)) {
	    	SYSTEM_PBOOLEAN _ref4_AutoSel = new SYSTEM_PBOOLEAN(AutoSel);
	      PrescName = getClockSourcePrescalerName(_ref4_AutoSel);
	      AutoSel=_ref4_AutoSel.val;
	      if (!(PrescName.length()==0)) {
	        Result = new TStringList();
	        SYSTEM_PLONGINT _ref5__Pocet = new SYSTEM_PLONGINT(_Pocet);
	        DummyLimit = MainCpu.getPrescaler(PrescName, _ref5__Pocet, "", Result);
	        _Pocet=_ref5__Pocet.val;
	        if (DummyLimit != null)
	          DummyLimit.Destroy();
	        if (AutoSel) Result.insert(0, "Auto select");
	      }
	    }
	    return Result;
	}

	 // TTmngItem.getClockSourcePrescalerItems

	public String getExtCompPrescaler(Tmg_Items.TGetExtCompPrescReturn Return )
	/* Returns the external component prescaler name, its value or an auto-select mark, */
	/* depending on the value of argument Return */
	{
	// Returns the external-component prescaler's name, its existence mark "#Y#", or its value,
	// chosen by the position of Return (first, second, third or fourth value, the third and fourth
	// passing "?set:" with the clock-source prescaler name). "" means none or no CPU; compare
	// types never have one.
	if (isAssignedControlledProperty()) {
		TTmngItem controlledItm = getControlledProperty();
		if (controlledItm != null) return controlledItm.getExtCompPrescaler(Return);
		else return "";
	}
	
	String result="",
	       clkSrcPrsc="",
	       prphValue="";
	TCpu mainCpu=null;
	TPrphItem periphery=null;

	if (getTimingType().isTimerCompareTimingType()) return "";

	mainCpu = CpuComponents.getTgtCpuFromItem(this);
	periphery = FPeriphery;
	
	// The timer is resolved as in getClockSourcePrescalerName, except that watchdogs and other
	// peripheries use the selected peripheral.
	if (periphery != null) {
		prphValue = periphery.getSelPeripheral();
		if (periphery instanceof TCfpiItem) {
			if (((TCfpiItem) periphery).getCounter() != null)
				prphValue = ((TCfpiItem) periphery).getCounter().getText();
			else
				if (mainCpu != null) prphValue = mainCpu.getFather(prphValue, TAnyDevice.CPU_DEVICES_TimerCounter);
				else prphValue="";
		}
		else if (periphery instanceof TCaptItem)
      		if (((TCaptItem) periphery).FCounter != null) prphValue = ((TCaptItem)periphery).FCounter.getText();
      		else
      			if (mainCpu != null) prphValue = mainCpu.getFather(prphValue, TAnyDevice.CPU_DEVICES_TimerCounter);
      			else prphValue="";
    }
	else
		prphValue="";

	if (mainCpu != null) {
		switch (Return.ordinal() + 1) {
		case 1: {
			clkSrcPrsc="";
			break;
		}
		case 2: {
			clkSrcPrsc=getClockSourcePrescalerName(new SYSTEM_PBOOLEAN(false));
			break;
		}
		case 3: {
			clkSrcPrsc="?set:" + getClockSourcePrescalerName(new SYSTEM_PBOOLEAN(false));
			break;
		}
		case 4: {
			clkSrcPrsc="?set:" + getClockSourcePrescalerName(new SYSTEM_PBOOLEAN(false));
	        break;
		}
		default:{
			DelphiSystem.Assert(false, "TTmngItem.getExtCompPrescaler: false"); //Illegal argument
			break;
		}
		}
		result = ((TCpuModel) mainCpu).findExtCompPresc(prphValue, clkSrcPrsc, false);
		if (!(result.length()==0))
			switch (Return.ordinal() + 1) {
			case 1: {
				result = Utils_StrList.extractName(result);
	        	break;
			}
		    case 2: {
		        result = "#Y#";
		        break;
			}
		    case 3: {
		        result = Utils_StrList.extractName(result);
		        break;
			}
		    case 4: {
		        result = Utils_StrList.extractValue(result);
		        break;
			}
		    default: {
		    	DelphiSystem.Assert(false, "TTmngItem.getExtCompPrescaler: false"); //Illegal argument
		    	break;
		    }
		}
	}
	return result;
	}

	//TTmngItem.getExtCompPrescaler

	public TStringList getExtCompPrescalerItems()
	{
		// Lists the values of the external-component prescaler; null without a CPU or a prescaler
		// name.
		if (isAssignedControlledProperty()) {
			TTmngItem controlledItm = getControlledProperty();
			if (controlledItm != null) return controlledItm.getExtCompPrescalerItems();
			else return null;
		}

		TStringList Result=null;
	    String PrescName="";
	    int Pocet=0; TPLimit Limits=null;
	    TCpu MainCpu = CpuComponents.getTgtCpuFromItem(this);
	    if (MainCpu != null) {
	      PrescName = getExtCompPrescaler(Tmg_Items.TGetExtCompPrescReturn.getPRESC_NAME);
	      if (!(PrescName.length()==0)) {
	        SYSTEM_PLONGINT _ref9_Pocet = new SYSTEM_PLONGINT(Pocet);
	        Limits = MainCpu.getPrescaler(PrescName, _ref9_Pocet, "", null);
	        Pocet=_ref9_Pocet.val;
	        Result = DevsProc.getPrsclList(Pocet, Limits, true);
	      }  // PrescName nonempty
	    }  //MainCpu assigned
	    return Result;
	}

	 // TTmngItem.getExtCompPrescalerItems

	public void getReqPrescAndMax(
			     TTotalTiming TotalTiming,
			     long[] ReqPresc,
			     long[] IntPresc,
			     long[] IntCompare,
			     double[] MaxTmg
			)
	{
	// Fills per speed mode the requested prescaler, the maximal total ticks (0 meaning no cut),
	// and the internal prescaler and compare values.
	for (Types.TSpeedMode speed : Types.INDEXED_SPEED_MODES_ENUMSET){

		// Without a usable main timing, or with an automatic one, the device prescaler request is
		// used and nothing is cut.
		if ((FMain == null) || (FMain.FTmngStts != Tmg_Items.TTmngStts.tsGET) || FMain.isAutomaticValue()) {
			// no main timing to take the values from: prescaler requested by the device
			MaxTmg[speed.ordinal()] = 0;
			ReqPresc[speed.ordinal()] = getDevicePrescReqValue(TotalTiming, speed);
			IntPresc[speed.ordinal()] = -1;
			IntCompare[speed.ordinal()] = 0;
			continue;
		}

	  	  // With a main timing the prescaler is the main's. Counter-type mains and NoHiLIMIT types
	  	  // set no maximum; full types may reach the main's total; others stay one counter step
	  	  // below it, so a total of 1000 with Ctr 100 gives 990.
	  	  ReqPresc[speed.ordinal()] = FMain.FTimingDef[speed.ordinal()].Presc[1];
	  	  if ((FMain.getTimingType() == Types.TTimingType.tmgTMRCNTR_EXT_CLK)
	  	  || (FMain.getTimingType() == Types.TTimingType.tmgTMRCNTR_INP_CLK) || (FMain.getTimingType() == Types.TTimingType.tmgTMRCNTR_INP_CLK_LIST))
	  	    MaxTmg[speed.ordinal()] = 0;
	  	  else
	  	    if ((getTimingType() == Types.TTimingType.tmgCMPVAL_NoHiLIMIT) || (getTimingType() == Types.TTimingType.tmgCMPVAL_NoHiLIMIT_COMPACT))
	  	      MaxTmg[speed.ordinal()] = 0;
	  	    else
	  	      if ((getTimingType() == Types.TTimingType.tmgCMPVAL_full) || (getTimingType() == Types.TTimingType.tmgCMPVAL_full_COMPACT))
	  	        MaxTmg[speed.ordinal()] = FMain.FTimingDef[speed.ordinal()].Total[1];
	  	      else
	  	        if (FMain.FTimingDef[speed.ordinal()].Ctr[1] > 1.0E-9)
	  	          {
	  	           // main timing total less one counter step
	  	           MaxTmg[speed.ordinal()] = (FMain.FTimingDef[speed.ordinal()].Total[1]
	  	            - FMain.FTimingDef[speed.ordinal()].Total[1] / FMain.FTimingDef[speed.ordinal()].Ctr[1]);
	  	           // A zero maximum would mean no cut, so it is replaced by 1e-8.
	  	           if (MaxTmg[speed.ordinal()] == 0)
	  	            MaxTmg[speed.ordinal()] = 1e-08;  // keep a non-zero maximum
	  	          }
		    		else
	  	          MaxTmg[speed.ordinal()] = FMain.FTimingDef[speed.ordinal()].Total[1] - 1.0;

				// With an internal prescaler, the enabled child prescaler items of the sixth and
				// seventh prescaler types give the internal prescaler and compare values, taking
				// the speed mode's adjusted value and falling back to the requested one when that
				// is not positive.
				if (FPrescalerValue != null && FPrescalerValue.isInternalPrescaler()) {
					// prescaler and compare values from the enabled prescaler items
					List<TPrscItem> prscItems = new ArrayList<TPrscItem>();
					FPrescalerValue.FChilds.getAllItems(prscItems, Insp.prescalerEnabledItemsFilter);
					for (TPrscItem prscItm: prscItems) {
						switch (prscItm.FPrscType.ordinal() + 1) {
						case 6 : {
							IntPresc[speed.ordinal()] = prscItm.getAdjustedValue(speed);
							if (IntPresc[speed.ordinal()] <= 0) IntPresc[speed.ordinal()] = prscItm.getRequestedValue();
							break;
						}
						case 7 : {
						   IntCompare[speed.ordinal()] = prscItm.getAdjustedValue(speed);
						   if (IntCompare[speed.ordinal()] <= 0)
							   IntCompare[speed.ordinal()] = prscItm.getRequestedValue();
						   break;
						}
						}
					}
				}
			    else {
			    	IntPresc[speed.ordinal()] = -1;
			    	  IntCompare[speed.ordinal()] = 0;
				}
	}
	}

	
	/**
	 * Checks the value with unit. If the check reports a problem and the
	 * value is a frequency while frequency units are not allowed here, the
	 * frequency is converted to a period in milliseconds and the converted
	 * value is returned. Otherwise the unchanged input value is returned.
	 * 
	 * @param Time
	 *            value of time
	 * @return corrected or unchanged value
	 */
	public String autoCorrectUnit(String Time) {
		// Only a value that fails the check is touched. A unit that is undefined or allowed is
		// returned unchanged; a frequency is converted to a period in ms when time units (bit 1,
		// the unit printed as µs by getCalculatedValueAndUnit) are allowed.
		String Result = "";
		StringBuffer Hodnota = new StringBuffer();
		StringBuffer Jednotka = new StringBuffer();
		int UT_Mask = 0;
		double Value = 0;
		
		Result = Time;

		if (Timing.checkTime(Time, Hodnota, Jednotka, FDefaultUnit, FUnitTypes, false).length() == 0) {
			// value passes the check, nothing to correct
			return Result;
		}

		Timing.TUnitType UT = Timing.getUnitType(Jednotka.toString(), false, Timing.TUnitType.unitUNDEF);
		
		UT_Mask = 1 << UT.ordinal();
		
		if (UT == Timing.TUnitType.unitUNDEF || (UT_Mask & FUnitTypes) != 0) {
			return Result;
		}

		if (UT == Timing.TUnitType.unitFREQ && (2 & FUnitTypes) != 0) {
			// frequency unit is not allowed here,
			// converting specified frequency to period
			try {
				Value = Utils_Convert.strToReal(Hodnota.toString());
				// The period of one cycle of the frequency, always expressed in milliseconds.
				Value = Timing.getUnitMult4InterUnitConversion("ms") / (Value * Timing.getUnitMult4InterUnitConversion(Jednotka.toString()));
				Result = Utils_Convert.realToStr0_6(Value) + " ms";
			} catch (Exception _e) {
				PEDebug.printStackTraceForDebug(_e);
			}
		}
		return Result;
	}

	
	@Override
	public void do_changed() {
		// Suppressed while a multi-part text is applied. A controlled item re-sends its
		// requirement (or withdraws it) on every change, except while the project loads.
		if(isApplyingMultiTimeRequirements) return;
		
		if(isAssignedControlledProperty() && !FList.PE_Sts.Project.ProjectLoading) {
			applyTimingCfgAsReqValueToControlledProperty(isFullyEnabled());
		}
		super.do_changed();
	}

	
	@Override
	public void loadState(TAbstractStorage strg, int options) {
		String tmpStr = "";

		// Restores the saved state. The controlled-property link is reloaded only when it is
		// already assigned, old keys first and then the new ones, each defaulting to the current
		// value.
		super.loadState(strg, options);
		
		if(isAssignedControlledProperty()) {
			setControlledTimingCfgFromComponentRef_Str(strg.loadString("MirroredTimingCfgFromComponentRef", getControlledTimingCfgFromComponentRef_Str()));
			setControlledTimingCfgFromComponentRef_Str(strg.loadString("ControlledTimingCfgFromComponentRef", getControlledTimingCfgFromComponentRef_Str()));
			setControlledTimingCfgFromPropertySymbol(strg.loadString("MirroredTimingCfgFromPropertySymbol", getControlledTimingCfgFromPropertySymbol()));			
			setControlledTimingCfgFromPropertySymbol(strg.loadString("ControlledTimingCfgFromPropertySymbol", getControlledTimingCfgFromPropertySymbol()));			
		}
		
		FTotalTmg.loadState(strg);

		// resolve requested prescaler values stored as -2
		for (Types.TSpeedMode Speed : Types.INDEXED_SPEED_MODES_ENUMSET) {
			// A stored -2 device request takes the prescaler item's requested value, or without
			// one the text "Auto select" with the text marker; clock-source and external-component
			// requests keep -2 but get the text "Auto select", and setForeignClock treats a -2
			// clock-source request as empty.
			if (FTotalTmg.ReqPrscVals[Types.TDevicePrescType.pdtDEVICE_PRESCALER.ordinal()][Speed.ordinal()] == -2L) {
				if (FPrescalerValue != null) {
					FTotalTmg.ReqPrscVals[Types.TDevicePrescType.pdtDEVICE_PRESCALER.ordinal()][Speed.ordinal()] = FPrescalerValue.getRequestedValue();
				} else {
					FTotalTmg.ReqPrscVals[Types.TDevicePrescType.pdtDEVICE_PRESCALER.ordinal()][Speed.ordinal()] = 25483472622L;
					FTotalTmg.ReqPrscStrVals[Types.TDevicePrescType.pdtDEVICE_PRESCALER.ordinal()][Speed.ordinal()] = "Auto select";
				}
			}
			if (FTotalTmg.ReqPrscVals[Types.TDevicePrescType.pdtCLOCK_SOURCE_PRESC.ordinal()][Speed.ordinal()] == -2L) {
				FTotalTmg.ReqPrscStrVals[Types.TDevicePrescType.pdtCLOCK_SOURCE_PRESC.ordinal()][Speed.ordinal()] = "Auto select";
			}
			if (FTotalTmg.ReqPrscVals[Types.TDevicePrescType.pdtEXT_COMP_PRESCALER.ordinal()][Speed.ordinal()] == -2L) {
				FTotalTmg.ReqPrscStrVals[Types.TDevicePrescType.pdtEXT_COMP_PRESCALER.ordinal()][Speed.ordinal()] = "Auto select";
			}
		}

		// Stored values that no longer pass the unit check are converted where possible, for the
		// init value, both limits and every list entry.
		tmpStr = autoCorrectUnit(FTotalTmg.InitValue.toString());
		FTotalTmg.InitValue.setLength(0);
		FTotalTmg.InitValue.append(tmpStr);
		
		tmpStr = autoCorrectUnit(FTotalTmg.LowLimit.toString());
		FTotalTmg.LowLimit.setLength(0);
		FTotalTmg.LowLimit.append(tmpStr);
		
		tmpStr = autoCorrectUnit(FTotalTmg.HighLimit.toString());
		FTotalTmg.HighLimit.setLength(0);
		FTotalTmg.HighLimit.append(tmpStr);
		
		// Counts down from the last entry; the pre-decrement in the condition makes the first
		// index count - 1.
		for(int Ind = FTotalTmg.List.count(); --Ind >= 0;) {
			FTotalTmg.List.put(Ind, autoCorrectUnit(FTotalTmg.List.get(Ind)));
		}
		// Re-applies the initialization value through setText so FValue, the error state and the
		// notification follow the loaded state.
		setText(FTotalTmg.InitValue.toString());
	}


	@Override
	public void saveState(TAbstractStorage Strg, int options) {
		// Saves only under the newer key names.
		super.saveState(Strg, options);
		if(isAssignedControlledProperty()) {
			Strg.saveString("ControlledTimingCfgFromComponentRef", getControlledTimingCfgFromComponentRef_Str());
			Strg.saveString("ControlledTimingCfgFromPropertySymbol", getControlledTimingCfgFromPropertySymbol());
		}
		FTotalTmg.saveState(Strg);
	}


	@Override
	public void saveSimpleState(TXML_Storage Ldr, int SimpleStateOptions) {
		String Sect = "";
		int Ind = 0;
		TStringList AttrNames = null;
		TStringList AttrValues = null;

		// With a runtime setting the item is written as one XML tag named after the item, with
		// attributes init, runtime_settings and either low/high or mode_1, mode_2, and so on;
		// otherwise the ancestor writes the simple state.
		if (FTotalTmg.RTS != Types.TRuntimeSetting.rtsNONE) {
			AttrNames = new TStringList();
			AttrValues = new TStringList();
			getSimpleStateAttrs(SimpleStateOptions, AttrNames, AttrValues);
			AttrNames.add("init");
			AttrValues.add(Utils_XML_Cnv.toXMLformat(getText()));
			AttrNames.add("runtime_settings");
			AttrValues.add(Utils_XML_Cnv.toXMLformat(Tmg_Items.RUNTIME_SETTING_2_STR[FTotalTmg.RTS.ordinal()].toString()));

			Sect = Utils_Text.makeIdentifier_Chars(getItemName());
			switch (FTotalTmg.RTS) {
			case rtsLIMITS:
				AttrNames.add("low");
				AttrValues.add(Utils_XML_Cnv.toXMLformat(FTotalTmg.LowLimit.toString()));
				AttrNames.add("high");
				AttrValues.add(Utils_XML_Cnv.toXMLformat(FTotalTmg.HighLimit.toString()));
				break;

			case rtsLIST:
				for (Ind = 0; Ind <= FTotalTmg.List.count() - 1; Ind++) {
					AttrNames.add("mode_" + String.valueOf(Ind + 1));
					AttrValues.add(Utils_XML_Cnv.toXMLformat(FTotalTmg.List.get(Ind)));
				}
				break;
			default:
			}
			Ldr.saveTagWithValues(Sect, AttrNames, AttrValues, true);
			AttrNames.Destroy();
			AttrValues.Destroy();
		} else {
			super.saveSimpleState(Ldr, SimpleStateOptions);
		}
	}


	@Override
	public boolean saveDefaultValueIntoItem() {
		// saveItem writes the initialization value as DefaultValue itself.
		return false;
	}


	@Override
	public void loadItem(TAbstractStorage Strg) {
		String Str = "";
		int UntTyp_Mask = 0;
		boolean OK = false;

		// Beeps are off during the ancestor's load, so invalid stored text does not beep.
		Insp.disableBeep(FList.PE_Sts);
		super.loadItem(Strg);
		Insp.enableBeep(FList.PE_Sts);
		
		// Unknown stored names fall back to the current timing type and timing info.
		setTimingType(Types.TTimingType.string2enum(Strg.loadString("TimingType", getTimingType().getStorageId()), getTimingType()));
		setTimingInfo(Utils_Text.string2enum(Strg.loadString("TimingInfo", Tmg_Items.TMG_INFO_2_IDSTR[getTimingInfo().ordinal()].toString()), Tmg_Items.TMG_INFO_2_IDSTR, getTimingInfo()));

		// The stored unit is converted back from the text form that saveItem wrote.
		FDefaultUnit = Timing.convertUStoMicro(Strg.loadString("DefaultUnit", FDefaultUnit));

		Str = Strg.loadString("UnitTypes", "");
		Str = Utils_StrList.convertToList(Str, Strg.ListSeparator, true);
		// Builds the unit mask from the stored names: each listed name between ticks and
		// timer-ticks sets its bit.
		FUnitTypes = 0; // 0 = error!
		UntTyp_Mask = 1; // always!

		for(Timing.TUnitType UntTyp : EnumSet.range(Timing.TUnitType.unitTICKS, Timing.TUnitType.unitTIMER_TICKS)) {
			if (Utils_StrList.findItemInList(Str, Timing.UNIT_TYPE_2_IDSTR[UntTyp.ordinal()].toString()) >= 0) {
				FUnitTypes += UntTyp_Mask;
			}
			UntTyp_Mask <<= 1;
		}

		// No valid unit gives mask 1, the first unit type only. With the configuration that
		// disables ticks, bit 0 is cleared only when other units remain: 5 becomes 4, while 1
		// stays 1.
		if (FUnitTypes == 0) {
			FUnitTypes = 1; // 0 = error!
		} else if (Config.CnfDisableTicksUnit && (1 & FUnitTypes) != 0 && FUnitTypes != 1) {
			// special case, we want disable ticks but it is not the only unit type
			// remove bit for ticks
			FUnitTypes &= ~1;
		}

		// The default unit must fit the allowed units; checkJedn may rewrite the text, and an
		// unacceptable unit becomes "".
		StringBuffer defaultUnitSB = new StringBuffer(FDefaultUnit);
		OK = Timing.checkJedn(defaultUnitSB, FUnitTypes);
		if (!(OK)) {
			FDefaultUnit = "";
		} else {
			FDefaultUnit = defaultUnitSB.toString();
		}

		FOverclocked = Strg.loadBoolean("Overclocked", false);
		FEditPrescalerInTimingEditor = Strg.loadBoolean("EditPrescalerInTimingEditor", FEditPrescalerInTimingEditor);

		FMinCounterTicksHint.setLength(0);
		FMinCounterTicksHint.append(Strg.loadString("MinCounterTicksHint", ""));

		// Baud timings that allow unit type 3 start with a precision of 1.5.
		if ((getTimingType() == Types.TTimingType.tmgBAUD || getTimingType() == Types.TTimingType.tmgBAUD_LIST) && (8 & FUnitTypes) != 0) {
			// baud rate timings allowing unit type 8 use a default precision of 1.5
			FTotalTmg.PrecValue.setLength(0);
			FTotalTmg.PrecValue.append("1.5");
		}	
		
		setControlledTimingCfgFromPropertySymbol(Strg.loadString("MirroredTimingCfgFromPropertySymbol", getControlledTimingCfgFromPropertySymbol()));
		setControlledTimingCfgFromPropertySymbol(Strg.loadString("ControlledTimingCfgFromPropertySymbol", getControlledTimingCfgFromPropertySymbol()));
		
		setAllowAutoselect(Strg.loadBoolean("AllowAutomaticValue", getAllowAutomaticValue()));

		// The stored initialization value is applied through setText before the partial flag is
		// loaded; an empty item that allows automatic values then becomes "Auto select".
		Str = Strg.loadString("DefaultValue", "");
		if(Str.length() != 0) setText(Str);
			
		setPartialTimingRequirement(Strg.loadBoolean("PartialTimingRequirement", getPartialTimingRequirement()));
		
		if(getText().length() == 0 && getAllowAutomaticValue()) {
			setText("Auto select");
		}
	}


	@Override
	public void loadLinks(TAbstractStorage Strg) {
		super.loadLinks(Strg);
		// Links to other items are resolved by name; the controlling component is read under the
		// old key first and the new one second.
		FMain = (TTmngItem) loadLink(Strg, "MainLink", FMain);
		FPeriphery = (TPrphItem) loadLink(Strg, "PrphLink", FPeriphery);
		FPrescalerValue = (TPrscItem) loadLink(Strg, "PrscLink", FPrescalerValue);
		sameValuesInAllModesItem = (TBoolItem) loadLink(Strg, "SameValsLink", sameValuesInAllModesItem);
		FOnlyHighSpeedBoolItem = (TBoolGrupItem) loadLink(Strg, "OnlyHighSpeedLink", FOnlyHighSpeedBoolItem);

		setControlledTimingCfgFromComponentRef(loadLink(Strg,"MirroredTimingCfgFromComponentRef", getControlledTimingCfgFromComponentRef()));
		setControlledTimingCfgFromComponentRef(loadLink(Strg,"ControlledTimingCfgFromComponentRef", getControlledTimingCfgFromComponentRef()));
	}


	@Override
	public void saveLinks(TAbstractStorage Strg) {
		super.saveLinks(Strg);
		// Only the newer key name is written.
		saveLink(Strg, "MainLink", FMain);
		saveLink(Strg, "PrphLink", FPeriphery);
		saveLink(Strg, "PrscLink", FPrescalerValue);
		saveLink(Strg, "SameValsLink", sameValuesInAllModesItem);
		saveLink(Strg, "OnlyHighSpeedLink", FOnlyHighSpeedBoolItem);
		saveLink(Strg, "ControlledTimingCfgFromComponentRef", getControlledTimingCfgFromComponentRef());
	}

	
	/**
	 * Timing info lives in FTotalTmg, so it exists only after init.
	 */
	public Cmpnts.TTimingInfo getTimingInfo() {
		return FTotalTmg.TimingInfo;
	}


	public void setTimingInfo(Cmpnts.TTimingInfo Value) {
		FTotalTmg.TimingInfo = Value;
	}


	/**
	 * Returns the timing type of the given record, forwarded to the controlled item when assigned.
	 */
	protected Types.TTimingType getTmngType(TTotalTiming totalTiming) {

		if(isAssignedControlledProperty()) {
			TTmngItem controlledItm = getControlledProperty();
			if(controlledItm != null) {
				return controlledItm.getTmngType(totalTiming);
			}
		}
		
		// with an automatic main timing, a non-automatic item reduces
		// period and point types to their base period type
		if (FMain != null && FMain.isAutomaticValue() && !isAutomaticValue()) {
			switch (totalTiming.TimingType) {
			case tmgBAUD:
			case tmgBAUD_LIST:
			case tmgTMRCNTR_EXT_CLK:
			case tmgCOMPACT_PERIOD:
				return totalTiming.TimingType;

			case tmgPERIOD:
				return Types.TTimingType.tmgPERIOD;
				
			case tmgPERIOD_INCL0:
				return Types.TTimingType.tmgPERIOD_INCL0;
				
			default:
				DelphiSystem.Assert(false, "Unuspported TimingType");
				return totalTiming.TimingType;
			}
		}
		return totalTiming.TimingType;
	}


	public Types.TTimingType getTimingType() {
		return getTmngType(FTotalTmg);
	}


	/**
	 * External clock types force the device prescaler to 1 in every speed mode.
	 */
	public void setTimingType(Types.TTimingType Value) {
		FTotalTmg.TimingType = Value;
		if (Value == Types.TTimingType.tmgTMRCNTR_EXT_CLK) {
            for (Types.TSpeedMode Spd : Types.INDEXED_SPEED_MODES_ENUMSET) {
            	FTotalTmg.ReqPrscVals[Types.TDevicePrescType.pdtDEVICE_PRESCALER.ordinal()][Spd.ordinal()] = 1L;
            	FTotalTmg.ReqPrscStrVals[Types.TDevicePrescType.pdtDEVICE_PRESCALER.ordinal()][Spd.ordinal()] = "1";
            }
        }
	}


	/**
	 * Notifies only when the main timing really changes.
	 */
	public void setMainTiming(TTmngItem AValue) {
		if (FMain != AValue) {
			FMain = AValue;
			do_changed();
		}
	}


	public TTmngItem getMainTiming() {
		return FMain;
	}


	public String getMainTimingItemSymbol() {
		// "NULL" is the text form of an empty link.
		if(FMain == null) return "NULL";
		return FMain.getSymbol();
	}


  /**
  * Decodes a requested timing into ticks together with its low and high limits.
  * \param TimingDef destination of decoded timing
  * \param Ind index in the timing arrays (1 is the initialization value)
  * \param TimeDivisor divisor applied to the ticks
  * \param Rec record with the requested value
  * \param Prec record containing precision parameter
  * \return false when the timing cannot be decoded
  */
 protected boolean doDecodeTime(TTimingDefinitions TimingDef, int Ind, int TimeDivisor,
	  TTimingRec Rec, TTimingRec Prec)
 {
  // Decodes one requested value (Ind 1 is the init value, 2 and 3 the limits, higher indexes list
  // values) into ticks with low and high bounds. False means an error was set, the bounds were
  // zeroed and the status set to tsTMG_ERR.
  boolean Result = false;
  /**
   * support variable
   */
  double SelVal=0.0;
  double precision=0.0; //for precision
  /**
   * temporary inverted precision value for inverted sources
   */
  double invertedPrecision=0.0;

  TCpu targetCpu = CpuComponents.getTgtCpuFromItem(this);
  Types.TTimingType timingType = getTimingType();

  if (Rec.Source != Cmpnts.TTimingSource.srcPRCNT) {
    // Non-percentage values are converted into system ticks divided by the time divisor;
    // percentages are stored as given at the end.
    TimingDef.Items[Ind] =  targetCpu.getTimingInSysTicks(Rec.Value, Rec.Source) / TimeDivisor;
    if (TimingDef.Items[Ind] == 0)
	{
      // Zero ticks are an error except for the incl0 and full types, which allow a zero period;
      // the text blames the CPU clock when it is zero.
      if ((timingType != Types.TTimingType.tmgPERIOD_INCL0) && (timingType != Types.TTimingType.tmgPERIOD_LIST_incl0) &&
	        (timingType != Types.TTimingType.tmgCMPVAL_full) && (timingType != Types.TTimingType.tmgCMPVAL_incl0) &&
			(timingType != Types.TTimingType.tmgCMPVAL_incl0_COMPACT) && (timingType != Types.TTimingType.tmgCMPVAL_full_COMPACT) && 
			(timingType != Types.TTimingType.tmgUNIVERSAL_incl0) && (timingType != Types.TTimingType.tmgUNIVERSAL_LIST_incl0))
	  {
        if (targetCpu.getInternalClock() == 0)
          setError("Error in CPU clock (in " + targetCpu.getCurrentSpeedModeName() + ")");
        else if (Ind == 1)
          setError("Error in initialization value, non zero expected");
        else
          setError("Error in value in mode " + String.valueOf(Ind - 1) + ", non zero expected");
        TimingDef.Low[Ind] = 0;
		TimingDef.High[Ind] = 0;
		FTmngStts = Tmg_Items.TTmngStts.tsTMG_ERR;
		return Result;
      }
	}
	/**
	 * Value and precision are given in the same unit
	 */
	if (Rec.Source == Prec.Source) {
	  // With value and precision in the same unit, the value converted back must lie within the
	  // precision (plus 1e-12) of the request; otherwise it is reported as too low.
	  precision = Prec.Value + 0.000000000001;
	  SelVal =  targetCpu.getTicksInTiming(TimingDef.Items[Ind] * TimeDivisor,
		    Rec.Source) ;
	
      if ((SelVal < Rec.Value - precision) || (SelVal > Rec.Value + precision))
	  {
	    if (Ind == 1)
	    {
		  setError("Initialization value is too low (in " + targetCpu.getCurrentSpeedModeName() + ")") ;
		}
		else
	      if (TimingDef.Kind == 16) /* limits */
		  {
            if (Ind == 2)
              setError("Low limit is too low (in " + targetCpu.getCurrentSpeedModeName() + ")");
            else
              setError("High limit is too low (in " + targetCpu.getCurrentSpeedModeName() + ")");
          }
          else
            setError("Requested value in mode " + String.valueOf(Ind - 1) + " is too short (in "+
                     targetCpu.getCurrentSpeedModeName() + ")");
		TimingDef.Low[Ind] = 0;
		TimingDef.High[Ind] = 0;
		FTmngStts = Tmg_Items.TTmngStts.tsTMG_ERR;
		return Result;
      }
	  // compute low & high
      if ((Rec.Source == Cmpnts.TTimingSource.srcFREQ) || (Rec.Source == Cmpnts.TTimingSource.srcBAUD) || 
	      (Rec.Source == Cmpnts.TTimingSource.srcBITS)) {
	    /* Inverted sources */
        if (Math.abs(precision) < 1e-9)
          invertedPrecision = 0.0;
		else
		  invertedPrecision = 1.0 / precision;

		if (Math.abs((1.0 / Rec.Value) - invertedPrecision) < 1e-9)
		{
          if ((getTimingType() != Types.TTimingType.tmgPERIOD_LIST_incl0) && (getTimingType() != Types.TTimingType.tmgCMPVAL_full) && 
              (getTimingType() != Types.TTimingType.tmgCMPVAL_incl0) && (getTimingType() != Types.TTimingType.tmgCMPVAL_incl0_COMPACT) &&
			  (getTimingType() != Types.TTimingType.tmgCMPVAL_full_COMPACT) && (getTimingType() != Types.TTimingType.tmgUNIVERSAL_incl0) && 
			  (getTimingType() != Types.TTimingType.tmgUNIVERSAL_LIST_incl0))
		    TimingDef.Low[Ind] = targetCpu.getTimingInSysTicks(1.0e24,
			  Rec.Source) / TimeDivisor;
        else  //allow zero period
          TimingDef.Low[Ind] = 0;
        } else
		  TimingDef.Low[Ind] =  targetCpu.getTimingInSysTicks(1 / (1 / Rec.Value -
		    invertedPrecision), Rec.Source) / TimeDivisor;
          TimingDef.High[Ind] =  targetCpu.getTimingInSysTicks(1 / (1 / Rec.Value +
            invertedPrecision), Rec.Source) / TimeDivisor;
        } else {
		  /* Common sources */
          if (Math.abs(Rec.Value - precision) < 1e-9)
		  {
            if ((getTimingType() != Types.TTimingType.tmgPERIOD_INCL0) && (getTimingType() != Types.TTimingType.tmgPERIOD_LIST_incl0) && 
			    (getTimingType() != Types.TTimingType.tmgCMPVAL_full) && (getTimingType() != Types.TTimingType.tmgCMPVAL_incl0) &&
				(getTimingType() != Types.TTimingType.tmgCMPVAL_incl0_COMPACT) && (getTimingType() != Types.TTimingType.tmgCMPVAL_full_COMPACT) 
				&& (getTimingType() != Types.TTimingType.tmgUNIVERSAL_incl0) && (getTimingType() != Types.TTimingType.tmgUNIVERSAL_LIST_incl0))
		      TimingDef.Low[Ind] =  targetCpu.getTimingInSysTicks(1e-8, Rec.Source) / TimeDivisor;
			else  //allow zero period
              TimingDef.Low[Ind] = 0;
          } else
		    TimingDef.Low[Ind] =  targetCpu.getTimingInSysTicks(Rec.Value - precision, Rec.Source) / TimeDivisor -
			  TimingDef.Items[Ind] / 1e11;
          TimingDef.High[Ind] =  targetCpu.getTimingInSysTicks(Rec.Value + precision, Rec.Source) / TimeDivisor
               + TimingDef.Items[Ind] / 1e11;
		}
	  } else
	  // precision in another unit, converted to ticks
      {
        // Precision in another unit is converted to ticks and must not exceed the value; for 1000
        // ticks with precision 10 the bounds become about 989.99999999 and 1010.00000001.
        precision =  targetCpu.getTimingInSysTicks(Prec.Value, Prec.Source) / TimeDivisor;
        if (precision > TimingDef.Items[Ind])
		{
          if (Ind == 1)
            setError("Precision is greater than initialization value (in " + targetCpu.getCurrentSpeedModeName() + ")" );
          else
            if (TimingDef.Kind == 16) /* limits */
              setError("Precision is greater than low limit (in " + targetCpu.getCurrentSpeedModeName() + ")" );
            else
              setError("Precision is greater than value in mode " + String.valueOf(Ind - 1) + " (in " +
                       targetCpu.getCurrentSpeedModeName() + ")");
          TimingDef.Low[Ind] = 0;
		  TimingDef.High[Ind] = 0;
		  FTmngStts = Tmg_Items.TTmngStts.tsTMG_ERR;
		  return Result;
        }
        TimingDef.Low[Ind] = TimingDef.Items[Ind] - precision - TimingDef.Items[Ind] / 1e11;
        TimingDef.High[Ind] = TimingDef.Items[Ind] + precision + TimingDef.Items[Ind] / 1e11;
      }
      // A low bound of practically zero is raised to a millionth of the value for types that do
      // not allow zero.
      if ((getTimingType() != Types.TTimingType.tmgPERIOD_INCL0) && (getTimingType() != Types.TTimingType.tmgPERIOD_LIST_incl0) && 
	      (getTimingType() != Types.TTimingType.tmgCMPVAL_full) && (getTimingType() != Types.TTimingType.tmgCMPVAL_incl0) &&
		  (getTimingType() != Types.TTimingType.tmgCMPVAL_incl0_COMPACT) && (getTimingType() != Types.TTimingType.tmgCMPVAL_full_COMPACT) &&
		  (getTimingType() != Types.TTimingType.tmgUNIVERSAL_incl0) && (getTimingType() != Types.TTimingType.tmgUNIVERSAL_LIST_incl0))
        if (TimingDef.Low[Ind] < 1e-11)
          TimingDef.Low[Ind] = TimingDef.Items[Ind] / 1e6;
    } else
      TimingDef.Items[Ind] = Rec.Value;  /* in timeunits */
	  return true;
  }
   



  /**
  * Returns true when the minimum counter ticks hint is set and the periphery
  * is not a free running timer without compare.
  */
  public boolean isMinCounterTicksSupported()
  {
    // Minimum counter ticks can be set only with a hint and a periphery that is not a free-running
    // timer without compare.
    if (isAssignedControlledProperty())
	{
      TTmngItem controlledItm = getControlledProperty();
      if (controlledItm != null)
        return controlledItm.isMinCounterTicksSupported();
      else
        return false;
	} else {
	  if ((FMinCounterTicksHint.length() != 0) && (FPeriphery != null))
	  {
	    Set<TAnyDevice.TCPUDevices> prphAcc = FPeriphery.getPrphAccess();
		if (prphAcc.contains(TAnyDevice.TCPUDevices.d_TimerFree) && 
		   !prphAcc.contains(TAnyDevice.TCPUDevices.d_TimerCompare))    //check for free counter
	      return false;
		else
		  return true;
      } else
        return false;
	}

  }
  
  
  /**
  * Gets the prescaler limits of the device.
  * \param Limits receives the limits record (may be null)
  * \param Pocet receives the number of Limit records
  * \return true if the caller has to dispose the limits record
  */
 public boolean getDevicePrescalerLimits(SYSTEM_PPOINTER Limits, SYSTEM_PLONGINT Pocet)
 {
  // Returns the device prescaler limits in Limits and their count in Pocet; true tells the caller
  // to destroy the temporary limits (Limits.c). A prescaler item answers itself; otherwise the CPU
  // provides the limits and the result is false.
  if (isAssignedControlledProperty()) 
  { 
   TTmngItem controlledItm = getControlledProperty();
   if (controlledItm != null)
    return controlledItm.getDevicePrescalerLimits(Limits,Pocet);
   else  
   { 
    Limits.val = null;
    Pocet.val = 0;
    return false; 
   }
  } else 
  { 
   boolean Result = false;
   TCpu MainCpu = null;
   StringBuffer PrphName = new StringBuffer();
   String Pin = "";
   boolean IsTiming = false;
   boolean PinValid = false;     
 
   if (FPrescalerValue != null) {
       Result = FPrescalerValue.getPrescalerLimits(Limits, Pocet);
   } else {
	  Result = false;
      MainCpu = CpuComponents.getTgtCpuFromItem(this);
	  if ((MainCpu != null) && (FPeriphery != null) && (FPeriphery.getSelPeripheral().length() != 0)) {
          PrphName.setLength(0);
          PrphName.append(FPeriphery.getSelPeripheral());

          //watchdog, Cfpi and capture use the prescaler of their parent timer counter
          if ((FPeriphery instanceof TWdogItem) || (FPeriphery instanceof TCfpiItem) || (FPeriphery instanceof TCaptItem)) {
			 String fatherName = MainCpu.getFather(PrphName.toString(), TAnyDevice.CPU_DEVICES_TimerCounter);
             PrphName.setLength(0);
			 PrphName.append(fatherName);
          }
	  } else {
		 PrphName.setLength(0);
	  }

      // External clocks take the prescaler from the counter's external clock pin; a missing or
      // disabled pin, or a periphery that is not a TCntrItem, enqueues error 1312 and continues
      // with an empty pin.
      if (getTimingType() == Types.TTimingType.tmgTMRCNTR_EXT_CLK) {
	    if (MainCpu != null)
		{
          PinValid = false;
          if (FPeriphery instanceof TCntrItem) {
			if (((TCntrItem)FPeriphery).FExternClock!=null) {
			  if (((TCntrItem)FPeriphery).FExternClock.isEnabled()) {
				Pin = ((TCntrItem)FPeriphery).FExternClock.getSelPeripheral();
				PinValid = ((TCntrItem)FPeriphery).FExternClock.isValueOK(Pin);             
			  }
			  else {
			    Pin = "";
			    ErrorAdapter.enqueueError(1312, MainCpu.getCompType(),
				  "Pin item linked from CntrItem is disabled");
			  }
			}
			else {
			  Pin = "";
			  ErrorAdapter.enqueueError(1312, MainCpu.getCompType(),
				"CntrItem does not contains link to external clock pin");
			}
		  } else {
			Pin = "";
            ErrorAdapter.enqueueError(1312, MainCpu.getCompType(),
				"Invalid peripheral type, TCntrItem expected");
          }

          
		  SYSTEM_PBOOLEAN isTimingRef = new SYSTEM_PBOOLEAN(IsTiming);
		  MainCpu.getExtClockPrescTiming(PrphName.toString(), Pin, Limits, Pocet, isTimingRef);
		  IsTiming = isTimingRef.val;
		          
          // A pin without a timing gives no limits; a valid pin without limits is logged as
          // missing data.
          if (!IsTiming)
          {
            Pocet.val = 0;
            Limits.val = null;
          }
          if ((Pocet.val == 0) && PinValid)
          {
            Utils_Console.logConsole_Internal(
									 "Error in " + MainCpu.getCompType() + ": CPUDB does not specify prescaler values for input pin of " + PrphName + " counter");
          }
        } else {
          Pocet.val = 0;
          Limits.val = null;
        }
      } else if ((PrphName.length() != 0) && (MainCpu != null)) {
        Limits.val = MainCpu.getPrescaler(PrphName.toString(), Pocet, "", null);
      } else {
        Pocet.val = 0;
        Limits.val = null;
      }
   }
   return Result;
  }
}
  
   
/**
* Returns a stringlist (Items) representing prescaler device values
*/
public TStringList getDevicePrescalerItems()
{
  // Returns the device prescaler's values. A single fixed value, outside the external clock type,
  // yields the list built without limits; the temporary limits are destroyed afterwards.
  if (isAssignedControlledProperty())
  {
    TTmngItem controlledItm = getControlledProperty();
    if (controlledItm != null)
      return controlledItm.getDevicePrescalerItems();
    else
      return null;
  } else  
   {
    TStringList Result = null;
    boolean DisposeLimits = false;
    TPLimit Limits = null;
    int Pocet = 0;
	 
 
   if (FPrescalerValue != null) {
       Result = FPrescalerValue.getItems(null);
   } else {
       SYSTEM_PLONGINT pocetRef = new SYSTEM_PLONGINT(Pocet);
	   SYSTEM_PPOINTER limitsRef = new SYSTEM_PPOINTER(Limits);
	   DisposeLimits =  getDevicePrescalerLimits(limitsRef,pocetRef);
	   Limits = (TPLimit)limitsRef.getValUnchecked();
	   Pocet = pocetRef.val;
            if ((Pocet == 1) && (Limits.getCurFrom() == Limits.getCurTill()) && (getTimingType() != Types.TTimingType.tmgTMRCNTR_EXT_CLK)) {
              Result = DevsProc.getPrsclList(0, null, true);
            } else {
              Result = DevsProc.getPrsclList(Pocet, Limits, (getTimingType() != Types.TTimingType.tmgTMRCNTR_EXT_CLK));
            }
			if (DisposeLimits) {
			  Limits.c.Destroy();
			}
            if (Limits != null)
			 Limits.Destroy();
	 } 
     return Result;
  } 

}

  
/**
* Checks an edited prescaler value, Text is the edited value
* \return empty for no error or error text
*/
public String checkDevicePrescalerValue(String Text)
{
  // Returns "" when Text is an acceptable device prescaler value, or an error text. A prescaler
  // item checks itself, "Auto select" is always accepted, and a hidden prescaler accepts any
  // non-negative integer.
  if (FPrescalerValue != null)
    return FPrescalerValue.checkPrescalerValue(Text);
  else
    if (Text.equalsIgnoreCase("Auto select"))
	  return "";
	else
	{
	  String Result = "";
      long BestDiff = 0;
      long ClosestPresc=0;
      int Pocet = 0;  //number of Limit records
      TPLimit Limits = null;//limits record (may be NIL)
      TPLimit ALimits = null;
      boolean DisposeLimits = false;  //if temporary record was used
      long PrscIntValue = SysUtilsReplacement.strToInt64Def(Text,-1);

      if (PrscIntValue < 0)
        return "Invalid prescaler value - it is not a valid integer number";
      else {
        SYSTEM_PLONGINT pocetRef = new SYSTEM_PLONGINT(Pocet);
        SYSTEM_PPOINTER limitsRef = new SYSTEM_PPOINTER(Limits);
        DisposeLimits = getDevicePrescalerLimits(limitsRef, pocetRef);
        Limits = (TPLimit)limitsRef.getValUnchecked();
        Pocet = pocetRef.val;
        try {
          boolean isHidden = isDevicePrescalerHidden_GetLimits(Pocet, Limits);
          if (!isHidden) { 
            if (Pocet == 0) {
              Result = "Supported prescaler values are not specified in CPUDB";
              return Result;
            }
            // Each limit record is visited through its cursor; a value inside a range is accepted
            // at once, otherwise the nearest range end is remembered. For ranges 1..8 and 16..64,
            // the value 10 gives "out of bounds. Closest value is 8."
            BestDiff = Integer.MAX_VALUE;
            ClosestPresc = -1; 
          //not hidden, at least single value, so try to find it or closest value
            ALimits = Limits;
            while (Pocet > 0) { //find position for prescaler
              if (PrscIntValue > ALimits.getCurTill()) {
                if (PrscIntValue - ALimits.getCurTill() < BestDiff) {
                  BestDiff = PrscIntValue - ALimits.getCurTill();
                  ClosestPresc = ALimits.getCurTill();
                }
              } else if (PrscIntValue < ALimits.getCurFrom()) {
                if (ALimits.getCurFrom() - PrscIntValue < BestDiff) { 
                  BestDiff = ALimits.getCurFrom() - PrscIntValue;
                  ClosestPresc = ALimits.getCurFrom();
                }
              } else
                return Result;
              ALimits.incCurPos();
              Pocet -= 1;
            }
            Result = "Error in prescaler value, out of bounds.";
            if (ClosestPresc > 0) {
              Result += " Closest value is " + String.valueOf(ClosestPresc) + ".";
            }
		  }
          return Result;
		} catch (Exception e) {//when an exception will happen, handle it and return the error
              PEDebug.printStackTraceForDebug(e);
              Result = "Error in prescaler value, incorrect integer value";
              return Result;
        } finally { 
          // The temporary limits and the limits are destroyed in every path, including early
          // returns and exceptions.
          if (DisposeLimits) { //deallocate temporary values, no matter what happens
            Limits.c.Destroy();
          }
          if (Limits != null)
		   Limits.Destroy();

        }
      } 
	}
}


/**
 * Hidden only when the prescaler is edited in the timing editor, the type is not external clock,
 * and there are no records or a single record whose current upper bound is 1.
 */
private boolean isDevicePrescalerHidden_GetLimits(int Pocet, TPLimit Limits)
{
 boolean Result = false;
 if (FEditPrescalerInTimingEditor)
   if (getTimingType() != Types.TTimingType.tmgTMRCNTR_EXT_CLK) //external clock prescaler is never hidden
     if ((Pocet == 0) || ((Pocet == 1) && (Limits != null) && (Limits.getCurTill() == 1)))
          Result = true;
     else Result = false;
 return Result;
}

  
/**
* Return is prescaler value hidden
*/ 
public boolean isDevicePrescalerHidden()
{
  boolean Result = false;
  int Pocet = 0;  //number of Limit records
  TPLimit Limits = null;//limits record (may be NIL)
  boolean DisposeLimits = false;  //if temporary record was used
  // A prescaler item decides itself; otherwise the device's limits are fetched, tested and
  // destroyed.
  if (FPrescalerValue != null)
    Result = FPrescalerValue.isDevicePrescalerHidden();
  else
  {
     SYSTEM_PLONGINT pocetRef = new SYSTEM_PLONGINT(Pocet);
     SYSTEM_PPOINTER limitsRef = new SYSTEM_PPOINTER(Limits);
     DisposeLimits = getDevicePrescalerLimits(limitsRef, pocetRef);
     Limits = (TPLimit)limitsRef.getValUnchecked();
     Pocet = pocetRef.val;
	 Result =  isDevicePrescalerHidden_GetLimits(Pocet, Limits);
     if (DisposeLimits) //deallocate temporary values
     {
       Limits.c.Destroy();
     }
	 if (Limits != null)
	  Limits.Destroy();
  }
  return Result;
}

  protected boolean isPrphPrescalerEditableInTimingEditor(boolean InMirror)
  {
    boolean ok = true;
    // Editable only when the timing editor owns the prescaler (directly, or through a
    // main-in-editor prescaler item when not seen through a controlling item), the type is not a
    // compare type and the prescaler is not hidden.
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

    // Needs a prescaler edited in the timing editor and an existing external-component prescaler;
    // && binds tighter than ||, so the prescaler item's type matters only when the editor flag is
    // false.
    if (FEditPrescalerInTimingEditor || FPrescalerValue != null && FPrescalerValue.getPrescalerType() == Tmg_Items.TPrscType.prescMAIN_IN_TMGEDITOR)
    {
       if (getExtCompPrescaler(Tmg_Items.TGetExtCompPrescReturn.getEXISTS).equals(""))
         ok = false;
    }
    else
       ok = false;
    return ok;
  }


  protected boolean isOnlyHighSpeedModeSupported()
  {
     // True when the linked boolean item's value is false; without a linked item all speed modes
     // are supported.
     if (FOnlyHighSpeedBoolItem != null)
       return !FOnlyHighSpeedBoolItem.getValue();
     else
       return false;
  }


  /**
   * Sets the minimum and maximum counter values for the current timing type and periphery into
   * ATmgDef.
   */
  public void getCurrentReqLimitations(TTimingDefinitions ATmgDef)
  {
      long MC;
      // PWM/PPG timings on a compare-capable TCfpiItem take the minimum from the timing type's
      // position (2, 0 or 1), raise it to the periphery's minimum, and take the maximum from the
      // periphery, one higher when there is no period register and no maximum.
      if (getTimingInfo() == Cmpnts.TTimingInfo.tmgiPWM_PPG && FPeriphery instanceof TCfpiItem && FPeriphery.getPrphAccess().contains(TAnyDevice.TCPUDevices.d_TimerCompare))
      {
        // case numbers are positions in the switch table of TTimingType
        switch (getTimingType().ordinal() + 1)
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
          DelphiSystem.Assert(false, "TTmngItem.getCurrentReqLimitations: Unsupported TimingType");
          ATmgDef.MinCount = 2;
        }
        MC = ((TCfpiItem)FPeriphery).FMinCount;
        if (MC > ATmgDef.MinCount)
          ATmgDef.MinCount = MC;

        ATmgDef.MaxCount = ((TCfpiItem)FPeriphery).getMaxCountTmgReq();
        if( !FPeriphery.getPrphAccess().contains(TAnyDevice.TCPUDevices.d_Period) && ((TCfpiItem)FPeriphery).getMaxCount() == 0)
          ATmgDef.MaxCount++;
      }
      else
      {
        // Other timings start from 0 for zero-allowing types and -1 otherwise, raised to a
        // TCfpiItem's or TSeriItem's minimum.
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

        // The maximum comes from a compare-capable TCfpiItem for period and compare-value types;
        // otherwise 0, which a TSeriItem's larger maximum replaces.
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

    // When the item still has an error after autoconnect (other than a disabled component) and its
    // bean is autotesting itself, one generated test value is applied and all timing rebuilt.
    PEtypes.TAutoConnectResult commonResults = super.autoconnect(ResList, SetEvenBad, SetAnotherGoodFromList, KeepReadOnly);

    if (get_Error() && !getExtraText().equals("The component is disabled"+getPE_Sts().Project.getInAllSpeedModesMessageSuffix()))
    {
      Bean = Beans.getBeanFromItem(this);
      if ((Bean != null) && Bean.isAutoConnnectTestMode() && (Bean.peSts.AutoTestingBean == Bean))
      {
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


  /**
   * Decodes the text in Rec with this item's allowed units and sets the error on failure, prefixed
   * "Precision: " for precision texts.
   */
  private boolean doDTD_doDecodeTiming(TTimingRec Rec, boolean Precision)
  {
     int PossibleUnits;
     PossibleUnits = this.FUnitTypes;
     String ErrStr = Timing.decodeTiming(Rec, PossibleUnits);
     // With an automatic main timing, a text that decodes only when timer-ticks are allowed is
     // rejected, because the counter frequency is not known yet.
     if (ErrStr.length() == 0 && this.FMain != null && this.FMain.isAutomaticValue())
     {
        // 0x40 is the "timer-ticks" unit
        if ((PossibleUnits & 0x40) != 0 )
           if (Timing.decodeTiming(Rec, PossibleUnits & ~0x40).length() != 0)
              ErrStr = "Unit \"timer-ticks\" cannot be used if counter frequency is calculated automatically";
     }
     if (ErrStr.length() != 0)
     {
         if (Precision)
           ErrStr = "Precision: " + ErrStr;
         this.setError(ErrStr);
         return false;
     }
     else
         return true;
  }

	// Holds a decode kind and mode together with the automatic-mode flags.
	class KindAndValueToDecode {
		int kind;
		Tmg_Items.TDecode decode;
		boolean automatic;
		boolean conflictInAutomaticWithRuntimeSettingType;
		public KindAndValueToDecode() {
			this.kind=-1;
			this.decode=Tmg_Items.TDecode.decodeNOTH;
			this.automatic=false;
			this.conflictInAutomaticWithRuntimeSettingType=false;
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
       Types.TTimingType totalTmgType = getTmngType(TotalTmg);
       // case numbers are positions in the switch tables of the enums
       switch (totalTmgType.ordinal() + 1)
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
            // Timer access comes from this item's periphery, or from the main timing's periphery
            // when this item has none.
            if (FPeriphery != null)
              Access = targetCpu.getTimerAttr(FPeriphery.getSelPeripheral());
            else if ((FMain != null) && (FMain.FPeriphery != null))
              Access = targetCpu.getTimerAttr(FMain.FPeriphery.getSelPeripheral());
            else Access = EnumSet.noneOf(TAnyDevice.TCPUDevices.class);

            switch (TotalTmg.TimingInfo.ordinal() + 1)
            {
              case 2:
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
              switch (TotalTmg.RTS.ordinal() + 1)
              {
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

    // "Auto select" turns a single-value decode into kind 1 without decoding; with list or limits
    // it is flagged as a conflict.
    if ((result.decode != Tmg_Items.TDecode.decodeNOTH) && this.getAllowAutomaticValue() &&
	 "Auto select".contentEquals(TotalTmg.InitValue) )
   	   {
   		 result.automatic = true;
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

	
	/**
	 * Fills the timing definitions ATmgDef from the total timing requirement TotalTmg.
	 * Error texts are appended to ErrMsg.
	 */
	public Tmg_Items.TTmngStts do_decodeTotalTiming(TTimingDefinitions ATmgDef, TTotalTiming TotalTmg,
			StringBuffer ErrMsg) {
		TTimingRec PrecRec = new TTimingRec();
		TTimingRec TimeRec = new TTimingRec();
		TTimingRec PrecHigh = new TTimingRec();
		Set<TAnyDevice.TCPUDevices> Access = TAnyDevice.EMPTY_DEVICE;
		int Ind = 0;
		int ForInd = 0;
		TPE_Sts PE_Sts = FList.PE_Sts;
		double Ex = 0.0;
		boolean OK = false;
		Types.TTimingType totalTmgType = getTmngType(TotalTmg);
		TCompnt compnt = Beans.getBeanFromItem(this);
		assert compnt != null;
		TCpu TgtCpu = PE_Sts.TgtCpu;
		// Both precision records refer to the time record as their main clock.
		PrecRec.MainClock = TimeRec;
		PrecHigh.MainClock = TimeRec;
		Tmg_Items.TTmngStts Result;
		try {
			getCurrentReqLimitations(ATmgDef);
			if ((getTimingType() == Types.TTimingType.tmgPERIOD || getTimingType() == Types.TTimingType.tmgPERIOD_INCL0
					|| getTimingType() == Types.TTimingType.tmgPERIOD_LIST
					|| getTimingType() == Types.TTimingType.tmgPERIOD_LIST_incl0
					|| getTimingType() == Types.TTimingType.tmgCOMPACT_PERIOD) && TotalTmg.MinCounterTicks > 0
					&& TotalTmg.MinCounterTicks > ATmgDef.MinCount) {
				ATmgDef.MinCount = TotalTmg.MinCounterTicks;
			}
			// The device prescaler request of the current speed mode goes into the definition.
			ATmgDef.Prescaler = getDevicePrescReqValue(TotalTmg, PE_Sts.SpeedMode);
			// Only enabled speed modes are decoded; a disabled one with a partial requirement gets
			// its kind and no items, and other disabled ones are left as reset.
			if (compnt != null && compnt.isSpeedEnabled(PE_Sts.SpeedMode)) {
				// cases are the ordinals of the unit type
				switch (TotalTmg.UnitType.ordinal()) {
					case 0:
						TimeRec.Source = Cmpnts.TTimingSource.srcTICKS;
						PrecRec.Source = Cmpnts.TTimingSource.srcTICKS;
						PrecHigh.Source = Cmpnts.TTimingSource.srcTICKS;
						break;
					case 3:
						TimeRec.Source = Cmpnts.TTimingSource.srcBAUD;
						PrecRec.Source = Cmpnts.TTimingSource.srcBAUD;
						PrecHigh.Source = Cmpnts.TTimingSource.srcBAUD;
						break;
					case 4:
						TimeRec.Source = Cmpnts.TTimingSource.srcBITS;
						PrecRec.Source = Cmpnts.TTimingSource.srcBITS;
						PrecHigh.Source = Cmpnts.TTimingSource.srcBITS;
						break;
					default:
						break;
				}
				ATmgDef.OverClock = FOverclocked;
				KindAndValueToDecode kindAndDecode = decodeTimingKind(TotalTmg);
				ATmgDef.Kind = kindAndDecode.kind;
				// cases are the ordinals of the timing type
				switch (totalTmgType.ordinal()) {
					case 0:
					case 1:
						PrecRec.Source = TimeRec.Source;
						TotalTmg.PrecInProc = true;
						break;
					case 2:
					case 3:
					case 15:
						PrecRec.Source = TimeRec.Source;
						TotalTmg.PrecInProc = true;
						break;
					case 4:
					case 5:
					case 6:
					case 10:
					case 11:
					case 12:
					case 13:
					case 14:
					case 16:
					case 17:
					case 18:
					case 19:
						break;
					case 7:
					case 8:
					case 9:
					case 20:
					case 21:
					case 22:
					case 23:
						// Compare-capable TCfpiItem peripheries set the maximum counter value for
						// the listed types.
						Access = TgtCpu.getTimerAttr(FPeriphery.getSelPeripheral());
						if (Access.contains(TAnyDevice.TCPUDevices.d_TimerCompare) && FPeriphery instanceof TCfpiItem) {
							ATmgDef.MaxCount = ((TCfpiItem) FPeriphery).getMaxCountTmgReq();
						}
						break;
					default:
						throw ExceptionDelphi.Create("Unknown TimingType");
				}
				if (kindAndDecode.automatic) {
					// An automatic value only sets the automatic flag; with a list or limits
					// setting it is an error.
					if (kindAndDecode.conflictInAutomaticWithRuntimeSettingType) {
						ErrMsg.append("Auto select cannot be used with selected Runtime setting type");
						return Tmg_Items.TTmngStts.tsTMG_ERR;
					}
					ATmgDef.automatic = true;
				} else if (TotalTmg.PrecInProc) {
					PrecRec.Text.setLength(0);
					PrecRec.Text.append(String.valueOf(TotalTmg.PrecValue) + "%");
				} else {
					PrecRec.Text.setLength(0);
					PrecRec.Text.append(String.valueOf(TotalTmg.PrecValue) + TotalTmg.UnitStr);
				}
				ATmgDef.LimitsSwaped = false;
				// cases are the ordinals of the decode kind
				switch (kindAndDecode.decode.ordinal()) {
					case 0:
						break;
					// Single value: init value and precision are decoded, then the ticks. Accuracy
					// is the precision in ticks, or 0 for percentages.
					case 1:
						{
							ATmgDef.NumItems = 1;
							TimeRec.Text.setLength(0);
							TimeRec.Text.append(TotalTmg.InitValue);
							OK = doDTD_doDecodeTiming(TimeRec, false);
							if (!OK) return Tmg_Items.TTmngStts.tsTMG_ERR;
							OK = doDTD_doDecodeTiming(PrecRec, true);
							if (!OK) return Tmg_Items.TTmngStts.tsTMG_ERR;
							OK = doDecodeTime(ATmgDef, 1, getTimeDivisor(), TimeRec, PrecRec);
							if (!OK) return Tmg_Items.TTmngStts.tsTMG_ERR;
							if (TimeRec.Source == Cmpnts.TTimingSource.srcPRCNT) {
								ATmgDef.Accuracy = 0.0;
							} else {
								Ex = TgtCpu.getTimingInSysTicks(PrecRec.Value, PrecRec.Source);
								ATmgDef.Accuracy = Ex;
							}
							break;
						}
					// Limits: index 1 is the init value, 3 the high limit and 2 the low limit,
					// each decoded with precision.
					case 2:
						{
							ATmgDef.NumItems = 3;
							// initial value
							TimeRec.Text.setLength(0);
							TimeRec.Text.append(TotalTmg.InitValue);
							OK = doDTD_doDecodeTiming(TimeRec, false);
							if (OK) OK = doDTD_doDecodeTiming(PrecRec, true);
							if (!OK) return Tmg_Items.TTmngStts.tsTMG_ERR;
							OK = doDecodeTime(ATmgDef, 1, getTimeDivisor(), TimeRec, PrecRec);
							if (!OK) return Tmg_Items.TTmngStts.tsTMG_ERR;
							// high limit
							TimeRec.Text.setLength(0);
							TimeRec.Text.append(TotalTmg.HighLimit);
							PrecHigh.Text.setLength(0);
							PrecHigh.Text.append(PrecRec.Text);
							OK = doDTD_doDecodeTiming(TimeRec, false);
							if (OK) OK = doDTD_doDecodeTiming(PrecHigh, true);
							if (!OK) return Tmg_Items.TTmngStts.tsTMG_ERR;
							OK = doDecodeTime(ATmgDef, 3, getTimeDivisor(), TimeRec, PrecHigh);
							if (!OK) return Tmg_Items.TTmngStts.tsTMG_ERR;
							// low limit
							TimeRec.Text.setLength(0);
							TimeRec.Text.append(TotalTmg.LowLimit);
							OK = doDTD_doDecodeTiming(TimeRec, false);
							if (OK) OK = doDTD_doDecodeTiming(PrecRec, true);
							if (!OK) return Tmg_Items.TTmngStts.tsTMG_ERR;
							OK = doDecodeTime(ATmgDef, 2, getTimeDivisor(), TimeRec, PrecRec);
							if (!OK) return Tmg_Items.TTmngStts.tsTMG_ERR;
							// frequency limits come in reversed order, Items[4] is used as swap space
							if (TimeRec.Source == Cmpnts.TTimingSource.srcFREQ && ATmgDef.Items[2] > ATmgDef.Items[3]) {
								ATmgDef.Items[4] = ATmgDef.Items[2];
								ATmgDef.Items[2] = ATmgDef.Items[3];
								ATmgDef.Items[3] = ATmgDef.Items[4];
								ATmgDef.LimitsSwaped = true;
								ATmgDef.Accuracy = TgtCpu.getTimingInSysTicks(PrecHigh.Value, PrecHigh.Source);
							} else {
								ATmgDef.Accuracy = TgtCpu.getTimingInSysTicks(PrecRec.Value, PrecRec.Source);
							}
							// Bounds of the three items are recomputed from the accuracy; for
							// types without zero a low bound of practically zero becomes a
							// millionth of the item.
							for (ForInd = 1; ForInd <= 3; ForInd++) {
								ATmgDef.Low[ForInd] = ATmgDef.Items[ForInd] - ATmgDef.Accuracy;
								if (totalTmgType != Types.TTimingType.tmgPERIOD_LIST_incl0
										&& totalTmgType != Types.TTimingType.tmgCMPVAL_full
										&& totalTmgType != Types.TTimingType.tmgCMPVAL_incl0
										&& totalTmgType != Types.TTimingType.tmgCMPVAL_incl0_COMPACT
										&& totalTmgType != Types.TTimingType.tmgCMPVAL_full_COMPACT
										&& totalTmgType != Types.TTimingType.tmgUNIVERSAL_incl0
										&& totalTmgType != Types.TTimingType.tmgUNIVERSAL_LIST_incl0
										&& ATmgDef.Low[ForInd] < 1e-09) {
									ATmgDef.Low[ForInd] = ATmgDef.Items[ForInd] / 1E06;
								}
								ATmgDef.High[ForInd] = ATmgDef.Items[ForInd] + ATmgDef.Accuracy;
							}
							// The low limit must not exceed the high limit, and the init value
							// must lie between them within 1e-9.
							if (ATmgDef.Items[2] > ATmgDef.Items[3]) {
								ErrMsg.setLength(0);
								ErrMsg.append("Error in interval limits, low limit is greater than high limit");
								return Tmg_Items.TTmngStts.tsTMG_ERR;
							}
							if (ATmgDef.Items[1] - ATmgDef.Items[2] < -1e-09
									|| ATmgDef.Items[1] - ATmgDef.Items[3] > 1e-09) {
								ErrMsg.setLength(0);
								ErrMsg.append("Error in initialization value, out of specified interval");
								return Tmg_Items.TTmngStts.tsTMG_ERR;
							}
							break;
						}
					// List: item 1 is the init value and item k is List[k-2], decoded from last to
					// first; a two-entry list gives NumItems 3.
					case 3:
						// item 1 is the initial value, the others come from the list
						Ind = TotalTmg.List.count() + 1;
						ATmgDef.NumItems = (short) Ind;
						for (; Ind > 0; Ind--) {
							if (Ind == 1) {
								TimeRec.Text.setLength(0);
								TimeRec.Text.append(TotalTmg.InitValue);
							} else {
								TimeRec.Text.setLength(0);
								TimeRec.Text.append(TotalTmg.List.get(Ind - 2));
							}
							OK = doDTD_doDecodeTiming(TimeRec, false);
							if (!OK) return Tmg_Items.TTmngStts.tsTMG_ERR;
							OK = doDTD_doDecodeTiming(PrecRec, true);
							if (!OK) return Tmg_Items.TTmngStts.tsTMG_ERR;
							OK = doDecodeTime(ATmgDef, Ind, getTimeDivisor(), TimeRec, PrecRec);
							if (!OK) return Tmg_Items.TTmngStts.tsTMG_ERR;
						}
						ATmgDef.Accuracy = 0.0;
						break;
					default:
						throw ExceptionDelphi.Create("Unknown decode");
				}
				Result = Tmg_Items.TTmngStts.tsSET;
			} else if (ATmgDef.isPartialRequirement()) {
				KindAndValueToDecode kindAndDecode = decodeTimingKind(FTotalTmg);
				ATmgDef.Kind = kindAndDecode.kind;
				ATmgDef.NumItems = 0;
				Result = Tmg_Items.TTmngStts.tsSET;
			} else {
				Result = Tmg_Items.TTmngStts.tsSET;
			}
		} finally {
			// The temporary records are destroyed in every path.
			TimeRec.destroyAll();
			PrecRec.destroyAll();
			PrecHigh.destroyAll();
		}
		return Result;
	}

	
	/**
	 * Decodes the requirement for the CPU's current speed mode and hands it to the CPU. Speed
	 * modes above the indexed ones are skipped.
	 */
	public void decodeTotalTiming() {
		// speed modes above the indexed ones are not decoded
		if(Hw_Items.getCurSpeedMode(this).isGtrThan(Types.TSpeedMode.lastIndexed())) return;
		
		{
			TPE_Sts PE_Sts = FList.PE_Sts;
			TCpu TgtCpu = PE_Sts.TgtCpu;
			TTimingDefinitions TmgDef = FTimingDef[Hw_Items.getCurSpeedMode(this).ordinal()];
			StringBuffer ErrMsg = new StringBuffer();
			
			// The definition is reset to nothing decoded before any check, and the prescaler
			// item's adjusted value for this speed mode is cleared.
			Arrays.fill(TmgDef.Total, 0.0);
			TmgDef.Kind = 1;
			TmgDef.automatic = false;
			TmgDef.setPartialRequirement(isPartialTimingRequirement());
			if (FPrescalerValue != null) FPrescalerValue.clearAdjustedValue(Hw_Items.getCurSpeedMode(this));
			// Missing CPU or periphery is quiet while the status is below tsCHCK; afterwards it
			// throws, or drops the timing to an error state.
			if (TgtCpu == null) {
				if (FTmngStts.isLssThan(Tmg_Items.TTmngStts.tsCHCK)) return;
				throw ExceptionDelphi.Create(Messgs.getMsg(Messgs.TMsgId.msgerrTGT_CPU_IS_NOT_SEL));
			}

			if (FPeriphery == null) {
				if (FTmngStts.isLssThan(Tmg_Items.TTmngStts.tsCHCK)) return;
				setTimingStatus_Error();return;
			}
			
			if (FPeriphery.getSelPeripheral().length()==0) {
				if (FTmngStts.isLssThan(Tmg_Items.TTmngStts.tsCHCK)) return;
				setTimingStatus_Error();return;
			}
			// Below tsCHCK, an existing and valid periphery re-checks a tsERR item, then hands the
			// reset definitions to the CPU unless the check brought the item to tsCHCK; only
			// tsCHCK continues to the decode.
			if (FTmngStts.isLssThan(Tmg_Items.TTmngStts.tsCHCK)) {
				if (TgtCpu.existRes(FPeriphery.getSelPeripheral())) {
					if (FPeriphery.isValueOK(FPeriphery.getSelPeripheral())) {
						if (FTmngStts == Tmg_Items.TTmngStts.tsERR) checkIt_Ex();
						if (FTmngStts != Tmg_Items.TTmngStts.tsCHCK) { setDecodedTiming();}
					}
				}
				if (FTmngStts != Tmg_Items.TTmngStts.tsCHCK) return;
			}
			{ //begin block
				// Speed modes ignored by a high-speed-only item just pass the reset definitions.
				if (PE_Sts.SpeedMode != Types.TSpeedMode.speedHIGH && isOnlyHighSpeedModeSupported() )
				{
					setDecodedTiming();
				} else {
					// The do-while(false) is a block that ends the decode on the first failure.
					do {
						// Shareable peripheries are decoded even if the CPU does not list them as
						// a resource; an unknown one re-checks periphery and item instead.
						if (TgtCpu.existRes(FPeriphery.getSelPeripheral()) || TgtCpu.isShareable(FPeriphery.getSelPeripheral())) {
							ErrMsg.setLength(0);
							// Prescaler requirements are registered before the decode, which
							// depends on them.
							setForeignClock();
							FTmngStts = do_decodeTotalTiming(TmgDef,FTotalTmg,ErrMsg);
							if (ErrMsg.length()!=0) { setError(ErrMsg.toString());}
							if (FTmngStts == Tmg_Items.TTmngStts.tsTMG_ERR) return;
						}	
						else { 
							FPeriphery.checkIt_Ex();
							checkIt_Ex();
							return;
						}
					} while (false);
					
					// The decoded definitions go to the CPU.
					setDecodedTiming();
				}
			}
		}	
	}

	/**
	 * Passes the timing definitions of the current speed mode to the peripheral; errors are reported on this item.
	 */
	protected void setDecodedTiming() {
		// Compare and external clock timings are computed from the main timing and prescaler in
		// checkTiming, so nothing is sent.
		if (this.getTimingType().isTimerCompareTimingType()) return;
		
		if (this.getTimingType() == Types.TTimingType.tmgTMRCNTR_EXT_CLK) return;
		
		if (! isEnabled()) {
			FTmngStts = Tmg_Items.TTmngStts.tsTMG_ERR;
			return;
		}
		
		// The clock-source and external-component prescalers are registered before the timing,
		// which depends on them.
		setForeignClock();
		if (FPeriphery.isNonScriptError()) {
			FTmngStts = Tmg_Items.TTmngStts.tsTMG_ERR;
			return;
		}
		
		// A periphery that must be allocated but is not gets an error unless one is already shown.
		if (FPeriphery.getAllocate() && (!FPeriphery.is_Allocated())) {
			if (!get_Error() || getExtraText().length()==0)
				setError("Peripheral is not allocated yet");
			FTmngStts = Tmg_Items.TTmngStts.tsTMG_ERR;
			return;
		}
		
		// The CPU receives the definition of the current speed mode.
		if (!FList.PE_Sts.TgtCpu.set_Timing2(FPeriphery.getSelPeripheral(),this,FTimingDef[FList.PE_Sts.SpeedMode.ordinal()]))
		{
			if (!get_Error() || (getExtraText().length()==0)) setError("Set timing failed");
			FTmngStts = Tmg_Items.TTmngStts.tsTMG_ERR;
		}
	}


	public void setTimingDefinitions(Types.TSpeedMode Speed, TTimingDefinitions TmgDef)
	{
		// Assign copies the values into the existing definition; tsSET makes checkTiming read the
		// result back.
		FTimingDef[Speed.ordinal()].Assign(TmgDef);
		FTmngStts = Tmg_Items.TTmngStts.tsSET;
	}


	public void setTimingStatus_Error() {
		// Enabled items only drop their timing requirement and show tsERR; disabled items also
		// release the shared prescalers and become tsDSBLD.
		if (isEnabled())
		{
			disableTiming(false);
			FTmngStts = Tmg_Items.TTmngStts.tsERR;
		}
		else
		{ 
			disableTiming(true);
		}
	}


	/**
	 * Removes the timing requirement of this item from the peripheral.
	 * 
	 * @param IncludingSharedPresc also drop the shared prescaler requirement
	 */
	public void disableTiming(boolean IncludingSharedPresc) {
		// A controlled item only withdraws its requirement from the controlled item.
		if (isAssignedControlledProperty()) {
			applyTimingCfgAsReqValueToControlledProperty(false);
			FTmngStts = Tmg_Items.TTmngStts.tsDSBLD;
			return;
		}
		TCpu TgtCpu = FList.PE_Sts.TgtCpu;
		TTimingDefinitions TmgDef = null;
		// Only a timing above tsERR on a peripheral the CPU knows is released, by sending an empty
		// requirement. Without IncludingSharedPresc the status stays as it was, and
		// setTimingStatus_Error then sets tsERR.
		if (TgtCpu != null && !getTimingType().isTimerCompareTimingType() && FPeriphery != null
				&& TgtCpu.existRes(FPeriphery.getSelPeripheral()) && FTmngStts.isGtrThan(Tmg_Items.TTmngStts.tsERR)) {
			// an empty requirement releases the timing at the peripheral
			TmgDef = new TTimingDefinitions();
			TmgDef.setPartialRequirement(isPartialTimingRequirement());
			TmgDef.automatic = false;
			TmgDef.SubKind = 1;
			TmgDef.NumItems = 0;
			TgtCpu.set_Timing2(FPeriphery.getSelPeripheral(), this, TmgDef);
			TmgDef.Destroy();
			if (IncludingSharedPresc) {
				TgtCpu.setSharedPrescBeanRequirement("*", "", this, FList.PE_Sts.SpeedMode);
				FTmngStts = Tmg_Items.TTmngStts.tsDSBLD;
			}
		}
	}


    /**
     * Registers this item's clock-source and external-component prescaler requests at the CPU for
     * the current speed mode, or clears all of them when the bean is disabled or a controlled
     * property is assigned.
     */
    public void setForeignClock()
    {
        if (getPE_Sts().CDE) return;
        String GetReqPrscStrVal = "";
        Types.TSpeedMode cSpeedMode = FList.PE_Sts.SpeedMode;
        // High-speed-only items read the clock-source request of the high speed mode.
        Types.TSpeedMode rSpeedMode = isOnlyHighSpeedModeSupported()?
                Types.TSpeedMode.speedHIGH: cSpeedMode;
        if ((FPrescalerValue != null) && (FPeriphery != null) && FPrescalerValue.isInternalPrescaler())
        {
            // An internal prescaler is told the peripheral even when the speed mode is undefined.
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
                // A disabled speed mode or an unresolved -2 request registers an empty request; a
                // non-empty request is registered only when the CPU reports no conflict.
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
            // When the external-component prescaler changed since the last registration, the old
            // one's request is cleared, but only when it is a bulk external-component prescaler.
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
                    // A negative request, or a disabled speed mode, registers an empty value; the
                    // name is remembered only for a real value, so the next change can clear it.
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
            // "*" clears every prescaler request of this item in the current speed mode.
            TgtCpu.setSharedPrescBeanRequirement("*", "", this, cSpeedMode);
        }
    }


    public void setTiming()
    {
        // A controlled item takes no decode step; its controlled item does it.
        if (isAssignedControlledProperty())
        {
            FTmngStts = Tmg_Items.TTmngStts.tsSET;
        }
        else
        {
            // After the decode, a timing error (not tsERR) is remembered in FTmngError, and
            // otherwise the stored text is cleared.
            decodeTotalTiming();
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


  /**
   * Checks the timing setting in the current speed mode and records errors and warnings.
   * Returns true if the timing could be set.
   */
  public boolean checkTiming(boolean errorInSpeedMode)
  {
    boolean Result = false;
    TTmngItem ControlledItm;
    double TimeVal = 0.0, TmpVal = 0.0;
    int Ind = 0;
    /* Index in list */
    TPE_Sts PE_Sts;
    TCpu MainCpu;
    /* Main CPU of Project */
    TTimingDefinitions tmgDefInSpdMode;
    double ReqItem = 0.0;
    /* value requested by user */
    StringBuffer ErrEx = new StringBuffer();
    StringBuffer PrphNam = new StringBuffer();
    /* assigned peripheral to shared prescaler */
    boolean SetTmngErrorAndExit = false;
    boolean ShrdPrphPrscNeeded = false;
    TCompnt Bean;
    /* bean from item tree */
    Types.TSpeedMode Speed, WasSpeedMode;
    /* save speed mode */
    if (isAssignedControlledProperty())
    {
      ControlledItm = getControlledProperty();
      if (ControlledItm != null)
      {
        Result = ControlledItm.checkTiming(errorInSpeedMode);
        if (ControlledItm.FTmngStts == Tmg_Items.TTmngStts.tsERR)
        {
          setError(ControlledItm.getExtraText());
          FTmngStts = Tmg_Items.TTmngStts.tsERR;
          FTmngError.setLength(0);
        }
        else if (ControlledItm.FTmngStts == Tmg_Items.TTmngStts.tsTMG_ERR)
        {
          setError(ControlledItm.getExtraText());
          FTmngStts = Tmg_Items.TTmngStts.tsTMG_ERR;
          FTmngError.setLength(0);
          FTmngError.append(ControlledItm.FTmngError);
        }
        else
        {
          FTmngError.setLength(0);
          if (containsAnyError(true))
          {
            checkIt_Ex();
          }
        }
        return Result;
      }
      else
        return false;
    }

    PE_Sts = FList.PE_Sts;
    MainCpu = PE_Sts.TgtCpu;
    Bean = Beans.getBeanFromItem(this);
    assert MainCpu != null;

    /* Check, what should be done */
    if (FTmngStts != Tmg_Items.TTmngStts.tsSET)
    {
      if (get_Error())
      {
        return Result;
      }/* if */
      if (FTimingDef[Hw_Items.getCurSpeedMode(this).ordinal()].Kind == 1)
      {
        return true;
      }/* if */
      if (FTimingDef[Hw_Items.getCurSpeedMode(this).ordinal()].Kind == 2048)
      {
        if ((Bean == null) || (!Bean.isSpeedEnabled(Hw_Items.getCurSpeedMode(this))))
        {
          return true;
        }/* if */
      }/* if */
      if (FTmngStts == Tmg_Items.TTmngStts.tsGET)
      {
        return true;
      }/* if */
      check();
      if (FTmngStts != Tmg_Items.TTmngStts.tsCHCK)
      {
        return Result;
      }/* if */
    }/* if */
    /* Check timing - time has been adjusted by user */
    DelphiSystem.Assert(MainCpu != null, "TTmngItem.checkTiming: (MainCpu <> nil)");
    DelphiSystem.Assert(FPeriphery != null, "TTmngItem.checkTiming: (FPrph <> nil)");
    tmgDefInSpdMode = FTimingDef[PE_Sts.SpeedMode.ordinal()]; /* Definition of timing settings in current speed mode */
    // A CPU clock error in this speed mode zeroes the totals and sets an error.
    if (errorInSpeedMode)
    {
      FTotalPrsValue[PE_Sts.SpeedMode.ordinal()] = 0;
      FCommonPrsValue[PE_Sts.SpeedMode.ordinal()] = 0;
      if (!get_Error())
      {
        setError("Timing setting failed because of CPU clock");
      }
      SetTmngErrorAndExit = true;
    }/* if */
    if (!SetTmngErrorAndExit)
    {
      // External clock: the total prescaler is Prescaler times Items[1] and the counter step is 1,
      // so 8 and 2 give a total of 16 with a common prescaler of 2; a main timing is reported as
      // unsupported.
      if (getTimingType() == Types.TTimingType.tmgTMRCNTR_EXT_CLK)
      /* External clock timing type */
      {
        if (FMain != null)
        {
          setError("Assigned main timing, not supported for external clock");
        }
        else
        {
          Result = true;
        }/* if */
        FTotalPrsValue[PE_Sts.SpeedMode.ordinal()] = tmgDefInSpdMode.Prescaler * tmgDefInSpdMode.Items[1];
        tmgDefInSpdMode.Presc[1] = tmgDefInSpdMode.Prescaler;
        FCommonPrsValue[PE_Sts.SpeedMode.ordinal()] = tmgDefInSpdMode.Items[1];
        tmgDefInSpdMode.Total[1] = tmgDefInSpdMode.Prescaler * tmgDefInSpdMode.Items[1];
        tmgDefInSpdMode.Ctr[1] = 1;
      }/* if */
      else
          if (getTimingType().isTimerCompareTimingType())
      {
        if (FMain == null)
        {
          setError("Unassigned main timing");
          SetTmngErrorAndExit = true;
        }
        if (!SetTmngErrorAndExit)
        {
          if (FMain.FTmngStts == Tmg_Items.TTmngStts.tsSET)
          {
            FMain.checkTiming(false);
          }/* if */
          if (FMain.FTmngStts != Tmg_Items.TTmngStts.tsGET)
          {
            if (FMain.isAutomaticValue())
            {
              setError("Auto select settings failed because there are no other proper requirements for timing configuration");
            }
            else
            {
              setError("Error in main timing: " + FMain.getItemName());
            }/* if */
            SetTmngErrorAndExit = true;
          }/* if */
        }/* if */
        if (!SetTmngErrorAndExit)
        {
          // The total prescaler is the main's, or the main's common prescaler times its prescaler
          // when the main has none.
          if (FMain.FTotalPrsValue[PE_Sts.SpeedMode.ordinal()] == 0)
          {
            FTotalPrsValue[PE_Sts.SpeedMode.ordinal()] = FMain.FCommonPrsValue[PE_Sts.SpeedMode.ordinal()] * FMain.FTimingDef[PE_Sts.SpeedMode.ordinal()].Presc[1];
          }
          else
          {
            FTotalPrsValue[PE_Sts.SpeedMode.ordinal()] = FMain. FTotalPrsValue[PE_Sts.SpeedMode.ordinal()];
          }/* else */
          FCommonPrsValue[PE_Sts.SpeedMode.ordinal()] = FMain. FCommonPrsValue[PE_Sts.SpeedMode.ordinal()];
          if (Bean.getSpeedModeEnabled(PE_Sts.SpeedMode, false))
          /* mode is enabled */
          {
            if (isAutomaticValue())
            {
              tmgDefInSpdMode.NumItems = 1;
            }/* if */

            Set<TAnyDevice.TCPUDevices> prphAccess = getPeriphery().getPrphAccess();

            // Items are computed from last to first, taking the main's prescaler for each.
            for (Ind = tmgDefInSpdMode.NumItems; Ind >= 1; Ind--)
            {
              /* Calculate period from internal counter value */
              tmgDefInSpdMode.Presc[Ind] = FMain.FTimingDef[PE_Sts.SpeedMode.ordinal()].Presc[Ind];
              double overrunCtr;
              short width;
              // A free-running timer without PWM compare overruns at 2^width (width 0 gives 1);
              // for example a 16-bit timer gives 65536, and other timers use -1.
              if ((prphAccess.contains(TAnyDevice.TCPUDevices.d_TimerFree)) &&
                    (!((prphAccess.contains(TAnyDevice.TCPUDevices.d_PWM)) &&
                    (prphAccess.contains(TAnyDevice.TCPUDevices.d_TimerCompare)))))
              {
                width = DevsProc.timerWidthToVal(prphAccess);
                if (width == 0)
                {
                  overrunCtr = 1;
                }
                else
                {
                  overrunCtr = (1L << width);
                }
              }
              else
              {
                overrunCtr = -1;
              }
              switch (FTotalTmg.UnitType.ordinal() + 1)
              {
                // Percentage unit: the counter is round(percent * main total / total prescaler /
                // 100), so 25 with a main total of 1000 and a prescaler of 10 gives 25. It is
                // clamped to at least 1 (0 for incl0 and full types) and below the main counter
                // (up to it for full types).
                case 6:
                  if (overrunCtr < 0)
                  {
                    tmgDefInSpdMode.Ctr[Ind] = SYSTEM.Round( tmgDefInSpdMode.Items[Ind] *
                            FMain.FTimingDef[PE_Sts.SpeedMode.ordinal()].Total[1] /
                              FTotalPrsValue[PE_Sts.SpeedMode.ordinal()] /
                              100);
                  }
                  else
                  {
                    tmgDefInSpdMode.Ctr[Ind] = overrunCtr;
                  }/* if */
                  if ((getTimingType() == Types.TTimingType.tmgCMPVAL_incl0) ||
                      (getTimingType() == Types.TTimingType.tmgCMPVAL_full) ||
                      (getTimingType() == Types.TTimingType.tmgCMPVAL_full_COMPACT) ||
                      (getTimingType() == Types.TTimingType.tmgCMPVAL_incl0_COMPACT))
                  {
                    if (tmgDefInSpdMode.Ctr[Ind] < 0)
                    {
                      tmgDefInSpdMode.Ctr[Ind] = 0;
                    }/* if */
                  }
                else
                {
                  if (tmgDefInSpdMode.Ctr[Ind] < 1)
                  {
                    tmgDefInSpdMode.Ctr[Ind] = 1;
                  }/* if */
                }/* else */
                  if ((getTimingType() == Types.TTimingType.tmgCMPVAL_full) ||
                      (getTimingType() == Types.TTimingType.tmgCMPVAL_full_COMPACT))
                  {
                    if (tmgDefInSpdMode.Ctr[Ind] > FMain.FTimingDef[PE_Sts.SpeedMode.ordinal()].Ctr[1])
                    {
                      tmgDefInSpdMode.Ctr[Ind] = FMain.FTimingDef[PE_Sts.SpeedMode.ordinal()].Ctr[1];
                    }/* if */
                  }
                else
                {
                  if (tmgDefInSpdMode.Ctr[Ind] >= FMain.FTimingDef[PE_Sts.SpeedMode.ordinal()].Ctr[1])
                  {
                    tmgDefInSpdMode.Ctr[Ind] = FMain.FTimingDef[PE_Sts.SpeedMode.ordinal()].Ctr[1] - 1;
                  }/* if */
                }/* else */
                  tmgDefInSpdMode.Total[Ind] = tmgDefInSpdMode.Ctr[Ind] * FTotalPrsValue[PE_Sts.SpeedMode.ordinal()];
                  tmgDefInSpdMode.CompVal[Ind] = SYSTEM.Trunc(tmgDefInSpdMode.Ctr[Ind]);
                  break;
                // Timer-ticks unit: the counter is the requested ticks (or the overrun) clamped to
                // the minimum and maximum; outside the requested bounds it sets an error.
                case 7:
                  if (overrunCtr < 0)
                  {
                    tmgDefInSpdMode.Ctr[Ind] = tmgDefInSpdMode.Items[Ind];
                  }
                  else
                  {
                    tmgDefInSpdMode.Ctr[Ind] = overrunCtr;
                  }/* if */
                  if (tmgDefInSpdMode.Ctr[Ind] < tmgDefInSpdMode.MinCount)
                  {
                    tmgDefInSpdMode.Ctr[Ind] = tmgDefInSpdMode.MinCount;
                  }
                else
                 if (tmgDefInSpdMode.MaxCount > tmgDefInSpdMode.MinCount && tmgDefInSpdMode.MaxCount > 0 &&
                           tmgDefInSpdMode.Ctr[Ind] > tmgDefInSpdMode.MaxCount )
                  {
                    tmgDefInSpdMode.Ctr[Ind] = tmgDefInSpdMode.MaxCount;
                  }/* else if */
                  if ((getTimingType() == Types.TTimingType.tmgCMPVAL_incl0) ||
                      (getTimingType() == Types.TTimingType.tmgCMPVAL_full) ||
                      (getTimingType() == Types.TTimingType.tmgCMPVAL_full_COMPACT) ||
                      (getTimingType() == Types.TTimingType.tmgCMPVAL_incl0_COMPACT))
                  {
                    if (tmgDefInSpdMode.Ctr[Ind] < 0)
                    {
                      tmgDefInSpdMode.Ctr[Ind] = 0;
                    }/* if */
                  }
                else
                {
                  if (tmgDefInSpdMode.Ctr[Ind] < 1)
                  {
                    tmgDefInSpdMode.Ctr[Ind] = 1;
                  }/* if */
                }/* else */
                  tmgDefInSpdMode.Total[Ind] = tmgDefInSpdMode.Ctr[Ind] * FTotalPrsValue[PE_Sts.SpeedMode.ordinal()];
                  tmgDefInSpdMode.CompVal[Ind] = SYSTEM.Trunc(tmgDefInSpdMode.Ctr[Ind]);
                  if ((tmgDefInSpdMode.Ctr[Ind] < tmgDefInSpdMode.Low[Ind]) ||
                      (tmgDefInSpdMode.Ctr[Ind] > tmgDefInSpdMode.High[Ind]))
                  {
                    setError("Error in timing setting" + MainCpu.inCurSpeedModeNameInfo() + ", computed value (" + Timing.getValueWithUnit(tmgDefInSpdMode.CompVal[Ind], FTotalTmg.UnitType, FTotalTmg.UnitStr.toString(), " ", false, false) + ") is out of precision");
                  }/* if */
                  break;
                default:
                  // Time units: the request is clamped to the main total (counter-type mains only
                  // lift it, NoHiLIMIT types are not capped), then the counter is the request
                  // divided by the total prescaler, rounded; 992 ticks with a prescaler of 10
                  // gives 99.
                  ReqItem = tmgDefInSpdMode.Items[Ind];
                  if ((FMain.getTimingType() == Types.TTimingType.tmgTMRCNTR_EXT_CLK) ||
                      (FMain.getTimingType() == Types.TTimingType.tmgTMRCNTR_INP_CLK) ||
                      (FMain.getTimingType() == Types.TTimingType.tmgTMRCNTR_INP_CLK_LIST))
                  {
                    if ((getTimingType() == Types.TTimingType.tmgPERIOD_INCL0) ||
                        (getTimingType() == Types.TTimingType.tmgPERIOD_LIST_incl0) ||
                        (getTimingType() == Types.TTimingType.tmgCMPVAL_full) ||
                        (getTimingType() == Types.TTimingType.tmgCMPVAL_incl0) ||
                        (getTimingType() == Types.TTimingType.tmgCMPVAL_incl0_COMPACT) ||
                        (getTimingType() == Types.TTimingType.tmgCMPVAL_full_COMPACT) ||
                        (getTimingType() == Types.TTimingType.tmgUNIVERSAL_incl0) ||
                        (getTimingType() == Types.TTimingType.tmgUNIVERSAL_LIST_incl0))
                    {
                    }// else nothing to do
                    else
                    {
                      if (ReqItem < FMain.FTimingDef[PE_Sts.SpeedMode.ordinal()].Total[1])
                      {
                        ReqItem = FMain.FTimingDef[PE_Sts.SpeedMode.ordinal()].Total[1];
                      }/* if */
                    }/* else */
                  }
                   else
                  if ((getTimingType() == Types.TTimingType.tmgCMPVAL_NoHiLIMIT) ||
                      (getTimingType() == Types.TTimingType.tmgCMPVAL_NoHiLIMIT_COMPACT))
                  {
                  }// else nothing to do
                else
                {
                  if (ReqItem > FMain.FTimingDef[PE_Sts.SpeedMode.ordinal()].Total[1])
                  {
                    ReqItem = FMain.FTimingDef[PE_Sts.SpeedMode.ordinal()].Total[1];
                  }/* if */
                }/* else */
                  if (overrunCtr > 0)
                  {
                    tmgDefInSpdMode.Ctr[Ind] = overrunCtr;
                  }
                  else
                    if (FTotalPrsValue[PE_Sts.SpeedMode.ordinal()] < 1E-15)
                  {
                    tmgDefInSpdMode.Ctr[Ind] = 0;
                  }
                else
                {
                  tmgDefInSpdMode.Ctr[Ind] = SYSTEM.Round(ReqItem / FTotalPrsValue[PE_Sts.SpeedMode.ordinal()]);
                }/* else */
                  if ((getTimingType() == Types.TTimingType.tmgCMPVAL_incl0) ||
                      (getTimingType() == Types.TTimingType.tmgCMPVAL_full) ||
                      (getTimingType() == Types.TTimingType.tmgCMPVAL_full_COMPACT) ||
                      (getTimingType() == Types.TTimingType.tmgCMPVAL_incl0_COMPACT))
                  {
                    if (tmgDefInSpdMode.Ctr[Ind] < 0)
                    {
                      tmgDefInSpdMode.Ctr[Ind] = 0;
                    }/* if */
                  }
                else
                {
                  // A zero request is an error for types without zero; otherwise the counter is at
                  // least 1.
                  if (ReqItem < 1E-16)
                  {
                    setError("Error in timing setting, impossible to set zero time");
                    SetTmngErrorAndExit = true;
                  }
                else
                  if (tmgDefInSpdMode.Ctr[Ind] < 1)
                  {
                    tmgDefInSpdMode.Ctr[Ind] = 1;
                  }/* else if */
                }/* else */
                  if (!SetTmngErrorAndExit)
                  {// exceed timer count
                    // Counter-type mains cap the counter at the maximum count; other types keep it
                    // below the main counter (up to it for full types).
                    if ((FMain.getTimingType() == Types.TTimingType.tmgTMRCNTR_EXT_CLK) ||
                        (FMain.getTimingType() == Types.TTimingType.tmgTMRCNTR_INP_CLK) ||
                        (FMain.getTimingType() == Types.TTimingType.tmgTMRCNTR_INP_CLK_LIST))
                    {
                      if ((tmgDefInSpdMode.MaxCount > 0) &&
                          (tmgDefInSpdMode.MaxCount > tmgDefInSpdMode.MinCount) && (tmgDefInSpdMode.Ctr[Ind] > tmgDefInSpdMode.MaxCount))
                      {
                        tmgDefInSpdMode.Ctr[Ind] = tmgDefInSpdMode.MaxCount;
                      }/* if */
                    }
                    else
                        if ((getTimingType() == Types.TTimingType.tmgCMPVAL_NoHiLIMIT) ||
                            (getTimingType() == Types.TTimingType.tmgCMPVAL_NoHiLIMIT_COMPACT))
                    {
                    }/* if */
                  else
                    if (tmgDefInSpdMode.Ctr[Ind] >= FMain.FTimingDef[PE_Sts.SpeedMode.ordinal()].Ctr[1])
                    {
                      if ((getTimingType() == Types.TTimingType.tmgCMPVAL_full) ||
                          (getTimingType() == Types.TTimingType.tmgCMPVAL_full_COMPACT))
                      {
                        tmgDefInSpdMode.Ctr[Ind] = FMain.FTimingDef[PE_Sts.SpeedMode.ordinal()].Ctr[1];
                      }
                      else
                      {
                        tmgDefInSpdMode.Ctr[Ind] = FMain.FTimingDef[PE_Sts.SpeedMode.ordinal()].Ctr[1] - 1;
                      }/* else */
                    }/* if */
                    tmgDefInSpdMode.Total[Ind] = tmgDefInSpdMode.Ctr[Ind] * FTotalPrsValue[PE_Sts.SpeedMode.ordinal()];
                    tmgDefInSpdMode.CompVal[Ind] = SYSTEM.Trunc(tmgDefInSpdMode.Ctr[Ind]);
                    // Non-automatic values must fall within their bounds; when the request was
                    // clamped down by the main total, the error names the main item.
                    if (!isAutomaticValue())
                    {
                      if ((tmgDefInSpdMode.Total[Ind] > tmgDefInSpdMode.High[Ind]) ||
                            (tmgDefInSpdMode.Total[Ind] < tmgDefInSpdMode.Low[Ind]))
                      {
                        if ((getTimingType() != Types.TTimingType.tmgCMPVAL_NoHiLIMIT) &&
                            (getTimingType() != Types.TTimingType.tmgCMPVAL_NoHiLIMIT_COMPACT) &&
                            (tmgDefInSpdMode.Total[Ind] < tmgDefInSpdMode.Low[Ind]) &&
                            (ReqItem < tmgDefInSpdMode.Items[Ind]))
                        {
                          ErrEx.setLength(0);
                          ErrEx.append("; Requested value exceeds value from item \"");
                          ErrEx.append(FMain.getItemName());
                          ErrEx.append('"');
                        }
                        else
                        {
                          ErrEx.setLength(0);
                        }/* else */
                        TimeVal = MainCpu.getTicksInTiming(tmgDefInSpdMode.Total[Ind], Timing.UnitType2TimingSource[FTotalTmg.UnitType.ordinal()]);
                        setError("Error in timing setting" + MainCpu.inCurSpeedModeNameInfo() + ", computed value (" + Timing.getValueWithUnit(TimeVal, FTotalTmg.UnitType, FTotalTmg.UnitStr.toString(), " ", false, false) + ") is out of precision" + ErrEx.toString());
                        SetTmngErrorAndExit = true;
                      }/* if */
                    }
                    else
                    {
                      // "Auto select" is possible only on free-running timers, and only the first
                      // item is computed.
                      if (!getPeriphery().getPrphAccess().contains(TAnyDevice.TCPUDevices.d_TimerFree))
                      {
                        setError("\"Auto select\" can be used only for calculation of counter overrun period, timing requirement for selected peripheral is not fully specified: " + getPeriphery().getText());
                      }/* if */
                      break; /* only one not null item*/
                    }/* if */
                  }/*if*/
                  break;
              }/* end case */
            }/* for */
          }/* if */
        }/* if */
        if (!SetTmngErrorAndExit)
        {
          Result = true;
        }/* if */
      }
      else
      {
        /* Other timing types */
        Result = MainCpu.getActual_Timing2(this, FPeriphery.getSelPeripheral(), FTotalTmg.RTS, tmgDefInSpdMode);
        if (!Result)
        {
          FTotalPrsValue[PE_Sts.SpeedMode.ordinal()] = 0;
          FCommonPrsValue[PE_Sts.SpeedMode.ordinal()] = 0;
          // A speed mode disabled in the bean is not an error: the shared counter's prescaler is
          // read, or all prescalers are marked -1, and the status becomes tsGET.
          if (!Bean.getSpeedModeEnabled(PE_Sts.SpeedMode, false))
          {
            ShrdPrphPrscNeeded = needShrdPrphPrescaler(PrphNam);
            if (ShrdPrphPrscNeeded)
            {
              DelphiSystem.Assert(PrphNam.length() != 0, "TTmngItem.checkTiming: PrphNam <> ''");
              if (!MainCpu.getActualTiming2(PrphNam.toString(), tmgDefInSpdMode))
              {
                for (Ind = 1; Ind <= 19; Ind++)
                {
                  tmgDefInSpdMode.Presc[Ind] = -1;
                }/* for */
              }/* if */
            }/* if */
            Result = true;
            FTmngStts = Tmg_Items.TTmngStts.tsGET;
          }
          else
          {
            if (!get_Error())
            {
              if (isAutomaticValue())
              {
                setError("Auto select settings failed because there are no other proper requirements for timing configuration");
              }
               else
              {
                setError("Timing setting failed because of another timing settings" + MainCpu.inCurSpeedModeNameInfo());
              }/* else */
            }/* if */
          }/* else */
          SetTmngErrorAndExit = true;
        }/* if */
        if (!SetTmngErrorAndExit)
        {
          /* common code */
          if ((FPrescalerValue != null) && (FPrescalerValue.isInternalPrescaler()))
          {
            FPrescalerValue.checkTiming();
          }/* if */
          // Totals: Presc[1] of 0 zeroes both; list or limits settings give no single total
          // prescaler. Baud and universal types use Total[1]; others Total/Ctr, divided by the
          // overclock factor. Total 1000, Presc 4 and Ctr 50 give a total prescaler of 20 and a
          // common one of 5.
          if (tmgDefInSpdMode.Presc[1] == 0)
          {
            FTotalPrsValue[PE_Sts.SpeedMode.ordinal()] = 0;
            FCommonPrsValue[PE_Sts.SpeedMode.ordinal()] = 0;
          }/* if */
          else
          {
            if (FTotalTmg.RTS.isGeqThan(Types.TRuntimeSetting.rtsLIST))
            {
              FTotalPrsValue[PE_Sts.SpeedMode.ordinal()] = 0;
            }
            else
            {
              if ((getTimingType() == Types.TTimingType.tmgBAUD) ||
                  (getTimingType() == Types.TTimingType.tmgUNIVERSAL) ||
                  (getTimingType() == Types.TTimingType.tmgUNIVERSAL_incl0) ||
                  (getTimingType() == Types.TTimingType.tmgUNIVERSAL_LIST) ||
                  (getTimingType() == Types.TTimingType.tmgUNIVERSAL_LIST_incl0))
              {
                FTotalPrsValue[PE_Sts.SpeedMode.ordinal()] = tmgDefInSpdMode.Total[1];
              }/* if */
              else
              {
                if (tmgDefInSpdMode.Ctr[1] == 0)
                {
                  FTotalPrsValue[PE_Sts.SpeedMode.ordinal()] = 0;
                  if ((getTimingType() == Types.TTimingType.tmgPERIOD_INCL0) ||
                      (getTimingType() == Types.TTimingType.tmgPERIOD_LIST_incl0))
                  /* zero counter is allowed for these types */
                  {
                  }/* if */
                 else
                    Utils_Console.logConsole_Internal("getActualTiming2 -> Ctr=0, unsupported timing type");
                }/* if */
                else
                {
                  FTotalPrsValue[PE_Sts.SpeedMode.ordinal()] = tmgDefInSpdMode.Total[1] / tmgDefInSpdMode.Ctr[1];
                }/* else */
              }/* else */
              if ((tmgDefInSpdMode.OverClock) && (tmgDefInSpdMode.Over[1] > 0))
              {
                FTotalPrsValue[PE_Sts.SpeedMode.ordinal()] = FTotalPrsValue[PE_Sts.SpeedMode.ordinal()] / tmgDefInSpdMode.Over[1];
              }/* if */
            }/* else */
            if (tmgDefInSpdMode.Ctr[1] == 0)
            {
              FCommonPrsValue[PE_Sts.SpeedMode.ordinal()] = 0;
            }/* if */
            else
            {
              FCommonPrsValue[PE_Sts.SpeedMode.ordinal()] = tmgDefInSpdMode.Total[1] / tmgDefInSpdMode.Presc[1] / tmgDefInSpdMode.Ctr[1];
            }/* else */
            if (getTimingInfo() == Cmpnts.TTimingInfo.tmgiAD)
            {
              if ((FPeriphery != null) && (FPeriphery instanceof TPrscPrphItem) && (((TPrscPrphItem)FPeriphery).FPrescalerPeripheryType == Tmg_Items.TPrscPrphType.pptAD) && (get_Error()))
              {
                SetTmngErrorAndExit = true;
              }/* if */
            }/* if */
          }/* else */
          if (!SetTmngErrorAndExit)
          {
            // Baud rates deviating by more than 1.5% from the achieved value warn; a request of
            // 100 with an achieved 98 deviates by about 2.04%.
            if ((getTimingType() == Types.TTimingType.tmgBAUD) || (getTimingType() == Types.TTimingType.tmgBAUD_LIST))
            {
              for (Ind = tmgDefInSpdMode.NumItems; Ind >= 1; Ind--)
              {
                if ((tmgDefInSpdMode.Total[Ind] >= 0.10) && (Math.abs(tmgDefInSpdMode.Items[Ind] - tmgDefInSpdMode.Total[Ind]) * 100 / tmgDefInSpdMode.Total[Ind] > 1.50))
                {
                  FTmngWarn.setLength(0);
                  FTmngWarn.append("Selected baudrate precision is above recommended 1.5% precision");
                  FTmngWarn.append(MainCpu.inCurSpeedModeNameInfo());
                  if (Ind > 1)
                  {
                    FTmngWarn.append(" in mode ");
                    FTmngWarn.append(String.valueOf(Ind - 1));
                  }/* if */
                  setWarning(FTmngWarn.toString());
                }/* if */
              }/* for */
            }/* if */
          }/* if */
        }/* if */
      }/* else */
    }/* if */
    if (get_Error())
    {
      SetTmngErrorAndExit = true;
    }/* if */
    // Success sets tsGET. With the same-values item set, period types compare total/clock with
    // each later enabled speed mode within a relative 1e-9 and restore the speed mode afterwards.
    if (!SetTmngErrorAndExit)
    {
      FTmngStts = Tmg_Items.TTmngStts.tsGET;
      if ((PE_Sts.SpeedMode.isLssThan(Types.TSpeedMode.lastIndexed())) && (sameValuesInAllModesItem != null))
      {
        if ((getTimingType() == Types.TTimingType.tmgPERIOD) ||
            (getTimingType() == Types.TTimingType.tmgPERIOD_INCL0) ||
            (getTimingType() == Types.TTimingType.tmgPERIOD_LIST) ||
            (getTimingType() == Types.TTimingType.tmgPERIOD_LIST_incl0) ||
            (getTimingType() == Types.TTimingType.tmgCOMPACT_PERIOD))
        {
          if (sameValuesInAllModesItem.getValue())
          {
            WasSpeedMode = PE_Sts.SpeedMode;
            TimeVal = MainCpu.getInternalClock();
            if (WasSpeedMode.isLssThan(Types.TSpeedMode.lastIndexed()))
            {
              Speed = WasSpeedMode;
              do
              {
                Speed = Speed.next();
                if (Bean.isSpeedEnabled(Speed))
                {
                  MainCpu.setSpeedMode(Speed);
                  for (Ind = 1; Ind <= FTimingDef[WasSpeedMode.ordinal()].NumItems; Ind++)
                  {
                    TmpVal = FTimingDef[WasSpeedMode.ordinal()].Total[Ind] / TimeVal;
                    if (Math.abs(TmpVal - FTimingDef[Speed.ordinal()].Total[Ind] / MainCpu.getInternalClock()) > Math.abs(TmpVal) / 1E09)
                    {
                      setError("Adjusted values are not exactly the same" + getPE_Sts().Project.getInAllSpeedModesMessageSuffix());
                      MainCpu.setSpeedMode(WasSpeedMode);
                      SetTmngErrorAndExit = true;
                      break;
                    }/* if */
                  }/* for */
                  if (SetTmngErrorAndExit)
                  {
                    break;
                  }/* if */
                }/* if */
              }
              while (Speed.isLssThan(Types.TSpeedMode.lastIndexed()));
            }/* if */
            MainCpu.setSpeedMode(WasSpeedMode);
          }/* if */
        }/* if */
      }/* if */
    }/* if */
    // Any error is stored in FTmngError with tsTMG_ERR and makes the result false.
    if (get_Error())
    {
      FTmngError.setLength(0);
      FTmngError.append(getExtraText());
      FTmngStts = Tmg_Items.TTmngStts.tsTMG_ERR;
      Result = false;
    }
     else
    {
      FTmngError.setLength(0);
    }/* else */

    return Result;
  }


    /**
     * Builds the display text of the achieved timing for all enabled speed modes and hands the
     * adjusted prescalers to the prescaler item. A controlled item shows the controlled item's
     * text when that has no error.
     */
    public void showAdjustedTiming() {
        if (isAssignedControlledProperty()) {
            TTmngItem mirrorItm = getControlledProperty();
            if (mirrorItm != null) {
                mirrorItm.showAdjustedTiming();
                if (!mirrorItm.get_Error()) {
                    setExtraTextOK(mirrorItm.getExtraText());
                }
            }
            return;
        }

        if (FTmngStts == Tmg_Items.TTmngStts.tsGET) {
            TCpu mainCpu;

            if ((mainCpu = CpuComponents.getTgtCpuFromItem(this)) == null)
                return;

            int i;
            boolean AnyValue;

            String Str;
            boolean AllowZero;
            boolean Shared, advancedSpeedModesInfo;
            TCompnt Bean;
            Types.TSpeedMode EnSpeed, WasSpeed;
            double TimeVal, TimeVal_Min, TimeVal_Max;
            Timing.TUnitType PrcntUnitType;
            String[] AdjVal;

            Str = "";
            AnyValue = false;
            TimeVal = TimeVal_Min = 0;
            // The limits interval starts open (0 to 1E80) and narrows with each speed mode.
            TimeVal_Max = 1E80; /* Initial upper bound of the interval */
            Shared = (FPeriphery != null) && (mainCpu.isShareable(FPeriphery.getSelPeripheral())); /* Shareable bus */
            AllowZero = false;
            Bean = Beans.getBeanFromItem(this);
            assert Bean != null;

            // Speed mode names are printed only when non-high speed modes are possible.
            advancedSpeedModesInfo = !isOnlyHighSpeedModeSupported() &&
                    mainCpu.isAnyNonHighSpeedModeEnabled();   /* Print information about all CPU speed modes if more than one is accessible */

            AdjVal = new String[Types.TSpeedMode.numIndexedSpeedModes()];
            SYSTEM.InitArray(AdjVal);

            WasSpeed = Hw_Items.getCurSpeedMode(this);
            EnSpeed = WasSpeed;


            if (getTimingType() != Types.TTimingType.tmgTMRCNTR_EXT_CLK) {
                for (Types.TSpeedMode Speed : Types.INDEXED_SPEED_MODES_ENUMSET) {
                    if ((Bean != null) && Bean.isSpeedEnabled(Speed)) {
                        mainCpu.setSpeedMode(Speed); /* Select tested CPU Speed mode*/
                        EnSpeed = Speed;
                        if (AnyValue)
                            Str = Str + "; ";

                        PrcntUnitType = Timing.TUnitType.unitTICKS;
                        switch (FTotalTmg.UnitType) {
                            case unitBAUD:
                            case unitBITS:
                                TimeVal = mainCpu.getTicksInTiming(FTimingDef[Speed.ordinal()].Total[1],
                                        Timing.UnitType2TimingSource[FTotalTmg.UnitType.ordinal()]) / getTimeDivisor();
                                break;

                            case unitPRCNT: {
                                /* Unit of the main timing item */
                                PrcntUnitType = FMain.FTotalTmg.UnitType;
                                if (PrcntUnitType == Timing.TUnitType.unitFREQ)
                                    PrcntUnitType = Timing.TUnitType.unitTIME;
                                TimeVal = mainCpu.getTicksInTiming(FTimingDef[Speed.ordinal()].Total[1],
                                        Timing.UnitType2TimingSource[PrcntUnitType.ordinal()]) / getTimeDivisor();
                                break;
                            }

                            case unitTIMER_TICKS: {
                                TimeVal = FTimingDef[Speed.ordinal()].Ctr[1];
                                break;
                            }

                            default:
                                TimeVal = mainCpu.getTicksInTiming(FTimingDef[Speed.ordinal()].Total[1],
                                        Timing.UnitType2TimingSource[FTotalTmg.UnitType.ordinal()]) * getTimeDivisor();
                        }

                        // Speed modes above high are shown as "ignored" for high-speed-only items.
                        if (Speed.isGtrThan(Types.TSpeedMode.speedHIGH) &&
                                isOnlyHighSpeedModeSupported()) {
                            /* Ignore speed modes other than high */
                            Str = Str + mainCpu.getSpeedModeName(Speed) + ": ignored";
                            AdjVal[Speed.ordinal()] = "ignored";
                        } else {
                            if (advancedSpeedModesInfo)
                                Str = Str + mainCpu.getSpeedModeName(Speed) + ": ";

                            if (FTotalTmg.UnitType == Timing.TUnitType.unitPRCNT) {
                                switch (PrcntUnitType) {
                                    case unitTIMER_TICKS: {
                                        Str = Str + Timing.getValueWithUnit(TimeVal, Timing.TUnitType.unitTIMER_TICKS,
                                                "timer-ticks", " ", false, false);

                                        break;
                                    }
                                    case unitTICKS: {
                                        Str = Str + Timing.getValueWithUnit(TimeVal, Timing.TUnitType.unitTICKS,
                                                "ticks", " ", false, false);
                                        break;
                                    }
                                    case unitTIME: {
                                        AllowZero = (getTimingType() == Types.TTimingType.tmgPERIOD_INCL0) ||
                                                (getTimingType() == Types.TTimingType.tmgPERIOD_LIST_incl0) ||
                                                (getTimingType() == Types.TTimingType.tmgCMPVAL_full) ||
                                                (getTimingType() == Types.TTimingType.tmgCMPVAL_incl0) ||
                                                (getTimingType() == Types.TTimingType.tmgCMPVAL_incl0_COMPACT) ||
                                                (getTimingType() == Types.TTimingType.tmgCMPVAL_full_COMPACT) ||
                                                (getTimingType() == Types.TTimingType.tmgUNIVERSAL_incl0) ||
                                                (getTimingType() == Types.TTimingType.tmgUNIVERSAL_LIST_incl0);
                                        Str = Str + Timing.getTimeStr(TimeVal, getTimingType(), AllowZero, "");
                                        break;
                                    }
                                    case unitFREQ: {
                                        Str = Str + Timing.getFreqStr(TimeVal, "");
                                        break;
                                    }
                                    case unitBAUD: {
                                        Str = Str + Timing.getValueWithUnit(TimeVal, Timing.TUnitType.unitBAUD,
                                                "baud", " ", false, false);
                                        break;
                                    }
                                    case unitBITS: {
                                        Str = Str + Timing.getValueWithUnit(TimeVal, Timing.TUnitType.unitBITS,
                                                "bit/s", " ", false, false);
                                        break;
                                    }
                                    default:
                                        DelphiSystem.Assert(false, "unknown unit type");
                                }
                            } else if (isAutomaticValue()) {
                                Str = Str + Timing.getValueWithUnit(TimeVal, Timing.getUnitType(getDefaultUnit(),
                                        (FUnitTypes & 0x20) != 0, Timing.TUnitType.unitTIME),
                                        getDefaultUnit(), " ", false, false);
                            } else
                                Str = Str + Timing.getValueWithUnit(TimeVal, FTotalTmg.UnitType, FTotalTmg.UnitStr.toString(),
                                        " ", false, false);

                            if (FTotalTmg.RTS == Types.TRuntimeSetting.rtsLIMITS) {
                                if ((FTotalTmg.UnitType == Timing.TUnitType.unitBAUD) || (FTotalTmg.UnitType == Timing.TUnitType.unitBITS)) {
                                    TimeVal = mainCpu.getTicksInTiming(FTimingDef[Speed.ordinal()].Total[2],
                                            Timing.UnitType2TimingSource[FTotalTmg.UnitType.ordinal()]) / getTimeDivisor();
                                    if (TimeVal > TimeVal_Min)
                                        TimeVal_Min = TimeVal;
                                    TimeVal = mainCpu.getTicksInTiming(FTimingDef[Speed.ordinal()].Total[3],
                                            Timing.UnitType2TimingSource[FTotalTmg.UnitType.ordinal()]) / getTimeDivisor();
                                    if (TimeVal < TimeVal_Max)
                                        TimeVal_Max = TimeVal;
                                } else {
                                    TimeVal = mainCpu.getTicksInTiming(FTimingDef[Speed.ordinal()].Total[2],
                                            Timing.UnitType2TimingSource[FTotalTmg.UnitType.ordinal()]) * getTimeDivisor();
                                    if (TimeVal > TimeVal_Min)
                                        TimeVal_Min = TimeVal;
                                    TimeVal = mainCpu.getTicksInTiming(FTimingDef[Speed.ordinal()].Total[3],
                                            Timing.UnitType2TimingSource[FTotalTmg.UnitType.ordinal()]) * getTimeDivisor();
                                    if (TimeVal < TimeVal_Max)
                                        TimeVal_Max = TimeVal;
                                }
                            }

                            // Shared peripheries report the overclock factor as the adjusted
                            // value; others the prescaler; disabled speed modes get "-".
                            if (Shared)
                                AdjVal[Speed.ordinal()] = Utils.extendedToStr(FTimingDef[Speed.ordinal()].Over[1]);
                            else
                                AdjVal[Speed.ordinal()] = Utils.extendedToStr(FTimingDef[Speed.ordinal()].Presc[1]);
                        }
                        AnyValue = true;
                    } else
                        AdjVal[Speed.ordinal()] = "-";
                }
            } else {
                /* Find first enabled speed mode */
                EnSpeed = Types.TSpeedMode.first();
                // External clocks show the frequency of the first enabled speed mode, guarded by
                // the current mode's total.
                while (EnSpeed.isLssThan(Types.TSpeedMode.lastIndexed()) && !Bean.isSpeedEnabled(EnSpeed))
                    EnSpeed = EnSpeed.next();

                if (FTimingDef[WasSpeed.ordinal()].Total[1] > 1e-09) {
                    TimeVal = mainCpu.getInternalClock() / FTimingDef[EnSpeed.ordinal()].Total[1];
                    Str = Timing.getFreqStr(TimeVal, "");
                    AnyValue = true;
                }
            }

            // The text replaces the extra text only when there is no warning; with no value the
            // component is reported disabled.
            if (FTmngWarn.length() == 0) {
                if (!AnyValue) {
                    if (Bean.getCompEnabled())
                        setExtraTextOK("The component is disabled" +
                                getPE_Sts().Project.getInAllSpeedModesMessageSuffix());
                    else
                        setExtraTextOK("The component is disabled");
                } else {
                    if ((FTotalTmg.RTS == Types.TRuntimeSetting.rtsLIMITS) && (TimeVal_Min < TimeVal_Max)) {
                        Str = Str + "; Interval: " + Timing.getValueWithUnit(TimeVal_Min, FTotalTmg.UnitType, FTotalTmg.UnitStr.toString(),
                                " ", false, false) + " to " + Timing.getValueWithUnit(TimeVal_Max, FTotalTmg.UnitType, FTotalTmg.UnitStr.toString(),
                                " ", false, false);
                    }

                    if (FTotalTmg.RTS == Types.TRuntimeSetting.rtsLIST) {
                        int modesCount = FTotalTmg.List.count();
                        if (modesCount > 0) {
                            Str = Str + "; " + String.valueOf(FTimingDef[EnSpeed.ordinal()].NumItems - 1) + " additional values in list: ";
                            for (i = 0; i < modesCount; i++) {
                                if (i > 0)
                                    Str = Str + ", ";
                                Str = Str + FTotalTmg.List.get(i);
                            }
                        }
                    }

                    setExtraTextOK(Str);
                }
            }

            if ((FPrescalerValue != null) && (!getTimingType().isTimerCompareTimingType())) {
                FPrescalerValue.setAdjustedValues(AdjVal);
            }

            // The CPU's speed mode is restored when the loop changed it.
            if (WasSpeed != Hw_Items.getCurSpeedMode(this))
                mainCpu.setSpeedMode(WasSpeed);
        }
    }


    /**
     * Resets a reported timing error or warning back to tsCHCK; controlled items keep their state.
     */
    public void clearTmgError() {
        if (isAssignedControlledProperty())
            return;

        FTmngError.setLength(0);
        FTmngWarn.setLength(0);
        if (FTmngStts.isGtrThan(Tmg_Items.TTmngStts.tsCHCK)) {
            FTmngStts = Tmg_Items.TTmngStts.tsCHCK;
            clearError();
            FList.changedErrorText();
        }
    }


    /**
     * Displays the stored timing error (true) or warning (false); a controlled item shows the
     * controlled item's error.
     */
    public boolean showTimingError() {
        if (isAssignedControlledProperty()) {
            boolean Result = false;
            TTmngItem mirrorItm = getControlledProperty();
            if (mirrorItm != null) {
                Result = mirrorItm.showTimingError();
                if (Result || mirrorItm.get_Error())
                    setError(mirrorItm.getExtraText());
            }
            return Result;
        }

        if (FTmngError.length() != 0) {
            setError(FTmngError.toString());
            FTmngStts = Tmg_Items.TTmngStts.tsTMG_ERR;
            return true;
        }

        if (FTmngWarn.length() != 0)
            setWarning(FTmngWarn.toString());

        return false;
    }


    /**
     * Rewrites error templates before the ancestor shows them. A text that equals the last
     * setTs2Error/setChgError text is passed unchanged; otherwise a status above tsCHCK becomes
     * tsTMG_ERR and the rewritten text is kept in FTmngError.
     */
    @Override
    public void setError(String ErrorText) {
        int PS, PB, PE, INDEX = 0;
        StringBuilder ErrStr = new StringBuilder();
        String ErrStrEnd = "";
        String ValList = "";
        boolean setTimingErrorStr;
        double TimeVal = 0.0;

        PS = PB = PE = 0;

        if (!fChgTs2Error.contentEquals("$%^#TS2@>" + ErrorText)) {
            setTimingErrorStr = false;
            if (FTmngStts.isGtrThan(Tmg_Items.TTmngStts.tsCHCK)) {
                FTmngStts = Tmg_Items.TTmngStts.tsTMG_ERR;
                setTimingErrorStr = true;
            }

            ErrStr.setLength(0);
            ErrStr.append(ErrorText);

            /* setError with real values print */
            PS = 1 + ErrStr.indexOf("[#<");
            if (PS > 0) {
                PE = 1 + ErrStr.indexOf(">]");
                if (PE > PS) {
                    DelphiSystem.Assert(FList.PE_Sts.TgtCpu != null, "TTmngItem.setError: (FList.PE_Sts^.TgtCpu <> nil)");
                    PB = PS + 3;
                    /* Negative value? */
                    if (ErrStr.charAt(PB - 1) == '^')
                        PB++;
                    TimeVal = FList.PE_Sts.TgtCpu.getTicksInTiming(Utils_Convert.strToReal(SYSTEM.Copy(ErrStr.toString(), PB, PE - PB)),
                            Timing.UnitType2TimingSource[FTotalTmg.UnitType.ordinal()]);
                    String tmpStr_0 = SYSTEM.Copy(ErrStr.toString(), 1, PS - 1) +
                            Timing.getValueWithUnit(TimeVal, FTotalTmg.UnitType, FTotalTmg.UnitStr.toString(),
                                    "", false, (ErrStr.charAt(PS + 3 - 1) == '^')) +
                            SYSTEM.Copy(ErrStr.toString(), PE + 2, ErrStr.length());
                    ErrStr.setLength(0);
                    ErrStr.append(tmpStr_0);
                }
            }

            /* setError with better information about timer modes */
            PS = 1 + ErrStr.indexOf("[");
            if (PS > 0) {
                PE = 1 + ErrStr.indexOf("]");
                if (PE > PS) {
                    ErrStrEnd = SYSTEM.Copy(ErrStr.toString(), PE + 1, ErrStr.length());
                    ValList = SYSTEM.Copy(ErrStr.toString(), PS + 1, PE - PS);
                    { String part = SYSTEM.Copy(ErrStr.toString(), 1, PS - 1); ErrStr.setLength(0); ErrStr.append(part); }
                    PS = 1;
                    PE = PS;
                    /* Comma separated list of value indexes */
                    while (Character.isDigit(ValList.charAt(PE - 1))) {
                        do {
                            PE++;
                        } while (Character.isDigit(ValList.charAt(PE - 1)));
                        INDEX = SysUtils.StrToInt(SYSTEM.Copy(ValList, PS, PE - PS));
                        if (INDEX == 1) {
                            if (FTotalTmg.RTS.equals(Types.TRuntimeSetting.rtsNONE))
                                ErrStr.append("selected value");
                            else
                                ErrStr.append("initialization value");
                        } else if ((INDEX <= 3) && (((FTimingDef[Hw_Items.getCurSpeedMode(this).ordinal()].Kind & 0x50) != 0) ||
                                (TmgEd_DecodeTimingType == Types.TRuntimeSetting.rtsLIMITS))) {
                            if (INDEX == 2)
                                ErrStr.append("low limit");
                            else
                                ErrStr.append("high limit");
                        } else {
                            ErrStr.append("value in mode ");
                            ErrStr.append(String.valueOf(INDEX - 1));
                        }
                        if (ValList.charAt(PE - 1) != ',')
                            break;
                        ErrStr.append(", ");
                        PE++;
                        PS = PE;
                    }
                    ErrStr.append(ErrStrEnd);
                }
            }

            if (setTimingErrorStr) {
                FTmngError.setLength(0);
                FTmngError.append(ErrStr);
            }

        } else {
            /* Error text already set by setTs2Error or setChgError */
            ErrStr.setLength(0);
            ErrStr.append(ErrorText);
        }

        super.setError(ErrStr.toString());
    }


    @Override
    public void setTs2Error(String ErrorText) {
        // Remembered with the prefix so setError recognises this text when it comes back.
        fChgTs2Error = "$%^#TS2@>" + ErrorText;
        super.setTs2Error(ErrorText);
    }


    @Override
    public void setChgError(String ErrorText) {
        fChgTs2Error = "$%^#TS2@>" + ErrorText;
        super.setChgError(ErrorText);
    }


    /**
     * Adds ErrMsg to the stored timing error, inserting '.' into FTmngError when it ends with
     * neither '.' nor ';': "Clock too low" and "Blocked" give "Clock too low. Blocked".
     */
    public void setMutuallyBlockedError(String ErrMsg) {
        char ch = 0;
        if (FTmngError.length() != 0) {
            ch = FTmngError.charAt(FTmngError.length() - 1);
            if ((ch != '.') && (ch != ';'))
                FTmngError.append('.');
            setError(FTmngError + " " + ErrMsg);
        } else
            setError(ErrMsg);
    }


    /**
     * Returns the achieved total ticks of a speed mode, checking a freshly set timing first; -1
     * when the speed mode is disabled or the timing was not read back.
     */
    public double getTotalTicks(Types.TSpeedMode Speed) {
        if (isAssignedControlledProperty()) {
            TTmngItem mirrorItm = getControlledProperty();
            if (mirrorItm != null)
                return mirrorItm.getTotalTicks(Speed);
            else
                return 0.0;
        }

        if (FTmngStts == Tmg_Items.TTmngStts.tsSET) {
            /* Timing set but not checked yet */
            checkTiming(false);
        }

        TCompnt ownerCompnt = Beans.getBeanFromItem(this);
        if ((ownerCompnt != null) && ownerCompnt.isSpeedEnabled(Speed) && (FTmngStts == Tmg_Items.TTmngStts.tsGET))
            return FTimingDef[Speed.ordinal()].Total[1];
        else {
            return -1;
        }
    }


    /**
     * Forced divisor first, then the periphery's divisor, then 1; a controlled item uses the
     * controlled item's divisor, or 1 when it is missing.
     */
    public int getTimeDivisor() {
        if (isAssignedControlledProperty()) {
            TTmngItem mirrorItm = getControlledProperty();
            
            return ((mirrorItm != null)) ? mirrorItm.getTimeDivisor() : 1;

        } else if (FForceTimeDivisor > 0) {
            
            return FForceTimeDivisor;

        } else if (FPeriphery != null) {
            
            return FPeriphery.getDivisorValue();
        }

        return 1;
    }


    /**
     * Resolution of AD [bit], 0 = not an ADC periphery
     */
    public byte getAD_Resolution() {
        byte Result = (byte) 0;

        // Only TPrscPrphItem peripheries with a resolution item report one; an unreadable value
        // gives 0.
        if (!(FPeriphery instanceof TPrscPrphItem && ((TPrscPrphItem) FPeriphery).FADresolution != null)) {
            Result = 0;
        } else {
            Result = (byte) SysUtils.StrToIntDef(((TPrscPrphItem) FPeriphery).FADresolution.FSymbolValue.toString(), 0);
        }

        return Result;
    }


    @Override
    public String getInternHintForUI(boolean htmlFormat, int options) {
        String Result;

        Result = super.getInternHintForUI(htmlFormat, options);

        // Unless options bit 1 is set, list-capable types add a line naming the runtime setting,
        // with an HTML or CRLF line break.
        if ((options & 2) == 0) {
            if ((getTimingType() == Types.TTimingType.tmgBAUD_LIST
                    || getTimingType() == Types.TTimingType.tmgPERIOD_LIST
                    || getTimingType() == Types.TTimingType.tmgPERIOD_LIST_incl0
                    || getTimingType() == Types.TTimingType.tmgCOMPACT_PERIOD
                    || getTimingType() == Types.TTimingType.tmgCMPVAL_COMPACT
                    || getTimingType() == Types.TTimingType.tmgCMPVAL_full_COMPACT
                    || getTimingType() == Types.TTimingType.tmgCMPVAL_incl0_COMPACT
                    || getTimingType() == Types.TTimingType.tmgCMPVAL_NoHiLIMIT_COMPACT
                    || getTimingType() == Types.TTimingType.tmgTMRCNTR_INP_CLK_LIST
                    || getTimingType() == Types.TTimingType.tmgUNIVERSAL_LIST
                    || getTimingType() == Types.TTimingType.tmgUNIVERSAL_LIST_incl0)) {
                if (Result.length() != 0) {
                    Result += ((htmlFormat) ? "<BR/>" : "\r\n");
                }

                Result += ("Selected runtime setting: " + Tmg_Items.TMNG_ITEM_HINT_RTS_2_STR[FTotalTmg.RTS.ordinal()]);
            }
        }

        return Result;
    }


    /**
     * The precision as entered: number plus "%" or the unit text.
     */
    public String getDefaultAutotestPrecision() {
        if (FTotalTmg.PrecInProc) {
            return String.valueOf(FTotalTmg.PrecValue) + "%";
        } else {
            return FTotalTmg.PrecValue + String.valueOf(FTotalTmg.UnitStr);            
        }
    }


    /**
     * Reads "clksrc_presc[<speed name>]" entries from a test text and registers each value with
     * the CPU. For a speed named N, "clksrc_presc[N]=P2;" stores "P2"; '=' or ':' separators are
     * skipped and the value ends at ';' or the end.
     */
    protected void test_setClockSource(String ClkSrcPrescName, String ClkSrcValues) {
        int ValPos = 0;
        int ValEnd = 0;

        if (ClkSrcValues.length() == 0) {
            return;
        }

        for (Types.TSpeedMode Speed : Types.INDEXED_SPEED_MODES_ENUMSET) {
            ValPos = SYSTEM.Pos("clksrc_presc[" + Speed.getIndexedName() + "]", new StringBuffer(ClkSrcValues));
            if (ValPos > 0) {
                ValPos = ValPos + "clksrc_presc[".length() + Speed.getIndexedName().length() + (1);

                while (!((ValPos > ClkSrcValues.length()) || ((ClkSrcValues.charAt(ValPos - 1) != '=') && (ClkSrcValues.charAt(ValPos - 1) != ':')))) {
                    ValPos = ValPos + 1;
                }
                ValEnd = SYSTEM.Copy(ClkSrcValues, ValPos, ClkSrcValues.length()).indexOf(";") + (1);

                if (ValEnd <= 0) {
                    ValEnd = ClkSrcValues.length() + 1;
                } else {
                    ValEnd = ValEnd + ValPos - 1;
                }
                FTotalTmg.ReqPrscStrVals[Types.TDevicePrescType.pdtCLOCK_SOURCE_PRESC.ordinal()][Speed.ordinal()] =
                        SYSTEM.Copy(ClkSrcValues, ValPos, ValEnd - ValPos);

                CpuComponents.getTgtCpuFromItem(this).setSharedPrescBeanRequirement(
                        ClkSrcPrescName,
                        FTotalTmg.ReqPrscStrVals[Types.TDevicePrescType.pdtCLOCK_SOURCE_PRESC.ordinal()][Speed.ordinal()],
                        this, Speed);
            }
        }
    }


    /**
     * Adds a test value once, with the current clock-source and prescaler prefix; more than 1000
     * values throw. The sixth and seventh test modes switch to testing all values.
     */
    private boolean setTestValues_addValue4Test(TTmng_SetTestValues_Info Info, String RTSandTime) {
        if (autoTestData.testValues.indexOf(Info.ClkSrcAndPrescPrefix4TestValue + RTSandTime) < 0) {
            //not already present
            autoTestData.testValues.add(Info.ClkSrcAndPrescPrefix4TestValue + RTSandTime);
            if (autoTestData.testValues.count() > 1000) {
                throw ExceptionDelphi.Create("Item: " + getItemNameSymbol() + " has too many different times to test (>1000). It's necessary to specify them manually");
            }

            switch (getItemTestMode().ordinal() + 1) {
                case 6:
                    setItemTestMode(AutoTestItemData.TItemTestMode.itmTEST_ALL_AND_KEEP);
                    break;
                case 7:
                    setItemTestMode(AutoTestItemData.TItemTestMode.itmTEST_ALL);
                    break;
                default:
                    break;
            }

            return true;
        } else {
            return false;
        }
    }


    /**
     * List-capable types prefix "RTS:none;" so the test switches off the list; with precision "1%"
     * and "12 ticks" the value is "RTS:none;prec:1%;12 ticks". ResultVal keeps the value without
     * the prefix.
     */
    private void setTestValues_regTime_None(TTmng_SetTestValues_Info Info, String Time) {
        String modeTime = "";
        String rtsNoneTime = "";

        if (getTimingType() == Types.TTimingType.tmgBAUD_LIST
                || getTimingType() == Types.TTimingType.tmgPERIOD_LIST
                || getTimingType() == Types.TTimingType.tmgPERIOD_LIST_incl0
                || getTimingType() == Types.TTimingType.tmgCOMPACT_PERIOD
                || getTimingType() == Types.TTimingType.tmgCMPVAL_COMPACT
                || getTimingType() == Types.TTimingType.tmgCMPVAL_full_COMPACT
                || getTimingType() == Types.TTimingType.tmgCMPVAL_incl0_COMPACT
                || getTimingType() == Types.TTimingType.tmgCMPVAL_NoHiLIMIT_COMPACT
                || getTimingType() == Types.TTimingType.tmgTMRCNTR_INP_CLK_LIST
                || getTimingType() == Types.TTimingType.tmgUNIVERSAL_LIST
                || getTimingType() == Types.TTimingType.tmgUNIVERSAL_LIST_incl0) {
            if (setTestValues_addValue4Test(Info, "RTS:none;prec:" + autoTestTimingData.precision + ";" + Time)) {
                Info.AnyValue = true;//new value was registered
            }

            rtsNoneTime = "RTS:none;prec:" + autoTestTimingData.precision + ";" + Time;
            Info.ResultVal.setLength(0);
            Info.ResultVal.append(rtsNoneTime);
        } else {
            if (setTestValues_addValue4Test(Info, "prec:" + autoTestTimingData.precision + ";" + Time)) {
                Info.AnyValue = true;//new value was registered
            }

            modeTime = "prec:" + autoTestTimingData.precision + ";" + Time;
            Info.ResultVal.setLength(0);
            Info.ResultVal.append(modeTime);
        }
    }


    /**
     * Limits values are recorded, and become the result only in limits test mode.
     */
    private void setTestValues_addTime_Limits(TTmng_SetTestValues_Info Info, String Time) {
        String limitsTime = "";

        if (setTestValues_addValue4Test(Info, "RTS:limits;" + Time)) {
            Info.AnyValue = true;//new value was registered
        }

        if (autoTestTimingData.runtimeSettingMode == AutoTestTimingItemData.TAutotestModeRuntimeSetting.rtaLIMITS) {
            limitsTime = "RTS:limits;" + Time;
            Info.ResultVal.setLength(0);
            Info.ResultVal.append(limitsTime);
        }
    }


    /**
     * Priority values go first and the list is cut to the configured count; others are appended
     * only while there is room. An existing priority value moves to the front.
     */
    private void setTestValues_regTime_Mode(TTmng_SetTestValues_Info Info, boolean Priority, String Time) {
        int Ind = 0;

        if (Priority || Info.ListTimes.count() < autoTestTimingData.listValues) {
            //times are compared in their text form

            Ind = Info.ListTimes.indexOf(Time);

            if (Ind < 0) {
                //not already in the list
                if (Priority) {
                    //insert at first place
                    Info.ListTimes.insert(0, Time);

                    //cut the array if bigger than defined
                    if (Info.ListTimes.count() > autoTestTimingData.listValues) {
                        Info.ListTimes.delete(autoTestTimingData.listValues);
                    }
                } else {
                    //append at the end
                    Info.ListTimes.add(Time);
                }

                Info.AnyValue = true;//new value was registered
            } else if (Ind > 0 && Priority) {
                //move to first place
                Info.ListTimes.delete(Ind);
                Info.ListTimes.insert(0, Time);
            }
        }
    }


    /**
     * set variable "resultval" to defined value
     */
    private void setTestValues_addTime_List(TTmng_SetTestValues_Info Info) {
        StringBuilder Time = new StringBuilder();
        String ListTime = "";
        int Ind = 0;

        if (Info.ListTimes.count() > 1) {
            Time.setLength(0);
            Time.append("RTS:list0;prec:");
            Time.append(autoTestTimingData.precision);
            Time.append(';');

            Ind = 0;
            do {

                ListTime = Info.ListTimes.get(Ind);
                if (Ind == 0) {
                    Time.append("init");
                    Time.append(':');
                    Time.append(ListTime);
                    Time.append(';');
                } else {
                    Time.append("mode");
                    Time.append(String.valueOf(Ind));
                    Time.append(':');
                    Time.append(ListTime);
                    Time.append(';');
                }

                Ind++;
            } while (!(Ind >= Info.ListTimes.count()));

            if (setTestValues_addValue4Test(Info, Time.toString())) {
                Info.AnyValue = true;//new value was registered
            }

            if (autoTestTimingData.runtimeSettingMode == AutoTestTimingItemData.TAutotestModeRuntimeSetting.rtaLIST) {
                Info.ResultVal.setLength(0);
                Info.ResultVal.append(Time);
            }
        }
        Info.ListTimes.clear();
    }


    /**
     * Values below 0.1 become "1 ticks"; others are nudged by 0.0005 up or down before
     * three-decimal formatting so the rounded value stays inside the bound.
     */
    private static String setTestValues_getTicksStr(double Ticks, boolean RoundUp) {
        if (Ticks < 0.1) {
            //minimum value
            return "1 ticks";
        } else if (RoundUp) {
            return Utils_Convert.realToStr0_3(Ticks + 0.0005) + " ticks";
        } else {
            return Utils_Convert.realToStr0_3(Ticks - 0.0005) + " ticks";
        }
    }


    /**
     * Bounds are converted to ticks with the first speed mode's clock factor.
     */
    private void setTestValues_regTestValue(TTmng_SetTestValues_Info Info, double Bound, boolean Priority, boolean rtsNONE) {
        String timeStr = "";

        timeStr = setTestValues_getTicksStr(Bound * Info.ClkArr[Types.TSpeedMode.first().ordinal()], true);

        if (rtsNONE) {
            setTestValues_regTime_None(Info, timeStr);
        } else {
            setTestValues_regTime_Mode(Info, Priority, timeStr);
        }
    }


    /**
     * Picks test values from one range: -2 its start, -1 its end; with all values wanted, every
     * step when they fit, the middle for one value, or the ends plus evenly spaced ones. From 10
     * to 50 step 10 with three values gives 10, 30 and 50.
     */
    private void setTestValues_addTiming_NoneList(TTmng_SetTestValues_Info Info, TBoundaries Bound, int NumValues, double MinPresc, double MaxPresc, double StepPresc, boolean rtsNONE) {
        double BoundFrom = 0.0;
        double BoundTill = 0.0;
        double BoundStep = 0.0;
        double BoundDiv = 0.0;
        int Cnt = 0;

        BoundFrom = Bound.From * MinPresc;//when situation NumValue<0, MinPresc=MaxPresc=StepPresc must be 1!
        BoundTill = Bound.Till * MaxPresc;
        BoundStep = Bound.Step * StepPresc;

        if (NumValues == -2) {
            setTestValues_regTestValue(Info, BoundFrom, true, rtsNONE);
        } else if (NumValues == -1) {
            setTestValues_regTestValue(Info, BoundTill, true, rtsNONE);
        } else if (!(Math.abs(BoundFrom - BoundTill) < 1e-12) && (Info.AllPossible)) {
            BoundDiv = (BoundTill - BoundFrom) / BoundStep;
            if (BoundDiv <= NumValues) {
                do {
                    setTestValues_regTestValue(Info, BoundFrom, true, rtsNONE);
                    BoundFrom += BoundStep;//increment till upper boundary (including)
                } while (!(BoundFrom > BoundTill - BoundStep / 2.0));

                setTestValues_regTestValue(Info, BoundTill, true, rtsNONE);
            } else if (NumValues == 1) {
                setTestValues_regTestValue(Info, BoundFrom + BoundStep * SYSTEM.Trunc(BoundDiv / 2.0), true, rtsNONE);
            } else {//1<NumValue<BoundDiv
                setTestValues_regTestValue(Info, BoundFrom, true, rtsNONE);
                if (NumValues > 2) {
                    NumValues -= 2;
                    for (Cnt = 1; Cnt <= NumValues; ++Cnt) {
                        setTestValues_regTestValue(Info, BoundFrom + SYSTEM.Round(Cnt * BoundDiv / (NumValues + 1)) * BoundStep, false, rtsNONE);
                    }
                }
                setTestValues_regTestValue(Info, BoundTill, true, rtsNONE);
            }
        } else {
            setTestValues_regTestValue(Info, BoundFrom, true, rtsNONE);
        }
    }


    /**
     * compute values for boundaries when using limits
     */
    private void setTestValues_addTimingLimits(TTmng_SetTestValues_Info Info, TBoundaries Bound, double MinPresc, double MaxPresc, double StepPresc) {
        double BoundFrom = 0.0;
        double BoundTill = 0.0;
        double BoundStep = 0.0;
        double BoundDiv = 0.0;
        double BoundStepLow = 0.0;

        String TimeStr = "";

        BoundFrom = Bound.From * MinPresc;
        BoundTill = Bound.Till * MaxPresc;
        BoundStep = Bound.Step * StepPresc;

        if (BoundFrom < BoundTill) {
            BoundDiv = SYSTEM.Round((BoundTill - BoundFrom) / BoundStep);
            if (BoundDiv > 2.0) {
                //convert boundaries to ticks of the first speed mode clock
                BoundFrom *= Info.ClkArr[Types.TSpeedMode.first().ordinal()];
                BoundStep *= Info.ClkArr[Types.TSpeedMode.first().ordinal()];
                BoundTill *= Info.ClkArr[Types.TSpeedMode.first().ordinal()];
                BoundStepLow = BoundStep;
                if (BoundStep < BoundFrom) {
                    if (2.0 * BoundFrom > BoundTill) {
                        //precision becomes (BoundTill-BoundFrom)/2, but not below the original step
                        BoundStep = (BoundTill - BoundFrom) / 2.0;
                        if (BoundStepLow > BoundStep) {
                            BoundStep = BoundStepLow;
                        }
                    } else {
                        BoundStep = BoundFrom;
                    }
                }

                TimeStr = "low:" + setTestValues_getTicksStr(BoundFrom, true)
                        + ";prec:" + setTestValues_getTicksStr(BoundStep, true)
                        + ";high:" + setTestValues_getTicksStr(BoundTill, false)
                        + ";init:" + setTestValues_getTicksStr(BoundFrom + SYSTEM.Trunc((BoundDiv + 1) / 2.0) * BoundStepLow, true);

                setTestValues_addTime_Limits(Info, TimeStr);
            }
        }
    }


    /**
     * computes how many variants are skipped and how many values are tested for each boundary interval
     *
     * @param Info
     * @param ReqNumValues
     * @param OptBoundValues
     * @param NumBoundIntervals
     * @param SkipVrnts
     * @param BoundValues
     */
    private static void setTestValues_computeNumValues(TTmng_SetTestValues_Info Info, int ReqNumValues, int OptBoundValues, int NumBoundIntervals, SYSTEM_PLONGINT SkipVrnts, SYSTEM_PLONGINT BoundValues) {
        if (ReqNumValues == 0) {
            //computation depends on the total number of intervals
            BoundValues.val = OptBoundValues;
            if (NumBoundIntervals == 1) {
                SkipVrnts.val = 1;
                //simple one interval situation
                if (OptBoundValues > 1) {
                    BoundValues.val *= 2;//double
                }
            } else if (NumBoundIntervals < 8) {
                //checking only boundary values
                SkipVrnts.val = 1;
            } else if (NumBoundIntervals < 64) {
                //skip each "SkipVals"th value
                SkipVrnts.val = NumBoundIntervals / 7;
            } else if (NumBoundIntervals < 256) {
                //skip each "SkipVals"th value
                SkipVrnts.val = NumBoundIntervals / (3 * 4 + 4);
            } else {
                //skip each "SkipVals"th value
                SkipVrnts.val = 1 + NumBoundIntervals / 64;
            }
        } else {
            if (ReqNumValues >= OptBoundValues * Info.AVrnts.NumOfValues) {
                //all will be tested
                SkipVrnts.val = 1;
            } else {
                //ReqNumValues < OptBoundValues*AVrnts.NumOfValues
                //checking only values with index "SkipVals"
                SkipVrnts.val = Utils_Convert.maxI(1, ((int) SYSTEM.Round(OptBoundValues * Info.AVrnts.NumOfValues / ((double) ReqNumValues))));

            }

            BoundValues.val = Utils_Convert.maxI(1, ((int) SYSTEM.Round(ReqNumValues / ((double) Utils_Convert.maxI(1, Info.AVrnts.NumOfValues / SkipVrnts.val)))));
        }
    }


    /**
     * compute values for boundaries when using partial match (none)
     * for each register we limit number of values, which depends on the total number of registers and starting NumTestValues
     */
    private void setTestValues_genTestValues_NoneList(TTmng_SetTestValues_Info Info, int NumTestValues, boolean rtsNONE) {
        int SkipVrnts = 0;
        int BoundValues = 0;
        int Ind = 0;
        int BoundInd = 0;

        Ind = Info.AVrnts.NumOfValues;//start here
        BoundInd = 1;

        SYSTEM_PLONGINT skipVrntsRef = new SYSTEM_PLONGINT(SkipVrnts);
        SYSTEM_PLONGINT boundValuesRef = new SYSTEM_PLONGINT(BoundValues);
        setTestValues_computeNumValues(Info, NumTestValues, 3, Ind, skipVrntsRef, boundValuesRef);
        SkipVrnts = skipVrntsRef.val;
        BoundValues = boundValuesRef.val;

        while (!(Ind <= 0)) {
            if (NumTestValues == 1) {
                //test just one value
                setTestValues_addTiming_NoneList(Info, Info.AVrnts.Values.a[BoundInd], 1, 1.0, 1.0, 1.0, rtsNONE);
            } else if ((BoundValues == 1) && (Ind == Info.AVrnts.NumOfValues)) {
                //testing only low boundary
                setTestValues_addTiming_NoneList(Info, Info.AVrnts.Values.a[BoundInd], -2, 1.0, 1.0, 1.0, rtsNONE);
            } else if ((BoundValues == 1) && (Ind == 1)) {
                //testing only high boundary
                setTestValues_addTiming_NoneList(Info, Info.AVrnts.Values.a[BoundInd], -1, 1.0, 1.0, 1.0, rtsNONE);
            } else {
                //generate boundary values
                setTestValues_addTiming_NoneList(Info, Info.AVrnts.Values.a[BoundInd], BoundValues, 1.0, 1.0, 1.0, rtsNONE);
            }

            if (Info.AllPossible || (Info.ResultVal.length() == 0)) {
                if ((Ind <= 1) || (Ind > SkipVrnts)) {
                    BoundInd += SkipVrnts;
                    Ind -= SkipVrnts;
                } else {
                    //jump to the last variant
                    BoundInd += Ind - 1;
                    Ind = 1;
                }
            } else {
                //test for this register is over - we have already found some testing value
                break;
            }
        }
    }


  /**
   * Same walk for limits values, one per visited interval.
   */
  private void setTestValues_genTestValues_Limits(TTmng_SetTestValues_Info Info) {
    int SkipVrnts = 0, BoundValues = 0, Ind = Info.AVrnts.NumOfValues;
    int BoundInd;
    SYSTEM_PLONGINT ref0_SkipVrnts = new SYSTEM_PLONGINT(SkipVrnts);
    SYSTEM_PLONGINT ref1_BoundValues = new SYSTEM_PLONGINT(BoundValues);
    setTestValues_computeNumValues(Info, autoTestTimingData.maxValues, 1, Ind, ref0_SkipVrnts, ref1_BoundValues);
    SkipVrnts = ref0_SkipVrnts.val;
    BoundValues = ref1_BoundValues.val;
    BoundInd = 1;
    while (Ind > 0) {
      setTestValues_addTimingLimits(Info, Info.AVrnts.Values.a[BoundInd], 1.0, 1.0, 1.0); // add timing limits with no prescalers
      if (Ind > 1 && Ind <= SkipVrnts) {
        // ostatni przypadek do uwzglednienia - indeks 1
        BoundInd += Ind-1;
        Ind = 1;
      } else {
        BoundInd += SkipVrnts;
        Ind -= SkipVrnts;
      }
    }
  }


  /**
   * Builds per speed mode clock-source settings. Combination mode builds all combinations across
   * enabled speed modes (two values, two modes give four texts); test-all mode, or a write-once
   * prescaler, uses each value in all modes plus rotations across modes.
   */
  protected void setTestValues_prepareClkSrcSpeedModeTestValues(TTmng_SetTestValues_Info Info, String ClkSrcPrescName, TStringList ClkSrcValues, TStringList ClkSrcValues_InSpeedModes) {
    int TmpInd=0, ClkSrcInd=0;
    StringBuilder SM_Value = new StringBuilder();
    String CurClkSrcVal = "";
    boolean WriteOncePrescaler=false, FirstEnabledSpeedMode;
    TCpu MainCpu=null;
    DelphiSystem.Assert(ClkSrcValues_InSpeedModes.count() == 0, "prepareClkSrcSpeedModeTestValues: ClkSrcValues_InSpeedModes.Count = 0");
    FirstEnabledSpeedMode = true;
    if (ClkSrcPrescName.length() != 0) {
      MainCpu = CpuComponents.getTgtCpuFromItem(this);
      WriteOncePrescaler = MainCpu.isWriteOncePrescaler(ClkSrcPrescName);
      for (Types.TSpeedMode Speed : Types.INDEXED_SPEED_MODES_ENUMSET) {
        if (Info.SpeedEn[Speed.ordinal()]) {
          SM_Value.setLength(0);
          SM_Value.append("clksrc_presc[");
          SM_Value.append(Speed.getIndexedName());
          SM_Value.append("]=");
          switch (autoTestTimingData.clockSourcesMode) {
            case amcsCOMBINATIONS:
              if (!WriteOncePrescaler) {
                if (!FirstEnabledSpeedMode) {
                  for (TmpInd = ClkSrcValues_InSpeedModes.count() - 1; TmpInd >= 0; TmpInd--) {
                    ClkSrcValues_InSpeedModes.put(TmpInd, ClkSrcValues_InSpeedModes.get(TmpInd)+";");
                  }
                }else {
                  ClkSrcValues_InSpeedModes.add("");
                }
                for (TmpInd = ClkSrcValues_InSpeedModes.count() - 1; TmpInd >= 0; TmpInd--) {
                  String CurInSpdModeStr = ClkSrcValues_InSpeedModes.get(TmpInd);
                  for (ClkSrcInd = ClkSrcValues.count() - 1; ClkSrcInd >= 0; ClkSrcInd--) {
                    CurClkSrcVal = ClkSrcValues.get(ClkSrcInd);
                    if (ClkSrcInd == 0) {
                      ClkSrcValues_InSpeedModes.put(TmpInd, CurInSpdModeStr+SM_Value+CurClkSrcVal);
                    }else {
                      ClkSrcValues_InSpeedModes.add(CurInSpdModeStr+SM_Value+CurClkSrcVal);
                    }
                  }
                }
              }
              break;
            case amcsTEST_ALL:
              break;
            default:
              DelphiSystem.Assert(false, "prepareClkSrcSpeedModeTestValues: false");
              break;
          }
          FirstEnabledSpeedMode = false;
        }
      }
      if (autoTestTimingData.clockSourcesMode == AutoTestTimingItemData.TAutotestModeClockSources.amcsTEST_ALL || (WriteOncePrescaler && autoTestTimingData.clockSourcesMode == AutoTestTimingItemData.TAutotestModeClockSources.amcsCOMBINATIONS)) {
        // test all clock source values
        for (ClkSrcInd = ClkSrcValues.count() - 1; ClkSrcInd >= 0; ClkSrcInd--) {
          SM_Value.setLength(0);
          CurClkSrcVal = ClkSrcValues.get(ClkSrcInd);
          for (Types.TSpeedMode Speed : Types.INDEXED_SPEED_MODES_ENUMSET) {
            if (Info.SpeedEn[Speed.ordinal()]) {
              if (SM_Value.length() != 0) {
                SM_Value.append(';');
              }
              SM_Value.append("clksrc_presc[");
              SM_Value.append(Speed.getIndexedName());
              SM_Value.append("]=");
              SM_Value.append(CurClkSrcVal);
            }
          }
          ClkSrcValues_InSpeedModes.add(SM_Value.toString());
        }
        if (Info.NumSpeedEn > 1 && !WriteOncePrescaler) {
          // rotate clock source values across speed modes
          for (ClkSrcInd = ClkSrcValues.count() - 1; ClkSrcInd >= 0; ClkSrcInd--) {
            SM_Value.setLength(0);
            for (Types.TSpeedMode Speed : Types.INDEXED_SPEED_MODES_ENUMSET) {
              if (Info.SpeedEn[Speed.ordinal()]) {
                if (SM_Value.length() != 0) {
                  SM_Value.append(';');
                }
                CurClkSrcVal = ClkSrcValues.get((ClkSrcInd + Speed.ordinal()) % ClkSrcValues.count());
                SM_Value.append("clksrc_presc[");
                SM_Value.append(Speed.getIndexedName());
                SM_Value.append("]=");
                SM_Value.append(CurClkSrcVal);
              }
            }
            ClkSrcValues_InSpeedModes.add(SM_Value.toString());
          }
        }
      }
    } else {
      ClkSrcValues_InSpeedModes.assign(ClkSrcValues);
    }
  }


  /**
   * More than one prescaler is sampled from the last index down by the skip, always including 0:
   * ten values and a maximum of five give indexes 9, 7, 5, 3, 1, 0. Multiple speed modes add
   * rotated sets, and "autoselect_for_list" comes first; a single value gives one empty entry.
   */
  protected void setTestValues_preparePrescSpeedModeTestValues(TTmng_SetTestValues_Info Info, TStringList PrescValues, TStringList PrescValues_InSpeedModes) {
    int PInd=0, SkipP=0;
    StringBuilder P_Value = new StringBuilder();
    String CurPrescValue = "";
    PrescValues_InSpeedModes.clear();
    if (PrescValues.count() > 1) {  // not single value
      DelphiSystem.Assert(autoTestTimingData.prescalersMode == AutoTestTimingItemData.TAutotestModePrescalers.ampTEST_ALL, "preparePrescSpeedModeTestValues: AutotestMode_Prescalers = ampTEST_ALL");
      // test set of values from min to max - add 1st value
      if (Info.NumSpeedEn > 1) {
        SkipP = Utils_Convert.maxI(1, 3 * PrescValues.count() / autoTestTimingData.maxPrescalers);
      } else {
        SkipP = Utils_Convert.maxI(1, PrescValues.count() / autoTestTimingData.maxPrescalers);
      }
      for (PInd = PrescValues.count() - 1; PInd >= 0; PInd = PInd <= SkipP && PInd > 0 ? 0 : PInd - SkipP) {
        P_Value.setLength(0);
        CurPrescValue = PrescValues.get(PInd);
        for (Types.TSpeedMode Speed : Types.INDEXED_SPEED_MODES_ENUMSET) {
          if (Info.SpeedEn[Speed.ordinal()]) {
            P_Value.append("dev_presc[");
            P_Value.append(Speed.getIndexedName());
            P_Value.append("]=");
            P_Value.append(CurPrescValue);
            P_Value.append(';');
          }
        }
        PrescValues_InSpeedModes.add(P_Value.toString());
      }
      // test set of values from min to max - add 2nd value
      // - do it only in multiple speed modes. In single speed mode this part actually is the same as 1st part
      if (Info.NumSpeedEn > 1) {
        SkipP = Utils_Convert.maxI(1, (3 * PrescValues.count() - 5) / (2 * autoTestTimingData.maxPrescalers));
        if (PrescValues.count() > Types.TSpeedMode.lastIndexed().ordinal()) {
          PInd = PrescValues.count() - 1 - Types.TSpeedMode.lastIndexed().ordinal();
        }else {
          PInd = PrescValues.count() - 1;
        }
        for (; PInd >= 0; PInd = PInd <= SkipP && PInd > 0 ? 0 : PInd - SkipP) {
          P_Value.setLength(0);
          for (Types.TSpeedMode Speed : Types.INDEXED_SPEED_MODES_ENUMSET) {
            if (Info.SpeedEn[Speed.ordinal()]) {
              CurPrescValue = PrescValues.get((PInd + Types.TSpeedMode.lastIndexed().ordinal() - Speed.ordinal()) % PrescValues.count());
              P_Value.append("dev_presc[");
              P_Value.append(Speed.getIndexedName());
              P_Value.append("]=");
              P_Value.append(CurPrescValue);
              P_Value.append(';');
            }
          }
          PrescValues_InSpeedModes.add(P_Value.toString());
        }
      }
      // insert directive to not use own Device prescalers
      PrescValues_InSpeedModes.insert(0, "autoselect_for_list");
    } else {
      PrescValues_InSpeedModes.add("");   // add empty value - standard settings
    }
  }


  /**
   * Returns the prescaler test value for a speed mode: empty text uses the normal request,
   * "autoselect_for_list" or a missing entry gives -1.
   */
  protected long setTestValues_getDevicePrescReqValue(String PrescTestValue, Types.TSpeedMode Speed) {
    long Result = 0L;
    int ValuePos = 0, ValueEnd = 0;
    if (PrescTestValue.length() == 0) {   // empty one, typical value
      Result = getDevicePrescReqValue(FTotalTmg, Speed);
    }else {
      if ("autoselect_for_list".contentEquals(PrescTestValue)) {
        return -1;
      }
      ValuePos = SYSTEM.Pos("dev_presc[" + Speed.getIndexedName(), new StringBuffer(PrescTestValue));
      if (ValuePos <= 0) {
        return -1;
      }
      // move after definition - after ']' bracket
      ValuePos = ValuePos + "dev_presc[".length() + Speed.getIndexedName().length() + 1;
      while (ValuePos <= PrescTestValue.length() && (PrescTestValue.charAt(ValuePos - 1) == ':' || PrescTestValue.charAt(ValuePos - 1) == '=') ) {
        ValuePos++;
      }
      ValueEnd = 1 + SYSTEM.Copy(PrescTestValue, ValuePos, PrescTestValue.length()).indexOf(";");
      if (ValueEnd <= 0) {
        ValueEnd = PrescTestValue.length() + 1;
      }
      Result = SysUtils.StrToInt(SYSTEM.Copy(PrescTestValue, ValuePos, ValueEnd - 1));
    }
    return Result;
  }


  /**
   * Drops or trims variants outside the autotest limits, by whole steps; 0..100 step 10 with
   * limits 25 and 72 becomes 30..70.
   */
  private void setTestValues_limitTimingVariants(TPBoundariesArray Arr) {
    long Divi = 0;
    TBoundaries Bound = new TBoundaries();
    int BoundInd = 1;
    int Cnt = 0;
    double loLimit = 0.0, hiLimit = 0.0;
    if (Arr == null) {
      return;
    }
    TCpu MainCpu = CpuComponents.getTgtCpuFromItem(this);
    loLimit = MainCpu.getTimingInSysTicks(autoTestTimingData.loLimit.Value, autoTestTimingData.loLimit.Source)-1.0E-11;  // adjust timings about roundings
    hiLimit = MainCpu.getTimingInSysTicks(autoTestTimingData.hiLimit.Value, autoTestTimingData.hiLimit.Source)+1.0E-11;
    if (loLimit > hiLimit) {
      throw ExceptionDelphi.Create("Invalid autotest timing limits: lo-limit>hi-limit");
    }
    for (Cnt = Arr.NumOfValues; Cnt > 0; Cnt--) {
      Bound._copy(Arr.Values.a[BoundInd]);
      if (Bound.From > hiLimit || Bound.Till < loLimit) {
        Arr.delete(BoundInd);
      } else {
        while (Bound.From < loLimit) {
          Divi = SYSTEM.Trunc((loLimit - Bound.From) / Bound.Step);
          if (Divi == 0) {
            Divi++;
          }
          Bound.From = Bound.From + Divi * Bound.Step;
        }
        while (Bound.Till > hiLimit) {
          Divi = SYSTEM.Trunc((Bound.Till - hiLimit) / Bound.Step);
          if (Divi == 0) {
            Divi++;
          }
          Bound.Till = Bound.Till - Divi * Bound.Step;
        }
        if (Bound.From > Bound.Till + 1.0E-12) {
          Arr.delete(BoundInd);
        } else {
          Arr.Values.a[BoundInd]._copy(Bound);
          BoundInd++;
        }
      }
    }
  }


	/**
	 * Generates autotest values for every clock-source and prescaler combination from the CPU's
	 * timing variants, and returns the last chosen value. With AllPossible false it returns the
	 * first value found.
	 */
	public String setTestValues(boolean AllPossible) {
		StringBuilder clkPrefixBuilder = new StringBuilder();
		String Result = "";
		TPBoundariesArray InterVrnts = null;
		TPBoundariesArray[] VrntsArr = new TPBoundariesArray[Types.TSpeedMode.numIndexedSpeedModes()];
		StringBuffer ErrStr = new StringBuffer();
		Set<TAnyDevice.TCPUDevices> Access = EnumSet.noneOf(TAnyDevice.TCPUDevices.class);
		TCpu MainCpu = null;
		boolean TestingSpeedModes = false;
		boolean GenRtsListOnly = false;
		boolean autoSelect = false;
		TCompnt Bean = null;
		int TmgPokusNo = 0;
		int ClkSrcInd = 0;
		int PrscInd = 0;
		int SpeedInd = 0;
		int TmpInd = 0;
		String ClkSrcPrescName = "";
		TStringList ClkSrcValues;
		TStringList ClkSrcValues_InSpeedModes;
		TStringList PrescValues_InSpeedModes = null;
		TStringList PrescValues = null;
		String WasSetClockSource = "";
		String ClkSrcPrefix4TestValue = "";
		String FirstValStr = "";
		Types.TSpeedMode WasSpeed = null;
		long ReqPresc = 0;
		String CurPrsc = "";
		TPBoundariesArray TmpArr;
		TTmng_SetTestValues_Info Info = null;

		if (autoTestTimingData.precision.isEmpty()) {
			autoTestTimingData.precision = getDefaultAutotestPrecision();
		}

		if (AllPossible) {
			autoTestData.testValues.clear();
		}

		// Items whose test mode mask has these bits set generate nothing.
		if ((getItemTestModeMask() & 0x91) != 0) {
			return (Result);
		}

		Info = new TTmng_SetTestValues_Info();
		Info.AnyValue = false;

		// Clock-source values are tested unless that test mode is automatic; "Auto select" is
		// dropped, and a single "Auto select" remains when there is nothing else.
		if (autoTestTimingData.clockSourcesMode != AutoTestTimingItemData.TAutotestModeClockSources.amcsAUTO) {
			SYSTEM_PBOOLEAN autoSelectRef = new SYSTEM_PBOOLEAN(autoSelect);
			String prescalerName = getClockSourcePrescalerName(autoSelectRef);
			autoSelect = autoSelectRef.val;
			ClkSrcPrescName = prescalerName;
			if (ClkSrcPrescName.length() != 0) {
				ClkSrcValues = getClockSourcePrescalerItems();
				if (ClkSrcValues != null) {
					FirstValStr = ClkSrcValues.get(0);
					if ("Auto select".equals(FirstValStr)) {
						ClkSrcValues.delete(0);
					}
				}
			} else {
				ClkSrcValues = null;
			}
		} else {
			ClkSrcPrescName = "";
			ClkSrcValues = null;
		}

		if (ClkSrcValues == null) {
			ClkSrcValues = new TStringList();
		}
		if (ClkSrcValues.count() == 0) {
			ClkSrcValues.add("Auto select");
		}

		ClkSrcValues_InSpeedModes = new TStringList();
		PrescValues_InSpeedModes = new TStringList();

		try {
			MainCpu = CpuComponents.getTgtCpuFromItem(this);
			Bean = Beans.getBeanFromItem(this);
			// Chooses the device kind by timing type; a periphery without compare or free timer
			// that is not shareable gives the single value "0 ticks".
			if (FPeriphery != null && MainCpu != null) {
				if ((this.getTimingType() == Types.TTimingType.values()[0])
						|| (this.getTimingType() == Types.TTimingType.values()[1])) {
					Access = TAnyDevice.CPU_DEVICES_Serial;
				} else if (this.getTimingType() == Types.TTimingType.values()[4]) {
					Access = TAnyDevice.CPU_DEVICES_TimerCapture;
				} else if ((Types.TTimingType.tmgCOMPARE_VALUE.ordinal() <= this.getTimingType().ordinal())
						&& (this.getTimingType().ordinal() <= Types.TTimingType.tmgCMPVAL_full.ordinal())) {
					Access = TAnyDevice.CPU_DEVICES_TimerCompare;
				} else if ((this.getTimingType() == Types.TTimingType.values()[10])
						|| (this.getTimingType() == Types.TTimingType.values()[11])
						|| (this.getTimingType() == Types.TTimingType.values()[12])
						|| (this.getTimingType() == Types.TTimingType.values()[13])) {
					Access = TAnyDevice.EMPTY_DEVICE;
				} else if ((this.getTimingType() == Types.TTimingType.values()[2])
						|| (this.getTimingType() == Types.TTimingType.values()[3])
						|| (this.getTimingType() == Types.TTimingType.values()[14])) {
					Access = TAnyDevice.CPU_DEVICES_TimerCounter;
				} else {
					switch (FTotalTmg.TimingInfo.ordinal() + 1) {

					case 2:
						if (FPeriphery.getPrphAccess().contains(TAnyDevice.TCPUDevices.d_Period)) {
							Access = TAnyDevice.CPU_DEVICES_TimerCompare;
						} else {
							Access = TAnyDevice.CPU_DEVICES_PWM;
						}
						break;
					case 3:
						Access = TAnyDevice.CPU_DEVICES_TimerCompare;
						break;
					case 4:
						Access = TAnyDevice.CPU_DEVICES_ADconverterPrescaler;
						break;

					default:
						Access = TAnyDevice.intersect(FPeriphery.getPrphAccess(),
								TAnyDevice.CPU_DEVICES_TimerCompare_TimerFree);
						if (Access.isEmpty()) {
							if (!MainCpu.isShareable(FPeriphery.getSelPeripheral())) {
								setTestValues_regTime_None(Info, "0 ticks");
								return (Info.ResultVal.toString());
							} else {
								Access = TAnyDevice.CPU_DEVICES_TimerFree;
							}
						}

						break;
					}
				}

				WasSpeed = Hw_Items.getCurSpeedMode(this);

				Info.NumSpeedEn = 0;

				// Remembers the current clock-source requests so they are restored afterwards,
				// using "Auto select" for values not in the list.
				for (Types.TSpeedMode Speed : Types.INDEXED_SPEED_MODES_ENUMSET) {
					Info.SpeedEn[Speed.ordinal()] = Bean.isSpeedEnabled(Speed);
					if (Info.SpeedEn[Speed.ordinal()]) {
						Info.NumSpeedEn++;
						if (ClkSrcPrescName.length() != 0) {

							if (!"Auto select".equals(FTotalTmg.ReqPrscStrVals[Types.TDevicePrescType.pdtCLOCK_SOURCE_PRESC
									.ordinal()][Speed.ordinal()])
									&& (ClkSrcValues.indexOf(FTotalTmg.ReqPrscStrVals[Types.TDevicePrescType.pdtCLOCK_SOURCE_PRESC
											.ordinal()][Speed.ordinal()]) < 0)) {
								WasSetClockSource = WasSetClockSource + "clksrc_presc["
										+ Speed.getIndexedName() + "]=" + "Auto select" + ";";
							} else {
								WasSetClockSource = WasSetClockSource + "clksrc_presc["
										+ Speed.getIndexedName() + "]="
										+ FTotalTmg.ReqPrscStrVals[Types.TDevicePrescType.pdtCLOCK_SOURCE_PRESC
												.ordinal()][Speed.ordinal()]
										+ ";";
							}
						}
					}
				}
				setTestValues_prepareClkSrcSpeedModeTestValues(Info, ClkSrcPrescName, ClkSrcValues,
						ClkSrcValues_InSpeedModes);

				if (autoTestTimingData.prescalersMode != AutoTestTimingItemData.TAutotestModePrescalers.ampAUTO) {
					if (FPrescalerValue != null) {
						PrescValues = FPrescalerValue.getItems(null);
						if (PrescValues.count() > 1) {
							FirstValStr = PrescValues.get(0);
							if ("Auto select".contentEquals(FirstValStr)) {
								PrescValues.delete(0);
							}
						}
					} else {
						if (FEditPrescalerInTimingEditor) {
							PrescValues = getDevicePrescalerItems();
						} else {
							PrescValues = null;
						}
					}
				} else {
					PrescValues = null;
				}

				if (PrescValues == null) {
					PrescValues = new TStringList();
				}

				setTestValues_preparePrescSpeedModeTestValues(Info, PrescValues, PrescValues_InSpeedModes);

				for (ClkSrcInd = ClkSrcValues_InSpeedModes.count()
						- 1; ClkSrcInd >= 0; ClkSrcInd--)
				{
					if (ClkSrcPrescName.length() != 0) {
						ClkSrcPrefix4TestValue = ClkSrcValues_InSpeedModes.get(ClkSrcInd);
						// The CPU gets each clock-source combination before the variants are read.
						test_setClockSource(ClkSrcPrescName, ClkSrcPrefix4TestValue);
						ClkSrcPrefix4TestValue = "Auto select;";
					} else {
						ClkSrcPrefix4TestValue = "";
					}

					for (PrscInd = PrescValues_InSpeedModes.count() - 1; PrscInd >= 0; PrscInd--) {
						CurPrsc = PrescValues_InSpeedModes.get(PrscInd);
						// "autoselect_for_list" generates only list values with automatic device
						// prescalers.
						if ("autoselect_for_list".contentEquals(CurPrsc)) {
							GenRtsListOnly = true;
							Info.ClkSrcAndPrescPrefix4TestValue.setLength(0);
							Info.ClkSrcAndPrescPrefix4TestValue.append(ClkSrcPrefix4TestValue);
							for (Types.TSpeedMode Speed : Types.INDEXED_SPEED_MODES_ENUMSET) {
								if (Info.SpeedEn[Speed.ordinal()]) {
									Info.ClkSrcAndPrescPrefix4TestValue.append("dev_presc[")
											.append(Speed.getIndexedName()).append("]=")
											.append("Auto select").append(";");
								}
							}
						} else {
							GenRtsListOnly = false;
							clkPrefixBuilder.setLength(0);
							clkPrefixBuilder.append(ClkSrcPrefix4TestValue);
							clkPrefixBuilder.append(CurPrsc);
							Info.ClkSrcAndPrescPrefix4TestValue.setLength(0);
							Info.ClkSrcAndPrescPrefix4TestValue.append(clkPrefixBuilder);
						}

						// Test values started--------------------------
						if (autoTestTimingData.timingUserTestValues != null) {
							DelphiSystem.Assert(autoTestTimingData.timingUserTestValues.count() > 0,
									"limitTimingVariants: Autotest_UserListOfTestValues.Count > 0");
							for (TmpInd = 0; TmpInd <= autoTestTimingData.timingUserTestValues.count()
									- 1; TmpInd++) {
								setTestValues_addValue4Test(Info,
										autoTestTimingData.timingUserTestValues.get(TmpInd));
							}
						} else {

							TestingSpeedModes = false;
							for (Types.TSpeedMode Speed : Types.INDEXED_SPEED_MODES_ENUMSET) {
								VrntsArr[Speed.ordinal()] = null;
							}
							TmgPokusNo = 0;
							// Variants are collected per timing attempt and speed mode with the
							// test's prescaler; clock factors convert them to ticks.
							while (MainCpu.startTimingAttempt(TmgPokusNo)) {
								for (Types.TSpeedMode Speed : Types.INDEXED_SPEED_MODES_ENUMSET) {
									if ((Bean.getSpeedModeProperty(Speed) != null) && (Info.NumSpeedEn > 1)
											&& ((Bean.getSpeedModeProperty(Speed).getItemTestModeMask()
													& 0x31) == 0)) {
										TestingSpeedModes = true;
									}
									if (MainCpu.getSpeedModeEnabled(Speed, false)) {
										getCurrentReqLimitations(FTimingDef[Speed.ordinal()]);
										if ((((this.getTimingType() == Types.TTimingType.tmgPERIOD)
												|| (this.getTimingType() == Types.TTimingType.tmgPERIOD_INCL0)
												|| (this.getTimingType() == Types.TTimingType.tmgPERIOD_LIST)
												|| (this.getTimingType() == Types.TTimingType.tmgPERIOD_LIST_incl0)
												|| (this.getTimingType() == Types.TTimingType.tmgCOMPACT_PERIOD)))
												&& (FTotalTmg.MinCounterTicks > 0)
												&& (FTotalTmg.MinCounterTicks > FTimingDef[Speed
														.ordinal()].MinCount)) {
											FTimingDef[Speed.ordinal()].MinCount = FTotalTmg.MinCounterTicks;
										}

										ReqPresc = setTestValues_getDevicePrescReqValue(
												PrescValues_InSpeedModes.get(PrscInd), Speed);

										FTimingDef[Speed.ordinal()].Prescaler = ReqPresc;
										MainCpu.setSpeedMode(Speed);

										TmpArr = MainCpu.get_TimingVariants(this,
												FPeriphery.getSelPeripheral(),
												FTimingDef[Speed.ordinal()].MinCount,
												FTimingDef[Speed.ordinal()].MaxCount, Access, (int) ReqPresc,
												ErrStr);
										if (autoTestTimingData.useLimits) {
											setTestValues_limitTimingVariants(TmpArr);
										}
										VrntsArr[Speed.ordinal()] = ModelBnd
												.joinBoundariesArray(VrntsArr[Speed.ordinal()], TmpArr);

										Info.ClkArr[Speed.ordinal()] = MainCpu.prescToTicks()
												* getTimeDivisor();
									} else {
										VrntsArr[Speed.ordinal()] = null;
										Info.ClkArr[Speed.ordinal()] = 1.0;
									}
								}
								TmgPokusNo++;
							}
							MainCpu.startTimingAttempt(-1);

							InterVrnts = Timing.vrntsIntersection(VrntsArr, Info.ClkArr);
							try {
								Info.AVrnts = null;

								// the first pass uses the intersection of all speed modes
								for (SpeedInd = Types.TSpeedMode.first().ordinal()
										- 1; SpeedInd <= Types.TSpeedMode.lastIndexed().ordinal(); SpeedInd++) {
									if (SpeedInd < Types.TSpeedMode.first().ordinal()) {
										Info.AVrnts = InterVrnts;
									} else {
										if (TestingSpeedModes
												&& ((InterVrnts == null) || (InterVrnts.NumOfValues <= 32))) {
											Info.AVrnts = VrntsArr[SpeedInd];
										} else {
											continue;
										}
									}
									if (Info.AVrnts != null) {
										if (!GenRtsListOnly
												&& ((autoTestTimingData.runtimeSettingMode == AutoTestTimingItemData.TAutotestModeRuntimeSetting.rtaNONE)
														|| (autoTestTimingData.runtimeSettingMode == AutoTestTimingItemData.TAutotestModeRuntimeSetting.rtaALL))) {
											setTestValues_genTestValues_NoneList(Info,
													autoTestTimingData.maxValues, true);

											// With AllPossible false the first value found is
											// returned, after restoring the clock sources and
											// speed mode.
											if ((AllPossible == false) && (Info.ResultVal.length() != 0)) {
												if (ClkSrcPrescName.length() != 0) {
													test_setClockSource(ClkSrcPrescName, WasSetClockSource);
												}
												MainCpu.setSpeedMode(WasSpeed);
												return Info.ResultVal.toString();
											}
										}

										if (((autoTestTimingData.runtimeSettingMode == AutoTestTimingItemData.TAutotestModeRuntimeSetting.rtaLIST)
												|| (autoTestTimingData.runtimeSettingMode == AutoTestTimingItemData.TAutotestModeRuntimeSetting.rtaALL))
												&& ((this.getTimingType() == Types.TTimingType.tmgBAUD_LIST)
														|| (this.getTimingType() == Types.TTimingType.tmgPERIOD_LIST)
														|| (this.getTimingType() == Types.TTimingType.tmgPERIOD_LIST_incl0)
														|| (this.getTimingType() == Types.TTimingType.tmgCOMPACT_PERIOD)
														|| (this.getTimingType() == Types.TTimingType.tmgCMPVAL_COMPACT)
														|| (this.getTimingType() == Types.TTimingType.tmgCMPVAL_full_COMPACT)
														|| (this.getTimingType() == Types.TTimingType.tmgCMPVAL_incl0_COMPACT)
														|| (this.getTimingType() == Types.TTimingType.tmgCMPVAL_NoHiLIMIT_COMPACT)
														|| (this.getTimingType() == Types.TTimingType.tmgTMRCNTR_INP_CLK_LIST)
														|| (this.getTimingType() == Types.TTimingType.tmgUNIVERSAL_LIST)
														|| (this.getTimingType() == Types.TTimingType.tmgUNIVERSAL_LIST_incl0))) {
											setTestValues_genTestValues_NoneList(Info,
													autoTestTimingData.listValues, false);
											setTestValues_addTime_List(Info);
										}

										if (!GenRtsListOnly
												&& ((autoTestTimingData.runtimeSettingMode == AutoTestTimingItemData.TAutotestModeRuntimeSetting.rtaLIMITS)
														|| (autoTestTimingData.runtimeSettingMode == AutoTestTimingItemData.TAutotestModeRuntimeSetting.rtaALL))
												&& ((this.getTimingType() == Types.TTimingType.tmgCOMPACT_PERIOD))) {
											setTestValues_genTestValues_Limits(Info);
										}
									}
								}
							} finally {
								for (Types.TSpeedMode Speed : Types.INDEXED_SPEED_MODES_ENUMSET) {
									ModelBnd.freeBoundariesArray(VrntsArr[Speed.ordinal()]);
									VrntsArr[Speed.ordinal()] = null;
								}
								ModelBnd.freeBoundariesArray(InterVrnts);
								InterVrnts = null;
							}
						}
						// Test values ended--------------------------
						if ((!Info.AnyValue) && (autoTestTimingData.useXticks)) {
							setTestValues_regTime_None(Info, "X ticks");
						}
						Info.AnyValue = false;
					}
				}
				if (autoTestData.testValues.count() == 0) {
					setTestValues_regTime_None(Info, "X ticks");
				}
				if (ClkSrcPrescName.length() != 0) {
					test_setClockSource(ClkSrcPrescName, WasSetClockSource);
				}
				MainCpu.setSpeedMode(WasSpeed);
			}
			Result = String.valueOf(Info.ResultVal);
		} finally {
			// All temporary lists are destroyed in every path.
			Info.Destroy();
			if (ClkSrcValues != null) {
				ClkSrcValues.Destroy();
			}
			if (ClkSrcValues_InSpeedModes != null) {
				ClkSrcValues_InSpeedModes.Destroy();
			}
			if (PrescValues != null) {
				PrescValues.Destroy();
			}
			if (PrescValues_InSpeedModes != null) {
				PrescValues_InSpeedModes.Destroy();
			}
		}
		return (Result);
	}


    @Override
    public void checkTest() {
        // Active test modes with a target CPU force the runtime setting chosen for the test and
        // regenerate all values.
        if ((getItemTestMode() != AutoTestItemData.TItemTestMode.itmNONE) && (getItemTestMode() != AutoTestItemData.TItemTestMode.itmAUTO) && (CpuComponents.getTgtCpuFromItem(this) != null)) {
            switch (autoTestTimingData.runtimeSettingMode.ordinal() + 1) {
            case 2:
                FTotalTmg.RTS = Types.TRuntimeSetting.rtsNONE;
                break;
            case 3:
                FTotalTmg.RTS = Types.TRuntimeSetting.rtsLIST;
                break;
            case 4:
                FTotalTmg.RTS = Types.TRuntimeSetting.rtsLIMITS;
                break;
            }
            setTestValues(true);
        }
        super.checkTest();
    }


    @Override
    public void clearTest(Insp.TTestClearMode Mode) {
        // In both branches the user test values end up empty; values are regenerated only when
        // custom timing values or non-automatic clock-source or prescaler modes are configured.
        if ((autoTestTimingData.timingUserTestValues == null) && (autoTestTimingData.clockSourcesMode == AutoTestTimingItemData.TAutotestModeClockSources.amcsAUTO) && (autoTestTimingData.prescalersMode == AutoTestTimingItemData.TAutotestModePrescalers.ampAUTO)) {
            if (autoTestTimingData.timingUserTestValues != null) {
                autoTestData.userTestValues.assign(autoTestTimingData.timingUserTestValues);
            } else {
                autoTestData.userTestValues.clear();
            }
        } else {
            autoTestData.userTestValues.clear();
            setTestValues(true);
        }
        super.clearTest(Mode);
    }


    @Override
    public boolean nextTestValue(boolean ThisItem, boolean NextInTestAllMode, SYSTEM_PPOINTER InChild, SYSTEM_PPOINTER ChangedItem) {
        // Testing stops while the main timing or the periphery has an error.
        if (((getMainTiming() != null) && getMainTiming().get_Error()) || FPeriphery.get_Error()) {
            InChild.val = null;
            ChangedItem.val = null;
            return false;
        }

        // Values are generated first when this test mode needs them and none exist.
        if (((getItemTestModeMask() & 0x4e) != 0) && (autoTestData.userTestValues.count() == 0)) {
            setTestValues(true);
        }

        return super.nextTestValue(ThisItem, NextInTestAllMode, InChild, ChangedItem);
    }


    @Override
    public boolean correctTestText() {
        return true;
    }


    @Override
    public void setTestTextFromText() {
        int Ind = 0;
        String CurListItm = "";

        // Without a runtime setting the ancestor writes the text; limits write
        // "RTS:limits;init:..;prec:..;high:..;low:..".
        if (FTotalTmg.RTS == Types.TRuntimeSetting.rtsNONE) {
            super.setTestTextFromText();
        } else {
            autoTestData.testText = "init:" + FTotalTmg.InitValue.toString() + ";prec:" + FTotalTmg.PrecValue.toString();
            if (FTotalTmg.PrecInProc) {
                autoTestData.testText = autoTestData.testText + "%";
            } else {
                autoTestData.testText = autoTestData.testText + FTotalTmg.UnitStr.toString();
            }

            // Any setting other than limits is written as a list. The "list0" prefix clears the
            // list and every entry follows as a mode numbered from 1. For example, a list of three
            // gives "RTS:list0;init:..;prec:..;mode1:a;mode2:b;mode3:c". An empty list adds no mode
            // entries.
            if (FTotalTmg.RTS != Types.TRuntimeSetting.rtsLIMITS) {
                autoTestData.testText = "RTS:list0;" + autoTestData.testText;
                for (Ind = 0; Ind <= FTotalTmg.List.count() - 1; Ind++) {
                    CurListItm = FTotalTmg.List.get(Ind);
                    autoTestData.testText = autoTestData.testText + ";mode" + String.valueOf(Ind + 1) + ":" + CurListItm;
                }
            } else {
                autoTestData.testText = "RTS:limits;" + autoTestData.testText + ";high:" + FTotalTmg.HighLimit.toString() + ";low:" + FTotalTmg.LowLimit.toString();
            }

        }
    }


    @Override
    public void loadTest(TAbstractStorage Strg) {
        super.loadTest(Strg);
        autoTestTimingData.runtimeSettingMode = AutoTestTimingItemData.TAutotestModeRuntimeSetting.string2enum(Strg.loadString("RuntimeAutotest", ""), autoTestTimingData.runtimeSettingMode);
        autoTestTimingData.precision = Strg.loadString("TestingPrecision", autoTestTimingData.precision);
        autoTestTimingData.clockSourcesMode = AutoTestTimingItemData.TAutotestModeClockSources.string2enum(Strg.loadString("AutotestMode_ClockSources", ""), autoTestTimingData.clockSourcesMode);
        autoTestTimingData.prescalersMode = AutoTestTimingItemData.TAutotestModePrescalers.string2enum(Strg.loadString("AutotestMode_Prescalers", ""), autoTestTimingData.prescalersMode);
        autoTestTimingData.maxValues = Strg.loadInt32("Autotest_MaxValues", autoTestTimingData.maxValues);
        autoTestTimingData.maxPrescalers = Strg.loadInt32("Autotest_MaxPrescalers", autoTestTimingData.maxPrescalers);
        autoTestTimingData.listValues = Strg.loadInt32("Autotest_ListValues", autoTestTimingData.listValues);
        // An empty user list is stored as null, which setTestValues and clearTest read as "no user
        // values".
        if (autoTestTimingData.timingUserTestValues == null) {
            autoTestTimingData.timingUserTestValues = new TStringList();
        }
        Strg.loadText("Autotest_UserListOfTestValues", autoTestTimingData.timingUserTestValues);
        if (autoTestTimingData.timingUserTestValues.count() == 0) {
            SysUtils.DestroyNotNil(autoTestTimingData.timingUserTestValues);
            autoTestTimingData.timingUserTestValues = null;
        }
        autoTestTimingData.useXticks = Strg.loadBoolean("Autotest_UseXticks", autoTestTimingData.useXticks);
        autoTestTimingData.useLimits = Strg.loadBoolean("Autotest_UseLimits", autoTestTimingData.useLimits);

        String loText = Strg.loadString("Autotest_LoLimit", autoTestTimingData.loLimit.Text.toString());
        autoTestTimingData.loLimit.Text.setLength(0);
        autoTestTimingData.loLimit.Text.append(loText);

        String hiText = Strg.loadString("Autotest_HiLimit", autoTestTimingData.hiLimit.Text.toString());
        autoTestTimingData.hiLimit.Text.setLength(0);
        autoTestTimingData.hiLimit.Text.append(hiText);

        // The limits are decoded with the current unit mask.
        Timing.decodeTiming(autoTestTimingData.loLimit, FUnitTypes);
        Timing.decodeTiming(autoTestTimingData.hiLimit, FUnitTypes);
    }


    @Override
    public void saveTest(TAbstractStorage Strg) {
        super.saveTest(Strg);
        // The runtime test mode is written only when it differs from testing all modes.
        if (autoTestTimingData.runtimeSettingMode != AutoTestTimingItemData.TAutotestModeRuntimeSetting.rtaALL) {
            Strg.saveString("RuntimeAutotest", autoTestTimingData.runtimeSettingMode.getStorageId());
        }
        Strg.saveString("TestingPrecision", autoTestTimingData.precision);
        Strg.saveString("AutotestMode_ClockSources", autoTestTimingData.clockSourcesMode.getStorageId());
        Strg.saveString("AutotestMode_Prescalers", autoTestTimingData.prescalersMode.getStorageId());
        Strg.saveInteger("Autotest_MaxValues", autoTestTimingData.maxValues);
        Strg.saveInteger("Autotest_MaxPrescalers", autoTestTimingData.maxPrescalers);
        Strg.saveInteger("Autotest_ListValues", autoTestTimingData.listValues);
        if (autoTestTimingData.timingUserTestValues != null) {
            Strg.saveText("Autotest_UserListOfTestValues", autoTestTimingData.timingUserTestValues);
        }
        Strg.saveBoolean("Autotest_UseXticks", autoTestTimingData.useXticks);
        Strg.saveBoolean("Autotest_UseLimits", autoTestTimingData.useLimits);
        Strg.saveString("Autotest_LoLimit", autoTestTimingData.loLimit.Text.toString());
        Strg.saveString("Autotest_HiLimit", autoTestTimingData.hiLimit.Text.toString());
    }


    @Override
    public boolean isPropertyModelForcedStateAssignableToThePropertyType() {
        return true;
    }


    @Override
    public void collectItemConfigurationProblems(final Collection<TItemConfigurationProblem> problems) {
        super.collectItemConfigurationProblems(problems);
        // Partial timing requirements are allowed only for the listed timing types and not with
        // automatic values.
        if (getPartialTimingRequirement()) {
            if (!getTmngType(FTotalTmg).isPartialTimingRequirementSupported()) {
                final StringBuilder msg = new StringBuilder("The feature cannot be turned-on for selected TimingType, it is supported only for the following timing types: ");
                boolean first = true;
                for (final Types.TTimingType tmgType : Types.TTimingType.values()) {
                    if (tmgType.isPartialTimingRequirementSupported()) {
                        if (!first) {
                            msg.append(", ");
                        }
                        msg.append(tmgType.toString());
                        first = false;
                    }
                }
                msg.append(".");
                problems.add(new TItemConfigurationProblem(TItemConfigurationProblem.ItemConfigurationProblemSeverity.CRITICAL, "PartialTimingRequirement", msg.toString()));
            }
            if (getAllowAutomaticValue()) {
                problems.add(new TItemConfigurationProblem(TItemConfigurationProblem.ItemConfigurationProblemSeverity.CRITICAL, "PartialTimingRequirement", "The feature cannot be turned-on if `AllowAutomaticValue` feature is turned-on"));
            }
        }
    }
 //* needShrdPrphPrescaler*/

	 // TTmngItem.getReqPrescAndMax
}
