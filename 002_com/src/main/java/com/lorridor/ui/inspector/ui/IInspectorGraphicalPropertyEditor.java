package com.lorridor.ui.inspector.ui;

import com.lorridor.ui.inspector.IPropertyView;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Editor of one property shown in the Inspector's graphical area or in a dialog.
 */
public interface IInspectorGraphicalPropertyEditor {
	Control createControl(Composite parent);

	void setInput(IPropertyView property);

	/** Reads the property's value again. */
	void refresh();

	void dispose();
}
