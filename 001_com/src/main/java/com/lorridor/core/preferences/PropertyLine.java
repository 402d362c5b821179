/*
 * Holds one row of a property table: a display name, the value as a string, a tooltip, and a type
 * code that decides how the value is edited and shown. Boolean codes keep "true"/"false". The
 * choice codes keep a zero-based index, as text, into one of the static label arrays, so the label
 * order in each array fixes what every stored number means. getColumnText renders column 0 as the
 * name and column 1 as the value's label, and PropertyEditingSupport depends on the same codes and
 * arrays.
 */
package com.lorridor.core.preferences;

import com.lorridor.core.items.CommonStrings;
import com.lorridor.ui.Messages;

class PropertyLine {
	private static final String TRUE = "true";

	/**
	 * Type codes that select editing and display behaviour. Each value is matched by switch
	 * statements in this class and in PropertyEditingSupport.
	 */
	public final static int TYPE_STRING = 0;
	public final static int TYPE_YES_NO = 1;
	public final static int TYPE_ENABLE_DISABLE = 2;
	public final static int TYPE_INTEGER_YES_NO = 3;
	public final static int TYPE_MODULE_UPDATE_MAIN_EVENTS = 4;
	public final static int TYPE_MODULE_UPDATE_OTHER = 5;
	public final static int TYPE_ENABLE_NEW_CNF = 6;
	public final static int TYPE_BASIC_ADVANCED_EXPERT = 7;
	
	/**
	 * Choice labels shown in the drop-downs, with index 0 first. They are built from localized
	 * strings once, when the class is loaded.
	 */
	public static String[] typeTrueFalse = {Messages.PEProjectOptions_Value_Yes, Messages.PEProjectOptions_Value_No};
	public static String[] typeEnaDisabled = {Messages.PEProjectOptions_Value_Enabled, Messages.PEProjectOptions_Value_Disabled};
	public static String[] typeModuleUpdateMainEvents = {Messages.PEProjectOptions_Value_DoNotChange,
																											 Messages.PEProjectOptions_Value_SmartUpdate,
																											 Messages.PEProjectOptions_Value_DoNotGenerate};
	public static String[] typeModuleUpdateOther = {Messages.PEProjectOptions_Value_DoNotChange,
																									Messages.PEProjectOptions_Value_SmartUpdate};
	public static String[] typeEnableNewComp = {Messages.PEProjectOptions_Value_InAllConfigurations,
																						 Messages.PEProjectOptions_Value_InActiveConfigurationOnly,
																						 Messages.PEProjectOptions_Value_AlwaysAsk};
	public static String[] typeViewLevel = {CommonStrings.getString("ViewLevel.Basic"),
																					CommonStrings.getString("ViewLevel.Advanced"),
																					CommonStrings.getString("ViewLevel.Expert")};
	
	public String propertyName;
	public String propertyValue;
	public String toolTipText;
	public int type;
	@SuppressWarnings("unused")
	public String fieldName;

	/**
	 * A null hint makes the tooltip fall back to the property name.
	 */
	PropertyLine(String fieldName, String propertyName, String propertyValue, String hint, int type) {
		super();
		this.fieldName = fieldName;
		this.propertyName = propertyName;
		this.propertyValue = propertyValue;
		this.type = type;
		if(hint!=null){
			toolTipText=hint;
		} else {
			toolTipText=propertyName;
		}
	}

	public String getColumnText(int columnIndex) {
		try {
			switch (columnIndex) {
				case 0:
					return propertyName;
				case 1:
					// Column 1 shows a label rather than the raw stored text for every type except
					// TYPE_STRING.
					switch (type) {
						case TYPE_STRING:
							return propertyValue;
							
						case TYPE_YES_NO:
							return propertyValue.equals(TRUE) ? typeTrueFalse[0] : typeTrueFalse[1];
							
						case TYPE_ENABLE_DISABLE:
							return propertyValue.equals(TRUE) ? typeEnaDisabled[0] : typeEnaDisabled[1];
							
						case TYPE_INTEGER_YES_NO:
							// The stored text is used directly as an array index, so "1" for
							// TYPE_INTEGER_YES_NO gives the No label.
							return typeTrueFalse[Integer.valueOf(propertyValue)];
						case TYPE_MODULE_UPDATE_MAIN_EVENTS:
							return typeModuleUpdateMainEvents[Integer.valueOf(propertyValue)];
						case TYPE_MODULE_UPDATE_OTHER:
							return typeModuleUpdateOther[Integer.valueOf(propertyValue)];
						case TYPE_ENABLE_NEW_CNF:
							return typeEnableNewComp[Integer.valueOf(propertyValue)];
						case TYPE_BASIC_ADVANCED_EXPERT:
							String r = typeViewLevel[Integer.valueOf(propertyValue)];
							return r;
						
						default:
							return null;
					}
				default:
					return null;
			}
		} catch (Exception e) {
			// A non-numeric value, a null value, or an index outside the array lands here. For
			// example, "3" for a three-entry list leaves the column text null instead of letting
			// the exception escape.
			e.printStackTrace();
			return null;
		}

	}

}
