package com.lorridor.core.cpumodel.pinsmodel;

import com.lorridor.core.inspector.TInspItem;

/**
 * Requirement seen from the owner side: owner, configuration strategy and whether it is automatic.
 */
public interface IPinsModelRequirement {

	/**
	 * Retrieves requirement owner
	 */
	public TInspItem getOwner();

	/**
	 * Returns configuration strategy.
	 */
	public String getCfgStrategy();

	public boolean isAutomatic();

}
