/*
 * One connection entry of a pin. Beyond its model data, which is a feature map with a typed list
 * of peripheral connections, a name part and a package function name, it also exposes
 * configuration state. That state is a set of route configs, owners, register conflicts, and the
 * configurations overall or for one config value. applyConfig takes a config value, an owner and
 * an initDynamic flag and returns a boolean; setDefaultConfiguration and
 * removeAllRoutingConfigurations change that state, and getLabel returns display text.
 */
package com.lorridor.core.cpumodel.emf.pinsmodel;

import com.lorridor.core.cpumodel.peripheralsmodel.IConfig;
import com.lorridor.core.cpumodel.peripheralsmodel.IConfigValue;
import com.lorridor.core.cpumodel.peripheralsmodel.RegisterConflict;
import com.lorridor.core.cpumodel.pinsmodel.RouteConfig;
import java.util.Collection;
import java.util.Set;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.FeatureMap;

public interface IPinConnection extends EObject {
	FeatureMap getConnectionsMap();

	EList<IPeripheralConnection> getConnections();

	String getNamePart();
	void setNamePart(String value);

	String getPackageFunction();
	void setPackageFunction(String value);

	Set<RouteConfig> getConfigSet();

	void removeAllRoutingConfigurations();

	Collection<Object> getOwners();

	boolean isConfiguredOK();

	Collection<? extends IConfig> getConfigurations();

	Collection<? extends IConfig> getConfigurations(IConfigValue configValue);

	Collection<RegisterConflict> getConflicts();

	boolean applyConfig(IConfigValue configValue, Object owner, boolean initDynamic);

	void setDefaultConfiguration();

	String getLabel();
}
