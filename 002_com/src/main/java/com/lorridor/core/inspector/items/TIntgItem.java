/*
 * Holds an arbitrary-precision integer value for an inspector item, together with an optional
 * range, the set of radixes the user may switch between, and button-array display settings. Values
 * enter through setText, setValue, assign and the storage loaders, and most of them pass through
 * setValue, which clamps to the range when clamping is on and fires do_changed only on a real
 * change. The range pair FMinValue/FMaxValue is shared by clamping, checkRange, the hint text and
 * the configuration checks, and all of them apply the upper bound only while FMinValue <=
 * FMaxValue. In property-model automatic mode the item shows "<Automatic>", and FValue is written
 * directly from the model instead of going through setValue.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.PEinterface.items.IPEInspectorIntegerItem;
import com.lorridor.core.cpumodel.propertymodel.IPropertyModel;
import com.lorridor.core.defs.Types;
import com.lorridor.core.defs.Types.IntegerItemFirstBit;
import com.lorridor.core.defs.Types.IntegerItemStyle;
import com.lorridor.core.defs.Types.TIntgBase;
import com.lorridor.core.inspector.GroupFlags;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.InspectorUIStyle;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.inspector.TItemConfigurationProblem;
import com.lorridor.core.inspector.TItemConfigurationProblem.ItemConfigurationProblemSeverity;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.items.IntegerItem;
import com.lorridor.core.service.api.internal.PExInspectorIntegerItemAPI;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.TStringsStorage;
import com.lorridor.core.shared.TXML_Storage;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.core.shared.Utils_XML_Cnv;
import com.lorridor.runtime.classes.TPersistent;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.utils.UtilsText;

import java.math.BigInteger;
import java.util.Collection;

import mhc.runtime.pas.SYSTEM;

/**
 * Keeps FEnabledRadix and FIntgBase in step, so the current radix's bit is set in the mask after
 * setEnabledRadix or setValueRadix; saveItem/loadItem persist the item definition and
 * saveState/loadState persist the current value.
 */
public class TIntgItem extends TInspItem implements IPEInspectorIntegerItem {

    public TIntgItem() {
        _init();
    }

    //$State Items:-------------------------------------------

    public int FEnabledRadix;   // bit mask of enabled radixes (bit = ordinal of TIntgBase)
    /**
     * Lower bound; checkRange and setValue always apply it, even when the upper bound is off.
     */
    public BigInteger FMinValue = BigInteger.ZERO;  // Min Value
    /**
     * The upper bound is applied only when FMinValue <= FMaxValue, so the default pair 0 and -1
     * means no upper limit: a value of 1000 is accepted and not clamped.
     */
    public BigInteger FMaxValue = BigInteger.ONE.negate();  // -1 ~ invalid range
    public String FMinValue_Reason = "";       // a Short Description of the reason to limit the range
    public String FMaxValue_Reason = "";
    /**
     * Set only by loadItem, from the range it has just read, and copied by _copy; setMinValue and
     * setMaxValue leave it unchanged.
     */
    public BigInteger ItemMinValue = BigInteger.ZERO;   // Value of default minimum for the group
    public BigInteger ItemMaxValue = BigInteger.ONE.negate();   // Value of default maximum for the group
    public BigInteger FValue = BigInteger.ZERO;            // Actual value
    public TIntgBase FIntgBase = TIntgBase.radix2;
    /**
     * When true, getInternHintForUI adds no range line to the hint.
     */
    boolean FNoExtraHint;
    /**
     * Stored inverted: false means setValue, setMinValue and setMaxValue clamp the value into
     * range, and the public accessors turn it back into getChangeValueIntoRange.
     */
    boolean FNoChangeValueIntoRange;
    
    // User interface style:

    
    @InspectorUIStyle
    public IntegerItemStyle getUI_IntegerStyle() { return uiIntegerStyle; }
    /**
     * Also decides, through isNumericValueDisplayed, whether error and detail texts carry a
     * radix-converted copy of the value.
     */
    public void setUI_IntegerStyle(IntegerItemStyle newStyle) {
        uiIntegerStyle = newStyle;
    }
    private IntegerItemStyle uiIntegerStyle = IntegerItemStyle.EDITBOX;

    @InspectorUIStyle
    public int getUI_ButtonsArrayCount() { return uiButtonsArrayCount; }
    public void setUI_ButtonsArrayCount(int newCount) { uiButtonsArrayCount = newCount; }
    /**
     * For array styles this is the bit count: collectItemConfigurationProblems requires FMaxValue
     * <= 2^count - 1, e.g. count 8 allows at most 255, and saveUIstyle writes it only when it is
     * above zero.
     */
    private int uiButtonsArrayCount = 0; // do not change initializer
    
    @InspectorUIStyle
    public IntegerItemFirstBit getUI_ButtonsArrayFirstBit() { return uiButtonsArrayFirstBit; }
    public void setUI_ButtonsArrayFirstBit(IntegerItemFirstBit firstBit) {
    	assert firstBit != null;
    	uiButtonsArrayFirstBit = firstBit;
    }
    private IntegerItemFirstBit uiButtonsArrayFirstBit = IntegerItemFirstBit.getDefault();

    @InspectorUIStyle
    public String getUI_ButtonCaptionBitSet() { return uiButtonCaptionBitSet; }
    @InspectorUIStyle
    public String getUI_ButtonCaptionBitClear() { return uiButtonCaptionBitClear; }
    public void setUI_ButtonCaptionBitSet(String newText) { assert newText != null; uiButtonCaptionBitSet = newText; }
    public void setUI_ButtonCaptionBitClear(String newText) { assert newText != null; uiButtonCaptionBitClear = newText; }
    private String uiButtonCaptionBitSet = "EN";
    private String uiButtonCaptionBitClear = "DI";
    
    @InspectorUIStyle
    public String getUI_ButtonLabelPrefix() { return uiButtonLabelPrefix; }
    public void setUI_ButtonLabelPrefix(String newPrefix) { assert newPrefix != null; uiButtonLabelPrefix = newPrefix; }
    private String uiButtonLabelPrefix = "";
    
    @InspectorUIStyle
    public int getUI_ButtonLabelStartIndex() { return uiButtonLabelStartIndex; }
    public void setUI_ButtonLabelStartIndex(int newIndex) {
    	// A negative index is ignored without error, so the field keeps its previous value.
    	if (newIndex >= 0) uiButtonLabelStartIndex = newIndex;
    }
    private int uiButtonLabelStartIndex = 0; // do not change initializer
    
    @Override
    public void _init() {
        // The _init_called guard lets both constructors call _init without running the superclass
        // setup twice.
        if (_init_called) {
            return;
        }
        super._init();
    }

    /**
     * Copies the range, reasons, value, radix state and both flags; the BigInteger fields can
     * share references because BigInteger is immutable.
     */
    public void _copy(TIntgItem _origin) {
        super._copy(_origin);
        this.FNoExtraHint = _origin.FNoExtraHint;
        this.FNoChangeValueIntoRange = _origin.FNoChangeValueIntoRange;
        this.FEnabledRadix = _origin.FEnabledRadix;
        this.FMinValue = _origin.FMinValue;
        this.FMaxValue = _origin.FMaxValue;
        this.setMinValue_Reason(_origin.getMinValue_Reason());
        this.setMaxValue_Reason(_origin.getMaxValue_Reason());
        this.ItemMinValue = _origin.ItemMinValue;
        this.ItemMaxValue = _origin.ItemMaxValue;
        this.FValue = _origin.FValue;
        this.FIntgBase = _origin.FIntgBase;
    }

    @Override
    public Object _clone() {
        TIntgItem dest = new TIntgItem();
        dest._copy(this);
        return dest;
    }

    public TIntgItem(TInspList List) {
        super(List);
        _init();
    }

    @Override
    public void init() {
        super.init();
        // Sets one more edit-sign flag bit on top of what super.init() leaves.
        FEditSignFlags |= 0x40;
        // Resets the upper bound to -1, so a freshly initialised item has no upper limit.
        FMaxValue = BigInteger.ONE.negate();
        setEnabledRadix(4); // only decimals by default
    }

    @Override
    public void initBWnewItem() {
        super.initBWnewItem();
        // Items created this way accept values outside the range until a loaded or assigned
        // setting turns clamping back on.
        setChangeValueIntoRange(false);
    }

    @Override
    public void assign(TPersistent Source) {
        // Order matters: the radix mask goes first so setValueRadix can snap to an enabled radix,
        // and the min, then the max, then the value go through the setters so any clamping uses
        // the new range and not the old one.
        if (Source instanceof TIntgItem) {
            TIntgItem Item = (TIntgItem) Source;
            setEnabledRadix(Item.FEnabledRadix);
            setMinValue(Item.FMinValue);
            setMaxValue(Item.FMaxValue);
            setValue(Item.FValue);
            setValueRadix(Item.FIntgBase);
        }
        super.assign(Source);
    }

    @Override
    public String getText() {
    	// The "<Automatic>" text is the marker that setText, setRequiredValue and
    	// isNewValueFromScriptSameAsCurrentValue recognise for automatic mode.
    	if (isPropertyModelAutomaticValueAssigned()) return "<Automatic>";
        return InspItms.intgValueToText(FValue, FMinValue, FMaxValue, FIntgBase);
    }

    public BigInteger strToValue(String NewText) {
        // Parses the text as a number in the current radix FIntgBase; it is called for both user
        // text and test text.
        return UtilsText.bigIntgValueToText(NewText, FIntgBase);
    }

    @Override
    public void setText(String newText) {
    	// Switching into automatic mode fires do_changed only when the mode actually changes; a
    	// repeated "<Automatic>" does nothing.
    	if (newText.equals("<Automatic>")) {
    		if (!isPropertyModelAutomaticValueAssigned()) {
    			setPropertyModelAutomaticValueAssigned(true);
    			do_changed();
    		}
    		return;
    	}
        try {
        	if (isPropertyModelAutomaticValueAssigned()) {
        		// Leaving automatic mode writes FValue directly, so this path neither clamps nor
        		// calls do_changed itself, unlike the setValue branch below.
        		FValue = strToValue(SysUtils.Trim(newText));
                updateExtraAndDetailTextOK(); // textValue is changed
                setPropertyModelAutomaticValueAssigned(false);
        	} else {
        		setValue(strToValue(SysUtils.Trim(newText)));
        	}
        } catch (Exception __e) {
            // On a parse failure FValue is left unchanged; the failure is logged and an error beep
            // is sounded instead of an exception being thrown.
            Utils_Console.logConsoleError_CDE("Failed to set value '" + newText + "' to integer property " + getItemReferenceStr());
            Insp.errorBeep(FList.PE_Sts);
        }
    }

    @Override
    public String getTextValue() {
    	// In automatic mode this is the text the property model chose, not FValue.
    	if (isPropertyModelAutomaticValueAssigned()) return getPropertyModelSelectedValue();
        return FValue.toString();
    }

    @Override
    protected String setRequiredValue(String Value) {
        String Result = "";
        boolean setAutomatic = Value.equals("<Automatic>");
        // A value without the "D:" prefix still gets passed to setText below; the format message
        // is only collected into the result.
        if (!setAutomatic && !(Value.startsWith("D:"))) { // invalid value text format
            Result = "ReqValue must be in decimal format, including `D:` prefix.";
        }
        setText(Value); // overwrites the existing value
        // Compares the decimal text of FValue with Value from its third character on, so a value
        // that was clamped or failed to parse adds a second message to the result.
        if (!setAutomatic && !(getTextValue().equals(SYSTEM.Copy(Value, 3, Value.length())))) {
        	Result += "Failed to set required value \"" + Value + "\", current value is \"" + getTextValue() + "\"";
        }
        return Result;
    }

    @Override
    public boolean isNewValueFromScriptSameAsCurrentValue(String newValue) {
    	// In automatic mode only the "<Automatic>" marker counts as the same value, and the
    	// reverse case is handled on the next line.
    	if (isAutomaticValueAssigned()) return "<Automatic>".equals(newValue);
    	if ("<Automatic>".equals(newValue)) return false;
    	try {
			// The script value is parsed in the current radix; any RuntimeException from parsing
			// means "not the same".
			BigInteger setValue = UtilsText.bigIntgValueToText(newValue, FIntgBase);
			return setValue.equals(getValue());
		} catch (RuntimeException e) {
			return false;
		}
    }
    
    /**
     * Uses the same bounds as setValue but only reports an error and never changes FValue. E.g.
     * min 0, max 10, value 12 gives "above admissible range"; with max -1 the same value passes.
     */
    public void checkRange() {
        if (FValue.compareTo(FMinValue) < 0) {
            String valueStr = "";
            // The value is quoted in the message only when the chosen style does not already show
            // the number itself.
            if (!(getUI_IntegerStyle().isNumericValueDisplayed())) {
                valueStr = IntegerItem.convertToRadix(FIntgBase, FValue.toString(), true /*signedLetterPrefix*/, FMinValue, FMaxValue) + " ";
            }
            setError("Value " + valueStr + "is below admissible range. " + getMinValue_Reason());
        } else if (FMinValue.compareTo(FMaxValue) <= 0) {
            if (FValue.compareTo(FMaxValue) > 0) {
                String valueStr = "";
                if (!(getUI_IntegerStyle().isNumericValueDisplayed())) {
                    valueStr = IntegerItem.convertToRadix(FIntgBase, FValue.toString(), true /*signedLetterPrefix*/, FMinValue, FMaxValue) + " ";
                }
                setError("Value " + valueStr + "is above admissible range. " + getMaxValue_Reason());
            }
        }
    }

    @Override
    public void check() {
        super.check();
        checkRange();
    }

    @Override
    public Object getPExAPI(int access) {
        // A new API wrapper is built on each call, bound to this item with the given access level.
        return new PExInspectorIntegerItemAPI(access, this);
    }

    @Override
    public void loadState(TAbstractStorage strg, int options) {
        super.loadState(strg, options);
        // In automatic mode the stored value is skipped, so the value taken from the property
        // model is not overwritten; otherwise the value goes through setValue and may be clamped.
        if (!isPropertyModelAutomaticValueAssigned()) {
	        setValue(strg.loadBigInteger("Value", BigInteger.ZERO));
        }

        // Here the FIntgBase field is loaded.
        // The storage of TStringsStorage type stores it as an integer ordinal number,
        // other storage types store it as the enumeration storage id.
        
        if (strg instanceof TStringsStorage) {
            // The ordinal indexes TIntgBase.values(), so it must match what saveState wrote for
            // the same storage type.
            setValueRadix(TIntgBase.values()[strg.loadInt32("Base", 0)]);
        } else {
            // An unknown or empty id keeps the current radix, and setValueRadix moves it to an
            // enabled radix if needed.
            setValueRadix(TIntgBase.string2enum(strg.loadString("Base", ""), getValueRadix()));
        }
        
        
    }

    @Override
    public void saveState(TAbstractStorage Strg, int options) {
        super.saveState(Strg, options);
        // saveState always writes the value, even in automatic mode, while loadState then ignores
        // it.
        Strg.saveBigInteger("Value", FValue);
        if (Strg instanceof TStringsStorage) {
            Strg.saveInteger("Base", FIntgBase.ordinal());
        } else {
            Strg.saveString("Base", FIntgBase.getStorageId());
        }
    }

    @Override
    public void saveSimpleState(TXML_Storage Ldr, int SimpleStateOptions) {
        TStringList AttrNames = new TStringList();
        TStringList AttrValues = new TStringList();
        getSimpleStateAttrs(SimpleStateOptions, AttrNames, AttrValues);
        // The value goes under the single attribute name "v" in decimal text.
        AttrNames.add(String.valueOf('v'));
        AttrValues.add(Utils_XML_Cnv.toXMLformat(String.valueOf(FValue)));
        // Decimal number assumed only thus this is not necessary to specify radix explicitly
        Ldr.saveTagWithValues(Utils_Text.makeIdentifier_NotNum(getItemName()), AttrNames, AttrValues, true);
        // The string lists are released explicitly once the tag has been written.
        AttrNames.Destroy();
        AttrValues.Destroy();
    }

    @Override
    public void loadItem(TAbstractStorage strg) {
        String Str = "";
        int LBase_Mask = 0, Bases = 0;

        super.loadItem(strg);

        // Load the default value first, then the minimum and maximum range values

        boolean wasChInRng = getChangeValueIntoRange();
        // Clamping is switched off so that the default value is not forced into the range that was
        // in effect before loading.
        setChangeValueIntoRange(false);  // Temporary off to load the default value
        FNoChangeValueIntoRange = true;
        setValue(strg.loadBigInteger("DefaultValue", FValue));
        // The bounds are assigned directly rather than through setMinValue/setMaxValue, so loading
        // them does not clamp the just-loaded default value.
        FMinValue = strg.loadBigInteger("MinValue", FMinValue);
        FMaxValue = strg.loadBigInteger("MaxValue", FMaxValue);
        // Remember the range loaded for the item
        ItemMinValue = FMinValue;
        ItemMaxValue = FMaxValue;
        // The flag restored here may be overridden again from the stored "ChangeValueIntoRange"
        // entry further down.
        setChangeValueIntoRange(wasChInRng); // Restore the previous setting
        setMinValue_Reason(strg.loadString("MinValue_Reason", getMinValue_Reason()));
        setMaxValue_Reason(strg.loadString("MaxValue_Reason", getMaxValue_Reason()));
        // First load the default value for this item, then set the enabled
        // radixes
        if (strg.isCorrectName("Bases")) {
            Str = strg.loadString("Bases", "DEC");
            String tmpStr_3 = Utils_StrList.convertToList(Str, strg.ListSeparator, true);
            Str = tmpStr_3;
            LBase_Mask = 1;
            Bases = 0;
            // Builds the mask by bit = 2^ordinal: e.g. if only the ids of ordinals 0 and 2 are in
            // the list, Bases = 1 + 4 = 5.
            for (TIntgBase LBase : TIntgBase.values()) {
                if (Utils_StrList.findItemInList(Str, LBase.getStorageId()) >= 0) {
                    Bases += LBase_Mask;
                }
                LBase_Mask *= 2;
            }
            // A list that matches no radix gives 0, which setEnabledRadix replaces with its
            // fallback mask 4.
            setEnabledRadix(Bases);
        }

        // Loaded after the mask so setValueRadix can snap an unlisted default base to an enabled
        // one; a missing entry means radix10.
        setValueRadix(TIntgBase.string2enum(strg.loadString("DefaultBase", TIntgBase.radix10.getStorageId()), TIntgBase.radix10));

        setExtraHintDisabled(strg.loadBoolean("ExtraHintDisabled", getExtraHintDisabled()));
        setChangeValueIntoRange(strg.loadBoolean("ChangeValueIntoRange", getChangeValueIntoRange()));
        setRuntimeProperty(strg.loadBoolean("RuntimeProperty", getRuntimeProperty()));
        
        // UI style properties:
        
        setUI_IntegerStyle(IntegerItemStyle.string2enum(strg.loadString("UI_IntegerStyle", ""), getUI_IntegerStyle()));
        setUI_ButtonsArrayCount(strg.loadInt32("UI_ButtonsArrayCount", getUI_ButtonsArrayCount()));
        setUI_ButtonsArrayFirstBit(IntegerItemFirstBit.string2enum(strg.loadString("UI_ButtonsArrayFirstBit", ""), getUI_ButtonsArrayFirstBit()));
        setUI_ButtonCaptionBitSet(strg.loadString("UI_ButtonCaptionBitSet", getUI_ButtonCaptionBitSet()));
        setUI_ButtonCaptionBitClear(strg.loadString("UI_ButtonCaptionBitClear", getUI_ButtonCaptionBitClear()));
        setUI_ButtonLabelPrefix(strg.loadString("UI_ButtonLabelPrefix", getUI_ButtonLabelPrefix()));
        setUI_ButtonLabelStartIndex(strg.loadInt32("UI_ButtonLabelStartIndex", getUI_ButtonLabelStartIndex()));
    }
    

    @Override
	public void loadUIstyle(TAbstractStorage strg) {
    	super.loadUIstyle(strg);
    	setUI_IntegerStyle(IntegerItemStyle.string2enum(strg.loadString("UI_IntegerStyle", ""), getUI_IntegerStyle()));
    	setUI_ButtonsArrayCount(strg.loadInt32("UI_ButtonsArrayCount", getUI_ButtonsArrayCount()));
        setUI_ButtonsArrayFirstBit(IntegerItemFirstBit.string2enum(strg.loadString("UI_ButtonsArrayFirstBit", ""), getUI_ButtonsArrayFirstBit()));
        setUI_ButtonCaptionBitSet(strg.loadString("UI_ButtonCaptionBitSet", getUI_ButtonCaptionBitSet()));
        setUI_ButtonCaptionBitClear(strg.loadString("UI_ButtonCaptionBitClear", getUI_ButtonCaptionBitClear()));
        setUI_ButtonLabelPrefix(strg.loadString("UI_ButtonLabelPrefix", getUI_ButtonLabelPrefix()));
        setUI_ButtonLabelStartIndex(strg.loadInt32("UI_ButtonLabelStartIndex", getUI_ButtonLabelStartIndex()));
    }

    @Override
    public void saveItem(TAbstractStorage strg, int options) {
        StringBuilder Str = new StringBuilder();

        super.saveItem(strg, options);

        // The current value is saved under "DefaultValue", which loadItem reads back as the item's
        // default.
        strg.saveBigInteger("DefaultValue", FValue);
        strg.saveBigInteger("MinValue", FMinValue);
        strg.saveBigInteger("MaxValue", FMaxValue);

        // The reasons are written only if they are non-empty strings

        if (getMinValue_Reason().length() != 0) {
            strg.saveString("MinValue_Reason", getMinValue_Reason());
        }

        if (getMaxValue_Reason().length() != 0) {
            strg.saveString("MaxValue_Reason", getMaxValue_Reason());
        }

        // Store enabled radixes (from FEnabledRadix)
        Str.setLength(0);
        int Base_Mask = 1;
        Types.TIntgBase[] bases;
        int length = (bases = Types.TIntgBase.values()).length;
        // Writes the storage id of each radix whose bit 2^ordinal is set, each followed by
        // ListSeparator; loadItem rebuilds the mask from this list.
        for (int i = 0; i < length; i++) {
            Types.TIntgBase Base = bases[i];
            if ((Base_Mask & FEnabledRadix) != 0) {
                Str.append(Base.getStorageId());
                Str.append(strg.ListSeparator);
            }
            Base_Mask = Base_Mask * 2;
        }
        strg.saveString("Bases", SysUtils.Trim(Str.toString()));
        strg.saveString("DefaultBase", FIntgBase.getStorageId());

        strg.saveBoolean("ExtraHintDisabled", getExtraHintDisabled());
        strg.saveBoolean("ChangeValueIntoRange", getChangeValueIntoRange());
        strg.saveBoolean("RuntimeProperty", getRuntimeProperty());
        
    }

	@Override
	public void saveUIstyle(TAbstractStorage strg) {
    	super.saveUIstyle(strg);
    	strg.saveString("UI_IntegerStyle", getUI_IntegerStyle().getStorageId());
    	// The button-array settings are written only for array styles; loadUIstyle keeps current
    	// values for any key that is missing.
    	if (getUI_IntegerStyle().isArrayStyle()) {
    		if (getUI_ButtonsArrayCount() > 0) strg.saveInteger("UI_ButtonsArrayCount", getUI_ButtonsArrayCount());
    		strg.saveString("UI_ButtonsArrayFirstBit", getUI_ButtonsArrayFirstBit().toString());
    		strg.saveString("UI_ButtonCaptionBitSet", getUI_ButtonCaptionBitSet());
    		strg.saveString("UI_ButtonCaptionBitClear", getUI_ButtonCaptionBitClear());
    		strg.saveString("UI_ButtonLabelPrefix", getUI_ButtonLabelPrefix());
    		strg.saveInteger("UI_ButtonLabelStartIndex", getUI_ButtonLabelStartIndex());
    	}
	}

	@Override
	public void clearError() {
		super.clearError();
		// After the error is cleared, the extra and detail texts are rebuilt from the unchanged
		// value.
		updateExtraAndDetailTextOK(); // the value is not changed and valid
	}

	private void updateExtraAndDetailTextOK() {
		// Extra text is filled only in automatic mode; detail text holds the radix-converted value
		// only when the style does not show the number itself.
		String extraText = isAutomaticValueAssigned() ? InspItms.intgValueToText(FValue, FMinValue, FMaxValue, FIntgBase) : "";
		String detailText = getUI_IntegerStyle().isNumericValueDisplayed() ? "" :
    		IntegerItem.convertToRadix(FIntgBase, FValue.toString(), true /*signedLetterPrefix*/, FMinValue, FMaxValue);
		setExtraAndDetailTextOK(extraText, detailText);		
	}
	
    public void setValue(BigInteger newValue) {
        // Clamping example: min 0, max 10, new value 15 becomes 10 with an error beep; with max -1
        // only the lower bound applies, so 15 stays 15.
        if (getChangeValueIntoRange()) {
            // also check Min and Max
            if (newValue.compareTo(FMinValue) < 0) {
                newValue = FMinValue;
                Insp.errorBeep(FList.PE_Sts);
            } else if (FMinValue.compareTo(FMaxValue) <= 0) {
                if (newValue.compareTo(FMaxValue) > 0) {
                    newValue = FMaxValue;
                    Insp.errorBeep(FList.PE_Sts);
                }
            }
        }
        // compareTo rather than reference equality, so an equal BigInteger built separately causes
        // no update; the texts refresh and do_changed fires only on a real change.
        if (newValue.compareTo(FValue) != 0) {
            FValue = newValue;
            updateExtraAndDetailTextOK();
            do_changed();
        }
    }

    public BigInteger getValue() {
        return FValue;
    }

    public void setMinValue(BigInteger AValue) {
        // The bound is stored first, so the clamping in setValue below compares against the new
        // minimum.
        FMinValue = AValue;
        if (FValue.compareTo(AValue) < 0 && getChangeValueIntoRange()) {
            setValue(AValue);
        }
    }

    public BigInteger getMinValue() {
        return FMinValue;
    }

    public void setMaxValue(BigInteger AValue) {
        FMaxValue = AValue;
        // The value is pulled down only when the new bound forms a valid range and clamping is on;
        // setting -1 just removes the upper limit.
        if (FMaxValue.compareTo(FMinValue) >= 0) {
            if (FValue.compareTo(AValue) > 0 && getChangeValueIntoRange()) {
                setValue(AValue);
            }
        }
    }

    public BigInteger getMaxValue() {
        return FMaxValue;
    }

    public String getMinValue_Reason() {
        return FMinValue_Reason;
    }

    public void setMinValue_Reason(String reason) {
    	assert reason != null;
        FMinValue_Reason = reason;
    }

    public String getMaxValue_Reason() {
        return FMaxValue_Reason;
    }

    public void setMaxValue_Reason(String reason) {
    	assert reason != null;
        FMaxValue_Reason = reason;
    }

    @Override
    public String getEditBtnHint() {
        return "Switch number radix.";
    }

    /**
     * A zero mask is replaced by 4, the same default that init uses, so this setter never stores
     * an empty mask.
     */
    public void setEnabledRadix(int ABases) {
        int NumBases;
        if (ABases == 0) {
            ABases = 4;
        }
        if (FEnabledRadix != ABases) {
            FEnabledRadix = ABases;
            NumBases = getEnabledRadixCount();
            // The base image is shown only when there is more than one radix to switch between;
            // otherwise the sign is set to INSPII_NONE.
            if (NumBases > 1) {
                setEditSignIndex(InspItms.BASE_IMAGE_INDEX[FIntgBase.ordinal()]);
            } else {
                setEditSignIndex(Insp.INSPII_NONE);
            }
            // Re-applies the current radix so that it moves to an enabled one if its bit was just
            // cleared; that call also updates the image when the radix changes.
            setValueRadix(FIntgBase);
            invalidate();
        }
    }

    /**
     * Ties the bits of this mask to the TIntgBase constants whose names match the given pattern.
     */
    @GroupFlags(baseClass = "com.lorridor.core.defs.Types$TIntgBase", value = "radix\\d{1,2}_MASK")
    public int getEnabledRadix() {
        return FEnabledRadix;
    }

    public int getEnabledRadixes() {
        return FEnabledRadix;
    }

    /**
     * Counts set bits only at positions that have a TIntgBase ordinal; e.g. mask 5 counts 2.
     */
    public int getEnabledRadixCount() {
        int Base_Mask;
        int Result = 0;
        Base_Mask = 1;
        for (TIntgBase r : TIntgBase.values()) {
            if ((Base_Mask & FEnabledRadix) != 0) {
                Result++;
            }
            Base_Mask = Base_Mask * 2;
        }
        return Result;
    }

    public boolean getExtraHintDisabled() {
        return FNoExtraHint;
    }

    public void setExtraHintDisabled(boolean Value) {
        FNoExtraHint = Value;
    }

    public boolean getChangeValueIntoRange() {
        return !FNoChangeValueIntoRange;
    }

    public void setChangeValueIntoRange(boolean Value) {
        FNoChangeValueIntoRange = !Value;
    }

    /**
     * True exactly when clamping is off; collectItemConfigurationProblems rejects this for array
     * styles.
     */
    public boolean acceptValueOutsideSpecifiedRange() {
        return !(getChangeValueIntoRange());
    }

    public TIntgBase getValueRadix() {
        return FIntgBase;
    }

    public void setValueRadix(TIntgBase radix) {
        int radixMask = 1 << radix.ordinal(); // 2^ord(base)

        // Each bit is checked against a copy of the enabled radixes
        int enabledRadixesCopy = FEnabledRadix;
        
        // The search ends at the first radix, starting from the requested one, whose bit is in the
        // mask. E.g. mask 0b101 with requested ordinal 1: bit 2 is clear, so it moves to ordinal
        // 2, bit 4 is set, and it stops there. A disabled last radix wraps around to the first.
        while ((radixMask & enabledRadixesCopy) == 0) {
            // Search for the next enabled radix, wrapping around after the last one
            if (radix.isGeqThan(TIntgBase.last())) {
                radix = TIntgBase.first();
                radixMask = 1;  // 2^ord(base)
            } else {
                radix = radix.next();
                radixMask = radixMask * 2; // 2^ord(base)
            }
        }
        if (radix != FIntgBase) {
            FIntgBase = radix;
            // INSPII_NONE is the edit sign that setEnabledRadix sets when only one radix is enabled. It is
            // kept as it is, so a single-radix item shows no base image.
            if (getEditSignIndex() != Insp.INSPII_NONE) {
                setEditSignIndex(InspItms.BASE_IMAGE_INDEX[radix.ordinal()]);
            }
            // Only a real radix change refreshes the texts and repaints, since both depend on
            // FIntgBase.
            updateExtraAndDetailTextOK();
            invalidate();
        }
    }

    @Override
    public String getInternHintForUI(boolean htmlFormat, int options) {
        String Result = super.getInternHintForUI(htmlFormat, options);
        // The range line is added only for a valid range (min <= max), an editable item and an
        // enabled extra hint; a single allowed value gets its own wording.
        if ((FMinValue.compareTo(FMaxValue) <= 0) && !getReadOnly() && !getExtraHintDisabled()) {
            if (Result.length() != 0) {	
              Result += htmlFormat ? "<BR/>" : "\r";
            }
            if (FMinValue.compareTo(FMaxValue) == 0) {
                Result += "Admissible value for this item: ";
                // Option bit 4 selects the convertToRadix form; without it the values are
                // formatted with intgValueToText.
                if ((options & 4) != 0) {
                    Result += IntegerItem.convertToRadix(FIntgBase, FValue.toString(), true /*signedLetterPrefix*/, FMinValue, FMaxValue) + ".";
                } else {
                    Result += InspItms.intgValueToText(FMinValue, FMinValue, FMaxValue, FIntgBase) + ".";
                }
            } else {
                Result += "Admissible range for this item: from ";
                if ((options & 4) != 0) {
                    Result += IntegerItem.convertToRadix(FIntgBase, FMinValue.toString(), true /*signedLetterPrefix*/, FMinValue, FMaxValue) + " to "
                    + IntegerItem.convertToRadix(FIntgBase, FMaxValue.toString(), true /*signedLetterPrefix*/, FMinValue, FMaxValue) + ".";
                } else {
                    Result += InspItms.intgValueToText(FMinValue, FMinValue, FMaxValue, FIntgBase) + " to "
                    + InspItms.intgValueToText(FMaxValue, FMinValue, FMaxValue, FIntgBase) + ".";
                }
            }
        }
        return Result;
    }

    @Override
    public void setTestTextFromText() {
        // When the current text is not among the test values, the list is scanned from the last
        // entry to the first and stops at the first text that parses to FValue; if none matches,
        // testText is left at index 0.
        if (autoTestData.testValues.indexOf(getText()) < 0) {
            for (int Ind = autoTestData.testValues.count() - 1; Ind >= 0; Ind--) {
                autoTestData.testText = autoTestData.testValues.get(Ind);
                if (correctTestText()) {
                    return;
                }
            }
        } else {
        	super.setTestTextFromText();
        }
    }

    @Override
    public boolean correctTestText() {
        try {
            // Matching is by numeric value in the current radix, so different spellings of the
            // same number count as correct.
            if (strToValue(autoTestData.testText).equals(FValue)) {
                return true;
            }
        } catch (Exception _e) {
            // Unparsable test text is reported for debugging and counts as not correct.
            PEDebug.printStackTraceForDebug(_e);
        }
        return false;
    }
    
    
    @Override
    public boolean isPropertyModelAssignableToThePropertyType() {
    	return true;
    }
    
    @Override
    protected Object getPropertyModelRequirement() {
    	Object result = super.getPropertyModelRequirement(); 
    	// Without a requirement from the superclass, the current value serves as the requirement.
    	if (result == null) return getValue();
    	return result;
    }
    
    @Override
    protected boolean updatePropertyModelSelectedStateForAutomaticValue(IPropertyModel propertyModel) {
    	BigInteger newValue = propertyModel.getIntValueForPropertyModel(getPropertyModelId());
    	// When the model gives no value, FValue falls back to zero, the selected value is cleared
    	// and false is returned.
    	if (newValue == null) {
    		FValue = BigInteger.ZERO;
    		setPropertyModelSelectedValue(null);
    		return false;
    	} else {
    		// Written directly, bypassing setValue, so the model value is neither clamped nor
    		// reported through do_changed.
    		FValue = newValue;
    		setPropertyModelSelectedValue(newValue.toString());
    		updateExtraAndDetailTextOK(); // the value is not changed
    		return true;
    	}
	}
    
    @Override
	public void collectItemConfigurationProblems(Collection<TItemConfigurationProblem> problems) {
		super.collectItemConfigurationProblems(problems);
		String problemCaption = "The selected style cannot be used if ";
    	// For array styles a nonzero minimum is reported first; the else-if means the 32-bit
    	// checks run only when that report was not made.
    	if (getUI_IntegerStyle().isArrayStyle() && 
      		(getMinValue().compareTo(BigInteger.ZERO) != 0)) {
			problems.add(new TItemConfigurationProblem(ItemConfigurationProblemSeverity.CRITICAL, "UI_IntegerStyle", problemCaption + "MinValue is not 0"));
		} else if (getUI_IntegerStyle().isLimitedTo32BitUnsignedNumbers()) {
			if (getMinValue().compareTo(BigInteger.ZERO) < 0) {
                problems.add(new TItemConfigurationProblem(ItemConfigurationProblemSeverity.CRITICAL, "UI_IntegerStyle", "The selected style cannot be used for negative numbers, MinValue must be greater or equal to zero"));
            }
			// min >= max also catches an undefined maximum of -1 with min 0, so the next branch
			// sees only valid ranges; the 32-bit limit is 4294967295.
			if (getMinValue().compareTo(getMaxValue()) >= 0) {
				problems.add(new TItemConfigurationProblem(ItemConfigurationProblemSeverity.CRITICAL, "UI_IntegerStyle", problemCaption + "MaxValue is not specified"));
			} else if (getMaxValue().compareTo(BigInteger.valueOf(0xFFFFFFFFL)) > 0) {
				// An undefined (-1) MaxValue is reported by the previous branch
                problems.add(new TItemConfigurationProblem(ItemConfigurationProblemSeverity.CRITICAL, "UI_IntegerStyle", problemCaption + "MaxValue exceeds 32 bit number"));
			}
		}
    	if (getUI_IntegerStyle().isArrayStyle() && getUI_ButtonsArrayCount() <= 0) {
			problems.add(new TItemConfigurationProblem(ItemConfigurationProblemSeverity.CRITICAL, "UI_IntegerStyle", problemCaption + "there is not specified the number of buttons"));
		}
    	// Array styles need a defined maximum no larger than 2^count - 1; e.g. 4 buttons allow at
    	// most 15, and a maximum of -1 is always reported.
    	if (getUI_IntegerStyle().isArrayStyle() && (getMaxValue().compareTo(BigInteger.ONE.negate()) == 0 || 
    			getMaxValue().compareTo(BigInteger.valueOf(2).pow(getUI_ButtonsArrayCount()).add(BigInteger.ONE.negate())) > 0)) {
			problems.add(new TItemConfigurationProblem(ItemConfigurationProblemSeverity.CRITICAL, "UI_IntegerStyle", problemCaption + "MaxValue exceeds the given bit number (the number of buttons)"));
		}
    	// Array styles also require clamping to be on, because values outside the range could not
    	// be represented by the buttons.
    	if (getUI_IntegerStyle().isArrayStyle() && acceptValueOutsideSpecifiedRange()) {
    		problems.add(new TItemConfigurationProblem(ItemConfigurationProblemSeverity.CRITICAL, "UI_IntegerStyle", problemCaption + "there are accepted values outside of the range"));			
    	}
	}

    @Override
	public boolean isRecommendedDropDownValuesSupportedByThePropertyType() {
    	return true;
    }
    
}
