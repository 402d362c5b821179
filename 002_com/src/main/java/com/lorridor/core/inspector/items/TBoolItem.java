/*
 * Inspector item that keeps a boolean as the inherited enum index: index 0 means true, any other
 * non-negative index means false, and a negative index falls back to FDefault. setValue and
 * getValue convert between the boolean and that index. The script tokens "#Bool:yes" and
 * "#Bool:no" are handled here before other strings are passed to the enum parent. The load and
 * save methods persist the current value, the default, the popup flag and three optional UI
 * settings: the display style and the two button captions. Unset captions are held as null and
 * reported as empty strings.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.PEinterface.items.IPEInspectorBoolStyleItem;
import com.lorridor.core.defs.Types;
import com.lorridor.core.inspector.InspectorUIStyle;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.inspector.TTypeSpec;
import com.lorridor.core.macrolanguage.TMP_Bindings;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.runtime.classes.TPersistent;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

public
class TBoolItem extends TEnumBoolItem_Pred implements IPEInspectorBoolStyleItem
{
    /**
     * Reported by getInternValue while no index is selected; loadItem copies it into the index,
     * and saveItem overwrites it with the current value.
     */
    public boolean    FDefault;
    /**
     * Changed through setPopup so that the edit sign icon stays in step with it.
     */
    public boolean    FPopup;

    @Override
    public void _init()
    {
        // Skips re-initialisation when _init_called is already true.
        if (_init_called == true)
            return;
        super._init();
    }
    
    public TBoolItem() {
    	_init();
	}
	
    public void _copy(TBoolItem _origin)
    {
        super._copy(_origin);
        // Copies only the default and popup fields after the parent's copy; the UI style and
        // caption fields of this object keep their own values.
        this.FDefault = _origin.FDefault;
        this.FPopup = _origin.FPopup;
    }

    public Object _clone()
    {
    	TBoolItem dest = new TBoolItem();
        dest._copy(this);
        return dest;
    }

    public TBoolItem(TInspList List)
    {
        super(List);
        _init();
    }

    @Override
    public void init()
    {
        super.init();
        FEditSignFlags = (2 | 8);
        setEditLine(false);
    }

    @Override
    public void assign(TPersistent Source)
    {
        super.assign(Source);
        // Sources that are not TBoolItem get only the parent's assignment.
        if(Source instanceof TBoolItem)
        {
            FDefault = ((TBoolItem) Source).FDefault;
            FPopup = ((TBoolItem) Source).FPopup;
        }
    }

    /**
     * Null means no explicit style, and getUI_BoolStyle then recomputes the default from the type
     * spec on every call.
     */
    private Types.BoolItemStyle uiBoolStyle = null;

    /**
     * @return The visual style (how to appear in an inspector's list UI) of a boolean item.
     */
    @InspectorUIStyle
    public Types.BoolItemStyle getUI_BoolStyle()
    {
		if(uiBoolStyle == null) //no explicit style set, use the default one
		{
			return getUI_BoolStyle_Default();
		}
		return uiBoolStyle;
    }

    public void setUI_BoolStyle(Types.BoolItemStyle newStyle)
    {
    	uiBoolStyle = newStyle;
    }
    
    private Types.BoolItemStyle getUI_BoolStyle_Default()
    {
    	Types.BoolItemStyle uiDefaultBoolStyle = null;
    	
		TTypeSpec typeSpec = getTypeSpec();
		// Dropdown is used only when the type spec is a TEnumSpec that reports it cannot be shown
		// as a two-state switch; checkbox is used in every other case, including when there is no
		// type spec.
		if(typeSpec != null && typeSpec instanceof TEnumSpec && !((TEnumSpec) typeSpec).canBeDisplayedAsTwoStateSwitchInGraphicalUI())
		{
		    uiDefaultBoolStyle = Types.BoolItemStyle.DROPDOWN;
		}
		else
		{
		    uiDefaultBoolStyle = Types.BoolItemStyle.CHECKBOX;
		}
		return uiDefaultBoolStyle;
    }

	@Override
	public Types.EnumItemStyle getUI_EnumStyle()
	{
		// Boolean items report no enum style; their appearance comes from getUI_BoolStyle.
		return null;
	}

    /**
     * The setter maps both null and "" to null here, so either reads back as "".
     */
    private String uiButtonCaptionTrue = null;

    /**
	 * @return The caption of the "true" button, or an empty string if none is set.
	 */
    @InspectorUIStyle
    public String getUI_ButtonCaptionTrue()
    {
		if(uiButtonCaptionTrue == null)
		{
                    return "";
		}
		return uiButtonCaptionTrue;
    }
    
    public void setUI_ButtonCaptionTrue(String newCaption)
    {
    	// Clearing to null means saveUIstyle writes no key for this caption.
    	if(newCaption == null || newCaption.isEmpty())
    	{
    		uiButtonCaptionTrue = null;
    	}
    	else
    	{
    		uiButtonCaptionTrue = newCaption;
    	}
    }

    private String uiButtonCaptionFalse = null;

    /**
	 * @return The caption of the "false" button, or an empty string if none is set.
	 */
    @InspectorUIStyle
    public String getUI_ButtonCaptionFalse()
    {
		if(uiButtonCaptionFalse == null)
		{
                    return "";
		}
		return uiButtonCaptionFalse;
    }
    
    
    public void setUI_ButtonCaptionFalse(String newCaption)
    {
    	if(newCaption == null || newCaption.isEmpty())
    	{
    		uiButtonCaptionFalse = null;
    	}
    	else
    	{
    		uiButtonCaptionFalse = newCaption;
    	}
    }

    /**
     * Example: FIndex -1 returns FDefault, FIndex 0 returns true, and FIndex 1 returns false.
     */
    public boolean getInternValue()
    {
        if(FIndex < 0) //nothing selected, use the default
            return FDefault;
         else return (FIndex == 0); //index 0 means true
    }

    public boolean getValue()
    {
    	return getInternValue();
    }
    
    public void setValue(boolean value)
    {
        // Uses the same mapping that getInternValue reads back: true selects index 0 and false
        // selects index 1.
        if(value)
        {
            setIndex(0);
        }
        else
        {
            setIndex(1);
        }
    }

    protected String setRequiredValue(String value)
    {
    	// Each of the two tokens sets the value and returns an empty string; any other string is
    	// handled by the enum parent.
    	if("#Bool:yes".contentEquals(value))
        {
            setValue(true);
            return "";
        }
        else if("#Bool:no".contentEquals(value))
        {
            setValue(false);
            return "";
        }
        else
        {
            return super.setRequiredValue(value);
        }
    }
    
    /**
     * "#Bool:yes" matches when the current value is true, and "#Bool:no" matches when it is false;
     * other strings are compared by the parent.
     */
    public boolean isNewValueFromScriptSameAsCurrentValue(final String newValueScript)
    {
    	if("#Bool:yes".equals(newValueScript))
    	{
    		return getValue();
    	}
    	if("#Bool:no".equals(newValueScript))
    	{
    		if(getValue())
    		{
    			return false;
    		}
    		else
    		{
    			return true;
    		}
    	}
    	return super.isNewValueFromScriptSameAsCurrentValue(newValueScript);
    }

    public void setPopup(boolean value)
    {
        if(FPopup != value)
        {
            FPopup = value;
            // The icon comes from BOOLITEM_POPUP_2_ICON at index 1 for popup and 0 otherwise;
            // redraw happens only when the flag actually changes.
            setEditSignIndex(InspItms.BOOLITEM_POPUP_2_ICON[value ? 1 : 0]);
            invalidate();
        }
    }

    public void setTypeSpec(TTypeSpec TypeSpec)
    {
        //a boolean type needs at least two enum values
        if((TypeSpec != null) && (((TEnumSpec)TypeSpec).FItems == null || ((TEnumSpec)TypeSpec).FItems.count() < 2))
        {
            // A non-null spec is cast to TEnumSpec and needs at least two items; the type and item
            // names are logged before the exception is thrown, while a null spec goes straight to
            // the parent.
            Utils_Console.logConsole_CDE("Error in boolean type: " + TypeSpec.getPrefixedTypeName() + " for item: " + getItemNameSymbol());
            throw ExceptionDelphi.Create("Not a BOOL typespec");
        }
        super.setTypeSpec(TypeSpec);
    }

    public void loadState(TAbstractStorage strg, int options)
    {
        super.loadState(strg, options);
        // The else branch also runs when no "Value" key is stored; loadBoolean then falls back to
        // getValue(), so a negative index becomes 0 or 1 (FIndex -1 with FDefault true becomes
        // index 0).
        if(FTypeSpec == null && strg.isCorrectName("Value"))
        {
            //without a type spec the loaded value is kept as text
            FLoadedEnumValueWithoutTypeSpec = (strg.loadBoolean("Value", getValue())) ? "Y" : "N";
        }
        else
            setValue(strg.loadBoolean("Value", getValue()));
    }

    public void saveState(TAbstractStorage Strg, int options)
    {
        super.saveState(Strg, options);
        // With no index selected this writes FDefault.
        Strg.saveBoolean("Value", getInternValue());
    }

    public void loadItem(TAbstractStorage strg)
    {
        super.loadItem(strg);
        FDefault = strg.loadBoolean("DefaultValue", FDefault);
        setPopup(strg.loadBoolean("Popup", FPopup));
        // The current value is reset to the just-loaded default, which leaves the index at 0 or 1.
        setValue(FDefault);
        
        {
            // The style, true caption and false caption fall back to their current values; a
            // stored empty caption is turned back into null by its setter.
            setUI_BoolStyle(Types.BoolItemStyle.string2enum(strg.loadString("UI_BoolStyle", ""), getUI_BoolStyle()));
            setUI_ButtonCaptionTrue(strg. loadString("UI_ButtonCaptionTrue", getUI_ButtonCaptionTrue()));
            setUI_ButtonCaptionFalse(strg.loadString("UI_ButtonCaptionFalse", getUI_ButtonCaptionFalse()));
        }
    }

    
    public void loadUIstyle(TAbstractStorage strg)
    {
    	super.loadUIstyle(strg);
        // Loads the same three UI settings as loadItem, for callers that load only the style.
        setUI_BoolStyle(Types.BoolItemStyle.string2enum(strg.loadString("UI_BoolStyle", ""), getUI_BoolStyle()));
        setUI_ButtonCaptionTrue(strg. loadString("UI_ButtonCaptionTrue", getUI_ButtonCaptionTrue()));
        setUI_ButtonCaptionFalse(strg.loadString("UI_ButtonCaptionFalse", getUI_ButtonCaptionFalse()));
    }
    
    public void saveItem(TAbstractStorage strg, int options )
    {
        super.saveItem(strg, options);
        // The current value becomes the new default, both in storage and in this object.
        FDefault = getValue();
        strg.saveBoolean("DefaultValue", FDefault);
        strg.saveBoolean("Popup", FPopup);
    }

    @Override
    public void saveUIstyle(TAbstractStorage strg)
    {
    	super.saveUIstyle(strg);

        // The style is always written, even when it is only the computed default.
        strg.saveString("UI_BoolStyle", getUI_BoolStyle().getStorageId() );

        // Captions are written only when set, so a later load without these keys keeps the current
        // caption.
        if(!getUI_ButtonCaptionTrue().isEmpty())
            strg.saveString("UI_ButtonCaptionTrue",  getUI_ButtonCaptionTrue());
        if(!getUI_ButtonCaptionFalse().isEmpty())
            strg.saveString("UI_ButtonCaptionFalse", getUI_ButtonCaptionFalse());
    }

    @Override
    public String getDefinedSymbols(boolean html, int maxLines)
    {
        String Result = "";
        Result = super.getDefinedSymbols(html, maxLines);

        if(html)
            Result += "<BR/>";
        else
            Result += "\r";
        // After an HTML or carriage-return line break, appends the BOOL_TO_YESNO_STR entry at
        // index 1 for true and 0 for false.
        Result += "%get(,Bool)=" + PEtypes.BOOL_TO_YESNO_STR[(getValue() == true) ? 1 : 0];

        return Result;
    }

    @Override
    public void makeDefines(TMP_Bindings mpBinding)
    {
        // With FGetTextValueIndex set, a non-empty symbol is defined with an empty value only when
        // true, and nothing is defined for false; otherwise the parent makes the defines.
        if(FGetTextValueIndex)
        {
            //only a true value defines the symbol
            if(getValue())
            {
                if(getSymbol().length() != 0)
                    mpBinding.addDefine(getSymbol(), "");
            }
        }
        else
        {
            super.makeDefines(mpBinding);
        }
    }

    @Override
    public PEtypes.TAutoConnectResult autoconnect(
    		TStringList resAttrList,
            boolean setEvenBad,
            boolean setAnotherGoodFromList,
            boolean keepReadOnly
            )
    {
        PEtypes.TAutoConnectResult result = super.autoconnect(resAttrList, setEvenBad, setAnotherGoodFromList, keepReadOnly);
        // Read-only items keep the parent's result; otherwise the result is reported as acrSET
        // whatever the parent returned, for example an erroneous true becomes false.
        if(get_Error() && !getReadOnly())
        {
            //the current value is in error, so try the other one
            setValue(!getValue());
            result = PEtypes.TAutoConnectResult.acrSET;
        }
        return result;
    }
}
