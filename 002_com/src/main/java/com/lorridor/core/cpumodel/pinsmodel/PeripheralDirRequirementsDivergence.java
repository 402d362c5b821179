/*
 * Describes a conflict on one peripheral connection whose owners require different pin directions.
 * The constructor takes the connection's owner-to-direction map, and both the error message and
 * the owner list read from it. No pins are reported as involved, and the conflict produces no
 * warnings.
 */
package com.lorridor.core.cpumodel.pinsmodel;

import com.lorridor.core.cpumodel.emf.pinsmodel.Direction;
import com.lorridor.core.cpumodel.emf.pinsmodel.INonPeripheralPinFunctionRefType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPeripheralConnection;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPeripheralSignalRefType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPinType;
import com.lorridor.core.cpumodel.peripheralsmodel.AbstractConflict;
import com.lorridor.core.cpumodel.peripheralsmodel.IConflict;

import java.util.Collection;
import java.util.Map;

public class PeripheralDirRequirementsDivergence extends AbstractConflict implements IConflict {

	private IPeripheralConnection peripheralConnection;
	private Map<Object, Direction> requirements;
	
	public PeripheralDirRequirementsDivergence(IPeripheralConnection peripheralConnection) {
		super();
		this.peripheralConnection = peripheralConnection;
		// Taken once here; getErrors and getOwners both read this same map.
		this.requirements = peripheralConnection.getDirectionRequirements();
	}

	public String[] getErrors() {
		StringBuilder sb = new StringBuilder(
				String.format("There are divergent direction requirements for vector %s: ", getPeripheralVectorDescriptor(peripheralConnection)));
		
		boolean useComma = false;
		// Entries print in the map's iteration order, e.g. owners A needing INPUT and B needing
		// OUTPUT give "\"A\" needs INPUT, \"B\" needs OUTPUT." using the keys' and directions'
		// toString text.
		for (Map.Entry<Object, Direction> mapEntry : requirements.entrySet()) {
			if (useComma) {
				sb.append(", ");
			}
			sb.append("\"").append(mapEntry.getKey()).append("\" needs ").append(mapEntry.getValue());		
			useComma = true;
		}
		sb.append('.');
		return new String[] { sb.toString() };
	}

	private String getPeripheralVectorDescriptor(IPeripheralConnection periph) {
		StringBuilder sb = new StringBuilder(40);
		// A peripheral signal ref takes precedence here; without one, the connection must have a
		// non-peripheral function ref, since its id is read without a null check.
		IPeripheralSignalRefType periphRef = periph.getPeripheralSignalRef();
		if (periphRef != null) {
			sb.append("peripheral=");
			sb.append(periphRef.getPeripheral());
			sb.append(", signal=");
			sb.append(periphRef.getSignal());
			if (periphRef.getChannel() != null) {
				sb.append(", channel=");
				sb.append(periphRef.getChannel());
			}
		} else {
			INonPeripheralPinFunctionRefType nonPeriph = periph.getNonPeripheralPinFunctionRef();
			sb.append(nonPeriph.getId());
		}
		sb.append(')');
		return sb.toString();
	}

	public String[] getWarnings() {
		return new String[0];
	}

	public Collection<Object> getOwners() throws PinsModelException {
		// The owners are exactly the keys of the requirements map, one per owner that stated a
		// direction.
		return requirements.keySet();
	}

	public IPinType[] getPinsInvolved() throws PinsModelException {
		// The divergence belongs to a peripheral connection rather than a pin, so an empty array
		// is returned.
		return new IPinType[0];
	}
}
