/*
 * Runs a context-menu action on whatever was selected when the menu opened. The workbench calls
 * selectionChanged first, which stores the first element of a structured selection in
 * selectionElement. When the action runs, it reads that element. A Bean is handed to the registers
 * view, which shows its registers. Any other object is logged as an error.
 */
package com.lorridor.ui.registers.menus;

import com.lorridor.core.Bean;
import com.lorridor.ui.registers.RegistersActivator;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IActionDelegate;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

public class TestPopupMenuActionDelegate implements IObjectActionDelegate,
		IActionDelegate {

	/**
	 * The first element of the latest structured selection, or null when the selection was not
	 * structured or was empty; run reads it.
	 */
	private Object selectionElement;
	
	public TestPopupMenuActionDelegate() {
		super();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IActionDelegate#run(org.eclipse.jface.action.IAction)
	 */
	@Override
	public void run(IAction action) {
		// A null element, from an empty or unstructured selection, makes the action do nothing.
		if (selectionElement != null) {
			if (selectionElement instanceof Bean) {
				RegistersActivator.getDefault().getRegistersView().showRegistersForBean(selectionElement);
			}
			else {
				RegistersActivator.logAppend(IStatus.ERROR, 
						new StringBuilder("Unknown object ").append(selectionElement.toString()).toString());
			}
		}
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IObjectActionDelegate#setActivePart(org.eclipse.jface.action.IAction, org.eclipse.ui.IWorkbenchPart)
	 */
	@Override
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IActionDelegate#selectionChanged(org.eclipse.jface.action.IAction, org.eclipse.jface.viewers.ISelection)
	 */
	@Override
	public void selectionChanged(IAction action, ISelection selection) {
		// Cleared first so that a non-structured selection does not leave the previous element in
		// place.
		selectionElement = null;
		if (selection instanceof IStructuredSelection) {
			selectionElement = ((IStructuredSelection)selection).getFirstElement();
		}
	}

}
