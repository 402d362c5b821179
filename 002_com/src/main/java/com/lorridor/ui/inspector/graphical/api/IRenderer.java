/*
 * Renders inspector items into containers of generic type T, creating panels, folders, tabs and
 * property editors, plus layout and disposal.
 */
package com.lorridor.ui.inspector.graphical.api;

import com.lorridor.core.items.InspItem;
import com.lorridor.ui.inspector.graphical.PropertyProvider;

public interface IRenderer<T> {

	T createPanel(T parent, InspItem item);

	T createFolder(T parentContainer);
	
	T createTab(T parentContainer, InspItem groupItem);
	
	IGraphicalPropertyEditor<T> createEditor(T parent, InspItem item, PropertyProvider provider,
			IGraphicalPropertyEditor<T> parentEditor, IBindingStrategy<T> bindingStrategy);
	
	void dispose();

	void layout();
}
