/*
 * Loads localized text through the Eclipse NLS mechanism: the static initializer fills the public
 * static String fields below from a properties bundle when the class is first loaded, after which
 * callers read them directly.
 */
package com.lorridor.core.client;

import org.eclipse.osgi.util.NLS;

/**
 * Messages
 */
public class Messages extends NLS {
	/**
	 * Base name of the bundle; NLS resolves it, with locale variants, through the class loader.
	 */
	private static final String BUNDLE_NAME = "com.lorridor.core.client.messages"; //$NON-NLS-1$

	/**
	 * NLS assigns values by matching each field name to a bundle key, so renaming a field requires
	 * renaming its key.
	 */
	public static String BeanLoaderService_CompilerLoadErrorMessage;
	public static String BeanLoaderService_XSLLoadErrorMessage;
	public static String Service_DialogBtnNo;
	public static String Service_DialogBtnOpenPreferences;
	public static String Service_DialogMessageWorkspacePath;
	public static String Service_DialogTitleWarningWorkspacePath;
	public static String Service_Log_SharingWorkspaceWithMultipleInstallations;
	public static String Service_Error_CantLoad;
	public static String Service_Error_CantLocatePE;
	public static String Service_Error_CouldNotLoad;
	public static String Service_Error_PEdirNotFound;
	public static String Service_Label_Service;
	public static String Service_OpenPreferences;
	public static String Service_Error_Ignore;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * The private constructor stops instantiation; every member is static.
	 */
	private Messages() {
	}
}
