/*
 * Lets the user rename each selected user folder in turn through an input dialog prefilled with
 * its current name. The dialog's validator rejects empty text, text that is not an identifier, and
 * a name held by another folder in the same project. Renaming happens on the calling thread as
 * soon as the user confirms each dialog.
 */
package com.lorridor.ui.inspector.menus.folders;

import com.lorridor.core.UserFolder;
import com.lorridor.ui.dialogs.ShellProvider;
import com.lorridor.utils.UtilsText;

import java.util.Iterator;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

public class RenameFolderActionDelegate implements IObjectActionDelegate {

	private IStructuredSelection selectionElements;
	
	public void run(IAction action) {

		Object obj = null;
		for (Iterator<?> iter = selectionElements.iterator(); iter.hasNext(); ) {
			obj = iter.next();
			
			// Each selected element is cast to UserFolder, so the action expects a selection made
			// only of folders.
			final UserFolder folder = (UserFolder) obj;
			InputDialog dlg = new InputDialog(
					ShellProvider.getAnyShellParent(Display.getDefault()),
					"Rename folder", "New folder name", 
					folder.getName(), 
					new IInputValidator() {
						public String isValid(String newText) {
							if ("".equals(newText)) {
								return "Name cannot be empty!";
							}
							if (!UtilsText.isIdentifierAllowStartNumber(newText)) {
								return "Name must be kind of an identifier (can start with number)";
							}
							UserFolder found = folder.getProject().getFolder(newText);
							// Matching the folder itself lets an unchanged name pass: folder
							// "Beans" renamed to "Beans" is valid, while a name held by a
							// different folder is refused.
							if ((found != null) && (found != folder)) {
								return "This folder name already exists. Choose another one.";
							}
							return null;
						}
					} 
			);
			// Cancel leaves the name as it was, and the loop moves on to the next folder.
			if (dlg.open() == IDialogConstants.OK_ID) {
				folder.setName(dlg.getValue());
			}
		}
	}

	public void selectionChanged(IAction action, ISelection selection) {
		
		selectionElements = (IStructuredSelection) selection;
	}

	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
		
	}
}
