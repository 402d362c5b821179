/*
 * Builds detail editors for an element selected in a master editor, within a container.
 */
package com.lorridor.ui.inspector.graphical.api;

import com.lorridor.core.items.InspItem;

import java.util.Collection;

public interface IDetailEditorCreator<T> {

	Collection<IGraphicalPropertyEditor<T>> createDetailEditor(IGraphicalPropertyEditor<T> masterEditor, T container, InspItem selectedElement);
	
}
