package com.lorridor.core.compiler;

import com.lorridor.core.ILoaderFromElement;
import com.lorridor.core.PECoreActivator;
import com.lorridor.debug.Logging;

import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import java.util.regex.PatternSyntaxException;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.variables.VariablesPlugin;
import org.jdom.Element;

/**
 * A symbol definition from an xLkr file; computes the symbol value from the build settings.
 */
class DefineSymbol implements ILoaderFromElement{

	private final static String ECLIPSE_VAR_PREFIX = "eclipse:"; //$NON-NLS-1$
	
	private final static String ENVIRONMENT_VARIABLE_PREFIX = "system:"; //$NON-NLS-1$	
	
	/** The optional XML attribute "replacement" for "define_symbol" XML tag. */
	private final static String ATTR_REPLACEMENT = "replacement"; //$NON-NLS-1$

	/** The optional XML attribute "regex" for "define_symbol" XML tag. */
	private final static String ATTR_REGEX = "regex"; //$NON-NLS-1$
	
	/** Define symbol's default value tag. */
	private final static String XML_DEFAULT_VALUE = "default"; //$NON-NLS-1$

	/** Define symbol's "if" tag. */
	private final static String XML_IF = "if"; //$NON-NLS-1$

	/** Define symbol's "symbol" tag. */
	private final static String XML_SYMBOL = "symbol"; //$NON-NLS-1$

	/** Define symbol's "option_id" tag. */
	private final static String XML_OPTION_ID = "option_id"; //$NON-NLS-1$

	/** Define symbol's "cmd_options" tag. */
	private final static String XML_CMD_OPTIONS = "cmd_options"; //$NON-NLS-1$

	/** Define symbol's "tool_name" tag. */
	private final static String XML_TOOL_NAME = "tool_name"; //$NON-NLS-1$


	private String optionId;

	private String optionType;

	private String defaultValue;

	private String toolCommandLineOptions;

	private String toolNameId;

	private Vector<LkrCondition> conditions = new Vector<LkrCondition>();

	private String symbol;
	
	private String regex;
	
	private String replacement;

	public void load(Element elementItem) {
		// Only the condition list is reset. The other fields keep their previous values when the
		// new element lacks the matching child.
		conditions.clear();
		regex = elementItem.getAttributeValue(ATTR_REGEX);
		replacement = elementItem.getAttributeValue(ATTR_REPLACEMENT);		
		

		symbol = elementItem.getChildText(XML_SYMBOL);

		optionId = elementItem.getChildText(XML_OPTION_ID);
		// The option type is set only when option_id is present and defaults to "string".
		if (optionId != null){
			optionType = elementItem.getChild(XML_OPTION_ID).getAttributeValue("type"); //$NON-NLS-1$
			if (optionType == null)
				optionType = "string"; //$NON-NLS-1$
		}

		Element el = elementItem.getChild(XML_DEFAULT_VALUE);
		if (el != null)
			defaultValue = el.getText();

		el = elementItem.getChild(XML_CMD_OPTIONS);
		if (el != null)
			toolCommandLineOptions = el.getText();

		el = elementItem.getChild(XML_TOOL_NAME);
		if (el != null)
			toolNameId = el.getText();

		List<Element> listIfs = elementItem.getChildren(XML_IF);

		for (Element elemIf : listIfs) {
			LkrCondition cond = new LkrCondition();
			cond.load(elemIf);
			conditions.add(cond);
		}
	}

	public String getDefinedValue(BuildSettingsReader settingsReader, Hashtable<String, String> variables) {
		String retValue = defaultValue;
		String optionValue;
		
		// For boolean options an unset value reads as "false", so conditions always see a value.
		if ("boolean".equals(optionType)){ //$NON-NLS-1$
			final Boolean b = settingsReader.readBooleanOption(optionId);
			
			if (b != null) 
				optionValue=b.toString();
			else
				optionValue=Boolean.toString(false);
		} else {
			optionValue = settingsReader.readStringOption(optionId);
		}
		
		// Later sources override earlier ones: tool_name wins over cmd_options, which wins over
		// option_id.
		if (toolCommandLineOptions != null) {
			optionValue = settingsReader.getToolCommandLineOptions(toolCommandLineOptions);
		}

		if (toolNameId != null) {
			optionValue = settingsReader.getToolNameById(toolNameId);
		}

		// Every satisfied condition overwrites the result, so the last matching "if" wins.
		for (LkrCondition condition : conditions) {
			if (condition.satisfies(optionValue)) {
				retValue = condition.getResultValue();
			}
		}
		
		// With no default and no matching condition, the raw option value becomes the symbol
		// value.
		if (retValue == null)
			retValue = optionValue;
		
		// Resolve contained variable (xLkr file only)
		if ((retValue != null) && (retValue.startsWith("${"))) { //$NON-NLS-1$
			// Only a value that starts with "${" is resolved, and the last character is assumed to
			// be "}". For example, "${system:PATH}" gives "system:PATH", and the variable looked
			// up is then "PATH".
			String variableName = retValue.substring(2, retValue.length() - 1);
			if (variableName.startsWith(ECLIPSE_VAR_PREFIX)) {
				variableName = variableName.substring(ECLIPSE_VAR_PREFIX.length());
				try {
					// Use Eclipse variables
					retValue = VariablesPlugin.getDefault().getStringVariableManager().performStringSubstitution(variableName);
				} catch (CoreException e) {
					PECoreActivator.logError(e);
				}
			} else if (variableName.startsWith(ENVIRONMENT_VARIABLE_PREFIX)) {
				// Use environment variables
				String envVarName = variableName.substring(ENVIRONMENT_VARIABLE_PREFIX.length());
				// An unset environment variable yields null, so the symbol is left out of the
				// results.
				retValue = System.getenv(envVarName);
			} else {
				// Use internal variables
				String newVal = variables.get(variableName);
				// An unknown internal variable leaves the literal "${...}" text as the symbol
				// value.
				if (newVal == null) {
					
					if ("${CW_MCU_Name}".equals(retValue)) {
						// a missing MCU name is only reported as debug information
						Logging.logDebug("XLKR file: Unknown variable:"+retValue, "com.elnerix.lorridor.core");	 //$NON-NLS-1$ //$NON-NLS-2$
					} else {
						Logging.log("XLKR file: Unknown variable:"+retValue, "com.elnerix.lorridor.core");  //$NON-NLS-1$ //$NON-NLS-2$
					}
				} else {
					retValue = newVal;
				}
			}
		}
		
		// Regex substitution, if the replacement pattern was defined
		if ((retValue != null) && (regex != null) && (replacement != null)) {
			try {
				// The regex applies to the already resolved value. On a bad pattern the value is
				// returned unsubstituted.
				retValue = retValue.replaceAll(regex, replacement);
			} catch ( PatternSyntaxException e) {
				Logging.log(java.text.MessageFormat.format("XLKR file: regex exception for \"{0}\" in variable \"{1}\": {2}", regex, symbol, e.getMessage()), "com.elnerix.lorridor.core"); //$NON-NLS-1$ //$NON-NLS-2$
				PECoreActivator.logError(e);
				e.printStackTrace();
			}
		}

		return retValue;
	}

	public String getSymbol() {
		return symbol;
	}

	@Override
	public String toString() {
		return java.text.MessageFormat.format("Symbol={0}, optionID={1}", symbol, optionId); //$NON-NLS-1$
	}
}
