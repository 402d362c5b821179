package com.lorridor.ui.inspector.custom.pinsettings.model;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Composite;

/**
 * Composite of one view mode of the pin settings page, which tells its listeners when its error
 * status changed.
 */
public class ModeViewCompositeWithStatusChange extends Composite {

	private final List<IStatusChangeListener> statusChangeListeners = new ArrayList<IStatusChangeListener>();

	public ModeViewCompositeWithStatusChange(Composite parent, int style) {
		super(parent, style);
	}

	public void addStatusChangeListener(IStatusChangeListener listener) {
		if (!statusChangeListeners.contains(listener)) {
			statusChangeListeners.add(listener);
		}
	}

	public void removeStatusChangeListener(IStatusChangeListener listener) {
		statusChangeListeners.remove(listener);
	}

	/** Recomputes the error status shown by the view; nothing by default. */
	public void updateStatus() {
	}

	/** Tells the listeners that the status changed. */
	protected void fireStatusChangedEvent() {
		for (IStatusChangeListener listener : new ArrayList<IStatusChangeListener>(statusChangeListeners)) {
			listener.statusChanged();
		}
	}
}
