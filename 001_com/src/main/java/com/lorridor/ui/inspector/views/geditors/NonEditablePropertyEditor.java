/*
 * Shows a property's value as wrapping label text that cannot be edited. setInput and refresh both
 * copy the current value into the label.
 */
package com.lorridor.ui.inspector.views.geditors;

import com.lorridor.ui.inspector.IPropertyView;
import com.lorridor.ui.inspector.ui.AbstractGraphicalPropertyEditor;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/**
 * Shows the value of a property that cannot be edited (groups).
 */
public class NonEditablePropertyEditor extends AbstractGraphicalPropertyEditor {
	private Label fLabel;

	public Control createControl(Composite parent) {
		super.createControl(parent);
		Composite comp = new Composite(parent, SWT.NONE);
		comp.setLayout(new FillLayout());
		fLabel = new Label(comp, SWT.WRAP);
		return comp;
	}

	public void setInput(IPropertyView property) {
		super.setInput(property);
		// Refreshing at once makes the label show the new property without waiting for an outside
		// refresh.
		refresh();
	}

	public void refresh() {
		IPropertyView property = getProperty();
		// Skipped before createControl has made the label, after it is disposed, or with no
		// property. A null value shows as empty text.
		if (fLabel == null || fLabel.isDisposed() || property == null) {
			return;
		}
		Object value = property.getValue();
		fLabel.setText(value == null ? "" : value.toString()); //$NON-NLS-1$
	}
}
