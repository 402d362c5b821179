/*
 * Gives package filtering a three-part CPU selection vector: the CPU component's type, its family
 * and its sub-family internal name. Passing null clears the vector, and getPackageSpecificVector
 * then returns null.
 */
package com.lorridor.core.pe;

import com.lorridor.core.cpu.TCpu;
import com.lorridor.packages.IPackageFilter;
import com.lorridor.runtime.system.TObject;

public class TPackageFilter extends TObject implements IPackageFilter {
	private String[] FSelCpuVector = null;
	
	public void setTargetCpu(TCpu cpuComponent) {
		if (cpuComponent == null) {
			FSelCpuVector = null;
		} else {
			FSelCpuVector = new String[3];
			FSelCpuVector[0] = cpuComponent.getCompType().toString();
			FSelCpuVector[1] = cpuComponent.Family.toString();
			FSelCpuVector[2] = cpuComponent.getSubFamilyInternalName();
		}
	}
	
	@Override
	public String[] getPackageSpecificVector() {
		return FSelCpuVector;
	}
}
