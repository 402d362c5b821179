/*
 * Reports a selected CPU object with its pin index and chamfer position.
 */
package com.lorridor.ui.targetcpu.events;

import com.lorridor.core.CPU;

public interface IObjectSelected {
	public void objectSelected(final CPU parentCPU, final Object obj, int pinIndex, int chamferPos);
}
