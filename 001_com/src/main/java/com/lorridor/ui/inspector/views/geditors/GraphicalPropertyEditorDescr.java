package com.lorridor.ui.inspector.views.geditors;

import com.lorridor.ui.inspector.ui.IInspectorGraphicalPropertyEditor;

/**
 * A graphical property editor registered under an id: the editor, whether the property can be
 * edited only through it (required) and whether it is shown in a modal dialog (hostInDialog).
 */
public class GraphicalPropertyEditorDescr {
	public final String id;
	public final IInspectorGraphicalPropertyEditor delegate;
	public final boolean required;
	public final boolean hostInDialog;

	public GraphicalPropertyEditorDescr(String id, IInspectorGraphicalPropertyEditor delegate, boolean required, boolean hostInDialog) {
		this.id = id;
		this.delegate = delegate;
		this.required = required;
		this.hostInDialog = hostInDialog;
	}
}
