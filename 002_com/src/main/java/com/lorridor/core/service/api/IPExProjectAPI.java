/*
 * Project-level service calls: target CPU, project check, pin-settings report.
 */
package com.lorridor.core.service.api;

public interface IPExProjectAPI {
	
	IPExCpuAPI getTargetCPU();
	void check();
	
	String getPinSettingsReport(boolean Excel);
}
