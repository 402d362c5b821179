/*
 * Opens the memory map for a CPU picked from a popup menu. selectionChanged keeps the first
 * element of the current structured selection. run later passes that CPU, whether it was selected
 * directly or is wrapped in a ProjectTreeData, to the activator's memory map view.
 */
package com.lorridor.ui.memorymap.menus;

import com.lorridor.core.CPU;
import com.lorridor.ui.memorymap.MemoryMapActivator;
import com.lorridor.ui.projectpanel.ProjectTreeData;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IActionDelegate;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

public class PEPanelPopupActionDelegate implements IObjectActionDelegate, IActionDelegate {
	
	private Object selectionElement;

	public void setActivePart(IAction action, IWorkbenchPart targetPart) {}

	/**
	 * Does nothing when nothing is selected or no memory map view exists. Any other kind of
	 * selected object is logged as an error and not shown.
	 */
	public void run(IAction action) {
		if (selectionElement != null) {
			if (MemoryMapActivator.getDefault().getMemoryMap() == null) {
				return;
			}
			if (selectionElement instanceof CPU) {
				MemoryMapActivator.getDefault().getMemoryMap().showMemoryMap((CPU)selectionElement);
			} else if ((selectionElement instanceof ProjectTreeData) && ((ProjectTreeData)selectionElement).getData() instanceof CPU) {
				MemoryMapActivator.getDefault().getMemoryMap().showMemoryMap((CPU)((ProjectTreeData)selectionElement).getData());
			} else {
				MemoryMapActivator.logAppend(IStatus.ERROR, "Unknown object " + selectionElement.toString()); //$NON-NLS-1$
			}
		}
	}

	public void selectionChanged(IAction action, ISelection selection) {
		// Cleared first, so a non-structured or empty selection leaves run with nothing to act on.
		selectionElement = null;
        if (selection instanceof IStructuredSelection) {
        	selectionElement = ((IStructuredSelection)selection).getFirstElement();
        }
	}
}
