/*
 * Extends the pin-signal view with package coordinates and per-pin functional-property queries:
 * the allowed states, the selected state, the register init sequence for an owner, and whether a
 * default value was picked automatically, each scoped by a functional property id and a routing
 * vector.
 */
package com.lorridor.core.cpumodel.pinsmodel;

import com.lorridor.core.cpumodel.emf.pinsmodel.IStateDeclarationType;
import com.lorridor.core.cpumodel.peripheralsmodel.IRegisterConfigSequence;
import com.lorridor.core.defs.RoutingVector;
import com.lorridor.core.inspector.TInspItem;

import java.util.List;

/**
 * Pin or pin signal.
 */
public interface IPinModel extends IPinSignal {
	
	public String getPinCoordinates();
	
	public List<IStateDeclarationType> getPinSigFunctionalPropertyStates(String functionalPropertyId, RoutingVector routingSpecific);
	public String getPinSigFunctionalPropertyState(String functionalPropertyId, RoutingVector routingSpecificFP);
	
	public IRegisterConfigSequence getPinSigFunctionalPropertyInitSequence(TInspItem owner, String functionalPropertyId, RoutingVector routingSpecific);
	
	/**
	 * Returns true if the default value of the given functional property
	 * has been automatically selected.
	 */
	public boolean isDefaultFunctionalPropertyValueAutoSelected(TInspItem owner, String functionalPropertyId, RoutingVector routingSpecific);
}
