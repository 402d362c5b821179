/*
 * Loads the selected Bean or Configuration into the activator's inspector view. Any other object
 * is logged as an error, and an empty selection does nothing.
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

public class ShowInspectorActionDelegate extends SingleSelectionAction implements IObjectActionDelegate,
		IActionDelegate
{

	public ShowInspectorActionDelegate()
	{
		super();
	}

	/**
	 * @see IActionDelegate#run(IAction)
	 */
	@Override
	public void run(IAction action)
	{
		//Show the selected element in the inspector view
		if (getSelectionElement() != null)
		{
			// Beans and configurations both go unchanged into the same setInspectorData call; only
			// the accepted types are checked here.
			if (getSelectionElement() instanceof Bean)
			{
				//set details of the selected component in inspector view
				InspectorActivator.getDefault().getInspectorView().setInspectorData(getSelectionElement());
			}
			else if (getSelectionElement() instanceof Configuration)
			{
				//set configuration details
				InspectorActivator.getDefault().getInspectorView().setInspectorData(getSelectionElement());
			}
			else
				InspectorActivator.logAppend(IStatus.ERROR, "Unknown object "
						+ getSelectionElement().toString());
		}
	}

	/**
	 * @see IObjectActionDelegate#setActivePart(IAction, IWorkbenchPart)
	 */
	@Override
	public void setActivePart(IAction action, IWorkbenchPart targetPart)
	{
	}

}
