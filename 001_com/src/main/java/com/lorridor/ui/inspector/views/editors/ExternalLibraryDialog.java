/*
 * Dialog-button cell editor that, on a button press, copies the selected property's value into its
 * extra value on a new thread and hands back the editor's current value.
 */
package com.lorridor.ui.inspector.views.editors;

import com.lorridor.ui.inspector.IPropertyView;

import org.eclipse.jface.viewers.DialogCellEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class ExternalLibraryDialog extends DialogCellEditor {

	private IPropertyView editedProperty;

	public ExternalLibraryDialog(Composite parent) {
		super(parent);
	}

	@Override
	protected Object openDialogBox(Control cellEditorWindow) {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				if (editedProperty != null)
					editedProperty.setExtraValue(editedProperty.getValue());
			}
		}).start();
		
		return getValue();
	}

	/**
	 * Selected object which properties will be changed
	 * 
	 * @param element
	 */
	public void setPropertyElement(Object element) {
		// Throws ClassCastException unless the element is an IPropertyView; with null,
		// openDialogBox changes no property.
		editedProperty = (IPropertyView) element;
	}
}
