/*
 * Shows a labelled spinner that edits a property's numeric count and writes changes back through
 * applyValue. createControl must run before setInput, which sets the spinner's bounds from the
 * property's number constraint and its enabled state from read-only, then calls refresh to load
 * the current value.
 */
package com.lorridor.ui.inspector.views.geditors;

import com.lorridor.ui.inspector.IPropertyView;
import com.lorridor.ui.inspector.properties.constraints.PropertyConstraint;
import com.lorridor.ui.inspector.properties.constraints.PropertyConstraintNumber;
import com.lorridor.ui.inspector.ui.AbstractGraphicalPropertyEditor;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;

/**
 * Edits the item count of a list property within its number constraint.
 */
public class PlusMinusEditor extends AbstractGraphicalPropertyEditor {
	private Spinner fSpinner;

	public Control createControl(Composite parent) {
		super.createControl(parent);
		Composite comp = new Composite(parent, SWT.NONE);
		comp.setLayout(new RowLayout(SWT.HORIZONTAL));
		new Label(comp, SWT.NONE).setText(Messages.PlusMinusEditor_Count);
		fSpinner = new Spinner(comp, SWT.BORDER);
		fSpinner.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				IPropertyView property = getProperty();
				// Compares string forms so a selection equal to the property's current value is
				// not applied again.
				if (property != null && !String.valueOf(fSpinner.getSelection()).equals(String.valueOf(property.getValue()))) {
					applyValue(String.valueOf(fSpinner.getSelection()));
				}
			}
		});
		return comp;
	}

	public void setInput(IPropertyView property) {
		super.setInput(property);
		int min = 0;
		int max = Integer.MAX_VALUE;
		PropertyConstraint[] constraints = property.getPropertyConstraints();
		if (constraints != null) {
			// If several number constraints are present, the last one decides both bounds.
			for (PropertyConstraint constraint : constraints) {
				if (constraint instanceof PropertyConstraintNumber) {
					// Bounds are clamped into int range before the cast, so a huge constraint
					// maximum becomes Integer.MAX_VALUE.
					min = (int) Math.max(Integer.MIN_VALUE, ((PropertyConstraintNumber) constraint).getMinValue());
					max = (int) Math.min(Integer.MAX_VALUE, ((PropertyConstraintNumber) constraint).getMaxValue());
				}
			}
		}
		fSpinner.setMinimum(min);
		// Keeps the maximum from falling below the minimum; for example min 5 and max 3 give a
		// maximum of 5.
		fSpinner.setMaximum(Math.max(min, max));
		fSpinner.setEnabled(!property.isReadOnly());
		refresh();
	}

	public void refresh() {
		IPropertyView property = getProperty();
		// Skips work before the control exists, after disposal, or with no input.
		if (fSpinner == null || fSpinner.isDisposed() || property == null) {
			return;
		}
		try {
			// A value such as " 7 " parses as 7 after trimming; a non-numeric value falls back to
			// the minimum.
			fSpinner.setSelection(Integer.parseInt(String.valueOf(property.getValue()).trim()));
		} catch (NumberFormatException e) {
			fSpinner.setSelection(fSpinner.getMinimum());
		}
	}
}
