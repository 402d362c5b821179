/*
 * Reports one route on a pin whose direction disagrees with the direction required by its
 * peripheral connection. The single error message names the route's direction, the peripheral and
 * signal from the connection's signal reference, and the connection's required direction; there
 * are never any warnings.
 */
package com.lorridor.core.cpumodel.pinsmodel;

import com.lorridor.core.cpumodel.emf.pinsmodel.IPeripheralSignalRefType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPinType;
import com.lorridor.core.cpumodel.peripheralsmodel.AbstractConflict;
import com.lorridor.core.cpumodel.peripheralsmodel.IConflict;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Conflict between the direction required by a pin connection route and the direction required
 * by the peripheral signal it is connected to.
 */
public class PinPeripheralDirectionDivergence extends AbstractConflict implements IConflict {
    
    private IPinType pin;
    private RouteConfig route;

    public PinPeripheralDirectionDivergence(IPinType pin, RouteConfig route) {
        this.pin = pin;
        this.route = route;
    }

    @Override
    public String[] getErrors() {
        
        IPeripheralSignalRefType peripheralRef = route.getPeripheralConnection().getPeripheralSignalRef();
        return new String[] { String.format("Divergence between direction requirements: pin connection needs %s while the peripheral %s signal %s needs %s", route.getDirection(), peripheralRef.getPeripheral(), peripheralRef.getSignal(), route.getPeripheralConnection().getDirectionRequired()) };
    }

    @Override
    public String[] getWarnings() {
        return new String[] {};
    }

    @Override
    public Collection<Object> getOwners() throws PinsModelException
    {
        ArrayList<Object> owners = new ArrayList<Object>();
        
        // The route's owner comes first, then each owner of a direction requirement on the route's
        // peripheral connection; an owner present in both appears twice.
        owners.add(route.getOwner());
        
        // add peripheral direction requirements
        owners.addAll(route.getPeripheralConnection().getDirectionRequirements().keySet());

        return owners;
    }

    public IPinType[] getPinsInvolved() throws PinsModelException {
        
        return new IPinType[] {pin};
    }
}
