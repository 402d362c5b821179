/*
 * A two-button editor built on DialogCellEditorAdvanced whose "-" and "+" buttons decrement or
 * increment the integer held as a string in the cell, without opening a dialog. The new string
 * goes back through the base class's validate-and-apply step.
 */
package com.lorridor.ui.inspector.views.editors;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class PlusMinusEditor extends DialogCellEditorAdvanced {

    private Button[] btns;

    @Override
    protected Button[] createButtons(Composite parent) {

	// btns[0] is "-" and btns[1] is "+". The layout places btns[0] rightmost, with "+" to its
	// left.
	btns = new Button[2];
	btns[0] = new Button(parent, SWT.DOWN);
	btns[0].setText("-");

	btns[1] = new Button(parent, SWT.DOWN);
	btns[1].setText("+");

	return btns;
    }

    /**
     * Both enable setters index btns, so they work only after createControl has built the buttons.
     */
    public void setMinusEnable(boolean minusEnable) {	
	btns[0].setEnabled(minusEnable);
    }

    public void setPlusEnable(boolean plusEnable) {	
	btns[1].setEnabled(plusEnable);
    }


    /**
     * @param parent
     */
    public PlusMinusEditor(Composite parent) {
	super(parent);
    }

    /**
     * Left empty, so activating the editor does not move focus to either button.
     */
    @Override
    protected void doSetFocus() {
    }

    @Override
    protected void focusLost() {
	super.focusLost();
    }

    @Override
    protected Object openDialogBox(Control cellEditorWindow, Button button) {

	Object value = getValue();

	// A null or empty value counts as "0", so "+" gives "1". A value that is not an integer string
	// makes Integer.parseInt throw NumberFormatException.
	if (value == null || "".equals(value)) {
	    value = "0";
	}

	// Any button other than btns[1] decrements: "5" becomes "6" with "+" and "4" with "-".
	if (btns[1].equals(button) ) { 
	    value = String.valueOf(Integer.parseInt((String)value) + 1);
	} else {
	    value = String.valueOf(Integer.parseInt((String)value) - 1);
	}

	return value;
    }

}
