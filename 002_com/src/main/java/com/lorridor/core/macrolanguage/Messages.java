/*
 * Exposes localized message strings as public static fields filled in by the Eclipse NLS
 * mechanism. The static block passes the bundle name and this class to NLS.initializeMessages,
 * which loads the properties bundle and assigns each field whose name matches a key. The private
 * constructor keeps the class from being instantiated.
 */
package com.lorridor.core.macrolanguage;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	/**
	 * NLS resolves this name as messages.properties, with locale variants, in the
	 * com/lorridor/core/macrolanguage package.
	 */
	private static final String BUNDLE_NAME = "com.lorridor.core.macrolanguage.messages"; //$NON-NLS-1$

	/**
	 * Each field name is also its bundle key, so renaming a field without renaming the key leaves
	 * the field without the bundle's text.
	 */
	public static String SynchronizedFileAction_Error_FileCreationFailed;
	public static String SynchronizedFileAction_Error_FileCreationRejected;
	public static String SynchronizedFileAction_Error_FileDeletionFailed;
	public static String SynchronizedFileAction_Error_FileUpdateFailed;
	public static String SynchronizedFileAction_Log_FileCreationFailed;
	public static String SynchronizedFileAction_Log_FileDeleted;
	public static String SynchronizedFileAction_Log_FileDeletionFailed;
	public static String SynchronizedFileAction_Log_FileDeletionRejected;
	public static String SynchronizedFileAction_Log_FileUpdateFailed;
	public static String SynchronizedFileAction_Log_FileUpdateRejected;
	public static String SynchronizedFileAction_Log_StaticFileCreated;
	public static String SynchronizedFileAction_Log_StaticFileUpdated;
	public static String SynchronizedFileAction_Status_Modified;
	public static String SynchronizedFileAction_Status_ModifiedNoNeeded;
	public static String SynchronizedFileAction_Status_ModifiedSrcUpdated;
	public static String SynchronizedFileAction_Status_NoMoreNeeded;
	public static String SynchronizedFileAction_Status_PrjFileNotFound;
	public static String SynchronizedFileAction_Status_SrcUpdated;
	public static String SynchronizedFileAction_Status_UpToDate;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
