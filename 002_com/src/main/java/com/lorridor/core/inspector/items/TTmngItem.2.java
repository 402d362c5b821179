package com.lorridor.core.inspector.items;

import com.lorridor.core.PEinterface.items.IPEInspectorTimingItem;
import com.lorridor.core.componentautotest.AutoTestTimingItemData;
import com.lorridor.core.components.Beans;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpumodel.TTimingDefinitions;
import com.lorridor.core.cpumodel.TTotalTiming;
import com.lorridor.core.cpumodel.Timing;
import com.lorridor.core.defs.Types;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.inspector.TStrgPrev;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.utils.number.NumberFormatter;

import java.lang.ref.WeakReference;
import java.util.EnumSet;

import mhc.runtime.pas.SYSTEM;

public class TTmngItem extends TStrgPrev implements IPEInspectorTimingItem {

    protected StringBuffer FTmngError;
    protected StringBuffer FTmngWarn;
    protected String[] FWasSetExtCompPresc;
    protected int FForceTimeDivisor;
    protected TTotalTiming FTotalTmg;
    protected TTimingDefinitions[] FTimingDef;        // indexed by TSpeedMode
    protected double[] FTotalPrsValue;                // indexed by TSpeedMode
    protected double[] FCommonPrsValue;               // indexed by TSpeedMode
    protected StringBuffer FMinCounterTicksHint;
    public boolean FEditPrescalerInTimingEditor;
    protected String FDefaultUnit;
    private WeakReference<TTmngItem> timingCfgAppliedToControlledProperty = null;  
    protected boolean allowAutomaticValue = false;        // AllowAutoSelect

    /**
     * Pushes this item's requirement text into the item named by the controlled-timing symbol, or
     * clears it. The target is held weakly so this item does not keep it alive. If no item has
     * that symbol, the remembered target stays as it was.
     */
    protected void applyTimingCfgAsReqValueToControlledProperty(boolean enabled) {
        if (this.getPE_Sts().CDE) {
            return;
        }

        TCompnt controlledComp = getControlledComponent();
        TCompnt parentComp = Beans.getBeanFromItem(this);
        
        if (controlledComp == null || 
            parentComp == null ||
            getControlledProperty() == null) { 
            this.timingCfgAppliedToControlledProperty = null;
        } else {
            TInspItem controlledItem = controlledComp.findBySymbol(getControlledTimingCfgFromPropertySymbol());

            if (controlledItem != null) {
                if (enabled && (controlledItem instanceof TTmngItem)) {
                    String setTextValue = getTextForReqValue();

                    controlledComp.setRequiredItemValue(controlledItem, setTextValue, "Value is configured in the parent component", parentComp.CompNumb, this, false);        
                    parentComp.setDirtyTimingFlag(true);    // request timing recalculation

                    // remember the item the configuration was applied to
                    this.timingCfgAppliedToControlledProperty = new WeakReference<>((TTmngItem)controlledItem);
                } else {                
                    // Disabled, or the found item is not a timing item: a fixed marker value is
                    // set with an empty reason, and the remembered target is dropped.
                    controlledComp.setRequiredItemValue(controlledItem, "$=NONE=$", "", parentComp.CompNumb, this, false);
                    this.timingCfgAppliedToControlledProperty = null;
                }
            }
        }
    }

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
     * True only if automatic values are allowed and the text is exactly "Auto select", with case
     * significant.
     */
    public boolean isAutomaticValue() {
        if (allowAutomaticValue &&
            "Auto select".equals(getText())) {
            return true;
        }
        return false;
    }

    // Interface PROPERTIES --------------------------------------------------------------------------------------------------------------------------

    public TBoolGrupItem FOnlyHighSpeedBoolItem;

    public boolean FOverclocked;
    /**
     * While a controlled property is assigned, this and the getters below report that property's
     * state and ignore the local field. The setters always write only the local field. If the
     * property cannot be resolved, the getters fall back to false, null or tsERR.
     */
    public boolean getOverclocked() {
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

    public TPrphItem FPeriphery;
    public TPrphItem getPeriphery() {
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

    protected TPrscItem FPrescalerValue;
    public TPrscItem getPrescalerItem() {
        if (isAssignedControlledProperty()) {
            TTmngItem controlledItm = getControlledProperty();

            if (controlledItm != null) {
                // This follows the chain of controlled properties until it reaches an item that
                // has none.
                return controlledItm.getPrescalerValue();
            } else {
                return null;
            }
        } else {
            return FPrescalerValue;
        }
    }
    public TPrscItem getPrescalerValue() {
        return getPrescalerItem();
    }
    public void setPrescalerValue(TPrscItem prescalerValue) {
        FPrescalerValue = prescalerValue;
    }

    private TBoolItem sameValuesInAllModesItem;
    public TBoolItem getSameValuesInAllModes() {
        return this.sameValuesInAllModesItem;
    }
    public void setSameValuesInAllModes(TBoolItem sameVals) {
        this.sameValuesInAllModesItem = sameVals;
    }

    public int FUnitTypes;
    public Types.TRuntimeSetting TmgEd_DecodeTimingType = Types.TRuntimeSetting.rtsNONE;
    protected Tmg_Items.TTmngStts FTmngStts = Tmg_Items.TTmngStts.tsDSBLD;

    public Tmg_Items.TTmngStts getTimingStatus() {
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

    // AUTOTEST FIELDS -----------------------------------------------------------------------------------------------------------------------------

    private AutoTestTimingItemData autoTestTimingData;

    /**
     * Creates the autotest data only once. The typed field refers to the same object.
     */
    @Override
    protected void createAutoTestItem() {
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

    protected TTmngItem FMain;

    /**
     * Copies the state of the given item into this one.
     *
     * @param _origin
     */
    public void _copy(TTmngItem _origin) {
        // Call to ancestor copy constr. method.
        super._copy(_origin);

        FTmngError.setLength(0);
        FTmngError.append(_origin.FTmngError);

        FTmngWarn.setLength(0);
        FTmngWarn.append(_origin.FTmngWarn);

        // Assumes this array is at least as long as the origin's. _init sizes both arrays by the
        // same speed-mode count.
        int max = _origin.FWasSetExtCompPresc.length;
        for (int index = 0; index < max; index++) {
            this.FWasSetExtCompPresc[index] = _origin.FWasSetExtCompPresc[index];
        }

        this.FForceTimeDivisor = _origin.FForceTimeDivisor;

        // Both items then refer to the same total timing object.
        this.FTotalTmg = _origin.FTotalTmg;

        // TIMINGDEFINITIONS MAY NOT BE DEEP COPIED
        System.arraycopy(_origin.FTimingDef, 0, this.FTimingDef, 0, Types.TSpeedMode.numIndexedSpeedModes());


        System.arraycopy(_origin.FTotalPrsValue, 0, this.FTotalPrsValue, 0, Types.TSpeedMode.numIndexedSpeedModes());
        System.arraycopy(_origin.FCommonPrsValue, 0, this.FCommonPrsValue, 0, Types.TSpeedMode.numIndexedSpeedModes());

        this.FMinCounterTicksHint.setLength(0);
        this.FMinCounterTicksHint.append(_origin.FMinCounterTicksHint);

        this.FEditPrescalerInTimingEditor = _origin.FEditPrescalerInTimingEditor;

        this.FDefaultUnit = _origin.FDefaultUnit;

        this.FMain = _origin.FMain;

        this.FOnlyHighSpeedBoolItem = _origin.FOnlyHighSpeedBoolItem;

        this.FOverclocked = _origin.FOverclocked;

        this.FPeriphery = _origin.FPeriphery;

        this.FPrescalerValue = _origin.FPrescalerValue;

        this.sameValuesInAllModesItem = _origin.sameValuesInAllModesItem;

        this.FUnitTypes = _origin.FUnitTypes;

        this.TmgEd_DecodeTimingType = _origin.TmgEd_DecodeTimingType;

        this.FTmngStts = _origin.FTmngStts;

        // This item's own autotest data must already exist.
        this.autoTestTimingData._copy((AutoTestTimingItemData)_origin.autoTestData);
    }

    @Override
    public Object _clone() {
        // The no-argument constructor runs only _init, not init, so the per-mode definitions and
        // total timing come from _copy.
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
        // Makes a repeated call do nothing once the ancestor has set the flag, so arrays allocated
        // earlier are kept. Each per-mode array is indexed by TSpeedMode ordinal.
        if (_init_called) {
            return;
        }
        super._init();

        FTmngError = new StringBuffer();
        FTmngWarn = new StringBuffer();

        FWasSetExtCompPresc = new String[Types.TSpeedMode.numIndexedSpeedModes()];
        SYSTEM.InitArray(FWasSetExtCompPresc);

        FTimingDef = new TTimingDefinitions[Types.TSpeedMode.numIndexedSpeedModes()];
        FTotalPrsValue = new double[Types.TSpeedMode.numIndexedSpeedModes()];
        FCommonPrsValue = new double[Types.TSpeedMode.numIndexedSpeedModes()];
        FMinCounterTicksHint = new StringBuffer();
        FDefaultUnit = "";
    }

    @Override
    public void init() {
        super.init();

        FEditSignFlags = 1;
        FTotalTmg = new TTotalTiming();

        FDefaultUnit = "ticks";
        FOnlyHighSpeedBoolItem = null;
        setTimingType(Types.TTimingType.tmgUNIVERSAL);

        // Every indexed speed mode gets its own definitions object.
        for (Types.TSpeedMode Speed : Types.INDEXED_SPEED_MODES_ENUMSET) {
            FTimingDef[Speed.ordinal()] = new TTimingDefinitions();
        }
    }

    @Override
    public void prepare_destroy() {
        // Timing is disabled before the ancestor tears down.
        disableTiming(true);
        super.prepare_destroy();
    }

    @Override
    public void Destroy() {
        // References are set to null after freeing, so later code sees null instead of a freed
        // object.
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
        long Result;
        Result = -1;
        if (this.FPrescalerValue != null) {
            // A prescaler item cannot be combined with an external-clock timer.
            DelphiSystem.Assert(this.getTimingType() != Types.TTimingType.tmgTMRCNTR_EXT_CLK, "TTmngItem.getDevicePrescReqValue: getTmngType <> tmgTMRCNTR_EXT_CLK");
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
            // With an external clock the result is at least 1, so a hidden prescaler gives 1 here,
            // not -1.
            if (this.getTimingType() == Types.TTimingType.tmgTMRCNTR_EXT_CLK) {
                if (Result <= 0) {
                    Result = 1;
                }
            }
        }
        return Result;
    }

    /**
     * Parses an optional mode selector after Prefix, matched case-insensitively. "mode 3: 10 ms"
     * yields ValType 2 and leaves "10 ms". "mode 0 = x" yields 128. With no digit, ValType is 128.
     * Numbers 16 and above are rejected, so only 1..15 map to 0..14. Once the prefix matches, Time
     * is already shortened even if the call returns false.
     */
    private static boolean setText_cmpTimePrefix(StringBuffer Time, String Prefix, int VT, TValueTypeRef ValueTypeRef) {
        boolean Result = false;

        if (Utils_Text.beginsWith_CaseInsens(Time.toString(), Prefix)) {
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
                        // Fails when nothing follows the number, so "mode 3" alone returns false.
                        // "mode 3:" returns true with an empty remainder.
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

        Types.TSpeedMode speed;

        for (Types.TSpeedMode it : Types.INDEXED_SPEED_MODES_ENUMSET) {

            speed = it;

            if (speed.isOldSpeedMode()) {
                if (Time.toString().startsWith(speed.getOldNameLowercase())) {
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

        Strg.saveString("TimingType", getTimingType().getStorageId());
        Strg.saveString("TimingInfo", Tmg_Items.TMG_INFO_2_IDSTR[this.getTimingInfo().ordinal()]);

        Strg.saveString("DefaultUnit", NumberFormatter.convertUStoText(this.FDefaultUnit));

        Str.setLength(0);
        // FUnitTypes is a bit mask with bit 0 for the first unit type. A value of 5 saves the
        // first and third unit types, each followed by the list separator.
        int UntTyp_Mask = 1;    // bit of the first unit type
        for (Timing.TUnitType UntTyp : EnumSet.range(Timing.TUnitType.first(), Timing.TUnitType.last())) {
            if ((UntTyp_Mask & this.FUnitTypes) != 0) {
                Str.append(Timing.UNIT_TYPE_2_IDSTR[UntTyp.ordinal()]);
                Str.append(Strg.ListSeparator);
            }
            UntTyp_Mask <<= 1;
        }
        Strg.saveString("UnitTypes", SysUtils.Trim(Str.toString()));

        Strg.saveBoolean("Overclocked", this.FOverclocked);
        // The optional keys are written only when set, so a reader must supply their defaults.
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

        // FTotalTmg exists only after init has run.
        Strg.saveString("DefaultValue", this.FTotalTmg.InitValue.toString());
    }

    /**
     * Splits at the first ';'. A segment that is only a mode selector marks the List entry at
     * index ValType, if that entry exists. Any other segment goes to setText straight away and
     * again after the rest is processed. For "A;B;C" the calls run A, B, C, B, A, so the first
     * segment is applied last.
     */
    protected void setText__setMultiTime(StringBuffer MTime, TValueTypeRef ValueTypeRef) {
        String OneTime = "";
        StringBuffer Time = new StringBuffer();
        int pp;
        boolean Matches;

        // indexOf gives -1 when there is no ';', so pp is 0 and is widened to cover the whole
        // string.
        pp = 1 + MTime.indexOf(";");
        if (pp <= 0) {
            pp = MTime.length() + 1;
        }
        OneTime = SYSTEM.Copy(MTime, 1, (pp-1));
        Time.setLength(0);
        Time.append(OneTime);

        Matches = setText_cmpTimePrefix(Time, "mode", 0, ValueTypeRef);
        if (Matches && Time.length() == 0) {
            if (this.FTotalTmg.List.count() > ValueTypeRef.ValType) {
                this.FTotalTmg.List.put(ValueTypeRef.ValType, "00000" + this.FTotalTmg.List.get(ValueTypeRef.ValType));
            }
            OneTime = "";
        } else {
            setText(OneTime);
        }
        SYSTEM.makeSubString(MTime, 1 + pp, MTime.length());
        while (MTime.length() > 0 && MTime.charAt(0) == ' ') {
            MTime.delete(0, (1));
        }
        if (MTime.length() != 0) {
            setText__setMultiTime(new StringBuffer().append(MTime), ValueTypeRef);
            // A segment starting with "RTS:" in any case is applied only once, before the rest is
            // processed.
            if (OneTime.length() != 0 && !Utils_Text.beginsWith_CaseInsens(OneTime, "RTS:")) {
                setText(OneTime);
            }
        }
    }

    /**
     * The recursive pass works on a copy. This loop then consumes the caller's buffer and sends
     * bare mode selectors to setText. Both passes share one ValueTypeRef. The do-while runs once
     * even for empty input.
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
            OneTime = SYSTEM.Copy(MTime, 1, (pp - 1));
            Time.setLength(0);
            Time.append(OneTime);
            Matches = setText_cmpTimePrefix(Time, "mode", 0, ValueTypeRef);

            if (Matches && Time.length() == 0) {
                setText(OneTime);
            }
            // Removes the segment, its ';' and the one character after it.
            MTime.delete(0, (1 + pp));
        } while (MTime.length() != 0);
        ValueTypeRef.Destroy();
    }
}
