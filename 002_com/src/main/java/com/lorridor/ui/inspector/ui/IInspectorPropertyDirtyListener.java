package com.lorridor.ui.inspector.ui;

/**
 * Told whether an editor's value differs from the property's value.
 */
public interface IInspectorPropertyDirtyListener {
	void markDirty(boolean value);
}
