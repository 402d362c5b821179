package com.lorridor.ui.inspector.views.editors;

/**
 * A cell editor whose value a dialog it opened may set before it closes.
 */
public interface ICellEditorDoSetValue {
	void externDoSetValue(Object value);
}
