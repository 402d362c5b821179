package com.lorridor.ui.projectpanel.actions;

import com.lorridor.core.Bean;
import com.lorridor.core.items.BoolItem;
import com.lorridor.core.items.EventItem;
import com.lorridor.core.items.InspItem;
import com.lorridor.core.items.MethodItem;
import com.lorridor.ui.ProjectElementDoubleClickHandler;
import com.lorridor.ui.projectpanel.Messages;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IActionDelegate;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Context-menu action that opens generated code for one selected method, event or component.
 * selectionChanged stores the target and sets enablement, and run acts only on what was stored.
 */
public class ViewCode implements IObjectActionDelegate, IActionDelegate {

	// The selected element
	private InspItem selectedItem;  
	private Bean selectedBean;
	// The active part
	private IWorkbenchPart targetPart;
	
	public ViewCode() {
		super();
	}

	/**
	 * Set the action target
	 * @see org.eclipse.ui.IObjectActionDelegate#setActivePart(IAction, IWorkbenchPart)
	 */
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
		this.targetPart = targetPart;
	}

	/**
	 * The action has been activated. The argument of the
	 * method represents the 'real' action sitting
	 * in the workbench UI.
	 * @see IActionDelegate#run(IAction)
	 */
	public void run(IAction action) {
		if (selectedItem != null && selectedItem.isItemEnabled()) {
			if ((Object) selectedItem instanceof MethodItem) {
				boolean res = ProjectElementDoubleClickHandler.viewGeneratedCode(selectedItem);
				if (!res) {
					MessageDialog.openError(targetPart.getSite().getShell(), Messages.ViewCode_ErrorDialogTitle, Messages.ViewCode_CodeForMethodHasNotBeenGenerated);
				}
			}
			if (selectedItem instanceof EventItem){
				boolean res = ProjectElementDoubleClickHandler.viewGeneratedCode(selectedItem);
				if (!res) {
					MessageDialog.openError(targetPart.getSite().getShell(), Messages.ViewCode_ErrorDialogTitle, Messages.ViewCode_CodeForEventHasNotBeenGenerated);
				}
			}
		}
		// selectionChanged sets at most one of selectedItem and selectedBean, so only one of these
		// branches can open code.
		if (selectedBean != null && selectedBean.isComponentEnabled()) {
			boolean res = ProjectElementDoubleClickHandler.viewGeneratedCode(selectedBean);
			if (!res) {
				MessageDialog.openError(targetPart.getSite().getShell(), Messages.ViewCode_ErrorDialogTitle, Messages.ViewCode_CodeForComponentHasNotBeenGenerated);
			}
		}
	}

	
	/**
	 * Selection in the workbench has been changed. We 
	 * can change the state of the 'real' action here
	 * if we want, but this can only happen after 
	 * the delegate has been created.
	 * @see IActionDelegate#selectionChanged(IAction, ISelection)
	 */
	public void selectionChanged(IAction action, ISelection selection) {
		// Both fields are cleared first, so an empty or unsupported selection leaves run with
		// nothing to open.
		selectedItem = null;
		selectedBean = null;
	    // Stays true for items that are neither methods nor events, so for those only
	    // isItemEnabled decides enablement.
	    boolean generated = true;
		if (selection instanceof IStructuredSelection) {
			IStructuredSelection strSel = (IStructuredSelection)selection; 
			if (strSel.size() == 1) {				
	    		Object selElement = strSel.getFirstElement();
				if (selElement instanceof BoolItem) {
					selectedItem = (BoolItem)selElement;
				} 
	    		else if (selElement instanceof EventItem) {
					selectedItem = (EventItem)selElement;
				}
	    		else if (selElement instanceof Bean) {
	    			selectedBean = (Bean)selElement; 	    			
	    		}
			}
			else if (strSel.size() > 1) {
				// With several elements selected this returns before setEnabled, so the action
				// keeps its previous enabled state while both fields stay null and run does
				// nothing.
				return;
			}
		}
		if ((Object) selectedItem instanceof MethodItem) {
			generated = ((MethodItem)(Object)selectedItem).getGenerating();
		}
		else if (selectedItem instanceof EventItem) {
			generated = ((EventItem)selectedItem).getGenerating();
		}
		// Enabled for an enabled item whose code generation is on, or for an enabled component.
		action.setEnabled((selectedItem != null && selectedItem.isItemEnabled() && generated) ||
						   (selectedBean != null && selectedBean.isComponentEnabled()));
	}
}
