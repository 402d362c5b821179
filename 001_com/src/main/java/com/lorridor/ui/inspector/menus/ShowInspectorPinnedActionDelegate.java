/*
 * Opens a pinned inspector view for a selected Comp through the activator. Other objects are
 * logged as errors, and an empty selection does nothing.
 */
package com.lorridor.ui.inspector.menus;

import com.lorridor.core.Comp;
import com.lorridor.ui.inspector.InspectorActivator;
import com.lorridor.ui.menus.SingleSelectionAction;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.action.IAction;
import org.eclipse.ui.IActionDelegate;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

public class ShowInspectorPinnedActionDelegate extends SingleSelectionAction implements IObjectActionDelegate,
		IActionDelegate
{

	public ShowInspectorPinnedActionDelegate()
	{
		super();
	}

	/**
	 * @see IActionDelegate#run(IAction)
	 */
	@Override
	public void run(IAction action)
	{
		//Open a pinned inspector view for the selected component
		if (getSelectionElement() != null)
		{
			// The test is against Comp, so any Comp instance opens a pinned view; a rejected
			// object is logged using its toString text.
			if (getSelectionElement() instanceof Comp)
			{
				InspectorActivator.getDefault().createPinnedView(getSelectionElement());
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
