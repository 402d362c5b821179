/*
 * Holds the inspector's localized UI texts in public static String fields, which NLS fills from a
 * properties bundle when the class loads. Each field is matched by exact name to a key in that
 * bundle. The private constructor stops anyone from creating an instance, so the fields are only
 * read statically.
 */
package com.lorridor.ui.inspector;

import org.eclipse.osgi.util.NLS;

/** Utility class which provides access to localized strings
 * that are used directly in the inspector code.
 */
public class InspectorStrings extends NLS
{
	/**
	 * Base name of the bundle, resolved to `inspectorstrings.properties` (plus any locale
	 * variants) in this package.
	 */
	private static final String BUNDLE_NAME = "com.lorridor.ui.inspector.inspectorstrings";

	private InspectorStrings() {}
	
	public static String InspectorView_ExpandAll;
	public static String InspectorView_CollapseAll;
	public static String InspectorView_HelpOnComponent;
	public static String InspectorView_ChangeVisibilityTooltip;
	public static String InspectorView_InspectorThreadName;
	public static String InspectorView_LightErrorsOverride;
	public static String InspectorView_LogSelfTestFailed;
	public static String InspectorView_SaveComponentAsTemplate;
	public static String InspectorView_GraphicalMode;

	public static String TIMING_RUNTIME_SETTINGS_TYPE_LABEL;
	public static String TIMING_VALUE_TYPE_LABEL;
	public static String TIMING_VALUE_LABEL;
	public static String TIMING_UNIT_LABEL;
	public static String TIMING_POSSIBLE_SETTINGS_LABEL;
	public static String TIMING_INVALID_COLUMN;
	public static String TIMING_FROM_LABEL;
	public static String TIMING_TO_LABEL;
	public static String TIMING_STEP_LABEL;

	public static String PropertyView_InspectorChangePropertyThreadName;
	public static String PropertyView_InternalError_GetValueIndex;

	public static String StringsEditor_BtnCancel;
	public static String StringsEditor_BtnOK;
	public static String StringsEditor_StringListEditor;

	public static String VIEW_CONFIGURATION_INSPECTOR;
	public static String VIEW_COMPONENT_INSPECTOR;


	/**
	 * Runs once, the first time the class is used, so every field is filled before any caller
	 * reads it. If a field is renamed without renaming its key, NLS cannot match them and reports
	 * the message as missing.
	 */
	static
	{
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, InspectorStrings.class);
	}	
}
