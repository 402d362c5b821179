package com.lorridor.core.cpumodel.peripheralsmodel;

import java.util.Collection;

/**
 * An element that is configured automatically on behalf of its owners when no owner sets it.
 */
public interface IAutomaticConfigurable {

	/**
	 * The owners that asked for an automatic configuration (live collection).
	 */
	public Collection<Object> getAutomaticRequirements();
}
