/*
 * Subclasses still implement the name, visibility test, control, input, status and dispose of
 * IInspectorCustomPage, and override the property methods to appear in search and error
 * navigation.
 */
package com.lorridor.ui.inspector.ui;

import com.lorridor.core.items.InspItem;
import com.lorridor.ui.inspector.IComponentInspector;

import java.util.Collection;
import java.util.Collections;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 * Base of the Inspector pages: keeps the Inspector and the page's extension element, and by
 * default holds no properties and focuses none.
 */
public abstract class AbstractInspectorCustomPage implements IInspectorCustomPage2 {
	/**
	 * Protected so subclasses reach the Inspector directly; it stays null until setInspectorView
	 * is called.
	 */
	protected IComponentInspector inspectorView;
	private IConfigurationElement configurationElement;

	public void setInspectorView(IComponentInspector inspector) {
		this.inspectorView = inspector;
	}

	public IComponentInspector getInspectorView() {
		return inspectorView;
	}

	public void setConfigurationElement(IConfigurationElement configurationElement) {
		this.configurationElement = configurationElement;
	}

	public IConfigurationElement getConfigurationElement() {
		return configurationElement;
	}

	public void setFocus() {
	}

	public Collection<InspItem> getAllPageProperties() {
		return Collections.emptyList();
	}

	public boolean supportsFocusingProperty() {
		return false;
	}

	/**
	 * Refuses every property, in line with supportsFocusingProperty answering false.
	 */
	public boolean focusProperty(InspItem property) {
		return false;
	}
}
