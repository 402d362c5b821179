/*
 * Holds the last component passed to componentChanged in static fields shared by all instances,
 * and holds it as the current CPU only when it is a CPU, else null.
 */
package com.lorridor.ui.deviceinit;

import com.lorridor.core.CPU;
import com.lorridor.ui.targetcpu.events.IComponentChanged;

public class ComponentChanged implements IComponentChanged {

	private static CPU cpu = null;
	public static Object component = null;
	
	@Override
	public void componentChanged(Object newComponent) {
		component = newComponent;

		if(newComponent instanceof CPU) {
			setCpu((CPU) newComponent);
		} else {
			setCpu(null);
		}
	}

	public static void setCpu(CPU cpu) {
		if (ComponentChanged.cpu != cpu) {
			ComponentChanged.cpu = cpu;
		}
	}

	public static CPU getCpu() {
		return cpu;
	}

}
