package com.lorridor.ui.inspector.ui;

import com.lorridor.ui.inspector.IPropertyView;
import com.lorridor.ui.inspector.graphical.swt.editors.DialogWithCustomEditor;

import org.eclipse.swt.widgets.Shell;

/**
 * Modal dialog hosting a graphical property editor for one property.
 */
public class GraphicalPropertyEditorDialog extends DialogWithCustomEditor {

	public GraphicalPropertyEditorDialog(Shell shell, IInspectorGraphicalPropertyEditorModal editor, IPropertyView property) {
		super(shell, editor);
		setProperty(property);
	}
}
