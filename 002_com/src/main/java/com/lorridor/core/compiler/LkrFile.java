/*
 * Holds one xLkr definition. load reads the tool type, each define_symbol element (as a
 * DefineSymbol) and optional symbol-to-option-id mappings from a root element. defineSymbols then
 * builds a variable table from the project preferences and the configuration name, and evaluates
 * each loaded symbol into the caller's table. updateToolchainSettings pushes values back into
 * build options through the mapping. load must run first, because the other calls read the lists
 * it fills.
 */
package com.lorridor.core.compiler;

import com.lorridor.core.ILoaderFromElement;
import com.lorridor.core.PECoreActivator;
import com.lorridor.debug.Logging;

import java.security.InvalidParameterException;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.jdom.Element;

class LkrFile implements ILoaderFromElement {

	private final static String XML_DEFINE_SYMBOL = "define_symbol"; //$NON-NLS-1$
	private final static String XML_DEFINE_SYMBOLS = "define_symbols"; //$NON-NLS-1$
	private final static String XML_TOOLTYPE = "tooltype"; //$NON-NLS-1$
	private final static String XML_SYMBOL_MAPPING = "symbol_mapping";	 //$NON-NLS-1$
	private final static String XML_SYMBOL_MAP = "map"; //$NON-NLS-1$
	private final static String XML_ATTR_ID = "id"; //$NON-NLS-1$
	private final static String XML_ATTR_SYMBOL = "symbol"; //$NON-NLS-1$
	private final static String VAR_CONFIGURATION_NAME = "ConfigurationName"; //$NON-NLS-1$
	private final static String VAR_CW_MCU_NAME = "CW_MCU_Name"; //$NON-NLS-1$

	/** List of defined symbols, DefineSymbol objects */
	private List<DefineSymbol> defines = new Vector<DefineSymbol>();

	/**
	 * The mapping which maps Eclipse CDT symbol names (key) to target compiler option id
	 * (e.g. CDT defined symbol to map to the ARM target compiler setting for the types allignment).
	 */
	private Hashtable<String,String> mapping = new Hashtable<String,String>();

	private String toolType;
	
	private String name;

	public void load(Element elementItem) {
		Element toolTypeEl = elementItem.getChild(XML_TOOLTYPE);
		// The tooltype and define_symbols children must both be present; getChild returns null for
		// a missing child, so the dereference that follows would throw a NullPointerException.
		toolType = toolTypeEl.getText();
		Element defineSymbols = elementItem.getChild(XML_DEFINE_SYMBOLS);
		List<Element> defSymbols = defineSymbols.getChildren(XML_DEFINE_SYMBOL);
		

		for (Element el: defSymbols) {
			DefineSymbol def = new DefineSymbol();
			def.load(el);
			defines.add(def);
		}
		
		Element mappingEl = elementItem.getChild(XML_SYMBOL_MAPPING);
		if (mappingEl != null) {
			List<Element> mappings = mappingEl.getChildren(XML_SYMBOL_MAP);
			for (Element el: mappings) {
				// The key is the symbol attribute and the value is the id attribute. A later map
				// with the same symbol replaces the earlier one, and Hashtable rejects null, so a
				// map element missing either attribute throws a NullPointerException.
				mapping.put(el.getAttributeValue(XML_ATTR_SYMBOL), el.getAttributeValue(XML_ATTR_ID));
			}
		}
	}

	public String getToolType() {
		return toolType;
	}

	public void defineSymbols(Hashtable<String, String> resultSymbols, BuildSettingsReader settingsReader) {

		// The variables are rebuilt on each call and handed to every DefineSymbol, which resolves
		// ${name} values against them.
		Hashtable<String, String> variables = new Hashtable<String, String>();	
		
		// CW_MCU_Name
		ProjectPrefsNpw prefs = new ProjectPrefsNpw(settingsReader.getProject());
		String cwmcuname = prefs.getCwMcuName();
		if (cwmcuname!=null){
			variables.put(VAR_CW_MCU_NAME, cwmcuname);
		}
		
		// Configuration Name
		String configurationName = settingsReader.getConfigurationName();
		if (configurationName != null) {
			variables.put(VAR_CONFIGURATION_NAME, configurationName);
			
			// Example: configuration "MK20_Debug" with no DERIVATIVE_NAME gives CW_MCU_Name
			// "MK20". For "Debug" or "_Debug" the index is -1 or 0, so no name is set.
			if (variables.get(VAR_CW_MCU_NAME) == null) {
				// CW_MCU_Name missing. Try to get the device name as the part before "_"
				int underscoreIndex = configurationName.indexOf("_"); //$NON-NLS-1$
				if (underscoreIndex > 0) {
					variables.put(VAR_CW_MCU_NAME, configurationName.substring(0, underscoreIndex));
				}
			}
		}

		for (DefineSymbol symbol: defines) {
			String symbolValue = symbol.getDefinedValue(settingsReader, variables);

			// A null value leaves any existing entry for that symbol unchanged, so a value put
			// earlier into resultSymbols survives.
			if (symbolValue != null) {
				resultSymbols.put(symbol.getSymbol(), symbolValue);
			}
		}
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public Map<String,String> getMapping() {
		return mapping;
	}

	public boolean updateToolchainSettings(Map<String, Object> newSettings, Map<String, Object> previousSettings, BuildSettingsReader settingsReader) {
		// The |= keeps changed true once any single option write reports a change.
		boolean changed = false;
		
		for (String symbolName: newSettings.keySet()) {
			String optionID = mapping.get(symbolName);

			// Only symbols with a mapping entry are written; every other key in newSettings is
			// skipped.
			if (optionID == null) {
				continue;
			}
		
			Object value = newSettings.get(symbolName);

			if (PECoreActivator.DEBUG_XLKR) {
				Logging.log("Modifying the build option: "+optionID+" with value: "+value, "com.elnerix.lorridor.core"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}

			// Array values are treated as paths and diffed against the previous array, which is
			// null if the symbol had none. Any other type, including a null value, throws
			// InvalidParameterException and ends the loop.
			if (value instanceof String[]) {
				String[] oldValues = (String[]) previousSettings.get(symbolName);
				changed |= settingsReader.modifyIncludePathAdv(optionID, oldValues, (String[])value, false, true);
			} else if (value instanceof String) {
				changed |= settingsReader.writeStringOption(optionID, (String)value, true);
			} else {
				InvalidParameterException ex = new InvalidParameterException("LkrReader.updateToolchainSettings Unexpected type of variable "+this.toString());
				throw ex;
			}

		}

		return changed;
	}

	@Override
	public String toString() {
		return "LkrFile [defines=" + defines + ", mapping=" + mapping //$NON-NLS-1$ //$NON-NLS-2$
				+ ", toolType=" + toolType + ", name=" + name + "]"; //$NON-NLS-1$ //$NON-NLS-2$
	}

}
