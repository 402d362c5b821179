package com.lorridor.core.items;

import com.lorridor.core.Bean;
import com.lorridor.core.HWitems.PeripheralItem;
import com.lorridor.core.HWitems.PrescalerItem;
import com.lorridor.core.PEinterface.items.IPEInspectorTiming;
import com.lorridor.core.PEinterface.items.IPEInspectorTimingItem;
import com.lorridor.core.UtilsXML;
import com.lorridor.core.db.ICPUPeripheral;
import com.lorridor.core.db.ICpuHWProxy;
import com.lorridor.core.db.TimingPossibilities;
import com.lorridor.core.db.TimingSettings;
import com.lorridor.core.defs.TimingClockPath;
import com.lorridor.core.defs.TimingClockSourceAndPrescalerSettings;
import com.lorridor.core.defs.Types;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.debug.Logging;
import com.lorridor.utils.UtilsText;
import com.lorridor.utils.number.NumberFormatter;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.jdom.Element;

/**
 * Class representing Timing item in runtime.
 * 
 * @see InspItem
 */
public class TimingItem extends StringPred {
	
	/**
	 * Separates unit type IDs in the module data and the value from its unit in item text.
	 */
	private static final String DELIMITER = " ";

	protected TimingSettings timingSettings = new TimingSettings();

	protected TimingPossibilities timingPossibilites = new TimingPossibilities();

	protected TimingClockSourceAndPrescalerSettings timingClockSourcesAndPrescalers;
	
	private String controlledTimingCfgFromPropertySymbol;
	
	private InspItem controlledTimingCfgFromComponentRef;

	private TimingItem mainLinkItem;

	private PeripheralItem peripheryItem;
	
	private PrescalerItem prescalerValueItem;
	
	private BoolItem sameValsItem;

	private BoolGroupItem onlyHighSpeedBoolItem;


	/**
	 * Index values accepted by getExtraValue.
	 */
	public static final int TIMING_SETTINGS = 0;
	public static final int TIMING_POSSIBILITIES = 1;
	public static final int TIMING_CLK_SOURCES_AND_PRESCALERS = 2; 
	public static final int TIMING_ADJUSTED_VALUES = 3; 
	public static final int TIMING_CLOCK_PATH = 4; 
	public static final int TIMING_TEST_CASE_CONFIGURATION = 5;
	
	public static final int SPEED_MODE_ALL = 0;
	public static final int SPEED_MODE_HIGH = 1;
	public static final int SPEED_MODE_LOW = 2;
	public static final int SPEED_MODE_SLOW = 3;

	/**
	 * If the <code>value</code> is corresponding type it will set the<br>
	 * <code>extra value</code>.<br>
	 * See <code>InspItem.setExtraValue</code>
	 */
	public Object setExtraValue(Object value) {
		if (value instanceof TimingSettings)  { // SETTINGS
			TimingSettings settings = (TimingSettings) value;
			try {
				// Keeps a clone rather than the caller's object. If cloning fails, the previous
				// settings stay but are still saved to the bean below.
				timingSettings = (TimingSettings) settings.clone();
				// The item text shows "Auto select" when automatic, otherwise the supplied
				// initValue.
				itemValue = timingSettings.initValueAutomatic ? "Auto select" : settings.initValue;
			} catch (CloneNotSupportedException e) {
				Logging.log("TimingItem: cannot clone TimingSettings?",
						"com.elnerix.lorridor.core",
						16);
				e.printStackTrace();
			}

			// save settings to owning bean
			Bean bean = null;
			if(this.list.getOwner() instanceof Bean) {
				bean = (Bean)this.list.getOwner();
			}
			if(bean != null) {
				// The state is stored in the bean under this item's symbol. update() then
				// refreshes the settings from the service item when one exists.
				Element element = new Element("ItemState");
				this.saveItemState(element);
				bean.setValue(this.getSymbol(), element);
				this.update();
			}
		    // Returns null for every input.
		    return null;
		}
	    else
			return null;
	}

	/**
	 * Returns piece of information defined by index.<br>
	 *
	 * @param index<br>
	 * Index defining data to return.<br>
	 * 
	 * @return Object<br>
	 * piece of information represented by object
	 * 
	 * @see StringPred#getExtraValue(int)
	 * @see TimingSettings
	 * @see TimingPossibilities
	 * @see TimingClockSourceAndPrescalerSettings
	 */
	 public Object getExtraValue(int index) {
        switch (index) {
	        case TIMING_SETTINGS:
				return getTimingSettings();
	        case TIMING_POSSIBILITIES:
				return getTimingPossibilites();
	        case TIMING_CLK_SOURCES_AND_PRESCALERS:
				return getTimingClockSourcesAndPrescalers();
	        case TIMING_ADJUSTED_VALUES:
	        	return getAdjustedValues();
	        case TIMING_CLOCK_PATH:
	        	return getClockPath();
            case TIMING_TEST_CASE_CONFIGURATION:
            	// The test case is built only in debug mode; otherwise null.
            	if (PEDebug.isFSLdebug()) {
            		return createTestCaseConfiguration();
            	} else {
            		return null;
            	}
	        default:
				break;                          
        }
	 	return null;
    }

	 /**
	 * Load persistent image of item. Read item information as
	 * name, symbol ...
	 * 
	 * @param elementItem JDOM element representing information about item
	 * @param version Value representing version of module.xml file
	 * 
	 * @see StringPred#loadItem(org.jdom.Element,int)
	 */
	public void loadItem(Element elementItem, int version) {
		super.loadItem(elementItem, version);

		String timingType = elementItem.getChildText("TimingType");
		if(timingType != null) {
			timingSettings.timingType = Types.TTimingType.string2enum(timingType, timingSettings.timingType);
		}

		String timingInfo = elementItem.getChildText("TimingInfo");
		// Stays -1 when the tag is missing or matches no known ID.
		timingSettings.timingInfo = -1;
		if(timingInfo != null) {
			for(int i = 0; i < TimingSettings.timingInfoIdStrings.length; i++)
				if(timingInfo.equals(TimingSettings.timingInfoIdStrings[i])) {
					timingSettings.timingInfo = i;
					break;
				}
		}
		
		timingSettings.defaultUnit = elementItem.getChildText("DefaultUnit");

		String unitTypes = elementItem.getChildText("UnitTypes");
		timingSettings.unitTypes = 0;
		if(unitTypes != null) {
			// Each ID in unitTypesIdStrings maps to bit 1<<i. For example, if IDs 0 and 2 are
			// listed, unitTypes = 1 + 4 = 5. Duplicate IDs in the text are counted once, since
			// only presence is tested.
			List<String> unitTypesList = Arrays.asList(unitTypes.split(DELIMITER));
			int mask = 1;
			for(int i = 0; i < TimingSettings.unitTypesIdStrings.length; i++) {
				if(unitTypesList.indexOf(TimingSettings.unitTypesIdStrings[i]) != -1)
					timingSettings.unitTypes += mask;
				mask <<= 1;
			}
		}

		// True only for the exact text "true"; a missing tag means false.
		timingSettings.overclocked = "true".equals(elementItem.getChildTextTrim("Overclocked"));

		timingSettings.minCounterTicksHint = elementItem.getChildText("MinCounterTicksHint");
		
		timingSettings.allowAutomaticValue = "true".equals(elementItem.getChildTextTrim("AllowAutomaticValue"));
		// With no default and automatic values allowed, "Auto select" becomes the default. The
		// item value and initValue then follow it.
		if((this.defaultValue == null || "".equals(this.defaultValue)) && timingSettings.allowAutomaticValue) {
			this.defaultValue = "Auto select";
		}
		if(this.defaultValue != null) {
			this.itemValue = this.defaultValue;
			timingSettings.initValue = this.defaultValue;
		}
			
		String val = elementItem.getChildText("ControlledTimingCfgFromPropertySymbol");
		/* for older version of module file */
		if (val == null) {
			val = elementItem.getChildText("MirroredTimingCfgFromPropertySymbol");
		}
		setControlledTimingCfgFromPropertySymbol(val);
		// initValueAutomatic is derived from initValue. It is recomputed wherever initValue
		// changes (also in loadItemState and update).
		timingSettings.initValueAutomatic = "Auto select".equals(timingSettings.initValue);
	}
	
	/**
	 * Save persistent image of item. Save item information
	 * as name, symbol ...
	 * 
	 * @param elementItem JDOM element representing information about item
	 *
	 * @see StringPred#saveItem(Element)
	 */
	public void saveItem(Element elementItem) {
		super.saveItem(elementItem);
		UtilsXML.writeElement(elementItem, "TimingType", timingSettings.timingType.getStorageId());
		UtilsXML.writeElement(elementItem, "DefaultUnit", timingSettings.defaultUnit);
		if(timingSettings.timingInfo >= 0)
			UtilsXML.writeElement(elementItem, "TimingInfo", TimingSettings.timingInfoIdStrings[timingSettings.timingInfo]);
		String[] tmpArr = new String[0];
		int mask = 1;
		for(int i = 0; i < TimingSettings.unitTypesIdStrings.length; i++) {
			// Inverse of loadItem: unitTypes 5 writes IDs 0 and 2, joined by DELIMITER.
			if((timingSettings.unitTypes & mask) > 0)
			tmpArr = UtilsText.addStringToArray(tmpArr, TimingSettings.unitTypesIdStrings[i]);
			mask <<= 1;
		}
		UtilsXML.writeElement(elementItem, "UnitTypes", UtilsText.join(tmpArr, DELIMITER));
		UtilsXML.writeElement(elementItem, "Overclocked", timingSettings.overclocked);
		UtilsXML.writeElement(elementItem, "MinCounterTicksHint", timingSettings.minCounterTicksHint);
		UtilsXML.writeElement(elementItem, "ControlledTimingCfgFromPropertySymbol", getControlledTimingCfgFromPropertySymbol());
		UtilsXML.writeElement(elementItem, "AllowAutomaticValue", timingSettings.allowAutomaticValue);
	}

	/**
	 * Load persistent image of item. Read item information
	 * as value, group, settings ...
	 * 
	 * @param elementItem JDOM element representing information about item
	 * @param version Value representing version of module.xml file
	 * 
	 * @see StringPred#loadItemState(Element,int)
	 */
	public void loadItemState(Element elementItem, int version) {
		super.loadItemState(elementItem, version);
		
		String valueStr = null; 
	    valueStr = elementItem.getChildText("RuntimeSetting");
		if(valueStr != null && valueStr.length() != 0)
			timingSettings.runtimeSetting = Integer.valueOf(valueStr.trim());
		
		try { 
					// separated by speed modes
					for (int i = 0; i < Types.TSpeedMode.numIndexedSpeedModes(); i++) {
						// Speed mode index i corresponds to TSpeedMode.values()[i]. Only the first
						// numIndexedSpeedModes() modes are stored.
						String speedModeName = Types.TSpeedMode.values()[i].getStorageId();
						valueStr = elementItem.getChildText(
								"Req" + Types.TDevicePrescType.pdtDEVICE_PRESCALER.getStorageId() + speedModeName);
						if (valueStr != null && valueStr.length() != 0) {
							timingSettings.reqDevPresc[i] = Long.valueOf(valueStr.trim());
							// The string value of the prescaler
							if (((Long) timingSettings.reqDevPresc[i]) > 0 && ((Long)timingSettings.reqDevPresc[i]) == 25483472622L) { // marker: value is stored as string
								timingSettings.reqDevPresc[i] = elementItem.getChildText("ReqStr"
										+ Types.TDevicePrescType.pdtDEVICE_PRESCALER.getStorageId() + speedModeName);
							}
						}
						valueStr = elementItem.getChildText(
								"Req" + Types.TDevicePrescType.pdtEXT_COMP_PRESCALER.getStorageId() + speedModeName);
						if (valueStr != null && valueStr.length() != 0) {
							timingSettings.reqExtCompPresc[i] = Long.valueOf(valueStr.trim());
							// The string value of the prescaler
							if (((Long) timingSettings.reqExtCompPresc[i]) > 0 && ((Long)timingSettings.reqExtCompPresc[i]) == 25483472622L) { // marker: value is stored as string
								timingSettings.reqExtCompPresc[i] = elementItem.getChildText("ReqStr"
										+ Types.TDevicePrescType.pdtEXT_COMP_PRESCALER.getStorageId() + speedModeName);
							}
						}
						valueStr = elementItem.getChildText(
								"Req" + Types.TDevicePrescType.pdtCLOCK_SOURCE_PRESC.getStorageId() + speedModeName);
						if (valueStr != null && valueStr.length() != 0) {
							timingSettings.reqSrcClkPresc[i] = Long.valueOf(valueStr.trim());
							// The string value of the prescaler
							if (((Long) timingSettings.reqSrcClkPresc[i]) > 0 && ((Long)timingSettings.reqSrcClkPresc[i]) == 25483472622L) { // marker: value is stored as string
								timingSettings.reqSrcClkPresc[i] = elementItem.getChildText("ReqStr"
										+ Types.TDevicePrescType.pdtCLOCK_SOURCE_PRESC.getStorageId() + speedModeName);
							}
						}
					}
					
		        }
		catch (Exception e) {
	        	// One bad value stops the remaining speed modes. Entries already read are kept.
	        	System.out.println("TimingItem:Error loading timing settings (" + symbol + "):" + e.getMessage());
	        	e.printStackTrace();
		}

		timingSettings.initValue = elementItem.getChildText("InitValue");
		if((this.timingSettings.initValue == null || "".equals(this.timingSettings.initValue)) && this.defaultValue != null && !"".equals(this.defaultValue))
			timingSettings.initValue = this.defaultValue;
		timingSettings.initValueAutomatic = "Auto select".equals(timingSettings.initValue);

		try {
			valueStr = elementItem.getChildText("Precision");
			if(valueStr != null && valueStr.length() != 0)
				timingSettings.precision = Double.valueOf(valueStr.trim());
			else
				timingSettings.precision = 5.0;
			// PrecInProc is true unless the element text is exactly "false", so a missing element
			// means true.
			timingSettings.precInProc = !("false".equals(elementItem.getChildText("PrecInProc")));
	        timingSettings.setLowLimit(elementItem.getChildTextTrim("LowLimit"));
	        timingSettings.setHighLimit(elementItem.getChildTextTrim("HighLimit"));
			timingSettings.listOfValues = UtilsXML.loadArray(elementItem, "List");
			timingSettings.unitText = elementItem.getChildText("UnitText");

			valueStr = elementItem.getChildText("MinCounterTicks");
			if(valueStr != null && valueStr.length() != 0)
				timingSettings.minCounterTicks = BigInteger.valueOf(Long.valueOf(valueStr.trim()));
			else
				timingSettings.minCounterTicks = BigInteger.valueOf(-1);
		}
		catch (Exception e) {
	        	// Fields after the failing one keep their previous values.
	        	System.out.println("TimingItem:Error loading timing settings properties(" + symbol + "):" + e.getMessage());
		}

		// Either tag name is accepted. If both are present, the Mirrored name wins for the symbol
		// and the Controlled name wins for the reference.
		String controlledTimingCfgFromPropertySymbol = elementItem.getChildText("MirroredTimingCfgFromPropertySymbol");
		if (controlledTimingCfgFromPropertySymbol == null) {
			controlledTimingCfgFromPropertySymbol = elementItem.getChildText("ControlledTimingCfgFromPropertySymbol");
		}
		String controlledTimingCfgFromCompRef = elementItem.getChildText("ControlledTimingCfgFromComponentRef");
		if (controlledTimingCfgFromCompRef == null) {
			controlledTimingCfgFromCompRef = elementItem.getChildText("MirroredTimingCfgFromComponentRef");
		}
		// The symbol is set first, which clears the reference when the symbol is null. The
		// reference is then replaced by a lookup in the owning bean.
		this.setControlledTimingCfgFromCompAndSymbol(controlledTimingCfgFromCompRef, controlledTimingCfgFromPropertySymbol);
	}

	/*
	 * Save persistent image of item. Save item information as
	 * value, group, settings ...
	 *
	 * @param elementItem JDOM element representing information about item
	 * 
	 * @see StringPred#saveItemState(Element)
	 */
	public boolean saveItemState(Element elementItem) {
		boolean res = super.saveItemState(elementItem);

		// Both controlled-configuration children are removed first and rewritten only when a
		// symbol is set. Without this, a link that has since been cleared would survive in the
		// saved state.
		elementItem.removeChild("ControlledTimingCfgFromPropertySymbol");
		elementItem.removeChild("ControlledTimingCfgFromComponentRef");
		// New children are inserted right after Value, and each write below advances orderIndex.
		// This keeps the saved children in a fixed order.
		int orderIndex = UtilsXML.getElementIndex(elementItem, "Value");
		if(orderIndex >= 0) orderIndex++;
		
		TimingSettings currentTimingSettings = getTimingSettings();
		if (currentTimingSettings != null) {
			UtilsXML.writeElement(elementItem, "RuntimeSetting", String.valueOf(currentTimingSettings.runtimeSetting));
			// From here on, insertion continues just after RuntimeSetting.
			orderIndex = UtilsXML.getElementIndex(elementItem, "RuntimeSetting") + 1;

			try {
				//-----------------------------------------------
				// for each selected clock source
				String tagSrcClkPresc = "Req" + Types.TDevicePrescType.pdtCLOCK_SOURCE_PRESC.getStorageId();
				String tagSrcClkPrescStr = "ReqStr" + Types.TDevicePrescType.pdtCLOCK_SOURCE_PRESC.getStorageId();
				for (int i = 0; i < Types.TSpeedMode.numIndexedSpeedModes(); i++) {
					String speedModeName = Types.TSpeedMode.values()[i].getStorageId();
					// A String request is written as the marker in the Req element plus its text
					// in the ReqStr element, in that order. loadItemState depends on this pair, so
					// both tag names must stay in step with the load side.
					if (currentTimingSettings.reqSrcClkPresc[i] instanceof String) {
						UtilsXML.writeElement(elementItem, tagSrcClkPresc + speedModeName,
								String.valueOf(25483472622L),
								orderIndex++);
						UtilsXML.writeElement(elementItem, tagSrcClkPrescStr + speedModeName,
								currentTimingSettings.reqSrcClkPresc[i],
								orderIndex++);
					} else if (currentTimingSettings.reqSrcClkPresc[i] != null) {
						// Drops a ReqStr element left from an earlier String value, so the state
						// holds only the current form of the request.
						if (elementItem.getChild(tagSrcClkPrescStr + speedModeName) != null) {
							elementItem.removeChild(tagSrcClkPrescStr + speedModeName);
						}
						// -2 is never written: its Req element is removed instead. After a reload
						// that entry keeps whatever value the array already had.
						if (((Long) currentTimingSettings.reqSrcClkPresc[i]) != -2L) {
							UtilsXML.writeElement(elementItem, tagSrcClkPresc + speedModeName,
								String.valueOf(currentTimingSettings.reqSrcClkPresc[i]),
								orderIndex++);
						} else {
							elementItem.removeChild(tagSrcClkPresc + speedModeName);
						}
					}
				}
				//-----------------------------------------------
				// for each selected ext. comp. prescaler
				String tagExtCompPresc = "Req" + Types.TDevicePrescType.pdtEXT_COMP_PRESCALER.getStorageId();
				String tagExtCompPrescStr = "ReqStr" + Types.TDevicePrescType.pdtEXT_COMP_PRESCALER.getStorageId();
				for (int i = 0; i < Types.TSpeedMode.numIndexedSpeedModes(); i++) {
					String speedModeName = Types.TSpeedMode.values()[i].getStorageId();
					if (currentTimingSettings.reqExtCompPresc[i] instanceof String) {
						UtilsXML.writeElement(elementItem, tagExtCompPresc + speedModeName,
								String.valueOf(25483472622L),
								orderIndex++);
						UtilsXML.writeElement(elementItem, tagExtCompPrescStr + speedModeName,
								currentTimingSettings.reqExtCompPresc[i],
								orderIndex++);
					} else if (currentTimingSettings.reqExtCompPresc[i] != null) {
						if (elementItem.getChild(tagExtCompPrescStr + speedModeName) != null) {
							elementItem.removeChild(tagExtCompPrescStr + speedModeName);
						}
						if (((Long) currentTimingSettings.reqExtCompPresc[i]) != -2L) {
							UtilsXML.writeElement(elementItem, tagExtCompPresc + speedModeName,
									String.valueOf(currentTimingSettings.reqExtCompPresc[i]),
									orderIndex++);
						} else {
							elementItem.removeChild(tagExtCompPresc + speedModeName);
						}
					}
				}
				//-----------------------------------------------
				// for each selected device prescaler
				String tagDevPresc = "Req" + Types.TDevicePrescType.pdtDEVICE_PRESCALER.getStorageId();
				String tagDevPrescStr = "ReqStr" + Types.TDevicePrescType.pdtDEVICE_PRESCALER.getStorageId();
				for (int i = 0; i < Types.TSpeedMode.numIndexedSpeedModes(); i++) {
					String speedModeName = Types.TSpeedMode.values()[i].getStorageId();
					if (currentTimingSettings.reqDevPresc[i] instanceof String) {
						UtilsXML.writeElement(elementItem, tagDevPresc + speedModeName,
								String.valueOf(25483472622L),
								orderIndex++);
						UtilsXML.writeElement(elementItem, tagDevPrescStr + speedModeName,
								currentTimingSettings.reqDevPresc[i],
								orderIndex++);
					} else if (currentTimingSettings.reqDevPresc[i] != null) {
						if (elementItem.getChild(tagDevPrescStr + speedModeName) != null) {
							elementItem.removeChild(tagDevPrescStr + speedModeName);
						}
						if (((Long) currentTimingSettings.reqDevPresc[i]) != -2L) {
						UtilsXML.writeElement(elementItem, tagDevPresc + speedModeName,
								String.valueOf(currentTimingSettings.reqDevPresc[i]),
								orderIndex++);
						} else {
							elementItem.removeChild(tagDevPresc + speedModeName);
						}
					}
				}
			}
			catch (Exception e) {
				System.out.println("TimingItem:Error saving timing settings (" + symbol + "):" + e.getMessage());
			}	

			try {
				UtilsXML.writeElement(elementItem, "InitValue",
						NumberFormatter.convertUStoText(currentTimingSettings.initValue), orderIndex++);
				UtilsXML.writeElement(elementItem, "Precision", String.valueOf(currentTimingSettings.precision), orderIndex++);
				UtilsXML.writeElement(elementItem, "PrecInProc", String.valueOf(
						currentTimingSettings.precInProc ? "true" : "false"), orderIndex++);
				UtilsXML.writeElement(elementItem, "LowLimit",
						NumberFormatter.convertUStoText(currentTimingSettings.getLowLimit()), orderIndex++);
				UtilsXML.writeElement(elementItem, "HighLimit",
						NumberFormatter.convertUStoText(currentTimingSettings.getHighLimit()), orderIndex++);
				if(currentTimingSettings.listOfValues != null) {
					/* stored as string array to have ListItem format */
					UtilsXML.writeElement(elementItem, "List", null, orderIndex++);
					String[] strings = new String[currentTimingSettings.listOfValues.length];
					for(int i = 0; i < strings.length; i++)
						strings[i] = NumberFormatter.convertUStoText(currentTimingSettings.listOfValues[i]);
					UtilsXML.writeArray(elementItem, "List", strings);
				}
				UtilsXML.writeElement(elementItem, "UnitText",
						NumberFormatter.convertUStoText(currentTimingSettings.unitText), orderIndex++);

				// MinCounterTicks is written only when it is 0 or more. The -1 "not set" value
				// that loadItemState uses is therefore stored as an absent element.
				if(currentTimingSettings.minCounterTicks != null &&
						currentTimingSettings.minCounterTicks.compareTo(BigInteger.ZERO) >= 0)
					UtilsXML.writeElement(elementItem, "MinCounterTicks",
							String.valueOf(currentTimingSettings.minCounterTicks), orderIndex++);
			}
			catch (Exception e) {
				System.out.println("TimingItem:Error saving timing settings properties(" + symbol + "):" + e.getMessage());
				// Only a failure in this block marks the save as failed. A failure in the
				// prescaler block above is logged and res is left unchanged.
				res = false;
			}
		}
		if (getControlledTimingCfgFromPropertySymbol() != null && !"".equals(getControlledTimingCfgFromPropertySymbol())) {
			UtilsXML.writeElement(elementItem, "ControlledTimingCfgFromPropertySymbol", 
					getControlledTimingCfgFromPropertySymbol(), orderIndex++);
			if (getControlledTimingCfgFromComponentRef() != null && !"".equals(getControlledTimingCfgFromComponentRef())) {
				UtilsXML.writeElement(elementItem, "ControlledTimingCfgFromComponentRef", 
						getControlledTimingCfgFromComponentRef().getSymbol(), orderIndex++);
			}
		}
		return res;
	}

	/**
	 * Loads the timing possibilities information from item's metainfo XML section.
	 * The information is stored within a bean object which is in the list
	 * of this timing item.
	 */
	private void loadTimingPossibilities() {
		if(this.list.getOwner() instanceof Bean)
		{
			Bean bean = (Bean)this.list.getOwner();
			Element result = (Element) bean.getObjectInfo("ItemTimingPossibilities", this.symbol);
			
			if(result != null) {
				Element timing = result.getChild("Timing");
				if(timing != null) {
					// clear previous information
					timingPossibilites.clear();

					String tickReferenceClock = timing.getChildText("TickReferenceClock");
					if(tickReferenceClock != null)
						timingPossibilites.tickReferenceClock = Double.valueOf(tickReferenceClock.trim());
					String timeDvisorStr = timing.getChildText("TimeDivisor");
					if(timeDvisorStr != null)
						timingPossibilites.timeDivisor = Double.valueOf(timeDvisorStr.trim());
					String timerTicksLoStr = timing.getChildText("TimerTicksLo");
					if(timerTicksLoStr != null)
						timingPossibilites.timerTicksLo = Double.valueOf(timerTicksLoStr.trim());
					String timerTicksHiStr = timing.getChildText("TimerTicksHi");
					if(timerTicksHiStr != null)
						timingPossibilites.timerTicksHi = Double.valueOf(timerTicksHiStr.trim());
					timingSettings.minCounterTicksHint = timing.getChildText("MinCounterTicksHint");
					// An empty hint is stored as null.
					if("".equals(timingSettings.minCounterTicksHint))
						timingSettings.minCounterTicksHint = null;

					Element clockSource = timing.getChild("ClockSourceSelection");
					if(clockSource != null) {
						timingPossibilites.clockSourceSelection = new ArrayList<String[]>();
						for(Element item : (List<Element>) clockSource.getChildren()) {
							String[] clockSourceItem = new String[2];
							clockSourceItem[0] = item.getChildTextTrim("Name");
							clockSourceItem[1] = item.getChildTextTrim("Hint");
							timingPossibilites.clockSourceSelection.add(clockSourceItem);
						}
					}
					Element extPrescalerSelection = timing.getChild("ExtPrescalerSelection");
					if(extPrescalerSelection != null) {
						timingPossibilites.extPrescalerSelection = new ArrayList<String>();
						for(Element item : (List<Element>) extPrescalerSelection.getChildren()) {
							timingPossibilites.extPrescalerSelection.add(item.getTextTrim());
						}
					}
					Element prescalerSelection = timing.getChild("PrescalerSelection");
					if(prescalerSelection != null) {
						timingPossibilites.prescalerSelection = new ArrayList<String>();
						for(Element item : (List<Element>) prescalerSelection.getChildren()) {
							timingPossibilites.prescalerSelection.add(item.getTextTrim());
						}
					}

					// one "Variants" element per speed mode
					int variantsIndex = 0;
					for(Element variants : (List<Element>) timing.getChildren()) {
						if(variants != null && "Variants".equals(variants.getName())) {
							String name = variants.getAttributeValue("speed_mode_name");
							timingPossibilites.speedModesNames.add(name);
							for(Iterator<Element> iterator = variants.getChildren().iterator(); iterator.hasNext(); ) {
								Element timingVariant = iterator.next();
								if("Variant".equals(timingVariant.getName())) {
									String from = timingVariant.getChildText("From");
									String till = timingVariant.getChildText("Till");
									String step = timingVariant.getChildText("Step");
									// A missing From, Till or Step makes Double.valueOf throw.
									// That variant is skipped.
									try {
										double fromDouble = Double.valueOf(from);
										double tillDouble = Double.valueOf(till);
										double stepDouble = Double.valueOf(step);
										timingPossibilites.addBoundary(fromDouble, tillDouble, stepDouble, variantsIndex);
									} catch(Exception e) {
										// invalid or missing boundary is ignored
									}
								}
								else if("CpuClock".equals(timingVariant.getName())) {
									String CPUclockStr = timingVariant.getTextTrim();
									// pad the list up to the current variants index
									while(timingPossibilites.dividedCPUclock.size() <= variantsIndex) {
										timingPossibilites.dividedCPUclock.add(Double.valueOf(-1.0));
									}
									if(CPUclockStr != null)
										timingPossibilites.dividedCPUclock.set(variantsIndex, Double.valueOf(CPUclockStr.trim()));
								}
								else if("VariantsErrorMsg".equals(timingVariant.getName())) {
									// pad the list up to the current variants index
									while(timingPossibilites.variantsErrorMessages.size() <= variantsIndex) {
										timingPossibilites.variantsErrorMessages.add("");
									}
									timingPossibilites.variantsErrorMessages.set(variantsIndex, timingVariant.getTextTrim()); 
								}
							}
							variantsIndex++;
						}
					}
				}
			}
		}
	}

	/**
	 * Creates test case for Timing item.
	 * 
	 * @return Test case in JDOM element.
	 */
	private Element createTestCaseConfiguration() {
		// gets block name or 'unknown'
		Bean bean = getBean();
		String beanType = "unknown";
		if (bean != null) {
			beanType = bean.getType();
		}
		// gets CPU type name
		String cpuType = getProject().getActiveCpu().getType();
        // creates test case
        Element testCase = new Element("TestCase");
        UtilsXML.writeElement(testCase, "Description", "Test case - " + beanType + ", " + symbol + " on " + cpuType);

        // store configuration of "slave" timing item
        Element definition = UtilsXML.writeElement(testCase, "TTmngItem", null);
        // For a controlled item this is the master item, so the test case holds the master's
        // configuration and state.
        TimingItem item = getTimingItem();
        item.saveItem(definition);
        // store run-time configuration of "slave" timing item
        Element state = UtilsXML.writeElement(testCase, "ItemState", null);
        item.saveItemState(state);
        
        if (bean != null) {
        	// store configuration of peripheral allocated
            ICpuHWProxy hwProxy = this.getProject().getHWProxy();
            ICPUPeripheral allocatedByBean = hwProxy.getPeripheryAllocatedByBean(bean);
            if (allocatedByBean != null) {
            	Element allocation = UtilsXML.writeElement(testCase, "peripheryAllocation", null);
	        	String[] items = allocatedByBean.allocatedByItems();
	        	if (items != null) {
		        	List<String> listOfItem = Arrays.asList(items);
					for(String itemString : listOfItem) {
						// Allocating symbols that this bean does not know are skipped.
						InspItem allocatingItem = bean.findBySymbol(itemString);
						if(allocatingItem == null)
							continue;
						Element allocatedBy = new Element("allocatedBy");
						Element tmpEl = new Element("symbol");
						tmpEl.setText(allocatingItem.getSymbol());
						allocatedBy.addContent(tmpEl);
						tmpEl = new Element("value");
						tmpEl.setText(allocatingItem.getText());
						allocatedBy.addContent(tmpEl);
						allocation.addContent(allocatedBy);
					}
	        	}
            }
            // store timing possibilites
            Element result = (Element) bean.getObjectInfo("ItemTimingPossibilities", item.getSymbol());
			if(result != null) {
	            UtilsXML.writeElement(testCase, "Timing", result.getChild("Timing"));
			}
        }
		
		return testCase;
	}

	public void loadLinks(Element element) {
		super.loadLinks(element);
		// Each link must resolve to the cast type, or a ClassCastException is thrown.
		this.mainLinkItem = (TimingItem) loadLink(element.getChild("MainLink"), this.mainLinkItem);
		this.peripheryItem = (PeripheralItem) loadLink(element.getChild("PrphLink"), this.peripheryItem);
		this.prescalerValueItem = (PrescalerItem) loadLink(element.getChild("PrscLink"), this.prescalerValueItem);
		this.sameValsItem = (BoolItem) loadLink(element.getChild("SameValsLink"), this.sameValsItem);
		this.onlyHighSpeedBoolItem = (BoolGroupItem) loadLink(element.getChild("OnlyHighSpeedLink"), this.onlyHighSpeedBoolItem);
		
		// Support for legacy "Mirrored" link name
		this.setControlledTimingCfgFromComponentRef(
				loadLink(element.getChild("MirroredTimingCfgFromComponentRef"),this.getControlledTimingCfgFromComponentRef()));
		
		this.setControlledTimingCfgFromComponentRef(
				loadLink(element.getChild("ControlledTimingCfgFromComponentRef"),this.getControlledTimingCfgFromComponentRef()));
	}
	
	
	/**
	 * Sets the controlled item's symbol name.
	 * 
	 * @param controlledTimingCfgFromPropertySymbol Symbol name of controlled timing item.
	 */
	public void setControlledTimingCfgFromPropertySymbol(String controlledTimingCfgFromPropertySymbol) {
		// The literal text "NULL" from module or service data counts as no symbol.
		if("NULL".equals(controlledTimingCfgFromPropertySymbol)) {		// special handle for "NULL" value
			this.controlledTimingCfgFromPropertySymbol  = null;
		}
		else {
			this.controlledTimingCfgFromPropertySymbol = controlledTimingCfgFromPropertySymbol;
		}
		// The reference is meaningless without a symbol, so it is dropped too.
		if(this.controlledTimingCfgFromPropertySymbol == null)
			this.setControlledTimingCfgFromComponentRef(null);
	}
	
	/**
	 * Sets the controlled item's symbol name.
	 * 
	 * @param mirroredTimingCfgFromPropertySymbol Symbol name of controlled timing item.
	 */
	@Deprecated
	public void setMirroredTimingCfgFromPropertySymbol(String mirroredTimingCfgFromPropertySymbol) {
		this.setControlledTimingCfgFromPropertySymbol(mirroredTimingCfgFromPropertySymbol);
	}

	
	/**
	 * Sets the reference to controlled item and its symbol name.
	 * @param controlledTimingCfgFromCompRef Symbol of the inherited or linked item in the owning component.
	 * @param controlledTimingCfgFromPropertySymbol Symbol name of controlled timing item.
	 */
	public void setControlledTimingCfgFromCompAndSymbol(String controlledTimingCfgFromCompRef,
			String controlledTimingCfgFromPropertySymbol) {
		// Order matters: a null or "NULL" symbol clears the reference before the lookup below sets
		// it again.
		this.setControlledTimingCfgFromPropertySymbol(controlledTimingCfgFromPropertySymbol);
		if (list.getOwner() instanceof Bean) {
			Bean bean = (Bean)list.getOwner();
			if (bean != null) {
				InspItem property = null;
				// If no item has this symbol the reference becomes null. A found item that is not
				// an InheritedItem or InheritedLinkItem makes the setter throw
				// IllegalArgumentException.
				property = bean.findBySymbol(controlledTimingCfgFromCompRef);
				this.setControlledTimingCfgFromComponentRef(property);
			}
		}
	}
	
	/**
	 * @return The symbol of the controlled item.
	 */
	public String getControlledTimingCfgFromPropertySymbol() {
		return this.controlledTimingCfgFromPropertySymbol;
	}
	
	/**
	 * @return The symbol of the controlled item.
	 */
	@Deprecated
	public String getMirroredTimingCfgFromPropertySymbol() {
		return this.controlledTimingCfgFromPropertySymbol;
	}

	/**
	 * Sets inherited or linked item which controls this item.
	 * 
	 * @param controlledTimingCfgFromComponent Controlled item (Inherited or Linked).
	 */
	public void setControlledTimingCfgFromComponentRef(InspItem controlledTimingCfgFromComponent) {
		// Only null, InheritedItem or InheritedLinkItem are accepted; anything else throws.
		if((controlledTimingCfgFromComponent != null) &&
			(!(controlledTimingCfgFromComponent instanceof InheritedItem) &&
			!(controlledTimingCfgFromComponent instanceof InheritedLinkItem)))
			throw new IllegalArgumentException("Invalid property type. Expected Inherited or Linked item");
		this.controlledTimingCfgFromComponentRef = controlledTimingCfgFromComponent;
	}

	/**
	 * Sets inherited or linked item which controls this item.
	 * 
	 * @param mirroredTimingCfgFromComponent Controlled item (Inherited or Linked).
	 */
	@Deprecated
	public void setMirroredTimingCfgFromComponentRef(InspItem mirroredTimingCfgFromComponent) {
		this.setControlledTimingCfgFromComponentRef(mirroredTimingCfgFromComponent);
	}

	/**
	 * 
	 * @return Controlled item (Inherited or Linked).
	 */
	public InspItem getControlledTimingCfgFromComponentRef() {
		return this.controlledTimingCfgFromComponentRef;
	}
	
	/**
	 * 
	 * @return Controlled item (Inherited or Linked).
	 */
	@Deprecated
	public InspItem getMirroredTimingCfgFromComponentRef() {
		return this.controlledTimingCfgFromComponentRef;
	}

	/**
	 * @return The resolved <i>master</i> bean component.
	 */
	protected Bean getBean() {
		// Returns the master's bean when a reference resolves to one, otherwise the owner. It
		// never returns null: it throws when the owner is not a Bean.
		Bean bean = null;
		// must be master-slave linked
		if (this.controlledTimingCfgFromComponentRef != null) {
			// gets block of master property
			if (this.controlledTimingCfgFromComponentRef instanceof InheritedItem) {
				bean = ((InheritedItem)this.controlledTimingCfgFromComponentRef).getBean();
			} else 
				if (this.controlledTimingCfgFromComponentRef instanceof InheritedLinkItem) {
				bean = ((InheritedLinkItem)this.controlledTimingCfgFromComponentRef).getBean();
			}
		}
		if (bean == null) {
			if (this.list.getOwner() instanceof Bean) {
				return (Bean)this.list.getOwner();
			}
			else {
				throw new IllegalArgumentException("Invalid property settings. Could not get item component!");
			}
		}
		return bean;
	}

	/**
	 * Resolves the component where is the <i>master</i> timing item. Uses the item's
	 * <code>controlledTimingCfgFromComponentRef</code> to get the component and resolves the timing item.
	 *
	 * @return Timing item stored.
	 */
	protected TimingItem getTimingItem() {
		// Falls back to this item when there is no reference or the symbol does not name a
		// TimingItem. Callers compare the result with this to detect a real master.
		Bean bean = null;
		// must be master-slave linked
		if (this.controlledTimingCfgFromComponentRef != null) {
			// gets block of master property
			if (this.controlledTimingCfgFromComponentRef instanceof InheritedItem) {
				bean = ((InheritedItem)this.controlledTimingCfgFromComponentRef).getBean();
			} else 
				if (this.controlledTimingCfgFromComponentRef instanceof InheritedLinkItem) {
				bean = ((InheritedLinkItem)this.controlledTimingCfgFromComponentRef).getBean();
			}
		}
		if (bean != null) {
			// get <i>master</i> timing item
			InspItem inspItem = bean.findBySymbol(this.controlledTimingCfgFromPropertySymbol);
			if (inspItem instanceof TimingItem) {
				return (TimingItem)inspItem;
			}
		}
		// on unresolved timing descriptor - returns current item
		return this;
	}
	
	/**
	 * Obtains timing information for this item. Information is returned in object with
	 * type specified by timingType at load time.
	 * 
	 * @return Returns object storing the timing information.
	 */
	public TimingSettings getTimingSettings() {
		String defaultUnit;
		if(timingSettings.defaultUnit != null)
			defaultUnit = timingSettings.defaultUnit;
		else
			defaultUnit = "";
		// Reset on every call so the override reflects the current link state.
		timingSettings.defaultUnitOverridden = null;
		if(this.controlledTimingCfgFromComponentRef != null) {
			// gets master timing item
			TimingItem timingItem = getTimingItem();
			// When this item's default unit differs from the master's, this item's own unit is
			// kept as the override.
			if(timingItem != this && !defaultUnit.equals(timingItem.getTimingSettings().defaultUnit)) {
				// preparation for overriding the default unit
				timingSettings.defaultUnitOverridden = defaultUnit;
			}
		}
		timingSettings.allowTimerTicks = true;
		// Timer ticks are allowed unless a main TimingItem is set to automatic.
		if(mainLinkItem == null || !(mainLinkItem instanceof TimingItem) || !mainLinkItem.getTimingSettings().initValueAutomatic) {
			// not specified
		}
		else {
			timingSettings.allowTimerTicks = false;
			// In that case a timer-ticks default is replaced by the first unit in the table, which
			// must therefore not be empty.
			if("timer-ticks".equals(timingSettings.getDefaultUnit())) {
				Vector<String> unitsTable = timingSettings.getUnitsTable();
				timingSettings.defaultUnitOverridden = unitsTable.get(0);
			}
		}
		return timingSettings;
	}

	/**
	 * Obtains timing possibilities for this item. Timing possibilities are represented 
	 * by Vector of TimingPossibility objects where each represents one
	 * possibility.
	 * 
	 * @return Object storing timing possibilities for this item.
	 */
	public TimingPossibilities getTimingPossibilites() {
		// A controlled item shows its master's possibilities. Otherwise they are reloaded from the
		// bean on every call.
		if(controlledTimingCfgFromComponentRef != null &&
				getTimingItem() != this)
			return getTimingItem().getTimingPossibilites();
		loadTimingPossibilities();
		return timingPossibilites;
	}

	/**
	 * Obtains timing clock sources and prescalers information for this item. 
	 * The information is stored within a bean object which is in the list
	 * of this timing item.
	 * 
	 * @return Object storing clock sources and prescalers for this item or null, if not specified.
	 */
	public TimingClockSourceAndPrescalerSettings getTimingClockSourcesAndPrescalers() {
		if(list.getOwner() instanceof Bean)
		{
			Bean bean = (Bean)list.getOwner();
			// Returns null when the owner is not a Bean or the stored object has another type.
			Object result = bean.getObjectInfo("ItemTimingClockSourcesAndPrescalers", symbol);
			if(result != null && result instanceof TimingClockSourceAndPrescalerSettings)
				return (TimingClockSourceAndPrescalerSettings) result;
		}
		return null;
	}
	
	/**
	 * Returns the values of <i>AdjustedValue</i> elements.
	 * 
	 * @return ArrayList of strings representing adjusted values, 
	 * or null if no suitable information is found in bean's data objects.
	 */
	public ArrayList<String> getAdjustedValues() {
		if(list.getOwner() instanceof Bean) {
			Bean bean = (Bean)list.getOwner();
			// Same rule: null unless the owner is a Bean and the stored object is an ArrayList.
			Object result = bean.getObjectInfo("ItemTimingAdjustedValues", symbol);
			if(result != null && result instanceof ArrayList)
			{
				return (ArrayList<String>)result;
			}
		}
		return null;
	}

	/**
	 * Returns TimingClockPath object stored in bean data objects.
	 * 
	 * @return TimingClockPath object or null if not found.
	 */
	public TimingClockPath getClockPath() {
		if(list.getOwner() instanceof Bean) {
			Bean bean = (Bean)list.getOwner();
			// Same rule for the clock path.
			Object result = bean.getObjectInfo("ItemTimingClockPath", symbol);
			if(result != null && result instanceof TimingClockPath)
			{
				return (TimingClockPath)result;
			}
		}
		return null;
	}
	
	/**
	 * Sets item value given as <code>itemText</code>.
	 * Text will be validated and converted. See superclass.
	 * <ul>
	 * <li> "Auto select" is a special value that allows auto-selection of suitable timing value 
	 * <li> any other supplied value will be checked and parsed using a timing-value parser
	 * </ul>
	 *
	 * @param itemText String representing new value of this item
	 * @param setOnBackground Indicates if item value should be applied 
	 * on front or on back
	 *
	 * @see StringPred#applySetTextValue(String,boolean)
	 */
	protected void applySetTextValue(String itemText, boolean setOnBackground) {
		String checkedValue = itemText;
		// Null or empty text is passed to the superclass unchanged.
		if (itemText != null && !"".equals(itemText)) {
			// Any capitalization of "Auto select" is stored in its canonical spelling, which
			// initValueAutomatic compares against.
			if ("Auto select".equalsIgnoreCase(itemText)) {
				checkedValue = "Auto select";
			} else {
				// The text is parsed with the current default unit and rejoined. If the parser
				// returns "10" and "ms", the stored value is "10 ms".
				Object[] value = getTimingSettings().parseNumberValue(itemText, 0.0, getTimingSettings().getDefaultUnit());
				String valString = (String)value[0];
				String sizeStr  = (String)value[1];
				checkedValue = valString + DELIMITER + sizeStr;
			}
		}

		super.applySetTextValue(checkedValue, setOnBackground);
	}

	public void update() {
		super.update();
		// Without a service item nothing is refreshed.
		if(serviceItem == null)
			return;

		IPEInspectorTiming totalTiming = ((IPEInspectorTimingItem)serviceItem).getTotalTiming();
		if(totalTiming == null)
			return;

		/* runtime Set index (using ComboBox SelectedIndex) */
		timingSettings.runtimeSetting = totalTiming.getRuntimeSettingIndex();
		
		try {
			// The arrays are replaced wholesale with the service item's values.
			timingSettings.reqDevPresc = totalTiming.getDevicePrescalerReqValues();
			timingSettings.reqExtCompPresc = totalTiming.getExtendedCompPrescalerReqValues();
			timingSettings.reqSrcClkPresc = totalTiming.getClockSourceReqValues();
		}
		catch (Exception e) {
	        	System.out.println("TimingItem: Error updating timing settings (" + symbol + "):" + e.getMessage());
	        	e.printStackTrace();
		}

		// An empty service value falls back to the default, as in loadItemState.
		timingSettings.initValue = totalTiming.getInitializationValue();
		if((timingSettings.initValue == null || "".equals(timingSettings.initValue)) && defaultValue != null && !"".equals(defaultValue))
			timingSettings.initValue = defaultValue;
		timingSettings.initValueAutomatic = "Auto select".equals(timingSettings.initValue);
		
		try{
			timingSettings.precision = totalTiming.getPrecision();
			timingSettings.precInProc = totalTiming.isPrecisionInProcent();
			timingSettings.setLowLimit(totalTiming.getLowLimit());
			timingSettings.setHighLimit(totalTiming.getHighLimit());
			timingSettings.listOfValues = totalTiming.getList();
			timingSettings.unitText = totalTiming.getUnit();

			if(((IPEInspectorTimingItem)serviceItem).isMinCounterTicksSupported()) {
				timingSettings.minCounterTicks = totalTiming.getMinCounterTicks();
				timingSettings.minCounterTicksHint = ((IPEInspectorTimingItem)serviceItem).getMinCounterTicksHint();
			}
			else {
				// When min counter ticks are unsupported, 0 is stored. Unlike -1, this value is
				// written out by saveItemState.
				timingSettings.minCounterTicks = BigInteger.ZERO;
				timingSettings.minCounterTicksHint = null;
			}
		}
		catch (Exception e) {
	        	System.out.println("TimingItem: Error updating timing settings properties(" + symbol + "):" + e.getMessage());
	        	e.printStackTrace();
		}
		
		// main timing item decides whether timer ticks are allowed (see getTimingSettings)
		String mainTimingItemSymbol = ((IPEInspectorTimingItem)serviceItem).getMainTimingItemSymbol();
		// Cleared first, so an unknown symbol or a non-timing item leaves no main link.
		mainLinkItem = null;
		if(list.getOwner() instanceof Bean) {
			Bean bean = (Bean)list.getOwner();
			if(bean != null) {
				InspItem item = bean.findBySymbol(mainTimingItemSymbol);
				if(item != null && item instanceof TimingItem)
					mainLinkItem = (TimingItem)item;
			}
		}

		// controlled timing configuration as reported by the service item
		controlledTimingCfgFromPropertySymbol = ((IPEInspectorTimingItem)serviceItem).getControlledTimingCfgFromPropertySymbol();
		String controlledTimingCfgFromCompRef = ((IPEInspectorTimingItem)serviceItem).getControlledTimingCfgFromComponentRef_Str();
		this.setControlledTimingCfgFromCompAndSymbol(controlledTimingCfgFromCompRef, controlledTimingCfgFromPropertySymbol);
	}

	/* called from Inspector
	 * returns ACTION_BUTTON style
	 */
	public Object getUI_StyleRaw() {
		return Types.ActionItemStyle.ACTION_BUTTON; 
	}
}
