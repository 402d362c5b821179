package com.lorridor.ui.inspector.graphical.api;

/**
 * Editors implementing this interface can
 * be the parent of other editors and they can decide
 * to create extra panels when need to e.g. group components
 * 
 */
public interface ILayoutingEditor<T> {
	
	/**
	 * Receives the container offered for a child and returns the one the child builds in.
	 */
	T createPanelForChild(T container); 
}
