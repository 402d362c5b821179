package com.lorridor.core.cpumodel.pinsmodel;

import com.lorridor.core.cpumodel.emf.pinsmodel.Direction;
import com.lorridor.core.cpumodel.emf.pinsmodel.IApplicableModeType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IConfigurationType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IGuiType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IModeSpecificType;
import com.lorridor.core.cpumodel.emf.pinsmodel.INonPeripheralPinFunctionRefType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPeripheralConnection;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPeripheralSignalRefType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPinType;
import com.lorridor.core.cpumodel.emf.pinsmodel.ISignalRouteType;
import com.lorridor.core.cpumodel.peripheralsmodel.IConfig;
import com.lorridor.core.cpumodel.peripheralsmodel.IConflict;
import com.lorridor.core.cpumodel.peripheralsmodel.ModelException;
import com.lorridor.core.cpumodel.peripheralsmodel.RegisterConflict;
import com.lorridor.core.cpumodel.peripheralsmodel.RegistersSettings;
import com.lorridor.core.cpumodel.peripheralsmodel.Utils;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.service.ServiceActivator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/** Abstract collection of {@link com.lorridor.core.cpumodel.pinsmodel.RouteConfig}
 * elements selected by user to connect a given set of peripherals and/or non-peripheral pin functions to
 * a slot on a pin. The selection could be in a form of a list or a tree with chained levels.
 * A {@link RouteConfig} corresponds to one peripheral / non-peripheral function connection selected by user,
 * while {@link ConfiguredRoute} represents a collection of such selections.
 */
public abstract class ConfiguredRoute {
    /**
     * The global model of this peripheral connection.
     */
    private PinsModelQuery globalModel;
    
    /**
     * Live list handed out by getInvalidDirectionConflicts; callers mutate it directly, as
     * checkConflicts does.
     */
    private ArrayList<InvalidDirectionConflict> invalidDirectionConflicts = new ArrayList<InvalidDirectionConflict>();
    
    /** Constructor.
     * 
     * @param globalModel global model
     */
    public ConfiguredRoute(PinsModelQuery globalModel) {
        // The model also owns the connection cache that hasConnectionTo locks on, so all routes of
        // one model share it.
        this.globalModel = globalModel;
    }
    
    /** Returns all register settings associated with a given peripheral connection.
     * <p>
     * <b>Important:</b>If the connection has not been configured yet, an empty collection of registers is returned.
     * 
     * @param connection peripheral connection
     * @return collection of register settings
     * @throws PinsModelException in case of corrupted model.
     */
    protected RegistersSettings getRegistersForConnection(IPeripheralConnection connection) 
        throws PinsModelException 
    {
        return getRegistersForConnection(connection, null);
    }
    
    protected RegistersSettings getRegistersForConnection(IPeripheralConnection connection, Direction dir) 
        throws PinsModelException 
    {
        IConfigurationType config = connection.getConfigurationUsed();
        if (config != null) {
            // Null and UNSPECIFIED both fall back to the direction stored on the connection.
            if ((dir == null) || dir.equals(Direction.UNSPECIFIED)) {
                dir = connection.getDirection();
            }

            return extractRegisterSettings(dir, config);
        } else {
            return new RegistersSettings();
        }
     }
    
    protected RegistersSettings extractRegisterSettings(Direction dir, IConfigurationType config) {
        // Base assign, disallow and constant assigns always apply. Mode-specific blocks are added
        // only for a non-null direction that one of their applicable modes lists.
        RegistersSettings result = new RegistersSettings(config.getAssign(), config.getDisallow());

        result.getAssignments().addAll( config.getConstAssign() );

        List<IModeSpecificType> modeSpecificStuff = config.getModeSpecific();
        if ((dir != null) && (modeSpecificStuff != null)) {
            for (IModeSpecificType modeSpecific : modeSpecificStuff) {
                if (isApplicable(modeSpecific.getApplicableMode(), dir)) {
                    result.add(modeSpecific.getAssign());
                    result.add(modeSpecific.getConstAssign());
                    result.add(modeSpecific.getDisallow());
                }
            }
        }
        return result;
    }
    
    /**
     * An empty mode list gives false; a mode whose direction list is null is skipped rather than
     * failing.
     */
    private static boolean isApplicable(List<IApplicableModeType> applicableModes, Direction dir) {
        for (IApplicableModeType applicableMode : applicableModes) {
            List<Direction> directions = applicableMode.getDirections();
            if ((directions != null) && (directions.contains(dir))) {
                return true;
            }
        }

        return false;
    }
    
    protected boolean matchConnection(IPeripheralConnection connection, String prphInst, 
            String prphSignal, String channel, List<String> features) 
    {
        IPeripheralSignalRefType perifRef = connection.getPeripheralSignalRef();
        // Null prphInst, null channel and null or empty features act as wildcards. The signal has
        // no wildcard and must equal prphSignal. A requested channel never matches a connection
        // whose channel is null. Features match when the connection has all requested ones; extra
        // features on the connection are allowed.
        if ((perifRef != null)
                && ((prphInst == null) || (perifRef.getPeripheral().equals(prphInst))) 
                && (perifRef.getSignal().equals(prphSignal))
                && ((channel == null) || (channel.equals(perifRef.getChannel())))
                && (((features == null) || features.size() == 0)
                        || ((perifRef.getFeatures() != null) && perifRef.getFeatures().containsAll(features)))) 
        {
            return true;
        }
        return false;
    }
    
    protected boolean matchNonPeripheralFunction(IPeripheralConnection connection, String nonPeriphFuncId) {
        INonPeripheralPinFunctionRefType perifRef = connection.getNonPeripheralPinFunctionRef();
        if ((perifRef != null) && (perifRef.getId().equals(nonPeriphFuncId))) {
            return true;
        }
        return false;
    }
    
    /** Returns the list of all peripheral connections defined by this set of route configurations / connections.
     */
    protected abstract Collection<IPeripheralConnection> getConnectedPeripherals();
    
    /** Returns the first matching peripheral-signal-channel-features connection from the given collection,
     * or <code>null</code> if there is none.
     */
    public IPeripheralConnection getPeriphConnectionFromCollection(
            Collection<IPeripheralConnection> periphConnections, String prphInst, String prphSignal, String channel,
            List<String> features) 
    {
        // Returns the first match in the collection's iteration order, which is unspecified for
        // unordered collections.
        for (IPeripheralConnection connection : periphConnections) {
            if (matchConnection(connection, prphInst, prphSignal, channel, features)) {
                return connection;
            }
        }
        return null;
    }
    
    /** Return all matching peripheral-signal-channel-features connections from the given collection.
     */
    public Collection<IPeripheralConnection> getAllPeriphConnectionFromCollection(
            Collection<IPeripheralConnection> periphConnections, String prphInst, String prphSignal,
            String channel, List<String> features) 
    {
        ArrayList<IPeripheralConnection> allMatchingPeripherals = new ArrayList<IPeripheralConnection>();
        for (IPeripheralConnection connection : periphConnections) {
            if (matchConnection(connection, prphInst, prphSignal, channel, features)) {
                allMatchingPeripherals.add(connection);
            }
        }
        return allMatchingPeripherals;
    }

    /** Return all connections to the given non-peripheral pin function from the given collection.
     */
    public Collection<IPeripheralConnection> getAllPeriphConnectionFromCollection(
            Collection<IPeripheralConnection> periphConnections, String nonPeriphFuncId) 
    {
        ArrayList<IPeripheralConnection> allMatchingPeripherals = new ArrayList<IPeripheralConnection>();
        for (IPeripheralConnection connection : periphConnections) {
            if (matchNonPeripheralFunction(connection, nonPeriphFuncId)) {
                allMatchingPeripherals.add(connection);
            }
        }
        return allMatchingPeripherals;
    }

    /** Returns selected peripheral & signal connection on Pin. Caching is used during this operation.
     * <p />
     * <b>Warning!</b> All <code>null</code> arguments are treated as "don't care". So it is possible to e.g. both
     * peripheral name and signal set to null. In such a case the first {@link RouteConfig} will be returned as a result.
     * This may be used to determine which channel of a parallel output is selected.
     * 
     * @param owner           owner of the routing
     * @param prphInst     Instance name of peripheral.
     * @param prphSignal     Name of peripheral signal.
     * @param channel       channel on peripheral.
     * @param features      optional array of connection features.
     * @return configuration of the pin settings.
     */
    public RouteConfig hasConnectionTo(Object owner, String prphInst, 
            String prphSignal, String channel, List<String> features) 
    {
        ExtendedRoutingVector extendedRoutingVector = new ExtendedRoutingVector(owner, prphInst, prphSignal, 
            channel, features, this);

        // Lookup, computation and store all happen under the lock of the shared cache, so
        // concurrent callers never compute the same key twice and all routes share one lock.
        synchronized (globalModel.connectionToPeriphAndNonPeriphCache) {
            // just get the route config if it exists. 
            if (globalModel.connectionToPeriphAndNonPeriphCache.containsKey(extendedRoutingVector)) {
                return globalModel.connectionToPeriphAndNonPeriphCache.get(extendedRoutingVector);
            }
    
            // Routes set only by default are excluded here, so defaults cannot be matched.
            Collection<RouteConfig> routes = getAllConnectingRoutes(false);
    
            RouteConfig result = null;

            // Store both exclusive and non-exclusive peripherals
            Set<IPeripheralConnection> exclusiveConnectedPeripherals = new HashSet<IPeripheralConnection>();
            Set<IPeripheralConnection> connectedPeripherals = new HashSet<IPeripheralConnection>();

            // The loop does not stop at the first match because both sets must cover every
            // connecting route before the refinement below can judge the result.
            for (RouteConfig route : routes) {
                IPeripheralConnection peripheralConnection = route.getPeripheralConnection(); 
                connectedPeripherals.add(peripheralConnection);

                //Check if exclusive       
                if (peripheralConnection.isExclusive()) {
                    exclusiveConnectedPeripherals.add(peripheralConnection);
                }
                
                // First route owned by the owner (or automatically required by it) that matches the connection
                if ((result == null) 
                        && ((owner == null)
                                || owner.equals(route.getOwner()) 
                                || (IConfig.AUTO_OWNER.equals(route.getOwner())
                                        || (route.getOwner() == null))
                                        && (peripheralConnection.getAutomaticRequirements().contains(owner))) 
                        && matchConnection(peripheralConnection, prphInst, prphSignal, channel, features)) 
                {
                    result = route;
                }
            }

            //Given previous list, refine result 
            if (result != null && result.isSetByDefault()) {
                if (result.getPeripheralConnection().isExclusive()) {
                    //If there are more than one and exclusive, set to null
                    if (connectedPeripherals.size() > 1) {
                        result = null;
                    }
                } else {// non exclusive
                    //If there is any exclusive, set to null
                    if (!exclusiveConnectedPeripherals.isEmpty()) {
                        result = null;
                    }
                }
            }
            // Null results are stored as well; the cache holds stale answers until it is cleared
            // elsewhere.
            globalModel.connectionToPeriphAndNonPeriphCache.put(extendedRoutingVector, result);
            return result;
        }
    }

    /** Returns selected non-peripheral pin function connection on Pin. Caching is used during this operation.
     * <p />
     * <b>Warning!</b> A <code>null</code> owner is treated as "don't care".
     * 
     * @param owner           owner of the routing
     * @param nonPeripheralFunctionId     identifier of the non-peripheral pin function.
     * @return configuration of the pin settings.
     */
    public RouteConfig hasConnectionTo(Object owner, String nonPeripheralFunctionId) 
    {
        // The non-peripheral key puts the function id in the signal slot with null instance,
        // channel and features. Its owner is wrapped in a one-element list so it never equals a peripheral key.
        ExtendedRoutingVector extendedRoutingVector = new ExtendedRoutingVector(Collections.singletonList(owner), null, nonPeripheralFunctionId, 
            null, null, this);

        synchronized (globalModel.connectionToPeriphAndNonPeriphCache) {
            if (globalModel.connectionToPeriphAndNonPeriphCache.containsKey(extendedRoutingVector)) {
                return globalModel.connectionToPeriphAndNonPeriphCache.get(extendedRoutingVector);
            }

            Collection<RouteConfig> routes = getAllConnectingRoutes(false);

            RouteConfig result = null;

            for (RouteConfig route : routes) {
                // Same owner grouping as the peripheral lookup, but the first match wins
                // immediately and no default/exclusive refinement is applied.
                if (((owner == null) 
                        || owner.equals(route.getOwner()) 
                        || (IConfig.AUTO_OWNER.equals(route.getOwner()) 
                                || (route.getOwner() == null))
                                && (route.getPeripheralConnection().getAutomaticRequirements().contains(owner))) 
                        && matchNonPeripheralFunction(route.getPeripheralConnection(), nonPeripheralFunctionId)) 
                {

                    result = route;
                    break;
                }
            }

            globalModel.connectionToPeriphAndNonPeriphCache.put(extendedRoutingVector, result);
            return result;
        }
    }
    
    /** Extracts GUI informations for all connected peripherals.
     * 
     * @return collection of peripheral GUI elements.
     */
    public IGuiType[] getPinConnectionsGuiInfo() {
        ArrayList<IGuiType> guis = new ArrayList<IGuiType>();

        Collection<IPeripheralConnection> peripheralConnections = getConnectedPeripherals();
        // A peripheral reference takes precedence over a non-peripheral one. Connections without a
        // GUI are skipped. Several connections to the same peripheral add its GUI more than once.
        for (Iterator<IPeripheralConnection> iterator = peripheralConnections.iterator(); iterator.hasNext();) {
            IPeripheralConnection peripheralConnection = iterator.next();
            IPeripheralSignalRefType perifRef = peripheralConnection.getPeripheralSignalRef();
            IGuiType gui = null;
            if (perifRef != null) {
                gui = globalModel.getPeripheralGui(perifRef.getPeripheral());
                if (gui != null) {
                    guis.add(gui);
                }
            } else {
                INonPeripheralPinFunctionRefType nonPeriphRef = peripheralConnection.getNonPeripheralPinFunctionRef();
                if (nonPeriphRef != null) {
                    gui = globalModel.getNonPeripheralPinFunctionGui(nonPeriphRef.getId());
                    if (gui != null) {
                        guis.add(gui);
                    }
                }
            }
        }
        // Returns an empty array, never null, when nothing has a GUI.
        return guis.toArray(new IGuiType[guis.size()]);
    }
    
    /**
     * Allows getting global model directly on pin level.
     * 
     * @return global CPU model.
     */
    public PinsModelQuery getModel() {
        return globalModel;
    }

    /** Extracts sets of registers needed to configure pin for given connection mode to peripheral.
     * <p>
     * <b>Important:</b>So, bear in mind that this method returns only registers relevant for a <u>single</u> configuration mode.
     * E.g. if pin is set to RX direction, the returned set of registers will ignore registers assigned for TX direction, etc..
     * 
     * @return set of register assigns contained in the current connection config of this pin.
     */
    public RegistersSettings getConnectionsRegistersConfiguration() 
        throws PinsModelException 
    {
        RegistersSettings regs = new RegistersSettings();
        Collection<IPeripheralConnection> allPeriphConnections = getConnectedPeripherals();
        for (Iterator<IPeripheralConnection> iterator = allPeriphConnections.iterator(); iterator.hasNext();) {
            IPeripheralConnection connection = iterator.next();

            // Each connection uses its own stored direction, so only one mode's registers per
            // connection are merged.
            RegistersSettings regStngs = getRegistersForConnection(connection);
            if (regStngs != null) {
                regs.add(regStngs);
            }
        }

        return regs;
    }
    
    /** Checks whether the provided direction is valid for this peripheral.
     * @param peripheralConnection Peripheral connection to check.
     * @param direction Direction to config.
     * @return Error message. null, if the direction is valid for this connection
     * @throws PinsModelException Thrown in case of corrupted model.
     */
    public static String validateDirectionForPeripheral(IPeripheralConnection peripheralConnection, Direction direction) 
        throws PinsModelException 
    {
        // Null and UNSPECIFIED are always accepted. Example message for an unsupported direction
        // with two supported ones: "Direction X cannot be set. Supported directions are: [A,B]".
        // The counter puts commas only between entries, and an empty supported list gives "[]".
        if ((direction != null) && (direction != Direction.UNSPECIFIED)) {                  
            List<Direction> supportedDirections = peripheralConnection.getSupportedDirections();
            if (!supportedDirections.contains(direction)) { 
                StringBuilder errorMessage = new StringBuilder();
                errorMessage.append("Direction ");
                errorMessage.append(direction.getUIText());
                errorMessage.append(" cannot be set. Supported directions are: [");
                int counter = 1;
                for (Direction currentDirection : supportedDirections) {
                    errorMessage.append(currentDirection.getUIText());
                    if (counter < supportedDirections.size()) {
                        errorMessage.append(',');    
                    }
                    counter++;
                }                
                errorMessage.append(']');
                return errorMessage.toString();
            }
        }

        return null;
    }    
    
    /** Returns the register conflicts of this route configuration, i.e. multiple connections requiring
     * incompatible register settings.
     * 
     * @return collection of register conflicts.
     */
    public abstract Collection<RegisterConflict> getRegisterConflicts();
    
    /** Removes all register conflicts inside this route configuration. */
    public abstract void resetConflicts();
    
    /** Resets all connections in this route configuration. */
    public void resetConnections() {
        // The base version only notifies the model; subclasses clear their own routes.
        getModel().configurationChanged();
    }
    
    /** Adds peripheral/signal connection to selected pin. 
     * <p>
     * A corresponding object of the {@link RouteConfig} class will be added to this collection of routes.
     * 
     * @param owner             owner of the routing
     * @param prphInst         instance name of peripheral which contains the signal.
     * @param prphSign        name of peripheral signal.
     * @param channel           channel number.
     * @param features          feature names (if applicable).
     * @param direction         signal direction (RX/TX/Unspecified).
     * @param mode              pin mode.
     * @param enable           flag enabling the configuration. <code>true</code> value enables configuration, 
     *         <code>false</code> disables.
     * @param name             name of configuration.
     * @return set of conflicts
     * @throws ModelException   thrown when other model exception occured.
     */
    public abstract Set<IConflict> setPinRouting(Object owner, String prphInst, String prphSign, String channel, 
            List<String> features, Direction direction, int mode, boolean enable, String name) 
        throws ModelException;
    
    /** Adds non-peripheral pin function connection to this pin. 
     * <p>
     * A corresponding object of the {@link RouteConfig} class will be added to this collection of routes.
     * 
     * @param owner             owner of the routing
     * @param pinFunctionType   non-peripheral function type.
     * @param mode              pin mode.
     * @param enable           flag enabling the configuration. <code>true</code> value enables configuration, 
     *         <code>false</code> disables.
     * @param name             name of configuration.
     * @return set of conflicts
     * @throws ModelException   thrown when other model exception occured.
     */
    public abstract Set<IConflict> setPinRoutingToNonPeripheral(Object owner, String pinFunctionType, int mode, 
        boolean enable, String name) 
        throws ModelException;
    
    /** Returns collection of register settings for curent route selected to given peripheral connection.
     * 
     * @param prphInst        instance name of peripheral which contains the signal.
     * @param prphSignal      name of peripheral signal.
     * @param channel           channel number.
     * @throws ModelException
     */
    public abstract RegistersSettings getRegistersForConnectionToPeripheral(String prphInst, String prphSignal, 
            String channel) 
        throws ModelException;
    
    /** Returns collection of register settings for current route selected to non-peripheral pin function.
     * 
     * @param nonPeripheralFunctionId identifier of the non-peripheral pin function.
     * @return collection of non-peripheral register settings
     * @throws ModelException thrown when other model exception occured.
     */
    public abstract RegistersSettings getRegistersForConnectionToNonPeripheral(String nonPeripheralFunctionId) 
        throws ModelException;
    
    /** Returns maximum one peripheral connection which explicitly, exclusively references the given
     * peripheral instance / signal / channel triple.
     */
    public abstract IPeripheralConnection getPossiblePeripheralConnection(String prphInst, 
            String prphSignal, String channel, List<String> features);
    
    /** Returns maximum one peripheral connection which explicitly, exclusively references the given
     * non-peripheral pin function.
     */
    public abstract IPeripheralConnection getPossiblePeripheralConnection(String nonPeripheralFunctionId);
    
    /** Extracts list of contained peripheral connections. 
     * <p>
     * <b>Note:</b> The returned list represents collection of all possible signals this pin <u>is able</u> to 
     * connect to (not only the selected connections).
     * @return list of all peripheral connections.
     */
    public abstract Collection<IPeripheralConnection> getAllPeripheralConnections();
    
    /**
     * Returns an array of Objects representing the owners of the pin's connections.
     */
    public abstract Object[] getPinConnectionsOwners();
    
    /**
     * Extracts sets of registers needed to configure pin for its connection to peripherals.
     * 
     * Note: This method returns only registers relevant for a <u>single</u> configuration mode. 
     *     E.g. if pin is set to RX direction, the returned set of registers will ignore registers assigned 
     *     for TX direction... and so on.
     * 
     * @param owner of the connection. The owner should be a Component in this case
     * @return collection of register settings for given peripheral/signal connection.
     */
    public abstract RegistersSettings getRegistersForConnectionsByOwner(Object owner) throws PinsModelException;
    
    /**
     * Gets the peripherals routed on the pin.
     * 
     * @see RoutesGraph
     */
    public abstract ConfiguredPin.PinPeripheralSigRoutingInfo[] getPeripheralsRoutingInfo();
    
    /**
     * Gets the connected peripherals routed on the pin.
     * 
     * @see RoutesGraph
     */
    public abstract ConfiguredPin.PinPeripheralSigRoutingInfo[] getConnectedPeripheralsRoutingInfo();
    
    /** Finds all conflicts of this route configuration that involve the given owner. */
    public Set<IConflict> getConflictsForOwner(TInspItem ownerItem) 
        throws ModelException 
    {
        HashSet<IConflict> conflictsForOwner = new HashSet<IConflict>();
        
        // Stale register conflicts are detached from the model first so that getAllConflicts below
        // no longer reports them.
        Collection<RegisterConflict> registerConflicts = getRegisterConflicts();
        for(RegisterConflict conflict : registerConflicts) {
            if(!conflict.isStillValid()) {
                conflict.updateParentModelElements(RegisterConflict.Operation.REMOVE);
            }
        }
        
        Set<IConflict> allConflicts = getAllConflicts();
        for(IConflict conflict : allConflicts) {
            Collection<Object> owners = conflict.getOwners();
            if(owners.contains(ownerItem)) {
                conflictsForOwner.add(conflict);
                // Side effect: every matching conflict is retargeted to ownerItem, so later
                // readers of the conflict see this owner.
                conflict.setPropertyOwner(ownerItem);
            }
        }
        return conflictsForOwner;
    }
        
    /** Validates all conflicts inside this container.
     * @return Set of all removed conflicts.
     */
    protected Set<IConflict> checkConflicts() 
        throws ModelException 
    {
        HashSet<IConflict> removedConflicts = new HashSet<IConflict>();
        
        // Iterates over a copy, so the loop is unaffected if a REMOVE update changes the
        // collection returned by getRegisterConflicts.
        ArrayList<RegisterConflict> registerConflicts = new ArrayList<RegisterConflict>( getRegisterConflicts() );
        for (RegisterConflict registerConflict : registerConflicts) {
            if (!registerConflict.isStillValid()) {
                registerConflict.updateParentModelElements(RegisterConflict.Operation.REMOVE);     
                removedConflicts.add(registerConflict);
            }
        }
        
        Collection<InvalidDirectionConflict> dirConflicts = getInvalidDirectionConflicts();
        ArrayList<InvalidDirectionConflict> toBeRemoved = new ArrayList<InvalidDirectionConflict>();
        // Fixed conflicts are only collected here and removed after the loop; removing from
        // dirConflicts inside the for-each would throw ConcurrentModificationException. The base
        // getter returns the live field, so the removal changes this route's own list.
        for(InvalidDirectionConflict directionConflict : dirConflicts) {
            if(directionConflict.isFixed()) {
                removedConflicts.add(directionConflict);
                toBeRemoved.add(directionConflict);
            }
        }
        
        // Some invalid direction conflicts may have been fixed, so we need to remove them from container here.
        dirConflicts.removeAll(toBeRemoved);
        
        return removedConflicts;
    }
            
    /**
     * Returns set of all conflicts.
     */
    public abstract Set<IConflict> getAllConflicts();
    
    /**
     * Remove all the pin connections requirements related to a given owner.
     * @param owner
     * @throws ModelException 
     */
    public abstract HashSet<IConflict> removePinConnectionsRequirements(Object owner) throws ModelException;
    
    /**
     * Returns collection of invalid direction conflicts.
     */
    protected Collection<InvalidDirectionConflict> getInvalidDirectionConflicts() {
        return invalidDirectionConflicts;
    }
    
    /**
     * Returns true if the collection contains given peripheral connection.
     * @param conn to search for
     * @param routes to be searched
     */
    protected boolean hasPeriphConnection(IPeripheralConnection conn, Collection<RouteConfig> routes) {
        for(RouteConfig routeConfig : routes) {
            // Matches by equals, not identity.
            if(routeConfig.getPeripheralConnection().equals(conn)) {
                return true;
            }
        }
        return false;
    }
    
    /** Returns all routes connecting this route configuration. */
    public abstract Set<RouteConfig> getAllConnectingRoutes(boolean withDefaults);
    
    /**
     * Removes the direction and automatic requirements of the given owner from all peripheral connections.
     * @param ownerItem
     */
    public void removePeriperalDirectionRequirements(TInspItem ownerItem) {
        // Works on all possible connections, not just selected ones, so requirements left on
        // unselected connections are cleared too.
        Collection<IPeripheralConnection> periphConnections = getAllPeripheralConnections();
        for (IPeripheralConnection peripheralConnection : periphConnections) {
            peripheralConnection.removeDirectionRequirement(ownerItem);
            peripheralConnection.getAutomaticRequirements().remove(ownerItem);
        }
    }
    
    /**
     * Subclasses must define equality because instances are passed into the ExtendedRoutingVector
     * keys of the shared cache, where it can decide cache hits.
     */
    public abstract int hashCode();
    
    public abstract boolean equals(Object obj);
    
    /**
     * Gets the parent configured route
     * @param peripheralConnection
     * @return the configuration route or null if non is present
     */
    public static ConfiguredRoute getParentConfiguredRoute(IPeripheralConnection peripheralConnection) {
        ConfiguredRoute result = null;
        IPinType pinType = null;
        // A ModelException from either lookup is logged and treated as "parent not found".
        try {
            // If I'm present in pin routes collection...
            pinType         = Utils.getParent(peripheralConnection, IPinType.class);
        } catch (ModelException e) {
            ServiceActivator.logError(e);
        }
        // A pin parent wins; the signal route parent is consulted only when no pin is found.
        // Returns null when neither exists.
        if (pinType != null) {
            result  = pinType.getConfigurator();
        } else {
            //Search for signal if connection parent is in signal routes collection
            ISignalRouteType signalRouteType    = null;
            try {
                signalRouteType = Utils.getParent(peripheralConnection, ISignalRouteType.class);
            } catch (ModelException e) {
                ServiceActivator.logError(e);
            }
            if (signalRouteType != null) {
                result  = signalRouteType.getConfigurator();
            }
        }
        return result;
    }
    
    /**
     * Returns the name of this configuration. 
     */
    public abstract String getName();

    /**
     * Returns the name of this configuration.
     */
    public String toString() {
        return getName();
    }
    
    /**
     * Returns the other owners sharing a conflict with the given owner.
     * 
     * @param ownerItem
     */
    public Collection<TInspItem> getOwnersInConflictWith(TInspItem ownerItem) {
        HashSet<TInspItem> ownersToCheck = new HashSet<TInspItem>();
        
        try {
            // getConflictsForOwner also detaches stale conflicts and sets the property owner, so
            // this query changes conflict state too.
            Set<IConflict> conflicts = getConflictsForOwner(ownerItem);
            for(IConflict conflict : conflicts) {
                for(Object owner : conflict.getOwners()) {
                    if(owner instanceof TInspItem) {
                        ownersToCheck.add((TInspItem) owner);
                    }
                }
            }
        } catch (ModelException e) {
            ServiceActivator.logError(e);
        }
        
        // The queried owner appears in its own conflicts, so it is removed to leave only the other
        // parties. Owners that are not TInspItem are dropped above.
        ownersToCheck.remove(ownerItem);
        return ownersToCheck;
    }
}
