package com.lorridor.ui.inspector.custom.pinsettings.model;

/**
 * Listener of a view whose error status changed.
 */
public interface IStatusChangeListener {

	/** The status of the observed view changed. */
	void statusChanged();
}
