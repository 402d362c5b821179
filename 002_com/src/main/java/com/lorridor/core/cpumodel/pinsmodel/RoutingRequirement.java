/*
 * Describes one routing request made by an inspector item: the routing vector, the direction, the
 * features and the configuration strategy. It can also carry the configured route it applies to,
 * together with an init type. A requirement built without a configured route reports itself as
 * automatic. Equality and hashing combine the parent's state with all five fields here.
 */
package com.lorridor.core.cpumodel.pinsmodel;

import com.lorridor.core.defs.RoutingVector;
import com.lorridor.core.inspector.TInspItem;

import java.util.Collection;

public class RoutingRequirement extends PinsModelRequirement {

	private RoutingVector routingVector;
	/**
	 * Null only for requirements built by the first constructor, which isAutomatic then reports as
	 * automatic.
	 */
	private ConfiguredRoute pinSig;
	private IPinSignal.PinRoutingDirection direction;
	private Collection<String> features;
	/**
	 * Stays 0 unless the second constructor sets it; read through isDynamicInit.
	 */
	private int initType;
	
	protected RoutingRequirement( TInspItem ownerItem, 
			RoutingVector routingVector,
			IPinSignal.PinRoutingDirection direction, 
			Collection<String> features, String cfgStrategy ) {
		super(ownerItem, cfgStrategy);
		// These checks run only when assertions are enabled.
		assert routingVector!=null;
		assert direction!=null;
		this.routingVector = routingVector;
		this.direction = direction;
		this.features = features;
		this.pinSig = null;
	}
	
	protected RoutingRequirement( TInspItem ownerItem, 
			ConfiguredRoute pinSig,
			RoutingVector routingVector,
			IPinSignal.PinRoutingDirection direction, 
			Collection<String> features, 
			int initType, String cfgStrategy) {
		// The chained constructor sets pinSig to null, and the next lines overwrite it with the
		// asserted non-null route.
		this(ownerItem, routingVector, direction, features, cfgStrategy);
		assert pinSig!=null;
		this.pinSig = pinSig;
		this.initType = initType;
	}
	
	public RoutingVector getRoutingVector() {
		return routingVector;
	}
	
	public ConfiguredRoute getPinSig() {
		return pinSig;
	}
	
	public IPinSignal.PinRoutingDirection getDirection() {
		return direction;
	}

	public Collection<String> getFeatures() {
		return features;
	}

	public int isDynamicInit() {
		return initType;
	}

	@Override
	public boolean isAutomatic() {
		// Example: a requirement from the first constructor has a null pinSig and is automatic;
		// one from the second constructor has a route and is not.
		if (pinSig==null) 
			return true;
		return false;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result
				+ ((direction == null) ? 0 : direction.hashCode());
		result = prime * result + initType;
		result = prime * result
				+ ((features == null) ? 0 : features.hashCode());
		result = prime * result + ((pinSig == null) ? 0 : pinSig.hashCode());
		result = prime * result
				+ ((routingVector == null) ? 0 : routingVector.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// Whatever the parent compares must match before any field of this class is looked at.
		if (!super.equals(obj)) {
			return false;
		}
		if (!(obj instanceof RoutingRequirement)) {
			return false;
		}
		RoutingRequirement other = (RoutingRequirement) obj;
		if (direction != other.direction) {
			return false;
		}
		if (initType != other.initType) {
			return false;
		}
		if (features == null) {
			if (other.features != null) {
				return false;
			}
		} else if (!features.equals(other.features)) {
			return false;
		}
		if (pinSig == null) {
			if (other.pinSig != null) {
				return false;
			}
		} else if (!pinSig.equals(other.pinSig)) {
			return false;
		}
		if (routingVector == null) {
			if (other.routingVector != null) {
				return false;
			}
		} else if (!routingVector.equals(other.routingVector)) {
			return false;
		}
		return true;
	}
	

}
