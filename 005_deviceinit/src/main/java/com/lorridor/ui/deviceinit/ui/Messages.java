/*
 * Holds the localized texts of the device-init UI as public static String fields. NLS fills them
 * once, when the class is first used, from the properties bundle named by BUNDLE_NAME. Each field
 * takes the value of the key with the same name.
 */
package com.lorridor.ui.deviceinit.ui;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	/**
	 * This is a base name, not a file path: NLS looks up messages.properties and its locale
	 * variants in this package.
	 */
	private static final String BUNDLE_NAME = "com.lorridor.ui.deviceinit.ui.messages"; //$NON-NLS-1$
	/**
	 * Each field stays null until the static initializer below has run, and keeps its value for
	 * the life of the class.
	 */
	public static String DeviceInitInspector_btnOpen;
	public static String DeviceInitInspector_btnSave;
	public static String DeviceInitInspector_DialogTitle;
	public static String DeviceInitInspector_btnDisablePeriphInit;
	public static String DeviceInitInspector_btnDisablePeriphInitTooltip;
	public static String DeviceInitInspector_btnSaveTooltip;
	public static String DeviceInitInspector_btnRestoreTooltip;
	public static String DeviceInitInspector_btnOK;
	public static String DeviceInitInspector_btnOKTooltip;
	public static String DeviceInitInspector_btnCancel;
	public static String DeviceInitInspector_btnCancelTooltip;
	public static String DeviceInitInspector_ComponentParams;
	public static String DeviceInitInspector_RegisterDetails;
	public static String DeviceInitInspector_ErrorLoading;
	public static String DeviceInitInspector_ErrorLoadingTemplate;
	public static String DeviceInitInspector_ErrorSaving;
	public static String DeviceInitInspector_ErrorSavingTemplate;
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * The constructor is private, so the class is used only through its static fields.
	 */
	private Messages() {
	}
}
