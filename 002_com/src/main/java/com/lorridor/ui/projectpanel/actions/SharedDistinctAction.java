/*
 * Lets the user switch one component between distinct mode, where it has no parent bean, and
 * sharing another component of the same type. run reads the current mode from the bean's parent
 * and fills SharedDistinctChooseDialog with the names of the components SharedComponents reports
 * for the bean's type. After OK it schedules a user job that makes the switch under the project's
 * scheduling rule. selectionChanged keeps only the first selected element, if it is a Bean, and
 * setActivePart supplies the dialog shell.
 */
package com.lorridor.ui.projectpanel.actions;

import com.lorridor.core.Bean;
import com.lorridor.core.ProjectPE;
import com.lorridor.core.SharedComponents;
import com.lorridor.core.ui.dialogs.SharedDistinctChooseDialog;
import com.lorridor.debug.Logging;

import java.util.Collection;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.IActionDelegate;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

public class SharedDistinctAction implements IObjectActionDelegate,
		IActionDelegate {

	private IWorkbenchPart targetPart;
	private Bean selectedBean;
	
	public SharedDistinctAction() {
		super();
	}

	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
		this.targetPart = targetPart; 
	}

	public void run(IAction action) {
		final ProjectPE project = (ProjectPE)selectedBean.getProject();

		SharedDistinctChooseDialog dlg = 
			new SharedDistinctChooseDialog(targetPart.getSite().getShell());

		// A bean with no parent bean counts as distinct; otherwise its parent is the shared
		// component, whose name is preselected in the dialog.
		final boolean wasDistinct = selectedBean.getParentBean() == null; 
		
		dlg.setMode(wasDistinct ? SharedDistinctChooseDialog.MODE_DISTINCT : SharedDistinctChooseDialog.MODE_EXISTING_SHARED);
		
		if (wasDistinct == false) {
			dlg.setSelectedSharedName(selectedBean.getParentBean().getName());
		}
		
		final SharedComponents sharing = new SharedComponents(project);
		
		final Collection<Bean> 
			sharingComponents = sharing.getSharingComponents(selectedBean.getType());

		// With no sharing components of this type the dialog's existing list is left unset.
		if (sharingComponents.size() > 0) {
			String[] list = new String[sharingComponents.size()];
			int i = 0;
			for (Bean b : sharingComponents) {
				list[i++] = b.getName();
			}
			dlg.setExistingList(list);
		}

		int res = dlg.open();
		
		if (res == Window.OK) {
			// Mode, name and bean are captured before the job starts, because the job runs after
			// the dialog has closed.
			final int mode 				   = dlg.getMode();
			final String selectedSharedName = dlg.getSelectedSharedName();
			final Bean bean = selectedBean;
			
			Job job = new Job("Switching component mode") {
				protected IStatus run(IProgressMonitor monitor) {
					switch (mode) {
					case SharedDistinctChooseDialog.MODE_DISTINCT:
						// Choosing distinct for a bean that already is distinct does nothing.
						if (wasDistinct == false) {
							sharing.switchToDistinct(bean, monitor);
						}
						break;
					
					case SharedDistinctChooseDialog.MODE_NEW_SHARED:
						sharing.switchToShared(bean, null, monitor);
						break;					
					
					case SharedDistinctChooseDialog.MODE_EXISTING_SHARED:
						Bean sharingComp = null;
						
						// The match is by name against the list shown in the dialog; if no name
						// matches, sharingComp stays null, the same argument MODE_NEW_SHARED
						// passes.
						for (Bean b : sharingComponents) {
							if (b.getName().equals(selectedSharedName)) {
								sharingComp = b;
								break;
							}
						}
						
						sharing.switchToShared(bean, sharingComp, monitor);
						break;
						
					default:
						Logging.log("Shared-distinct - unknown mode", "com.elnerix.lorridor.core");
						break;
					}
					
					// OK is returned for every mode, including the logged unknown one.
					return Status.OK_STATUS;
				}				
			};
			
			// The project's rule keeps this job from running at the same time as other jobs whose
			// rules conflict with it, and setUser marks it as started by the user, so its progress
			// is shown.
			job.setRule(project.getJobScheduleRule());
			job.setUser(true);
			job.schedule();
		}
	}

	public void selectionChanged(IAction action, ISelection selection) {
		selectedBean = null;
		
		if (selection instanceof IStructuredSelection) {
			IStructuredSelection strSel = (IStructuredSelection) selection;
			if (strSel.size() > 0) {
				Object selElement = strSel.getFirstElement();
				if (selElement instanceof Bean) {
					selectedBean = (Bean) selElement;
				}
			}
		}
	}
}
