/*
 * Holds a double value for the inspector, with optional min/max clamping and an "<Automatic>" mode
 * tied to a property model. Text typed by the user enters through setText, which either switches
 * to automatic mode or parses a number and passes it to setValue. setValue clamps only while
 * FMinValue <= FMaxValue, beeps when it clamps, and fires do_changed only on a real change. Item
 * definitions (limits, default value, precision flag, UI style) go through loadItem/saveItem,
 * while the current value goes separately through loadState/saveState and saveSimpleState. init
 * sets FMaxValue to -1, so with the default minimum of 0 clamping stays off until limits are
 * loaded or assigned.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.PEinterface.items.IPEInspectorRealItem;
import com.lorridor.core.cpumodel.propertymodel.IPropertyModel;
import com.lorridor.core.defs.Types;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.InspectorUIStyle;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.macrolanguage.Macros;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.TXML_Storage;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.runtime.SysUtilsReplacement;
import com.lorridor.runtime.classes.TPersistent;
import com.lorridor.runtime.classes.TStringList;

public class TRealItem extends TInspItem
                      implements IPEInspectorRealItem
{   
    @Override
	public boolean isRecommendedDropDownValuesSupportedByThePropertyType() {
		return true;
	}

	/* -------------------------------------------------------------------------- */

	public double FMinValue = 0.0;
	public double FMaxValue;
	/**
	 * Snapshot of the limits as loaded by loadItem; setMinValue and setMaxValue change only
	 * FMinValue/FMaxValue, not these.
	 */
	public double ItemMinValue;
	public double ItemMaxValue;
	public boolean FShowHighPrecision;
	/**
	 * Current value; automatic mode, loadItem and the property-model parse write it directly,
	 * bypassing clamping and change notification.
	 */
	public double FValue;
	
	public TRealItem() {
		super();
		_init();
	}
	@Override
	public void _init() {
		// Each constructor level calls _init, so once _init_called is set later calls return early
		// and the parent initialization is not repeated.
		if (_init_called) return;
		super._init();
	}

	/**
	 * Copies fields raw, with no clamping and no do_changed, unlike assign.
	 */
	public void _copy(TRealItem _origin) {
		super._copy(_origin);
		FMinValue = _origin.FMinValue;
		FMaxValue = _origin.FMaxValue;
		ItemMinValue = _origin.ItemMinValue;
		ItemMaxValue = _origin.ItemMaxValue;
		FShowHighPrecision = _origin.FShowHighPrecision;
		FValue = _origin.FValue;
	}

	@Override
	public Object _clone() {
		TRealItem dest = new TRealItem();
		dest._copy(this);
		return dest;
	}
	
	public TRealItem(TInspList List) {
		super(List);
		_init();
	}
	//---------------------------------------------------------------------------
	@Override
	public void init() {
		super.init();
		// With the default minimum 0, a maximum of -1 makes min > max, which disables clamping in
		// setValue, setMinValue and setMaxValue.
		FMaxValue = -1;
	}
    
	@Override
	public void assign(TPersistent Source)
	{
		super.assign(Source);

	  // Limits are applied before the value, so the value is clamped against the source's full
	  // range rather than a half-updated one.
	  if (Source instanceof TRealItem)
		{
		  setMinValue(((TRealItem)Source).FMinValue);
		  setMaxValue(((TRealItem)Source).FMaxValue);
		  setValue(((TRealItem)Source).getValue());
		}
	}
	//---------------------------------------------------------------------------


	//---------------------------------------------------------------------------
	private Types.RealNumItemStyle uiRealNumStyle = Types.RealNumItemStyle.EDITBOX;
	
	@InspectorUIStyle
	public Types.RealNumItemStyle getUI_RealNumStyle() {
		return uiRealNumStyle;
	}

	public void setUI_RealNumStyle(Types.RealNumItemStyle uiStyle) {
		uiRealNumStyle = uiStyle;
	}
	
	//---------------------------------------------------------------------------
	@Override
	public String getText() {
		// The editor sees the placeholder, while getTextValue returns the model's selected value
		// string instead.
		if (isPropertyModelAutomaticValueAssigned()) {
			return "<Automatic>";
		}
		return Macros.realToMacroValue(getValue());
	}
    @Override
	public void setText(String newText) {
		if (newText.equals("<Automatic>")) {
			// Choosing "<Automatic>" while already automatic changes nothing and only beeps.
			if (!isPropertyModelAutomaticValueAssigned()) {
				setPropertyModelAutomaticValueAssigned(true);
				do_changed();
			} else {
				Insp.errorBeep(FList.PE_Sts);
			}
		} else {
			try {
				double newValue = Utils_Convert.strToReal(newText);
				// Leaving automatic mode stores the number directly and always fires do_changed,
				// even if it equals the old value, and without clamping.
				if (isPropertyModelAutomaticValueAssigned()) {
					FValue = newValue;
					setPropertyModelAutomaticValueAssigned(false);
					do_changed();
				} else
					setValue(newValue);
			} catch(Exception _e) {
				// Unparseable text leaves the value and mode unchanged and only beeps.
				PEDebug.printStackTraceForDebug(_e);
				Insp.errorBeep(FList.PE_Sts);
			}
		}
	}
	@Override
	public String getTextValue() {
		if (isPropertyModelAutomaticValueAssigned()) {
			return getPropertyModelSelectedValue();
		}
		return Macros.realToMacroValue(getValue());
	}
	//---------------------------------------------------------------------------
	
	@Override
	protected boolean updatePropertyModelSelectedStateForAutomaticValue(
			IPropertyModel propertyModel) {
		if (!super.updatePropertyModelSelectedStateForAutomaticValue(propertyModel))
			return false;
		// A null selection keeps FValue; a selection that does not parse as a double sets it to
		// 0.0.
		if (propertyModelSelectedValue != null) {
			try {
				FValue = Double.parseDouble(propertyModelSelectedValue);
			} catch(Exception e) {
				FValue = 0.0;
			}
		}	
		return true;
	}
	
	/* -------------------------------------------------------------------------- */
	@Override
	public boolean isNewValueFromScriptSameAsCurrentValue(String newValue) {
		if (isAutomaticValueAssigned()) {
			return "<Automatic>".equals(newValue);
		}
		if ("<Automatic>".equals(newValue)) {
			return false;
		}
		// Relative tolerance of (1+|v|)/1e10: for v = 100 it is about 1.01e-8, so "100.000000001"
		// counts as the same. Unparseable text falls back to -(v+1); for v = 2 that is -3, a
		// difference of 5, so it counts as different.
		if (   Math.abs(getValue() - SysUtilsReplacement.strToFloatDef(
				                        newValue, -(getValue()+1.0))
				       ) <= (1.0+Math.abs(getValue())) / 1.0e10 ) {
			return true;
		}
		return false;
	}

	
	/* -------------------------------------------------------------------------- */

	@Override
	public void loadState(TAbstractStorage strg, int options) { // override
		super.loadState(strg, options);
	    // Goes through setValue, so the stored value is clamped to the current limits and may fire
	    // do_changed; a missing key loads 0.0.
	    setValue(strg.loadReal("Value", 0.0));
	}
    
	@Override
	public void saveState(TAbstractStorage Strg, int options) { // override
		super.saveState(Strg, options);
	    Strg.saveReal("Value", getValue());
	}
    
	/* -------------------------------------------------------------------------- */
	@Override // override
	public void saveSimpleState(TXML_Storage Ldr, int SimpleStateOptions) {
		TStringList AttrNames;
		TStringList AttrValues;
		AttrNames = new TStringList(); 
		AttrValues = new TStringList();
		getSimpleStateAttrs(SimpleStateOptions, AttrNames, AttrValues);
	   	AttrNames.add("v");
	   	// The value is written from FValue after the base attributes, under the short attribute
	   	// name "v".
	   	AttrValues.add(Utils_Convert.realToStr0or12(FValue));
	   	Ldr.saveTagWithValues(Utils_Text.makeIdentifier_NotNum(getItemName()), 
	    		                       AttrNames, AttrValues, true);
		AttrNames.Destroy();
		AttrValues.Destroy();
	}
	//---------------------------------------------------------------------------

	@Override
	public void loadItem(TAbstractStorage strg) {
		super.loadItem(strg);
        // Each key falls back to the field's current value, so a storage without a key keeps the
        // existing setting.
        FValue = strg.loadReal("DefaultValue", FValue);
        FMinValue = strg.loadReal("MinValue", FMinValue);
        FMaxValue = strg.loadReal("MaxValue", FMaxValue);
        ItemMinValue = FMinValue;
        ItemMaxValue = FMaxValue;
        FShowHighPrecision = strg.loadCorrectBoolean(
                "ShowHighPrec", FShowHighPrecision);
        setRuntimeProperty(strg.loadBoolean("RuntimeProperty", getRuntimeProperty()));
        // An empty or unknown stored id keeps the current style, because it is passed as the
        // fallback.
        setUI_RealNumStyle(Types.RealNumItemStyle.string2enum(strg.loadString("UI_RealNumStyle", ""), getUI_RealNumStyle()));
	}
    @Override
	public void loadUIstyle(TAbstractStorage strg) {
    	super.loadUIstyle(strg);
        setUI_RealNumStyle(Types.RealNumItemStyle.string2enum(strg.loadString("UI_RealNumStyle", ""), getUI_RealNumStyle()));
	}
	//---------------------------------------------------------------------------

	@Override
	public void saveItem(TAbstractStorage strg, int options) {
		super.saveItem(strg, options);
	    // Only the definition is written here; the UI style is written by saveUIstyle and the
	    // current value by saveState.
	    strg.saveReal("DefaultValue", FValue);
	    strg.saveReal("MinValue", FMinValue);
	    strg.saveReal("MaxValue", FMaxValue);
	    strg.saveBoolean("ShowHighPrec", FShowHighPrecision);
	    strg.saveBoolean("RuntimeProperty", getRuntimeProperty());
	}
    @Override
	public void saveUIstyle(TAbstractStorage strg) {
		super.saveUIstyle(strg);
	    strg.saveString("UI_RealNumStyle", getUI_RealNumStyle().getStorageId());
	}
	//---------------------------------------------------------------------------

	public void setValue(double AValue) {
		// Example with range 0..10: 12 becomes 10 and -3 becomes 0, each with a beep; when min >
		// max any value passes.
		if (FMinValue <= FMaxValue) {
			if (AValue < FMinValue) {
				AValue = FMinValue;
				Insp.errorBeep(FList.PE_Sts);
			} else if (AValue > FMaxValue) {
				AValue = FMaxValue;
				Insp.errorBeep(FList.PE_Sts);
			}
		}
		// Exact comparison, so setting the same value fires no change event.
		if (AValue != FValue)
		{
			FValue = AValue;
			do_changed();
		}
	}
	public double getValue() {
		return FValue;
	}
	
	public void setMinValue(double AValue) {
    	// Raising the minimum pulls the value up, e.g. value 3 with new minimum 5 calls
    	// setValue(5); nothing is adjusted while min > max.
    	FMinValue = AValue;
        if (FMinValue <= FMaxValue)
          if (getValue() < AValue) setValue(AValue);
	}

	public double getMinValue() {
		return FMinValue;
	}
    @Deprecated
	public double get_MinValue() {
    	return getMinValue();
    }
	public void setMaxValue(double AValue) {
    	// Lowering the maximum pulls the value down, e.g. value 8 with new maximum 6 calls
    	// setValue(6).
    	FMaxValue = AValue;
        if (FMinValue <= FMaxValue)
          if (getValue() > AValue) setValue(AValue);
	}
	public double getMaxValue() {
		return FMaxValue;
	}
    @Deprecated
	public double get_MaxValue() {
		return getMaxValue();
	}
    
    @Override
	public boolean isPropertyModelAssignableToThePropertyType() {
    	return true;
    }

    @Override
	protected Object getPropertyModelRequirement() {
    	// When the base class supplies no requirement, the current value is offered, boxed as a
    	// Double.
    	Object result = super.getPropertyModelRequirement();
    	if (result == null)
    		return Double.valueOf(getValue());
    	return result;
    }


}
