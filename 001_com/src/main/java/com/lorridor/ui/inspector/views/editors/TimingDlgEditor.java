package com.lorridor.ui.inspector.views.editors;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * Cell editor for timing dialog
 */
public class TimingDlgEditor extends TextCellEditorDlg implements ICellEditorDoSetValue {

	private Object communicationElement;
	
	/**
	 * Creates a new timing cell editor parented under the
	 * given control.
	 *
	 * @param       parent      the parent control
	 */
	public TimingDlgEditor(Composite parent) {
		super(parent);
	}

	/**
	 * Blocks until the timing dialog closes, then returns the dialog's value as the new cell
	 * value. setPropertyElement should be called first.
	 */
	@Override
	protected Object openDialogBox(Control cellEditorWindow) {		 
		Shell shell = cellEditorWindow.getShell();
		
		TimingDialog dlg = new TimingDialog(shell);
		dlg.setPropertyElement(this.communicationElement);
		dlg.setCellEditor(this);
		dlg.open();
		return dlg.getValue();
	}

	/**
	 * Sets the new element to edit.
	 * @param element 
	 */
	public void setPropertyElement(Object element) {
			this.communicationElement = element;
	}
	
	/**
	 * This method call internal method DoSetValue
	 */
	@Override
	public void externDoSetValue(Object value) {
		// Exposes the protected doSetValue through ICellEditorDoSetValue to callers holding this
		// editor.
		doSetValue(value);
	}
}
