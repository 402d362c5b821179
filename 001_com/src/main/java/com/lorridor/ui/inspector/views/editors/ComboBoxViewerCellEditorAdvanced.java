/*
 * Read-only combo cell editor whose list drops open on mouse activation and shows twelve rows at a
 * time; a selection made while the list is closed ends editing at once.
 */
package com.lorridor.ui.inspector.views.editors;

import org.eclipse.jface.viewers.ComboBoxViewerCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseWheelListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class ComboBoxViewerCellEditorAdvanced extends ComboBoxViewerCellEditor {

	private static final int VISIBLE_COUNT = 12;
	protected boolean scrolledEvent = false;

	public ComboBoxViewerCellEditorAdvanced(Composite parent) {
		super(parent, SWT.READ_ONLY);
		setActivationStyle(DROP_DOWN_ON_MOUSE_ACTIVATION);
	}

	@Override
	protected Control createControl(Composite parent) {
		// The superclass builds the CCombo here, so getViewer().getCCombo() can only be used after
		// this call.
		Control control = super.createControl(parent);
		CCombo combo = getViewer().getCCombo();
		combo.setVisibleItemCount(VISIBLE_COUNT);
		combo.addMouseWheelListener(new MouseWheelListener() {
			
			//Scrolling events will appear as selection events, so I have to ignore them
			public void mouseScrolled(MouseEvent e) {
				scrolledEvent  = true;
			}
		});
		getViewer().getCCombo().addSelectionListener(new SelectionAdapter() {
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Selections made while the list is open are ignored; once it is closed, focusLost
				// applies the chosen value and deactivates the editor.
				if (!getViewer().getCCombo().getListVisible())
					focusLost();
			}
		});
		return control;
	}
}
