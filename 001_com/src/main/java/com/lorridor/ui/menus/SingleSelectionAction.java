/*
 * Base for object actions that work on one selected element. selectionChanged keeps only the first
 * element, and subclasses read it through getSelectionElement.
 */
package com.lorridor.ui.menus;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IActionDelegate;
import org.eclipse.ui.IObjectActionDelegate;

public abstract class SingleSelectionAction implements IObjectActionDelegate,
        IActionDelegate {

    public void selectionChanged(IAction action, ISelection selection) {

        if (selection instanceof IStructuredSelection) {
            selectionElement = ((IStructuredSelection) selection)
                    .getFirstElement();
        }
        else {
            // Any other kind of selection clears the element. An empty structured selection also
            // gives null, because getFirstElement returns null then.
            selectionElement = null;
        }
    }

    public Object getSelectionElement() {

        return selectionElement;
    }

    private Object selectionElement;
}
