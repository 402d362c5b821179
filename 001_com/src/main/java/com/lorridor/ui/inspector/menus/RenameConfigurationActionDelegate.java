/*
 * Renames each selected configuration through a modal input dialog, one dialog per configuration
 * in selection order, using the Configuration array that selectionChanged built from the
 * selection.
 */
package com.lorridor.ui.inspector.menus;

import com.lorridor.core.Configuration;
import com.lorridor.ui.dialogs.ShellProvider;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

public class RenameConfigurationActionDelegate implements
        IObjectActionDelegate {

    public RenameConfigurationActionDelegate() {

        super();
    }

    public void setActivePart(IAction action, IWorkbenchPart targetPart) {

    }

    public void run(IAction action) {

        for (final Configuration config : selectionElements) {
            // The dialog opens with the current name filled in and is parented to the shell that
            // ShellProvider returns for the default display.
            InputDialog dlg = new InputDialog(ShellProvider
                    .getAnyShellParent(Display.getDefault()),
                    "Rename configuration", "New configuration name", config
                            .getName(), new IInputValidator() {
                        public String isValid(String newText) {

                            // Only the empty string is refused, so a name made of spaces passes.
                            // Returning null from the validator enables OK.
                            if ("".equals(newText))
                                return "Name cannot be empty!";
                            else
                                return null;
                        }

                    });
            // Cancelling one dialog leaves that configuration's name unchanged and moves on to the
            // next configuration.
            if (dlg.open() == Window.OK) {
                config.setName(dlg.getValue());
            }
        }
    }

    public void selectionChanged(IAction action, ISelection selection) {

        selectionElements = SelectionToConfigurationHelper
                .getConfigurations(selection);
    }

    private Configuration[] selectionElements;

}
