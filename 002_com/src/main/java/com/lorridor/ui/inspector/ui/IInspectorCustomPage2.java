package com.lorridor.ui.inspector.ui;

import com.lorridor.core.items.InspItem;
import com.lorridor.ui.inspector.IComponentInspector;

import java.util.Collection;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 * A page that knows its Inspector, handles its own focus and can show a given property.
 */
public interface IInspectorCustomPage2 extends IInspectorCustomPage {
	void setInspectorView(IComponentInspector inspector);

	void setFocus();

	/** Properties shown by the page, for the search dialog and the error navigation. */
	Collection<InspItem> getAllPageProperties();

	boolean supportsFocusingProperty();

	/** Shows the given property; false when the page does not hold it. */
	boolean focusProperty(InspItem property);

	/** The customPage element the page was created from. */
	void setConfigurationElement(IConfigurationElement configurationElement);
}
