package com.lorridor.ui.targetcpu.events;

import com.lorridor.ui.targetcpu.api.ITargetCpuView;

/**
 * Callback that receives the Target CPU view and the changed object, whose type is left open.
 */
public interface IComponentChanged {
	public void componentChanged(ITargetCpuView tgtCpuView, final Object obj);
}
