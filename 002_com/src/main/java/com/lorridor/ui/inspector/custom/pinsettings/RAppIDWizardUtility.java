/*
 * Builds the lookup tables a pin-settings view reads: which pins each signal can use, which of
 * those pins act as input, output or both, which functions each pin offers, which signal items
 * each peripheral lists, and the names and symbol suffixes of electrical-property columns.
 * updateSignalPinsMap is the entry point. It waits for the component if needed, reads the Routing
 * and ElectricalProperties items, parses their editor-data fragments and fills the maps in a fixed
 * order, each step reading maps built by earlier ones. Parsed pin and signal XML stays cached
 * across updates until clearEditorData or clearDirectionsCache. The component property cache is
 * rebuilt on each update and read under a lock through getRef.
 */
package com.lorridor.ui.inspector.custom.pinsettings;

import com.lorridor.core.IComponent;
import com.lorridor.core.InspList;
import com.lorridor.core.UtilsXML;
import com.lorridor.core.items.BoolItem;
import com.lorridor.core.items.GroupItem;
import com.lorridor.core.items.InspItem;
import com.lorridor.core.items.PeripheralNameItem;
import com.lorridor.debug.Logging;
import com.lorridor.ui.dialogs.ShellProvider;
import com.lorridor.ui.inspector.custom.pinsettings.model.PinFunctionDirectionModel;
import com.lorridor.ui.inspector.custom.pinsettings.views.PinTableGridView;
import com.lorridor.utils.UtilsText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Display;
import org.jdom.Element;

public class RAppIDWizardUtility
{
	/**
	 * Symbol suffix of user-name companion items. updateSignalPinsMap skips any signal whose
	 * symbol contains it, and isSymbolFiltered drops symbols ending with it.
	 */
	public static final String SYMBOL_SUFFIX_USERNAME = "_UserName";
	/**
	 * Symbol suffix of direction companion items. When signal plus this suffix exists in the
	 * property cache, updateSignalPinDirections maps the signal to that symbol instead of
	 * computing directions for each pin.
	 */
	public static final String SYMBOL_SUFFIX_DIR = "_Dir";
	
	/**
	 * Direction token that makes a pin count as input, output and inOut alike in getInput,
	 * getOutput and getInputOutput; parseSignalXml also assigns it to each connected_pin, which
	 * carries no directions attribute.
	 */
	private static final String UNSPECIFIED = "unspecified";
	
	private static final String ROUTING = "Routing";
	private static final String QUOTE_STRING = "\"";
	private static final String DIRECTIONS = "directions=";
	private static final String BLANK_STRING = "";
	
	private static final String ELECTRICAL_PROPERTY 					= "electrical_property";
	private static final String ELECTRICAL_PROPERTIES_SUPPORTED 		= "electrical_properties_supported";
	private static final String PERIPHERAL_RELATED_ELECTRICAL_PROPERTIES_SUPPORTED 		= "peripheral_related_electrical_properties_supported";
	private static final String PERIPHERAL_RELATED_ELECTRICAL_PROPERTY = "peripheral_related_electrical_property";

	/**
	 * Editor data is a fragment of sibling elements, so it is wrapped in these start and end tags
	 * to give the XML parser a single root.
	 */
	private static final String EDITOR_DATA_END = "</EditorData>";

	private static final String EDITOR_DATA_START = "<EditorData>";

	private static final String PERIPHERAL_RELATED_ELECTRICAL_PROPERTIES_DECLARATIONS = "peripheral_related_electrical_properties_declarations";
	private static final String ELECTRICAL_PROPERTIES_DECLARATIONS 		= "electrical_properties_declarations";
	
	public static final String CONFLICT_TOOLTIP = "This button is inactive because of conflicts in Pin Settings configuration. To generate the Report conflicts must be resolved.";

	public static final String HTML_TOOLTIP     = "<HTML>Generate HTML Report for Pin Settings.<BR> The <B><i>PinSettings_Report.html</i></B>"
			                                        +"will be generated in Documentation directory.</HTML>";
	
	/**
	 * Flags for getPeripheralSignalList: PINS keeps signals that do not match a peripheral
	 * property suffix, ELECTRICAL keeps those that do, and ALL or any other value returns the full
	 * list.
	 */
	public static final int PINS = 0;
	public static final int ELECTRICAL = 1;
	public static final int ALL = 2;


	/**
	 * Signal symbol to the symbols of the pins whose editor data references that signal, in
	 * routing traversal order.
	 */
	private Map<String,ArrayList<String>> mapSignalToPin=null;

	/**
	 * Holds two kinds of keys: a bare signal symbol mapped to its _Dir companion symbol, or signal
	 * symbol concatenated with pin symbol mapped to Output, Input or Input_Output.
	 */
	private Map <String, String> mapSignalPinDirection;

	/**
	 * Signal symbol to the direction computed for the last of its pins that was processed.
	 */
	private Map <String, String> mapPinDirectionSignalSymbol;

	/**
	 * Per-signal pin lists for each direction; a pin whose direction is unspecified lands in all
	 * three.
	 */
	private Map<String,ArrayList<String>> mapSignalInputPins;
	private Map<String,ArrayList<String>>mapSignalOutputPins;
	private Map<String,ArrayList<String>> mapSignalInputOutputPins;
	
	/**
	 * Pin symbol to the function models parsed from its editor data, filled only for pins with
	 * more than one child.
	 */
	private Map<String,ArrayList<PinFunctionDirectionModel>> mapPinsSignal = null;

	
	
	/**
	 * Peripheral symbol to its signal children, excluding _Dir and _UserName companions and
	 * BoolItem children.
	 */
	private Map<String,ArrayList<InspItem>> mapPeripheralSignal = null;
	/**
	 * The pin maps and the peripheral maps are both keyed by brief_name, with the full name in the
	 * tooltip and names maps and symbol_suffix in the suffix maps; all four stay null until
	 * updateElecticalProperties runs.
	 */
	private Map<String,String> mapPinsTooltip = null;
	private Map<String, String> mapPinsSuffix = null;
	private Map<String, String> mapPeriphNames = null;
	private Map<String, String> mapPeriphSuffix = null;
	
	/**
	 * Pin symbol to the set of signal symbols its editor data references. A failed parse stores
	 * null, so that pin is parsed again on the next lookup.
	 */
	private Map<String, Set<String>> editorDataMap;
	/**
	 * Signal symbol to its parsed pin directions, kept across updates until clearDirectionsCache.
	 */
	private Map<String, SignalProperties> mapSignalsPinsDirection;
	/**
	 * Pin number, taken from the item name by getPinNumber, to the pin item.
	 */
	private Map<String, InspItem> mapPinNumberToInspItem =null;
	/**
	 * Property symbol to item. It also serves as the lock object; it is created once and only ever
	 * cleared, never replaced, so every synchronized block locks the same object.
	 */
	private Map<String, InspItem> mapComponentProperties = null;
	
	/**
	 * Parsed from the quoted boolean in the Routing item's editor data.
	 */
	private boolean isCollapsedViewDefault = false;
	
	/**
	 * Both flags come from the Routing parent's editor data; the peripheral flag is only read when
	 * the pin flag element is present.
	 */
	private boolean pinsElectricalPropertiesSupported = false;
	private boolean periphElectricalPropertiesSupported = false;

	public InspItem inspItemRouting;
	public InspItem inspItemElectricalProperty;
	
	/**
	 * Direction selectors passed to getPinsForDirection.
	 */
	private static final int IN = 0;
	private static final int OUT = 1;
	private static final int IN_OUT = 2;
	
	/**
	 * Group symbol to the children that passed the filter in the last getPeripheralSignalList
	 * call; replaced on every call.
	 */
	private Map<String, List<InspItem>> groupItemChildren;
	
	/**
	 * Only the caches are created here; the other maps stay null until updateSignalPinsMap runs.
	 */
	public RAppIDWizardUtility() {
		editorDataMap = new HashMap<String, Set<String>>();
		mapSignalsPinsDirection = new HashMap<String, RAppIDWizardUtility.SignalProperties>();
		mapComponentProperties = new HashMap<String, InspItem>();
	}
	
	public boolean isElectricalPropertiesForPinsSupported() {
		return pinsElectricalPropertiesSupported;
	}
	
	public boolean isElectricalPropertiesForSignalsSupported() {
		return periphElectricalPropertiesSupported;
	}
	
	/**
	 * Recreates all four name and suffix maps, so a peripheral section that is missing or
	 * unsupported leaves mapPeriphNames and mapPeriphSuffix empty rather than null, which
	 * isForElectricalProps relies on.
	 */
	private void updateElecticalProperties(InspItem inspItemElectricalProperties) {
		mapPinsTooltip = new LinkedHashMap<String, String>();
		mapPinsSuffix = new LinkedHashMap<String, String>();
		mapPeriphNames = new LinkedHashMap<String, String>();
		mapPeriphSuffix = new LinkedHashMap<String, String>();
		String editorData = EDITOR_DATA_START;
		editorData += inspItemElectricalProperties.getEditorData();
		editorData += EDITOR_DATA_END;
		Element editorDataXml = UtilsXML.stringToElement(editorData, null);
		if(editorDataXml != null) {
			Element pinSpecificProperties = editorDataXml.getChild(ELECTRICAL_PROPERTIES_DECLARATIONS );
			if(pinSpecificProperties != null) {
				getPropetyAttributes(pinSpecificProperties, mapPinsTooltip, mapPinsSuffix);
			}
			else {
				Logging.logDebug("Malformed XML! Electrical properties doesn't contain pin specific properties tag.", "com.lorridor.ui.inspector.custom.pinsettings");
			}

			if(periphElectricalPropertiesSupported) {
				Element periphRelatedProperties = editorDataXml.getChild(PERIPHERAL_RELATED_ELECTRICAL_PROPERTIES_DECLARATIONS);
				if(periphRelatedProperties != null) {
					getPropetyAttributes(periphRelatedProperties, mapPeriphNames, mapPeriphSuffix);
				}
				else {
					Logging.logDebug("Malformed XML! Electrical properties doesn't contain peripheral related properties tag.", "com.lorridor.ui.inspector.custom.pinsettings");
				}
			}
		} else {
			Logging.logDebug("Malformed XML!", "com.lorridor.ui.inspector.custom.pinsettings");
		}
	}
	/**
	 * Adds one entry per electrical_property child. An entry lacking name, brief_name or
	 * symbol_suffix is logged and skipped, and a repeated brief_name overwrites the earlier one.
	 * Example: name "Pull Up", brief_name "PU" and symbol_suffix "_PU" give tooltip PU to Pull Up
	 * and suffix PU to _PU.
	 */
	private static void getPropetyAttributes(Element element, Map<String, String> tooltips, Map<String, String> suffixes) {
		String name = null;
		String briefName = null;
		String symbolSuffix = null;
		List<Element> properties = null;
		properties = element.getChildren(ELECTRICAL_PROPERTY);
		for(Element property : properties) {
			name = property.getAttributeValue("name");
			briefName = property.getAttributeValue("brief_name");
			symbolSuffix = property.getAttributeValue("symbol_suffix");
			if(name != null && briefName != null && symbolSuffix != null) {
				tooltips.put(briefName, name);
				suffixes.put(briefName, symbolSuffix);
			}
			else {
				Logging.logDebug("Malformed XML! Electrical properties doesn't contain attributes they should.", "com.lorridor.ui.inspector.custom.pinsettings");
			}
		}
	}
	
	public Map<String, String> getMapElectricalPropertiesTableHeaderTooltip() {
		return mapPinsTooltip;
	}
	

	public Map<String, String> getMapElectricalPropertiesIndividualSymbols() {
		return mapPinsSuffix;
	}
	
	/**
	 * The steps run in a fixed order: support flags, peripheral map, signal-to-pin and direction
	 * maps, then per-pin directions, pin function models and finally electrical-property names.
	 * Later steps read maps built by earlier ones.
	 */
	public void updateSignalPinsMap(final IComponent pinSettingsComponent) {
		String expandedViewSupported = "";

		inspItemRouting = pinSettingsComponent.findBySymbol(ROUTING);
		String pinSettingsEditorData = "";
		// If Routing is missing or the component is not ready, the UI shows a busy cursor while
		// waiting up to 360000 ms for the project and 60000 ms for the component. If Routing is
		// still missing afterwards, the method returns and leaves the maps from the previous call
		// unchanged.
		if(inspItemRouting == null || !pinSettingsComponent.isReadyToEdit()) {
			BusyIndicator.showWhile(Display.getCurrent(), new Runnable() {
				@Override
				public void run() {
					if(!pinSettingsComponent.isReadyToEdit()) {
						pinSettingsComponent.getProject().waitForUpdated(false, 360000);
					}
					pinSettingsComponent.waitForUpdated(false, 60000);
				}
			});
			inspItemRouting = pinSettingsComponent.findBySymbol(ROUTING);
			if(inspItemRouting == null) {
				return;
			}
			expandedViewSupported = inspItemRouting.getEditorData();
			pinSettingsEditorData = inspItemRouting.getParent().getEditorData();
		}
		
		inspItemElectricalProperty = pinSettingsComponent.findBySymbol("ElectricalProperties");

		// The Routing editor data holds one quoted boolean; the text from the first quote up to
		// the last is taken and its quotes removed. Example: value="true" gives "true, then true.
		expandedViewSupported = inspItemRouting.getEditorData();
		if(expandedViewSupported.trim().length() > 0 ){
			expandedViewSupported = expandedViewSupported.substring(expandedViewSupported.indexOf(QUOTE_STRING), expandedViewSupported.lastIndexOf(QUOTE_STRING));
			expandedViewSupported = expandedViewSupported.replace(QUOTE_STRING, BLANK_STRING);
			isCollapsedViewDefault = Boolean.parseBoolean(expandedViewSupported);
		}
		
		// The Routing item's parent carries the electrical-property support flags.
		pinSettingsEditorData = new StringBuilder(EDITOR_DATA_START).append(inspItemRouting.getParent().getEditorData()).append(EDITOR_DATA_END).toString();
		Element editorDataXml = UtilsXML.stringToElement(pinSettingsEditorData, null);
		if(editorDataXml != null) {
			Element support = editorDataXml.getChild(ELECTRICAL_PROPERTIES_SUPPORTED);
			if(support != null) {
				// parseBoolean yields false for a missing value attribute or any text other than
				// "true" in any case.
				pinsElectricalPropertiesSupported = Boolean.parseBoolean(support.getAttributeValue("value"));

				support = editorDataXml.getChild(PERIPHERAL_RELATED_ELECTRICAL_PROPERTIES_SUPPORTED);
				if(support != null) {
					periphElectricalPropertiesSupported = Boolean.parseBoolean(support.getAttributeValue("value"));
				}
				else {
					periphElectricalPropertiesSupported = false;
				}
			}
			else {
				Logging.logDebug("Malformed XML! Could not find whether the electrical properties are supported.", "com.lorridor.ui.inspector.custom.pinsettings");
			}
		} else {
			Logging.logDebug("Malformed XML!", "com.lorridor.ui.inspector.custom.pinsettings");
		}
		
		// Runs before the flags are used by getPeripheralSignalList, so every peripheral has an
		// entry once this method returns.
		updatePeripheralSignalsMap(inspItemRouting, pinSettingsComponent);
		
		// Recreated on each call, so signals removed from the component do not remain from an
		// earlier call.
		mapSignalToPin = new LinkedHashMap<String,ArrayList<String>>();
		mapSignalInputPins = new LinkedHashMap<String, ArrayList<String>>();
		mapSignalOutputPins = new LinkedHashMap<String, ArrayList<String>>();
		mapSignalInputOutputPins = new LinkedHashMap<String,ArrayList<String>>();

		ArrayList<String> lstAssociatedPins = null;
		String strSignal = null;
		ArrayList<InspItem> lstPeripherals = inspItemRouting.getChildren();
		for(int peripheralIndex=0;peripheralIndex<lstPeripherals.size();peripheralIndex++){
			
			// Flattens group hierarchies so signals nested in groups are processed too.
			ArrayList<InspItem> lstPeripheralSignals=PinTableGridView.convertIntoNoGroupHierarchy(lstPeripherals.get(peripheralIndex).getChildren(), null);
			
			for(int signalIndex=0;signalIndex<lstPeripheralSignals.size();signalIndex++){	
				
				InspItem inspItemSignal = lstPeripheralSignals.get(signalIndex);
				strSignal = inspItemSignal.getSymbol();
				
				if(!strSignal.contains(SYMBOL_SUFFIX_USERNAME)){
					// Each of these calls also fills a cache as it goes: getListOfPins fills
					// editorDataMap, and getPinsForDirection fills mapSignalsPinsDirection.
					lstAssociatedPins = getListOfPins(inspItemSignal, inspItemElectricalProperty);
					mapSignalToPin.put(strSignal, lstAssociatedPins);
					mapSignalInputPins.put(strSignal, getPinsForDirection( pinSettingsComponent, lstAssociatedPins, inspItemSignal, IN));
					mapSignalOutputPins.put(strSignal, getPinsForDirection( pinSettingsComponent, lstAssociatedPins, inspItemSignal, OUT));
					mapSignalInputOutputPins.put(strSignal, getPinsForDirection( pinSettingsComponent, lstAssociatedPins, inspItemSignal, IN_OUT));
				}
			}
		}
		
		// Must follow the loop, because it reads the three direction maps built there.
		updateSignalPinDirections(pinSettingsComponent, mapSignalToPin);
		
		updateSIUPinSignalsMap(pinSettingsComponent, inspItemElectricalProperty);		

		// Declarations are parsed only when the flag read above allows it, so the name and suffix
		// maps stay null otherwise.
		if(pinsElectricalPropertiesSupported) {
			updateElecticalProperties(inspItemElectricalProperty);
		}
	}

	/**
	 * Replaces mapPeripheralSignal with one entry per Routing child, keyed by the child's symbol.
	 */
	private void updatePeripheralSignalsMap(InspItem inspItem_Routing,IComponent pinSettingsComponent) {
		mapPeripheralSignal = new HashMap<String,ArrayList<InspItem>>();
		
		String peripheralName = null;
		ArrayList<InspItem> lstSignals=null;
		ArrayList<InspItem> lstPeripherals = inspItem_Routing.getChildren();
		for(int peripheralIndex=0;peripheralIndex<lstPeripherals.size();peripheralIndex++){
			InspItem itemPeripheral=lstPeripherals.get(peripheralIndex);
			peripheralName=lstPeripherals.get(peripheralIndex).getSymbol();
			lstSignals = getPeripheralSignalListForWizard(itemPeripheral,pinSettingsComponent);		
			mapPeripheralSignal.put(peripheralName, lstSignals);			
		}
	}
	
	/**
	 * BoolItem children are not listed; each one instead sets the component's "_autoInit" data to
	 * true. Nothing here resets it to false.
	 */
	private static ArrayList<InspItem> getPeripheralSignalListForWizard(InspItem item,IComponent pinSettingsComponent) {
		ArrayList<InspItem> lstPeripheralSignals = item.getChildren();	
		ArrayList<InspItem> lstSignals = new ArrayList<InspItem>();		
					
		for(int signalIndex=0;signalIndex<lstPeripheralSignals.size();signalIndex++){	
			InspItem inspItemSignal = lstPeripheralSignals.get(signalIndex);
			if(!isSymbolFiltered(inspItemSignal.getSymbol())  && !(inspItemSignal instanceof BoolItem) ){						
				lstSignals.add(inspItemSignal);
			}
			else if(inspItemSignal instanceof BoolItem) {
				//_autoinit
				pinSettingsComponent.setData("_autoInit", Boolean.TRUE);
			}
		}
		return lstSignals;
	}
	
	/**
	 * Requires updateSignalPinsMap to have filled mapPeripheralSignal; an unknown symbol gives a
	 * null list. When peripheral electrical properties are unsupported, the flag is ignored and
	 * the cached list itself is returned.
	 */
	public ArrayList<InspItem> getPeripheralSignalList(String peripheralSymbol, int flag) {
		ArrayList<InspItem> allSignals = mapPeripheralSignal.get(peripheralSymbol);
		ArrayList<InspItem> wantedSignals = new ArrayList<InspItem>();
		groupItemChildren = new HashMap<String, List<InspItem>>();
		if(periphElectricalPropertiesSupported) {
			boolean containsChild;
			ArrayList<InspItem> wantedChildren;
			switch(flag) {
				case PINS:
					for(InspItem signal : allSignals) {
						// Groups are always examined. A group is kept only if at least one child
						// passes, and its passing children are stored under the group symbol.
						// Example: group G with children A_PU and B, where _PU is a peripheral
						// suffix; PINS keeps G with [B], ELECTRICAL keeps G with [A_PU].
						if(signal instanceof GroupItem || !isForElectricalProps(signal)) {
							containsChild = false;
							if(signal instanceof GroupItem) {
								wantedChildren = new ArrayList<InspItem>();
								for(InspItem child : signal.getChildren()) {
									if(!isForElectricalProps(child)) {
										wantedChildren.add(child);
										containsChild = true;
									}
								}
								groupItemChildren.put(signal.getSymbol(), wantedChildren);
							}
							if(!(signal instanceof GroupItem) || containsChild) {
								wantedSignals.add(signal);
							}
						}
					}
				break;
				case ELECTRICAL:
					for(InspItem signal : allSignals) {
						if((signal instanceof GroupItem || isForElectricalProps(signal))) {
							containsChild = false;
							if(signal instanceof GroupItem) {
								wantedChildren = new ArrayList<InspItem>();
								for(InspItem child : signal.getChildren()) {
									if(isForElectricalProps(child)) {
										wantedChildren.add(child);
										containsChild = true;
									}
								}
								groupItemChildren.put(signal.getSymbol(), wantedChildren);
							}
							
							if(!(signal instanceof GroupItem) || containsChild) {
								wantedSignals.add(signal);
							}
						}
					}
				break;
				default:
					//all
					wantedSignals = allSignals;
					break;
			}
			
			return wantedSignals;
		}
		return allSignals;
	}
	
	/**
	 * Read-only view of the children recorded by the last getPeripheralSignalList call;
	 * groupItemChildren is null until that method has run once.
	 */
	public Map<String, List<InspItem>> getGroupChildren() {
		return Collections.unmodifiableMap(groupItemChildren);
	}
	
	/**
	 * True when the symbol ends with any peripheral electrical-property suffix. Example: with
	 * suffix "_PU", symbol "TX_PU" matches and "TX" does not.
	 */
	private boolean isForElectricalProps(InspItem item) {
		assert mapPeriphSuffix != null : "mapPeriphSuffix is null";
		assert item != null : "signal is null";
		if(mapPeriphSuffix != null && item != null) {
			for(String symbol : mapPeriphSuffix.keySet()) {
				if(item.getSymbol().endsWith(mapPeriphSuffix.get(symbol))) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Walks the pins under ElectricalProperties and keeps those whose cached reference set
	 * contains the signal symbol. A pin with empty editor data is never cached and never matches.
	 */
	private ArrayList<String> getListOfPins(InspItem inspItemSignal, InspItem inspItemElectricalProperties) {
		ArrayList<String> listPinsSymbols = new ArrayList<String>();
		ArrayList<InspItem> lstPins = inspItemElectricalProperties.getChildren();
		for(int pinIndex=0;pinIndex<lstPins.size();pinIndex++){
			InspItem inspItemPin = lstPins.get(pinIndex);
			String symbol = inspItemPin.getSymbol();
			Set<String> set = editorDataMap.get(symbol);
			if(set == null &&
					inspItemPin.getEditorData() != null && !inspItemPin.getEditorData().equals("")) {
				StringBuffer editorData = new StringBuffer(EDITOR_DATA_START);
				editorData.append(inspItemPin.getEditorData());
				editorData.append(EDITOR_DATA_END);
				set = parsePinXml(editorData.toString());
				editorDataMap.put(symbol, set);	
			}
			
			if(set != null && set.contains(inspItemSignal.getSymbol())) {
				listPinsSymbols.add(symbol);
			}
		}
		return listPinsSymbols;
	}
	
	/**
	 * Returns the symbol attributes of the pin_function_property_ref children, or null when
	 * parsing fails, which callers treat differently from an empty set.
	 */
	private static Set<String> parsePinXml(String xml) {
		HashSet<String> symbolsSet = new HashSet<String>();
		Element root = UtilsXML.stringToElement(xml, null);
		if(root != null) {
			List<Element> list = root.getChildren("pin_function_property_ref");
			for(Element e : list) {
				symbolsSet.add(e.getAttributeValue("symbol"));
			}
		} else {
			Logging.logDebug("Malformed XML!", "com.lorridor.ui.inspector.custom.pinsettings");
			return null;
		}
		return symbolsSet;
	}
	
	/**
	 * Prefers pins_directions over connected_pins. A directions attribute is split on spaces, so
	 * "input output" gives {input, output}. A root holding a
	 * peripheral_related_electrical_property yields empty properties, not null, so no pin gets any
	 * direction.
	 */
	private SignalProperties parseSignalXml(String xml) {
		//Hash map with pin symbol as key, and one of following as value: unspecified, inOut, unspecified lowToHigh(outCombined), output, input
		SignalProperties properties = new SignalProperties();
		Element root = UtilsXML.stringToElement(xml, null);
		if(root != null) {
			//such tag marks a peripheral related electrical property, which has no pin directions
			if(root.getChild("peripheral_related_electrical_property") == null) {
				Element directionsElement = root.getChild("pins_directions");
				if(directionsElement == null) {
					directionsElement = root.getChild("connected_pins");
					if(directionsElement == null) {
						Logging.logDebug("Malformed XML - missing elements pins_directions and connected_pins!", "com.lorridor.ui.inspector.custom.pinsettings");
						return null;
					}
				}
				List<Element> list = directionsElement.getChildren("pin_directions");
				if(!list.isEmpty()) {
					for(Element e : list) {
						String temp = e.getAttributeValue("directions");
						Set<String> directions = new HashSet<String>(Arrays.asList(temp.split(" ")));
						properties.addPin(e.getAttributeValue("pin_symbol"), directions);
					}
				} else {
					list = directionsElement.getChildren("connected_pin");
					for(Element e : list) {
						Set<String> directions = new HashSet<String>();
						directions.add(UNSPECIFIED);
						properties.addPin(e.getAttributeValue("pin_symbol"), directions);
					}
				}
			}
		} else {
			Logging.logDebug("Malformed XML!", "com.lorridor.ui.inspector.custom.pinsettings");
			return null;
		}
		return properties;
	}
	
	@Deprecated
	private static ArrayList<String> getListOfPins_old(InspItem inspItemSignal, InspItem inspItemElectricalProperty) {
		ArrayList<String> listPinsSymbols = new ArrayList<String>();
		ArrayList<InspItem> lstPins = inspItemElectricalProperty.getChildren();
		for(int pinIndex=0;pinIndex<lstPins.size();pinIndex++){
			InspItem inspItemPin = lstPins.get(pinIndex);
			String strEditorData = inspItemPin.getEditorData();		
			if(strEditorData.contains("<pin_function_property_ref symbol=\"")){
				String[] strSignals = strEditorData.split("<pin_function_property_ref symbol=\"");
				for(int i=1; i<strSignals.length; i++){
					strSignals[i] = strSignals[i].substring(0, strSignals[i].indexOf(QUOTE_STRING));
					strSignals[i] = strSignals[i].replace("<pin_function_property_ref symbol=\"", BLANK_STRING);
					if(strSignals[i].equals(inspItemSignal.getSymbol())){
						listPinsSymbols.add(inspItemPin.getSymbol());
					}
				}
			}
		}
		return listPinsSymbols;
	}

	public Map<String,ArrayList<PinFunctionDirectionModel>> getMapPinToSignal() {
		return mapPinsSignal;
	}
	
	public Map<String, ArrayList<String>> getMapSignalToPin() {
		return mapSignalToPin;
	}

	/**
	 * The signal's editor data is parsed once and cached. Each associated pin is then added once
	 * for every one of its direction tokens that matches, so a pin can appear more than once in a
	 * list. A signal that fails to parse gives empty lists for every direction.
	 */
	private ArrayList<String> getPinsForDirection(IComponent objComponent,ArrayList<String> lstAssociatedPins, InspItem inspItemSignal, int direction) {

		ArrayList<String> lstPins = new ArrayList<String>();
		String sigSymbol = inspItemSignal.getSymbol();
		SignalProperties directions = mapSignalsPinsDirection.get(sigSymbol);
		if(directions == null &&
				inspItemSignal.getEditorData() != null && !inspItemSignal.getEditorData().equals("")) {
			StringBuffer editorData = new StringBuffer(EDITOR_DATA_START);
			editorData.append(inspItemSignal.getEditorData());
			editorData.append(EDITOR_DATA_END);
			directions = parseSignalXml(editorData.toString());	
			mapSignalsPinsDirection.put(sigSymbol, directions);
		}
		
		if(directions == null) return lstPins;
		
		for(int i=0;i<lstAssociatedPins.size();i++){		
			InspItem inspItemPin = objComponent.findBySymbol(lstAssociatedPins.get(i));
			String symbol = inspItemPin.getSymbol();
			switch(direction) {
				case IN: lstPins.addAll(getInput(directions, symbol));break;
				case OUT: lstPins.addAll(getOutput(directions, symbol));break;
				case IN_OUT: lstPins.addAll(getInputOutput(directions, symbol));break;
			}
		}
		return lstPins;
	}
	
	private static List<String> getInput(SignalProperties directions, String symbol) {
		ArrayList<String> lstInputPins = new ArrayList<String>();
		for(String s : directions.getDirections(symbol)) {
			// Case-sensitive substring test, so "input" and "inOut" match while "output" does not.
			if(s.contains(UNSPECIFIED) || s.contains("in")) {
				lstInputPins.add(symbol);
			}
		}
		return lstInputPins;
	}
	
	private static List<String> getOutput(SignalProperties directions, String symbol) {
		ArrayList<String> lstInputPins = new ArrayList<String>();
		for(String s : directions.getDirections(symbol)) {
			// Lower-cased before testing, so "output", "inOut" and "outCombined" all match.
			if(s.contains(UNSPECIFIED) || s.toLowerCase().contains("out")) {
				lstInputPins.add(symbol);
			}
		}
		return lstInputPins;
	}
	
	private static List<String> getInputOutput(SignalProperties directions, String symbol) {
		ArrayList<String> lstInputPins = new ArrayList<String>();
		for(String s : directions.getDirections(symbol)) {
			// Matches only tokens containing "inOut", or the unspecified token.
			if(s.contains(UNSPECIFIED) || s.contains("inOut")) {
				lstInputPins.add(symbol);
			}
		}
		return lstInputPins;
	}
	
	@Deprecated
	private static ArrayList<String> getInputPins(IComponent objComponent,ArrayList<String> lstAssociatedPins, InspItem inspItemSignal) {

		ArrayList<String> lstInputPins = new ArrayList<String>();
		String direction = null;

		for(int i=0;i<lstAssociatedPins.size();i++){
			InspItem inspItemPin = objComponent.findBySymbol(lstAssociatedPins.get(i));
			
			String editorDataSignal = inspItemSignal.getEditorData();
			String[] split = editorDataSignal.split("<pin_directions ");
			
			for(int j = 1; j < split.length; j++) {
				if(split[j].contains(DIRECTIONS)) {
					direction =  split[j].substring(
							split[j].indexOf(DIRECTIONS), split[j].indexOf("/>"));
					direction = direction.replace(DIRECTIONS, BLANK_STRING);
					direction = direction.replace(QUOTE_STRING, BLANK_STRING);
					direction = direction.trim();
					if((direction.contains("in")
							|| direction.contains(UNSPECIFIED)) && !(lstInputPins.contains(inspItemPin.getSymbol()))) {
						lstInputPins.add(inspItemPin.getSymbol());
					}
				}
			}
		}
		return lstInputPins;
	}
	
	@Deprecated
	private static ArrayList<String> getInputOutputPins(IComponent objComponent,ArrayList<String> lstAssociatedPins, InspItem inspItemSignal) {

		ArrayList<String> lstInputPins = new ArrayList<String>();

		for(int i=0;i<lstAssociatedPins.size();i++){
			InspItem inspItemPin = objComponent.findBySymbol(lstAssociatedPins.get(i));
			
			String editorDataSignal = inspItemSignal.getEditorData();			
			String[] split = editorDataSignal.split("<pin_directions ");
			for(int j = 1; j < split.length; j++) {
				if(split[j].contains(DIRECTIONS)) {
					String direction = split[j].substring(
							split[j].indexOf(DIRECTIONS), split[j].indexOf("/>"));
					direction = direction.replace(DIRECTIONS, BLANK_STRING);
					direction = direction.replace(QUOTE_STRING, BLANK_STRING);
					direction = direction.trim();
					if((direction.contains("inOut")
							|| direction.contains(UNSPECIFIED)) && !(lstInputPins.contains(inspItemPin.getSymbol()))) {
						lstInputPins.add(inspItemPin.getSymbol());
					}
				}
			}
		}
		return lstInputPins;
	}
	
	@Deprecated
	private static ArrayList<String> getOutputPins(IComponent objComponent,ArrayList<String> lstAssociatedPins, InspItem inspItemSignal) {

		ArrayList<String> lstOutputPins = new ArrayList<String>();

		for(int i=0;i<lstAssociatedPins.size();i++){
			InspItem inspItemPin = objComponent.findBySymbol(lstAssociatedPins.get(i));

			String editorDataSignal = inspItemSignal.getEditorData();
			String[] split = editorDataSignal.split("<pin_directions ");
			for (int j = 1; j < split.length; j++){
				if(split[j].contains(DIRECTIONS)) {
					String direction =  split[j].substring(
							split[j].indexOf(DIRECTIONS), split[j].indexOf("/>"));
					direction = direction.replace(DIRECTIONS, BLANK_STRING);
					direction = direction.replace(QUOTE_STRING, BLANK_STRING);
					direction = direction.trim();
					if ((direction.contains("out")
							|| direction.contains("Out")
							|| direction.contains(UNSPECIFIED))
							&& !(lstOutputPins.contains(inspItemPin.getSymbol()))) {
						lstOutputPins.add(inspItemPin.getSymbol());
					}
				}
			}
		}
		return lstOutputPins;
	}

	public Map<String, String> getMapSignalPinDirection() {
		return mapSignalPinDirection;
	}

	public Map<String, String> getMapPinDirectionSignalSymbol() {
		return mapPinDirectionSignalSymbol;
	}
	
	/**
	 * Clears and refills the cache inside one lock, so getRef sees either the old map or the
	 * complete new one. A component without properties leaves the cache empty.
	 */
	public void initializePropertiesCache(IComponent objComponent){
		synchronized(mapComponentProperties) {
			mapComponentProperties.clear();
			InspList properties = objComponent.getProperties();
			if(properties != null) {
				Collection<InspItem> allProperties = properties.getChildrenFlat(null, false);
				mapComponentProperties.clear();
				for(InspItem item : allProperties) {
					mapComponentProperties.put(item.getSymbol(), item);
				}
			}
		}
	}

	/**
	 * A signal missing from the property cache is skipped. When its _Dir companion exists, one
	 * entry maps the signal to that symbol. Otherwise each pin is classified: inOut wins, then
	 * output, then input. The result does not depend on the drop-down index, and a signal type
	 * with no drop-down items records nothing. Example: pin P1 in the input and output lists but
	 * not inOut gives key SIGP1 with value Output.
	 */
	private void updateSignalPinDirections(IComponent objComponent,Map<String,ArrayList<String>> mapSignalToPin){

		Iterator<String> iterSignals;
		String strSignal;
		ArrayList<String> lstPinsItems;
		String direction = null;
		String key = null;

		mapSignalPinDirection = new LinkedHashMap<String, String>();
		mapPinDirectionSignalSymbol = new LinkedHashMap<String, String>();
		
		//Rebuild the cache of component properties
		initializePropertiesCache(objComponent);
		iterSignals = mapSignalToPin.keySet().iterator();
		while(iterSignals.hasNext())
		{		
			strSignal = iterSignals.next();
			InspItem inspItemSignal = getRef(strSignal);
			InspItem itemDirection = null;
			if(inspItemSignal != null) {
				itemDirection = getRef(strSignal+SYMBOL_SUFFIX_DIR);
			}
			
			if(itemDirection != null) {
				key = strSignal;
				direction = strSignal+SYMBOL_SUFFIX_DIR;
				mapSignalPinDirection.put(key, direction);	
			}
			else if(inspItemSignal != null){
				lstPinsItems = mapSignalToPin.get(strSignal);
				for(int i=0;i<lstPinsItems.size();i++)
				{
					Vector<String> dropDownItems = inspItemSignal.getTypeSpec().getItems();									
					for(int j=0;j<dropDownItems.size();j++){
						boolean isOutput=mapSignalOutputPins.get(inspItemSignal.getSymbol()).contains(lstPinsItems.get(i));
						boolean isInput=mapSignalInputPins.get(inspItemSignal.getSymbol()).contains(lstPinsItems.get(i));
						boolean isInOut=mapSignalInputOutputPins.get(inspItemSignal.getSymbol()).contains(lstPinsItems.get(i));
						
						if (!isOutput && !isInput && !isInOut){
							continue;
						}
						if ((isOutput) && !(isInOut)){
							direction ="Output";
						}
						else if(isInput && !(isInOut))
						{
							direction = "Input";
						}
						else if(isInOut){
							direction = "Input_Output";
						}						
						
						key = strSignal+ lstPinsItems.get(i);
						mapSignalPinDirection.put(key, direction);
						mapPinDirectionSignalSymbol.put(strSignal, direction);
					}
				}
			}
		}
	}

	public boolean isCollapsedViewDefault() {
		return isCollapsedViewDefault;
	}

	public Map<String,ArrayList<String>> getMapSignalInputPins() {
		return mapSignalInputPins;
	}

	public Map<String,ArrayList<String>> getMapSignalOutputPins() {
		return mapSignalOutputPins;
	}
		
	/**
	 * Every pin is indexed by its number, but only pins with more than one child get function
	 * models.
	 */
	private void updateSIUPinSignalsMap(IComponent pinComponent,InspItem inspItemElectricalProperties) {
		mapPinsSignal = new LinkedHashMap<String, ArrayList<PinFunctionDirectionModel>>();
		mapPinNumberToInspItem = new LinkedHashMap<String, InspItem>();
		ArrayList<InspItem> lstElectricalProperty = inspItemElectricalProperties.getChildren();
		for(InspItem inspItemPin : lstElectricalProperty) {
			if(inspItemPin.getChildren().size()>1){
				getSIUSignalList(pinComponent, inspItemPin.getEditorData(), inspItemPin);
			}
			mapPinNumberToInspItem.put(getPinNumber(inspItemPin), inspItemPin);
		}
	}
	
	/**
	 * Takes the text before the first colon and removes "Pin". Example: "Pin 12: PA3" gives "12".
	 * A name without a colon is returned unchanged.
	 */
	public static String getPinNumber(InspItem inspItemPin)
	{
		String pinNumber = inspItemPin.getItemName();
		if(pinNumber.contains(":")) {
			pinNumber = pinNumber.substring(0,pinNumber.indexOf(":"));
			pinNumber = pinNumber.replace("Pin", "");
			pinNumber = pinNumber.trim();
		}
		return pinNumber;
		
	}
	
	public InspItem getInspItemPin(String pinNumber)
	{
		return mapPinNumberToInspItem.get(pinNumber);
	}
	
	/**
	 * Splits the editor data on '>' and reads every piece after the first. Each piece must carry
	 * symbol, function_abbreviation and directions in that order. Example: symbol="SIG1"
	 * function_abbreviation="TX" directions="out" gives symbol SIG1, looked up on the component,
	 * and name TX.
	 */
	private ArrayList<String> getSIUSignalList(IComponent pinComponent,String editorData,InspItem itemPin) {

		ArrayList<PinFunctionDirectionModel> lstPinFunctionModel = new ArrayList<PinFunctionDirectionModel>();
		String strSignalSymbol;
		String strSignalName;
		boolean isDirectionConfigurable;

		String[] arrSignals = editorData.split("\\>");
		if(arrSignals != null && arrSignals.length>0){			
			
			for(int i=1;i<arrSignals.length;i++){	
				isDirectionConfigurable =false;
				if(arrSignals[i]!= null && !(arrSignals[i].isEmpty())){
					strSignalSymbol = arrSignals[i].substring(arrSignals[i].indexOf(QUOTE_STRING), arrSignals[i].lastIndexOf(QUOTE_STRING));
					strSignalSymbol = strSignalSymbol.substring(strSignalSymbol.indexOf(QUOTE_STRING), strSignalSymbol.indexOf("\" function_abbreviation"));
					strSignalSymbol = strSignalSymbol.replace(QUOTE_STRING, BLANK_STRING);						
					InspItem itemFunction = pinComponent.findBySymbol(strSignalSymbol);
					strSignalName = arrSignals[i].substring(arrSignals[i].indexOf("function_abbreviation=\""), arrSignals[i].indexOf("directions"));
					strSignalName = strSignalName.substring(strSignalName.indexOf(QUOTE_STRING)+1, strSignalName.lastIndexOf(QUOTE_STRING));
					strSignalName = strSignalName.replace(QUOTE_STRING, BLANK_STRING);	
					
					PinFunctionDirectionModel model =null; 					
					model = new PinFunctionDirectionModel(itemFunction,strSignalName,isDirectionConfigurable);
					lstPinFunctionModel.add(model);
		
				}
			}	
			// Stored under the pin symbol even when no piece produced a model.
			mapPinsSignal.put(itemPin.getSymbol(), lstPinFunctionModel);
			return null;
		}
		return null;
	}

	public boolean isRefCacheInitialized() {
		boolean result;
		synchronized(mapComponentProperties) {
			result = (mapComponentProperties != null);
		}
		return result;
	}
	
	/**
	 * Returns null for an unknown symbol, or for any symbol while the cache is still empty before
	 * initializePropertiesCache has run.
	 */
	public InspItem getRef(String symbol) {
		InspItem result;
		synchronized(mapComponentProperties) {
			result = mapComponentProperties.get(symbol);
		}
		return result;
	}

	/**
	 * Forces signal directions to be parsed again on the next update.
	 */
	public void clearDirectionsCache() {
		mapSignalsPinsDirection.clear();
	}

	/**
	 * Forces pin editor data to be parsed again on the next update.
	 */
	public void clearEditorData() {
		editorDataMap.clear();
	}
	
	/**
	 * Pin symbol to its direction tokens; adding the same pin again replaces its earlier set.
	 */
	private class SignalProperties {
		private Map<String, Set<String>> pinDirections = new HashMap<String, Set<String>>();
		
		public SignalProperties() {
		}
		
		public Set<String> getDirections(String pin) {
			return pinDirections.get(pin);
		}
		
		public void addPin(String pin, Set<String> directions) {
			pinDirections.put(pin, directions);
		}
	}

	public Map<String, String> getMapNames() {
		return mapPeriphNames;
	}
	
	public Map<String, String> getMapSuffixes() {
		return mapPeriphSuffix;
	}

	/**
	 * An empty value restores the item's text from its extra text. Any other value is validated
	 * first; a non-empty error loses its one-character leading marker and is shown in an error
	 * dialog, and the method returns false. A null item also returns false.
	 */
	public static boolean setNewCustomPeripheralNameItem(PeripheralNameItem item, String newValue) {
		if(item != null) {
			if("".equals(newValue)) {	//restore original name	
				item.setText(item.getExtraText());
				return true;
			} else {
				//validate entered signal name
				String err = item.validateCustomPeripheralName(newValue);
				if(!UtilsText.isEmpty(err)) {
					assert err.startsWith("!") || err.startsWith("?");
					assert err.length()>1;
					err = err.substring(1);
					MessageDialog.openError(ShellProvider.getAnyShellParent(Display.getCurrent()), "Invalid signal name",
							"Signal name \""+newValue+"\" cannot be assigned due the following problem: \n" + err);
					return false;
				} else {
					item.setText(newValue);
					return true;
				}
			}
		}else {
			return false;
		}
	}

	/**
	 * True for symbols ending in the _Dir or _UserName suffix, which are companion items rather
	 * than signals.
	 */
	public static boolean isSymbolFiltered(String symbol) {
		if((symbol.endsWith(SYMBOL_SUFFIX_DIR) || (symbol.endsWith(SYMBOL_SUFFIX_USERNAME)))) {
			return true;
		} else {
			return false;
		}
	}
}
