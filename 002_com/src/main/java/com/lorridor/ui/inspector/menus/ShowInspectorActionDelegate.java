/*
 * Context-menu action that pushes the single selected element into the Inspector view when it is a
 * Bean or a Configuration, and logs an error for any other type; a null selection element does
 * nothing.
 */
package com.lorridor.ui.inspector.menus;

import com.lorridor.core.Bean;
import com.lorridor.core.Configuration;
import com.lorridor.ui.inspector.InspectorActivator;
import com.lorridor.ui.menus.SingleSelectionAction;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.action.IAction;
import org.eclipse.ui.IActionDelegate;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Shows the selected component or configuration in the Inspector view.
 */
public class ShowInspectorActionDelegate extends SingleSelectionAction implements IObjectActionDelegate,
		IActionDelegate {

	@Override
	public void run(IAction action) {
		
		if (getSelectionElement() != null) {
			// Beans and configurations take the same path; the branches only keep other types out
			// of the view.
			if (getSelectionElement() instanceof Bean) 
				InspectorActivator.getDefault().getInspectorView().setInspectorData(getSelectionElement());
			else if (getSelectionElement() instanceof Configuration) 
				InspectorActivator.getDefault().getInspectorView().setInspectorData(getSelectionElement());
			else
				InspectorActivator.logAppend(IStatus.ERROR, "Unknown object "+getSelectionElement().toString());

		}
	
	
	}

	/**
	 * Empty because the action does not depend on the active part.
	 */
	@Override
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
	}

}
