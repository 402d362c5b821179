/*
 * Table cell editor that hosts the edit control of a RunXtrnDllGraficalEditor inside a fill-layout
 * composite. It carries no value: doGetValue returns null and doSetValue ignores its argument.
 * Escape or loss of focus on the inner control disposes the whole editor, while deactivate only
 * hides it.
 */
package com.lorridor.ui.inspector.graphical.swt.editors.table;

import com.lorridor.core.items.InspItem;
import com.lorridor.ui.inspector.graphical.swt.editors.RunXtrnDllGraficalEditor;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class RunXtrnDllCellEditor extends CellEditor {

	InspItem property;
	Control control;
	
	public RunXtrnDllCellEditor(Composite parent, InspItem property) {
		this.property = property;
		this.control = createControl(parent);
		deactivate();
	}

	public Control getControl() {
		return this.control;
	}

	protected Control createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.SINGLE);
		FillLayout fill = new FillLayout();
		composite.setLayout(fill);
		
		RunXtrnDllGraficalEditor editor = new RunXtrnDllGraficalEditor();
		// This local variable shadows the field, which instead holds the outer composite returned
		// below.
		Control control = editor.createEditControl(composite, property);			

		control.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if (e.character == SWT.ESC) {
					dispose();
				}
			}
		});
		
		// Losing focus disposes the editor, so it lasts only while the inner control keeps focus.
		control.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				super.focusLost(e);
				dispose();
			}
		});
		
		
		return composite;
	}

	protected Object doGetValue() {
		return null;
	}

	protected void doSetFocus() {
		control.setFocus();
	}
	
	protected void doSetValue(Object value) {
	}
	
	/**
	 * Disposing the outer composite also disposes the inner edit control, its child.
	 */
	public void dispose() {
		if (control != null && !control.isDisposed()) {
			control.dispose();
		}
		control = null;
	}
	
	public boolean isActivated() {
		if (control != null && control.getVisible()) {
			return true;
		} else {
			return false;
		}
	}
	
	public void deactivate() {
		if (control != null && !control.isDisposed()) {
			control.setVisible(false);
		}
	}	
	
}
