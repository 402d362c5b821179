/*
 * Context-menu action that remembers the first element of the current structured selection and,
 * when run, opens the memory map view for it if that element is a CPU. Any other selected object
 * is logged as an error, and with no structured selection nothing happens.
 */
package com.lorridor.ui.memorymap.menus;

import com.lorridor.core.CPU;
import com.lorridor.ui.memorymap.MemoryMapActivator;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IActionDelegate;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

public class PEPanelPopupActionDelegate implements IObjectActionDelegate, IActionDelegate {
	private Object selectionElement;
	
	@Override
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
	}

	@Override
	public void run(IAction action) {
		if (selectionElement != null) {
			if (selectionElement instanceof CPU) {
				// getMemoryMap shows the view before returning the view that registered itself
				// with the activator.
				MemoryMapActivator.getDefault().getMemoryMap().showMemoryMap((CPU) selectionElement);
			} else {
				MemoryMapActivator.logAppend(IStatus.ERROR, "Unknown object " + selectionElement.toString());
			}
		}
	}

	@Override
	public void selectionChanged(IAction action, ISelection selection) {
		selectionElement = null;
		if (selection instanceof IStructuredSelection) {
			selectionElement = ((IStructuredSelection) selection).getFirstElement();
		}
	}
}
