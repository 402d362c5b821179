/*
 * Holds the plug-in's translatable message texts as public static String fields. On class load,
 * the static block has the platform's NLS class fill each field from the bundle named below,
 * matching bundle keys to field names. The private constructor allows no instances.
 */
package com.lorridor.core;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	/**
	 * Resolves to a messages properties file in the com.lorridor.core package, plus any locale
	 * variants.
	 */
	private static final String BUNDLE_NAME = "com.lorridor.core.messages"; //$NON-NLS-1$
	/**
	 * Each field name must equal a key in the bundle, so renaming a field without its key leaves
	 * that field without its text.
	 */
	public static String BeanLoader_ErrCouldNotFindInterfaceFile;
	public static String BeanLoader_ErrCouldNotFindTemplateFile;
	public static String BeanLoader_ErrorLoadingInterface;
	public static String BeanLoader_ErrorLoadingTemplate;
	public static String BeanLoader_ErrorLoadingTemplateLog;
	public static String BeanLoader_ErrUnknownPropertyType;
	public static String BeanManager_ErrorDirListing;
	public static String BeanManager_ErrorHeader;
	public static String BeanManager_FailedLoadComponent;
	public static String BeanManager_JobUpdateComponents;
	public static String BeanManager_ReadinComponents;
	public static String BeanManager_ReadingProcessors;
	public static String BeanManager_ReadingTemplates;
	public static String CpuVariantItem_InternalErrorGettingCpuVariants;
	public static String EnumPred_ErrorLoadItem;
	public static String EnumPred_ErrorLoadTextUnexpectedValue;
	public static String InspItem_ErrorLinkedPropertyNotFound;
	public static String InspItem_ErrorNoValueDefined;
	public static String InspItem_ErrorUnknownType;
	public static String InspItem_InternalErrorNoServiceItemAssigned;
	public static String InspItem_ItemHintWithExtraText;
	public static String InspItem_PExInspItemNotifier;
	public static String UserFolder_ReferencedComponents;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
