/*
 * Declares a pin's link either to a peripheral signal reference or to a non-peripheral function,
 * with its configuration list. The default, direction-dependent and exclusive flags each have set,
 * unset and isSet forms, so unset is distinct from false. Direction is tracked through a list of
 * allowed directions and requirements keyed by the object that asked for them. getDirection and
 * getSupportedDirections can throw PinsModelException.
 */
package com.lorridor.core.cpumodel.emf.pinsmodel;

import com.lorridor.core.cpumodel.peripheralsmodel.IAutomaticConfigurable;
import com.lorridor.core.cpumodel.peripheralsmodel.IConfigValue;
import com.lorridor.core.cpumodel.peripheralsmodel.IConflict;
import com.lorridor.core.cpumodel.peripheralsmodel.IModelElementLabelProvider;
import com.lorridor.core.cpumodel.peripheralsmodel.ModelException;
import com.lorridor.core.cpumodel.pinsmodel.PinsModelException;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface IPeripheralConnection extends EObject, IAutomaticConfigurable, IConfigValue, IModelElementLabelProvider {

	IPeripheralSignalRefType getPeripheralSignalRef();

	void setPeripheralSignalRef(IPeripheralSignalRefType value);

	INonPeripheralPinFunctionRefType getNonPeripheralPinFunctionRef();

	void setNonPeripheralPinFunctionRef(INonPeripheralPinFunctionRefType value);

	EList<IConfigurationType> getConfiguration();

	boolean isDefault();

	void setDefault(boolean value);

	void unsetDefault();

	boolean isSetDefault();

	boolean isDependentOnDirection();

	void setDependentOnDirection(boolean value);

	void unsetDependentOnDirection();

	boolean isSetDependentOnDirection();

	List<Direction> getDirections();

	void setDirections(List<Direction> value);

	boolean isExclusive();

	void setExclusive(boolean value);

	void unsetExclusive();

	boolean isSetExclusive();

	/**
	 * Records a direction for a given requester and returns the conflicts that result. It can
	 * throw ModelException.
	 */
	Collection<IConflict> setDirection(Direction direction, Object requirement) throws ModelException;

	Direction getDirectionRequired();
	/**
	 * Holds one direction per requester object. removeDirectionRequirement takes the same key and
	 * returns a boolean.
	 */
	Map<Object,Direction> getDirectionRequirements();
	boolean removeDirectionRequirement(Object requirement);

	List<Direction> getSupportedDirections() throws PinsModelException;

	boolean isSamePeripheralSignal(IPeripheralConnection pc);

	Direction getDirection() throws PinsModelException;

	IConfigurationType getConfigurationUsed();
	
	Direction fetchDirectionFromRegisters();

}
