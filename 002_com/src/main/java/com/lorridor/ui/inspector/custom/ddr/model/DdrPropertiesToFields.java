/*
 * Writes one DDR register field into one component property. updateProperty finds the property
 * item by its symbol and reads the field through RegField. It then writes the value as enum text,
 * Enabled/Disabled, yes/no, or an integer's extra value, picked by the type code given to the
 * constructor. A lookup failure or an invalid index adds a message to the caller's error list and
 * stops the update.
 */
package com.lorridor.ui.inspector.custom.ddr.model;

import com.lorridor.core.IComponent;
import com.lorridor.core.items.EnumItem;
import com.lorridor.core.items.InspItem;
import com.lorridor.core.items.IntegerItem;

import java.util.ArrayList;

public class  DdrPropertiesToFields {
	
	protected String propSymbol;
	protected RegField regField;
	/**
	 * One of the *_TYPE codes below; any other code leaves the item unchanged.
	 */
	protected int propType;
	
	public static final int ENUM_TYPE = 0;
	public static final int BOOL_ENABLE_DISABLE_TYPE = 1;
	public static final int BOOL_YES_NO_TYPE = 2;
	public static final int DEC_INTEGER_TYPE = 3;
	public static final int HEX_INTEGER_TYPE = 4;
	
	public DdrPropertiesToFields(String _propSymbol, int _propType, RegField _regField)
	{
		propSymbol = _propSymbol;
		propType = _propType;
		regField = _regField;
	}

	public void updateProperty(IComponent ddrBean, ArrayList<String> errors)
	{
		InspItem propItem = ddrBean.findBySymbol(propSymbol);
		if(propItem == null)
		{
			errors.add("Internal error - null InspItem with symbol " + propSymbol);	
			return;
		}
					
		// The index is read before any type branch, so the field value is computed even for types
		// that never use the index; under COMPLEX_MAPPING with map {0,2,3}, a raw value of 2 gives
		// index 1.
		int index = regField.getValueAsPropertyIndex();  //this assures that value is computed
		
		if(propType == ENUM_TYPE)
		{
			if(propItem instanceof EnumItem)
			{
				if(index == RegField.INVALID_INDEX)
				{
					errors.add(regField.generateError(false));
					return;
				}
				else
				{
					try{
						propItem.setText(propItem.getTypeSpec().getItems().elementAt(index));
					}
					catch(IndexOutOfBoundsException e)
					{
						// An index past the enum's item list is only printed, not added to errors,
						// and the item keeps its previous text.
						System.out.println("reg update failed. itemName: " + propItem.getItemName() + ". "+"Index out of bounds at function updateProperty. index:"+index+" >= size:"+propItem.getTypeSpec().getItems().size());
						e.printStackTrace();
					}
					
				}
			}
		}
		
		if(propType == BOOL_ENABLE_DISABLE_TYPE)
		{
			// Under BOOLEAN_MAPPING the index is never invalid, so raw value 1 gives index 0 and
			// the text Enabled.
			if(index == RegField.INVALID_INDEX)
			{
				errors.add(regField.generateError(false));
				return;
			}
			else
			{
			boolean boolValue = regField.getValueAsBoolean();
			if(boolValue == true)
			{
				propItem.setText("Enabled");
				
			}
			else
			{
				propItem.setText("Disabled");
			}
			}
		}
		
		if(propType == BOOL_YES_NO_TYPE)
		{
			boolean boolValue = regField.getValueAsBoolean();
			if(boolValue == true)
			{
				propItem.setText("yes");
				
			}
			else
			{
				propItem.setText("no");
			}
		}
		
		// Both integer type codes pass the raw value in decimal form, and only an IntegerItem
		// receives it.
		if(propType == DEC_INTEGER_TYPE || propType == HEX_INTEGER_TYPE)
		{
			String decString = Integer.toString(regField.getRawValue());
			if(propItem != null && propItem instanceof IntegerItem)
			{
				((IntegerItem)propItem).setExtraValue(decString);
			}
		}
		
	}
	
	public RegField getRegField()
	{
		return regField;
	}
}
