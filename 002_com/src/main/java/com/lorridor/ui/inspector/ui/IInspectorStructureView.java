package com.lorridor.ui.inspector.ui;

import com.lorridor.core.IComponent;
import com.lorridor.ui.inspector.IComponentInspector;

import org.eclipse.swt.widgets.Composite;

/**
 * View shown left of the Inspector's pages for the components it was registered for
 * (extension point structureView).
 */
public interface IInspectorStructureView {
	void setInspectorView(IComponentInspector inspector);

	void createControl(Composite parent);

	void setInput(IComponent component);

	/** The inspected component was changed. */
	void componentUpdated();

	void dispose();
}
