/*
 * Contract for an inspector view: it shows an input object, stores named data entries, exposes its
 * visible and active custom pages and structure views, and can reload pages, refresh and save old
 * property values.
 */
package com.lorridor.ui.inspector;

import com.lorridor.ui.inspector.ui.IInspectorCustomPage;
import com.lorridor.ui.inspector.ui.IInspectorStructureView;

import org.eclipse.core.runtime.IAdaptable;

public interface IComponentInspector
{
	public Object getInspectorsOwner();
	public void setInputToCurrentView(Object input);
	public void setInspectorData(String dataName,Object data);
	public Object getInspectorData(String dataName);

	public void reloadCustomPages();

	public void refresh();

	public IInspectorCustomPage getVisibleCustomPage();
	public IInspectorCustomPage[] getActiveCustomPages();
	public IInspectorStructureView[] getActiveStructureViews();

	public IAdaptable getInspectorViewOwner();
	
	public void saveOldPropertiesValues();
}
