/*
 * Fills the public static String fields with localized texts from the messages bundle when the
 * class initializes, using Eclipse NLS, which assigns each field the property whose key matches
 * its name.
 */
package com.lorridor.core.socketclient;

import org.eclipse.osgi.util.NLS;

/**
 * This class provides an utility to read messages from messages.properties
 */
public class Messages extends NLS {
	/**
	 * Base name resolved on the classpath, with locale variants chosen by NLS.
	 */
	private static final String BUNDLE_NAME = "com.lorridor.core.socketclient.messages"; //$NON-NLS-1$

	/**
	 * No instances; the class only holds static texts.
	 */
	private Messages() {
	}

	/**
	 * Field names must match the property keys exactly for NLS to assign them.
	 */
	public static String BeanLoaderRemote_CompilerLoadErrorMessage;
	public static String BeanLoaderRemote_XSLLoadErrorMessage;
	public static String ClientThread_DialogBtnNo;
	public static String ClientThread_DialogBtnOpenPreferences;
	public static String ClientThread_DialogMessageWorkspacePath;
	public static String ClientThread_DialogTitleWarningWorkspacePath;
	public static String ClientThread_Error_CantConnect;
	public static String ClientThread_Error_CantLocatePE;
	public static String ClientThread_Error_CouldNotConnect;
	public static String ClientThread_Error_SysDirDifferent;
	public static String ClientThread_Error_DuringLogin;
	public static String ClientThread_Error_LocalNotAllowed;
	public static String ClientThread_Error_PEdirNotFound;
	public static String ClientThread_Label_Service;
	public static String ClientThread_Log_SharingWorkspaceWithMultipleInstallations;
	public static String ClientThread_OpenPreferences;
	public static String ClientThread_Task_Connecting;
	public static String ClientThread_TryAgain;
	public static String ClientThread_WorkOffline;
	

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}
}
