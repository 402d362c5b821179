package com.lorridor.ui.targetcpu.events;

/**
 * Callback that receives the changed object, whose type is left open.
 */
public interface IComponentChanged {
	public void componentChanged(final Object obj);
}
