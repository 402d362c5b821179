package com.lorridor.databinding.internal;

import com.lorridor.core.Bean;
import com.lorridor.core.Comp;
import com.lorridor.core.PEinterface.IPEBeanEventsListener;

import org.eclipse.core.databinding.property.IProperty;
import org.eclipse.core.databinding.property.ISimplePropertyListener;
import org.eclipse.core.databinding.property.NativePropertyListener;

/**
 * Tells the observers of a list property of a component ({@link PExListProperty}) to read the list
 * again when the component changes.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class PExListPropertyListener extends NativePropertyListener implements IPEBeanEventsListener {

	public PExListPropertyListener(IProperty property, ISimplePropertyListener listener, String symbol) {
		super(property, listener);
	}

	@Override
	protected void doAddTo(Object source) {
		if (source instanceof Comp) {
			((Comp) source).addListener(this);
		}
	}

	@Override
	protected void doRemoveFrom(Object source) {
		if (source instanceof Comp) {
			((Comp) source).removeListener(this);
		}
	}

	/** A null diff lets the property compute the change from the new list. */
	@Override
	public void beanChanged(Bean bean, int event) {
		if (event == EVENT_UPDATED) {
			fireChange(bean, null);
		} else if (event == EVENT_DELETED) {
			doRemoveFrom(bean);
		}
	}
}
