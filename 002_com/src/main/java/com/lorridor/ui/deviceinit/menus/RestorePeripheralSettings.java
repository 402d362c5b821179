/*
 * Context-menu action that restores saved settings onto a component. When the single selected
 * element is a Bean, it finds a parent shell on the default display and passes both to
 * ExportImportMcuInitSettings.restoreSettings; any other selection does nothing.
 */
package com.lorridor.ui.deviceinit.menus;

import com.lorridor.core.Bean;
import com.lorridor.ui.deviceinit.ui.ExportImportMcuInitSettings;
import com.lorridor.ui.dialogs.ShellProvider;
import com.lorridor.ui.menus.SingleSelectionAction;

import org.eclipse.jface.action.IAction;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IActionDelegate;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

public class RestorePeripheralSettings extends SingleSelectionAction implements IObjectActionDelegate, IActionDelegate {

	@Override
	public void run(IAction action) {

		if (getSelectionElement() != null && getSelectionElement() instanceof Bean) {
			Bean bean = (Bean)getSelectionElement();
			Shell shell = ShellProvider.getAnyShellParent(Display.getDefault());
			ExportImportMcuInitSettings.restoreSettings(bean, shell);
		}
	}

	/**
	 * Empty because run reads only the inherited selection, never the workbench part.
	 */
	@Override
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
	}
}
