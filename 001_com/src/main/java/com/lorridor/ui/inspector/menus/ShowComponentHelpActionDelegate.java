/*
 * Shows component help for a selected Bean. A Configuration is ignored without comment, any other
 * object is logged as an error, and an empty selection does nothing.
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
		IActionDelegate
{

	public ShowComponentHelpActionDelegate()
	{
		super();
	}

	/**
	 * @see IObjectActionDelegate#setActivePart(IAction, IWorkbenchPart)
	 */
	@Override
	public void setActivePart(IAction action, IWorkbenchPart targetPart)
	{
	}

	/**
	 * @see IActionDelegate#run(IAction)
	 */
	@Override
	public void run(IAction action)
	{
		//Show help details for component
		if (getSelectionElement() != null)
		{
			// Stays null for configurations and unknown objects, so the help call below runs only
			// for beans.
			Bean bean = null;
			if (getSelectionElement() instanceof Bean)
			{
				bean = (Bean)getSelectionElement();
			}
			else if (getSelectionElement() instanceof Configuration)
			{
				//no help is shown for a configuration
			}
			else
				InspectorActivator.logAppend(IStatus.ERROR, "Unknown object "
						+ getSelectionElement().toString());
			if (bean != null)
			{
				// Help is looked up from the bean's type together with its header's cpubean field.
				PEApi.showHelpForComponent(bean.getType(), bean.header.cpubean);
			}
		}
	}

}
