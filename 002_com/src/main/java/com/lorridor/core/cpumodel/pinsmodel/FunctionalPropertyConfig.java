/*
 * Binds a pin functional-property state to the owner that requested it and to the configured pin
 * that carries it, so the register layer can treat it as a Config. Register settings are fetched
 * from the pin for the current state on each call. Automatic owners are found by walking up from
 * the state to its functional property and asking it for requirements on the routing vector.
 * Equality and hashing rest on owner and state only.
 */
package com.lorridor.core.cpumodel.pinsmodel;

import com.lorridor.core.cpumodel.emf.pinsmodel.IFunctionalPropertyType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IStateType;
import com.lorridor.core.cpumodel.emf.registersequence.ISetClearMask;
import com.lorridor.core.cpumodel.peripheralsmodel.Config;
import com.lorridor.core.cpumodel.peripheralsmodel.IConfig;
import com.lorridor.core.cpumodel.peripheralsmodel.IConfigValue;
import com.lorridor.core.cpumodel.peripheralsmodel.ModelException;
import com.lorridor.core.cpumodel.peripheralsmodel.RegisterConfigurations;
import com.lorridor.core.cpumodel.peripheralsmodel.RegistersSettings;
import com.lorridor.core.cpumodel.peripheralsmodel.Utils;
import com.lorridor.core.defs.RoutingVector;
import com.lorridor.core.service.ServiceActivator;
import com.lorridor.core.shared.Utils_Console;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FunctionalPropertyConfig extends Config  {
	private Object owner;
	private IStateType state;
	
	/**
	 * Runs the automatic-owner check after every field is set, because that check reads state and
	 * routingSpecific through getAutomaticOwners.
	 */
	public FunctionalPropertyConfig(Object owner, IStateType state, ConfiguredPin pin, String cfgStrategy, RoutingVector routingSpecific) {
		this.owner=owner;
		this.state=state;
		this.configuredPin=pin;
		this.configurationStrategy=cfgStrategy;
		this.routingSpecific=routingSpecific;
		checkOwner();
	}

	/**
	 * Leaves owner null and the strategy at "default", and skips the automatic-owner check.
	 */
	public FunctionalPropertyConfig(IStateType state, ConfiguredPin pin, RoutingVector routingSpecific) {
		this.state=state;
		this.configuredPin=pin;
		this.routingSpecific=routingSpecific;
	}
	@Override
	public Object getOwner() {
		return owner;
	}
	
	public void setOwner (Object owner) {
		this.owner=owner;
		checkOwner();
	}
	
	/**
	 * Checks if requirement is "Automatic".
	 * When automatic, there must be some automatic ownage set.
	 */
	private void checkOwner() {
		// Warns only in debug mode, and only when the owner is the very AUTO_OWNER instance yet
		// the enclosing functional property lists no automatic requirements for this routing
		// vector.
		if (ServiceActivator.DEBUG_MODEL_REQUIREMENTS && 
				owner == IConfig.AUTO_OWNER && getAutomaticOwners().isEmpty()) {
			System.out.println("Warning: auto requirement is created, but no <Automatic> PEx property is owning this.");
			Thread.dumpStack();
		} 
	}
	
	public IStateType getState() {
		return state;
	}
	public void setState(IStateType state) {
		this.state = state;
	}

	
	
	/**
	 * Uses the same two fields as equals; with owner and state both null the result is
	 * 31*(31*1+0)+0 = 961.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((owner == null) ? 0 : owner.hashCode());
		result = prime * result + ((state == null) ? 0 : state.hashCode());
		return result;
	}
	

	/**
	 * Two configs with equal owner and state are equal even when their pin, routing vector or
	 * strategy differ.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		FunctionalPropertyConfig other = (FunctionalPropertyConfig) obj;
		if (owner == null) {
			if (other.owner != null)
				return false;
		} else if (!owner.equals(other.owner))
			return false;
		if (state == null) {
			if (other.state != null)
				return false;
		} else if (!state.equals(other.state))
			return false;
		return true;
	}

	
	/**
	 * Calls getAutomaticOwners, so printing may log a model error.
	 */
	@Override
	public String toString() {
		return "FunctionalPropertyConfig [owner=" + owner + ", state=" + state + 
				", configurationStrategy=" + configurationStrategy + ", getAutomaticOwners()=" + 
				getAutomaticOwners()+"]";
	}

	@Override
	public List<ISetClearMask> getAssignments() {
		return getRegistersSettings().getAllRegisterRestrictions();
	}
	
	@Override
	public RegistersSettings getRegistersSettings() {
		// A PinsModelException is logged and replaced by a fresh RegistersSettings, so
		// getAssignments reports that object's restrictions instead of throwing.
		try {
			return configuredPin.getRegistersForState(getState());
		} catch (PinsModelException e) {
			ServiceActivator.logError(e);
			return new RegistersSettings();
		}
	}

	@Override
	public IConfigValue getConfigValue() {
		return getState();
	}

	/**
	 * Always 0, the value IPinsModel names INIT_TYPE_STATIC.
	 */
	@Override
	public int getInitType() {
		return 0;
	}

	@Override
	public String getConfigurationStrategy() {
		return configurationStrategy;
	}
	
	 @Override
	public Collection<Object> getAutomaticOwners() {
		 // A new list is built on each call; it stays empty when the state has no
		 // functional-property ancestor or the lookup throws.
		 Collection<Object> automaticOwners = new ArrayList<Object>();
		try {
			IFunctionalPropertyType functionalProperty = (IFunctionalPropertyType) Utils.getParent(state, IFunctionalPropertyType.class);
			 if (functionalProperty != null) {
				 automaticOwners.addAll(functionalProperty.getAutomaticRequirements(getRoutingSpecific()));
			 }
		} catch (ModelException ex) {
			ServiceActivator.logError(ex);
			Utils_Console.logConsole_Internal(ex.getLocalizedMessage());
		}
		 return automaticOwners;
	}

	public RoutingVector getRoutingSpecific() {
		return routingSpecific;
	}

	/**
	 * Register configurations come from the model of the configured pin, not from this object.
	 */
	@Override
	protected RegisterConfigurations getRegistersConfigurations() {
		return configuredPin.getModel().getRegistersConfigurations();
	}

	RoutingVector routingSpecific;
	private String configurationStrategy = "default";
	private ConfiguredPin configuredPin;
}
