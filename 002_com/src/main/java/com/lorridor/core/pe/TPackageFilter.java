/*
 * Package filter holding an optional vector of CPU component type, family and sub-family, where
 * null means no CPU filter. Each setter stores a new array, and getPackageSpecificVector returns
 * that array itself, not a copy.
 */
package com.lorridor.core.pe;

import com.lorridor.core.cpu.TCpu;
import com.lorridor.packages.IPackageFilter;
import com.lorridor.runtime.system.TObject;

public class TPackageFilter	extends TObject	implements IPackageFilter {
	
	private String [] FSelCpuVector = null;
	  
	public void	clearCpuFilteringVector() {
		FSelCpuVector = null;
	}
	
	public void	setTargetCpu(TCpu cpuComponent) {
		if (cpuComponent == null)	clearCpuFilteringVector();
		else setCpuFilteringVector(cpuComponent.getCompType().toString(), cpuComponent.Family.toString(), cpuComponent.getSubFamilyInternalName());		  
	}
	
	public void	setCpuFilteringVector(String cpuComponent, String family, String subFamily) {
		String [] newVector = new String[3];		  
		newVector[0] = cpuComponent;
		newVector[1] = family;
		newVector[2] = subFamily;		  
		FSelCpuVector = newVector;
	}
	 
	public String [] getPackageSpecificVector() {
		return FSelCpuVector;		  
	}
}
