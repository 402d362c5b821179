/*
 * Opens a CPU's package view from a popup menu on a tree. selectionChanged stores the first
 * element of a tree selection, and run later reads it. If that element is a CPU, or a
 * ProjectTreeData holding a CPU, run passes the CPU to the target CPU view's showCpuPackage.
 */
package com.lorridor.ui.targetcpu.menus;

import com.lorridor.core.CPU;
import com.lorridor.ui.projectpanel.ProjectTreeData;
import com.lorridor.ui.targetcpu.TgtCpuActivator;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.ui.IActionDelegate;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

public class PopupMenuActionDelegate implements IObjectActionDelegate, IActionDelegate {

	@Override
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
		return;
		
	}

	@Override
	public void run(IAction action) {
		// We found our caller, lets handle action
		if (selectionElement != null){
			if (selectionElement instanceof CPU){
				TgtCpuActivator.getDefault().getTgtCpuView().showCpuPackage((CPU)selectionElement);
			} else if (selectionElement instanceof ProjectTreeData && ((ProjectTreeData)selectionElement).getData() instanceof CPU){
				TgtCpuActivator.getDefault().getTgtCpuView().showCpuPackage((CPU)((ProjectTreeData)selectionElement).getData());				
			} else {
				// Any other element type only gets an error entry in the log, and nothing is
				// shown.
				TgtCpuActivator.logAppend(IStatus.ERROR, "Unknown object " + selectionElement.toString());				
			}
		}
	}

	// We will keep selected tree element here
	private Object selectionElement;
	
	@Override
	public void selectionChanged(IAction action, ISelection selection) {
		// Cleared first so that a selection that is not a TreeSelection leaves nothing stale for
		// run, which then does nothing.
		selectionElement = null;
		if (selection instanceof TreeSelection){
			selectionElement = ((TreeSelection)selection).getFirstElement();
		}		
	}

}
