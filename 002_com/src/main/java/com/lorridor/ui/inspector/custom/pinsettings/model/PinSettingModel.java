package com.lorridor.ui.inspector.custom.pinsettings.model;

import com.lorridor.core.IComponent;
import com.lorridor.core.items.InspItem;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Model will be created against each Signal
 */		
public class PinSettingModel {
	private static final String QUOTE_STRING = "\"";

	// This reference has pin settings component(Symbol Shape)
	private IComponent pinSettingsComponent;
	// Symbol of Signal Symbol
	private String signalSymbol;
	// List of input Pins
	private ArrayList<String> lstInputPins;
	// List of output pins
	private ArrayList<String> lstOutputPins;
	// User assigned name of the Signal
	private String userSignalName;
	
	// Map to keep the Pin Symbol and Pin Name
	private HashMap<String, PinDetails> mapInputPinSymbolName;
	// Map to keep the Pin Symbol and Pin Name
	private HashMap<String, PinDetails> mapOutputPinSymbolName;
	
	// InspItem of the Signal
	private InspItem inspItem = null;

	// Global counter to keep the input pins count
	static int maxInputPins = 0;

	// Global counter to keep the output pins count
	static int maxOutputPins = 0;

	public PinSettingModel(IComponent objComponent, String signalSymbol,
			ArrayList<String> lstInputPins, ArrayList<String> lstOutputPins,
			String userAssignedName, InspItem inspItem) {
		pinSettingsComponent = objComponent;
		this.signalSymbol = signalSymbol;
		this.lstInputPins = lstInputPins;
		this.lstOutputPins = lstOutputPins;
		// "No pin routed", in any casing, is stored as an empty name. userAssignedName must not be
		// null.
		String strUserSignalName = userAssignedName.equalsIgnoreCase("No pin routed") ? "" : userAssignedName; 
		this.userSignalName = strUserSignalName;
		this.inspItem = inspItem;		
	}

	/**
	 * This method will return the Signal Symbol
	 */
	public String getSignalSymbol() {
		return signalSymbol;
	}

	/**
	 * This method will return the Signal Name 
	 */
	public String getSignalName() {

		InspItem inspItem = pinSettingsComponent.findBySymbol(signalSymbol);
		if (inspItem != null) {
			return inspItem.getItemName();
		}
		// Returns null when the signal symbol no longer resolves in the component.
		return null;
	}

	/**
	 * This method will return List of input pin symbols against the signal
	 */
	public ArrayList<String> getInputPins() {
		return lstInputPins;
	}

	/**
	 * This method will return List of output pin symbols against the signal
	 */
	public ArrayList<String> getOutputPins() {
		return lstOutputPins;
	}
	/**
	 *  This method will return the User assigned name for the signal
	 */
	public String  getUserSignalName() {
		return userSignalName;
	}
	/**
	 * This method will return the input pin name against the pin symbol from the PinSetting component
	 * @param pinSymbol
	 */
	public PinDetails getInputPinName(String pinSymbol) {
		// The map is built on the first call and cached. Later edits to the component are not
		// picked up.
		if (mapInputPinSymbolName == null) {
			mapInputPinSymbolName = new HashMap<String, PinDetails>();

			for (int i = 0; i < lstInputPins.size(); i++) {
				InspItem inspItemPin = pinSettingsComponent.findBySymbol(lstInputPins.get(i));
				// Returning here leaves a non-null partial map, so later calls return null for
				// pins after the unresolved one.
				if(inspItemPin == null)
					return null;
				String editorData = inspItemPin.getEditorData();
				// The name is the text between the first and last quotes of the segment from
				// "coords value" to the first "/>". For example, coords value="PA0"/> gives PA0.
				// "coords value" must come before "/>".
				String pinName = editorData.substring(editorData.indexOf("coords value"),editorData.indexOf("/>"));
				pinName = pinName.substring(pinName.indexOf(QUOTE_STRING) + 1,pinName.lastIndexOf(QUOTE_STRING));

				boolean isDefault = getPinStatus(inspItemPin);
				mapInputPinSymbolName.put(inspItemPin.getSymbol(), new PinDetails(pinName, isDefault));
			}
		}

		return mapInputPinSymbolName.get(pinSymbol);
	}

	/**
	 * This method will return the Output pin name against the pin symbol from the PinSetting component
	 * @param pinSymbol
	 */
	public PinDetails getOutputPinName(String pinSymbol) {
		if (mapOutputPinSymbolName == null) {
			mapOutputPinSymbolName = new HashMap<String, PinDetails>();

			for (int i = 0; i < lstOutputPins.size(); i++) {
				// Unlike the input list, this has no null check, so an unresolved output symbol
				// throws.
				InspItem inspItemPin = pinSettingsComponent.findBySymbol(lstOutputPins.get(i));
				String editorData = inspItemPin.getEditorData();
				String pinName = editorData.substring(editorData.indexOf("coords value"), editorData.indexOf("/>"));
				pinName = pinName.substring(pinName.indexOf(QUOTE_STRING) + 1,pinName.lastIndexOf(QUOTE_STRING));

				boolean isDefault = getPinStatus(inspItemPin);
				mapOutputPinSymbolName.put(inspItemPin.getSymbol(), new PinDetails(pinName, isDefault));
			}
		}

		return mapOutputPinSymbolName.get(pinSymbol);
	}

	/** This method will check the status of the pin
	 */
	private boolean getPinStatus(InspItem inspItemPin) {
		boolean isDefault = false;

		// The signal symbol must resolve here, or the call throws.
		String editorDataSignal = pinSettingsComponent.findBySymbol(signalSymbol).getEditorData();
		String [] defaultPinNames = editorDataSignal.split("/>");
		for (int i = 0;i<defaultPinNames.length ;i++) {
			if(defaultPinNames[i].contains("pin_symbol")){
				editorDataSignal=defaultPinNames[i].substring(defaultPinNames[i].indexOf(QUOTE_STRING) + 1, defaultPinNames[i].lastIndexOf(QUOTE_STRING));
				if(editorDataSignal.equalsIgnoreCase(inspItemPin.getSymbol())){
					isDefault = true;
				}
			}
		}

		return isDefault;
	}
	
	/**
	 * This method will return InspItem of the Signal
	 */
	public InspItem getInspItem(){
		return inspItem;
	}

}
