/*
 * Describes a direction conflict on one pin for one peripheral connection, and reports it as an
 * error message, a list of owners and an automatic resolution. isFixed checks the routes on the
 * pin's connections that target this peripheral connection. It records whether those routes
 * disagree with each other or with the peripheral's required direction. getErrors and getOwners
 * read that recorded kind, so isFixed must run first for the peripheral side to be included. Every
 * method rebuilds its route list through getRoutes, so results follow the pin's current
 * configuration.
 */
package com.lorridor.core.cpumodel.pinsmodel;

import com.lorridor.core.cpumodel.emf.pinsmodel.Direction;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPeripheralConnection;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPinConnection;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPinType;
import com.lorridor.core.cpumodel.emf.pinsmodel.util.OwnerReference;
import com.lorridor.core.cpumodel.emf.registersequence.ISetClearMask;
import com.lorridor.core.cpumodel.peripheralsmodel.AbstractConflict;
import com.lorridor.core.cpumodel.peripheralsmodel.IConfig;
import com.lorridor.core.cpumodel.peripheralsmodel.IConfigurable;
import com.lorridor.core.cpumodel.peripheralsmodel.IConflict;
import com.lorridor.core.cpumodel.peripheralsmodel.IGlobalContextProvider;
import com.lorridor.core.cpumodel.peripheralsmodel.ModelException;
import com.lorridor.core.cpumodel.peripheralsmodel.Utils;
import com.lorridor.core.service.ServiceActivator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.eclipse.core.runtime.IStatus;

/**
 * Conflict between the direction requirements of the routes connecting a pin to the same peripheral connection,
 * or between those routes and the direction required by the peripheral connection itself.
 */
public class PinConnectionsDirDivergence extends AbstractConflict implements IConflict {
    
    private IPinType pin;
    private IPeripheralConnection peripheral;
    /**
     * Null until isFixed finds a divergence; a later isFixed that returns true does not reset it,
     * so the last recorded kind stays.
     */
    private DivergenceType divergence;

    private enum DivergenceType {
        PIN_CONNECTIONS, PIN_PERIPHERAL;
    }

    
    public PinConnectionsDirDivergence(IPinType pin, IPeripheralConnection peripheralConnection) {
        this.pin = pin;
        this.peripheral = peripheralConnection;
    }

    @Override
    public String[] getErrors() {
        
        // Stays "unknown" unless a route or, for a peripheral divergence, a peripheral requirement
        // belongs to the property owner; the peripheral loop overwrites a value taken from a
        // route.
        String directionPropertyOwner = "unknown"; // direction required by the property using/generating this conflict
        // Keyed by owner text, so two requirements that render to the same text keep only the last
        // one put; map iteration order sets their order in the message.
        Map<String, String> requirementsInConflict = new HashMap<String, String>();
        
        ArrayList<RouteConfig> routes = getRoutes(false);
        for (RouteConfig route : routes) 
        {
            // getRoutes(false) already drops null and AUTO_OWNER owners, so here a null property
            // owner is what diverts a route; such routes add entries only when
            // ServiceActivator.DEBUG is on, and they never set directionPropertyOwner.
            if(getPropertyOwner() == null || route.getOwner() == null || IConfig.AUTO_OWNER == route.getOwner()) {
                if(ServiceActivator.DEBUG)
                {
                    // For an automatic route, the label is the first peripheral requirement key,
                    // in map iteration order, whose direction equals the route's; if none matches,
                    // nothing is recorded.
                    if(IConfig.AUTO_OWNER == route.getOwner() && route.getDirection() != Direction.UNSPECIFIED) {
                        Direction routeDir = route.getDirection();
                        Object autoOwner = null;
                        IPeripheralConnection periph = route.getPeripheralConnection();
                        Map<Object, Direction> dirRequirements = periph.getDirectionRequirements();
                        for (Entry<Object, Direction> mapEntry : dirRequirements.entrySet()) {
                            if(routeDir.equals(mapEntry.getValue())) {
                                autoOwner = mapEntry.getKey();
                                break;
                            }
                        }
                        if(autoOwner!=null) requirementsInConflict.put(OwnerReference.getOwnerTextReference(getPropertyOwner(), autoOwner), routeDir.toString());
                    } else requirementsInConflict.put("owner=\"" + route.getOwner() + "\"", route.toString());
                } 
                
                continue;
            }
            
            // The property owner's own route supplies the direction shown in parentheses and is
            // not listed among the conflicting requirements.
            if(getPropertyOwner().equals(route.getOwner())) {
                directionPropertyOwner = route.getDirection().toString();
                continue;
            }
            
            requirementsInConflict.put(OwnerReference.getOwnerTextReference(getPropertyOwner(), route.getOwner()), route.getDirection().toString());
        }
        
        // Only a PIN_PERIPHERAL divergence adds the peripheral connection's own requirements,
        // keyed by their owners.
        if(divergence == DivergenceType.PIN_PERIPHERAL) {
            Map<Object, Direction> peripheralRequirements = peripheral.getDirectionRequirements();
            for (Entry<Object, Direction> requirement : peripheralRequirements.entrySet()) {
                Object owner = requirement.getKey();
                Direction dir = requirement.getValue();
                if(owner.equals(getPropertyOwner())) {
                    directionPropertyOwner = dir.toString();
                    continue;
                }
                
                requirementsInConflict.put(OwnerReference.getOwnerTextReference(getPropertyOwner(), owner), dir.toString());
            }
        }
        
        StringBuilder sb = new StringBuilder();
        int counter = 0;
        for (Entry<String, String> conflictEntry : requirementsInConflict.entrySet()) { 
            // The post-increment skips the separator before the first entry, so N entries produce
            // N-1 commas.
            if(counter++>0)sb.append(", "); 
            sb.append(String.format("%s  requires direction=\"%s\"", conflictEntry.getKey(), conflictEntry.getValue()));
        }
        
        // Example: with the property owner's route at direction A and one other owner at B, the
        // single string shows A in the parentheses and ends in [<owner text>  requires
        // direction="B"].
        return new String[] { String.format("The direction required for this (%s) is in conflict with other direction requirements for the same pin: [%s]", directionPropertyOwner, sb.toString()) };
    }

    @Override
    public String[] getWarnings() {
        return new String[] {};
    }

    @Override
    public Collection<Object> getOwners() throws PinsModelException
    {
        // Owners are added as they are found, so duplicates are possible, and route owners come
        // before peripheral requirement owners.
        ArrayList<Object> owners = new ArrayList<Object>();
        ArrayList<RouteConfig> routes = getRoutes(false);
        
        for (RouteConfig route : routes)
        {
            owners.add(route.getOwner());
        }
        
        // add peripheral direction requirements
        if(routes.size()>0 && divergence == DivergenceType.PIN_PERIPHERAL) { // if there are requirements from the pin side...
            // The first route's peripheral connection equals this conflict's peripheral
            // connection, because getRoutes keeps only such routes; with no routes, no peripheral
            // owners are added.
            owners.addAll(routes.get(0).getPeripheralConnection().getDirectionRequirements().keySet());
        }

        return owners;
    }

    public IPinType[] getPinsInvolved() throws PinsModelException {
        
        return new IPinType[] {pin};
    }

    @Override
    public List<ISetClearMask> resolveAutomatic() throws ModelException
    {
        ArrayList<ISetClearMask> result = new ArrayList<ISetClearMask>();
        IGlobalContextProvider contextProvider = (IGlobalContextProvider) Utils.getParent(pin, IGlobalContextProvider.class);
        // The AUTO_OWNER routes are the ones resolved here, so routes of every owner are taken.
        ArrayList<RouteConfig> routes = getRoutes(true);
        
        for (RouteConfig route : routes)
        {
            // Reference comparison: only routes owned by the AUTO_OWNER instance itself are
            // resolved, and all other routes are left in place.
            if(IConfig.AUTO_OWNER == route.getOwner()) {
                try {
                    IConfigurable configurable = (IConfigurable) Utils.getParent(route.getPeripheralConnection(), IConfigurable.class);
                    if(configurable!=null) {
                        // remove this automatic config
                        configurable.getConfigurations().remove(route);
                        // The removed route's config value is queued as a pending automatic config
                        // for the same configurable, and its register assignments are returned to
                        // the caller.
                        contextProvider.getRegisterConfigurations().registerPendingAutoConfig(configurable, route.getConfigValue());
                        result.addAll(route.getAssignments());
                    } else {
                        ServiceActivator.logAppend(IStatus.WARNING, "No Configurable found for " + route.getConfigValue());
                    }
                } catch (ModelException e) {
                    // A failure on one route is logged and the loop goes on, so the result may
                    // cover only some of the automatic routes.
                    ServiceActivator.logError(e);
                }
            }
        }
        
        // An empty result is reported as null, not as an empty list.
        return result.isEmpty()?null:result;
    }

    /**
     * Returns true when all routes require the same direction and the peripheral connection does not require
     * a different one; otherwise records the kind of divergence and returns false.
     */
    public boolean isFixed()
    {
        ArrayList<RouteConfig> routesWithDirReq = getRoutes(false);
        
        if(routesWithDirReq.size()>1)
        {
            Direction pinDir = routesWithDirReq.get(0).getDirection();
            for (int i = 1; i < routesWithDirReq.size(); i++)
            {
                RouteConfig route = routesWithDirReq.get(i);
                Direction currentDir = route.getDirection();
                assert currentDir != null && !currentDir.equals(Direction.UNSPECIFIED);

                // Example: directions A, A, B fail at index 2 and record PIN_CONNECTIONS, and the
                // peripheral check is skipped.
                if(!currentDir.equals(pinDir)) {
                    divergence = DivergenceType.PIN_CONNECTIONS;
                    return false;
                }
            }
        }

        // also check direction requirements from the peripheral side
        if(routesWithDirReq.size()>0)
        {
            // All routes share one direction by this point, so the first one stands for all; a
            // null or unspecified peripheral requirement never conflicts.
            RouteConfig route = routesWithDirReq.get(0);
            Direction dir = route.getDirection();
            if(dir!=null && !dir.equals(Direction.UNSPECIFIED)) {
                // check if this direction is compatible
                Direction peripheralReq = route.getPeripheralConnection().getDirectionRequired();
                if(peripheralReq!=null && !peripheralReq.equals(Direction.UNSPECIFIED) && !peripheralReq.equals(dir)) {
                    divergence = DivergenceType.PIN_PERIPHERAL;
                    return false;                    
                }
            }

        }
        
        return true;
    }
    
    /**
     * Rebuilt on every call from the pin's current connections. Keeps only routes to this
     * peripheral connection that have a real direction and, unless anyOwner is set, an owner that
     * is neither null nor AUTO_OWNER.
     */
    private ArrayList<RouteConfig> getRoutes(boolean anyOwner) {

        ArrayList<RouteConfig> routesWithDirReq = new ArrayList<RouteConfig>();
        List<IPinConnection> pinConnections = pin.getConnections();
        
        for (IPinConnection pinConnection : pinConnections)
        {
            Collection<RouteConfig> connectionRoutes = pinConnection.getConfigSet();
            
            for (RouteConfig route : connectionRoutes)
            {
                if(route.getPeripheralConnection().equals(peripheral)) {
                    Direction dir = route.getDirection();
                    // && binds tighter than ||, so anyOwner lifts only the owner test while the
                    // direction test always applies; AUTO_OWNER is compared by reference.
                    if(dir!=null && !dir.equals(Direction.UNSPECIFIED) && (anyOwner || route.getOwner()!=null && route.getOwner() != IConfig.AUTO_OWNER)) {
                        routesWithDirReq.add(route);
                    }
                }
            }
        }
        return routesWithDirReq;
    }

}
