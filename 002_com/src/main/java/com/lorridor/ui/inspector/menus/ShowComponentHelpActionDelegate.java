/*
 * Context-menu action that opens component help for the single selected element. For a Bean it
 * passes the bean's type and its header's cpubean to PEApi.showHelpForComponent, for a
 * Configuration it does nothing, and for any other object it logs an error.
 */
package com.lorridor.ui.inspector.menus;

import com.lorridor.core.Bean;
import com.lorridor.core.Configuration;
import com.lorridor.core.PEApi;
import com.lorridor.ui.inspector.InspectorActivator;
import com.lorridor.ui.menus.SingleSelectionAction;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.action.IAction;
import org.eclipse.ui.IActionDelegate;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

public class ShowComponentHelpActionDelegate extends SingleSelectionAction implements IObjectActionDelegate,
		IActionDelegate {

	public ShowComponentHelpActionDelegate() {
		super();
	}

	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
	}

	public void run(IAction action) {
		
		if (getSelectionElement() != null) {
			Bean b = null;
			if (getSelectionElement() instanceof Bean) {
				b = (Bean)getSelectionElement();
			}

			else if (getSelectionElement() instanceof Configuration) {
				// configurations have no component help
			} else
				InspectorActivator.logAppend(IStatus.ERROR, "Unknown object "+getSelectionElement().toString());

			// b stays null for configurations and unknown objects, so help is shown only for
			// beans.
			if (b != null) {
				PEApi.showHelpForComponent(b.getType(), b.header.cpubean);
			}
		}
	
	}

}
