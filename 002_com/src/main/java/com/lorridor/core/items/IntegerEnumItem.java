/*
 * Integer item that also tracks where its value sits in the TypeSpec item list, as enumIndex. The
 * index is read from an Index element in config and in state, recomputed on save and on setValue,
 * and taken from the service item on update. When a TypeSpec exists the item reports combo style.
 */
package com.lorridor.core.items;

import com.lorridor.core.PEinterface.items.IPEInspectorEnumItem;
import com.lorridor.core.UtilsXML;
import com.lorridor.core.defs.Types;

import java.math.BigInteger;

import org.jdom.Element;

public class IntegerEnumItem extends IntegerItem {
	/**
	 * -1 means no position: there is no TypeSpec, or the value is not in its list, since indexOf
	 * returns -1.
	 */
	public int enumIndex = -1;
	
	@Override
	public void loadItem(Element elementItem, int depth) {
		super.loadItem(elementItem, depth);

		String enumIndexStr = elementItem.getChildTextTrim("Index");
		if (enumIndexStr != null ) {
			// The text is trimmed first; non-numeric text makes Integer.valueOf throw
			// NumberFormatException.
			enumIndex = Integer.valueOf(enumIndexStr);
		}
	}
	
	public void loadItemState(Element elementItem, int depth) {
		super.loadItemState(elementItem, depth);

		String enumIndexStr = elementItem.getChildTextTrim("Index");
		if (enumIndexStr != null ) {
			enumIndex = Integer.valueOf(enumIndexStr);
		}
	}
	
	@Override
	public boolean saveItemState(Element elementItem) {
		boolean res = super.saveItemState(elementItem);
		
		if (typeSpec != null) {
			if (typeSpec != null) {
				// The lookup compares strings, e.g. items "1", "4", "9" with itemValue "4" give
				// index 1.
				enumIndex = typeSpec.getItems().indexOf(itemValue);
			}
		} else {
			enumIndex = -1;
		}
		UtilsXML.writeElement(elementItem, "Index", enumIndex);
		
		return res;
	}
	
	@Override
	public boolean setValue(BigInteger value) {

		if (typeSpec != null) {
			if (typeSpec != null) {
				// BigInteger.toString gives decimal text, so the value 16 matches only an entry
				// written as "16".
				enumIndex = typeSpec.getItems().indexOf(value.toString());
			}
		} else {
			enumIndex = -1;
		}
		
		return super.setValue(value);
	}
	
	@Override
	public void update() {
		super.update();
		
		if (null!=serviceItem) {
			// On update the service item's index wins over any computed one; the cast expects an
			// IPEInspectorEnumItem.
			enumIndex = ((IPEInspectorEnumItem)serviceItem).getIndex();
		}
	}
	
	@Override
	public Object getUI_StyleRaw() {
		//Cannot return null -> because then controls styles would not be displayed
		return typeSpec!=null? Types.EnumItemStyle.COMBO : super.getUI_StyleRaw();
	}
}
