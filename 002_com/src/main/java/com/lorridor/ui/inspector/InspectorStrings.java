/*
 * Supplies the inspector's translatable UI texts as public static String fields. The static
 * initializer passes BUNDLE_NAME and this class to NLS.initializeMessages, which fills each field
 * from the properties bundle entry whose key equals the field name. Reading any field first
 * triggers class initialization, so the values are set before their first use.
 */
package com.lorridor.ui.inspector;

import org.eclipse.osgi.util.NLS;

public class InspectorStrings extends NLS {
	  /**
	   * NLS resolves this as a properties file on the class path and picks locale-specific
	   * variants of it.
	   */
	  private static final String BUNDLE_NAME = "com.lorridor.ui.inspector.inspectorstrings"; //$NON-NLS-1$

	/**
	 * Renaming a field needs the same rename of its key in the bundle; otherwise NLS puts a
	 * missing-message text in the field instead.
	 */
	public static String InspectorView_ExpandAll;
	public static String InspectorView_CollapseAll;
	public static String InspectorView_HelpOnComponent;
	public static String InspectorView_ChangeVisibilityTooltip;
	public static String InspectorView_InspectorThreadName;
	public static String InspectorView_LightErrorsOverride;
	public static String InspectorView_LogSelfTestFailed;
	public static String InspectorView_SaveComponentAsTemplate;
	public static String InspectorView_SearchDlgTitle;
	public static String InspectorView_SearchDlgVisibilityText;
	public static String InspectorView_SearchDlgVisibilityTitle;
	public static String InspectorView_GraphicalMode;
	public static String InspectorView_MenuOpenPinnedView;
	public static String InspectorView_MenuTabsView;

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
	public static String  VIEW_COMPONENT_INSPECTOR;

	  static {
	    // initialize resource bundle
	    NLS.initializeMessages(BUNDLE_NAME, InspectorStrings.class);
	  }

	  private InspectorStrings() {
	    // prevent instantiation
	  }

}
