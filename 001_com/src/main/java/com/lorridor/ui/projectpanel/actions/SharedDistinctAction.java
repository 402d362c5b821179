/*
 * Switches one component between distinct and shared use. selectionChanged keeps the first
 * selected Bean. run fills a dialog with the current mode and the components that could share with
 * it. After OK, a user job does the switch under the project's scheduling rule, using values
 * captured when the dialog closed.
 */
package com.lorridor.ui.projectpanel.actions;

import com.lorridor.core.Bean;
import com.lorridor.core.ProjectPE;
import com.lorridor.core.SharedComponents;
import com.lorridor.debug.Logging;
import com.lorridor.ui.dialogs.SharedDistinctChooseDialog;

import java.util.Collection;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IActionDelegate;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Shared-distinct switching action
 */
public class SharedDistinctAction implements IObjectActionDelegate, IActionDelegate {
	private IWorkbenchPart targetPart;
	/**
	 * The first element of the last structured selection when it is a Bean; otherwise null.
	 */
	private Bean selectedBean;
	
	public SharedDistinctAction() {
		super();
	}

	/**
	 * @see IObjectActionDelegate#setActivePart(IAction, IWorkbenchPart)
	 */
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
		this.targetPart = targetPart;
	}

	/**
	 * @see IActionDelegate#run(IAction)
	 */
	public void run(IAction action) {
		final ProjectPE project = (ProjectPE)selectedBean.getProject();
		SharedDistinctChooseDialog dlg = new SharedDistinctChooseDialog(targetPart.getSite().getShell());
		// A bean without a parent bean counts as distinct. Otherwise the parent's name is
		// preselected in the dialog.
		final boolean wasDistintc = (selectedBean.getParentBean() == null);
		// mode 0 = distinct, mode 2 = join an existing shared component
		dlg.setMode(wasDistintc ? 0 : 2);
		if (!wasDistintc){
			dlg.setSelectedSharedName(selectedBean.getParentBean().getName());
		}
		
		// Get list of components that can be shared with this one
		final SharedComponents sharing = new SharedComponents(project);
		final Collection<Bean> sharingComponents = sharing.getSharingComponents(selectedBean.getType());
		// The existing list is given to the dialog only when at least one candidate exists.
		if (sharingComponents.size() > 0){
			String[] list = new String[sharingComponents.size()];
			int i=0;
			for (Bean b : sharingComponents){
				list[i++] = b.getName();
			}
			dlg.setExistingList(list);
		}
		
		int res = dlg.open();
		// Zero is the dialog's OK code; cancel or any other result leaves the component unchanged.
		if (res == 0){
			final int mode = dlg.getMode(); 
			final String selectedSharedName = dlg.getSelectedSharedName(); 
			// Copied into a final local so the job keeps this bean even if the selection changes
			// first.
			final Bean bean = selectedBean;
			Job job = new Job("Switching component mode") { //$NON-NLS-1$
			     protected IStatus run(IProgressMonitor monitor) {
			    	 Bean sharingComp;
			         switch (mode){
			         case 0:
							if (!wasDistintc){
								sharing.switchToDistinct(bean, monitor);
							}
			        	 break;
			         case 1:
			        	 sharing.switchToShared(bean, null, monitor);
			        	 break;
			         case 2:
				         sharingComp = null;
			        	 // Finds the chosen name among the candidates computed before the dialog
			        	 // opened. If no name matches, sharingComp stays null.
			        	 for (Bean b : sharingComponents){
			        		 if (b.getName().equals(selectedSharedName)){
			        			 sharingComp = b;
			        			 break;
			        		 }
			        	 }
				         sharing.switchToShared(bean, sharingComp, monitor);		
				         break;
			         default:
			        	 Logging.log("Shared-distinct - unknown mode", "com.elnerix.lorridor.core"); //$NON-NLS-1$ //$NON-NLS-2$
			        	 break;
			         }
			        
			         return Status.OK_STATUS;
			    }
			};
			// The project's rule keeps this job from running alongside jobs with a conflicting
			// rule. setUser marks the job as started by the user.
			job.setRule(project.getJobScheduleRule());
			job.setUser(true);
			job.schedule();		
		}
	}

	/**
	 * @see IActionDelegate#selectionChanged(IAction, ISelection)
	 */
	public void selectionChanged(IAction action, ISelection selection) {
		selectedBean = null;
		if (selection instanceof IStructuredSelection) {
			IStructuredSelection strSel = (IStructuredSelection) selection;
			if (strSel.size() > 0){
				Object selElement = strSel.getFirstElement();
				if (selElement instanceof Bean){
					selectedBean = (Bean)selElement;
				}
			}
		}
	}
}
