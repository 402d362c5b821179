/*
 * Holds the localized UI strings for the wizard classes. They are loaded once, when the class
 * initializes, from the "messages" bundle in this package. NLS assigns each public static field
 * the bundle value whose key equals the field name, so renaming a field needs the same rename in
 * the bundle.
 */
package com.lorridor.ui.pewizard.wizards;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	/**
	 * Base name without locale suffix or extension; NLS resolves the locale-specific bundle from
	 * it.
	 */
	private static final String BUNDLE_NAME = "com.lorridor.ui.pewizard.wizards.messages"; //$NON-NLS-1$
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
	public static String VariantsPage_InitAllPeriphs;
	public static String VariantsPage_InitAllPeriphs_Tooltip;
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
	 * Private so the class serves only as a holder of static strings.
	 */
	private Messages() {
	}
}
