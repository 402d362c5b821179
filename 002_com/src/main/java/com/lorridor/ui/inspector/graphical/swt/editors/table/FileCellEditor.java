/*
 * File-dialog table cell editor; the item-based constructor passes the item's IProject adapter to
 * the base editor through setProject.
 */
package com.lorridor.ui.inspector.graphical.swt.editors.table;

import com.lorridor.core.items.InspItem;
import com.lorridor.ui.inspector.views.editors.FileDlgEditor;

import org.eclipse.core.resources.IProject;
import org.eclipse.swt.widgets.Composite;

public class FileCellEditor extends FileDlgEditor {

	public FileCellEditor(Composite parent) {
		super(parent);
	}

	public FileCellEditor(Composite parent, InspItem property) {
		super(parent);

		IProject project = (IProject)property.getAdapter(IProject.class);
		setProject(project);
	}

}
