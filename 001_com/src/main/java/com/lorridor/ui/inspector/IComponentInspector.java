package com.lorridor.ui.inspector;

import com.lorridor.ui.inspector.ui.IInspectorCustomPage;
import com.lorridor.ui.inspector.ui.IInspectorStructureView;

/**
 * Interface to ComponentInspector
 *
 */
public interface IComponentInspector {
	
	// returns object, which is owner of the inspector (i.e. IComponent ..)
	Object getInspectorsOwner();
	
	// A new input (i.e. IComponent) is set to the current Inspector view
	void setInputToCurrentView(Object ComponentOrComponentConfiguration);
	
	// A new customized data taken from IInspectorDescriptor.getInspectorData(key)
	// are sent to the current Inspector view. Key was in this case skipStatusView
	void setInspectorData(String key, Object value);
	
	// 1) Set to an additional inspector a skip status category, so that a message regarding the status
	//	  is not displayed in the status view
	// 2) during resume, notifies inspector that it should restore saved pages and show previously
	//    visible one.

	// Returns value related to that data
	Object getInspectorData(String key);
	
	// Reload custom pages, i.e. change customization type
	void reloadCustomPages();

	// Get which custom page is currently visible 
	IInspectorCustomPage getVisibleCustomPage();
	
	// Get custom page, which are registered with this inspector
	IInspectorCustomPage[] getActiveCustomPages();
	
	// Get currently active structure views
	IInspectorStructureView[] getActiveStructureViews();
}
