/*
 * Extends the component wrapper for TCpu components, adding getFamily, which returns the Family
 * field as text.
 */
package com.lorridor.core.service.api.internal;

import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.service.api.IPExCpuAPI;

public class PExCpuComponentAPI extends PExComponentAPI implements IPExCpuAPI {
	
	public PExCpuComponentAPI(int access, TCpu component) {
		super(access, component);		
	}

	@Override
	public String getFamily() {
		return ((TCpu)fComponent).Family.toString();		
	}
}
