package com.lorridor.core.service.api;

/**
 * A CPU is a component, so all component queries apply.
 */
public interface IPExCpuAPI extends IPExComponentAPI {
	/**
	 * Gets the family type of this CPU in a textual form.
	 * 
	 * @return the CPU family, as a textual form.
	 */
	String getFamily();
}
