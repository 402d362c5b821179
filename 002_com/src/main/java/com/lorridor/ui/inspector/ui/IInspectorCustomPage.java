package com.lorridor.ui.inspector.ui;

import com.lorridor.core.IComponent;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * A page (tab) of the Inspector. Custom pages come from the customPage extension point, the
 * standard tree pages from the inspector descriptors.
 */
public interface IInspectorCustomPage {
	/** Tab text. */
	String getName();

	/** True when the page is shown for the given component. */
	boolean showFor(IComponent input);

	Control createControl(Composite parent);

	void setInput(IComponent input);

	/** An ERROR severity marks the page's tab with the error image. */
	IStatus getStatus();

	void dispose();
}
