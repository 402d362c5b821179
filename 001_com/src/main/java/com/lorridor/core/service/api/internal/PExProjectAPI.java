/*
 * Wraps a TProject, forwarding check to it and wrapping its target CPU. The CPU wrapper always
 * gets access 0, which the item wrappers treat as read-only.
 */
package com.lorridor.core.service.api.internal;

import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.project.TProject;
import com.lorridor.core.service.api.IPExCpuAPI;
import com.lorridor.core.service.api.IPExProjectAPI;

public class PExProjectAPI implements IPExProjectAPI {
	/** the actual Project service object */
	private TProject fPrj;
	
	public PExProjectAPI(TProject project) {	
		assert(null != project);
		fPrj = project;
	}
		
	@Override
	public void check() {		
		fPrj.check();
	}

	@Override
	public IPExCpuAPI getTargetCPU() {		
		// No target CPU set in FPE_Sts gives a null result.
		if (fPrj.FPE_Sts.TgtCpu == null)
			return null;		
		return new PExCpuComponentAPI(0, (TCpu)fPrj.FPE_Sts.TgtCpu);
	}
}
