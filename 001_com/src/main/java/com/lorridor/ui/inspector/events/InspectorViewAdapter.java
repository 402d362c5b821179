/*
 * Adapts the Inspector's owner-change events for one viewer: an owner that is an IComponent
 * reaches an overridable component hook, and any other owner, null included, is ignored.
 */
package com.lorridor.ui.inspector.events;

import com.lorridor.core.IComponent;
import com.lorridor.ui.inspector.IInspectorPluginViewer;

/**
 * Listener of an Inspector view that is told only about components.
 */
public class InspectorViewAdapter implements IInspectorViewListener {
	private final IInspectorPluginViewer inspectorView;

	public InspectorViewAdapter(IInspectorPluginViewer inspectorView) {
		this.inspectorView = inspectorView;
	}

	public IInspectorPluginViewer getInspectorView() {
		return inspectorView;
	}

	public void componentChanged(Object inspectorsOwner) {
		if (inspectorsOwner instanceof IComponent) {
			componentChanged((IComponent) inspectorsOwner);
		}
	}

	/**
	 * Empty by default, so subclasses override only this, and reach their viewer through
	 * getInspectorView.
	 */
	public void componentChanged(IComponent component) {
	}
}
