/*
 * Holds one row of the project properties table. Each row has a display name, a value kept as a
 * string, a type code saying how that string is read, a tooltip and a read-only flag. For list
 * types the editing support stores an index into one of the static arrays as the value.
 * getColumnText turns the stored string back into the label shown in the value column.
 */
package com.lorridor.core.preferences;

import com.lorridor.core.items.CommonStrings;
import com.lorridor.ui.Messages;

// each line in Project properties is in the form of property object
class PropertyLine {
	/**
	 * Compared with the stored value of YES_NO and ENABLE_DISABLE rows, which keep "true" or
	 * "false" rather than an index.
	 */
	private static final String TRUE = "true";
	public static final int TYPE_STRING = 0;
	public static final int TYPE_YES_NO = 1;
	public static final int TYPE_ENABLE_DISABLE = 2;
	/**
	 * Shares the Yes/No choices but stores an index: "0" for Yes and "1" for No.
	 */
	public static final int TYPE_INTEGER_YES_NO = 3;
	public static final int TYPE_MODULE_UPDATE_MAIN_EVENTS = 4;
	public static final int TYPE_MODULE_UPDATE_OTHER = 5;
	public static final int TYPE_ENABLE_NEW_CNF = 6;
	public static final int TYPE_BASIC_ADVANCED_EXPERT = 7;
	public static final int TYPE_NUMBER = 8;
	public static final int TYPE_FOLDER = 9;
	public static final int TYPE_CUSTOM_VIEW_PREF	= 10;
	public static final int TYPE_GRAPHICAL_INSP_COLUMNS = 11;


	
	public String fieldName;
	public String propertyName;
	/**
	 * For list types this holds the decimal index into the matching array below.
	 */
	public String propertyValue;
	public String toolTipText;
	public int type;
	public boolean readOnly;
	

	// lists of possible values offered by the combo box editors
	public static String[] typeTrueFalse = new String[] {
		Messages.PEProjectOptions_Value_Yes,
		Messages.PEProjectOptions_Value_No};

	public static String[] typeEnaDisabled = new String[] {
		Messages.PEProjectOptions_Value_Enabled,
		Messages.PEProjectOptions_Value_Disabled};
	
	public static String[] typeModuleUpdateMainEvents = new String[] {
		Messages.PEProjectOptions_Value_DoNotChange,
		Messages.PEProjectOptions_Value_SmartUpdate,
		Messages.PEProjectOptions_Value_DoNotGenerate};
	                                                                                                                    
	public static String[] typeModuleUpdateOther = new String[] {
		Messages.PEProjectOptions_Value_DoNotChange,
		Messages.PEProjectOptions_Value_SmartUpdate};

	public static String[] typeEnableNewComp = new String[] {
		Messages.PEProjectOptions_Value_InAllConfigurations,
		Messages.PEProjectOptions_Value_InActiveConfigurationOnly,
		Messages.PEProjectOptions_Value_AlwaysAsk};
                                                                                                                          
	public static String[] typeViewLevel = new String[] {
		CommonStrings.getString("ViewLevel.Basic"),
		CommonStrings.getString("ViewLevel.Advanced")};
	
	public static String[] customViewPref = new String[]{
		Messages.PEProjectOptions_CustomViewPrefTreeView,
		Messages.PEProjectOptions_CustomViewPrefCustomView,
		Messages.PEProjectOptions_CustomViewTabsView
	};
	
	public static String[] graphicalInspColumns = new String[]{
		"1",
		"2",
		"3",
		"4"
	};
	

	/**
	 * A null hint makes the property name the tooltip. Rows built with this constructor are
	 * editable.
	 */
	PropertyLine(String fieldName, String propertyName, String propertyValue,  String hint,
			int type) {
		this.fieldName = fieldName;
		this.propertyName = propertyName;
		this.propertyValue = propertyValue;
		this.type = type;
		if (hint != null) { 
			this.toolTipText = hint;
		} else {
			this.toolTipText = propertyName;
		}
		this.readOnly = false;
	}
	PropertyLine(String fieldName, String propertyName, String propertyValue,  String hint,
			int type , boolean readOnly) {
		this.fieldName = fieldName;
		this.propertyName = propertyName;
		this.propertyValue = propertyValue;
		this.type = type;
		if (hint != null) { 
			this.toolTipText = hint;
		} else {
			this.toolTipText = propertyName;
		}
		this.readOnly = readOnly;
	}


	/**
	 * Column 0 gives the name and column 1 gives the value rendered by type. Any other column or
	 * an unknown type gives null. For index types the stored string picks the label, so
	 * TYPE_GRAPHICAL_INSP_COLUMNS with "0" shows "1".
	 */
	public String getColumnText(int columnIndex) {
		
		// A null value, a non-numeric string or an index past the end of its array throws inside
		// the switch. The exception is printed and null is returned, so it does not reach the
		// caller.
		try{
			switch(columnIndex){
			case 0:	return this.propertyName;
			
			case 1:
				
				switch(this.type){
				case PropertyLine.TYPE_STRING:
					return this.propertyValue;
					
				case PropertyLine.TYPE_YES_NO :
					// Only the exact string "true" shows Yes. "false" or any other text shows No.
					return (this.propertyValue.equals(PropertyLine.TRUE)) ? 
							PropertyLine.typeTrueFalse[0] :
								PropertyLine.typeTrueFalse[1];	
					
				case PropertyLine.TYPE_ENABLE_DISABLE :
					return (this.propertyValue.equals(PropertyLine.TRUE)) ? 
							PropertyLine.typeEnaDisabled[0] :
								PropertyLine.typeEnaDisabled[1];
					
				case PropertyLine.TYPE_INTEGER_YES_NO :
					return PropertyLine.typeTrueFalse[Integer.valueOf(this.propertyValue)];
											
				case PropertyLine.TYPE_MODULE_UPDATE_MAIN_EVENTS: 
					return PropertyLine.typeModuleUpdateMainEvents[Integer.valueOf(this.propertyValue)];
				
				case PropertyLine.TYPE_MODULE_UPDATE_OTHER:
					return PropertyLine.typeModuleUpdateOther[Integer.valueOf(this.propertyValue)];
					
				case PropertyLine.TYPE_ENABLE_NEW_CNF :
					return PropertyLine.typeEnableNewComp[Integer.valueOf(this.propertyValue)];
					
				case PropertyLine.TYPE_BASIC_ADVANCED_EXPERT :
					// typeViewLevel has two entries, so only "0" and "1" give a label here. Higher
					// values end in the catch.
					return 	PropertyLine.typeViewLevel[Integer.valueOf(this.propertyValue)];
					
				case PropertyLine.TYPE_NUMBER:
					return this.propertyValue;
					
				case PropertyLine.TYPE_FOLDER :		
					return this.propertyValue;
				
				case PropertyLine.TYPE_CUSTOM_VIEW_PREF:
					return customViewPref[ Integer.valueOf(this.propertyValue)];
					
				case PropertyLine.TYPE_GRAPHICAL_INSP_COLUMNS:
					return graphicalInspColumns[ Integer.valueOf(this.propertyValue)];
					
				}
				
			}
		} catch (Exception e){
			e.printStackTrace();
			return null;
		}
		
		return null; 

	}
	public boolean isReadOnly(){
		return this.readOnly;
	}
}
