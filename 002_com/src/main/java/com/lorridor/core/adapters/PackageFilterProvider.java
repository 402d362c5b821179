/*
 * Finds the package-specific vector for a selected object by reaching a CPU. A CPU, or an
 * inspector item owned by a CPU, answers directly, and a compiler answers through the CPU that
 * owns it. Projects, components and other items go through the project's active CPU. When no
 * project or active CPU is found, a debug message is logged and null is returned.
 */
package com.lorridor.core.adapters;

import com.lorridor.core.CPU;
import com.lorridor.core.Comp;
import com.lorridor.core.DestCompiler;
import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.core.items.InspItem;
import com.lorridor.debug.Logging;
import com.lorridor.packages.IPackageFilter;

/**
 * Package filter provider of selected object
 * 
 *
 */
public class PackageFilterProvider implements IPackageFilter {

	private Object adaptableObject = null;
	
	public PackageFilterProvider(Object adaptableObject) {
		this.adaptableObject = adaptableObject;
	}
	
	/* (non-Javadoc)
	 * @see com.lorridor.packages.IPackageFilter#getPackageSpecificVector()
	 */
	@Override
	public String[] getPackageSpecificVector() {

		// A null selection returns null before any logging, so the class-name lookups below never
		// see null.
		if (adaptableObject == null)
			return null;
		
		IPEProject project = null;
		
		if (adaptableObject instanceof IPEProject) {
			project = (IPEProject) adaptableObject;
		}
		else  if (adaptableObject instanceof DestCompiler) {
			// A compiler with no owning CPU returns null without logging.
			CPU cpu = ((DestCompiler)adaptableObject).getCpuOwner();
			
			if (cpu != null)
				return cpu.getPackageSpecificVector();
			return null;
		}
		else  if (adaptableObject instanceof CPU) {
			CPU cpu = (CPU)adaptableObject;
			
			return cpu.getPackageSpecificVector();
		}
		else  if (adaptableObject instanceof Comp) {
			project = ((Comp)adaptableObject).getProject();
		} 
		else if (adaptableObject instanceof InspItem) {
			InspItem item = (InspItem)adaptableObject;
			Object owner = item.getCompOwner();
			// An owner that is a CPU answers directly; a Comp owner goes through its project; any
			// other owner leaves the project null, which leads to the log message below.
			if (owner != null) {
				if (owner instanceof CPU)
					return ((CPU)owner).getPackageSpecificVector();
				if (owner instanceof Comp)
					project = ((Comp)owner).getProject();
			}
		}
		
		// The log names the selected object's class to show which selection failed to resolve.
		if (project == null) {
			Logging.logDebug("Cannot find project for called object " + adaptableObject.getClass().getCanonicalName(), 
					"com.elnerix.lorridor.core");
		} else {
			// Project-based selections always use the currently active CPU, not a CPU tied to the
			// selected component.
			CPU cpu = project.getActiveCpu();
			if (cpu != null)
				return cpu.getPackageSpecificVector();
			else
				Logging.logDebug("PackageFilterProvider: Cannot find active CPU for called object " + adaptableObject.getClass().getCanonicalName(), 
					"com.elnerix.lorridor.core");
		}
			
		return null;
	}
}
