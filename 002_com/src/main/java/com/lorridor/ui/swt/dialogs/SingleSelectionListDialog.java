/*
 * A JFace list dialog whose OK button starts disabled and is enabled once the table selection
 * changes. The dialog area keeps the table viewer and hooks a selection listener on it. The button
 * bar creates OK disabled. The listener reaches the OK button only when a selection change fires.
 */
package com.lorridor.ui.swt.dialogs;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.ListDialog;

/**
 * 
 * Only enabled ok if selection was performed 
 *
 */
public class SingleSelectionListDialog extends ListDialog {

	private TableViewer fTableViewer;
	
	public SingleSelectionListDialog(Shell shell) {
		super(shell);
	}

    @Override
    protected Control createDialogArea(Composite container) {
        Composite parent = (Composite) super.createDialogArea(container);
        //save the reference for later
        fTableViewer = super.getTableViewer();

        fTableViewer.addSelectionChangedListener(new ISelectionChangedListener() {

			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				// Any selection change enables OK, including one that empties the selection, and
				// nothing here disables it again.
				getOkButton().setEnabled(true);
			}
		});
        
        return(parent);
    }
    
    @Override
    protected void createButtonsForButtonBar(Composite parent) {
    	// create OK and Cancel buttons by default
    	createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, false);
    	// Cancel is created as the default button (last argument true).
    	createButton(parent, IDialogConstants.CANCEL_ID,
    			IDialogConstants.CANCEL_LABEL, true);
    	// OK starts disabled, so the dialog cannot be confirmed before a selection change.
    	getOkButton().setEnabled(false);
    }
}
