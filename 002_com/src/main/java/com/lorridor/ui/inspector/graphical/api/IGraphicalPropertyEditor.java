package com.lorridor.ui.inspector.graphical.api;

import com.lorridor.core.items.InspItem;
import com.lorridor.ui.inspector.graphical.PropertyProvider;

/**
 * T is the UI container type. Editors are made by an IRenderer and read items through a
 * PropertyProvider.
 */
public interface IGraphicalPropertyEditor<T> {

	void setInput(InspItem input);
	
	InspItem getInput();
	
	void setPropertyProvider(PropertyProvider provider);
	
	void setRenderer(IRenderer<T> renderer);
	
	/**
	 * Builds controls inside parent. The result is typed Object, so callers cast it to the
	 * toolkit's control.
	 */
	Object createControl(T parent);
	
	/**
	 * Returns container that is intended to hold child editors
	 * (for example: folder lines, group components etc.)
	 * 
	 * If child editor needs to be added as a new container
	 * then <code>addUI()</code> 
	 * should be used with target parent <code>getContainer</code>.
	 * If child editor needs to be added as an editor control
	 * then <code>addUI()</code> can be used too, only
	 * child editor itself should use this method to retrieve
	 * the parent and add its controls on own discretion.
	 * 
	 */
	T getContainer();
	
	Object getEditControl();
	
	void dispose();
	
	/**
	 * Called to link the editor's controls with the values of its input item.
	 */
	void bindValues();
	
}
