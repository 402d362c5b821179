package com.lorridor.ui.targetcpu.api;

import com.lorridor.core.CPU;
import com.lorridor.core.IComponent;
import com.lorridor.core.db.ICPUPeripheral;
import com.lorridor.core.db.ICpuPin;

import java.util.Collection;

/**
 * The Target CPU view as other plug-ins see it: the CPU whose package is drawn, its pins and
 * peripherals, and pin highlighting.
 */
public interface ITargetCpuView {

	/** Draws the package of the CPU; null shows the demo package. */
	void showCpuPackage(CPU cpu);

	/** @return the peripherals of the shown CPU, or null when no CPU is shown */
	Collection<ICPUPeripheral> getCpuPeripherals();

	/** @return the pins of the shown CPU, or null when no CPU is shown */
	Collection<ICpuPin> getCpuPins();

	IComponent getSelectedCpu();

	/** Highlights the pins and lets them blink. */
	void setPinsHighlight(Collection<ICpuPin> pins);

	void setPinsHighlight(Collection<ICpuPin> pins, boolean blink);
}
