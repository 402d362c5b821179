package com.lorridor.ui.projectpanel.actions;

import com.lorridor.core.Bean;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.navigator.CommonActionProvider;
import org.eclipse.ui.navigator.ICommonActionExtensionSite;
import org.eclipse.ui.navigator.ICommonViewerSite;
import org.eclipse.ui.navigator.ICommonViewerWorkbenchSite;

/**
 * Common action provider for the project navigator.
 * Handles all actions in the Project Manager view
 */
public class ProjectActionProvider extends CommonActionProvider {
	/**
	 * Created only when the viewer sits in a workbench site. Otherwise it stays null and no Open
	 * handler is installed.
	 */
	private DoubleClickAction doubleClickAction;

	
	/**
	 * Initialize the provider
	 * @param aSite site where the provider is plugged in
	 */
	public void init(ICommonActionExtensionSite aSite) {
		super.init(aSite);
		ICommonViewerSite viewSite= aSite.getViewSite();
		if (viewSite instanceof ICommonViewerWorkbenchSite) {
			ICommonViewerWorkbenchSite workbenchSite= (ICommonViewerWorkbenchSite)viewSite;
			doubleClickAction = new DoubleClickAction(workbenchSite.getPage(), workbenchSite.getSelectionProvider());  
			// Listening to the viewer keeps the action's cached selection current. Without this,
			// run would always see a null selection.
			aSite.getStructuredViewer().addSelectionChangedListener(doubleClickAction);
		}
	}
	
	/**
	 * Fills the content of the right mouse button context menu.
	 * @see org.eclipse.ui.actions.ActionGroup#fillContextMenu(org.eclipse.jface.action.IMenuManager)
	 */
	public void fillContextMenu(IMenuManager menu) {
		IStructuredSelection selection = (IStructuredSelection)getActionSite().getStructuredViewer().getSelection();
		
		boolean hasBeanSelected = false;
		for (Object obj : selection.toArray()) {
			hasBeanSelected |= obj instanceof Bean;
		}
	}
	
	/**
	 * Fills the action bars.
	 * @see org.eclipse.ui.actions.ActionGroup#fillActionBars(org.eclipse.ui.IActionBars)
	 */
	public void fillActionBars(IActionBars actionBars) {
		super.fillActionBars(actionBars);
	    if (doubleClickAction != null){
	        // Binding to the navigator's Open handler id routes the Open command in this view to
	        // the double-click action.
	        actionBars.setGlobalActionHandler("org.eclipse.ui.navigator.Open", doubleClickAction);
	    }
	}

	/**
	 * Dynamic update of action bars.
	 * @see org.eclipse.ui.actions.ActionGroup#updateActionBars()
	 */
	public void updateActionBars() {
		super.updateActionBars();
	}
}
