/*
 * Base for pin settings model objects that notify java.beans listeners. Subclasses report changes
 * through firePropertyChange. Listeners registered under a property name hear only that property,
 * while unnamed ones hear every change.
 */
package com.lorridor.ui.inspector.custom.pinsettings.model;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Model object of the pin settings tables that tells its listeners about changed properties.
 */
public abstract class AbstractModelObject {

	/**
	 * Uses this object as the event source. It is protected so that subclasses can use its other
	 * fire methods.
	 */
	protected final PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		propertyChangeSupport.addPropertyChangeListener(listener);
	}

	public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
		propertyChangeSupport.addPropertyChangeListener(propertyName, listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		propertyChangeSupport.removePropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener) {
		propertyChangeSupport.removePropertyChangeListener(propertyName, listener);
	}

	/**
	 * PropertyChangeSupport sends no event when the old and new values are equal and not null, so
	 * setters can call this without checking first.
	 */
	protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
		propertyChangeSupport.firePropertyChange(propertyName, oldValue, newValue);
	}
}
