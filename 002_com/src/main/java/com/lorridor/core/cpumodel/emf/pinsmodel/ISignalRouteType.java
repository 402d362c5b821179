package com.lorridor.core.cpumodel.emf.pinsmodel;

import com.lorridor.core.cpumodel.emf.registersequence.IConstraintsType;
import com.lorridor.core.cpumodel.peripheralsmodel.RegisterConflict;
import com.lorridor.core.cpumodel.pinsmodel.ConfiguredSignalRoute;
import java.util.Collection;
import org.eclipse.emf.ecore.EObject;

public interface ISignalRouteType extends EObject {
	IConnectionsType getConnections();
	void setConnections(IConnectionsType value);

	IConstraintsType getConstraints();
	void setConstraints(IConstraintsType value);

	String getDescription();
	void setDescription(String value);

	String getId();
	void setId(String value);

	String getName();
	void setName(String value);

	/**
	 * Pairs with getConfigurator to attach a ConfiguredSignalRoute to this route.
	 */
	void setConfigurator(ConfiguredSignalRoute route);

	ConfiguredSignalRoute getConfigurator();

	/**
	 * The register conflicts of this route (live set).
	 */
	Collection<RegisterConflict> getConflicts();
}
