package com.lorridor.databinding.util;

import com.lorridor.core.items.InspItem;

/**
 * Base class which helps to transform from Item text format to necessary format like for example {@link Number} or
 * {@link String}. 
 * 
 *
 */
public abstract class ItemValueConverter {

	/**
	 * Off by default, so text writes go through setText.
	 */
	private boolean setValueOnBackground = false; // by default all actions set value not on background
	
	/**
	 * ItemValue set method 
	 * @param item
	 * @param value
	 */
	public abstract void  setItemValue(InspItem item, Object value);
	
	/**
	 * ItemValue get method.
	 * @param item
	 * @return
	 */
	public abstract Object getItemValue(InspItem item);
	
	/**
	 * Method that returns expected value type.
	 * @return
	 */
	public abstract Object getItemValueType();
	
	/**
	 * Get that shows that the setValues are executed on a background thread.
	 * @return
	 */
	public boolean isSetValueOnBackground() {
		return setValueOnBackground;
	}

	/**
	 * Sets that the setItemValue will be execute on a background thread and will update only the text
	 * @param setValueOnBackground
	 */
	public void setSetValueOnBackground(boolean setValueOnBackground) {
		this.setValueOnBackground = setValueOnBackground;
	}

	/**
	 * Subclass text writes pass through here so the background flag applies. setExtraValue writes
	 * do not.
	 */
	protected  void setItemText(InspItem item, String itemText) {
		if (setValueOnBackground)
		{
			item.setTextOnBackground(itemText);
		}  
		else 
		{
			item.setText(itemText);
		}
	}
}
