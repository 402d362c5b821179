package com.lorridor.databinding.util;

import com.lorridor.core.items.BoolGroupItem;
import com.lorridor.core.items.GroupPred;
import com.lorridor.core.items.InspItem;
import com.lorridor.core.items.IntegerItem;
import com.lorridor.core.types.TypeSpec;

import java.util.ArrayList;

/**
 * Readable string value converter. For reading it provides {@link String} values
 * while for writing it assumes the input value of type {@link String}. 
 * 
 *
 */
public class DefaultItemValueConverter extends ItemValueConverter {

	
	/**
	 * Readable/Writable string value converter.For writing it provides  {@link String} values
	 * while for reading it assumes the component of type {@link InspItem}. 
	 */
	
	public DefaultItemValueConverter() {
		
	}
	
	public void setItemValue(InspItem item, Object value) {
		
		if (item != null) {
			// A null item is ignored, but a null value fails here. Non-string values are stored
			// through toString.
			String strValue = value.toString();
			TypeSpec type = item.getTypeSpec();
			// For yes/no items, "true"/"false" become "yes"/"no" regardless of case. Other text
			// passes through.
			if (type != null && item.getTypeSpec().getName().equals("typeYesNo")) {
				if (strValue.equalsIgnoreCase("true"))
					strValue = "yes";
				else if (strValue.equalsIgnoreCase("false"))
					strValue = "no";
			}
			
			// Integer items are written as an extra value, which bypasses setItemText and so the
			// background flag.
			if (item instanceof IntegerItem)
			{
				item.setExtraValue(strValue);
			}
			else
			{
				setItemText(item, strValue);	
			}
		}				 
	}

	public Object getItemValue(InspItem item) {
		 // Groups render recursively as "[a, b]". A group holding "5" and a yes/no "yes" gives
		 // "[5, true]", and an empty group gives "[]". Bool groups give their own text instead.
		 if (item instanceof GroupPred){
			if ( item instanceof BoolGroupItem)
				return item.getText();
				
			StringBuilder sb = new StringBuilder();
			sb.append('[');
			if (item.hasChildren()) {
				ArrayList<InspItem> children = item.getChildren();
				for (int i=0 ; i < children.size(); i++) {
					sb.append(this.getItemValue(children.get(i)));
					if (i< children.size()-1)
						sb.append(", ");
				} 
					
			}
			sb.append(']');
				
			return sb.toString();
		} else {
			TypeSpec type = item.getTypeSpec();
			
			if (type != null && "typeYesNo".equals(type.getName())) {
				// "yes"/"no" in any case reads as "true"/"false". Other text is returned
				// unchanged.
				if (item.getText().equalsIgnoreCase("yes")) {
					return "true";
				} else if (item.getText().equalsIgnoreCase("no")) {
					return "false";
				}
			}				
			return item.getText();	
		}
		
		
		
	}

	public Object getItemValueType() {
		return String.class;
	}
}
