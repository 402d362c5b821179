package com.lorridor.ui.inspector.ui;

import org.eclipse.osgi.util.NLS;

/**
 * Provides messages for the inspector.ui package.
 *
 */
public class Messages extends NLS {

	/** Bundle name */
	private static final String BUNDLE_NAME = "com.lorridor.ui.inspector.ui.messages"; //$NON-NLS-1$

	/** Variable used in InspectorHelper as text for Apply button */
	public static String InspectorHelper_Apply;

	/** Variable used in InspectorHelper as text for click to view */
	public static String InspectorHelper_ClickToView;

	/** Variable used in InspectorHelper as text for column names */
	public static String InspectorHelper_ColumnNames;

	/** Variable used in InspectorHelper as text for column values */
	public static String InspectorHelper_ColumnValues;

	/** Variable used in InspectorHelper as default text */
	public static String InspectorHelper_Details;

	/** Variable used in InspectorHelper as text lines to edit */
	public static String InspectorHelper_LinesToEdit;

	/** Variable used in InspectorHelper as text for Restore button */
	public static String InspectorHelper_Restore;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * No instances; NLS fills the static String fields from the bundle when the class loads,
	 * matching field names to keys.
	 */
	private Messages() {
	}
}
