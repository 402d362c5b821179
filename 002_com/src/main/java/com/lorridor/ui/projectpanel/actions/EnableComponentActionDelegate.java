/*
 * Menu action that sets the enabled state of all selected components in one step. selectionChanged
 * copies the selection into a Bean array, sets the action's checked state from
 * checkSelectedComponents, and enables the action only when every bean is supported, has no parent
 * bean and is ready to edit, subject to the CPU rules below. run applies the action's checked
 * state to every bean and fires a label-change event so the viewer redraws them.
 */
package com.lorridor.ui.projectpanel.actions;

import com.lorridor.core.Bean;
import com.lorridor.core.CPU;
import com.lorridor.ui.projectpanel.ProjectLabelProvider;

import java.util.Arrays;
import java.util.Vector;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IActionDelegate;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

public class EnableComponentActionDelegate implements IObjectActionDelegate,
		IActionDelegate {
	/**
	 * Results of checkSelectedComponents; only ALL_ENABLED and MIXED_STATE make the action
	 * checked.
	 */
	private static final int COMPS_NO_COMPONENT = -1;
	private static final int COMPS_MIXED_STATE = 0;
	private static final int COMPS_ALL_ENABLED = 1;
	private static final int COMPS_ALL_DISABLED = 2;
	
	private Bean[] selection; 

	// returns one of COMPS_* constants
	private int checkSelectedComponents() {
		// Starts at NO_COMPONENT so the first bean sets the state; each later bean either keeps it
		// or drops it to MIXED_STATE, which no later bean can leave. For example enabled, enabled,
		// disabled gives ALL_ENABLED, ALL_ENABLED, MIXED_STATE. An empty array returns
		// NO_COMPONENT.
		int result = COMPS_NO_COMPONENT;
		
		// is there any selection?
		if (selection == null) return result;
		
		for (Bean bean : selection) {
			if (result == COMPS_NO_COMPONENT) {
				result = bean.isComponentEnabled() ? COMPS_ALL_ENABLED : COMPS_ALL_DISABLED;
			} else {
				if (bean.isComponentEnabled()) {
					result = result == COMPS_ALL_ENABLED ? COMPS_ALL_ENABLED : COMPS_MIXED_STATE;
				} else {
					result = result == COMPS_ALL_DISABLED ? COMPS_ALL_DISABLED : COMPS_MIXED_STATE;
				}
			}
		}
		
		return result;	
	}
	
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
	}

	public void run(IAction action) {
		if (selection == null) return;
	
		for (Bean bean : selection) {
			// Every bean gets the same value, the action's current checked state, so a mixed
			// selection ends up uniform.
			bean.setComponentEnabled(action.isChecked());
		}
		
		ProjectLabelProvider.fireMyChangeLabelEvent(Arrays
				.asList(selection));
	}

	public void selectionChanged(IAction action, ISelection selection) {
		if (selection instanceof IStructuredSelection) {
			Vector<Bean> beans = new Vector<Bean>();

			for (Object obj : ((IStructuredSelection) selection).toArray())
				beans.add((Bean) obj);

			this.selection = beans.toArray(new Bean[0]);
			
			switch (checkSelectedComponents()) {
			case EnableComponentActionDelegate.COMPS_NO_COMPONENT:
			case EnableComponentActionDelegate.COMPS_ALL_DISABLED:
				action.setChecked(false);
				break;
			
			case EnableComponentActionDelegate.COMPS_MIXED_STATE:
			case EnableComponentActionDelegate.COMPS_ALL_ENABLED:
				action.setChecked(true);
				break;
				
			default:
				action.setChecked(false);	
			}
			
			// Counts the CPU beans in the selection for the enablement rules that follow the loop.
			int cpusnr 		 = 0;
			boolean cpuEnabled = false;
			for (Bean bean : this.selection) {
				if ((Object) bean instanceof CPU) {
					cpusnr++;
					cpuEnabled = cpuEnabled || bean.isComponentEnabled();
				}
				
				// go for quick disable of this menu if everything is not ok 
				if (bean.isUnsupported() || bean.getParentBean() != null
						|| !bean.isReadyToEdit()) {
					// The first bean failing a check disables the action and returns before the
					// CPU rules are applied.
					action.setEnabled(false);
					return;
				}
				
			}
			// Two or more CPUs disable the action; with one CPU it is also disabled when checked,
			// so a CPU can be enabled here but not disabled. Example: one disabled CPU alone is
			// unchecked with cpusnr 1, so the action stays enabled.
			action.setEnabled(cpusnr < 2);
			// prevent disabling cpu
			if (cpusnr > 0 && action.isChecked()) action.setEnabled(false);
		} else {
			this.selection = null;
		}
	}

}
