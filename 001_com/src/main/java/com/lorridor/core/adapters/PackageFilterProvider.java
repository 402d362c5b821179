package com.lorridor.core.adapters;

import com.lorridor.core.CPU;
import com.lorridor.core.Comp;
import com.lorridor.core.DestCompiler;
import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.core.items.InspItem;
import com.lorridor.debug.Logging;
import com.lorridor.packages.IPackageFilter;

/**
 * Package filter extracts data from directly provided object. This object is created
 * by getAdapter() method of the adapter factory.
 * 
 */
public class PackageFilterProvider implements IPackageFilter {

	private Object adaptableObject = null;
	
	/**
	 * Default constructor, used by factory.
	 * 
	 * @param adaptableObject object from which data listing for component is extracted.
	 */
	public PackageFilterProvider(Object adaptableObject) {
		super();
		this.adaptableObject = adaptableObject;
	}

	/**
	 * Always returns null if object was not correctly set by client. Mostly are used only objects
	 * which are members of bean structure. Project is obtained if project is directly provided or
	 * via CPU. Compiler data are extracted via CPU bean.
	 * 
	 * {@inheritDoc}
	 * @see com.lorridor.packages.IPackageFilter#getPackageSpecificVector()
	 */
	@Override
	public String[] getPackageSpecificVector() {
		IPEProject project = null;
		CPU cpu;
		
		if (adaptableObject == null)
			return null;
		else {
			if (adaptableObject instanceof IPEProject) {
				project = (IPEProject)adaptableObject;
			} else {
				// A compiler answers through its owning CPU, and null if it has none.
				if (adaptableObject instanceof DestCompiler) {
					cpu = ((DestCompiler)adaptableObject).getCpuOwner();
					if (cpu != null) 
						return cpu.getPackageSpecificVector();
					else {
						return null;
					}
				} else {
					// Must come before the Comp test, so that a CPU answers with its own vector
					// rather than the active CPU of its project.
					if (adaptableObject instanceof CPU) {
						cpu = (CPU)adaptableObject;
						project = cpu.getProject();
						return cpu.getPackageSpecificVector();
					} else {
						if (adaptableObject instanceof Comp) {
							project = ((Comp)adaptableObject).getProject();
						} else {
							// An item owned by a CPU uses that CPU. An item owned by another
							// component falls back to that component's project, and an item with
							// no owner gets null.
							if (adaptableObject instanceof InspItem) {
								InspItem item = (InspItem)adaptableObject;
								Object owner = item.getCompOwner();
								
								if (owner != null) {
									if (owner instanceof CPU)
										return ((CPU)owner).getPackageSpecificVector();
									else	
										if (owner instanceof Comp) 
											project = ((Comp)owner).getProject();
								}
							}
						}
					}
				}
			}
			
			// Both fallback failures return null and are logged only at debug level.
			if (project == null) {
				Logging.logDebug("Cannot find project for called object " + adaptableObject.getClass().getCanonicalName(), 
													"com.elnerix.lorridor.core"); //$NON-NLS-1$
				return null;
			} else {
				cpu = project.getActiveCpu();
				if (cpu != null) {
					return cpu.getPackageSpecificVector();
				} else {
					Logging.logDebug("Cannot find active CPU for called object " + adaptableObject.getClass().getCanonicalName(), 
								"com.elnerix.lorridor.core"); //$NON-NLS-1$
					return null;
				}
			}
		}
	}
}
