/*
 * Answers inspector queries about one configured pin: its name and coordinates, the non-peripheral
 * function it can carry, and whether a proposed routing would conflict. It also gives the states,
 * selected state and register init sequence of the pin's functional properties. Lookups that touch
 * register configuration run while holding the monitor of the shared registerConfigurations object
 * from the superclass. Conflict messages come from the superclass, with an extra message appended
 * when one is set. Equality and hashing depend only on the wrapped pin.
 */
package com.lorridor.core.cpumodel.pinsmodel;

import com.lorridor.core.cpumodel.emf.pinsmodel.IFunctionalPropertyType;
import com.lorridor.core.cpumodel.emf.pinsmodel.INonPeripheralPinFunctionRefType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPeripheralConnection;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPinConnection;
import com.lorridor.core.cpumodel.emf.pinsmodel.IStateDeclarationType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IStateType;
import com.lorridor.core.cpumodel.peripheralsmodel.IConflict;
import com.lorridor.core.cpumodel.peripheralsmodel.IPeripheralsModel;
import com.lorridor.core.cpumodel.peripheralsmodel.IRegisterConfigSequence;
import com.lorridor.core.cpumodel.peripheralsmodel.ModelException;
import com.lorridor.core.cpumodel.peripheralsmodel.RegisterConfigSequence;
import com.lorridor.core.cpumodel.peripheralsmodel.RegisterConfigurations;
import com.lorridor.core.cpumodel.peripheralsmodel.RegisterConflict;
import com.lorridor.core.cpumodel.peripheralsmodel.RegistersSettings;
import com.lorridor.core.defs.RoutingVector;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.service.ServiceActivator;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.utils.UtilsText;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Query view of a configured pin: its routing conflicts, functional property states and
 * register configuration sequences.
 */
public class PinSignalQuery extends SignalRouteQuery implements IPinModel {

    private final ConfiguredPin pin;
    /**
     * Appended after the base conflict message when non-null; on its own it never produces a
     * message.
     */
    private String exclusiveErrorMessage;

    public PinSignalQuery(ConfiguredPin pin, PinsModelQuery parent) {
        super(parent);
        this.pin = pin;
    }

    @Override
    public String getName() {
        return pin.getModeledPin().getName();
    }

    @Override
    public String getPinCoordinates() {
        return pin.getModeledPin().getCoords();
    }

    public String getPinSigUserName() {
        return pin.getModeledPin().getName();
    }

    @Override
    public String getNonPeripheralFunctionId() {
        // iterate over the external connections
        List<IPinConnection> possibleConnections = pin.getModeledPin().getConnections();

        // Returns the id of the first non-peripheral function reference found, scanning
        // connections and then their peripheral connections in list order; null when none has one.
        for (IPinConnection connectionType : possibleConnections) {
            Collection<IPeripheralConnection> connections = connectionType.getConnections();
            for (IPeripheralConnection connection : connections) {
                INonPeripheralPinFunctionRefType nonPrphRef = connection.getNonPeripheralPinFunctionRef();
                if (nonPrphRef != null)
                    return nonPrphRef.getId();
            }
        }
        
        return null;
    }
    
    /**
     * Returns 0 when no conflict is found, when the pin has no possible connection for the
     * request, or when a ModelException is logged. Returns 240 when another owner already routes a
     * different peripheral connection here, and CONFLICT_ERROR when the required registers clash
     * with registers owned by others.
     */
    @Override
    public int getPotentialPinSigRoutingConflictType(TInspItem ownerItem, String prphInst, String signal, String channel, List<String> features) {
        
        try
        {
            synchronized(registerConfigurations)
            {
                IPinConnection pinConnection;
                IPeripheralConnection periphConnection;
                RegistersSettings regSettings;
                
                // The instance name "special" selects the non-peripheral lookups, which use only
                // the signal; channel and features are then ignored.
                if(prphInst!=null && prphInst.equals("special")) {
                    pinConnection = pin.getPossiblePinConnection(signal);
                    periphConnection = pin.getPossiblePeripheralConnection(signal);
                    regSettings = pin.getRegistersForConnectionToNonPeripheral(signal);
                } else { 
                    pinConnection = pin.getPossiblePinConnection(prphInst, signal, channel, features);
                    regSettings = pin.getRegistersForConnectionToPeripheral(prphInst, signal, channel);
                    periphConnection = pin.getPossiblePeripheralConnection(prphInst, signal, channel, features);
                }
                if(pinConnection == null) return 0;
                Collection<RouteConfig> currentConfigs = pinConnection.getConfigSet();
                // another owner already routes a different peripheral connection to this pin
                for (RouteConfig currentRoute : currentConfigs) {
                    if(!ownerItem.equals(currentRoute.getOwner()) && !currentRoute.getPeripheralConnection().equals(periphConnection)) {
                        return 240;
                    }
                }

                // Starts from the global register requirements and removes those of routes the
                // asking owner already holds, so the owner's current routing is not counted
                // against its own request.
                RegistersSettings configuredRegisters = new RegistersSettings(registerConfigurations.getGlobalRegisterRequirements()); 
                for (RouteConfig currentRoute : currentConfigs) {
                    if(ownerItem.equals(currentRoute.getOwner())) {
                        configuredRegisters.remove(currentRoute.getRegistersSettings());
                    }
                }

                RegisterConflict[] conflicts = RegisterConfigurations.validateAgainstAllPinsSettings(regSettings, configuredRegisters, true);
                for (RegisterConflict conflict : conflicts)
                {
                    Collection<Object> conflictOwners = conflict.getOwners();
                    // Conflicts with no owners, or that involve the asking owner, are ignored; the
                    // first conflict owned only by others decides the result.
                    if(!conflictOwners.isEmpty() && !conflictOwners.contains(ownerItem)) {
                        return IPeripheralsModel.CONFLICT_ERROR;
                    }
                }
            }
        } catch (ModelException e)
        {
            // A failure is logged to the error log and the console, then treated as no conflict.
            ServiceActivator.logError(e);
            Utils_Console.logConsole_Internal(e.getLocalizedMessage());
        }
        return 0;
    }
    
    @Override
    protected int getErrorCode(IConflict[] conflicts, Object owner) throws ModelException {
        return super.getErrorCode(conflicts, owner);
    }
    
    @Override
    public String getPinSigConflictMessage(TInspItem ownerItem) {
        // If the base message is null the result is null, even when exclusiveErrorMessage is set;
        // otherwise the two are joined with "; ".
        String message = super.getPinSigConflictMessage(ownerItem);
        if(message != null) {
            if(exclusiveErrorMessage != null) {
                return message + "; " + exclusiveErrorMessage;
            } else {
                return message;
            }
        }
        return null;
    }

    @Override
    public List<IStateDeclarationType> getPinSigFunctionalPropertyStates(String elProperty, RoutingVector routingSpecific) {
        
        IFunctionalPropertyType functionalProperty = null;
        try
        {
            // A lookup failure is logged and then treated like a missing property, which gives
            // null.
            functionalProperty = pin.getFunctionalProperty(elProperty);
        } catch (PinsModelException e)
        {
            ServiceActivator.logError(e);
        }
        if(functionalProperty != null) {
            // Declarations keep the order of the states list; a missing property or a null states
            // list gives null.
            List<IStateType> states = functionalProperty.getState(routingSpecific);
            if(states != null) {
                List<IStateDeclarationType> result = new ArrayList<IStateDeclarationType>();
                for (IStateType state : states)
                {
                    result.add(state.getDeclaration());
                }
                return result;
            }
        }
        return null;
    }

    @Override
    public String getPinSigFunctionalPropertyState(String elProperty, RoutingVector routingSpecific) {
        
        IStateType state;
        synchronized(registerConfigurations) {
            state = pin.getFunctionalPropertySelectedState(elProperty, routingSpecific);
        }
       
        return (state!=null)?state.getId():null;
    }
    
    @Override
    public IRegisterConfigSequence getPinSigFunctionalPropertyInitSequence(TInspItem ownerItem, String elProperty, RoutingVector routingSpecific) {
        try
        {
            synchronized(registerConfigurations) {
                RegistersSettings regSettings = pin.getElectricalRegistersConfiguration(ownerItem, elProperty, routingSpecific);
                // A null settings result gives null; otherwise the assignments are wrapped with
                // the current global configuration sequence, still under the lock.
                return regSettings==null?null:new RegisterConfigSequence(regSettings.getAssignments(), registerConfigurations.getConfigurationSequence());
            }
        } catch (PinsModelException e)
        {
            // Any failure gives null, with a stack trace printed only in debug mode.
            if(PEDebug.isFSLdebug()) e.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean isDefaultFunctionalPropertyValueAutoSelected(TInspItem ownerItem, String elProperty, RoutingVector routingSpecific) {
        assert !UtilsText.isEmpty(elProperty);
        
        // With no requirement for this owner, or a non-automatic one, the default is not reported
        // as auto-selected.
        IPinsModelRequirement requirement = pin.getModel().getFunctionalPropertyRequirement(ownerItem);
        if(requirement == null) return false;
        
        if(!requirement.isAutomatic()) return false;
        
        Collection<FunctionalPropertyConfig> functionalPropertyConfigs = null;
        try
        {
            // A null owner makes the helper return configs of every owner, so ownership is checked
            // in the loop through getAutomaticOwners instead.
            functionalPropertyConfigs = getFunctionalPropertyConfigs(null, elProperty, routingSpecific);
        } catch (PinsModelException e)
        {
            ServiceActivator.logError(e);
        }
        
        // No configs, including after a logged lookup failure, leaves the default in place, so the
        // answer is true.
        if(functionalPropertyConfigs == null || functionalPropertyConfigs.isEmpty()) return true;
             
        for (FunctionalPropertyConfig functionalPropertyConfig : functionalPropertyConfigs)
        {
            // Example: a config that is not set by default and lists ownerItem among its automatic
            // owners makes the answer false.
            if(!functionalPropertyConfig.isSetByDefault() && functionalPropertyConfig.getAutomaticOwners().contains(ownerItem)) {
                return false;
            }
        }
        
        return true;
    }
    
    private Collection<FunctionalPropertyConfig> getFunctionalPropertyConfigs(TInspItem ownerItem, String elProperty, RoutingVector routingSpecific) throws PinsModelException {

        List<FunctionalPropertyConfig> result = new ArrayList<FunctionalPropertyConfig>();
        
        IFunctionalPropertyType functionalProperty = pin.getFunctionalProperty(elProperty);
        Collection<FunctionalPropertyConfig> configSet = functionalProperty.getConfigSet(routingSpecific);
        
        for (FunctionalPropertyConfig functionalPropertyConfig : configSet)
        {
            // A null routingSpecific or ownerItem disables that filter; otherwise the routing
            // vectors must be equal and the config owner must equal ownerItem.
            if((routingSpecific == null || routingSpecific.equals(functionalPropertyConfig.getRoutingSpecific())) && 
                    (ownerItem == null || functionalPropertyConfig.getOwner().equals(ownerItem))) {
                result.add(functionalPropertyConfig);
            }
        }
        
        return result;
    }

    @Override
    protected ConfiguredRoute getConfigurableRoute() {
        return pin;
    }

    
    @Override
    public String toString() {
        return pin.toString();
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // Based only on pin, which matches equals; a null pin hashes to 31 * 1 + 0 = 31.
        result = prime * result + ((pin == null) ? 0 : pin.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj) return true;
        if (obj == null) return false;
        // Because of instanceof, a subclass instance compares equal to a PinSignalQuery over an
        // equal pin.
        if (!(obj instanceof PinSignalQuery)) return false;
        
        PinSignalQuery other = (PinSignalQuery) obj;
        if (pin == null)
        {
            if (other.pin != null) return false;
        } else
            if (!pin.equals(other.pin)) return false;
        return true;
    }

}
