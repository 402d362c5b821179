/*
 * Forwards a newly selected component to the registers plugin, and also pushes it straight into
 * the registers view when that view is running.
 */
package com.lorridor.ui.registers;

import com.lorridor.ui.inspector.events.IInspectorComponentChanged;
import com.lorridor.ui.registers.views.RegistersView;

/**
 * @Title: ComponentChanged
 * @Description: Default implementation of a component changed listener.
 */
public class ComponentChanged implements IInspectorComponentChanged {

	/*
	 * @see
	 * com.lorridor.ui.inspector.events.IInspectorComponentChanged#componentChanged
	 * (java.lang.Object)
	 */
	public void componentChanged(Object newComponent) {
		if (RegistersActivator.getDefault().isRegistersViewRunning()) {
			RegistersActivator activator = RegistersActivator.getDefault();
			activator.showRegistersForBean(newComponent);
			// The view is fetched without auto-show so that a selection change never opens the
			// view; a null result just skips the direct update.
			RegistersView view = activator.getRegistersViewNoAutoShow();
			if (view != null) {
				view.showRegistersForBean(newComponent);
			}
		} else {
			RegistersActivator.getDefault().showRegistersForBean(newComponent);
		}
	}
}
