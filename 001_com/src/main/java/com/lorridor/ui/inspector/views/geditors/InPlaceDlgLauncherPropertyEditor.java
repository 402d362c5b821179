/*
 * Puts a single "..." push button in the graphical area, and each click opens a
 * GraphicalPropertyEditorDialog hosting the modal delegate for the current property. The same
 * delegate serves every click and is disposed with this launcher.
 */
package com.lorridor.ui.inspector.views.geditors;

import com.lorridor.ui.inspector.IPropertyView;
import com.lorridor.ui.inspector.ui.AbstractGraphicalPropertyEditor;
import com.lorridor.ui.inspector.ui.GraphicalPropertyEditorDialog;
import com.lorridor.ui.inspector.ui.IInspectorGraphicalPropertyEditorModal;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Shown in the graphical area for an editor hosted in a dialog: a button that opens that dialog.
 */
public class InPlaceDlgLauncherPropertyEditor extends AbstractGraphicalPropertyEditor {
	private final IInspectorGraphicalPropertyEditorModal fDelegate;
	private Button fButton;

	public InPlaceDlgLauncherPropertyEditor(IInspectorGraphicalPropertyEditorModal delegate) {
		fDelegate = delegate;
	}

	public Control createControl(Composite parent) {
		super.createControl(parent);
		Composite comp = new Composite(parent, SWT.NONE);
		comp.setLayout(new RowLayout(SWT.HORIZONTAL));
		fButton = new Button(comp, SWT.PUSH);
		fButton.setText("..."); //$NON-NLS-1$
		fButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				IPropertyView property = getProperty();
				// A click before any property is set does nothing.
				if (property != null) {
					new GraphicalPropertyEditorDialog(fButton.getShell(), fDelegate, property).open();
				}
			}
		});
		return comp;
	}

	/**
	 * Empty because the button always shows the same text and no value of the property.
	 */
	public void refresh() {
	}

	/**
	 * Disposes only the delegate, while the composite and the button go with their SWT parent.
	 */
	public void dispose() {
		fDelegate.dispose();
	}
}
