/*
 * Supplies a guide provider whose create and update calls both return null, which the
 * IPageGuideProvider contract treats as the page having no guide panel.
 */
package com.lorridor.ui.selector;

import org.eclipse.swt.widgets.Composite;

/**
 * Default implementation of the page guide provider doing nothing.
 * 
 *
 */
public class EmptyPageGuideProvider implements IPageGuideProvider {

	@Override
	public Composite createGuidePanel(Composite parent, Object inputData, IChangeSelectorInputData beanSelector) {
		return null;
	}

	@Override
	public Composite updateGuidePanel(Composite parent, Composite pluginChild, Object inputData, IChangeSelectorInputData beanSelector) {
		return null;
	}
}
