/*
 * Renames one selected bean through an input dialog. selectionChanged keeps the last Bean found in
 * the selection. run opens a dialog prefilled with that bean's current name, whose validator
 * accepts only non-empty identifiers, and applies the new name only when the user confirms with
 * OK. The dialog's shell comes from the part given to setActivePart.
 */
package com.lorridor.ui.projectpanel.actions;

import com.lorridor.core.Bean;
import com.lorridor.utils.UtilsText;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IActionDelegate;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

public class RenameBeanAction implements IObjectActionDelegate, IActionDelegate {

	private Bean selectedBean = null;
	
	private IWorkbenchPart targetPart;
	
	public RenameBeanAction() {
		super();
	}

	public void run(IAction action) {
		if (selectedBean == null) {
			return;
		}

		String beanName = selectedBean.getName();

		InputDialog renameDialog = new InputDialog(targetPart.getSite().getShell(), "Rename component", 
				"Component name", beanName, new IInputValidator() {
			// Returning null marks the text as valid; any other string is shown as the error
			// message and keeps OK disabled.
			public String isValid(String newText) {
				if (UtilsText.isEmpty(newText)) {
					return "Name cannot be empty!";
				}

				if (!UtilsText.isIdentifier(newText)) {
					return "Name must be an identifier";
				}

				return null;
			}
		});
		
		renameDialog.open();

		// Cancel or closing the window leaves the bean's name unchanged.
		if (renameDialog.getReturnCode() == InputDialog.OK) {
			selectedBean.setName(renameDialog.getValue());
		}
		renameDialog.close();
	}

	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
		this.targetPart = targetPart; 
	}

	public void selectionChanged(IAction action, ISelection selection) {
		selectedBean = null;
		
		if (!selection.isEmpty()) {
			IStructuredSelection strSel = (IStructuredSelection) selection;
			
			for (Object obj : strSel.toArray()) {
				if (obj instanceof Bean) {
					selectedBean = (Bean) obj;
				}
			}
		}
	}
}
