/*
 * Each callback names the edited property, and the editing ones also pass the JFace CellEditor in
 * use.
 */
package com.lorridor.ui.inspector.ui;

import com.lorridor.ui.inspector.IPropertyView;

import org.eclipse.jface.viewers.CellEditor;

/**
 * Listener of the Inspector tree's cell editing.
 */
public interface IPropertyChangedEvent {
	void propertyChanged(IPropertyView property);

	void editingStarted(IPropertyView property, CellEditor editor);

	void editingEnded(IPropertyView property, CellEditor editor, boolean editingCanceled);
}
