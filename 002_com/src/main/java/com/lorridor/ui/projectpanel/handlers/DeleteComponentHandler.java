/*
 * Runs the delete command by choosing an action delegate from the current selection. A folder
 * delete is chosen when the first selected element is a UserFolder, and a bean delete for any
 * other structured selection. The delegate is given the active part and then the selection before
 * run is called. Null is passed wherever the delegate API expects an IAction.
 */
package com.lorridor.ui.projectpanel.handlers;

import com.lorridor.core.UserFolder;
import com.lorridor.ui.projectpanel.actions.DeleteBeanAction;
import com.lorridor.ui.projectpanel.menus.folders.DeleteFolderActionDelegate;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.handlers.HandlerUtil;

public class DeleteComponentHandler extends AbstractHandler implements IHandler {


	public DeleteComponentHandler() {
	}

	/* (non-Javadoc)
	 * @see org.eclipse.core.commands.AbstractHandler#execute(org.eclipse.core.commands.ExecutionEvent)
	 */
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		ISelection selection = HandlerUtil.getCurrentSelection(event);
		IObjectActionDelegate action = null;
		if(selection instanceof IStructuredSelection) {
			IStructuredSelection strSel = (IStructuredSelection)selection;
			// Only the first element decides which delegate is used, yet the whole selection is
			// passed on. So a mixed selection goes entirely to the delegate picked by its first
			// item.
			if(strSel.getFirstElement() instanceof UserFolder) {
				action = new DeleteFolderActionDelegate();
			} else {
				action = new DeleteBeanAction();
			}
		}
		// A null or non-structured selection leaves action null, so the command does nothing.
		if(action != null) {
			action.setActivePart(null, HandlerUtil.getActivePart(event));
			action.selectionChanged(null, selection);
		    action.run(null);
		}
		return null;
	}

}
