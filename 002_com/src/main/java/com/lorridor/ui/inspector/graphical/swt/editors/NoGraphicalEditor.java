/*
 * Placeholder editor whose methods all do nothing or return null, so no widgets are created and
 * nothing is bound.
 */
package com.lorridor.ui.inspector.graphical.swt.editors;

import com.lorridor.core.items.InspItem;

import org.eclipse.swt.widgets.Composite;

/**
 * Editor that ignores its input and creates no controls.
 */
public class NoGraphicalEditor extends AbstractSWTPropertyEditor<Composite> {

	/**
	 * Ignores the property, so this editor never stores its input.
	 */
	@Override
	public void setInput(InspItem property) {

	}

	@Override
	public Composite createControl(Composite parent) {
		return null;
	}

	@Override
	public Composite getContainer() {
		return null;
	}

	public void bindValues() {

	}

	@Override
	public Object getEditControl() {
		return null;
	}
}
