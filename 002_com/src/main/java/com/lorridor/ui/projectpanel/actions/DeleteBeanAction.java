/*
 * Deletes the beans chosen in a structured selection, after safety checks and a user confirmation.
 * selectionChanged keeps an array of beans only when every selected element is a Bean. run passes
 * that array to deleteComponents, which stops if any bean's project is generating code or any bean
 * is in transaction mode, picks a question text, asks the user, and then runs a
 * DeleteComponentRunnable. The shell for every dialog comes from the part given to setActivePart,
 * so that call must come before run.
 */
package com.lorridor.ui.projectpanel.actions;

import com.lorridor.core.Bean;
import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.core.utils.DeleteComponentRunnable;
import com.lorridor.ui.projectpanel.Messages;

import java.util.Vector;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IActionDelegate;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

public class DeleteBeanAction implements IObjectActionDelegate, IActionDelegate {

	/**
	 * Set by selectionChanged; null when the selection was empty, held no beans, or mixed beans
	 * with other objects.
	 */
	private Bean[] selectedBeans;
	
	private IWorkbenchPart targetPart;
	
	public DeleteBeanAction() {
		super();
	}

	public void run(IAction action) {
		if (selectedBeans == null) {
			return;
		}

		if (selectedBeans.length == 0)
			return;

		deleteComponents(selectedBeans);
	}
	
	/**
	 * Public, so it can also be called directly with any bean array, but targetPart must already
	 * be set because every dialog uses its shell.
	 */
	public void deleteComponents(Bean[] beans) {
		String PE_Question_OneComponent = Messages.DeleteBeanAction_RemoveOneComponentQuestion;
		String PE_Question_MoreComponents = Messages.DeleteBeanAction_RemoveMoreComponentsQuestion;
		String DI_Question = Messages.DeleteBeanAction_DeletePeriperalInitializationQuestion;
		boolean deviceInit = false;
		
		// One bean in a device-initialization project is enough to pick the
		// peripheral-initialization question for the whole batch.
		for (Bean b 					: beans) {
			if (b.getProject().getPEmode() == IPEProject.pmDEV_INIT) {
				deviceInit = true;
				break;
			}
		}
		
		// Any bean failing either check aborts the whole deletion with an error, so no bean is
		// removed; for example, of three beans, if only the second is in transaction mode, none is
		// deleted.
		for (Bean b : beans) {
			if (b.getProject().isProjectGenerating()) {
				MessageDialog.openError(
						targetPart.getSite().getShell(), "Error", 
						"Cannot delete the component. Code generation is in progress.");
				return;
			}
			if (b.isTransactionMode()) {
				MessageDialog.openError(
						targetPart.getSite().getShell(), "Error", 
						"Cannot delete the component. Component is being modified by background task. Try it later.");
				return;
			}
		}
				
		// Device-init takes priority over count: two beans in a device-init project get
		// DI_Question, two beans otherwise get the plural question, and one bean gets the singular
		// one.
		String question = deviceInit ? DI_Question : beans.length > 1 ?
				PE_Question_MoreComponents : PE_Question_OneComponent;
		
		if (!MessageDialog.openConfirm(
				targetPart.getSite().getShell(), 
				Messages.DeleteBeanAction_ConfirmationDialogTitle, 
				question))
			return;
		
		Runnable removeComponentsRunnable = new DeleteComponentRunnable(beans);
		
		// Display.getCurrent() is non-null only on a UI thread; there a busy cursor is shown while
		// deletion runs, and elsewhere the runnable runs directly on the calling thread.
		if (Display.getCurrent() != null)
			BusyIndicator.showWhile(Display.getCurrent(), removeComponentsRunnable);
		else
			removeComponentsRunnable.run();
	}

	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
		this.targetPart = targetPart; 
	}

	public void selectionChanged(IAction action, ISelection selection) {
		selectedBeans = null;
		
		if (!selection.isEmpty()) {
			IStructuredSelection strSel = (IStructuredSelection) selection;
			
			boolean test    = true;
			Vector<Bean> beans = new Vector<Bean>();
			
			for (Object obj : strSel.toArray()) {
				// test turns false at the first non-Bean and stays false, so a selection of two
				// beans and one other object leaves selectedBeans null and run does nothing.
				test   = test & (!(obj instanceof Bean) ? false : true); 
				if (obj instanceof Bean) {
					beans.add(((Bean) obj));
				}
			}
			
			if (beans.size() > 0 && test) {
				this.selectedBeans = beans.toArray(new Bean[beans.size()]);
			}
		}
	}
}
