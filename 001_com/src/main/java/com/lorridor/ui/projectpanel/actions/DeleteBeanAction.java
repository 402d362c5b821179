/*
 * Deletes the selected components after the user confirms. selectionChanged keeps the selection
 * only when every selected element is a Bean. run picks a prompt, removes each bean from its
 * project on the calling thread, and then resynchronizes each affected project once on a
 * background thread.
 */
package com.lorridor.ui.projectpanel.actions;

import com.lorridor.core.Bean;
import com.lorridor.core.ProjectPE;
import com.lorridor.ui.projectpanel.Messages;

import java.util.HashSet;
import java.util.Vector;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IActionDelegate;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

public class DeleteBeanAction implements IObjectActionDelegate,IActionDelegate {
	/**
	 * Null when the last selection was empty or held any element that is not a Bean; run then
	 * returns at once.
	 */
	private Bean[] selectedBeans;
	private IWorkbenchPart targetPart;

	public DeleteBeanAction() {
		super();
	}

	/**
	 * @see IActionDelegate#run(IAction)
	 */
	public void run(IAction action) {
		// A set, so a project that owns several selected beans is synchronized only once.
		final HashSet<ProjectPE> p = new HashSet<ProjectPE>();
		if (selectedBeans == null) return;
		if (selectedBeans.length == 0) return;
		
		final String PE_Question_OneComponent = Messages.DeleteBeanAction_RemoveOneComponentQuestion; 
		final String PE_Question_MoreComponents = Messages.DeleteBeanAction_RemoveMoreComponentsQuestion; 
		final String DI_Question = Messages.DeleteBeanAction_DeletePeriperalInitializationQuestion; 
		
		boolean deviceInit = false;
		
		for (Bean b : selectedBeans){
			// mode 2 is the peripheral initialization mode
			if (b.getProject().getPEmode() == 2){
				deviceInit = true;
				break;
			}
		}
		
		// Peripheral-initialization wording takes priority over the count: two beans with one in
		// mode 2 get the DI question, while two beans in other modes get the plural question.
		String question = deviceInit? DI_Question : 
			(selectedBeans.length > 1 ? PE_Question_MoreComponents : PE_Question_OneComponent);
			
		if (!MessageDialog.openConfirm(targetPart.getSite().getShell(), 
				Messages.DeleteBeanAction_ConfirmationDialogTitle, 
				question)) return;
	    
	    for (Bean b : selectedBeans){
	    	final ProjectPE project = (ProjectPE)b.getProject();
	     	if (project != null){
	     		p.add(project);
	    		project.removeBean(b);
	    	}
	    }

	    // The dialog has closed and every bean has already been removed before this thread starts.
	    // Synchronization runs off the UI thread and gets a progress monitor that reports nowhere.
	    new Thread(new Runnable() {
			public void run() {
				for (ProjectPE pproject : p){
				    pproject.synchronizePEProject(new NullProgressMonitor());
				}
			}}, Messages.DeleteBeanAction_DeleteComponentThreadName).start();	
	}

	/**
	 * @see IObjectActionDelegate#setActivePart(IAction, IWorkbenchPart)
	 */
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
		this.targetPart = targetPart;
	}

	/**
	 * @see IActionDelegate#selectionChanged(IAction, ISelection)
	 */
	public void selectionChanged(IAction action, ISelection selection) {
		selectedBeans = null;
		if (!selection.isEmpty()) {
			IStructuredSelection strSel = (IStructuredSelection) selection;
			boolean test = true;
			Vector<Bean> beans = new Vector<Bean>(); 
			for (Object obj : strSel.toArray()){
				test &= obj instanceof Bean; 
				if (obj instanceof Bean){
					beans.add((Bean)obj);
				}
			}
			if (beans.size() > 0 && test)				
					selectedBeans = beans.toArray(new Bean[beans.size()]);
		}
	}
}
