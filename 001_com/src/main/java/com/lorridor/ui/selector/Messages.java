/*
 * Holds the localized UI strings for the component selector view, the compiler and variants pages,
 * and the MCU add wizard as public static fields. A static initializer passes the class to the
 * Eclipse NLS loader, which fills the fields from the message bundle once when the class loads, so
 * callers simply read the fields.
 */
package com.lorridor.ui.selector;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	/**
	 * Base name of the properties bundle. NLS looks up one key per public static String field,
	 * matching the field name exactly, so renaming a field also means renaming its key in the
	 * bundle.
	 */
	private static final String BUNDLE_NAME = "com.lorridor.ui.selector.messages"; //$NON-NLS-1$
	/**
	 * Texts for the component selector view: actions and their hints, error messages, and
	 * status-line messages about filtering.
	 */
	public static String BeanSelectorView_ADD_TO_PROJECT;
	public static String BeanSelectorView_ADD_TO_PROJECT_HINT;
	public static String BeanSelectorView_ADD_TO_PROJECT_WIZARD;
	public static String BeanSelectorView_NO_BEAN_SELECTED;
	public static String BeanSelectorView_BUILDING_TREE_WAIT;
	public static String BeanSelectorView_ERROR_GET_FROM_MANAGER;
	public static String BeanSelectorView_OPEN_BEAN_FOLDER;
	public static String BeanSelectorView_OPEN_BEAN_FOLDER_HINT;
	public static String BeanSelectorView_NO_CATEGORY_SELECTED;
	public static String BeanSelectorView_CannotAddComponent;
	public static String BeanSelectorView_CollapseAll;
	public static String BeanSelectorView_DialogTitleBeanSelector;
	public static String BeanSelectorView_Error;
	public static String BeanSelectorView_ErrorAddingComponent;
	public static String BeanSelectorView_ErrorAddingComponent_CDB;
	public static String BeanSelectorView_ExpandAll;
	public static String BeanSelectorView_FilterComponents;
	public static String BeanSelectorView_FilterComponentsToolTip;
	public static String BeanSelectorView_HelpOnComponent;
	public static String BeanSelectorView_LabelDescription;
	public static String BeanSelectorView_Refresh;
	public static String BeanSelectorView_ThreadName;
	public static String BeanSelectorView_DeleteSelectedTemplate;
	public static String BeanSelectorView_JobNewComponent;
	public static String BeanSelectorView_MissingWizardPlugin;
	public static String BeanSelectorView_StatusFilteringOff;
	public static String BeanSelectorView_StatusFilteringOn;
	public static String BeanSelectorView_StatusNoPrjFocusedAllComponentsDisplayed;
	public static String BeanSelectorView_StatusNoPrjFocusedFilteringDisabled;
	
    /**
     * Title and description texts for the compiler page.
     */
    public static String CompilerPage_CompilerTitle;
    public static String CompilerPage_PageDescription;
    public static String CompilerPage_PageTitle;
    
    /**
     * Title, description and label texts for the variants page.
     */
    public static String VariantsPage_PageTitle;
    public static String VariantsPage_PageDescription;
    public static String VariantsPage_LabelPinVariants;
    public static String VariantsPage_LabelConfigurations;
    
    // MCUAddWizard class
    public static String MCUAddWizard_DialogErrorTitle;
    /**
     * Error, task and title texts for the MCU add wizard. The bundle key for WIzardTitle must keep
     * that exact spelling.
     */
    public static String MCUAddWizard_MessageCannotReadScript;
    public static String MCUAddWizard_MessageScriptAlreadyExists;
    public static String MCUAddWizard_TaskAddingMCUs;
    public static String MCUAddWizard_TaskAddingMcu;
    public static String MCUAddWizard_TaskCreatingScript;
    public static String MCUAddWizard_TaskWaitForProjectReady;
    public static String MCUAddWizard_WIzardTitle;
    
	
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}
}
