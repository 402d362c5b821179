/*
 * Wraps a service-side project; check and the pin report forward to the project and its FPE_Sts
 * state. getTargetCPU builds a new access-0 CPU wrapper on each call, and getServiceProject lets
 * the adapter factory unwrap the project again.
 */
package com.lorridor.core.service.api.internal;

import com.lorridor.core.cpumodel.pinsmodel.report.ReportGenerator;
import com.lorridor.core.project.TProject;
import com.lorridor.core.service.api.IPExCpuAPI;
import com.lorridor.core.service.api.IPExProjectAPI;

public class PExProjectAPI implements IPExProjectAPI {

	private TProject project;
	
	public PExProjectAPI(TProject serviceProject) {
		assert serviceProject != null;
		
		this.project = serviceProject;
	}

	@Override
	public void check() {
		project.check();
	}

	@Override
	public IPExCpuAPI getTargetCPU() {
		// No target CPU gives null rather than a wrapper.
		if (project.FPE_Sts.TgtCpu == null) return null;
		return new PExCpuComponentAPI(0, project.FPE_Sts.TgtCpu);
	}

	public TProject getServiceProject() {
		return project;
	}

	@Override
	public String getPinSettingsReport(boolean Excel) {
		return ReportGenerator.generateReport(project.FPE_Sts, Excel);
	}
}
