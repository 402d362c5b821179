/*
 * Opens the first element of the latest tree selection through the shared double-click handler.
 * The action caches each selection it is told about. Both run entry points lead to the same
 * handling, so the action works as a plain Action and when called as an IAction.
 */
package com.lorridor.ui.projectpanel.actions;

import com.lorridor.ui.ProjectElementDoubleClickHandler;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.ui.IWorkbenchPage;

/**
 * Action which handles double click in project panel
 */
public class DoubleClickAction extends Action implements IAction, ISelectionChangedListener {
	private ISelectionProvider provider;
	/**
	 * The last selection seen by selectionChanged. It is null until the first event arrives, and
	 * run does nothing then.
	 */
	private ISelection selection;

	public DoubleClickAction(IWorkbenchPage page, ISelectionProvider selectionProvider){
		super("Open");
        this.provider = selectionProvider;
        setId(DoubleClickAction.class.getCanonicalName());
        setEnabled(true);
	}
	
	/**
	 * @see org.eclipse.jface.action.Action#run()
	 */
	@Override
	public void run() {
		run(this);
	}
	
	/**
	 * @see org.eclipse.jface.action.IAction#run(org.eclipse.jface.action.IAction)
	 */
	public void run(IAction action) {
		// Handle doubleclick action for objects in the tree
		if (selection instanceof IStructuredSelection) {
			IStructuredSelection strSel = (IStructuredSelection)selection;
			// Only the first element is opened; with several elements selected, the others are
			// ignored.
			Object element = strSel.getFirstElement();
			if (element != null){
				ProjectElementDoubleClickHandler.doubleClickedOn(element);
			}
		}
	}

	/**
	 * @see org.eclipse.jface.viewers.ISelectionChangedListener#selectionChanged(org.eclipse.jface.viewers.SelectionChangedEvent)
	 */
	public void selectionChanged(SelectionChangedEvent event){
		selection = event.getSelection();
	}
}
