package com.lorridor.core.cpumodel.pinsmodel;

import com.lorridor.core.defs.RoutingVector;
import com.lorridor.core.inspector.TInspItem;

/**
 * Requirement of an inspector item on a functional (electrical) property of a pin: a given
 * state, or, without a state, an automatic configuration of the property.
 */
public class FunctionalPropertyRequirement extends PinsModelRequirement {
	private ConfiguredPin pin;
	private String functionalProperty;
	private String state;
	private RoutingVector routingSpecific;

	protected FunctionalPropertyRequirement(TInspItem ownerItem, ConfiguredPin pin, String functionalProperty, String state,
			String cfgStrategy, RoutingVector routingSpecific) {
		super(ownerItem, cfgStrategy);
		this.pin = pin;
		this.functionalProperty = functionalProperty;
		this.state = state;
		this.routingSpecific = routingSpecific;
	}

	/**
	 * An automatic requirement: the property takes its default or the value fitting the
	 * registers.
	 */
	protected FunctionalPropertyRequirement(TInspItem ownerItem, ConfiguredPin pin, String functionalProperty,
			String cfgStrategy, RoutingVector routingSpecific) {
		this(ownerItem, pin, functionalProperty, null, cfgStrategy, routingSpecific);
	}

	public ConfiguredPin getPin() {
		return pin;
	}

	public String getFunctionalProperty() {
		return functionalProperty;
	}

	public String getState() {
		return state;
	}

	public RoutingVector getRoutingSpecific() {
		return routingSpecific;
	}

	@Override
	public boolean isAutomatic() {
		return state == null;
	}
}
