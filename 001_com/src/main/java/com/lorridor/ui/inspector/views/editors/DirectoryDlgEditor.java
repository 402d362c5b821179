package com.lorridor.ui.inspector.views.editors;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Cell editor of a directory path: the text field, and a button choosing the directory in a dialog.
 */
public class DirectoryDlgEditor extends TextCellEditorDlg {

	public DirectoryDlgEditor(Composite parent) {
		super(parent);
	}

	@Override
	protected Object openDialogBox(Control cellEditorWindow) {
		Object value = getValue();
		return StandardDialogs.browseForDirectory(cellEditorWindow.getShell(), value == null ? null : value.toString());
	}
}
