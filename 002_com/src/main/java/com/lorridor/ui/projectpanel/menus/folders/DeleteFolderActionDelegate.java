/*
 * Removes every selected user folder from its project in a background user job. Elements that are
 * not UserFolder are skipped. For each folder, the job waits until its project has finished
 * generating, then removes the folder and synchronizes the project.
 */
package com.lorridor.ui.projectpanel.menus.folders;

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

public class DeleteFolderActionDelegate implements IObjectActionDelegate
{
	/**
	 * selectionChanged casts the incoming selection, so the workbench must always pass an
	 * IStructuredSelection.
	 */
	private IStructuredSelection selectionElements;

	public void run(IAction action)
	{
		// Runs as a background user job. The selection is captured when the job is scheduled.
		final IStructuredSelection selection = selectionElements;
		Job job = new Job("Removing folder(s)") {
			protected IStatus run(IProgressMonitor monitor) {		

				monitor.beginTask("Removing folder(s)", selection.size());
				Object obj = null;
	
				for ( Iterator<?> iter = selection.iterator(); iter.hasNext(); ) {
					obj = iter.next();
					if ( obj instanceof UserFolder ) {
						UserFolder folder = (UserFolder) obj;
	
						monitor.subTask(folder.getName());
						
	                    ProjectPE project = (ProjectPE)folder.getProject();
						
	                    // Generation is polled every 500 ms, and an interrupt is ignored so the
	                    // loop keeps going. Cancelling during the wait returns CANCEL_STATUS, but
	                    // folders removed before that stay removed.
	                    while( project.isProjectGenerating() ){
	                    	// wait until project generation is over
	                        try{
	                            Thread.sleep(500);
	                        }
	                        catch(InterruptedException ex){
	                        }        	
	                        if( monitor.isCanceled() ){
	                        	return Status.CANCEL_STATUS;
	                        }
	                    }
	                    
	                    project.removeFolder(folder);
	                    // The project is synchronized once per removed folder, so deleting three
	                    // folders from one project runs three synchronizations.
	                    project.synchronizePEProject(new NullProgressMonitor());
					}
				}
				return Status.OK_STATUS;
			}
		};
		
		job.setPriority(Job.SHORT);
		// As a user job, its progress is shown to the user, and SHORT priority schedules it ahead
		// of longer background jobs.
		job.setUser(true);
		job.schedule();
	}	
	
	/**
	 * Invoked when your selection is changed.
	 */
	public void selectionChanged(IAction action, ISelection selection) 
	{
		selectionElements = (IStructuredSelection) selection;
	}	

	/**
	 * Invoked when the active part changes.
	 */
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
	}
}
