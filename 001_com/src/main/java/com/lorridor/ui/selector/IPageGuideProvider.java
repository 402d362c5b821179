package com.lorridor.ui.selector;

import org.eclipse.swt.widgets.Composite;

/**
 * Interface for guide provider for the Components Selector Pages.
 * 
 *
 */
public interface IPageGuideProvider {

	/**
	 * Creates guide panel for the page.
	 * 
	 * @param parent Page composite.
	 * @return Guide control panel or <code>null</code> if no guide panel exists.
	 */
	public Composite createGuidePanel(Composite parent, Object inputData, IChangeSelectorInputData beanSelector);
	
	/**
	 * Refreshes the guide panel for new input data; it may return null, like createGuidePanel.
	 */
	public Composite updateGuidePanel(Composite parent, Composite pluginChild, Object inputData, IChangeSelectorInputData beanSelector);
	
}
