package com.lorridor.ui.targetcpu.cpupackage;

import com.lorridor.core.db.CPUPackage;
import com.lorridor.core.db.ICPUPeripheral;
import com.lorridor.core.db.ICpuPin;

import java.util.Collection;

/**
 * Control that draws a CPU package with its pins and peripherals.
 */
public interface IViewCpuPackage {

	void setPackage(CPUPackage cpuPackage);

	void setPins(Collection<ICpuPin> pins);

	void setPinsHighlight(Collection<ICpuPin> pins);

	void setPeripherals(Collection<ICPUPeripheral> peripherals);

	void setCpuName(String cpuName);
}
