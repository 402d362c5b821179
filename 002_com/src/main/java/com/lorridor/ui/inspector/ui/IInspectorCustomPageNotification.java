package com.lorridor.ui.inspector.ui;

/**
 * A page told when the Inspector's custom data (IComponentInspector.setInspectorData) changes.
 */
public interface IInspectorCustomPageNotification {
	void componentCustomDataChanged();
}
