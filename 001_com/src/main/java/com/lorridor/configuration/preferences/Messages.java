/*
 * Holds the translatable UI strings for the preference pages as public static fields. The static
 * initializer fills them from the properties bundle named by BUNDLE_NAME when the class is first
 * used, and other classes then read them directly, as Messages.X.
 */
package com.lorridor.configuration.preferences;

import org.eclipse.osgi.util.NLS;

/**
 * @brief 
 * Translatable strings.
 */
public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.lorridor.configuration.preferences.messages";

	public static String PEPreferencePage_LabelGeneralSettings;

	public static String WorkbenchPreferencePage_LabelDirConfiguration;
	public static String WorkbenchPreferencePage_LabelSystemDirectory;
	public static String WorkbenchPreferencePage_LabelUserDirectory;
	public static String WorkbenchPreferencePage_HintSystemDirectory;
	public static String WorkbenchPreferencePage_HintUserDirectory;
	public static String WorkbenchPreferencePage_ButtonApplyLabel;
	public static String WorkbenchPreferencePage_ButtonApplyTooltip;
	public static String WorkbenchPreferencePage_BtnApplyUserDirLabel;
	public static String WorkbenchPreferencePage_BtnUserDirTooltip;
	public static String WorkbenchPreferencePage_GroupLabel;
	public static String WorkbenchPreferencePage_LabelNotice;

	static {
		// NLS matches each public static String field to the bundle key of the same name.
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * No instances are needed, because every string is a static field.
	 */
	private Messages() {
	}
}
