/*
 * Lets a menu switch the selected Bean's code generation mode among three modes, one per action
 * ID, and keeps each action's check mark in line with the bean's current mode.
 */
package com.lorridor.ui.inspector.menus;

import com.lorridor.core.Bean;
import com.lorridor.core.defs.Types;
import com.lorridor.ui.menus.SingleSelectionAction;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

public class AlwaysGenerateActionDelegate extends SingleSelectionAction implements IObjectActionDelegate
{
	/**
	 * Action IDs map to modes: preserve changes to gcmSMART, always write to gcmALWAYS_WRITE, and
	 * do not write to gcmDONT_WRITE.
	 */
	private static final String ACTION_PRESERVE_CHANGES_ID = "com.lorridor.ui.inspector.actions.preservechanges";
	private static final String ACTION_ALWAYS_WRITE_ID = "com.lorridor.ui.inspector.actions.alwayswrite";
	private static final String ACTION_NEVER_WRITE_ID = "com.lorridor.ui.inspector.actions.donotwrite";

	@Override
	public void setActivePart(IAction action, IWorkbenchPart targetPart)
	{

	}

	@Override
	public void run(IAction action)
	{
		// A selection that is not a Bean leaves every mode unchanged.
		if (getSelectionElement() != null && getSelectionElement() instanceof Bean)
		{
			Bean bean = (Bean)getSelectionElement();
			// An action whose ID matches none of the three does nothing.
			if (ACTION_PRESERVE_CHANGES_ID.equals(action.getId()))
			{
				bean.setGenCodeMode(Types.TGenCodeMode.gcmSMART);
			}
			else if (ACTION_ALWAYS_WRITE_ID.equals(action.getId()))
			{
				bean.setGenCodeMode(Types.TGenCodeMode.gcmALWAYS_WRITE);
			}
			else if (ACTION_NEVER_WRITE_ID.equals(action.getId()))
			{
				bean.setGenCodeMode(Types.TGenCodeMode.gcmDONT_WRITE);
			}
		}
	}

	@Override
	public void selectionChanged(IAction action, ISelection selection)
	{
		// The superclass updates the stored selection first, so getSelectionElement below sees the
		// new element.
		super.selectionChanged(action, selection);
		if (getSelectionElement() != null && getSelectionElement() instanceof Bean)
		{
			Bean bean = (Bean)getSelectionElement();
			// Each of the three actions is checked only when its ID matches the bean's mode.
			switch(bean.getGenCodeMode())
			{
			// A mode outside these three cases, or a selection that is not a Bean, leaves the
			// check state as it was.
			case gcmALWAYS_WRITE:
				action.setChecked(ACTION_ALWAYS_WRITE_ID.equals(action.getId()));
				break;
			case gcmDONT_WRITE:
				action.setChecked(ACTION_NEVER_WRITE_ID.equals(action.getId()));
				break;
			case gcmSMART:
				action.setChecked(ACTION_PRESERVE_CHANGES_ID.equals(action.getId()));
				break;
			}
		}
	}
}
