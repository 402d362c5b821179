/*
 * Board configuration import wizard that reuses the whole ImportComponents flow. It only swaps the
 * first page for one restricted to .peb files and its own context help.
 */
package com.lorridor.ui.importexport.boardconfiguration;

import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.ui.importexport.Activator;
import com.lorridor.ui.importexport.Messages;
import com.lorridor.ui.importexport.project.ImportComponents;

import org.eclipse.ui.IImportWizard;

public class ImportBoardConfiguration extends ImportComponents implements IImportWizard {

	/**
	 * Preference key under which both board configuration pages remember the last used directory.
	 */
	public static final String TAG_IMPORT_EXPORT_BOARD_PATH = "importExportBoardConfigurationPath";

	@Override
	public void addPages() {
		IPEProject projects[] = Activator.getSelectedProjects(initialSelection);
		setWindowTitle(Messages.ImportBoardConfiguration_WindowTitle);
		selectedComponentsPage 	= new ImportBoardConfigurationWizardPage(Messages.ExportComponents_SelectComponents, projects);
		addPage(selectedComponentsPage);
	}
}
