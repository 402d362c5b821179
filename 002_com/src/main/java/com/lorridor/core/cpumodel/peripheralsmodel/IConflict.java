package com.lorridor.core.cpumodel.peripheralsmodel;

import com.lorridor.core.cpumodel.emf.registersequence.ISetClearMask;

import java.util.Collection;
import java.util.List;

/**
 * A conflict between requirements set on the model (register settings, pin routings, directions).
 */
public interface IConflict {

	public String[] getErrors();

	public String[] getWarnings();

	/**
	 * The owners of the requirements in conflict.
	 */
	public Collection<Object> getOwners() throws ModelException;

	/**
	 * Tries to resolve the conflict by switching to other register configurations. Returns the
	 * register settings to be removed from the global requirements, or null when the conflict
	 * cannot be resolved.
	 */
	public List<ISetClearMask> resolveAutomatic() throws ModelException;

	/**
	 * The owner of the property for which the conflict is reported.
	 */
	public void setPropertyOwner(Object propertyOwner);
}
