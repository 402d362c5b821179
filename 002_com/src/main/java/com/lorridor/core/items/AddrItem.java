/*
 * Holds an integer item that also carries an area string and takes edits from an inspector model.
 * When the owner is a Comp, setExtraValue parses a string or BigInteger, stores a changed value
 * and broadcasts the full state; otherwise it only stores the text. The area moves between the
 * item, its XML state as an Area child, and the service item: loadItemState and update read it in,
 * setArea pushes it out, and saveItemState writes it only when set.
 */
package com.lorridor.core.items;

import com.lorridor.core.Comp;
import com.lorridor.core.PEinterface.items.IPEInspectorAddrItem;
import com.lorridor.core.UtilsXML;

import java.math.BigInteger;

import org.jdom.Element;

public class AddrItem extends IntegerItem {

	/**
	 * Regex matching an area prefix followed by a dot.
	 */
	public static final String AREA_FORMAT_REGEX = "(\\w+)\\.";

	/**
	 * Sets the value coming from the inspector model.
	 * 
	 * @param value -Object value
	 * @return Object value
	 */
	@Override
	public Object setExtraValue(Object value) {
		Object owner = list.getOwner();
		if (owner instanceof Comp) {
			BigInteger newVal = null;
			if (value instanceof String) {
				// The literal <Automatic> marker is kept as text only, skipping parsing and the
				// change check.
				if ("<Automatic>".equals(value)) {
					setText(value + "");
					return value;
				}

				String val = (String) value;
				try {
					newVal = new BigInteger(val);
				} catch(NumberFormatException e) {
					// A string that is not a whole number is returned unchanged, and the stored
					// value and state are left as they were.
					return value;
				}

			} else if (value instanceof BigInteger) {
				newVal = (BigInteger) value;
			} else {
				assert (false);
			}

			// Stores and broadcasts only when the number differs, so 10 and 010 count as equal, or
			// when an automatic value was assigned, which also clears that flag.
			if (this.value == null || this.value.compareTo(newVal) != 0 || isAutomaticValueAssigned()) {
				setValue(newVal);
				if (isAutomaticValueAssigned())
					propertyModelIsAutomaticValue = false;
				sendCompleteState();
			}
		} else {
			setText(value.toString());
		}
		return value;
	}


	@Override
	public void loadItemState(Element elementItem, int depth) {
		super.loadItemState(elementItem, depth);
		area = elementItem.getChildText("Area");
	}

	@Override
	public boolean saveItemState(Element elementItem) {
		boolean res = super.saveItemState(elementItem);
		if(area!=null)
			UtilsXML.writeElement(elementItem, "Area", area);
		return res;
	}
	
	public void setArea(String area) 
	{
		this.area = area;
		if(serviceItem != null) ((IPEInspectorAddrItem)serviceItem).setArea(area);
	}
	
	/**
	 * Get the area
	 * @return area
	 */
	public String getArea()
	{
		return area;
	}
	
	@Override
	public void update() {
		super.update();
		if(serviceItem != null && serviceItem instanceof IPEInspectorAddrItem) 
		{
			area = ((IPEInspectorAddrItem)serviceItem).getArea();
		}
	}
	
	private String area = null;

}
