package com.lorridor.core.cpumodel.pinsmodel;

import com.lorridor.core.cpumodel.emf.pinsmodel.Direction;
import com.lorridor.core.cpumodel.emf.pinsmodel.IConnectionSpecificExceptionType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IFunctionalPropertiesType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IFunctionalPropertyType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IGuiType;
import com.lorridor.core.cpumodel.emf.pinsmodel.INonPeripheralPinFunctionRefType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPeripheralConnection;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPeripheralSignalRefType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPinConnection;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPinType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IStateType;
import com.lorridor.core.cpumodel.emf.registersequence.IAssign;
import com.lorridor.core.cpumodel.peripheralsmodel.IAssignConfiguration;
import com.lorridor.core.cpumodel.peripheralsmodel.IConfig;
import com.lorridor.core.cpumodel.peripheralsmodel.IConfigurable;
import com.lorridor.core.cpumodel.peripheralsmodel.IConflict;
import com.lorridor.core.cpumodel.peripheralsmodel.ModelException;
import com.lorridor.core.cpumodel.peripheralsmodel.RegisterConflict;
import com.lorridor.core.cpumodel.peripheralsmodel.RegistersSettings;
import com.lorridor.core.cpumodel.peripheralsmodel.Utils;
import com.lorridor.core.defs.RoutingVector;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.service.ServiceActivator;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.utils.lang.CollectionsUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.swt.graphics.RGB;

public class ConfiguredPin extends ConfiguredRoute {
	private IPinType pin;

	private MultiExclusivePeripheralsConflict exclusivePeripheralsConflict;
	private PinConnectionsDirDivergence pinConnectionsDirDivergence;
	private Map<IPeripheralConnection,GenericConflict> noDirectionSelectedConflictsMap = new HashMap<>();

	public ConfiguredPin(IPinType associatedPin, PinsModelQuery globalModel) {
		super(globalModel);
		this.pin = associatedPin;
		// The pin is linked back to this configurator at construction, so associatedPin must be
		// non-null.
		this.pin.setConfigurator(this);
	}

	/**
	 * All routing configurations are removed for all the connections.  
	 */
	@Override
	public void resetConnections() {
		// Order matters. Automatic requirements are cleared and route settings leave the globals
		// before the routes are removed, while they can still be read.
		Collection<IPinConnection> connections = pin.getConnections();
		for (IPinConnection pinConnection : connections) {
			//reset for all peripheral connections the automatic requirements
			Collection<IPeripheralConnection> peripheralVectors = pinConnection.getConnections();
			for (IPeripheralConnection peripheralConnection : peripheralVectors) {
				peripheralConnection.getAutomaticRequirements().clear();
			}
			//remove all routing configs from pins and globals
			for(RouteConfig deletedRoute : pinConnection.getConfigSet()) {
				getModel().getRegistersConfigurations().getGlobalRegisterRequirements().remove(deletedRoute.getRegistersSettings());
			}
			pinConnection.removeAllRoutingConfigurations();
		}
		
		super.resetConnections();
	}
	
	/**
	 * 
	 * @param pinConnection
	 * @return true if an exclusive peripheral connection was set as default and return false otherwise
	 */
	public boolean setDefaultPeripheralConnection(IPinConnection pinConnection) {		
		// True only when an exclusive peripheral connection was added as the default route.
		boolean exclusiveConnection = false;

		//collect all the active peripheral connections (for possible multiple active in register settings)
		IPeripheralConnection periphConnection;
		ArrayList<IPeripheralConnection> activeCandidates = new ArrayList<IPeripheralConnection>();
		for(IPeripheralConnection  periphConnection2 : pinConnection.getConnections()) {
			//search for settings with isActive property set to true
			IAssignConfiguration regConfiguration = periphConnection2.getRegistersConfiguration();
			// Keeps only connections whose register configuration is active and which have at
			// least one automatic requirement.
			if (regConfiguration != null && regConfiguration.isActive() && periphConnection2.getAutomaticRequirements().size() > 0) { //only the active peripherals connections and without optional requirements
				activeCandidates.add(periphConnection2);
			}
		}
		
		if (activeCandidates.size() > 0) 
		{
			//favorize the active connection with more register assignments
			periphConnection = activeCandidates.get(0);
			// Strict > keeps the earliest candidate on ties. Example: assignment counts 2, 5, 5
			// select the second candidate.
			if (activeCandidates.size() > 1) {
				List<IAssign> assignments = periphConnection.getRegistersConfiguration().getRegistersSettings().getAssignments();
				for (int i = 1; i < activeCandidates.size(); i++) {
					IPeripheralConnection otherActiveConnection = activeCandidates.get(i);
					List<IAssign> otherAssignments = otherActiveConnection.getRegistersConfiguration().getRegistersSettings().getAssignments();
					if (otherAssignments.size() > assignments.size()) {
						periphConnection = otherActiveConnection;
						assignments = otherAssignments;
					}
				}
			}
			
			if (periphConnection.isExclusive()) {
				Object[] owners = getPinConnectionsOwners();
				// An exclusive default is placed only when no route on any pin connection has an
				// owner or automatic requirement. It first strips the routing of every configured
				// connection of the pin.
				if (owners.length == 0) {//if the pin is already connected -> not default connection will be made
					Collection<IPinConnection> configuredConnections = getConnectedPinConnections();
					for (IPinConnection previousConfiguredConnection : configuredConnections) {
						previousConfiguredConnection.removeAllRoutingConfigurations();
					}
					RouteConfig newConfig = new RouteConfig(this);
					newConfig.setPeripheralConnection(periphConnection);
					pinConnection.getConfigSet().add(newConfig);
					
					exclusiveConnection = true;
					
					checkPinDirDivergenceConflict(periphConnection);
				}
			} else {
				RouteConfig newConfig = new RouteConfig(this);
				newConfig.setPeripheralConnection(periphConnection);
				pinConnection.getConfigSet().add(newConfig);
				
				checkPinDirDivergenceConflict(periphConnection);
			}
		}
		else {
			// try to be set the first (and the only one) non-optional configuration (might not be from the active in register)
			for(IPeripheralConnection periphConnection2 : pinConnection.getConnections()) {
				if (periphConnection2.isDefault()) {
					if (periphConnection2.getAutomaticRequirements().size() > 0) {//exclude optional
						// Automatic owner, no direction, init type 0 and no strategy.
						RouteConfig newConfig = new RouteConfig(IConfig.AUTO_OWNER, Direction.UNSPECIFIED, 
									0, periphConnection2, this, null);
						RegistersSettings rs = newConfig.getRegistersSettings();
						// The automatic route is added only when its registers conflict with no
						// pin's settings. Otherwise the pin is left unchanged.
						RegisterConflict[] allConflicts = getModel().getRegistersConfigurations().validateAgainstAllPinsSettings(rs);
						if (allConflicts.length == 0) {//auto pin conf has no registers conflicts	
							if (periphConnection2.isExclusive()) {
								Object[] owners = getPinConnectionsOwners();
								if (owners.length == 0) {//if the pin is already connected -> not default connection will be made
									Collection<IPinConnection> configuredConnections = getConnectedPinConnections();
									for (IPinConnection previousConfiguredConnection : configuredConnections) {
										previousConfiguredConnection.removeAllRoutingConfigurations();
									}
									
									pinConnection.getConfigSet().add(newConfig);
									getModel().getRegistersConfigurations().getGlobalRegisterRequirements().add(newConfig.getRegistersSettings());
									
									exclusiveConnection = true;
									
									checkPinDirDivergenceConflict(periphConnection2);
								}
							} else {
								pinConnection.getConfigSet().add(newConfig);
								getModel().getRegistersConfigurations().getGlobalRegisterRequirements().add(newConfig.getRegistersSettings());
								
								checkPinDirDivergenceConflict(periphConnection2);
							}
						}
						return exclusiveConnection;
					}
				}
			}
		}	
		return exclusiveConnection;
	}
	
	
	
	/**
	 * Get the FunctionalPropertyConfig with the state that is default 
	 */
	private FunctionalPropertyConfig getDefaultElectrFunctionConfiguration(IFunctionalPropertyType functionalPropertyType, RoutingVector routingSpecific) throws PinsModelException {
		// Existing configurations are cleared before the lookup, even when no default state is
		// found and the method throws.
		functionalPropertyType.clearConfigurations(routingSpecific);

		String defaultState = functionalPropertyType.getDefault(routingSpecific);
		List<IStateType> allStates = functionalPropertyType.getState(routingSpecific);
		
		for (IStateType stateType : allStates) {
			String stateName = stateType.getId();
			// Matched by id. A default not among the states gives a logged error and a
			// PinsModelException.
			if (stateName.equals(defaultState)) {
				FunctionalPropertyConfig newConfig = new FunctionalPropertyConfig(stateType, this, routingSpecific);
				newConfig.setOwner(IConfig.AUTO_OWNER);
				return newConfig;		//the state with this name is the default one		
			}
		}
		String errMsg =	String.format("Default state \"%s\" not found between supported states in functional property \"%s\" in \"%s\" pin",
								defaultState, functionalPropertyType.getId(), pin.getName());
		
		Utils_Console.logConsoleError_Internal(errMsg);
		
		throw new PinsModelException(errMsg);
	}
	
	/** 
	 * Only electrical function will be set for the selected owner, old functional property with the same owner will be removed
	 * Only the next registers-pins inconsistencies will be checked (currently set property) : 
	 * 			new register(s) update will fail current routing for other owners (including optional registers). 
	 * 			old register(s) update will fail the current routing (except optional registers).
	 * 			each register will update the functional property inconsistencies and routes inconsistencies for his autoselect configuration
	 * 
	 * Auto-config inconsistencies : 	new register(s) current routing inconsistencies
	 *                                 old register(s) routing inconsistencies for others owner 
	 *									each register will update the functional property inconsistencies and routes inconsistencies for his autoselect configuration
	 *                                  optional registers never add inconsistencies to other autoconf
	 *
	 * New register(s) overwriting a property : 
	 *                                  current property routing inconsistencies
	 *                                  routes inconsistencies
	 *                                  auto-config inconsistencies for the new property
	 *                                  
	 * Old register(s) cancelling a property: 
	 * 									current property routing  :router inconsistencies will not be removed by cancelling register(s)
	 *									current property routing  :pins-registers inconsistencies will be removed by cancelling register(s) 
	 * 									auto-config(s) routing inconsistencies : 
	 * 										- for optional registers never any
	 *										- for other registers do :
	 * 											none (work) or current route inconsistencies (no work)
	 * 
	 * @return only the set functional property inconsistencies are returned
	 * 		   the auto-config inconsistencies are stored in the IFunctionalPropertyType
	 * @throws ModelException 
	 */	
	public Set<IConflict> setElectricalFunction(Object owner, String elProperty, String state, 
			boolean validate, String cfgStrategy, RoutingVector routingSpecific) throws ModelException {
		
		IFunctionalPropertyType electricalFunction = null;
		//get the desired electrical function and check if it is available for this pin
		IFunctionalPropertiesType elPropType = pin.getFunctionalProperties();
		if (elPropType != null) {
			List<IFunctionalPropertyType> elFunctions = elPropType.getFunctionalProperty();
			for(IFunctionalPropertyType pinFunctionalProperty : elFunctions) {
				if (pinFunctionalProperty.getId().equals(elProperty)) {
					electricalFunction = pinFunctionalProperty; 
					break;
				}
			}
		}
		else {
			throw new PinsModelException(String.format("Unknown functional property \"%s\" for pin \"%s\". The pin doesn't support any functional properties.", elProperty, pin.getName()));
		}
		
		if (electricalFunction == null) {
			throw new PinsModelException(String.format("Unknown functional property \"%s\" for pin \"%s\"", elProperty, pin.getName()));
		}		
		
		//check if the desired electrical state is in the supported states 
		// (states who are not supported by current pin connection are filtered)
		IStateType foundState = null;
		List<IStateType> states = electricalFunction.getState(routingSpecific);
		// A null state list and a state that is not in the list are reported as different errors.
		if (states != null ) {
			for(IStateType stateType : states) {
				if (stateType.getId().equals(state)) {
					foundState = stateType;
					break;
				}
			}
		}
		else {
			throw new PinsModelException(String.format("Functional property \"%s\" for pin \"%s\" has no specific exception for routing vector \"%s\"", elProperty, pin.getName(), routingSpecific));
		}
		
		if (foundState == null) {
			throw new PinsModelException(String.format("Unsupported value \"%s\" for functional property \"%s\", pin \"%s\"", state, elProperty, pin.getName()));
		}
		
		electricalFunction.getAutoConfigConflicts(routingSpecific).clear();		
		
		//remove the old configuration for the same owner
		Collection<FunctionalPropertyConfig> defaultConfigs = CollectionsUtils.allMatches(electricalFunction.getConfigSet(routingSpecific), new CollectionsUtils.Matcher<FunctionalPropertyConfig>() {
            public boolean isMatching(FunctionalPropertyConfig obj) {
    			if (obj.getOwner() != null && IConfig.AUTO_OWNER != obj.getOwner() && !owner.equals(obj.getOwner())) {
    				return false;
    			}
    			return true;
            }
		});

		for(FunctionalPropertyConfig functionalPropertyRemoved : defaultConfigs) {
			electricalFunction.removeConfiguration(functionalPropertyRemoved, routingSpecific);
			
			// Configs with no owner are removed from the property, but their register settings are
			// not taken out of the globals.
			if (functionalPropertyRemoved.getOwner() == IConfig.AUTO_OWNER || owner.equals(functionalPropertyRemoved.getOwner())) {
				getModel().getRegistersConfigurations().getGlobalRegisterRequirements().remove(functionalPropertyRemoved.getRegistersSettings());
			}
		}		
		
		FunctionalPropertyConfig newConfig = new FunctionalPropertyConfig(owner, foundState, this, cfgStrategy, routingSpecific);

		// Same replace pattern as for routes: without the removal an equal stored config would
		// survive and the new owner and strategy would be lost.
		electricalFunction.removeConfiguration(newConfig, routingSpecific);
		electricalFunction.addConfiguration(newConfig, routingSpecific);
		
		Set<RegisterConflict> conflicts = new HashSet<>();
		// Without validation no register conflicts are returned or locked.
		if (validate) {
			conflicts = getModel().getRegistersConfigurations().validateRegisters(foundState);
		}
		
		for(RegisterConflict registerConflict : conflicts) {
			registerConflict.setOwnersLocked();
		}
		

		getModel().configurationChanged();
		getModel().getRegistersConfigurations().getGlobalRegisterRequirements().add(foundState.getRegistersConfiguration().getRegistersSettings());

		
		// checkConflicts runs after the new state's settings are in the globals, so it sees the
		// updated requirements.
		Set<IConflict> addRemoveConflicts = checkConflicts();
		addRemoveConflicts.addAll(conflicts);
		
		return addRemoveConflicts;
	}
	
	/**
	 * Old routing configuration rule is : old routing can only be removed by the same owner)
 	 * 1)Own inconsistencies:
	 * 			new router inconsistencies will not be removed by old configuration removal
	 *			exclusive peripheral will not be removed by old configuration removal
	 *			registers-routing inconsistencies will be removed by old configuration removal
	 *			direction divergence - for old configuration removal, only matter when the last 
	 *					routing configuration is removed (isFixed)
	 *			register conflict in routing are owned by the routing peripheral then the removal of old routing 
	 *					will not automatically fix the register conflict
	 * 2)Auto inconsistencies: (for current owner !!! auto conf management is not considered here) 
	 * 			new route inconsistencies will not be removed by old configuration removal
	 * 			old router inconsistencies will be removed by old configuration removal
	 *			exclusive peripheral will be removed by the old configuration removal
	 *			registers-routing inconsistencies will be removed by old configuration removal
	 * 3)New router inconsistencies:
	 *  		current router inconsistencies (no work)
	 *    		register conflict in routing for other peripherals (including optional). For new register conflict in routing 
	 *    				may be fixed optional routing then current port routing will be in register conflict in routing
	 * 			
	 *			fixed inconsistencies for optional peripherals are not added in route validation, but are in auto-config validation
	 *			(e.g. register inconsistencies for exclusive or optional, mult-active in register not approved by default 
	 *				by user and fix by optional )
	 * 4)Old router inconsistencies:
	 *			current router inconsistencies (no work)
	 *			register conflict in routing for other peripherals (including optional) (work) 
	 * 
	 * Auto conf becomes not valid inspector action
	 * Register inconsistencies in autoconf become not valid (when overlap with any owner?)
	 * Register inconsistencies in autoconf become valid (partner without peripherals)
	 * 	 
	 * Don't forget about direction divergence inconsistency when add/remove inconsistencies
	 * 
	 * @param pinConnection
	 * @param peripheralConnection
	 * @throws ModelException 
	 */
	public Set<IConflict> setPinRouting(
				final Object owner,
				IPinConnection pinConnection,
				IPeripheralConnection peripheralConnection,
				int initType,
				Direction direction,
				boolean validate,
				String cfgStrategy
			) throws ModelException
	{
		// The peripheral connection must be one offered by this pin connection.
		if (!pinConnection.getConnections().contains(peripheralConnection)) {
			throw new PinsModelException(String.format("Pin \"%s\" : can't set pin connection (%s) to peripheral connection (%s)", pin.getName(), pinConnection.toString(), peripheralConnection.toString()));
		}
		
		//remove the old configuration (same owner or auto)
		Set<RouteConfig> configurations = pinConnection.getConfigSet();
		
		ArrayList<RouteConfig> routesToDelete = new ArrayList<>();
		for( RouteConfig autoRoute : configurations ) {
			// Because && binds tighter than ||, this deletes every route of this owner (whatever
			// its peripheral) plus only those automatic routes that point at the same peripheral
			// connection; automatic routes to other peripherals stay.
			if (owner.equals(autoRoute.getOwner()) || IConfig.AUTO_OWNER == autoRoute.getOwner() && peripheralConnection.equals(autoRoute.getPeripheralConnection())) {
				routesToDelete.add(autoRoute);
			}
		}
		
		// Settings leave the globals before the routes leave the set, while the deleted routes are
		// still listed.
		for (RouteConfig delRoute : routesToDelete) {
			getModel().getRegistersConfigurations().getGlobalRegisterRequirements().remove(delRoute.getRegistersSettings());
		}
		
		configurations.removeAll(routesToDelete);//removing all the old routings
		
		RouteConfig newRoute = new RouteConfig(owner, direction, initType, peripheralConnection, this, cfgStrategy);
		//remove the old so that to set the new owner/strategy
		configurations.remove(newRoute);
		configurations.add(newRoute);

		//actualizing exclusive peripherals conflict
		MultiExclusivePeripheralsConflict exclusiveConflict = new MultiExclusivePeripheralsConflict(this);
		if (!exclusiveConflict.isFixed()) {
			exclusivePeripheralsConflict = exclusiveConflict;
		}
		else exclusivePeripheralsConflict = null;
		
		checkPinDirDivergenceConflict(peripheralConnection);

		Set<RegisterConflict> conflicts = new HashSet<>();
		// Register validation is skipped while the connection has multiple conflicting routes or
		// an exclusive-peripherals conflict.
		if (validate && pinConnection.isConfiguredOK() && exclusivePeripheralsConflict == null ) {
			conflicts = getModel().getRegistersConfigurations().validateRegisters(peripheralConnection);
		}		
		
		for(RegisterConflict registerConflict : conflicts) {
			registerConflict.setOwnersLocked();
		}
		

		getModel().configurationChanged();
		getModel().getRegistersConfigurations().getGlobalRegisterRequirements().add(peripheralConnection.getRegistersConfiguration().getRegistersSettings());

		
		Set<IConflict> addRemoveConflicts = new HashSet<>();
		
		addRemoveConflicts.addAll(checkConflicts());
		addRemoveConflicts.addAll(conflicts);
		
		if (exclusivePeripheralsConflict != null) {
			addRemoveConflicts.add(exclusivePeripheralsConflict);
		}
		
		if (pinConnectionsDirDivergence != null) {
			addRemoveConflicts.add(pinConnectionsDirDivergence);
		}

		String validationMsg = validateDirectionForPeripheral(peripheralConnection, direction);
		// An invalid direction does not stop the routing. It only adds a conflict, which is also
		// kept in the pin's invalid-direction list.
		if (validationMsg != null) {
			InvalidDirectionConflict newConflict = new InvalidDirectionConflict(owner, getModeledPin(), validationMsg, pinConnection);
			addRemoveConflicts.add(newConflict);
			getInvalidDirectionConflicts().add(newConflict);
		}

		return addRemoveConflicts;
	}
	
	/**
	 * Returns the new conflict when the divergence is open. When it is now fixed, returns the
	 * previous conflict, so callers can report it as removed, and clears the field. Returns an
	 * empty list when there was none.
	 */
	public Collection<IConflict> checkPinDirDivergenceConflict(IPeripheralConnection peripheralConnection) {
		ArrayList<IConflict> directionConflicts = new ArrayList<>();
		
		PinConnectionsDirDivergence pinPeripheralDirectionDivergence = new PinConnectionsDirDivergence(getModeledPin(), peripheralConnection);
		if (!pinPeripheralDirectionDivergence.isFixed()) {
			pinConnectionsDirDivergence = pinPeripheralDirectionDivergence;
			directionConflicts.add(pinPeripheralDirectionDivergence);
		}
		else {	
			if (pinConnectionsDirDivergence != null) {
				directionConflicts.add(pinConnectionsDirDivergence);
			}
			
			pinConnectionsDirDivergence = null;
		}
		
		return directionConflicts;	
	}
	/**
	 * Set the peripheral routing with direction
	 */
	@Override
	public Set<IConflict> setPinRouting(
			Object ownerItem, 
			String prphInst, 
			String prphSignal, 
			String channel,
			List<String> features,
			Direction direction,
			int initType,
			boolean validate,
			String cfgStrategy
	) throws ModelException
	{		
		List<IPinConnection> pinConnections = pin.getConnections();
		//the first pin connection offering the peripheral signal is used
		for (IPinConnection pinConnection : pinConnections) {
			IPeripheralConnection periphConnection = getPeriphConnectionFor(pinConnection, prphInst, prphSignal, channel, features);
				
			if (periphConnection != null) {
				return setPinRouting(ownerItem, pinConnection, periphConnection, initType, direction, validate, cfgStrategy);
			}
		}

		throw new PinsModelException(
				String.format("Pin \"%s\" : can't be connected to vector (peripheral \"%s\", signal \"%s\", channel \"%s\", features \"%s\")", pin.getName(), prphInst, prphSignal, channel, features)
				);		
	}
	
	@Override
	public Set<IConflict> setPinRoutingToNonPeripheral(Object ownerItem, 
			String nonPeriphFuncId, int initType, boolean validate, String cfgStrategy) throws ModelException {

		List<IPinConnection> pinConnections = pin.getConnections();
		IPeripheralConnection periphConnection;
		for (IPinConnection pinConnection : pinConnections) {
			
			// Non-peripheral functions are routed with UNSPECIFIED direction.
			periphConnection = getPeriphConnectionForNonPeriphFunction(pinConnection, nonPeriphFuncId);

			if (periphConnection != null) {
				return setPinRouting(ownerItem, pinConnection, periphConnection, 
						initType, Direction.UNSPECIFIED, validate, cfgStrategy);
			}
		}
		
		throw new PinsModelException(String.format("Pin \"%s\" : can't set any pin connection to non peripheral  function <%s>", pin.getName(), nonPeriphFuncId));
	}

	@Override
	public Collection<IPeripheralConnection> getAllPeripheralConnections() {
		Collection<IPeripheralConnection> list = new ArrayList<>();
		
		for(IPinConnection pinConn: pin.getConnections()) {
			list.addAll(pinConn.getConnections());
		}
		
		return list;
	}
	
	private IPeripheralConnection getPeriphConnectionFor(IPinConnection pinConnection, String prphInst, String prphSignal, String channel, List<String> features) {
		return getPeriphConnectionFromCollection(pinConnection.getConnections(), prphInst, prphSignal, channel, features);	
	}
	
	
	/**
	 * @param prphInst
	 * @param prphSignal
	 * @param channel
	 * @return direction or null if the signal is not routed
	 */
	public Direction getDirectionFor(String prphInst, String prphSignal, String channel, List<String> features) throws PinsModelException {
		// direction might still be UNSPECIFIED (if more then 1 solution)
		List<IPinConnection> connections = pin.getConnections();
		for (IPinConnection pinConnection : connections) {
			if (pinConnection.getConfigSet().isEmpty()) continue;

			IPeripheralConnection periphConnection = getPeriphConnectionFor(pinConnection, prphInst, prphSignal, channel, features);
			if (periphConnection != null) {
				return getDirection(pinConnection, periphConnection);
			}
		}
		return null;
	}

	/**
	 * Returns UNSPECIFIED when the connection is not configured OK or the pin has any conflict at
	 * all. Returns null when the first route of the connection belongs to another peripheral
	 * connection.
	 */
	private Direction getDirection(IPinConnection pinConnection, IPeripheralConnection periphConnection) throws PinsModelException {
		// getAllConflicts is not read-only: through getDirectionConflicts it may create or drop
		// missing-direction conflicts and refresh owners in the model.
		if (!pinConnection.isConfiguredOK() || !getAllConflicts().isEmpty()) {
			return Direction.UNSPECIFIED;
		}
		
		RouteConfig routeCfg = CollectionsUtils.first(pinConnection.getConfigSet());
		if (!periphConnection.equals(routeCfg.getPeripheralConnection())) {
			return null;
		}
		
		return extractDirection(pinConnection, routeCfg, periphConnection);
	}

	/**
	 * Direction sources in priority order: explicit directions of non-automatic routes, then the
	 * given route's configured direction, or, when no route is given, the peripheral's own
	 * direction, and finally the registers. The result is a direction only when exactly one
	 * distinct non-unspecified value was collected. Two different values give UNSPECIFIED.
	 */
	Direction extractDirection(IPinConnection pinConnection, RouteConfig routeCfg, IPeripheralConnection periph) throws PinsModelException {
		Set<Direction> dirReqs = new HashSet<>();
		
		// We check the pin connection first
		for(RouteConfig config : pinConnection.getConfigSet()) {
			if (config.getOwner() != IConfig.AUTO_OWNER) {
				Direction direction = config.getDirection();
				if (direction != Direction.UNSPECIFIED) {
					dirReqs.add(direction);
				}
			}
		}
		
		if (routeCfg != null) {
			Direction dir = routeCfg.getConfiguredRouteDirection();
			if (dir != Direction.UNSPECIFIED) {
				// Check again if the route conf has a valid direction
				dirReqs.add(dir);
			}
		}
		else {
			// Only used when routeCfg is null and no route has set a direction yet.
			if (dirReqs.isEmpty()) { // no use checking that when we already have a valid direction
				Direction dir = periph.getDirection();
				if (dir != null && dir != Direction.UNSPECIFIED) {
					dirReqs.add(dir);
				}
			}
		}
		
		// Registers are consulted only when no other source gave a direction.
		if (dirReqs.size() == 0) {
			// Let the peripheral connection look at the registers to figure out
			// whether it has a direction (non-UNSPECIFIED) or not.
			Direction regDir = periph.fetchDirectionFromRegisters();
			if (regDir != Direction.UNSPECIFIED) {
				dirReqs.add(regDir);
			}
		}

		if (dirReqs.size() == 1) {
			return CollectionsUtils.first(dirReqs);
		}
		return Direction.UNSPECIFIED;
	}
	
	public Direction getPinConnectionFor(String nonPeriphFuncId) throws PinsModelException {
		List<IPinConnection> connections = pin.getConnections();
		for (IPinConnection pinConnection : connections) {
			if (pinConnection.getConfigSet().isEmpty()) continue;
			
			IPeripheralConnection periphConnection = getPeriphConnectionForNonPeriphFunction(pinConnection, nonPeriphFuncId);
			if (periphConnection != null) {
				return getDirection(pinConnection, periphConnection);
			}
		}
		return null;
	}
	
	private IPeripheralConnection getPeriphConnectionForNonPeriphFunction(IPinConnection pinConnection, String nonPeriphFuncId) {
		for (IPeripheralConnection connection : pinConnection.getConnections()) {
			if (matchNonPeripheralFunction(connection, nonPeriphFuncId)) {
				return connection;
			}
		}
		return null;
	}

	/*
	 * @return all the registers configurations needed 
	 * (for all the peripheral signals that are routed to this pin and the pin electrical functions)
	 * @throws PinsModelException 
	 */
	public RegistersSettings getRegistersConfiguration() throws PinsModelException {
		RegistersSettings regs = new RegistersSettings();

		regs.add(getElectricalRegistersConfiguration());
		regs.add(getConnectionsRegistersConfiguration());

		
		return regs;
	}
	/*
	 * @return registers configuration for electric properties and owned connections
	 * @throws PinsModelException 
	 */
	public RegistersSettings getRegistersConfigurationOwned() throws PinsModelException{
		RegistersSettings regs = new RegistersSettings();
		regs.add(getElectricalRegistersConfiguration());
		
		// Only routes with a real owner count here. Automatic and ownerless routes are excluded,
		// and null settings are skipped.
		Collection<IPeripheralConnection> allPeriphConnections = getConnectedPeripherals(true);
		for (Iterator<IPeripheralConnection> iterator = allPeriphConnections.iterator(); iterator.hasNext();) {
			IPeripheralConnection connection = iterator.next();
			RegistersSettings regStngs = getRegistersForConnection(connection);
			
			if (regStngs != null) {
				regs.add(regStngs);
			}			
		}
		
		return regs;
	}
	
	/* 
	 * @return all the registers configurations needed for the pin electrical properties
	 * @throws PinsModelException 
	 */
	public RegistersSettings getElectricalRegistersConfiguration() throws PinsModelException {
		RegistersSettings regs = new RegistersSettings();
		
		Collection<IFunctionalPropertyType> functionalProperties = getConfiguredElectricalProperties();
		IStateType state;
		for (IFunctionalPropertyType functionalProperty : functionalProperties) {

			// Only configured-OK properties reach here. The first configuration of the property
			// and of each connection-specific exception supplies the state.
			state = CollectionsUtils.first(functionalProperty.getConfigSet()).getState();
			regs.add(getRegistersForState(state));
			
			for (IConnectionSpecificExceptionType conSpecExc : functionalProperty.listConnectionSpecificExceptions()) {
				state = CollectionsUtils.first(conSpecExc.getConfigSet()).getState();
				regs.add(getRegistersForState(state));
			}
		}
		
		return regs;
	}
	
	private Collection<IFunctionalPropertyType> getConfiguredElectricalProperties() {
		ArrayList<IFunctionalPropertyType> configOkFunctionalProperties = new ArrayList<>();
		IFunctionalPropertiesType functionalProperties = pin.getFunctionalProperties();
		if (functionalProperties != null) {
			List<IFunctionalPropertyType> allFunctions = functionalProperties.getFunctionalProperty();
			for(IFunctionalPropertyType elFunc : allFunctions)
				if (elFunc.isConfiguredOK()) {
					configOkFunctionalProperties.add(elFunc);
				}
			return configOkFunctionalProperties;
		}
		else return configOkFunctionalProperties;
	}
	
	public IStateType getFunctionalPropertySelectedState(String elFunctionId, RoutingVector routingSpecific) {
		IFunctionalPropertiesType functionalProperties = pin.getFunctionalProperties();
		if (functionalProperties != null) {
			List<IFunctionalPropertyType> allFunctions = functionalProperties.getFunctionalProperty();
			for(IFunctionalPropertyType elFunc : allFunctions) {
				if (elFunctionId.equals(elFunc.getId())) {
					Collection<RegisterConflict> regConflicts = elFunc.getConflicts(routingSpecific);
					// A state is returned only when the conflict list exists and is empty and the
					// property is configured OK for that routing vector.
					if (regConflicts != null && regConflicts.isEmpty() && elFunc.isConfiguredOK(routingSpecific)) {
						Set<FunctionalPropertyConfig> configSet = elFunc.getConfigSet(routingSpecific);
						if (configSet.isEmpty()) return null;
						return CollectionsUtils.first(configSet).getState();
					} 
					break;
				}				
			}
			return null;
		}
		else return null;
	}

	public RegistersSettings getElectricalRegistersConfiguration(Object owner, String elFunctionId, RoutingVector routingSpecific) throws PinsModelException {
		IFunctionalPropertiesType functionalProperties = pin.getFunctionalProperties();
		if (functionalProperties != null) {
			List<IFunctionalPropertyType> allFunctions = functionalProperties.getFunctionalProperty();
			for(IFunctionalPropertyType elFunc : allFunctions) {
				if (elFunctionId.equals(elFunc.getId())) {
					if (elFunc.isConfiguredOK(routingSpecific)) {
						FunctionalPropertyConfig functConfig = CollectionsUtils.first(elFunc.getConfigSet(routingSpecific));
						// A configuration owned by someone else yields no settings. The search
						// then goes on and ends with null.
						if (functConfig.getOwner() == null || IConfig.AUTO_OWNER == functConfig.getOwner() || owner.equals(functConfig.getOwner())) {
							IStateType state = functConfig.getState();
							return getRegistersForState(state);
						} 
					} 
				}				
			}
			return null;
		}
		else return null;
	}
	

	/* 
	 * @param owner
	 * @return - the registers configuration for all the connections that the owner has 
	 * 		(routes configuration + automatic requirements : empty routing configuration )
	 * @throws PinsModelException (when retrieving configuration)
	 */
	@Override
	public RegistersSettings getRegistersForConnectionsByOwner(Object owner) throws PinsModelException {
		RegistersSettings regs = new RegistersSettings();

		List<IPinConnection> pinConnections = pin.getConnections();
		for (IPinConnection pinConnection : pinConnections) {
			Set<RouteConfig> routes = pinConnection.getConfigSet();
			if (routes.size() > 0) {
				for (RouteConfig config : routes) {
					// Besides the owner's own routes, routes whose peripheral lists the owner
					// among its automatic requirements are included.
					if (owner.equals(config.getOwner())  
							|| config.getPeripheralConnection().getAutomaticRequirements().contains(owner)) {//peripheral possible connection
						regs.add(getRegistersForConnection(
								config.getPeripheralConnection(),
								config.getConfiguredRouteDirection()
								)
						);
					}
				}
			}
		}
		return regs;
	}

	@Override
	public RegistersSettings getRegistersForConnectionToPeripheral(String prphInst, String prphSignal, String channel) throws PinsModelException {
		List<IPinConnection> pinConnections = pin.getConnections();
		for (IPinConnection pinConnection : pinConnections) {
			IPeripheralConnection periphConnection = getPeriphConnectionFor(pinConnection, prphInst, prphSignal, channel, null);
			if (periphConnection != null) {
				return getRegistersForConnection(periphConnection);
			}
		}
		return new RegistersSettings();		
	}

	/**
	 * @param nonPeriphFuncId non peripheral signal id
	 * @return  registers setting for peripheral connection 
	 * @throws PinsModelException
	 */
	@Override
	public RegistersSettings getRegistersForConnectionToNonPeripheral(String nonPeriphFuncId) throws PinsModelException {
		List<IPinConnection> pinConnections = pin.getConnections();
		for (IPinConnection pinConnection : pinConnections) {
			IPeripheralConnection periphConnection = getPeriphConnectionForNonPeriphFunction(pinConnection, nonPeriphFuncId);
			if (periphConnection != null) {
				return getRegistersForConnection(periphConnection);
			}
		}
		return new RegistersSettings();		
	}
	
	/* 
	 * @param stateType
	 * @return- the registers configuration needed for this state-update 
	 * @throws PinsModelException (when retrieving configurations)
	 */
	public RegistersSettings getRegistersForState(IStateType stateType) throws PinsModelException {		
		return getRegistersForState(stateType, null);
	}
	
	/* 
	 * @param stateType
	 * @return- the registers configuration needed for this state-update 
	 * @throws PinsModelException (when retrieving configurations)
	 */
	public RegistersSettings getRegistersForState(IStateType stateType, Direction dir) throws PinsModelException {		
		return extractRegisterSettings(dir, stateType.getConfigurationUsed());
	}
	
	/** 
	 * All conflicts that were existed before are all actualized
	 * @param ownerItem
	 * @param elProperty
	 * @return all new or removed conflicts
	 * @throws ModelException 
	 */
	public HashSet<IConflict> removeElectricalRequirements(Object ownerItem, String elProperty, RoutingVector routingSpecific) throws ModelException {
		HashSet<IConflict> removedConflicts = new HashSet<>();
		
		// Throws when the pin has no property with this id.
		IFunctionalPropertyType functionalProperty=getFunctionalProperty(elProperty);
		//remove the automatic pin for owner (also for connection specific)
		functionalProperty.removeAutomaticRequirement(ownerItem, routingSpecific);
		
		//remove all configuration for this owner (also for connection specific)
		ArrayList<FunctionalPropertyConfig> configsToRemove = new ArrayList<>();
		Set<FunctionalPropertyConfig> configSet = functionalProperty.getConfigSet(routingSpecific);
		for (FunctionalPropertyConfig functConfig : configSet) {//remove all configurations for the current owner
			if (ownerItem.equals(functConfig.getOwner())) {
				configsToRemove.add(functConfig);
			} 
		}
		
		// Conflicts are checked and the model is notified only when some configuration of this
		// owner was actually removed.
		if (!configsToRemove.isEmpty()) {
			for (FunctionalPropertyConfig configRemoved : configsToRemove) {
				functionalProperty.removeConfiguration(configRemoved, routingSpecific);
				getModel().getRegistersConfigurations().getGlobalRegisterRequirements().remove(configRemoved.getRegistersSettings());
			}
			
			removedConflicts.addAll(checkConflicts());
			
			getModel().configurationChanged();

		}
		
		return removedConflicts;		
	}
	
	/* 
	 * cancels the inconsistencies for this property, keeps the default state automatic selected requirements
	 * (without checking the pending register settings)
	 * replace the configuration
	 * @param functionalProperty
	 * @throws ModelException 
	 */
	public void setAutomaticFunctionalPropertyValue(IFunctionalPropertyType functionalProperty) throws ModelException {
		setAutomaticFunctionalPropertyValue(functionalProperty, null);
	}
	
	/* 
	 * cancels the inconsistencies for this property, keeps the default state automatic selected requirements
	 * (without checking the pending register settings)
	 * replace the configuration
	 * @param functionalProperty
	 * @throws ModelException 
	 */
	public void setAutomaticFunctionalPropertyValue(IFunctionalPropertyType functionalProperty, RoutingVector routingSpecific) throws ModelException {
		//remove the old auto-conf inconsistencies
		functionalProperty.getAutoConfigConflicts(routingSpecific).clear();
		// An already configured property is left untouched; only its auto-config conflicts are
		// cleared.
		if (!functionalProperty.getConfigurations(routingSpecific).isEmpty()) {//Maybe should throw an exception (already configured property)
			return;
		}
		
		//Select the only active electrical state between all the electrical states (from all available registers values)
		ArrayList<IStateType> activeCandidates = new ArrayList<IStateType>();
		List<IStateType> allStates = functionalProperty.getState(routingSpecific);
		for(IStateType state : allStates) {
			// Every active state becomes a configuration, so more than one state may be added.
			if (state.getRegistersConfiguration().isActive()) {
				activeCandidates.add(state);
				
				//current state registered add auto-conflicts
				IConfigurable configurable = functionalProperty;
				// For a routing vector without a connection-specific exception the configurable is
				// null, and no auto conflict is recorded.
				if (routingSpecific != null) {
					configurable = functionalProperty.getConnectionSpecificException(routingSpecific);
				}
				
				if (configurable != null) {
					AutoRegisterConflict autoRegConflict = new AutoRegisterConflict(configurable);
					if (autoRegConflict.isStillValid()) {
						functionalProperty.getAutoConfigConflicts(routingSpecific).add(autoRegConflict);
					}
				}
			}
		}
		
		if (activeCandidates.size() > 0) {//At least one state(exclusive registers) is active 
			FunctionalPropertyConfig newConfig;
			for (IStateType activeCandidate : activeCandidates) {
				newConfig = new FunctionalPropertyConfig(activeCandidate, this, routingSpecific);
				functionalProperty.addConfiguration(newConfig, routingSpecific);
			}
		}
		else {//else set the default value
			// The default state is applied only when some owner requires this property
			// automatically.
			if (!functionalProperty.getAutomaticRequirements(routingSpecific).isEmpty()) {
				FunctionalPropertyConfig newConfig = getDefaultElectrFunctionConfiguration(functionalProperty, routingSpecific);
				
				RegistersSettings configRegisters = newConfig.getRegistersSettings();
				//After that replace the config only if all the registers are valid, else it's a register inconsistency
				RegisterConflict[] conflicts = getModel().getRegistersConfigurations().validateAgainstAllPinsSettings(configRegisters);
				// With conflicts the default is not applied. One decorator is added per register
				// conflict, and the value is parked as a pending auto-config.
				if (conflicts.length > 0){
					for (RegisterConflict registerConflict : conflicts) {
						//auto-conf with registers conflicts, add as decorator
						Collection<Object> functionAutoOwners = functionalProperty.getAutomaticRequirements(routingSpecific);
						DecoratorConflict decorator = new DecoratorConflict(registerConflict, functionAutoOwners, new String[]{functionalProperty.getDefault()+" value cannot be selected "});
						functionalProperty.getAutoConfigConflicts(routingSpecific).add(decorator);
					}
					
					getModel().getRegistersConfigurations().registerPendingAutoConfig(functionalProperty, newConfig.getConfigValue());
				}
				else {
					functionalProperty.addConfiguration(newConfig, routingSpecific);
					//update registers configuration
					getModel().getRegistersConfigurations().getGlobalRegisterRequirements().add(configRegisters);
				}
			}
		}
	}
	
	/* 
	 * Update old connections inconsistencies (conflicts due to old register settings that are not anymore in use)
	 * @param ownerItem
	 * @throws ModelException 
	 */
	@Override
	public HashSet<IConflict> removePinConnectionsRequirements(Object ownerItem) throws ModelException {
		HashSet<IConflict> removedConflicts = new HashSet<>();

		Collection<IPinConnection> pinConnections = pin.getConnections();
		
		for (IPinConnection pinConnection : pinConnections) {
			//remove the automatic pin for owner
			Collection<IPeripheralConnection> peripheralVectors = pinConnection.getConnections();
			for (IPeripheralConnection peripheralConnection : peripheralVectors) {
				// The owner must leave the automatic requirements before the route scan below,
				// because auto or ownerless routes are deleted only when their peripheral has no
				// automatic requirements left.
				peripheralConnection.getAutomaticRequirements().remove(ownerItem);
			}
			
			Set<RouteConfig> routes = pinConnection.getConfigSet();
			
			ArrayList<RouteConfig> routesToDelete = new ArrayList<>();
			for( RouteConfig routeConfig : routes ) {
				// Reads as: owned by ownerItem, or (auto or ownerless and no automatic
				// requirements remain), since && binds tighter than ||.
				if (ownerItem.equals(routeConfig.getOwner()) 
						|| (IConfig.AUTO_OWNER == routeConfig.getOwner() || routeConfig.getOwner() == null) 
								&& routeConfig.getPeripheralConnection().getAutomaticRequirements().isEmpty()) {
					//the routing was removed if has already current owner or auto conf (being there no requirements left)
					//and the possible connection has no more automatic requirements
					routesToDelete.add(routeConfig);
				}
			}
			
			/**
			 * Only is the last auto-config owner requirement is deleted.
			 * The corresponding remove of the register settings from globals depends on previous context : 
			 * e.g. participant only to auto-config - will be removed from globals; participant also in owned (exclusives or real 
			 * requirements, alternatives up peripheral for register settings) - the register settings stay in globals.
			 */
			if (!routesToDelete.isEmpty()) {
				routes.removeAll(routesToDelete);
			
				//collect the register settings of the deleted owned routes,
				//except those still needed by the remaining owned routes
				RegistersSettings toRemoveRegs = new RegistersSettings();
				for(RouteConfig deletedRoute : routesToDelete) {
					Object ownerDelRoute = deletedRoute.getOwner();
					if (ownerDelRoute != null) {//delete for any and in all cases
						toRemoveRegs.add(deletedRoute.getRegistersSettings());
					}
				}
				for(RouteConfig remainingRoute : routes) {
					if (remainingRoute.getOwner() != null) {//remove from those that remains the defined routes
						toRemoveRegs.remove(remainingRoute.getRegistersSettings());
					}
				}
				if (!toRemoveRegs.isEmpty()) {
					getModel().getRegistersConfigurations().getGlobalRegisterRequirements().remove(toRemoveRegs);
				}
				
				removedConflicts.addAll(checkConflicts());
				// Runs once for each pin connection that lost a route, so one call may notify the
				// model several times.
				getModel().configurationChanged();				
			}	
		}
		
		return removedConflicts;		
	}

	public IPinType getModeledPin() {
		return pin;
	}

	@Override
	public Object[] getPinConnectionsOwners() {
		ArrayList<Object> pinConnectionsOwners = new ArrayList<>();
		
		List<IPinConnection> pinConnections = pin.getConnections();
		for (IPinConnection pinConnection : pinConnections) {
			Set<RouteConfig> routes = pinConnection.getConfigSet();
			for (RouteConfig routeConfig : routes) {
				Object owner = routeConfig.getOwner();
				if (owner != null && owner != IConfig.AUTO_OWNER) {
					pinConnectionsOwners.add(owner);
				}
				else {
					// Automatic or ownerless routes count their peripheral's automatic
					// requirements as owners. The array may hold duplicates; callers only test for
					// emptiness.
					pinConnectionsOwners.addAll(routeConfig.getPeripheralConnection().getAutomaticRequirements());
				}
					
			}
		}
		
		return pinConnectionsOwners.toArray(new Object[pinConnectionsOwners.size()]);
	}
	
	@Override
	protected Collection<IPeripheralConnection> getConnectedPeripherals() {
		return getConnectedPeripherals(false);
	}

	/**
	 * Get all the currently configured connections for a pin (automatic and manual)
	 * <ol>
	 * <li> exclude the default (only one default connection)
	 * <li> exclude the default exclusive if an exclusive configuration exists
	 * <li> exclude the default non exclusive if at least even if more than one non-default configurations exists
	 * <li> return if non are left: peripheral routed only to the pin (single peripheral routing or to 
	 * more than one pin with exclusive configurations) 
	 * </ol>
	 */
	protected Set<IPeripheralConnection> getConnectedPeripherals(boolean onlyOwned) {
		// Filtering rules: if any non-default route is exclusive, every default connection is
		// dropped; otherwise default exclusive connections are dropped only when more than one
		// connection is present. Example: default exclusive A plus user route B gives {B}; default
		// A alone gives {A}.
		HashSet<IPeripheralConnection> configuredConnections = new HashSet<>();

		Collection<RouteConfig> connectedRoutes = getAllConnectingRoutes(onlyOwned);

		//determination of defaults and exclusives connections
		Set<IPeripheralConnection> removeDefaultExclusive = new HashSet<>();
		Set<IPeripheralConnection> removeDefault = new HashSet<>();
		boolean isConnectedExclusively = false;
		for(RouteConfig route :connectedRoutes) {
			IPeripheralConnection peripheralConnection = route.getPeripheralConnection();
			configuredConnections.add(peripheralConnection);//remember all connections

			// A route counts as default only through isSetByDefault, regardless of its owner.
			if (route.isSetByDefault()) {//remember all defaults
				if (peripheralConnection.isExclusive()) {
					removeDefaultExclusive.add(peripheralConnection);
				}
				else {
					removeDefault.add(peripheralConnection);
				}
			}
			else {//there is at least one exclusive > remove all defaults exclusive
				if (peripheralConnection.isExclusive()) {
					isConnectedExclusively = true;
				}
			}
		}			
		
		//remove defaults
		if (isConnectedExclusively) {//remove all default and exclusive
			removeDefault.addAll(removeDefaultExclusive);
			configuredConnections.removeAll(removeDefault);
		}
		else {
			if(configuredConnections.size() > 1) {
				configuredConnections.removeAll(removeDefaultExclusive);
			}
		}
				
		return configuredConnections;
	}
	
	
	@Override
	public Set<RouteConfig> getAllConnectingRoutes(boolean onlyOwned) {
		//collect all the peripheralRoutes from automatic peripheral connections
		HashSet<RouteConfig> allConnectingRoutes = new HashSet<>();
		
		List<IPinConnection> pinConnections = pin.getConnections();
		for (IPinConnection connection : pinConnections) {
			// Only pin connections with a configuration that is configured OK contribute routes.
			// onlyOwned also drops automatic and ownerless routes.
			if (connection.getConfigurations().size() > 0 && connection.isConfiguredOK()) {
				if (onlyOwned) {
					allConnectingRoutes.addAll(CollectionsUtils.allMatches(connection.getConfigSet(), new CollectionsUtils.Matcher<RouteConfig>() {
				            public boolean isMatching(RouteConfig routeCfg) {
								if (routeCfg.getOwner() == null || IConfig.AUTO_OWNER == routeCfg.getOwner()) {
									return false;
								}
								return true;
				            }
					}));
				}
				else {
					allConnectingRoutes.addAll(connection.getConfigSet());
				}
			}
		}	
		return allConnectingRoutes;
	}
	
	static class PinPeripheralSigRoutingInfo 
		implements
			IPinSignal.IPeripheralSignalWithSelectedDirection, 
			IPinSignal.IPeripheralSignalWithSupportedDirections 
	{
		/**
		 * Fields are filled directly by the enclosing class. A null instance marks a
		 * non-peripheral function, shown as "special" by id and "non-peripheral" to the user.
		 */
		String peripheralInstance; // null if no peripheral belongs to it
		String peripheralSignal;
		String channel;
		String packageFunction;
		String namePart;
		String selectedDirection;
		Collection<IPinSignal.PinRoutingDirection> supportedDirections;
		RGB color;
		
		PinPeripheralSigRoutingInfo() {
			super();
		}

		@Override
		public String getPeripheralSignal() {
			return peripheralSignal;
		}

		@Override
		public String getPeripheralInstance() {
			return peripheralInstance!=null?peripheralInstance: "special";
		}
		
		@Override
		public String getPeripheralInstanceUserText() {
			return peripheralInstance!=null?peripheralInstance: "non-peripheral";
		}

		@Override
		public String getChannel() {
			return channel;
		}

		@Override
		public String getPackageFunction() {
			return packageFunction;
		}

		@Override
		public String getNamePart() {
			return namePart;
		}
	
		@Override
		public String getSelectedDirection() {
			return selectedDirection;
		}
		
		@Override
		public Collection<IPinSignal.PinRoutingDirection> getSupportedDirections() {
			return supportedDirections;
		}
		
		@Override
		public RGB getColor() {
			return color;
		}
		
		@Override
		public String toString() {
			return "Peripheral=" + getPeripheralInstance() + "; " +
					"prph-signal=" + getPeripheralSignal()  + "; " +
					"channel=" + getChannel() + 
					(getSelectedDirection()!=null? "; direction=" + getSelectedDirection() : "") + "; " +
					"package-function=" + getPackageFunction() + "; " +
					"name-part=" + getNamePart();
		}
	}

	@Override
	public PinPeripheralSigRoutingInfo[] getPeripheralsRoutingInfo() {
		ArrayList<PinPeripheralSigRoutingInfo> result = new ArrayList<>();
		try {
			// Lists every possible connection of the pin, routed or not. A PinsModelException
			// stops the scan, but the entries collected so far are still returned.
			List<IPinConnection> pinConnections = pin.getConnections();
			for (IPinConnection pinConnection : pinConnections) {
				for (IPeripheralConnection connection : pinConnection.getConnections()) {
					
					IPeripheralSignalRefType perifRef = connection.getPeripheralSignalRef();
					
					PinPeripheralSigRoutingInfo info = new PinPeripheralSigRoutingInfo(); 
					Direction selDirection = connection.getDirection();
					if (selDirection == null) {
						selDirection = Direction.UNSPECIFIED;
					}
					
					if (perifRef != null) {
						info.peripheralInstance = perifRef.getPeripheral();
						info.peripheralSignal = perifRef.getSignal();
						info.channel = perifRef.getChannel();
						info.packageFunction = pinConnection.getPackageFunction();
						info.namePart = pinConnection.getNamePart();
						info.selectedDirection = PinsModelQuery.convertModelToPExDirection(selDirection).getUserText();
						info.supportedDirections = connection.getSupportedDirections() != null ? PinsModelQuery.convertModelToPExDirection(connection.getSupportedDirections())
																							   : null;
						info.color = getModel().getPeripheralColor(perifRef.getPeripheral());
					} else {
						INonPeripheralPinFunctionRefType nonPeriphRef = connection.getNonPeripheralPinFunctionRef();
						if (nonPeriphRef == null) {
							// Connections that have neither a peripheral nor a non-peripheral
							// reference are logged and skipped.
							ServiceActivator.logAppend(IStatus.ERROR, "Invalid peripheral connection: " + connection.toString());
							continue;
						}
						info.peripheralSignal = nonPeriphRef.getId();
						info.packageFunction = pinConnection.getPackageFunction();
						info.namePart = pinConnection.getNamePart();
						info.selectedDirection = PinsModelQuery.convertModelToPExDirection(selDirection).getUserText();
						info.supportedDirections = (connection.getSupportedDirections() != null ? PinsModelQuery.convertModelToPExDirection(connection.getSupportedDirections())
																							   : null);
						IGuiType gui = getModel().getNonPeripheralPinFunctionGui(nonPeriphRef.getId());
						if (gui != null) {
							info.color = gui.getColorAsRGB();
						}
					}					
					result.add(info);
				}
			}
		} catch (PinsModelException e) {
			ServiceActivator.logError(e);
			Utils_Console.logConsole_Internal(e.getLocalizedMessage());
		}
		
		return result.toArray(new PinPeripheralSigRoutingInfo[result.size()]);
	}
	
	@Override
	public PinPeripheralSigRoutingInfo[] getConnectedPeripheralsRoutingInfo() {
		ArrayList<PinPeripheralSigRoutingInfo> result = new ArrayList<>();
		
		Set<IPeripheralConnection> connectedPeripherals = getConnectedPeripherals(false);

		// At most one peripheral connection is reported per pin connection, and output follows the
		// pin's connection order.
		HashMap<IPinConnection, IPeripheralConnection> pinConToPerCon = new HashMap<>();

		for(IPeripheralConnection connection: connectedPeripherals) {
			IPinConnection pinConnection = null;
			try {
				pinConnection = (IPinConnection) Utils.getParent(connection, IPinConnection.class);
			}
			catch (ModelException e) {
				ServiceActivator.logError(e);
			}
			
			if (pinConnection != null) {
				pinConToPerCon.put(pinConnection, connection);
			}
		}
		
		for(IPinConnection pinConnection : pin.getConnections()) {
			IPeripheralConnection peripheralConnection = pinConToPerCon.get(pinConnection);
			
			if (peripheralConnection != null) {
				IPeripheralSignalRefType perifRef = peripheralConnection.getPeripheralSignalRef();
				
				PinPeripheralSigRoutingInfo info = new PinPeripheralSigRoutingInfo(); 
				
				Direction dir;
				try {
					dir = getDirection(pinConnection, peripheralConnection);
				} catch (PinsModelException e) {
					ServiceActivator.logError(e);
					dir = Direction.UNSPECIFIED;
				}
				
				// An unrouted or failing direction is shown as unspecified rather than left out.
				if (dir == null) {
					dir = Direction.UNSPECIFIED;
				}
				
				if (perifRef != null) {
					info.peripheralInstance = perifRef.getPeripheral();
					info.peripheralSignal = perifRef.getSignal();
					info.channel = perifRef.getChannel();
					info.packageFunction = pinConnection.getPackageFunction();
					info.selectedDirection = PinsModelQuery.convertModelToPExDirection(dir).getUserText();
					info.color = getModel().getPeripheralColor(perifRef.getPeripheral());
					info.namePart = pinConnection.getNamePart();
				} else {
					INonPeripheralPinFunctionRefType nonPeriphRef = peripheralConnection.getNonPeripheralPinFunctionRef();
					if (nonPeriphRef == null) {
						ServiceActivator.logAppend(IStatus.ERROR, "Invalid peripheral connection: " + peripheralConnection.toString());
						continue;
					}
					info.peripheralSignal = nonPeriphRef.getId();
					info.packageFunction = pinConnection.getPackageFunction();
					info.selectedDirection = PinsModelQuery.convertModelToPExDirection(dir).getUserText();
					IGuiType gui = getModel().getNonPeripheralPinFunctionGui(nonPeriphRef.getId());
					if (gui != null) {
						info.color = gui.getColorAsRGB();
					}
					info.namePart = pinConnection.getNamePart();
				}
				result.add(info);
			}
		}
		
		return result.toArray(new PinPeripheralSigRoutingInfo[result.size()]);
	}
	
	public IPinConnection[] getExclusiveConnections() {
		ArrayList<IPinConnection> pinConnections = new ArrayList<>();
		return pinConnections.toArray(new IPinConnection[pinConnections.size()]);
	}	
	
	
	public Collection<IPinConnection> getConnectedPinConnections() {
		List<IPinConnection> pinConnections = pin.getConnections();
		ArrayList<IPinConnection> configuredConnections = new ArrayList<>();
		
		for(IPinConnection connection: pinConnections) {
			if (connection.isConfiguredOK()) {
				configuredConnections.add(connection);				
			}
		}
		
		return configuredConnections;
	}
	

	public IPeripheralConnection getConnectedPeripheral(IPinConnection connection) {
		if (connection.isConfiguredOK()) {
			return CollectionsUtils.first(connection.getConfigSet()).getPeripheralConnection();
		}
		return null;
	}

	@Override
	public IPeripheralConnection getPossiblePeripheralConnection(String prphInst, String prphSignal, String channel, List<String> features) {
		List<IPinConnection> pinConnections = pin.getConnections();
		for (IPinConnection pinConnection : pinConnections) {
			IPeripheralConnection possibleConnection = getPeriphConnectionFor(pinConnection, prphInst, prphSignal, channel, features);
			if (possibleConnection != null) {
				return possibleConnection;
			}
		}
		return null;
	}
	
	@Override
	public IPeripheralConnection getPossiblePeripheralConnection(String nonPeripheralFunctionId) {
		List<IPinConnection> pinConnections = pin.getConnections();
		for (IPinConnection pinConnection : pinConnections) {
			IPeripheralConnection possibleConnection = getPeriphConnectionForNonPeriphFunction(pinConnection, nonPeripheralFunctionId);
			if (possibleConnection != null)
				return possibleConnection;
		}
		return null;
	}
	

	public IPinConnection getPossiblePinConnection(String prphInst, String prphSignal, String channel, List<String> features) {
		List<IPinConnection> pinConnections = pin.getConnections();
		for (IPinConnection pinConnection : pinConnections) {
			IPeripheralConnection possibleConnection = getPeriphConnectionFor(pinConnection, prphInst, prphSignal, channel, features);
			if (possibleConnection != null) {
				return pinConnection;
			}
		}
		return null;
	}
	
	public IPinConnection getPossiblePinConnection(String nonPeripheralFunctionId) {
		List<IPinConnection> pinConnections = pin.getConnections();
		for (IPinConnection pinConnection : pinConnections) {
			IPeripheralConnection possibleConnection = getPeriphConnectionForNonPeriphFunction(pinConnection, nonPeripheralFunctionId);
			if (possibleConnection != null)
				return pinConnection;
		}
		return null;
	}	

	/* 
	 * @return
	 * @see com.lorridor.core.cpumodel.peripheralsmodel.IConfigurable#getAllConflicts()
	 */
	@Override
	public Set<IConflict> getAllConflicts() {
		HashSet<IConflict> allConflicts = new HashSet<>(getDirectionConflicts());
		allConflicts.addAll(getMultiReqForConnectionConflicts());
		allConflicts.addAll(getMultiExclusivePeripheralsConflicts());
		allConflicts.addAll(getRegisterConflicts());		
		allConflicts.addAll(getInvalidDirectionConflicts());
		
		IFunctionalPropertiesType functionalProperties = pin.getFunctionalProperties();
		if (functionalProperties != null) {
			List<IFunctionalPropertyType> allFunctions = functionalProperties.getFunctionalProperty();
			for (IFunctionalPropertyType functionalProperty : allFunctions) {
				allConflicts.addAll(functionalProperty.getAutoConfigConflicts());
			}
		}
		return allConflicts;
	}
	
	
	/**
	 * Called on every getAllConflicts. A missing-direction conflict is cached per peripheral
	 * connection, so it is created once and then updated. When it is found fixed it is dropped
	 * from the cache and reported once through refreshOwnerProperties.
	 */
	private Collection<IConflict> getDirectionConflicts() {	
		ArrayList<IConflict> conflicts = new ArrayList<>();
		
		if (pinConnectionsDirDivergence != null) {
			conflicts.add(pinConnectionsDirDivergence);
		}

		List<IPinConnection> pinConnections = pin.getConnections();
		for (IPinConnection pinConnection: pinConnections) {
			if (pinConnection.isConfiguredOK()) {
				RouteConfig routeCfg = CollectionsUtils.first(pinConnection.getConfigSet());
				IPeripheralConnection periph = routeCfg.getPeripheralConnection();
				Direction peripheralReq = periph.getDirectionRequired();
				
				// A new divergence object is built on each call; it is not cached like the
				// missing-direction conflict.
				if (peripheralReq == Direction.UNSPECIFIED) {//Peripheral has no specified direction
					conflicts.add(new PeripheralDirRequirementsDivergence(periph));
				}
				else {
					if (periph.isDependentOnDirection()) {
						//Make the unspecified direction for a selected route a conflict
						ArrayList<IConflict> refreshConflicts = new ArrayList<>();
						GenericConflict noDirectionSelectedConflict = noDirectionSelectedConflictsMap.get(periph);
						if (noDirectionSelectedConflict != null) {
							if (noDirectionSelectedConflict.isFixed()) {
								noDirectionSelectedConflictsMap.remove(periph);
								refreshConflicts.add(noDirectionSelectedConflict);
							}
							else {
								//refresh owners - more routes can be added
								try {
									// Routes added since the conflict was created bring new
									// owners. Each is added and refreshed only once.
									Collection<Object> conflictNewOwners = pinConnection.getOwners();
									Collection<Object> conflictOldOwners = noDirectionSelectedConflict.getOwners();
									for (Object newOwner : conflictNewOwners) {
										if (!conflictOldOwners.contains(newOwner)) {
											noDirectionSelectedConflict.addOwner(newOwner);
											getModel().refreshOwner(newOwner);
										}
									}
								} catch (ModelException ex) {
									ServiceActivator.logError(ex);
								}
								conflicts.add(noDirectionSelectedConflict);
							}
						}
						else {//create a new noDirectionSelectedConflict (dependent direction peripheral with unspecified direction)
							GenericConflict missingDirectionConflict = new GenericConflict(
									pinConnection.getOwners(), 
									new String[] {"No direction was selected! Direction is mandatory for this connection."}) {

										@Override
										public boolean isFixed() {
											try {
												Direction connectionDir = extractDirection(pinConnection, routeCfg, periph);
												if (connectionDir == null || connectionDir.equals(Direction.UNSPECIFIED)) {
													return false;
												}
											} catch (ModelException ex) {
												ServiceActivator.logError(ex);
											}
											return true;
										}									
								
							};							
							
							// Only an unfixed conflict is cached, so the map never holds a
							// conflict that was already fixed when created.
							if (!missingDirectionConflict.isFixed()) {
								noDirectionSelectedConflictsMap.put(periph, missingDirectionConflict);
								conflicts.add(missingDirectionConflict);
								refreshConflicts.add(missingDirectionConflict);
							}
						}
						if (!refreshConflicts.isEmpty()) {
							try {
								getModel().refreshOwnerProperties(null, refreshConflicts);
							} catch (ModelException ex) {
								ServiceActivator.logError(ex);
							}
						}
					}
				}
			}
		}
		
		return conflicts;
	}
	
	private Collection<IConflict> getMultiReqForConnectionConflicts() {
		ArrayList<IConflict> conflicts = new ArrayList<>();
		
		List<IPinConnection> pinConnections = pin.getConnections();
		for (IPinConnection pinConnection: pinConnections) {
			// More than one route on a connection that is not configured OK means several
			// requirements compete for it.
			if (pinConnection.getConfigSet().size() > 1 && !pinConnection.isConfiguredOK()) {
				conflicts.add(new MultiReqForConnectionConflict(pin, pinConnection));
			}
		}
		
		return conflicts;		
	}
	
	private Collection<IConflict> getMultiExclusivePeripheralsConflicts() {
		if (exclusivePeripheralsConflict != null) {
			ArrayList<IConflict> conflicts = new ArrayList<>();
			conflicts.add(exclusivePeripheralsConflict);
			
			return conflicts;
		}
		else return Collections.emptySet();
	}

	public Collection<Object> getElectricalConfigurationOwners(IStateType state, RoutingVector routingVector) {
		ArrayList<Object> owners = new ArrayList<>();
		
		IFunctionalPropertiesType functionalProperties = pin.getFunctionalProperties();
		if (functionalProperties != null) {
			List<IFunctionalPropertyType> allFunctions = functionalProperties.getFunctionalProperty();
			for (IFunctionalPropertyType functionalProperty : allFunctions) {
				for (FunctionalPropertyConfig functProprConfig : functionalProperty.getConfigSet(routingVector))	{
					if (functProprConfig.getState().equals(state) && 
							(functProprConfig.getOwner() != null ||  IConfig.AUTO_OWNER == functProprConfig.getOwner())
						) {
						owners.add(functProprConfig.getOwner());
					}
				}
			}
		}
		return owners;		
	}	

	
	
	public boolean setPinDirectionForAutoPeripheralConnection(TInspItem ownerItem,
			String prphInst, String prphSignal, String channel,
			List<String> features, Direction routingDir) {
		
		List<IPinConnection> pinConnections = pin.getConnections();
		for (IPinConnection pinConnection : pinConnections) {
			if (pinConnection.isConfiguredOK()) {
				RouteConfig config = CollectionsUtils.first(pinConnection.getConfigSet());
				// Only automatic or ownerless routes can have their direction set here.
				if ((config.getOwner() == null || IConfig.AUTO_OWNER == config.getOwner())&& 
						matchConnection(config.getPeripheralConnection(), prphInst, prphSignal, channel, features)) {
					try {
						String validationMsg = validateDirectionForPeripheral(config.getPeripheralConnection(), routingDir);
						// An invalid direction is logged and the search continues with the next
						// pin connection, so false can also mean the direction was rejected.
						if (validationMsg != null) {
							throw new ModelException(validationMsg);
						}
						config.setDirection(routingDir);
						return true;
					} catch (ModelException e) {
						ServiceActivator.logError(e);
					}
				}
			}
		}
		
		return false;
	}
	
	public boolean setPinDirectionForAutoPeripheralConnection(
			TInspItem ownerItem, String nonPeriphFuncId, Direction routingDir) {

		List<IPinConnection> pinConnections = pin.getConnections();
		for (IPinConnection pinConnection : pinConnections) {
			if (pinConnection.isConfiguredOK()) {
				RouteConfig config = CollectionsUtils.first(pinConnection.getConfigSet());
				if ((config.getOwner() == null || IConfig.AUTO_OWNER == config.getOwner()) && 
						matchNonPeripheralFunction(config.getPeripheralConnection(), nonPeriphFuncId)) {
					config.setDirection(routingDir);
					return true;
				}
			}
		}
		
		return false;
	}

	
	/***
	 * Remove all the electrical functions and all the configurations. Also the inconsistencies. 
	 * @throws PinsModelException
	 */
	public void resetElectricalFunctions() throws PinsModelException {
		IFunctionalPropertiesType functionalProperties = pin.getFunctionalProperties();
		if (functionalProperties != null) {
			List<IFunctionalPropertyType> allFunctions = functionalProperties.getFunctionalProperty();
			for (IFunctionalPropertyType functionalProperty : allFunctions) {
				functionalProperty.clearAutomaticRequirements();
				
				// Configurations of the property and of all its connection-specific exceptions are
				// gathered first, because after the clears below their settings could no longer be
				// found for removal from the globals.
				Set<FunctionalPropertyConfig> configs = new HashSet<>();
				configs.addAll(functionalProperty.getConfigSet(null)); //fetching all configurations (all instances)
				for (IConnectionSpecificExceptionType conSpecExc : functionalProperty.listConnectionSpecificExceptions()) {
					configs.addAll(conSpecExc.getConfigSet());
				}
				/*
				 * All the configurations are deleted, so their register requirements are removed from globals
				 */
				for(FunctionalPropertyConfig configRemoved : configs) {
					getModel().getRegistersConfigurations().getGlobalRegisterRequirements().remove(configRemoved.getRegistersSettings());
				}
				
				//clear both the property configuration and the connection specific ones
				functionalProperty.clearConfigurations(null);
				for (IConnectionSpecificExceptionType conSpecExc : functionalProperty.listConnectionSpecificExceptions()) {
					conSpecExc.clearConfigurations();
				}

				getModel().configurationChanged();
			}
		}
	}
	
	@Override
	public Collection<RegisterConflict> getRegisterConflicts() {
		ArrayList<RegisterConflict> result = new ArrayList<>();
		
		List<IPinConnection> connections = pin.getConnections();
		for (IPinConnection pinConnection : connections) {
			result.addAll(pinConnection.getConflicts());
		}
		
		IFunctionalPropertiesType functionalProperties = pin.getFunctionalProperties();
		if (functionalProperties != null) {
			List<IFunctionalPropertyType> allFunctions = functionalProperties.getFunctionalProperty();
			for (IFunctionalPropertyType functionalProperty : allFunctions) {
				result.addAll(functionalProperty.getAllConflicts());
			} 
		}
		
		return result;
	}
	
	/**
	 * noDirectionSelectedConflictsMap is left as is. Its entries are dropped only in
	 * getDirectionConflicts once fixed.
	 */
	@Override
	public void resetConflicts() {
		//exclusive peripherals
		exclusivePeripheralsConflict = null;
		pinConnectionsDirDivergence = null;
		
		List<IPinConnection> connections = pin.getConnections();
		for (IPinConnection pinConnection : connections) {
			pinConnection.getConflicts().clear();
		}
		
		IFunctionalPropertiesType functionalProperties = pin.getFunctionalProperties();
		if (functionalProperties != null) {
			List<IFunctionalPropertyType> allFunctions = functionalProperties.getFunctionalProperty();
			for (IFunctionalPropertyType functionalProperty : allFunctions) {
				functionalProperty.clearAllConflicts();
			}
		}
	}
	
	/**
	 * Adds the fixed exclusive peripherals and direction divergence conflicts to the conflicts
	 * of the super class and forgets them
	 * @throws ModelException 
	 */
	@Override
	protected Set<IConflict> checkConflicts() throws ModelException {
		// Conflicts that became fixed are returned once so callers can report them as removed,
		// then the fields are cleared so they are not reported again.
		HashSet<IConflict> conflicts = new HashSet<>(super.checkConflicts());
		
		if (exclusivePeripheralsConflict != null && exclusivePeripheralsConflict.isFixed()) {
			conflicts.add(exclusivePeripheralsConflict);
			exclusivePeripheralsConflict = null;
		}
		if (pinConnectionsDirDivergence != null && pinConnectionsDirDivergence.isFixed()) {
			conflicts.add(pinConnectionsDirDivergence);
			pinConnectionsDirDivergence = null;
		}
		
		return conflicts;
	}	
	
	/***
	 * 
	 * @param functionalPropertyId - either property or trigger id
	 * @return the {@link IFunctionalPropertyType}
	 * @throws PinsModelException
	 */
	public IFunctionalPropertyType getFunctionalProperty(String functionalPropertyId) throws PinsModelException {
		IFunctionalPropertiesType functionalPropertiesType=pin.getFunctionalProperties();
		if (functionalPropertiesType!=null){
			List<IFunctionalPropertyType> functionalPropertyTypes = functionalPropertiesType.getFunctionalProperty();
			for(IFunctionalPropertyType functionalProperty : functionalPropertyTypes)
				if (functionalProperty.getId().equals(functionalPropertyId)){
					return functionalProperty;
				}
		}else{
			// A pin without functional properties and an unknown id give different messages.
			throw new PinsModelException("Unknown functional property \"" + functionalPropertyId + "\" for pin \"" + pin.getName()+"\". The pin doesn't support any functional properties.");
		}
		throw new PinsModelException("Unknown functional property \"" + functionalPropertyId + "\" for pin \"" + pin.getName()+"\"");
	}	
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Identity is the pin alone, so two configurators of the same pin are equal. Example: a
		// null pin gives 31 * 1 + 0 = 31.
		result = prime * result + ((pin == null) ? 0 : pin.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj == null) return false;
		if (!(obj instanceof ConfiguredPin)) return false;
		ConfiguredPin other = (ConfiguredPin) obj;
		if (pin == null) {
			if (other.pin != null) return false;
		}
		else if (!pin.equals(other.pin)) return false;
		return true;
	}
	
	@Override
	public String getName() {
		return pin.getName();
	}
}
