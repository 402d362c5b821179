/*
 * Answers pin signal queries for one configured signal route: routing info, GUI colors, owners,
 * conflict codes and messages, potential conflicts of a candidate routing, init register sequences
 * and the effective direction. The queries that read or build register state hold the monitor of
 * the model's RegisterConfigurations while doing so. Conflict codes are bit flags built by
 * getErrorCode. getPinSigConflictType uses these codes directly, and getPinSigConflictMessage uses
 * them to drop suppressed register conflicts. Equality and hashing depend only on the signal
 * route.
 */
package com.lorridor.core.cpumodel.pinsmodel;

import com.lorridor.core.components.Beans;
import com.lorridor.core.components.TCompPred;
import com.lorridor.core.cpumodel.emf.pinsmodel.Direction;
import com.lorridor.core.cpumodel.emf.pinsmodel.IGuiType;
import com.lorridor.core.cpumodel.emf.pinsmodel.INonPeripheralPinFunctionRefType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPeripheralConnection;
import com.lorridor.core.cpumodel.peripheralsmodel.IConfig;
import com.lorridor.core.cpumodel.peripheralsmodel.IConfigurable;
import com.lorridor.core.cpumodel.peripheralsmodel.IConflict;
import com.lorridor.core.cpumodel.peripheralsmodel.IPeripheralsModel;
import com.lorridor.core.cpumodel.peripheralsmodel.IRegisterConfigSequence;
import com.lorridor.core.cpumodel.peripheralsmodel.ModelException;
import com.lorridor.core.cpumodel.peripheralsmodel.RegisterConfigSequence;
import com.lorridor.core.cpumodel.peripheralsmodel.RegisterConfigurations;
import com.lorridor.core.cpumodel.peripheralsmodel.RegisterConflict;
import com.lorridor.core.cpumodel.peripheralsmodel.RegistersSettings;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.service.ServiceActivator;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.utils.lang.CollectionsUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.graphics.RGB;

/**
 * Implementation of IPinSignal.
 * 
 */
public class SignalRouteQuery implements IPinSignal {

	/**
	 * Set only by the public constructor; the protected one leaves it null.
	 */
	private ConfiguredSignalRoute signalRoute;

	/**
	 * Taken from the model once; supplies the global requirements and configuration sequence, and
	 * is the monitor the queries below lock.
	 */
	protected final RegisterConfigurations registerConfigurations;

	protected SignalRouteQuery(PinsModelQuery model) {
		super();
		registerConfigurations = model.getRegistersConfigurations();
	}

	public SignalRouteQuery(ConfiguredSignalRoute signalRoute,
			PinsModelQuery pinsModelQuery) {
		this(pinsModelQuery);
		this.signalRoute = signalRoute;
	}

	
	protected ConfiguredRoute getConfigurableRoute() {
		return this.signalRoute;
	}

	@Override
	public String getName() {
		return signalRoute.getModelSignalRoute().getName();
	}

	@Override
	public IPeripheralSignalWithSupportedDirections[] getPinSigRoutingInfo() {
		return getConfigurableRoute().getPeripheralsRoutingInfo();
	}

	@Override
	public IPeripheralSignalWithSelectedDirection[] getAssignedPinSigRoutingInfo() {
		return getConfigurableRoute().getConnectedPeripheralsRoutingInfo();
	}

	@Override
	public RGB[] getPinSigRoutingColors() {
		// A null GUI info array yields an empty result, and entries without a color are skipped,
		// so the result may be shorter than the GUI info.
		ArrayList<RGB> colors = new ArrayList<RGB>();
		IGuiType[] periphGuies = getConfigurableRoute().getPinConnectionsGuiInfo();
		if (periphGuies!=null) {
			for (IGuiType guiType : periphGuies) {
				RGB color = guiType.getColorAsRGB();
				if (color!=null)
					colors.add(color );
			}
		}
		return colors.toArray(new RGB[colors.size()]);
	}

	@Override
	public String getNonPeripheralFunctionId() {
		Collection<IPeripheralConnection> allPeripherals = getConfigurableRoute().getAllPeripheralConnections();
		// Returns the id from the first connection, in the collection's iteration order, that
		// refers to a non-peripheral function; null if none does.
		for (IPeripheralConnection connection : allPeripherals) {
			INonPeripheralPinFunctionRefType nonPrphRef = connection.getNonPeripheralPinFunctionRef();
			if (nonPrphRef!=null) {
				return nonPrphRef.getId();
			}
		}
		return null;
	}
	
	@Override
	public List<TInspItem> getAllPinSigOwners() {
		Object[] owners;
		// Only the owner lookup is locked; the filtering below works on the returned array.
		synchronized (this.registerConfigurations) {
			owners = getConfigurableRoute().getPinConnectionsOwners();
		}
		ArrayList<TInspItem> connectionsOwners = new ArrayList<TInspItem>();	
		for (Object owner : owners) {
			if (owner instanceof TInspItem) {
				connectionsOwners.add((TInspItem) owner);
			} else {
				// Owners that are not TInspItem are reported on stderr and left out of the
				// returned list.
				System.err.println("Warning: "+owner.toString()+ " was set as owner property but it is not a TInspItem");
			}
		}
		return connectionsOwners;
	}

	@Override
	public int getPinSigConflictType(TInspItem ownerItem) {
		try {
			synchronized (this.registerConfigurations) {
				Set<IConflict> conflicts = getConfigurableRoute().getConflictsForOwner(ownerItem);
				// The set is copied into an array because getErrorCode takes an array.
				return getErrorCode(conflicts.toArray(new IConflict[conflicts.size()]), ownerItem);
			}
		} catch (ModelException e) {
			// A ModelException yields 0, the no-conflict code; its trace is printed only in debug
			// mode.
			if (PEDebug.isFSLdebug()) {
				e.printStackTrace();
			}
		}
		return 0;
	}
	
	/**
	 * ORs flags over all conflicts. A RegisterConflict adds CONFLICT_DYNAMIC or CONFLICT_STATIC
	 * for each configurable that has a config of the owner, a MultiExclusivePeripheralsConflict
	 * adds its own code, and any other conflict adds CONFLICT_ERROR. The owner's config and
	 * another owner's config, each the last one seen, then decide whether CONFLICT_ERROR is added
	 * or the whole result is cleared.
	 */
	protected int getErrorCode(IConflict[] conflicts, Object owner) throws ModelException {
		int result = 0;
		IConfig theOtherConfigInConflict = null;
		IConfig thisConfigInConflict = null;
		if (conflicts!=null && conflicts.length>0) {
			for (IConflict conflict : conflicts) {
				if (conflict instanceof RegisterConflict) {
					Collection<IConfigurable> configurables = ((RegisterConflict) conflict).getConfigurables();
					for (IConfigurable configurable : configurables) {
						boolean isConfigurableForOwner = false; // true => configurable has a config for given owner (if there are more configs like that, we consider only the first one)
						Collection<? extends IConfig> configs = configurable.getConfigurations();
						for (IConfig config : configs) {
							if (owner.equals(config.getOwner())) {
								isConfigurableForOwner = true;
								// Later configurables overwrite this, so the owner's config from
								// the last matching configurable is the one checked below.
								thisConfigInConflict = config;
								if (config.getInitType()!=0) {
									result |= IPeripheralsModel.CONFLICT_DYNAMIC;								
								} else {
									result |= IPeripheralsModel.CONFLICT_STATIC;
								}
								break;
							}
						}
						// For a configurable without a config of the owner, its first config
						// stands for the other side; as above, the last such configurable wins.
						if (!isConfigurableForOwner && configs.size()>0) theOtherConfigInConflict = (IConfig) CollectionsUtils.first(configs); 
					}
				} else if (conflict instanceof MultiExclusivePeripheralsConflict) {
					result |= ((MultiExclusivePeripheralsConflict) conflict).getErrorCode(owner);
				} else {
					result |= IPeripheralsModel.CONFLICT_ERROR;
				}
			}
		}
		
		boolean isTheSameParentComponent = false;
		// The same-component check needs both configs found, both owners to be TInspItem, and both
		// owners to map to a component.
		if (thisConfigInConflict!=null && theOtherConfigInConflict!=null) {
			Object thisConfigOwner = thisConfigInConflict.getOwner();
			Object theOtherConfigOwner = theOtherConfigInConflict.getOwner();
			if (thisConfigOwner instanceof TInspItem && theOtherConfigOwner instanceof TInspItem) {
				TCompPred thisConfigComp = Beans.getCompFromItem((TInspItem) thisConfigOwner);
				TCompPred theOtherConfigComp = Beans.getCompFromItem((TInspItem) theOtherConfigOwner);
				if (thisConfigComp!=null && theOtherConfigComp!=null) {
					isTheSameParentComponent = thisConfigComp.equals(theOtherConfigComp);
					if (isTheSameParentComponent) {
						// Both configs belong to one component and the owner's config has init
						// type 1, so CONFLICT_ERROR is added.
						if (thisConfigInConflict.getInitType()==1) {
							result |= IPeripheralsModel.CONFLICT_ERROR;
						}
					}
				}
			}
		}
		
		//Priority initialization: don't show the conflict
		//Configurable <- theOtherConfigInConflict <- thisConfigInConflict
		if ((result & IPeripheralsModel.CONFLICT_STATIC)!=0 && theOtherConfigInConflict!=null && 
				(theOtherConfigInConflict.getInitType()==3 || //Priority init
				
				//From 2 components:
				(!isTheSameParentComponent && //Only from another component 
				theOtherConfigInConflict.getInitType()==1))) {//Only the component init. method call
			// Clears every bit, not only CONFLICT_STATIC. Example: the owner's config has init
			// type 0, which sets CONFLICT_STATIC, and the other config has init type 3, or init
			// type 1 in another component; the method then returns 0.
			result = 0;
		}
		
		return result;
	}

	@Override
	public String getPinSigConflictMessage(TInspItem ownerItem) {
		try {
			synchronized (this.registerConfigurations) {
				StringBuilder messages = new StringBuilder();
				Set<IConflict> conflicts = getConfigurableRoute().getConflictsForOwner(ownerItem);
				int conflictCount = 0;
				if (conflicts!=null && conflicts.size()>0) {
					for (IConflict conflict : conflicts) {
						
						// Each register conflict is scored on its own, and one whose code is 0
						// adds no text.
						if (conflict instanceof RegisterConflict && getErrorCode(new IConflict[] {conflict}, ownerItem)==0)
							continue;
						
						if (messages.length()>0) messages.append("; ");
						if (conflict instanceof RegisterConflict) {
							messages.append(((RegisterConflict) conflict).getErrorMessage(ownerItem));
							messages.append(" ");
						}
						int counter = 0;
						for (String error : conflict.getErrors()) {
							assert error!=null;
							if (counter++>0) messages.append("; ");
							messages.append(error);
						}
						// Only conflicts with at least one error are counted; warnings alone do
						// not raise the count.
						if (counter>0) conflictCount++;
						counter = 0;
						for (String warning : conflict.getWarnings()) {
							assert warning!=null;
							if (counter++>0) messages.append("; ");
							messages.append(warning);
						}
					}
					if (conflictCount>1) {
						// Example: two conflicts with errors give "2 conflicts: " followed by both
						// texts; a single conflict gets no prefix.
						messages.insert(0, String.valueOf(conflictCount)+" conflicts: ");
					}
					// Null when every conflict was skipped or gave no text.
					return messages.length()>0 ? messages.toString() : null;
				}
				
			}
		} catch (ModelException e) {
			if (PEDebug.isFSLdebug()) {
				e.printStackTrace();
			}
		}
		// Also reached when the conflict set is null or empty, or when a ModelException occurs.
		return null;
	}

	/** Returns error code what would be if routing path prphInst:signal:channel
	 * would be connected at once with pins configured for given owner. */
	public int getPotentialPinSigRoutingConflictType(TInspItem ownerItem,
			String prphInst, String signal, String channel, List<String> features) {
		try {
			synchronized (this.registerConfigurations) {
				RegistersSettings regSettings;
				// Only the exact string "special" selects a non-peripheral function named by
				// signal; a null instance takes the peripheral path.
				if (prphInst == null || !prphInst.equals("special")) {
					regSettings = getConfigurableRoute().getRegistersForConnectionToPeripheral(prphInst, signal, channel);
				} else { // special
					regSettings = getConfigurableRoute().getRegistersForConnectionToNonPeripheral(signal);										
				}

				// Compute setting of existing pins to check for conflict of the selected route 
				Collection<RouteConfig> currentConfigs = signalRoute.getConfiguredRoutes();
				// Starts from the global requirements and removes what the owner's current routes
				// of this signal set, so those routes cannot conflict with the candidate.
				RegistersSettings configuredRegisters = new RegistersSettings(registerConfigurations.getGlobalRegisterRequirements());
				for (RouteConfig routeConfig : currentConfigs) {
					if (ownerItem.equals(routeConfig.getOwner()))
						configuredRegisters.remove(routeConfig.getRegistersSettings());
				}

				RegisterConflict[] conflicts = RegisterConfigurations.validateAgainstAllPinsSettings(regSettings, configuredRegisters, true);
				for (RegisterConflict conflict : conflicts) {
					// Suppressing registers conflict for registers common with the item
					Collection<Object> conflictOwners = conflict.getOwners();
					if (conflictOwners.isEmpty() || conflictOwners.contains(ownerItem)) // Conflict with my other peripherals (e.g. different setting of channels of a peripheral) is tolerated and not reported by this routing
						continue;
					// This is the same error bit getErrorCode uses. The first conflict that is not
					// skipped ends the check.
					return IPeripheralsModel.CONFLICT_ERROR;
				}
			// Gives 0 when there are no conflicts or only tolerated ones; a ModelException below
			// also gives 0 after logging.
			return 0;
			}
		} catch (ModelException e) {
			ServiceActivator.logError(e);
			Utils_Console.logConsole_Internal(e.getLocalizedMessage());
		}		
		return 0;
	}

	@Override
	public IRegisterConfigSequence getPinSigRoutingInitSequence(TInspItem ownerItem) {
		// A null owner has no routing, so null is returned without taking the lock.
		if (ownerItem==null) return null;
		try {
			synchronized (this.registerConfigurations) {
				RegistersSettings regSettings = getConfigurableRoute().getRegistersForConnectionsByOwner(ownerItem);
				// Pairs the owner's register assignments with the model's configuration sequence.
				return new RegisterConfigSequence(regSettings.getAssignments(), registerConfigurations.getConfigurationSequence());
			}
		} catch (PinsModelException e) {
			ServiceActivator.logError(e);
			Utils_Console.logConsole_Internal(e.getLocalizedMessage());
		}		
		// Reached after a PinsModelException has been logged to the service log and the console.
		return null;
	}

	public IRegisterConfigSequence getPinSigRoutingInitSequence(
			String prphInst, String prphSignal, String channel) {
		assert prphInst!=null && prphSignal!=null;
		try {
			synchronized (this.registerConfigurations) {
				RegistersSettings regSettings;
				// As in getPotentialPinSigRoutingConflictType, "special" selects the
				// non-peripheral function named by prphSignal.
				if (prphInst.equals("special")) { // special
					regSettings = getConfigurableRoute().getRegistersForConnectionToNonPeripheral(prphSignal);										
				} else {
					regSettings = getConfigurableRoute().getRegistersForConnectionToPeripheral(prphInst, prphSignal, channel);
				}
				return new RegisterConfigSequence(regSettings.getAssignments(), registerConfigurations.getConfigurationSequence());
			}
		} catch (ModelException e) {
			ServiceActivator.logError(e);
			Utils_Console.logConsole_Internal(e.getLocalizedMessage());
		}		
		return null;
	}

	
	
	/** Returns PinRoutingDirection value indicating current direction of the routing
	    for given owner. If direction is ambiguous or undefined, the NOT_SPECIFIED
	    value is returned.							*/
	@Override
	public PinRoutingDirection getPinSigRoutingDirection(TInspItem ownerItem) {
		ConfiguredRoute route = getConfigurableRoute();
		// A conflict on the route, for any owner, makes the direction unspecified.
		if (!route.getAllConflicts().isEmpty()) {
			return IPinSignal.PinRoutingDirection.NOT_SPECIFIED;
		}
		Set<RouteConfig> connectingRoutes = route.getAllConnectingRoutes(false);

		Set<Direction> dirs = new HashSet<Direction>();
		Set<Direction> ownersDirs = new HashSet<Direction>();
		for (RouteConfig connectingRoute : connectingRoutes) {
			Direction dir;
			try {
				dir = connectingRoute.getConfiguredRouteDirection();
			} catch (PinsModelException e) {
				dir = null;
			}
			if (dir==null || Direction.UNSPECIFIED.equals(dir)) {
				// A last fallback after the config's stored direction and the connection's
				// declared one.
				dir = connectingRoute.getPeripheralConnection().fetchDirectionFromRegisters(); // Fall back to the direction given by registers
			}
			if (dir!=null && !Direction.UNSPECIFIED.equals(dir)) {
				dirs.add(dir);
				
				//ownersDirs: Routes for given owner
				if (ownerItem!=null && (
						ownerItem.equals(connectingRoute.getOwner()) ||
						(
						(IConfig.AUTO_OWNER.equals(connectingRoute.getOwner()) || connectingRoute.getOwner()==null) && 
						connectingRoute.getPeripheralConnection().getAutomaticRequirements().contains(ownerItem) 
						) )) 
				{
					// A route counts for the owner when the owner holds it, or when it is
					// automatic (null or AUTO_OWNER) and its connection lists the owner among its
					// automatic requirements.
					ownersDirs.add(dir);
				}
			}
		}
		
		
		
		// If the owner's routes give two different directions, NOT_SPECIFIED is returned even when
		// the other routes agree; dirs is used only when the owner has no route with a direction.
		if (!ownersDirs.isEmpty()) {
			// Direction for given owner is determined by ownerDirs - only a single direction is unambiguous
			if (ownersDirs.size()==1) {
				Direction modelDir = CollectionsUtils.first(ownersDirs);
				return PinsModelQuery.convertModelToPExDirection(modelDir);
			}
		}
		else {
			// Otherwise the direction for all routes of given signal (even with different owners) is used unless it is ambiguous.
			if (dirs.size()==1) {
				Direction modelDir = CollectionsUtils.first(dirs);
				return PinsModelQuery.convertModelToPExDirection(modelDir);
			}
		}
		return IPinSignal.PinRoutingDirection.NOT_SPECIFIED;
	}

	
	/**
	 * Hashes only signalRoute, matching equals; a query without a route hashes to 31.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((signalRoute == null) ? 0 : signalRoute.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// The instanceof check lets subclass instances with the same signal route compare equal.
		if (!(obj instanceof SignalRouteQuery)) {
			return false;
		}
		SignalRouteQuery other = (SignalRouteQuery) obj;
		if (signalRoute == null) {
			if (other.signalRoute != null) {
				return false;
			}
		} else if (!signalRoute.equals(other.signalRoute)) {
			return false;
		}
		return true;
	}

}
