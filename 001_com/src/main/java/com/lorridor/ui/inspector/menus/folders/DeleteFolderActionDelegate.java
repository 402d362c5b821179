/*
 * Removes each user folder in the selection from its project inside an Eclipse Job,
 * resynchronizing the project after each removal. Elements that are not UserFolder are skipped.
 * selectionChanged stores the selection cast to a structured selection, and the job iterates over
 * it when it runs.
 */
package com.lorridor.ui.inspector.menus.folders;

import com.lorridor.core.ProjectPE;
import com.lorridor.core.UserFolder;

import java.util.Iterator;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

public class DeleteFolderActionDelegate implements IObjectActionDelegate {
	
	private IStructuredSelection selectionElements;
	
	public void run(IAction action) {

		Job job = new Job("Removing folder(s)") {
			protected IStatus run(IProgressMonitor monitor) {
				
				// The total work equals the selection size, so skipped non-folder elements are
				// counted too.
				monitor.beginTask("Removing folder(s)", selectionElements.size());
				
				Object obj = null;				
				for (Iterator<?> iter = selectionElements.iterator(); iter.hasNext(); ) {
					obj = iter.next();
					if (obj instanceof UserFolder) {
						UserFolder folder = (UserFolder) obj;
						// The sub-task label shows which folder is being removed.
						monitor.subTask(folder.getName());
						ProjectPE project = (ProjectPE) folder.getProject();
						project.removeFolder(folder);
						// The project is synchronized once per folder, so three folders of one
						// project cause three synchronizations.
						project.synchronizePEProject(new NullProgressMonitor());
					}
				}
				return Status.OK_STATUS;
			}
		};	
		// SHORT priority with setUser(true) schedules the job as a user-initiated job, so its
		// progress is shown to the user.
		job.setPriority(Job.SHORT);
		job.setUser(true);
		job.schedule();
	}

	public void selectionChanged(IAction action, ISelection selection) {

		selectionElements = (IStructuredSelection) selection;
	}

	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
	}
}
