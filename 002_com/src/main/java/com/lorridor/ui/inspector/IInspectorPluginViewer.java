package com.lorridor.ui.inspector;

import com.lorridor.core.adapters.IInspectorDescriptor;
import com.lorridor.core.items.InspItem;
import com.lorridor.ui.inspector.events.IInspectorViewListener;

/**
 * This  interface represents the Processor Expert view.
 *
 */

public interface IInspectorPluginViewer
{
	/**
	 * One overload takes the descriptor array along with the data, and the other takes the data
	 * alone.
	 */
	public void setInspectorData(IInspectorDescriptor[] hookings, Object data);
	public void setInspectorData(Object data);
	/**
	 * A listener stays registered until it is passed to removeDataChangeListener.
	 */
	public void addDataChangeListener(IInspectorViewListener listener);
	public void removeDataChangeListener(IInspectorViewListener listener);
	public IComponentInspector getInspector();
	
	//property search dialog (only for Configuration inspector)
	public InspItem openSearchDialog();
	
	//return TRUE if the configuration inspector is enabled and ready (UI is populated)
	public boolean isNewInspectorEnabled();
	

}
