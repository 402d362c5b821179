/*
 * Keeps the set of connections chosen for one signal route of the pin model, each held as a
 * RouteConfig tied to an owner, and keeps the model's global register requirements in step with
 * that set. A routing call finds a connection among the route's model connections, drops earlier
 * routes of the same owner and automatic routes on that connection, adds the new RouteConfig,
 * optionally validates registers, and then reports conflicts. Removal and reset calls take routes
 * out and withdraw their register settings from the global requirements. The constructor registers
 * this object as the model item's configurator, and equality rests only on that model item.
 */
package com.lorridor.core.cpumodel.pinsmodel;

import com.lorridor.core.cpumodel.emf.pinsmodel.Direction;
import com.lorridor.core.cpumodel.emf.pinsmodel.IGuiType;
import com.lorridor.core.cpumodel.emf.pinsmodel.INonPeripheralPinFunctionRefType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPeripheralConnection;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPeripheralSignalRefType;
import com.lorridor.core.cpumodel.emf.pinsmodel.ISignalRouteType;
import com.lorridor.core.cpumodel.peripheralsmodel.IConfig;
import com.lorridor.core.cpumodel.peripheralsmodel.IConflict;
import com.lorridor.core.cpumodel.peripheralsmodel.ModelException;
import com.lorridor.core.cpumodel.peripheralsmodel.RegisterConflict;
import com.lorridor.core.cpumodel.peripheralsmodel.RegistersSettings;
import com.lorridor.core.cpumodel.peripheralsmodel.RequirementsSet;
import com.lorridor.core.service.ServiceActivator;
import com.lorridor.core.shared.Utils_Console;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.IStatus;

public class ConfiguredSignalRoute extends ConfiguredRoute
{
    /**
     * Model signal route this object configures; it supplies the candidate connections, the name
     * and the conflict list, and it is the only field used by equals and hashCode.
     */
    private ISignalRouteType modelItem;
    /**
     * Currently chosen connections, one RouteConfig each; a debug flag makes this a
     * RequirementsSet built on the signal route instead of a plain HashSet. getConfiguredRoutes
     * returns it live.
     */
    private Set<RouteConfig> configuredRoutes;
    
    public ConfiguredSignalRoute(ISignalRouteType sigRoute, PinsModelQuery globalModel)
    {
        super(globalModel);
        modelItem = sigRoute;
        // Links the model item back to this configurator, so the model signal route points at the
        // object that manages its routes.
        modelItem.setConfigurator(this);
        configuredRoutes = (ServiceActivator.DEBUG_MODEL_REQUIREMENTS) ?
                new RequirementsSet<>(sigRoute) : new HashSet<>();
    }
    
    /**
     * Adds automatic routes for connections that are flagged as default, have automatic
     * requirements and are not already routed. Nothing is added when any routed connection is
     * exclusive, and an exclusive default is skipped when anything was routed on entry. A
     * candidate is kept only if its register settings give zero conflicts against all pins'
     * settings; its settings then join the global register requirements.
     */
    public void setDefaultConnections()
    {
        Collection<IPeripheralConnection> periphConnections =
                getAllPeripheralConnections();
        HashSet<IPeripheralConnection> defaultPeripheralConnections = 
                new HashSet<>();
        HashSet<IPeripheralConnection> activePeripheralConnections = 
                new HashSet<>();  
        for (RouteConfig currentConfig : getConfiguredRoutes()) 
        {
            IPeripheralConnection activePeripheralConnection = 
                    currentConfig.getPeripheralConnection();
            // One exclusive active connection stops the method before any default is considered.
            if (activePeripheralConnection.isExclusive())
                return;
            activePeripheralConnections.add(activePeripheralConnection);
        }
        for (IPeripheralConnection periphConnection : periphConnections)
        {
            if (!activePeripheralConnections.contains(periphConnection)
                && !periphConnection.getAutomaticRequirements().isEmpty()
                && periphConnection.isDefault()) 
                defaultPeripheralConnections.add(periphConnection);              
        }
        for (IPeripheralConnection defaultPeripheralConnection : 
                defaultPeripheralConnections)
        {
            // activePeripheralConnections holds only the routes present on entry; defaults added
            // in this loop do not count here.
            if (defaultPeripheralConnection.isExclusive()
                && !activePeripheralConnections.isEmpty())
                continue;
            // Automatic owner, unspecified direction, init type 0 and no configuration strategy
            // mark this as a default route rather than a user choice.
            RouteConfig newConfig = new RouteConfig(
                    IConfig.AUTO_OWNER, Direction.UNSPECIFIED, 
                    0, defaultPeripheralConnection, 
                    this, null);
            RegistersSettings rs = newConfig.getRegistersSettings();
            RegisterConflict[] allConflicts = getModel().
                    getRegistersConfigurations().
                        validateAgainstAllPinsSettings(rs);
            // A default that would clash with any pin's register settings is dropped without being
            // reported.
            if (allConflicts.length == 0)
            {
                getConfiguredRoutes().add(newConfig);
                getModel().getRegistersConfigurations().
                getGlobalRegisterRequirements().add(rs);
            }
        }
    }
    
    @Override
    protected Collection<IPeripheralConnection> getConnectedPeripherals() 
    {
        HashSet<IPeripheralConnection> peripherals = 
                new HashSet<>();
        for (RouteConfig routeConfig : configuredRoutes)
            peripherals.add(routeConfig.getPeripheralConnection());
        return peripherals;
    }
    
    @Override
    public void resetConnections() 
    {
        super.resetConnections();
        // Iterates a snapshot of the routes, then clears the live set once every route's
        // requirements have been withdrawn.
        Set<RouteConfig> routesToDelete = new HashSet<>(configuredRoutes);
        for (RouteConfig routeToDelete : routesToDelete)
        {
            // Clears the automatic requirements of each routed connection and removes its register
            // settings from the global requirements.
            routeToDelete.getPeripheralConnection().
                getAutomaticRequirements().clear();
            getModel().getRegistersConfigurations().
            getGlobalRegisterRequirements().
                remove(routeToDelete.getRegistersSettings());
        }
        configuredRoutes.clear();
    }
    
    @Override
    public Set<IConflict> setPinRouting(Object ownerItem, String prphInst,
            String prphSignal, String channel, List<String> features,
            Direction direction, int initType, boolean validate,
            String cfgStrategy) throws ModelException
    {
        // Features narrow the match; when no connection matches, a PinsModelException names all
        // four search values.
        IPeripheralConnection periphConnection = 
                getPossiblePeripheralConnection( 
                        prphInst, prphSignal, channel, features);
        if (periphConnection != null)
        {
            return setPinRouting(ownerItem, periphConnection, 
                    initType, direction, validate, cfgStrategy);
        }
        else
        {
            throw new PinsModelException(String.format
                    ("Can't find peripheral <%s>, signal <%s>, channel <%s>, features <%s>", 
                            prphInst, prphSignal, channel, features));
        }
    }

    /**
     * Routes this signal to one connection for an owner. It rejects an unsupported direction,
     * drops the owner's earlier routes and automatic routes on the same connection along with
     * their global register settings, and adds the new route. It then optionally validates
     * registers, notifies the model, registers the connection's settings, and returns route
     * conflicts joined with register conflicts. owner must be non-null because equals is called on
     * it.
     */
    public Set<IConflict> setPinRouting(Object owner,
            IPeripheralConnection peripheralConnection, int initType, 
            Direction direction, boolean validate, String cfgStrategy) 
                    throws ModelException
    {
        Set<RegisterConflict> conflicts= new HashSet<>();
        String validationMsg=validateDirectionForPeripheral(
                peripheralConnection, direction);
        // A non-null message from direction validation means the direction is not allowed; nothing
        // has been changed yet when this throws.
        if (validationMsg!=null)
        {
            throw new ModelException(validationMsg);
        }
        ArrayList<RouteConfig> routesToDelete = new ArrayList<>();
        for (RouteConfig autoRoute : configuredRoutes)
        {
            // Example: when owner A re-routes, A's previous route is replaced on any connection,
            // but an automatic route is removed only when it sits on this same connection, so
            // other defaults stay.
            if (owner.equals(autoRoute.getOwner()) ||
                    ((IConfig.AUTO_OWNER == autoRoute.getOwner()) && 
                            peripheralConnection.equals(
                                    autoRoute.getPeripheralConnection())) )
                routesToDelete.add(autoRoute);
        }
        configuredRoutes.removeAll(routesToDelete);
        for (RouteConfig delRoute : routesToDelete)
        {
            getModel().getRegistersConfigurations().
            getGlobalRegisterRequirements().
                remove(delRoute.getRegistersSettings());
        }
        RouteConfig newRoute = new RouteConfig(
                owner, 
                direction,
                initType, 
                peripheralConnection, 
                this,
                cfgStrategy);
        // HashSet.add keeps an existing equal element, so removing first makes the new
        // RouteConfig, with its new direction and strategy, the one stored.
        configuredRoutes.remove(newRoute);
        configuredRoutes.add(newRoute);
        // Without validation the conflict set stays empty and only checkConflicts contributes to
        // the result.
        if (validate)
            conflicts = getModel().getRegistersConfigurations().
                validateRegisters(peripheralConnection);            
        for (RegisterConflict registerConflict : conflicts)
        {
            // Owners of the conflicts found here are locked before those conflicts are returned.
            registerConflict.setOwnersLocked();
        }
        getModel().configurationChanged();
        // Adds the connection's own registers configuration settings to the global requirements,
        // not the settings object of the new RouteConfig.
        getModel().getRegistersConfigurations().
            getGlobalRegisterRequirements().
                add(peripheralConnection.getRegistersConfiguration().
                        getRegistersSettings());
        // The set from checkConflicts is the one returned, with the register conflicts merged into
        // it.
        Set<IConflict> addRemoveConflicts = checkConflicts();
        addRemoveConflicts.addAll(conflicts);
        return addRemoveConflicts;      
    }
    
    @Override
    public Set<IConflict> setPinRoutingToNonPeripheral(Object ownerItem,
            String nonPeriphFuncId, int initType, boolean validate,
            String cfgStrategy) throws ModelException
    {
        // Non-peripheral functions carry no direction, so routing uses UNSPECIFIED; an unknown id
        // throws PinsModelException.
        IPeripheralConnection periphConnection = 
                getPossiblePeripheralConnection( nonPeriphFuncId );
        if (periphConnection != null)
        {
            return setPinRouting(ownerItem, periphConnection, 
                    initType, Direction.UNSPECIFIED, validate, cfgStrategy);
        }
        else
        {
            throw new PinsModelException
                (String.format("Can't set any signal route to non peripheral " +
                		" function <%s>", nonPeriphFuncId));
        }
    }

    /**
     * Unlike routing, a missing connection here gives an empty RegistersSettings instead of an
     * exception, and features are passed as null.
     */
    @Override
    public RegistersSettings getRegistersForConnectionToPeripheral(
            String prphInst, String prphSignal, String channel) 
                    throws PinsModelException
    {
        IPeripheralConnection periphConnection = 
                getPossiblePeripheralConnection(prphInst, prphSignal, channel, null);
        if (periphConnection != null)
        {
            return getRegistersForConnection(periphConnection);
        }
        return new RegistersSettings();
    }
    
    @Override
    public RegistersSettings getRegistersForConnectionToNonPeripheral(
            String nonPeriphFuncId) throws PinsModelException 
    {
        IPeripheralConnection periphConnection = 
                getPossiblePeripheralConnection( nonPeriphFuncId );
        if (periphConnection != null)
        {
            return getRegistersForConnection(periphConnection);
        }
        return new RegistersSettings();
    }

    @Override
    public IPeripheralConnection getPossiblePeripheralConnection(
            String prphInst,
            String prphSignal, String channel, List<String> features)
    {
        return getPeriphConnectionFromCollection(
                modelItem.getConnections().getConnections(),
                prphInst, prphSignal, channel, features);
    }

    /**
     * Returns the first model connection that matches the function id, or null when none does.
     */
    @Override
    public IPeripheralConnection getPossiblePeripheralConnection(
            String nonPeripheralFunctionId)
    {
        Collection<IPeripheralConnection> peripherals = modelItem.
                getConnections().getConnections();        
        for (IPeripheralConnection connection : peripherals)
        {
            if (matchNonPeripheralFunction(connection, nonPeripheralFunctionId))
                return connection;
        }
        return null;
    }    

    @Override
    public Collection<IPeripheralConnection> getAllPeripheralConnections()
    {
        return modelItem.getConnections().getConnections();
    }

    public ISignalRouteType getModelSignalRoute()
    {
        return modelItem;
    }

    /**
     * Lists the owners of all routes, leaving out null and automatic owners; an owner appears once
     * for each route it holds.
     */
    @Override
    public Object[] getPinConnectionsOwners()
    {
       ArrayList<Object> pinConnectionsOwners = new ArrayList<>();
       for (RouteConfig routeConfig : configuredRoutes)
       {
           Object owner = routeConfig.getOwner();
           if ((owner != null) && (owner != IConfig.AUTO_OWNER))
           {
               pinConnectionsOwners.add(owner);           
           }
       }
       return pinConnectionsOwners.toArray(new Object[pinConnectionsOwners.size()]);
    }

    /**
     * Merges the register settings of the owner's own routes with those of automatic or ownerless
     * routes whose connection lists the owner among its automatic requirements; each uses the
     * route's configured direction. owner must be non-null.
     */
    @Override
    public RegistersSettings getRegistersForConnectionsByOwner(Object owner)
            throws PinsModelException
    {
        RegistersSettings regs = new RegistersSettings();
        for (RouteConfig routeConfig : configuredRoutes)
        {
            if (owner.equals(routeConfig.getOwner()) ||
                  (((routeConfig.getOwner() == null) ||
                    (routeConfig.getOwner() == IConfig.AUTO_OWNER)) && 
                    routeConfig.getPeripheralConnection().
                        getAutomaticRequirements().contains(owner)))
            {
                regs.add(getRegistersForConnection(
                        routeConfig.getPeripheralConnection(),
                        routeConfig.getConfiguredRouteDirection()));          
            }
        }
        return regs;
    }    
    
    /**
     * Builds one display record per connection. A peripheral link gives the instance, signal and
     * peripheral color; a non-peripheral link gives the function id and an optional GUI color;
     * both give selected and supported direction text. A connection with neither reference is
     * logged and left out. The try encloses the whole loop, so a PinsModelException stops
     * processing and only the records built so far are returned.
     */
    private ConfiguredPin.PinPeripheralSigRoutingInfo[] getPeripheralsInfo(
            Collection<IPeripheralConnection> peripherals)
    {
        ArrayList<ConfiguredPin.PinPeripheralSigRoutingInfo> result = 
                new ArrayList<>();
        try 
        {
            for (IPeripheralConnection connection : peripherals)
            {
                IPeripheralSignalRefType perifRef = 
                        connection.getPeripheralSignalRef();
                ConfiguredPin.PinPeripheralSigRoutingInfo info = 
                        new ConfiguredPin.PinPeripheralSigRoutingInfo();
                Direction selDirection = connection.getDirection();
                // A missing direction is shown as UNSPECIFIED.
                if (selDirection == null)
                    selDirection = Direction.UNSPECIFIED;
                if (perifRef != null)
                {
                    info.peripheralInstance = perifRef.getPeripheral();
                    info.peripheralSignal = perifRef.getSignal();
                    info.selectedDirection = PinsModelQuery.
                            convertModelToPExDirection(selDirection).getUserText();
                    // supportedDirections stays null when the connection declares none.
                    info.supportedDirections = (connection.getSupportedDirections() != null) ?
                            PinsModelQuery.convertModelToPExDirection(connection.
                                    getSupportedDirections()) : null;
                    info.color = getModel().getPeripheralColor
                            (perifRef.getPeripheral());
                }
                else
                {
                    INonPeripheralPinFunctionRefType nonPeriphRef =
                            connection.getNonPeripheralPinFunctionRef();
                    if (nonPeriphRef == null)
                    {
                        ServiceActivator.logAppend(IStatus.ERROR, "Invalid peripheral connection: "+connection.toString());
                        continue;
                    }
                    info.peripheralSignal = nonPeriphRef.getId();
                    info.selectedDirection = PinsModelQuery.
                            convertModelToPExDirection(selDirection).getUserText();
                    info.supportedDirections = (connection.getSupportedDirections() != null) ?
                            PinsModelQuery.convertModelToPExDirection(connection.
                                    getSupportedDirections()) : null;
                    IGuiType gui = getModel().getNonPeripheralPinFunctionGui
                            (nonPeriphRef.getId());
                    if (gui != null)
                    {
                        info.color = gui.getColorAsRGB();
                    }
                }
                result.add(info);
            }
        } 
        catch (PinsModelException e) 
        {
            ServiceActivator.logError(e);
            Utils_Console.logConsole_Internal(e.getLocalizedMessage());
        }
        return result.toArray(new ConfiguredPin.PinPeripheralSigRoutingInfo[result.size()]);
    }
    
    @Override
    public ConfiguredPin.PinPeripheralSigRoutingInfo[] getPeripheralsRoutingInfo()
    {
        return getPeripheralsInfo(getAllPeripheralConnections());
    }

    @Override
    public ConfiguredPin.PinPeripheralSigRoutingInfo[] getConnectedPeripheralsRoutingInfo()
    {
        return getPeripheralsInfo(getConnectedPeripherals());
    }

    @Override
    public Set<IConflict> getAllConflicts() 
    {
        return new HashSet<>(getRegisterConflicts());        
    }

    @Override
    public String toString() 
    {
        return modelItem.getName()+" signal route";
    }

    /**
     * The hash depends only on modelItem, matching equals: two configurators of the same model
     * signal route are equal whatever routes they hold.
     */
    @Override
    public int hashCode() 
    {
        final int prime = 31;
        int result = 1;
        result = prime * result
                + ((modelItem == null) ? 0 : modelItem.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) 
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (!(obj instanceof ConfiguredSignalRoute))
            return false;
        ConfiguredSignalRoute other = (ConfiguredSignalRoute) obj;
        if (modelItem == null)
        {
            if (other.modelItem != null)
                return false;
        } 
        else if (!modelItem.equals(other.modelItem))
            return false;
        return true;
    }
    
    /**
     * Returns the owners of routes on the given connection, excluding null and automatic owners.
     */
    public Collection<Object> getPinConnectionsOwnersByPeriph(
            IPeripheralConnection periphConnection)
    {
        ArrayList<Object> owners = new ArrayList<>();
        for (RouteConfig config : getConfiguredRoutes())
        {
            if (periphConnection.equals(config.getPeripheralConnection()))
            {
                if ((config.getOwner() != null) && 
                        (IConfig.AUTO_OWNER != config.getOwner()))
                {
                    owners.add(config.getOwner());
                }
            }
        }
        return owners;
    }

    /**
     * Withdraws an owner's requirements from every route. Routes the owner holds are deleted.
     * Ownerless or automatic routes are also deleted when their connection has no automatic
     * requirements left once the owner is removed. A deleted route's register settings leave the
     * global requirements only when no remaining route uses the same connection. Returns conflicts
     * from checkConflicts, or an empty set when nothing was deleted.
     */
    @Override
    public HashSet<IConflict> removePinConnectionsRequirements(Object ownerItem)
            throws ModelException
    {
        HashSet<IConflict> removedConflicts = new HashSet<>();
        ArrayList<RouteConfig> routesToDelete = new ArrayList<>();
        for (RouteConfig routeConfig : configuredRoutes)
        {
            IPeripheralConnection peripheralConnection = routeConfig.getPeripheralConnection();
            // Removes the owner from every routed connection's automatic requirements, including
            // routes that are kept.
            peripheralConnection.getAutomaticRequirements().remove(ownerItem);
            if ((ownerItem.equals(routeConfig.getOwner())))
            {
                routesToDelete.add(routeConfig);
            }
            else if (!((routeConfig.getOwner() != null) &&
                    (routeConfig.getOwner() != IConfig.AUTO_OWNER)) 
                      && (peripheralConnection.getAutomaticRequirements().isEmpty()))
            {
                routesToDelete.add(routeConfig);
            }
        }
        if (!routesToDelete.isEmpty())
        {
            configuredRoutes.removeAll(routesToDelete);
            for (RouteConfig deletedRoute : routesToDelete)
            {
                // Example: two routes share connection C and one is deleted; C's settings stay
                // required because the other route still uses it.
                if (!hasPeriphConnection( 
                        deletedRoute.getPeripheralConnection(), 
                            configuredRoutes))
                {
                    getModel().getRegistersConfigurations().
                    getGlobalRegisterRequirements().
                        remove(deletedRoute.getRegistersSettings());
                }
            }
            // The conflict check and the model notification run only when at least one route was
            // removed.
            removedConflicts.addAll(checkConflicts());
            getModel().configurationChanged();
        }
        return removedConflicts;
    }

    /**
     * Returns the live set, so callers' changes alter this route's state directly.
     */
    public Set<RouteConfig> getConfiguredRoutes() 
    {
        return configuredRoutes;
    }

    @Override
    public Collection<RegisterConflict> getRegisterConflicts() 
    {
        ISignalRouteType sigRoute = getModelSignalRoute();
        // Returns the model's own conflict collection; resetConflicts clears that same collection.
        return sigRoute.getConflicts();
    }
    
    @Override
    public void resetConflicts()
    {
        ISignalRouteType sigRoute = getModelSignalRoute();
        sigRoute.getConflicts().clear();        
    }

    /**
     * Returns a copy of every configured route, whatever the value of onlyOwned.
     */
    @Override
    public Set<RouteConfig> getAllConnectingRoutes(boolean onlyOwned) 
    {
        return new HashSet<>(getConfiguredRoutes());
    }
    
    @Override
    public String getName() 
    {
        return modelItem.getName();
    }
}
