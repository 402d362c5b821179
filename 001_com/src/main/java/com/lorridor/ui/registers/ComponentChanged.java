/*
 * Records each changed component in the shared activator; when a registers view is set, it does
 * this on the UI thread through asyncExec and then has that view show the same component's
 * registers.
 */
package com.lorridor.ui.registers;

import com.lorridor.ui.inspector.events.IInspectorComponentChanged;
import com.lorridor.ui.registers.views.RegistersView;

import org.eclipse.swt.widgets.Display;

public class ComponentChanged implements IInspectorComponentChanged {

	public void componentChanged(final Object newComponent) {
		// when the registers view is running, the change is passed to it asynchronously on the UI thread
		if (RegistersActivator.getDefault().isRegistersViewRunning()) {
			Display.getDefault().asyncExec(new Runnable() {		
				public void run() {
					// The component is stored in the activator first, so it is kept even when no
					// view is set by the time the runnable runs.
					RegistersActivator registersActivator = RegistersActivator.getDefault();
					registersActivator.showRegistersForBean(newComponent);
					// The no-auto-show getter never opens the view; it can return null if the view
					// was cleared after the check above, and then only the stored component is
					// updated.
					RegistersView view = registersActivator.getRegistersViewNoAutoShow();
					if (view != null) {
						view.showRegistersForBean(newComponent);
					}		
				}						
			});
		} else {
			RegistersActivator.getDefault().showRegistersForBean(newComponent);
		}	
	}
}
