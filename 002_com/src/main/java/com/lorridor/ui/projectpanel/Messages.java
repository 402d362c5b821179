/*
 * Supplies localized UI strings for the project panel. When the class is first loaded, NLS fills
 * each public static String field from the resource bundle, so callers read plain fields instead
 * of looking up keys.
 */
package com.lorridor.ui.projectpanel;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	/**
	 * Base name of the properties bundle. NLS resolves it on the classpath and prefers a
	 * locale-specific variant when one exists.
	 */
	private static final String BUNDLE_NAME = "com.lorridor.ui.projectpanel.messages"; //$NON-NLS-1$

	/**
	 * NLS matches each field name to a bundle key, so renaming a field without renaming its key
	 * leaves that field without its text.
	 */
	public static String DefaultPEProjectTreeNodeProvider_PanelTreeNodeConfigurations;
	public static String DefaultPEProjectTreeNodeProvider_PanelTreeNodeOS;
	public static String DefaultPEProjectTreeNodeProvider_PanelTreeNodeEmbeddedComponents;
	public static String DefaultPEProjectTreeNodeProvider_PanelTreeNodeCpus;
	public static String ProjectContentProvider_CannotOpenPEProject;
	public static String DeleteBeanAction_DeleteComponentThreadName;
	public static String DeleteBeanAction_RemoveOneComponentQuestion;
	public static String DeleteBeanAction_RemoveMoreComponentsQuestion;
	public static String DeleteBeanAction_DeletePeriperalInitializationQuestion;
	public static String DeleteBeanAction_ConfirmationDialogTitle;
	public static String ToggleEnableDisableMethod_transactionDesc;
	public static String ProjectCommandsHandler_WaitForGenerationTask;
	public static String ProjectCommandsHandler_OpenLorriDorProject;
	public static String ProjectCommandsHandler_UnknownCommandMessage;
	public static String PasteComponentHandler_DialogErrorTitle;
	public static String PasteComponentHandler_DialogErrorMessage;
	public static String ViewCode_CodeForComponentHasNotBeenGenerated;
	public static String ViewCode_CodeForEventHasNotBeenGenerated;
	public static String ViewCode_CodeForMethodHasNotBeenGenerated;
	public static String ViewCode_CodeForISRHasNotFound;
	public static String ViewCode_EmptyActionNoFilesGenerated;
	public static String ViewCode_ErrorDialogTitle;
	public static String ProjectLabelProvider_UnknownObject;
	public static String ProjectContentProvider_UnknownProjectType;
	
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * The class only carries static fields, so it is never instantiated.
	 */
	private Messages() {
	}
}
