/*
 * Lets the user rename each selected configuration in turn through a modal input dialog prefilled
 * with its current name. The dialog's validator rejects empty names, names that are not
 * identifiers, and names held by another configuration of the same project. selectionChanged
 * converts the selection to a Configuration array, and run reads that array on the calling thread.
 */
package com.lorridor.ui.inspector.menus.configurations;

import com.lorridor.core.Configuration;
import com.lorridor.ui.inspector.menus.SelectionToConfigurationHelper;
import com.lorridor.ui.dialogs.ShellProvider;
import com.lorridor.utils.UtilsText;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

public class RenameConfigurationActionDelegate implements IObjectActionDelegate {

	private Configuration[] selectionElements;
	
	public RenameConfigurationActionDelegate() {
		super();
	}

	public void setActivePart(IAction action, IWorkbenchPart targetPart) {

	}

	public void run(IAction action) {
		
		// One dialog opens per selected configuration; cancelling one skips only that
		// configuration and the loop goes on.
		for (Configuration config:selectionElements){
			InputDialog dlg = new InputDialog(
				ShellProvider.getAnyShellParent(Display.getDefault()),
				"Rename configuration", "New configuration name", 
				config.getName(), 
				new IInputValidator() {

					// The instance initializer copies the loop variable into cfg, so the validator
					// can reach the project of the configuration being renamed.
					public Configuration cfg;
					{
						cfg = config;
					}
					public String isValid(String newText) {
						if ("".equals(newText)) {
							return "Name cannot be empty!";
						}
						if (!UtilsText.isIdentifierAllowStartNumber(newText)) {
							return "Name must be kind of an identifier (can start with number)";
						}
						Configuration found = cfg.getProject().getConfiguration(newText);
						// Finding the same object means the name is unchanged, which is allowed,
						// so pressing OK on the original name stays valid.
						if ((found != null) && (found != cfg)) {
							return "This configuration name already exists. Choose another one.";
						}
						// A null result tells InputDialog the text is valid, which enables its OK
						// button.
						return null;
					}
				} 
			);
			if (dlg.open() == IDialogConstants.OK_ID) {
				config.setName(dlg.getValue());
			}
		}
	}

	public void selectionChanged(IAction action, ISelection selection) {
		
		selectionElements = SelectionToConfigurationHelper.getConfigurations(selection);
	}
}
