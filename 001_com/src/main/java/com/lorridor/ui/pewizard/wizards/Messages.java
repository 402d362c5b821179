/*
 * Holds the localized wizard texts as public static strings that Eclipse NLS fills from a
 * properties bundle when the class is first loaded; the other wizard classes read the fields
 * directly.
 */
package com.lorridor.ui.pewizard.wizards;

import org.eclipse.osgi.util.NLS;

/**
** @file Messages.java
** @brief Implementation of the resource and messages manager.
**
** This class manages the text resources that will be show in wizard header handling 
** with more wizards pages. 
*/
/*
** @addtogroup wizard_pages
** @{
*/

public class Messages extends NLS {
	/**
	 * Base name of the properties bundle; each field below is filled from the key with exactly its
	 * name, so renaming a field needs the same change in the bundle.
	 */
	private static final String BUNDLE_NAME = "com.lorridor.ui.pewizard.wizards.messages";
	/**
	 * Only the field's name ties it to a bundle key, so these fields stay non-final and are null
	 * until the static block runs.
	 */
	public static String CompilerPage_CompilerTitle;
	public static String CompilerPage_PageDescription;
	public static String CompilerPage_PageTitle;
	public static String ExpertNewWizard_Error;
	public static String ExpertNewWizard_LogError_CannotReadProjectScript;
	public static String ExpertNewWizard_LorriDorWizard;
	public static String ExpertNewWizard_Task_ConfigureCProject;
	public static String ExpertNewWizard_Task_CreatingProject;
	public static String ExpertNewWizard_TaskOpeningProject;
	public static String ExpertNewWizard_WizardTitle;
	public static String MCUSelectPage_BusyString;
	public static String MCUSelectPage_LabeltargetMCU;
	public static String MCUSelectPage_PageDescription;
	public static String MCUSelectPage_PageTitle;
	public static String MCUSelectPage_ThreadName;
	public static String ProjectChangePage_PageDescription;
	public static String ProjectChangePage_PageTitle;
	public static String VariantsPage_LabelConfigurations;
	public static String VariantsPage_LabelPinVariants;
	public static String VariantsPage_PageDescription;
	public static String VariantsPage_PageTitle;
	public static String WizardPageIntro_Browse;
	public static String WizardPageIntro_DeviceInitialization;
	public static String WizardPageIntro_Error_AlreadyDeviceInit;
	public static String WizardPageIntro_Error_AlreadyExpert;
	public static String WizardPageIntro_ErrorProjectMustBeSpecified;
	public static String WizardPageIntro_ErrorProjectMustBeWritable;
	public static String WizardPageIntro_ErrorProjectMustExist;
	public static String WizardPageIntro_LabelProjectType;
	public static String WizardPageIntro_PageDescription;
	public static String WizardPageIntro_PageTitle;
	public static String WizardPageIntro_LorriDor;
	public static String WizardPageIntro_Project;
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Never instantiated; the class exists only to host the static fields.
	 */
	private Messages() {}
}
