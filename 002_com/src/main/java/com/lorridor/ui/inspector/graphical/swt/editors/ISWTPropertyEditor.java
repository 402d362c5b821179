/*
 * Narrows the graphical property editor to SWT, where the container is a Composite, and adds
 * text-width sizing and a link to an enclosing parent editor.
 */
package com.lorridor.ui.inspector.graphical.swt.editors;

import com.lorridor.ui.inspector.graphical.api.IGraphicalPropertyEditor;

import org.eclipse.swt.widgets.Composite;

public interface ISWTPropertyEditor extends IGraphicalPropertyEditor<Composite> {

	public void setDefaultTextWidth(int width);

	public int computeEditorMinWidth();

	public void setParentEditor(ISWTPropertyEditor editor);

	public ISWTPropertyEditor getParentEditor();
}
