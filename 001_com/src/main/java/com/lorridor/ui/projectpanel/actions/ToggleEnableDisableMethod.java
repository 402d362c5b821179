/*
 * Flips the generating flag of the selected method or event items and refreshes their labels.
 * selectionChanged keeps only BoolItem and EventItem elements that are enabled and not read-only.
 * The action is enabled only when at least one such item remains, and run toggles each kept item.
 */
package com.lorridor.ui.projectpanel.actions;

import com.lorridor.core.items.BoolItem;
import com.lorridor.core.items.EventItem;
import com.lorridor.core.items.InspItem;
import com.lorridor.core.items.MethodItem;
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

	/**
	 * Null when no qualifying item is selected; it is never left as an empty list.
	 */
	private Collection<InspItem> items;
	
	public void run(IAction action) {
		if (items == null) return;
		
		for (InspItem item: items) {
			// Each item is checked again at run time, so an item that became disabled or read-only
			// after selection is skipped.
			if ((item != null) && item.isItemEnabled() && !item.isReadOnly()) {
				if (item instanceof MethodItem) {
					MethodItem method = (MethodItem) item;
					method.setGenerating(!method.getGenerating());
				} else {
					EventItem event = (EventItem) item;
					event.setGenerating(!event.getGenerating());
				}
				
				item.setText(item.getText());
			}
		}
		
		// send event to label provider to update the view
		ProjectLabelProvider.fireMyChangeLabelEvent(Arrays.asList(items.toArray()));
	}

	public void selectionChanged(IAction action, ISelection selection) {
		items = null;
		
		if (selection instanceof IStructuredSelection) {
			IStructuredSelection strSel = (IStructuredSelection) selection;
			if (strSel.size() > 0) {
				items = new ArrayList<InspItem>();
				for (Object selElement : strSel.toArray()) {
					boolean itemEnabled = true;
					if (selElement instanceof BoolItem) {
						InspItem item = (BoolItem) selElement;
						itemEnabled = itemEnabled && (item != null) && item.isItemEnabled() && !item.isReadOnly();
						if (itemEnabled) items.add(item);
					} else if (selElement instanceof EventItem) {
						InspItem item = (EventItem) selElement;
						itemEnabled = itemEnabled && (item != null) && item.isItemEnabled() && !item.isReadOnly();
						if (itemEnabled) items.add(item);
					}
				}
				// An empty list becomes null, which disables the action. For example, three
				// selected read-only BoolItems leave nothing, so the action is disabled.
				if (items.size() == 0) items = null;
			}
		}		
		
		action.setEnabled(items != null);
	}

	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
	}

}
