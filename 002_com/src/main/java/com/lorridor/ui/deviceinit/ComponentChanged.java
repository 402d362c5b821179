/*
 * Keeps the most recent component reported by the target CPU view, and that view, in static fields
 * so other classes can read the current CPU without holding this listener.
 */
package com.lorridor.ui.deviceinit;

import com.lorridor.core.CPU;
import com.lorridor.ui.targetcpu.api.ITargetCpuView;
import com.lorridor.ui.targetcpu.events.IComponentChanged;

public class ComponentChanged implements IComponentChanged {
	private static CPU cpu = null;
	public static Object component = null;
	private static ITargetCpuView processorView;

	@Override
	public void componentChanged(ITargetCpuView tgtCpuView, Object newComponent) {
		ComponentChanged.component = newComponent;
		processorView = tgtCpuView;

		// A component that is not a CPU, including null, clears the stored CPU, so getCpu returns
		// null until a CPU is reported again.
		if (newComponent instanceof CPU)
			setCpu((CPU) newComponent);
		else
			setCpu(null);

	}

	public static void setCpu(CPU cpu) {
		if (ComponentChanged.cpu != cpu) {
			ComponentChanged.cpu = cpu;
		}
	}

	public static CPU getCpu() {
		return cpu;
	}

	public static ITargetCpuView getProcessorView() {
		return processorView;
	}
}
