package com.lorridor.ui.inspector.ui;

import com.lorridor.ui.inspector.IPropertyView;

/**
 * Shows a property's graphical editor in the Inspector's graphical area.
 */
public interface IGraphicalAreaActivator {
	void showPropertyInGraphicalArea(IPropertyView property, IInspectorGraphicalPropertyEditor editor);
}
