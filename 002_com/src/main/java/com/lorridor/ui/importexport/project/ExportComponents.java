/*
 * Exports the components checked on a single wizard page to a file, taking them from the project
 * picked on that page. init stores the workbench selection, and addPages turns it into the project
 * list shown by the page. performFinish asks the picked project to export the checked elements to
 * the page's chosen file, then saves the page's path.
 */
package com.lorridor.ui.importexport.project;

import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.ui.importexport.Activator;
import com.lorridor.ui.importexport.Messages;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.IExportWizard;
import org.eclipse.ui.IWorkbench;

public class ExportComponents extends Wizard implements IExportWizard
{
    private IStructuredSelection initialSelection;
    private SelectComponentsWizardPage selectedComponentsPage; 

    public void init(IWorkbench workbench, IStructuredSelection selection)
    {
        this.initialSelection = selection;
    }
    
    @Override
    public void addPages()
    {
        // The selection stored by init must already be set here, since it is the only source of
        // projects for the page.
        final IPEProject[] projects = Activator.getSelectedProjects( initialSelection ); 
        setWindowTitle( Messages.ExportComponents_WindowTitle);
        selectedComponentsPage = new SelectComponentsWizardPage(Messages.ExportComponents_SelectComponents, projects);
        addPage(selectedComponentsPage);

    }
    
    @Override
    public boolean performFinish()
    {
        // With no project picked nothing is exported, yet true is still returned and the wizard
        // closes.
        if (selectedComponentsPage.recentlySelectedProject != null)
        {
            selectedComponentsPage.recentlySelectedProject.exportSelectedComponents( 
                    selectedComponentsPage.getCheckedElements(), 
                    selectedComponentsPage.getSelectedFile(),
                    Messages.ExportComponents_Description);
            selectedComponentsPage.saveDefaultPath();
        }
        return true;
    }
}
