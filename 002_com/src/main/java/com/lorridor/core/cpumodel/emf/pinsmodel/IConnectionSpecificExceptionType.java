/*
 * Declares a model element for a connection-specific exception, with related connections, a list
 * of states and a default string. It also declares the configuration-set, conflict and
 * automatic-requirement operations of a configurable item. None of its operations take a routing
 * vector.
 */
package com.lorridor.core.cpumodel.emf.pinsmodel;

import com.lorridor.core.cpumodel.peripheralsmodel.IAutomaticConfigurable;
import com.lorridor.core.cpumodel.peripheralsmodel.IConfig;
import com.lorridor.core.cpumodel.peripheralsmodel.IConfigurable;
import com.lorridor.core.cpumodel.peripheralsmodel.IConflict;
import com.lorridor.core.cpumodel.pinsmodel.FunctionalPropertyConfig;
import com.lorridor.core.inspector.TInspItem;

import java.util.Collection;
import java.util.Set;

import org.eclipse.emf.common.util.EList;

public interface IConnectionSpecificExceptionType extends IConfigurable, IAutomaticConfigurable {
	IRelatedConnectionsType getRelatedConnections();

	void setRelatedConnections(IRelatedConnectionsType value);

	EList<IStateType> getState();

	String getDefault();

	void setDefault(String value);
	
	Collection<IConflict> getAutoConfigConflicts();

	Set<FunctionalPropertyConfig> getConfigSet();

	/**
	 * Removes one configuration entry; clearConfigurations below drops all of them.
	 */
	void removeConfiguration(IConfig config);

	void clearConfigurations();

	/**
	 * Requirements are added as inspector items but removed by a plain Object.
	 */
	void addAutomaticRequirement(TInspItem item);

	void removeAutomaticRequirement(Object requirement);

	void clearAutomaticRequirements();

	void addConfiguration(FunctionalPropertyConfig fpc);
}
