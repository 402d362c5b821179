/*
 * Export wizard that writes the checked components of a project into a board configuration file.
 * init stores the workbench selection, and addPages turns it into candidate projects for a single
 * SelectBoardConfigWizardPage. performFinish then reads the project, checked components and target
 * file back from that page.
 */
package com.lorridor.ui.importexport.boardconfiguration;

import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.ui.importexport.Activator;
import com.lorridor.ui.importexport.Messages;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.IExportWizard;
import org.eclipse.ui.IWorkbench;

public class ExportBoardConfiguration extends  Wizard implements IExportWizard {

	/**
	 * Set by init, which the workbench calls before addPages, so it is available when the page is
	 * built.
	 */
	private IStructuredSelection initialSelection;
	private SelectBoardConfigWizardPage selectedComponentsPage;

	@Override
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		initialSelection = selection;
	}

	@Override
	public void addPages() {
		IPEProject projects[] = Activator.getSelectedProjects(initialSelection);
		setWindowTitle(Messages.ExportBoardConfiguration_WindowTitle);
		selectedComponentsPage = new SelectBoardConfigWizardPage(Messages.ExportBoardConfiguration_SelectComponentsLabel, projects);
		addPage(selectedComponentsPage);
	}

	@Override
	public boolean performFinish() {
		// With no project chosen, nothing is written, yet the wizard still closes by returning
		// true.
		if(selectedComponentsPage.recentlySelectedProject != null) {
			// An empty string is used when the project has no active CPU, so the description is
			// then just the bare prefix.
			String cpu = selectedComponentsPage.recentlySelectedProject.getActiveCpu() != null
					? selectedComponentsPage.recentlySelectedProject.getActiveCpu().getType() : "";
			String description = Messages.ExportBoardConfiguration_Description + cpu;	
			selectedComponentsPage.recentlySelectedProject.exportSelectedComponents(
					selectedComponentsPage.getCheckedElements(),
					selectedComponentsPage.getSelectedFile(),
					description);
		}
		return true;
	}

}
