/*
 * Presents a group item as a true/false checkbox whose children are enabled only when the true
 * entry is chosen. Index 0 stands for true and index 1 for false. Both decode methods map the
 * texts true and false to these indices and return the matching type-spec entry, or the text
 * itself when there is no type spec. Saving writes true or false, taken from a pending value when
 * one exists and otherwise from the current index.
 */
package com.lorridor.core.items;

import com.lorridor.core.UtilsXML;
import com.lorridor.core.defs.Types;
import com.lorridor.utils.SynchronizedNumber;

import org.jdom.Element;

public class BoolGroupItem extends GroupPred {
	public BoolGroupItem() {
		enumIndexInsteadValue = false;
		storeValueIntoState = false;
		uiValueSelectionStyle = Types.GroupValueSelectionStyle.CHECKBOX;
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
		// Value decoding asks the base class first, and the true/false fallback applies only when
		// it finds no match.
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
		// A saved value of true with no decoded index (-1) selects index 0, but only when a type
		// spec exists to index into.
		if ("true".equals(itemValue) && Index == -1) {
			if (typeSpec != null)
				Index = 0;
		}
	}

	@Override
	public String getSaveValueText() {
		// The local copy shadows the field, so decoding a pending value never changes the item's
		// index; for example, pending false gives local 1 and saves false while the field stays 0.
		int Index = this.Index;
		if (getValueBeforeReqValue() != null
				&& !"".equals(getValueBeforeReqValue())) {
			SynchronizedNumber<Integer> indexObj = new SynchronizedNumber<Integer>(
					this.Index);
			decodeIndexFromState(getValueBeforeReqValue(), indexObj);
			Index = indexObj.getValue();
		}
		return (Index == 0) ? "true" : "false";
	}

	@Override
	public boolean saveItemState(Element elementItem) {
		super.saveItemState(elementItem);
		// The position of the Expanded child is passed to writeElement as the index for the Value
		// element.
		int expandedIndex = UtilsXML
				.getElementIndex(elementItem, "Expanded");
		UtilsXML.writeElement(elementItem, "Value", getSaveValueText(),
				expandedIndex);
		return true;
	}

	@Override
	public boolean isChildrenEnabledNoParentCheck() {
		if (getIndex() == 0)
			return true;
		else
			return false;
	}

	public boolean getBoolValue() 
	{ 
		if(getIndex() == 0) return true;
		else return false;
	}

}
