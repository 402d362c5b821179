/*
 * Asks for a new name for each selected user folder in turn and renames it when the user confirms.
 * Each InputDialog blocks until it is closed. Its validator accepts only a non-empty
 * identifier-like name that no other folder of the same project uses.
 */
package com.lorridor.ui.projectpanel.menus.folders;

import com.lorridor.core.UserFolder;
import com.lorridor.ui.dialogs.ShellProvider;
import com.lorridor.utils.UtilsText;

import java.util.Iterator;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

public class RenameFolderActionDelegate implements IObjectActionDelegate
{
    /**
     * selectionChanged casts to this type, so a non-structured selection would fail there.
     */
    private IStructuredSelection selectionElements;
	
	public void run(IAction action) 
	{
		Object obj = null;

		for ( Iterator<?> iter = selectionElements.iterator(); iter.hasNext(); ) {
			obj = iter.next();
	
			// Every selected element must be a UserFolder, because the cast is not checked first.
			final UserFolder folder = (UserFolder) obj;
	
			InputDialog dlg = new InputDialog(
					ShellProvider.getAnyShellParent(Display.getDefault()),
					"Rename folder", 
					"New folder name",				
					folder.getName(),
                    new IInputValidator(){
                        // A null return means valid, and any returned text is shown as the error
                        // while the dialog's OK button is disabled.
                        public String isValid(String newText){
                            if("".equals(newText)){
                                return "Name cannot be empty!"; //$NON-NLS-1$
                            }
                            if(!UtilsText.isIdentifierAllowStartNumber(newText)){
                            	return "Name must be kind of an identifier (can start with number)";
                            }
                            //test if the folder already exists
                            UserFolder found = folder.getProject().getFolder(newText);
                            if(found == null){
                            	return null;
                            }
                            else if( found == folder ){
                            	return null;                          	
                            }
                            else{
                                return "This folder name already exists. Choose another one.";
                            }
                        }
                    }
				);
	
			// Cancel leaves this folder unchanged and moves on to the next selected element.
			if( dlg.open() == Window.OK ){
		        folder.getProject().renameFolder(folder, dlg.getValue());
			}
		}	
	}
      
	public void selectionChanged(IAction action, ISelection selection) 
	{
		selectionElements = (IStructuredSelection) selection;
	}	

	public void setActivePart(IAction action, IWorkbenchPart targetPart) 
	{}
}
