/*
 * Declares a functional property with an id, a default, states and connection-specific exceptions,
 * plus configuration, conflict and automatic-requirement operations. Most queries and updates come
 * in two forms, one without and one taking a RoutingVector, so results can be asked for a single
 * routing. Conflicts appear in two kinds: general IConflict from automatic configuration and
 * RegisterConflict.
 */
package com.lorridor.core.cpumodel.emf.pinsmodel;

import com.lorridor.core.cpumodel.peripheralsmodel.IAutomaticConfigurable;
import com.lorridor.core.cpumodel.peripheralsmodel.IConfig;
import com.lorridor.core.cpumodel.peripheralsmodel.IConfigurable;
import com.lorridor.core.cpumodel.peripheralsmodel.IConflict;
import com.lorridor.core.cpumodel.peripheralsmodel.RegisterConflict;
import com.lorridor.core.cpumodel.pinsmodel.FunctionalPropertyConfig;
import com.lorridor.core.defs.RoutingVector;
import com.lorridor.core.inspector.TInspItem;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.eclipse.emf.common.util.EList;

public interface IFunctionalPropertyType extends IConfigurable, IAutomaticConfigurable {

	EList<IStateType> getState();

	EList<IConnectionSpecificExceptionType> getConnectionSpecificException();

	String getDefault();

	void setDefault(String value);

	String getId();

	void setId(String value);

	Set<FunctionalPropertyConfig> getConfigSet();
	
	/**
	 * Routing-specific form of the configuration set; getConfigSet() above takes no routing.
	 */
	Set<FunctionalPropertyConfig> getConfigSet(RoutingVector rv);

	boolean isConfiguredOK();
	
	boolean isConfiguredOK(RoutingVector rv);

	Collection<IConflict> getAutoConfigConflicts();
	
	Collection<IConflict> getAutoConfigConflicts(RoutingVector rv);

	/**
	 * Clears automatic-configuration conflicts only; clearAllConflicts at the end is the separate
	 * call for the register-conflict collections.
	 */
	void clearAutoConflicts();

	void addAutomaticRequirement(TInspItem item, RoutingVector rv);

	void removeAutomaticRequirement(Object requirement, RoutingVector rv);

	void clearAutomaticRequirements();

	/**
	 * Returns requirements as plain Objects, matching the Object parameter of
	 * removeAutomaticRequirement.
	 */
	Collection<Object> getAutomaticRequirements(RoutingVector peri);
	
	Collection<? extends IConfig> getConfigurations(RoutingVector rv);
	
	List<IStateType> getState(RoutingVector rv);

	void addConfiguration(FunctionalPropertyConfig fpc, RoutingVector rv);
	
	String getDefault(RoutingVector rv);

	void removeConfiguration(IConfig config, RoutingVector rv);

	void clearConfigurations(RoutingVector rv);

	IFunctionalPropertyDeclarationType getDeclaration();

	/**
	 * Per-routing lookup. listConnectionSpecificExceptions returns a set of exceptions, while
	 * getConnectionSpecificException() returns the EMF list.
	 */
	IConnectionSpecificExceptionType getConnectionSpecificException(RoutingVector rv);

	Set<IConnectionSpecificExceptionType> listConnectionSpecificExceptions();

	/**
	 * getAllConflicts takes no routing; getConflicts narrows the same kind of result to one
	 * RoutingVector.
	 */
	Collection<RegisterConflict> getAllConflicts();

	Collection<RegisterConflict> getConflicts(RoutingVector rv);

	void clearAllConflicts();

}
