package com.lorridor.core.cpumodel.emf.propertymodel;

import org.eclipse.emf.common.util.EList;

public interface IEnumProperty extends IModeledProperty {
	EList<IStateType> getState();

	String getDefault();
	void setDefault(String value);

	/**
	 * The state with the given id, or null.
	 */
	IStateType getStateId(String id);

	/**
	 * The first state whose register configuration is active, or null.
	 */
	IStateType getStateValidForActiveRegisters();
}
