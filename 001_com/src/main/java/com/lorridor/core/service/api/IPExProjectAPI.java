package com.lorridor.core.service.api;

/**
 * Gives access to a PEx project.
 *
 */
public interface IPExProjectAPI {	
	/**
	 * Gets the CPU that this project is targeting to.
	 * 
	 * @return the target CPU <code>IPexCpuAPI</code>, or <code>null</code> if there is none.
	 */
	IPExCpuAPI getTargetCPU();

	/**
	 * Checks this project.
	 */
	void check();
}
