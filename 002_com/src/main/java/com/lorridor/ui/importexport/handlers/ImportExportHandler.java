/*
 * Opens the import or export wizard that matches the command which triggered this handler. The
 * command ID picks one of four wizards; an unknown ID shows an error dialog and nothing opens. The
 * chosen wizard is initialised with the project selected in the navigator of the active part's
 * site, or with an empty selection, and is then shown in a WizardDialog on that window's shell.
 * execute returns null on every path.
 */
package com.lorridor.ui.importexport.handlers;

import com.lorridor.ui.importexport.boardconfiguration.ExportBoardConfiguration;
import com.lorridor.ui.importexport.boardconfiguration.ImportBoardConfiguration;
import com.lorridor.ui.importexport.project.ExportComponents;
import com.lorridor.ui.importexport.project.ImportComponents;
import com.lorridor.ui.projectpanel.helpers.ProjectSelectionHelper;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWizard;
import org.eclipse.ui.PlatformUI;

public class ImportExportHandler extends AbstractHandler implements IHandler
{
    public Object execute( ExecutionEvent event )
                 throws ExecutionException
    {
        String commandId = event.getCommand().getId();
        Wizard wizard = null;
        
        if ("com.lorridor.ui.importexport.export.board".equals(commandId))
            wizard = new ExportBoardConfiguration();
        else if ("com.lorridor.ui.importexport.import.board".equals(commandId))
            wizard = new ImportBoardConfiguration();
        else if ("com.lorridor.ui.importexport.export.components".equals(commandId))
            wizard = new ExportComponents();
        else if ("com.lorridor.ui.importexport.import.components".equals(commandId))
            wizard = new ImportComponents();
        else
        {
            // A null parent shell is passed, so this error dialog is not tied to any workbench
            // window.
            MessageDialog.openError( null, "Unknown command", "Unknown command ID " + commandId );
        }
        if (wizard != null)
        {
            final IWorkbenchPart targetPart = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getPartService().getActivePart();
            
            final IWorkbenchPartSite site = targetPart.getSite(); 
            final IWorkbenchWindow window = site.getWorkbenchWindow();
            
            // The cast below needs the chosen wizard to implement IWorkbenchWizard; the component
            // wizards later build their project list from this selection in addPages.
            final IProject proj = ProjectSelectionHelper.getSelectedProjectInNavigator(site);
            ((IWorkbenchWizard)wizard).init( window.getWorkbench(), (proj != null? new StructuredSelection( proj ) : new StructuredSelection()) );
            
            WizardDialog dialog = new WizardDialog(window.getShell(), wizard);
            dialog.open();
        }
        
        return null;
    }
}
