/*
 * Holds the localized texts for the pin settings inspector as public static String fields. The
 * Eclipse NLS mechanism fills these fields from a properties bundle when the class is first
 * loaded. Each field's name is the key looked up in that bundle. Renaming a field therefore also
 * means renaming its key in the properties file, or NLS reports that key as missing. The pin table
 * views, the dialogs and the edit supports in this document read these fields directly, for
 * example PinTable_No_Pin_Routed.
 */
package com.lorridor.ui.inspector.custom.pinsettings;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	/**
	 * Base name of the properties bundle, resolved in this package to messages.properties and its
	 * locale variants; the static initializer passes it to NLS.initializeMessages together with
	 * this class.
	 */
	private static final String BUNDLE_NAME = "com.lorridor.ui.inspector.custom.pinsettings.messages"; //$NON-NLS-1$

	/**
	 * The fields stay public, static and non-final because NLS assigns them by reflection,
	 * matching each field name to a key in the bundle.
	 */
	public static String SIUViewer_MultipleConfigurationConflicts;
	public static String SIUViewer_Tooltip_SeeConfiguration;
	public static String SIUViewer_ListOfRoutedPins;
	public static String SIUViewer_PeripheralFunction;
	public static String SIUViewer_SelectedFunction_MoreFunctionsAssigned;
	public static String SIUViewer_SelectedFunction_None;
	public static String SIUViewer_PeripheralSpecific; 
	public static String SIUViewer_PeripheralSpecificPopupMenu; 
	public static String GenericPeripheralTabGridView_ShowDedicatedPins;
	
	
	// PinSettings Table View Texts
	public static String PinTableComboView_column_tooltip_UserSignalName;
	public static String PinTableComboView_column_tooltip_SelectedPinName;
	public static String PinTableComboView_column_tooltip_PinSelection;
	public static String PinTableComboView_AutoInitTooltip;
	public static String PinTableComboView_AutoInit;
	public static String PinTableComboView_enableAutomaticValue;
	public static String PinTableComboView_disableAutomaticValue;
	
	
	public static String PinTable_Button_Switch_Configuration;
	public static String PinTable_Button_Done;
	public static String PinTable_Button_HTML_Report;
	
	public static String PinTable_Page_Name;
	
	public static String PinTable_HTML_Dialog_Title;
	public static String PinTable_Generate_Report;
	public static String PinTable_No_Pin_Routed;
	public static String PinTable_Functional_Characteristics;
	public static String PinTable_MISC;
	public static String PinTable_Selected_Function_Tooltip;
	public static String PinTable_Selected_Pin_Name;
	public static String PinTable_Direction;
	public static String PinTable_Column_Signal_Name;
	public static String PinTable_Column_Selected_Function;
	public static String PinTable_Column_Pin;
	public static String PinTable_Functions;
	public static String PinTable_Pad_Configuration;
	public static String PinTable_Functional_Properties;
	public static String PinTable_Functional_Properties_Title;
	public static String PinTable_Pin_Selection;
	public static String PinTable_Change_Processor_Dialog_Title;
	
	//Radio Buttons
	public static String PinTable_View_Pin_Signals;
	public static String PinTable_Radio_Button_Collapsed;
	public static String PinTable_Radio_Button_Expanded;
	public static String PinTable_Radio_Button_Functional_Property_Signals;
	public static String PinTable_Radio_Button_Functional_Property;
	
	//Note text
	public static String PinTable_Note_Bold;
	
	public static String PinTable_More_Info;
	
	public static String PinTableGridView_TransactionSetPin;

	
	
	//===================================================
	//Peripheral Specific Property Dialog Box
	//===================================================
	
	
	public static String PeripheralSpecificPropertyDialog_DialogTitle;
	public static String PeripheralSpecificPropertyDialog_Peripheral;
	public static String PeripheralSpecificPropertyDialog_Function;
	public static String PeripheralSpecificPropertyDialog_FunctionalProperty;
	public static String PeripheralSpecificPropertyDialog_Value;
	
	
	public static String PeripheralSpecificPropertyDialog_AllPeripherals;
	public static String PeripheralSpecificPropertyDialog_AllFunctionalProperties;
	public static String PeripheralSpecificPropertyDialog_AllOtherPeripherals;

	
	
	
	
	
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Private so the class is never instantiated; callers read the static fields after class
	 * loading has run the NLS initializer.
	 */
	private Messages() {
	}
}
