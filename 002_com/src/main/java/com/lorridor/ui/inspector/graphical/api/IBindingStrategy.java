/*
 * Strategy interface that binds a graphical property editor, returning a boolean.
 */
package com.lorridor.ui.inspector.graphical.api;

public interface IBindingStrategy<T> {
		
	boolean bindEditor(IGraphicalPropertyEditor<T> editor); 
}
