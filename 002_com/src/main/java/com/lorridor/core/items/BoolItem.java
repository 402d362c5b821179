/*
 * Models a boolean as a two-entry enumeration where index 0 means true and index 1 means false.
 * The decode methods map the texts true and false to those indices and return the type-spec entry,
 * or the raw text when there is no type spec; value decoding asks the base class first. Loading
 * checks that the type spec has exactly two entries and reads the UI style and button captions.
 * Saving replaces the Value element with true or false.
 */
package com.lorridor.core.items;

import com.lorridor.core.PEinterface.items.IPEInspectorBoolStyleItem;
import com.lorridor.core.UtilsXML;
import com.lorridor.core.defs.Types;
import com.lorridor.utils.SynchronizedNumber;

import org.jdom.Element;

public class BoolItem extends EnumPred {

	public BoolItem() {
		enumSymbValIntoState = false;
		enumIndexInsteadValue = true;
	}

	@Override
	protected String decodeIndexFromState(String itemText, SynchronizedNumber<Integer> index) {
		if ("false".equals(itemText)) {
			index.setValue(1);
			if (typeSpec == null)
				return itemText;
			else
				return typeSpec.getItems().get(1);
		}
		if ("true".equals(itemText)) {
			index.setValue(0);
			if (typeSpec == null)
				return itemText;
			else
				return typeSpec.getItems().get(0);
		}
		return super.decodeIndexFromState(itemText, index);
	}

	@Override
	protected String decodeIndexFromValue(String itemText,
			SynchronizedNumber<Integer> index) {
		String result = null;
		result = super.decodeIndexFromValue(itemText, index);
		if (result == null) {
			if ("false".equals(itemText)) {
				index.setValue(1);
				if (typeSpec == null)
					return itemText;
				else
					return typeSpec.getItems().get(1);
			}
			if ("true".equals(itemText)) {
				index.setValue(0);
				if (typeSpec == null)
					return itemText;
				else
					return typeSpec.getItems().get(0);
			}
		}
		return result;
	}

	@Override
	public void loadItem(Element elementItem, int depth) {
		super.loadItem(elementItem, depth);
		// A type spec with other than two entries is only logged at level 4, and loading carries
		// on with it.
		if (typeSpec != null && typeSpec.getItems().size() != 2)
			list.logAppend(
					4,
					CommonStrings.ERR_TYPE_SPEC_INVALID + " "
							+ typeSpec.getName()
							+ " must have exactly 2 items - not less or more");

		//get userInterface for bool item
		String strUiStyle = elementItem.getChildText("UI_BoolStyle");
		if (strUiStyle != null) {
			// string2enum gets the current style as its second argument, which starts at the
			// BUTTON default.
			uiBoolStyle = Types.BoolItemStyle.string2enum(strUiStyle, uiBoolStyle);
		}
		String strUiButtonCaptionTrue = elementItem.getChildText("UI_ButtonCaptionTrue");
		if (strUiButtonCaptionTrue != null) uiButtonCaptionTrue = strUiButtonCaptionTrue;
		String strUiButtonCaptionFalse = elementItem.getChildText("UI_ButtonCaptionFalse");
		if (strUiButtonCaptionFalse != null) uiButtonCaptionFalse = strUiButtonCaptionFalse;
	}

	@Override
	public boolean saveItemState(Element elementItem) {
		boolean res = super.saveItemState(elementItem);
		// When an Index child exists, the new Value goes just after it; the old Value is removed
		// first so it is replaced rather than duplicated.
		int index = UtilsXML.getElementIndex(elementItem, "Index");
		if (index >= 0)
			index++;
		elementItem.removeChild("Value");
		UtilsXML.writeElement(elementItem, "Value", ((getIndex() == 0) ? "true" : "false"), index);
		return res;
	}
	
	public boolean getBoolValue() 
	{ 
		if(getIndex() == 0) return true;
		else return false;
	}
	
	/**
	 ===========================  uiBoolStyle  ===============================
	 */
	protected Types.BoolItemStyle uiBoolStyle = Types.BoolItemStyle.BUTTON;
	protected String uiButtonCaptionTrue = "";
	protected String uiButtonCaptionFalse = "";
	 
	public Types.BoolItemStyle getUI_BoolStyle(){
		// A service item of the bool-style type takes precedence over the style loaded from XML.
		if (serviceItem != null && serviceItem instanceof IPEInspectorBoolStyleItem)
			return ((IPEInspectorBoolStyleItem) serviceItem).getUI_BoolStyle();
		else return uiBoolStyle;
	}
	
	/**
	 * Get UI_ButtonCaptionFalse
	 */
	public String getUI_ButtonCaptionFalse(){
		// Returns an empty string instead of null, so callers never get null for a caption.
		if (uiButtonCaptionFalse == null) return "";
		return uiButtonCaptionFalse;
	}
	/**
	 * Get UI_ButtonCaptionTrue
	 */
	public String getUI_ButtonCaptionTrue(){
		if (uiButtonCaptionTrue == null) return "";
		return uiButtonCaptionTrue;
	}
	
	@Override
	public Object getUI_StyleRaw(){
		// The generic UI style accessor gets the resolved bool style, including any service-item
		// override.
		return getUI_BoolStyle();
	}
	
}
