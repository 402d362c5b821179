package com.lorridor.ui.inspector.ui;

import java.util.Collection;

import org.eclipse.core.runtime.IAdaptable;

/**
 * A page that removes other pages which make no sense while it is shown.
 */
public interface IInspectorCustomPageFilter {
	/**
	 * @param pageDescriptors descriptors of the pages left to show
	 * @param inspectorPluginViewer the Inspector view owning the pages
	 * @return the pages to leave out, or null
	 */
	Collection<? extends IInspectorCustomPage> getPagesToFilter(Collection<InspectorCustomPageDescriptor> pageDescriptors,
			IAdaptable inspectorPluginViewer);
}
