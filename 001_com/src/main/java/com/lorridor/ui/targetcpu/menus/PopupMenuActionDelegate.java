package com.lorridor.ui.targetcpu.menus;

import com.lorridor.core.CPU;
import com.lorridor.ui.targetcpu.TgtCpuActivator;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.ui.IActionDelegate;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Delegate for the popup menu action that shows the package of the selected CPU.
 */
public class PopupMenuActionDelegate implements IObjectActionDelegate, IActionDelegate {

	/**
	 * First element of the last tree selection. Null when the selection was not a TreeSelection.
	 */
	private Object selectionElement;

	/**
	 * @see IObjectActionDelegate#setActivePart(IAction, IWorkbenchPart)
	 */
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
	}

	/**
	 * Executes the "Show Package" menu item command.
	 */
	public void run(IAction action) {
		// Does nothing without a selection. A non-CPU element is logged as an error instead of
		// being shown.
		if(selectionElement != null) {
			if (selectionElement instanceof CPU) {
				TgtCpuActivator.getDefault().getTgtCpuView().showPackage((CPU)selectionElement);			
			}
            else {
				TgtCpuActivator.logAppend(IStatus.ERROR, 
						"Unknown object "+selectionElement.toString());
			}
		}
	}

	/**
	 * Called when the selection changes.
	 * <br>Stores the first element of a tree selection.
	 * @see IActionDelegate#selectionChanged(IAction, ISelection)
	 */
	public void selectionChanged(IAction action, ISelection selection) {
		// Cleared first so that a non-tree selection cannot leave the previous element behind.
		selectionElement = null;
		//determines which object was clicked 
		if(selection instanceof TreeSelection) {
			selectionElement = ((TreeSelection)selection).getFirstElement();
		}
	}

}
