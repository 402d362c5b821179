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

/**
 * Checkbox action that enables or disables all selected components together, using the action's
 * checked state.
 */
public class EnableComponentActionDelegate implements IObjectActionDelegate, IActionDelegate {
	private static final int COMPS_NO_COMPONENT = -1;
	private static final int COMPS_MIXED_STATE	=  0;
	private static final int COMPS_ALL_ENABLED	=  1;
	private static final int COMPS_ALL_DISABLED =  2;
	private Bean[] selection;
	
	/**
	 * Returns the selected object state
	 * 
	 * @return integer value that identifies the object
	 */
	private int checkSelectedComponents() {
		int result = COMPS_NO_COMPONENT;
		if (selection == null) return result;
		
		for (Bean bean : selection) {
			if (result == COMPS_NO_COMPONENT) {
				result = bean.isComponentEnabled() ? COMPS_ALL_ENABLED : COMPS_ALL_DISABLED;
			} else {
				if (bean.isComponentEnabled()) {
					result = (result == COMPS_ALL_ENABLED)  ? COMPS_ALL_ENABLED  : COMPS_MIXED_STATE;
				} else {
					result = (result == COMPS_ALL_DISABLED) ? COMPS_ALL_DISABLED : COMPS_MIXED_STATE;
				}
			}
		}
		
		return result;
	}
	
	/**
	 * @see IObjectActionDelegate#setActivePart(IAction, IWorkbenchPart)
	 */
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
	}

	/**
	 * @see IActionDelegate#run(IAction)
	 */
	public void run(IAction action) {
		if (selection == null) return;
		
		for (Bean bean : selection) {
			// Every bean gets the same value, so a mixed selection becomes uniform.
			bean.setComponentEnabled(action.isChecked());
		}	
		
		// send event to label provider to update the view
		ProjectLabelProvider.fireMyChangeLabelEvent(Arrays.asList(selection));
	}

	/**
	 * @see IActionDelegate#selectionChanged(IAction, ISelection)
	 */
	public void selectionChanged(IAction action, ISelection selection) {
		if (selection instanceof IStructuredSelection) {
			Vector<Bean> dummy = new Vector<Bean>();
			for (Object obj : ((IStructuredSelection) selection).toArray()) dummy.add((Bean) obj);
			this.selection = dummy.toArray(new Bean[0]);
			
			switch (checkSelectedComponents()) {
			case COMPS_ALL_ENABLED:	// selection contains only enabled components
				action.setChecked(true);
				break;
			case COMPS_ALL_DISABLED: // selection contains only disabled components
				action.setChecked(false);
				break;
			case COMPS_MIXED_STATE: // selection contains disabled and enabled components
				// A mixed selection is shown checked, the same as all enabled.
				action.setChecked(true);
				break;
			case COMPS_NO_COMPONENT: // no component selected
				action.setChecked(false);
				break;
			default: // just in case
				action.setChecked(false);
				break;
			}
			
			// Check whether this action does not contain any unsupported item, and enable/disable appropriately
			int cpusnr = 0;
			boolean cpuEnabled = false;
			for (Bean bean : this.selection){
				if (bean instanceof CPU){
					cpusnr++;
					cpuEnabled = cpuEnabled || bean.isComponentEnabled();
				}
				// One unsupported bean disables the action for the whole selection and skips the
				// CPU rules below.
				if (bean.isUnsupported()){
					action.setEnabled(false);
					return;				
				}
			}
			// Two or more selected CPU components disable the action.
			action.setEnabled(cpusnr < 2);
			// With a CPU selected and the action checked, the action is disabled, so a CPU cannot
			// be switched off from here.
			if (cpusnr > 0 && action.isChecked()) action.setEnabled(false);
		} else {
			// A non-structured selection clears the beans so run does nothing; the checked and
			// enabled states are left as they were.
			this.selection = null;
		}
	}

}
