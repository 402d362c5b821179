/*
 * Menu action for a memory block: the workbench passes each selection to selectionChanged, and run
 * reads the stored selection, gets the CPU from the memory map view through the activator, and
 * asks that CPU for the first selected block's start address and size properties.
 */
package com.lorridor.ui.memorymap.menus;

import com.lorridor.core.CPU;
import com.lorridor.core.db.MemoryBlock;
import com.lorridor.core.db.MemoryBlockPropertyType;
import com.lorridor.ui.memorymap.MemoryMapActivator;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.actions.ActionDelegate;

/**
 * Implements a 'Edit' menu item for a MemoryBlock. Should
 * be enabled when a MemoryBlock is selected.
 *
 */
public class MemoryBlockEdit extends ActionDelegate implements IObjectActionDelegate, IViewActionDelegate {

	/**
	 * Holds the last selection given to selectionChanged; while it is null, run does nothing.
	 */
	private ISelection selection;
	
	public void run(IAction action) {
		if(selection != null && selection instanceof StructuredSelection) {
			// getMemoryMap may open or show the view, and it returns null when no view has been
			// set through setMemoryMap.
			if(MemoryMapActivator.getDefault().getMemoryMap() == null) {
				return;
			}
			CPU cpu = MemoryMapActivator.getDefault().getMemoryMap().getCpu();
			Object obj = ((StructuredSelection) selection).getFirstElement();
			// Only the first element of the selection is used.
			if(obj != null && obj instanceof MemoryBlock) {
				cpu.getMemoryBlockProperty(MemoryBlockPropertyType.START_ADDRESS, ((MemoryBlock) obj).getAddress());
				cpu.getMemoryBlockProperty(MemoryBlockPropertyType.SIZE, ((MemoryBlock) obj).getAddress());
			}
		}
	}

	public void selectionChanged(IAction action, ISelection selection) {
		this.selection = selection;
	}

	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
		//No implementation needed
	}

	public void init(IViewPart view) {
		//No implementation needed
	}

}
