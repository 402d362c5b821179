package com.lorridor.core.adapters;

import com.lorridor.core.Bean;
import com.lorridor.core.CPU;
import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.core.db.ICPUDeviceAllocable;

import org.eclipse.ui.IActionFilter;

/**
 * This class realize interface IActionFilter to handle attributes
 * provided by the CPU database
 * 
 *
 */
public class CpuDBActionFilter implements IActionFilter {
	private static final String ATTR_PERIPH_ALLOCATED = "PERIPH_ALLOCATED";				///< Attribute for checking resource is or not allocated by some bean
	private static final String ATTR_PERIPH_ALLOCATES_CPU = "PERIPH_ALLOCATES_CPU";		///< Attribute for checking whether resource allocating bean is CPU object
	
	private ICPUDeviceAllocable device;										///< Device whose attributes are tested
		
	public CpuDBActionFilter(ICPUDeviceAllocable device) {
		this.device = device;
	}
	
	/**
	 * Each attribute becomes the string "true" or "false" and is compared to value exactly. An
	 * unknown name always returns false.
	 */
	public boolean testAttribute(Object target, String name, String value) {
		if ("PIN_MUXING_SUPPORTED".equals(name)) {
			String val = "";
			IPEProject proj = device.getProject();
			// Without a project, the test fails for every value, including "false".
			if (proj == null)
				return false;
			CPU cpu = proj.getActiveCpu();
			if (cpu != null)
				val = cpu.isPinsModelSupported() ? "true" : "false";
			else
				val = "false";
			return val.equals(value);
		} else if (ATTR_PERIPH_ALLOCATED.equals(name)) {
			// Any non-null array counts as allocated, even an empty one.
			String val = device.allocatedByBeans() != null ? "true" : "false";
			return val.equals(value);
		} else if (ATTR_PERIPH_ALLOCATES_CPU.equals(name)) {
			Bean [] allocatedByBeans = device.allocatedByBeans();
			String val = "false";
			
			if (allocatedByBeans != null) {
				// One CPU among the allocating beans is enough, so the loop stops at the first
				// one.
				for (Bean b : allocatedByBeans) {
					// resource is allocated by the CPU
					if (b instanceof CPU) {
						val = "true";
						break;
					}
				}
			}
			return val.equals(value);
		}
			
		return false;
	}
}
