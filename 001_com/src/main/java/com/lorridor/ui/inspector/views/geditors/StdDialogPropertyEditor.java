/*
 * Shows a property's value in a read-only text field next to a "..." button. The button opens the
 * standard dialog for the property, and a picked value is applied to the property and shown.
 * setInput enables the button only for writable properties and refreshes the text.
 */
package com.lorridor.ui.inspector.views.geditors;

import com.lorridor.ui.inspector.IPropertyView;
import com.lorridor.ui.inspector.ui.AbstractGraphicalPropertyEditor;
import com.lorridor.ui.inspector.views.editors.StandardDialogs;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

/**
 * Edits a file or directory property: its value and a button opening the standard dialog.
 */
public class StdDialogPropertyEditor extends AbstractGraphicalPropertyEditor {
	private Text fText;
	private Button fButton;

	public Control createControl(Composite parent) {
		super.createControl(parent);
		Composite comp = new Composite(parent, SWT.NONE);
		comp.setLayout(new GridLayout(2, false));
		fText = new Text(comp, SWT.BORDER | SWT.READ_ONLY);
		fText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		fButton = new Button(comp, SWT.PUSH);
		fButton.setText("..."); //$NON-NLS-1$
		fButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				IPropertyView property = getProperty();
				if (property == null) {
					return;
				}
				Object value = StandardDialogs.openStandardDialogFor(fButton.getShell(), property);
				// A null result leaves both the property and the text as they were.
				if (value != null) {
					applyValue(value);
					fText.setText(value.toString());
				}
			}
		});
		return comp;
	}

	public void setInput(IPropertyView property) {
		super.setInput(property);
		// Needs createControl to have run first, since fButton is used here without a check, and a
		// non-null property.
		fButton.setEnabled(!property.isReadOnly());
		refresh();
	}

	public void refresh() {
		IPropertyView property = getProperty();
		// Skipped until the text exists, once it is disposed, or while no property is set. A null
		// value shows as empty text.
		if (fText == null || fText.isDisposed() || property == null) {
			return;
		}
		Object value = property.getValue();
		fText.setText(value == null ? "" : value.toString()); //$NON-NLS-1$
	}
}
