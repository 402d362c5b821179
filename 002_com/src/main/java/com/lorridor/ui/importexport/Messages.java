/*
 * Externalised UI strings for the import/export wizards, filled by Eclipse NLS when the class is
 * first loaded. The static block hands the bundle name and this class to NLS.initializeMessages,
 * which assigns each public static String field the bundle value whose key equals the field name.
 * Code reads the fields directly, for example Messages.ImportBoardConfiguration_WindowTitle, so a
 * renamed field needs the matching key renamed in the properties file.
 */
package com.lorridor.ui.importexport;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	/**
	 * Base name of the bundle, resolved as messages.properties in this package plus any
	 * locale-specific variants.
	 */
	private static final String BUNDLE_NAME = "com.lorridor.ui.importexport.messages"; //$NON-NLS-1$

	/**
	 * Hint shown when the board configuration export page finishes, assigned to FINISH_EXPORT_TEXT
	 * in SelectBoardConfigWizardPage.
	 */
	public static String SelectBoardConfigWizardPage_HintText;

	public static String SelectBoardConfigWizardPage_Title;
	public static String SelectComponentsWizardPage_Browse;
	public static String SelectComponentsWizardPage_ExportSelectedComponentsIntoFile;
	public static String SelectComponentsWizardPage_LabelSelectComponents;

	public static String SelectComponentsWizardPage_LabelSelectOutputFile;
	public static String SelectComponentsWizardPage_LabelSelectInputFile;
	public static String SelectComponentsWizardPage_LabelSelectProject;

	public static String SelectComponentsWizardPage_NoProjectSelected;
	public static String SelectComponentsWizardPage_NoComponentsSelected;

	public static String SelectComponentsWizardPage_SelectFileToExport;

	public static String SelectComponentsWizardPage_Title;

	public static String ErrorNoProjectSelected;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Private so the class is used only through its static fields.
	 */
	private Messages() {
	}
	/**
	 * Fields declared after the static block are still filled, because they have no initializer
	 * that would overwrite the NLS value. Adding "= ..." here would replace the loaded text.
	 */
	public static String ExportBoardConfiguration_Description;
	public static String ExportBoardConfiguration_SelectComponentsLabel;
	public static String ExportBoardConfiguration_WindowTitle;
	public static String ExportComponents_Description;
	/**
	 * Also used as the page name of the board configuration import page.
	 */
	public static String ExportComponents_SelectComponents;
	public static String ExportComponents_WindowTitle;
	
	public static String FinishImportText;
	public static String ImportComponents_WindowTitle;
	public static String ImportComponentsWizardPage_ColumnTextImportedComponent;
	public static String ImportComponentsWizardPage_ColumnTextMode;
	public static String ImportComponentsWizardPage_ColumnTextTargetComponent;
	public static String ImportComponentsWizardPage_ErrorNothingToImport;
	public static String ImportComponentsWizardPage_ErrorSelectedProjectIsNotPE;
	public static String ImportComponentsWizardPage_LabelSelectModeForImport;
	public static String ImportComponentsWizardPage_LabelSelectTargetProject;
	public static String ImportComponentsWizardPage_MessageImportingOldPrjFormat;
	public static String ImportComponentsWizardPage_NoInputFileSelected;
	public static String ImportComponentsWizardPage_NoValidInputFileSelected;
	public static String ImportComponentsWizardPage_Project;
	public static String ImportComponentsWizardPage_Title;
	public static String ImportComponents_DEBUG_ImportingTookTime;
	public static String ImportComponents_Description;
	public static String ImportComponents_ErrorImport;
	public static String ImportComponents_JobLabel;
	public static String ImportComponents_TaskNameChecking;
	public static String ImportComponents_TaskNameClosingProject;
	public static String ImportComponents_TaskNameImporting;
	public static String ImportComponents_TaskNameImportingProject;
	public static String SelectComponentsWizardPage_ImportSelectedComponentsIntoFile;
	public static String ImportBoardConfiguration_WindowTitle;
	public static String ImportBoardConfigurationWizardPage_Title;
	public static String ImportedObject_AddNew;
	public static String ImportedObject_AddNewDisableExisting;
	public static String ImportedObject_AddNewKeepExisting;
	public static String ImportedObject_Ignore;
	
	
	
	public static String ImportedObject_ReplaceSettings;
}
