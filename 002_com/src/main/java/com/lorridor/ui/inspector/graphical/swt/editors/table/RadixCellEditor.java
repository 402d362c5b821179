/*
 * Table cell editor that wraps a RadixGraphicalEditor for an IntegerItem and uses either its text
 * field or its combo. doSetValue remembers the incoming value, shows it fully selected and hooks
 * the shared automatic-value listener. doGetValue returns the typed text only if NumberFormatter
 * can parse it, and otherwise returns the remembered value. Escape cancels the edit and disposes
 * the editor, Enter applies it, and once a value has been read, deactivate disposes the control
 * instead of only hiding it.
 */
package com.lorridor.ui.inspector.graphical.swt.editors.table;

import com.lorridor.core.items.InspItem;
import com.lorridor.core.items.IntegerItem;
import com.lorridor.ui.inspector.graphical.swt.editors.RadixGraphicalEditor;
import com.lorridor.utils.number.NumberFormatter;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class RadixCellEditor extends CellEditor {

	IntegerItem property;
	RadixGraphicalEditor radixGraphicalEditor;
	Control control;
	/**
	 * Last value passed to doSetValue, returned when the typed text is not a number.
	 */
	private Object oldValue;
	/**
	 * Set by doGetValue; makes deactivate dispose the control rather than just hide it.
	 */
	private boolean afterGetValue = false;

	public RadixCellEditor(Composite parent, InspItem property) {
		// The cast requires an IntegerItem; any other item throws ClassCastException here.
		this.property = (IntegerItem)property;
		this.control = createControl(parent);
		deactivate();
	}

	public Control getControl() {
		return this.control;
	}

	protected Control createControl(Composite parent) {

		radixGraphicalEditor = new RadixGraphicalEditor();

		control = radixGraphicalEditor.createEditControl(parent, property);
		// Bindings made here are removed again in deactivate.
		radixGraphicalEditor.bindValues();

		// The text field is used when present and the combo only when there is no text field;
		// doGetValue and doSetValue make the same choice.
		if (radixGraphicalEditor.getText() != null) {
			radixGraphicalEditor.getText().addKeyListener(new MyKeyAdapter());
		} else {
			radixGraphicalEditor.getCombo().addKeyListener(new MyKeyAdapter());
		}
		afterGetValue = false;
		return control;
	}

	protected Object doGetValue() {
		String text;

		afterGetValue = true;

		// The flag above is set even when the control is already gone.
		if (control == null) {
			return null;
		}

		if (radixGraphicalEditor.getText() != null) {
			text = radixGraphicalEditor.getText().getText();
		} else {
			text = radixGraphicalEditor.getCombo().getText();
		}

		// only checks that the text is a valid number
		try {
			NumberFormatter.getBigInteger(text).toString();
		} catch (NumberFormatException e) {
			return oldValue;
		}

		return text;
	}

	protected void doSetFocus() {
		control.setFocus();
	}

	protected void doSetValue(Object value) {
		oldValue = value;
		String valueString = value.toString();
		// Selecting the whole text makes the next keystroke replace it.
		int selectionLength = valueString.length();
		if (radixGraphicalEditor.getText() != null) {
			radixGraphicalEditor.getText().setText(valueString);
			radixGraphicalEditor.getText().setSelection(0, selectionLength);

			ComboCellEditor.turnOffAutomaticOnSameValue(radixGraphicalEditor.getText(), property);
		} else {
			radixGraphicalEditor.getCombo().setText(valueString);
			radixGraphicalEditor.getCombo().setSelection(new Point(0, selectionLength));

			ComboCellEditor.turnOffAutomaticOnSameValue(radixGraphicalEditor.getCombo(), property);
		}
	}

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
			if (afterGetValue) {
				control.dispose();
			}
			radixGraphicalEditor.removeBindings();
		}
	}

	/**
	 * Attached to whichever of the text field or the combo is in use.
	 */
	private class MyKeyAdapter extends KeyAdapter {

		public void keyPressed(KeyEvent e) {
			// Escape cancels the edit and then disposes the control, and Enter applies the value.
			if (e.character == SWT.ESC) {
				fireCancelEditor();
				dispose();
			} else if (e.character == SWT.CR) {
				fireApplyEditorValue();
			}
		}

	}

}
