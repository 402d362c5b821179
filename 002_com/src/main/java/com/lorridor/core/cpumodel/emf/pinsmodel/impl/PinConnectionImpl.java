/*
 * Represents one pin connection option in an EMF model and also carries the routing state applied
 * to it at run time. On the EMF side, peripheral connections are stored in a feature map (feature
 * 0) and exposed as a list view (feature 1), alongside two string attributes, namePart and
 * packageFunction (features 2 and 3). The runtime side is a set of RouteConfig objects, each tying
 * a peripheral connection to an owner and register settings. applyConfig is the write path: it
 * checks existing owners and the global register settings, found by walking up to the parent pin
 * and the parent IGlobalContextProvider, then records a new RouteConfig that the query methods
 * read.
 */
package com.lorridor.core.cpumodel.emf.pinsmodel.impl;

import com.lorridor.core.cpumodel.emf.pinsmodel.IPeripheralConnection;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPinConnection;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPinType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPinsModelPackage;
import com.lorridor.core.cpumodel.emf.registersequence.ISetClearMask;
import com.lorridor.core.cpumodel.peripheralsmodel.IConfig;
import com.lorridor.core.cpumodel.peripheralsmodel.IConfigValue;
import com.lorridor.core.cpumodel.peripheralsmodel.IGlobalContextProvider;
import com.lorridor.core.cpumodel.peripheralsmodel.ModelException;
import com.lorridor.core.cpumodel.peripheralsmodel.RegisterConfigurations;
import com.lorridor.core.cpumodel.peripheralsmodel.RegisterConflict;
import com.lorridor.core.cpumodel.peripheralsmodel.RegistersSettings;
import com.lorridor.core.cpumodel.peripheralsmodel.RequirementsSet;
import com.lorridor.core.cpumodel.peripheralsmodel.Utils;
import com.lorridor.core.cpumodel.pinsmodel.ConfiguredPin;
import com.lorridor.core.cpumodel.pinsmodel.RouteConfig;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.service.ServiceActivator;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.utils.lang.CollectionsUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.BasicFeatureMap;
import org.eclipse.emf.ecore.util.FeatureMap;
import org.eclipse.emf.ecore.util.InternalEList;

public class PinConnectionImpl extends EObjectImpl implements IPinConnection {

	/**
	 * In debug mode the configs live in a RequirementsSet bound to this object instead of a
	 * HashSet; the rest of the class uses only the Set interface.
	 */
	private Set<RouteConfig> currentConfigs = ServiceActivator.DEBUG_MODEL_REQUIREMENTS ? 
			new RequirementsSet<RouteConfig>(this) : new HashSet<RouteConfig>();
	/**
	 * getConflicts returns this set itself, so callers share it.
	 */
	private Set<RegisterConflict> registerConflicts = new HashSet<RegisterConflict>();
	
	
	protected FeatureMap connectionsMap;
	protected static final String NAME_PART_EDEFAULT = null;
	protected String namePart = NAME_PART_EDEFAULT;
	protected static final String PACKAGE_FUNCTION_EDEFAULT = null;
	protected String packageFunction = PACKAGE_FUNCTION_EDEFAULT;
	
	protected PinConnectionImpl() {
		super();
	}
	
	@Override
	protected EClass eStaticClass() {
		return IPinsModelPackage.Literals.PIN_CONNECTION;
	}
	
	public FeatureMap getConnectionsMap() {
		// Created lazily with feature ID 0. eIsSet checks the field directly, so asking whether
		// feature 0 is set does not create the map.
		if (connectionsMap == null) {
			connectionsMap = new BasicFeatureMap(this, 0);
		}
		return connectionsMap;
	}
	
	public EList<IPeripheralConnection> getConnections() {
		// A view of only the connections entries of the feature map, so adding to this list adds
		// entries to connectionsMap.
		return getConnectionsMap().list(IPinsModelPackage.Literals.PIN_CONNECTION__CONNECTIONS);
	}

	public String getNamePart() {
		return namePart;
	}

	public void setNamePart(String newNamePart) {
		String oldNamePart = namePart;
		namePart = newNamePart;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldNamePart, namePart));
	}

	public String getPackageFunction() {
		return packageFunction;
	}

	public void setPackageFunction(String newPackageFunction) {
		String oldPackageFunction = packageFunction;
		packageFunction = newPackageFunction;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldPackageFunction, packageFunction));
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 0:
				return ((InternalEList<?>)getConnectionsMap()).basicRemove(otherEnd, msgs);
			case 1:
				return ((InternalEList<?>)getConnections()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}
	
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				if (coreType) return getConnectionsMap();
				// Core callers get the FeatureMap itself; other callers get its wrapper.
				return ((FeatureMap.Internal)getConnectionsMap()).getWrapper();
			case 1:
				return getConnections();
			case 2:
				return getNamePart();
			case 3:
				return getPackageFunction();
		}
		return super.eGet(featureID, resolve, coreType);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				((FeatureMap.Internal)getConnectionsMap()).set(newValue);
				return;
			case 1:
				// Replaces the whole list: it is cleared first, then every element of newValue is
				// added. newValue must be a Collection of IPeripheralConnection, or a
				// ClassCastException follows.
				getConnections().clear();
				getConnections().addAll((Collection<? extends IPeripheralConnection>)newValue);
				return;
			case 2:
				setNamePart((String)newValue);
				return;
			case 3:
				setPackageFunction((String)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}
	
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				getConnectionsMap().clear();
				return;
			case 1:
				getConnections().clear();
				return;
			case 2:
				setNamePart(NAME_PART_EDEFAULT);
				return;
			case 3:
				setPackageFunction(PACKAGE_FUNCTION_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}
	
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				return connectionsMap != null && !connectionsMap.isEmpty();
			case 1:
				return !getConnections().isEmpty();
			case 2:
				return NAME_PART_EDEFAULT == null ? namePart != null : !NAME_PART_EDEFAULT.equals(namePart);
			case 3:
				return PACKAGE_FUNCTION_EDEFAULT == null ? packageFunction != null : !PACKAGE_FUNCTION_EDEFAULT.equals(packageFunction);
		}
		return super.eIsSet(featureID);
	}
	
	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();
		
		// Starts from the simple class name rather than super.toString(), so the output carries no
		// identity hash.
		StringBuffer result = new StringBuffer(getClass().getSimpleName());
		result.append(" (connectionsMap: ");
		result.append(connectionsMap);
		result.append(", namePart: ");
		result.append(namePart);
		result.append(", packageFunction: ");
		result.append(packageFunction);
		result.append(')');
		return result.toString();
	}

	@Override
	public Set<RouteConfig> getConfigSet() {
		return currentConfigs;
	}

	@Override
	public void removeAllRoutingConfigurations() {
		currentConfigs.clear();
	}

	@Override
	public Collection<Object> getOwners() {
		HashSet<Object> owners = new HashSet<Object>();
		Set<RouteConfig> configuredRoutes = getConfigSet();
		// Owners from all routes merge into one set, so an owner shared by two routes appears
		// once. Automatic requirements are added even for routes whose owner is null or
		// AUTO_OWNER.
		for (RouteConfig routeConfig : configuredRoutes) {
			Object owner = routeConfig.getOwner();
			if (owner != null && owner != IConfig.AUTO_OWNER)
				owners.add(owner);
			owners.addAll(routeConfig.getPeripheralConnection().getAutomaticRequirements());
		}
		return owners;
	}

	@Override
	public boolean isConfiguredOK() {
		Set<RouteConfig> routes = getConfigSet();
		// Zero routes means not configured, and one route is always fine. Several routes are fine
		// only when each targets the same peripheral signal as the first: two routes to one signal
		// return true, while routes to two different signals return false.
		if (routes.size() < 1) {
			return false;
		} 
		else if (routes.size() == 1) {
			return true;
		}
		else if (routes.size() > 1) {
			IPeripheralConnection peripheralConnection = CollectionsUtils.first(routes).getPeripheralConnection();
			
			for (RouteConfig routeConfig : routes) {
				if (!peripheralConnection.isSamePeripheralSignal(routeConfig.getPeripheralConnection()))
					return false;
			}
		}
		return true;
	}

	@Override
	public Collection<? extends IConfig> getConfigurations() {
		return getConfigSet();
	}
	
	@Override
	public Collection<? extends IConfig> getConfigurations(IConfigValue configValue) {
		Collection<IConfig> result = new ArrayList<IConfig>();
		for (RouteConfig config : getConfigSet()) {
			// Matches by identity (==), whereas applyConfig compares values with equals.
			if (config.getConfigValue() == configValue)
				result.add(config);
		}
		return result;
	}

	@Override
	public Collection<RegisterConflict> getConflicts() {
		return registerConflicts;
	}

	@Override
	public boolean applyConfig(IConfigValue configValue, Object owner, boolean initDynamic) {
		IPeripheralConnection periphConnection = (IPeripheralConnection)configValue;
		// A connection with no automatic requirements cannot be claimed by AUTO_OWNER; any other
		// owner, including null, continues.
		if (periphConnection.getAutomaticRequirements().isEmpty()) {
			if (owner == IConfig.AUTO_OWNER)
				return false;
		}
		
		try {
			// reject when another owner holds a different value, drop unowned configurations of the same value
			
			List<IConfig> configsToRemove = new ArrayList<IConfig>();
			for (RouteConfig config : getConfigSet()) {
				if (config.getOwner() != null && config.getOwner() != IConfig.AUTO_OWNER
						&& !config.getConfigValue().equals(configValue)) {
					return false;
				}
				if (config.getConfigValue().equals(configValue) && owner == null && config.getOwner() == null) {
					configsToRemove.add(config);
				}
			}
			// Removal waits until after the loop because changing the set during the for-each
			// would make its fail-fast iterator throw ConcurrentModificationException.
			if (configsToRemove.size() > 0)
				currentConfigs.removeAll(configsToRemove);
			
			IPinType  pin = (IPinType)Utils.getParent(this, IPinType.class);
			RouteConfig newConfig = new RouteConfig(pin.getConfigurator());
			newConfig.setPeripheralConnection(periphConnection);
			
			final List<Object> pexPropertiesToRefresh = new ArrayList<Object>();
			
			IGlobalContextProvider contextProvider = (IGlobalContextProvider) Utils.getParent(this, IGlobalContextProvider.class);
			final RegisterConfigurations globalRegs = contextProvider.getRegisterConfigurations();
			
			Collection<Object> autoRequirements = periphConnection.getAutomaticRequirements();
			
			// Unowned path: any conflict with other pins' register settings that carries a
			// disallow entry rejects the route. Conflicts without one are ignored, the route is
			// added, and the connection's automatic requirements are queued for refresh.
			if (owner == null) {
				RegistersSettings rs = newConfig.getRegistersSettings();
				RegisterConflict[] allConflicts = globalRegs.validateAgainstAllPinsSettings(rs);
				if (allConflicts.length != 0) {
					for (RegisterConflict registerConflict : allConflicts) {
						if (registerConflict.getDisallow() != null)
							return false;				
					}
				}
				this.getConfigSet().add(newConfig);
				pexPropertiesToRefresh.addAll(autoRequirements);
			}
			else { // user setting
				newConfig.setOwner(owner);
				newConfig.setInitType(initDynamic ? 1 : 0);
				
				RegistersSettings rs = newConfig.getRegistersSettings();
				
				RegisterConflict[] allConflicts = globalRegs.validateAgainstAllPinsSettings(rs);
				
				if (allConflicts.length != 0) {
					// An automatic owner never overrides a conflict; only explicit owners go on to
					// resolve it.
					if (owner == IConfig.AUTO_OWNER) {
						return false;
					}
					// With assertions enabled, the JVM throws AssertionError here, so the
					// resolution below runs only when assertions are off.
					assert false;
					
					Set<RegisterConflict> conflicts = new HashSet<RegisterConflict>();
					for (RegisterConflict conflict : allConflicts) {
						// A null result means the conflict cannot be resolved automatically, so it
						// is kept and added to its model elements. Otherwise the returned settings
						// are removed from the global register requirements.
						List<ISetClearMask> toBeRemovedSettings = conflict.resolveAutomatic();
						if (toBeRemovedSettings == null) {
							conflicts.add(conflict);
						}
						else {
							globalRegs.getGlobalRegisterRequirements().remove(toBeRemovedSettings);
						}
					}
					
					for (RegisterConflict foundConflict : conflicts) {
						foundConflict.updateParentModelElements(RegisterConflict.Operation.ADD);
					}
					
					// Removing before adding makes the new RouteConfig object the stored one,
					// because Set.add keeps an existing equal element instead of replacing it.
					getConfigSet().remove(newConfig);
					this.getConfigSet().add(newConfig);
					
					globalRegs.getGlobalRegisterRequirements().add(rs);					
				} else {
					getConfigSet().remove(newConfig);
					this.getConfigSet().add(newConfig);
						
					globalRegs.getGlobalRegisterRequirements().add(rs);
				}
			}
			// Only the unowned path fills this list, so owned settings never schedule a refresh.
			// The refresh runs after the current register operation and rechecks only TInspItem
			// entries.
			if (pexPropertiesToRefresh.size() > 0) {
				globalRegs.scheduleAfterOperation(new Runnable() {
					@Override
					public void run() {
						for (Object property : pexPropertiesToRefresh) {
							if (property instanceof TInspItem)
								((TInspItem)property).checkIt_Ex();
						}
					}
				});				
			}

			return true;
			
		} catch (ModelException e){
			// A ModelException raised anywhere in the block, including while finding parents, is
			// logged to both the service log and the console and turns into a false result.
			ServiceActivator.logError(e);
			Utils_Console.logConsole_Internal(e.getLocalizedMessage());
			return false;
		}
	}
	
	@Override
	public void setDefaultConfiguration() {
		try {
			IPinType  pin = (IPinType)Utils.getParent(this, IPinType.class);
			final ConfiguredPin confPin = pin.getConfigurator();
			// Hands this connection to the parent pin's configurator as its default; a
			// ModelException is only logged, and nothing is reported to the caller.
			confPin.setDefaultPeripheralConnection(this);
			
		} catch (ModelException e) {
			ServiceActivator.logError(e);
		}
	}
	
	@Override
	public String getLabel() {
		try {
			IPinType pin = (IPinType) Utils.getParent(this, IPinType.class);
			if (pin != null)
				return pin.toString();
		} catch (ModelException e) {
			// do nothing
		}
		// Reached when there is no parent pin or finding it throws ModelException.
		return toString();
	}

}
