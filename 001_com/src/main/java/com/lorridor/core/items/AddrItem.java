/*
 * Integer item that also carries an optional area string, kept in an Area child of the item's XML
 * element. Loading runs the superclass first; if the Area child is missing, area stays null, and
 * saving then writes no Area element.
 */
package com.lorridor.core.items;

import com.lorridor.core.UtilsXML;

import org.jdom.Element;

public class AddrItem extends IntegerItem {

	/**
	 * String format in 'area string' (including .)
	 */
	public static final String AREA_FORMAT_REGEX = "(\\w+)\\.";
	
	private String area = null;
	
	@Override
	public void loadItemState(Element elementItem, int depth){		
		super.loadItemState(elementItem, depth);				
		
		area = elementItem.getChildText(CommonStrings.ITEM_AREA);			
	}
	
	@Override
	public boolean saveItemState(Element elementItem) {
		
		boolean res = super.saveItemState(elementItem);
		
		if (area != null) {
			UtilsXML.writeElement(
					elementItem, 
					CommonStrings.ITEM_AREA, 
					area);			
		}

		return res;
	}
	
	public void setArea(String area) {
		this.area = area;
	}
	
	public String getArea() {
		return area;
	}
}
