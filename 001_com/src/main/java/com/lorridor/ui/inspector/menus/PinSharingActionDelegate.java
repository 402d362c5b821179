package com.lorridor.ui.inspector.menus;

import com.lorridor.ui.inspector.IPropertyView;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IActionDelegate;

/**
 * Switches the shared mode of the property selected in the Inspector; enabled only for a property
 * that allows sharing, checked while it is shared.
 */
public class PinSharingActionDelegate implements IActionDelegate {
	private IPropertyView property;

	public void run(IAction action) {
		if (property != null && property.isSharingEnabled()) {
			property.setSharedMode(!property.isSharedMode());
			action.setChecked(property.isSharedMode());
		}
	}

	public void selectionChanged(IAction action, ISelection selection) {
		property = null;
		if (selection instanceof IStructuredSelection) {
			Object element = ((IStructuredSelection) selection).getFirstElement();
			if (element instanceof IPropertyView) {
				property = (IPropertyView) element;
			}
		}
		action.setEnabled(property != null && property.isSharingEnabled());
		action.setChecked(property != null && property.isSharedMode());
	}
}
