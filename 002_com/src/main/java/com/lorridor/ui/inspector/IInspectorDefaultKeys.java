package com.lorridor.ui.inspector;

/**
 * Interface fields are implicitly public static final, so these string constants are inlined into
 * the classes that use them, and changing a value requires recompiling those classes.
 */
public interface IInspectorDefaultKeys
{
	/*
	 * Common keys for all inspectors
	 */	
	public final String KEY_CUSTOM_DATA_CPU				= "com.lorridor.ui.inspector.editing.cpu";
	public final String KEY_CUSTOM_DATA_COMPONENT		= "com.lorridor.ui.inspector.editing.component";
	public final String KEY_CUSTOM_DATA_CONFIGURATION	= "com.lorridor.ui.inspector.editing.configuration";

	/*
	 * Keys used in component commands (ComponentInspector view only)
	 */
	public final String KEY_CUSTOM_DATA_COMPONENT_LICENSED_UI	=	"com.lorridor.ui.inspector.component.licensedUI";
	
	/*
	 * Possible values for KEY_CUSTOM_DATA_COMPONENT_LICENSED_UI key
	 */
	public final String CUSTOM_DATA_COMPONENT_LICENSED_UI_NO			= "no";	/* should be disabled */
	/**
	 * These are the values expected under KEY_CUSTOM_DATA_COMPONENT_LICENSED_UI.
	 */
	public final String CUSTOM_DATA_COMPONENT_LICENSED_UI_YES			= "yes"; /* should be enabled */
	public final String CUSTOM_DATA_COMPONENT_LICENSED_UI_VALID		= "valid"; /* valid and enabled */
	public final String CUSTOM_DATA_COMPONENT_LICENSED_UI_INVALID		= "invalid";
}
