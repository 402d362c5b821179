/*
 * Command handler that opens the Vybrid DDR configuration dialog for the item selected in the
 * workbench, or shows an error dialog when the current selection is not a structured one.
 */
package com.lorridor.ui.inspector.custom.ddr.vybrid.wizard;

import com.lorridor.core.IComponent;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.handlers.HandlerUtil;

public class ComponentReconfigureMenuHandler extends AbstractHandler implements
		IHandler {

	public ComponentReconfigureMenuHandler() {
		super();
	}

	/**
	 * The command has been executed, so extract the needed information from the
	 * application context.
	 */
	public Object execute(ExecutionEvent event) throws ExecutionException {

		ISelection selection = HandlerUtil.getCurrentSelection(event);
		// Only a structured selection goes on, and only its first element is used. That element is
		// cast to IComponent and becomes the dialog input.
		if (selection instanceof IStructuredSelection) {
			
			VybridConfigurationWizardPage cfgPage=new VybridConfigurationWizardPage(HandlerUtil.getActiveShell(event));
		    cfgPage.setInput((IComponent) ((IStructuredSelection) selection).getFirstElement());
		    cfgPage.open();
		} else
			MessageDialog.openError(HandlerUtil.getActiveShell(event), "dialog", "no object selected!");

		// The handler gives no result value to the command framework.
		return null;
	}
}
