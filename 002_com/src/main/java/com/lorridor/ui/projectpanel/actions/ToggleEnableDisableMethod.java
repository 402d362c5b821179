/*
 * Flips code generation on or off for the selected method and event items of a component.
 * selectionChanged keeps only BoolItem and EventItem elements that are enabled and not read-only,
 * and disables the action when none remain. run inverts each item's generating flag, wrapping the
 * changes in one component transaction when more than one item is selected, then fires a
 * label-change event for the viewer.
 */
package com.lorridor.ui.projectpanel.actions;

import com.lorridor.core.Comp;
import com.lorridor.core.items.BoolItem;
import com.lorridor.core.items.EventItem;
import com.lorridor.core.items.InspItem;
import com.lorridor.core.items.MethodItem;
import com.lorridor.ui.projectpanel.Messages;
import com.lorridor.ui.projectpanel.ProjectLabelProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IActionDelegate;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

public class ToggleEnableDisableMethod implements IObjectActionDelegate, IActionDelegate {
	
	private Collection<InspItem> items;
		
	public ToggleEnableDisableMethod() {
		super();
	}

	public void run(IAction action) {
		boolean transactionModeSet = false;
		Comp comp = null;
		if (items == null) {
			return;
		}

		try {
			for(InspItem item : items) {
				// The transaction starts once, at the first item whose list owner is a Comp, and
				// only for multi-item selections; a single item is changed without a transaction.
				if ((!transactionModeSet) && items.size() > 1) {
					Object owner = item.getList().getOwner();
					if (owner instanceof Comp) {
						comp = (Comp) owner;
						comp.transactionBegin(Messages.ToggleEnableDisableMethod_transactionDesc);
						transactionModeSet = true;
					}
				}
				
				// Items that became disabled or read-only after selectionChanged are skipped.
				if (item != null && item.isItemEnabled() && !item.isReadOnly()) {
					if ((Object) item instanceof MethodItem) {
						MethodItem method = (MethodItem)(Object)item;
						method.setGenerating(!method.getGenerating());
					} else {
						EventItem event = (EventItem)item;
						event.setGenerating(!event.getGenerating());
					}
					item.setText(item.getText());
				}
			}
		} finally {
			// Completing in finally ends the transaction even when a setter throws, so the
			// component does not stay in transaction mode.
			if (transactionModeSet && comp != null) {
				comp.transactionCompleted();
			}		
		}
		
		ProjectLabelProvider.fireMyChangeLabelEvent(Arrays.asList(items.toArray()));
	}

	public void selectionChanged(IAction action, ISelection selection) {
		items = null;
		
		if (selection instanceof IStructuredSelection) {
			IStructuredSelection strSel = (IStructuredSelection) selection;
			if (strSel.size() > 0) {
				items = new ArrayList<InspItem>();
				for (Object selElement : strSel.toArray()) {
					InspItem item = null;					
					boolean itemEnabled = true;
					if (selElement instanceof BoolItem) {
						item = (BoolItem)selElement;
						itemEnabled = itemEnabled && item.isItemEnabled() && !item.isReadOnly();
						if (itemEnabled) items.add(item);						
					} else if (selElement instanceof EventItem) {						
						item = (EventItem) selElement;
						itemEnabled = itemEnabled && item.isItemEnabled() && !item.isReadOnly();
						if (itemEnabled) items.add(item);							
					}
				}
				
				// An empty list is set back to null, so the action is disabled and run returns
				// early.
				if (items.size() == 0) items = null;
			}
		}
		
		action.setEnabled(items != null);
	}

	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
	}
}
