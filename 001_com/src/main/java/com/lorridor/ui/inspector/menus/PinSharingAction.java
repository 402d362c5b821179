/*
 * Adapts one PinSharingActionDelegate to several entry points: a JFace Action, an action delegate
 * and a viewer selection listener. All calls are forwarded, so the delegate holds the behaviour.
 */
package com.lorridor.ui.inspector.menus;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.IActionDelegate;

public class PinSharingAction extends Action implements IAction, IActionDelegate, ISelectionChangedListener
{
	private PinSharingActionDelegate delegate = new PinSharingActionDelegate();

	@Override
	public void run() {
		// Passes itself as the IAction, so the delegate acts on this action's state.
		delegate.run(this);
	}

	@Override
	public void runWithEvent(Event event) {
		delegate.run(this);
	}

	@Override
	public void run(IAction action) {
		delegate.run(action);
	}

	@Override
	public void selectionChanged(IAction action, ISelection selection) {
		delegate.selectionChanged(action, selection);
	}

	@Override
	public void selectionChanged(SelectionChangedEvent event)
	{
		// A viewer event is turned into the delegate's two-argument form, with this action as the
		// target.
		delegate.selectionChanged(this, event.getSelection());
	}

}
