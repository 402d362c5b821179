/*
 * Holds the localized strings of the clock diagram page, which Eclipse NLS fills from the messages
 * bundle when the class loads; each public static field receives the bundle value whose key
 * matches the field name.
 */
package com.lorridor.ui.inspector.custom.clockdiagram;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.lorridor.ui.inspector.custom.clockdiagram.messages"; //$NON-NLS-1$

	public static String ClockDiagramPage_PageName;

	public static String ClockDiagram_ProcessorNotSupported;
	public static String ClockDiagram_NoPeripheryForComponent;
	public static String ClockDiagram_InvalidFileFormat;
	public static String ClockDiagram_Menu_Edit;
	public static String ClockDiagram_Menu_Save;
	public static String ClockDiagram_Tooltip_EditMode;
	public static String ClockDiagram_Tooltip_SaveLayout;
	public static String ClockDiagram_PeripheralNotFound;	
	public static String ClockDiagram_LoadingComponent;
	
	
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * The private constructor keeps callers to the static fields.
	 */
	private Messages() {
	}
}
