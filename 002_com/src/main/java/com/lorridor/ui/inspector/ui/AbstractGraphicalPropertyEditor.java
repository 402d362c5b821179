package com.lorridor.ui.inspector.ui;

import com.lorridor.ui.inspector.IPropertyView;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Base of the graphical area's property editors: keeps the parent and the edited property and
 * writes a new value to the property.
 */
public abstract class AbstractGraphicalPropertyEditor implements IInspectorGraphicalPropertyEditor {
	private Composite fParent;
	private IPropertyView fProperty;

	public Control createControl(Composite parent) {
		fParent = parent;
		return parent;
	}

	protected Composite getParent() {
		return fParent;
	}

	public void setInput(IPropertyView property) {
		fProperty = property;
	}

	public IPropertyView getProperty() {
		return fProperty;
	}

	/**
	 * Writes the value to the property off the UI thread, since the model may take a while; an
	 * Integer selects the value by its index.
	 */
	protected void applyValue(final Object newValue) {
		final IPropertyView property = fProperty;
		if (property == null) {
			return;
		}
		new Thread() {
			public void run() {
				if (newValue instanceof Integer) {
					property.setValueIndex(((Integer) newValue).intValue());
				} else {
					property.setValue(newValue);
				}
			}
		}.start();
	}

	public void dispose() {
	}
}
