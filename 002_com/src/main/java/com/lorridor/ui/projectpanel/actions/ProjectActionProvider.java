/*
 * Common navigator action provider that connects a DoubleClickAction to the project viewer. init
 * builds the action only when the viewer runs in a workbench site, passing it that site's page and
 * selection provider, and registers it for the viewer's selection changes. fillActionBars then
 * installs it as the global OPEN handler, so init must run first.
 */
package com.lorridor.ui.projectpanel.actions;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.navigator.CommonActionProvider;
import org.eclipse.ui.navigator.ICommonActionConstants;
import org.eclipse.ui.navigator.ICommonActionExtensionSite;
import org.eclipse.ui.navigator.ICommonViewerSite;
import org.eclipse.ui.navigator.ICommonViewerWorkbenchSite;

/**
 * 	Provides the open (double-click) action for the ProjectPanel viewer.
 * 
 */
public class ProjectActionProvider extends CommonActionProvider {

	private DoubleClickAction doubleClickAction;

	public ProjectActionProvider() {

	}

	@Override
	public void init(ICommonActionExtensionSite aSite) {
		super.init(aSite);
		ICommonViewerSite viewSite = aSite.getViewSite();
		// Outside a workbench site there is no page, so doubleClickAction stays null and
		// fillActionBars skips the OPEN handler.
		if (viewSite instanceof ICommonViewerWorkbenchSite) {
			ICommonViewerWorkbenchSite workbenchSite = (ICommonViewerWorkbenchSite) viewSite;
			doubleClickAction = new DoubleClickAction(workbenchSite.getPage(), workbenchSite.getSelectionProvider());
			aSite.getStructuredViewer().addSelectionChangedListener(doubleClickAction);
		}
	}

	@Override
	public void fillContextMenu(IMenuManager menu) {
		super.fillContextMenu(menu);
	}

	@Override
	public void fillActionBars(IActionBars actionBars) {
		super.fillActionBars(actionBars);
		
		
		if (doubleClickAction != null) {
			actionBars.setGlobalActionHandler(ICommonActionConstants.OPEN, doubleClickAction);
		}
	}

	@Override
	public void updateActionBars() {
		super.updateActionBars();
	}
}
