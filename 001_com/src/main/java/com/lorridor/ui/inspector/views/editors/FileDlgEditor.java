package com.lorridor.ui.inspector.views.editors;

import org.eclipse.core.resources.IProject;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Cell editor of a file path: the text field, and a button choosing the file in a dialog (the
 * files of the project, when one is set).
 */
public class FileDlgEditor extends TextCellEditorDlg {
	private IProject project;
	private String[] filterExtensions = {"*.*"}; //$NON-NLS-1$

	public FileDlgEditor(Composite parent) {
		super(parent);
	}

	/** Sets the project whose files are offered; null offers the file system. */
	public void setProject(IProject project) {
		this.project = project;
	}

	public void setFilterExtensions(String[] filterExtensions) {
		this.filterExtensions = filterExtensions;
	}

	@Override
	protected Object openDialogBox(Control cellEditorWindow) {
		Object value = getValue();
		return StandardDialogs.browseForFile(cellEditorWindow.getShell(), value == null ? null : value.toString(),
				filterExtensions, project);
	}
}
