package com.lorridor.ui.inspector;

import com.lorridor.core.adapters.IInspectorDescriptor;

/**
 * Interface, which should be implemented by every inspector Viewer
 *
 */
public interface IInspectorPluginViewer {
	/*
	 * Sets data to viewer, description will say to viewer, what data (type, visibility, ..)
	 * Viewer should build view with given items and fill values. Values should 
	 * be defined in same order as Items describing data.
	 *  
	 * NOTE: The viewer become owner of the items. Items should not be changed to reflect
	 * event inside viewer. If there are some event, new setData should be called.
	 */
	void setInspectorData(IInspectorDescriptor [] description, Object values);
	
	// one argument, assumes default description 
	// (component iconName, skinName, componentBeanId, componentBeanVersion)
	void setInspectorData(Object values);
	
	/**
	 * Registers a listener for data changes made inside the viewer. IInspectorViewListener
	 * declares no methods, so what it is told depends on the implementation.
	 */
	void addDataChangeListener(IInspectorViewListener inspectorViewListener);
	
	/**
	 * Removes a listener registered through addDataChangeListener.
	 */
	void removeDataChangeListener(IInspectorViewListener inspectorViewListener);
}
