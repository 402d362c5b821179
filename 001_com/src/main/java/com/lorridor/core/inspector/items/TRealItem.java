/*
 * Holds one double value for the inspector, kept inside the range FMinValue..FMaxValue whenever
 * that range is valid (min not above max). The value is shown and entered as text through
 * Macros.realToMacroValue and Utils_Convert.strToReal. All edits go through setValue, which
 * clamps, beeps on out-of-range input and calls do_changed only on a real change. loadItem reads
 * the default value and range, while loadState and saveState store only the current value.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.macrolanguage.Macros;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.TXML_Storage;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.runtime.classes.TPersistent;
import com.lorridor.runtime.classes.TStringList;

public class TRealItem extends TInspItem
{
    public TRealItem()
    {
        super();
        _init();
    }

    public void _init()
    {
        if (_init_called)
            return;
        super._init();
    }

    public void _copy(TRealItem _origin)
    {
        super._copy(_origin);
        FMinValue = _origin.FMinValue;
        FMaxValue = _origin.FMaxValue;
        ItemMinValue = _origin.ItemMinValue;
        ItemMaxValue = _origin.ItemMaxValue;
        FShowHighPrecision = _origin.FShowHighPrecision;
        FValue = _origin.FValue;
    }

    public Object _clone()
    {
        TRealItem dest = new TRealItem();
        dest._copy(this);
        return dest;
    }

    /**
     * Clamping in setValue, setMinValue and setMaxValue applies only while FMinValue <= FMaxValue;
     * a reversed pair disables range checks.
     */
    public double FMinValue;  //* minimal value
    public double FMaxValue;  //* maximal value

    //properties for saving
    public double ItemMinValue;        //item minimal value
    public double ItemMaxValue;        //item maximal value

    public boolean FShowHighPrecision;       //show real number with 12 significant chars
    public double FValue;           //* represented value

    public TRealItem(TInspList List)
    {
        super(List);                    //ancestor first
        _init();
    }

    public void init()
    {
        super.init();
        // With FMinValue at its default 0, a maximum of -1 makes the range invalid, so values are
        // accepted unclamped until a real range is loaded or set.
        FMaxValue = -1;
    }

    public void assign(TPersistent Source)
    {
        super.assign(Source);
        if (Source instanceof TRealItem) {
            // The range is copied before the value so that setValue clamps against the source's
            // range; setMinValue or setMaxValue may already move the old value.
            setMinValue(((TRealItem) Source).FMinValue);
            setMaxValue(((TRealItem) Source).FMaxValue);
            setValue(((TRealItem) Source).getValue());
        }
    }

    public String getText()
    {
        return Macros.realToMacroValue(getValue());
    }

    public void setText(String NewText)
    {
        try {
            // If the conversion throws, the value stays unchanged and the inspector only beeps.
            setValue(Utils_Convert.strToReal(NewText.toString()));
        } catch (Exception X) {
            if (PEDebug.isFSLdebug()) {
                X.printStackTrace();
            }
            Insp.errorBeep(FList.PE_Sts);
        }
    }

    public String getTextValue()
    {
        return Macros.realToMacroValue(getValue());
    }

    public String setRequiredValue(String Value)
    {
        StringBuffer Result = new StringBuffer();                    //local data
        Result.setLength(0);
        setText(Value.toString());           //direct set of required value
        //check result
        if (getValue() != Utils_Convert.strToReal(Value.toString())) {
            Result.append("Failed to set required value \"");
            Result.append(Value);
            Result.append("\", current value is \"");
            Result.append(getTextValue());
            Result.append('\"');
        }
        return Result.toString();
    }

    public void loadState(TAbstractStorage Strg)
    {
        super.loadState(Strg);         //parent first
        // Goes through setValue, so a stored value outside the current range is clamped; a missing
        // key gives 0.
        setValue(Strg.loadReal("Value", 0));    //load value
    }

    public void saveState(TAbstractStorage Strg)
    {
        super.saveState(Strg);         //parent first
        Strg.saveReal("Value", getValue());
        // The UI range is written only when the list's status asks for UI state.
        if (FList.PE_Sts.Insp_SaveStateForUIxml) {
            Strg.saveReal("UI_MinValue", FMinValue);      //save value range
            Strg.saveReal("UI_MaxValue", FMaxValue);
        }
    }

    public void saveSimpleState(TXML_Storage Ldr, int SimpleStateOptions)
    {
        TStringList AttrNames = new TStringList();             //local data
        TStringList AttrValues = new TStringList();

        getSimpleStateAttrs(SimpleStateOptions, AttrNames, AttrValues);
        // The value is written as attribute "v" of a tag named after the item, next to the common
        // attributes collected by getSimpleStateAttrs.
        AttrNames.add(String.valueOf('v'));           //save value
        AttrValues.add(Utils_Convert.realToStr0or12(FValue));
        Ldr.saveTagWithValues(Utils_Text.makeIdentifier_NotNum(getItemName()), AttrNames, AttrValues, true);
        AttrNames.Destroy();
        AttrValues.Destroy();
    }

    public void loadItem(TAbstractStorage Strg)
    {
        super.loadItem(Strg);            //parent first
        // Each missing key keeps the current field value; FValue is assigned directly, so it is
        // neither clamped nor reported through do_changed.
        FValue = Strg.loadReal("DefaultValue", FValue);
        FMinValue = Strg.loadReal("MinValue", FMinValue);
        FMaxValue = Strg.loadReal("MaxValue", FMaxValue);
        //save as specific
        ItemMinValue = FMinValue;
        // ItemMinValue and ItemMaxValue keep the range as loaded, separate from later setMinValue
        // and setMaxValue calls.
        ItemMaxValue = FMaxValue;
        FShowHighPrecision = Strg.loadCorrectBoolean("ShowHighPrec", FShowHighPrecision);
        setRuntimeProperty(Strg.loadBoolean("RuntimeProperty", getRuntimeProperty()));
    }

    public void saveItem(TAbstractStorage Strg)
    {
        super.saveItem(Strg);            //parent first
        Strg.saveReal("DefaultValue", FValue);
        Strg.saveReal("MinValue", FMinValue);
        Strg.saveReal("MaxValue", FMaxValue);
        Strg.saveBoolean("ShowHighPrec", FShowHighPrecision);
        Strg.saveBoolean("RuntimeProperty", getRuntimeProperty());
    }

    public void setValue(double AValue)
    {
        if (FMinValue <= FMaxValue)      //values confirmed ?
        {
            // Example: range 0..5 and AValue 7 gives 5 and a beep; if FValue is already 5, nothing
            // changes and do_changed is not called.
            if (AValue < FMinValue) {
                AValue = FMinValue;
                Insp.errorBeep(FList.PE_Sts);
            } else if (AValue > FMaxValue) {
                AValue = FMaxValue;
                Insp.errorBeep(FList.PE_Sts);
            }
        }
        if (AValue != FValue) {
            FValue = AValue;
            do_changed();
        }
    }

    public double getValue()
    {
        return FValue;
    }

    public void setMinValue(double AValue)
    {
        FMinValue = AValue;
        // Raising the minimum above the current value pulls it up: value 2 with new minimum 3
        // becomes 3.
        if ((FMinValue <= FMaxValue) && (getValue() < AValue))
            setValue(AValue);
    }

    public double get_MinValue()
    {
        return FMinValue;
    }

    public void setMaxValue(double AValue)
    {
        FMaxValue = AValue;
        // Lowering the maximum below the current value pulls it down: value 8 with new maximum 6
        // becomes 6.
        if ((FMinValue <= FMaxValue) && (getValue() > AValue))
            setValue(AValue);
    }

    public double get_MaxValue()
    {
        return FMaxValue;
    }

}
