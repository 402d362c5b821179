/*
 * Describes a conflict where one pin connection carries configurations from several routes but
 * only one peripheral signal may be connected. getErrors builds one message listing the distinct
 * peripheral connections found in the connection's config set, each named by its non-peripheral
 * function id or by peripheral, signal and optional channel. Owners come from the pin connection,
 * and the pin given at construction is the only pin reported.
 */
package com.lorridor.core.cpumodel.pinsmodel;

import com.lorridor.core.cpumodel.emf.pinsmodel.INonPeripheralPinFunctionRefType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPeripheralConnection;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPeripheralSignalRefType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPinConnection;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPinType;
import com.lorridor.core.cpumodel.peripheralsmodel.AbstractConflict;
import com.lorridor.core.cpumodel.peripheralsmodel.IConflict;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class MultiReqForConnectionConflict extends AbstractConflict implements IConflict {

	private IPinType pin;
	private IPinConnection pinConnection;
	
	/**
	 * Package-private, so only code in this package creates this conflict.
	 */
	MultiReqForConnectionConflict(IPinType pin, IPinConnection pinConnection) {
		super();
		this.pin = pin;
		this.pinConnection = pinConnection;
	}

	public String[] getErrors() {
		StringBuilder sb = new StringBuilder();
		sb.append("Multiple requirements present for the same pin connection.");
		sb.append("Only one of the following peripheral signals can be connected to the pin: [");
		// Read from the pin connection on each call, not stored, so the message reflects the
		// current configuration.
		Set<RouteConfig> routes = pinConnection.getConfigSet();
		// Several routes can share a connection; the set makes each one appear once in the list.
		Set<IPeripheralConnection> peripheralsConnected = new HashSet<IPeripheralConnection>();
		for (RouteConfig routeConfig : routes) {
			peripheralsConnected.add(routeConfig.getPeripheralConnection());
		}
		for (Iterator<IPeripheralConnection> iterator = peripheralsConnected.iterator(); iterator.hasNext();) {
			IPeripheralConnection peripheralConnection = iterator.next();
			sb.append('(');
			// A non-peripheral function id wins over a peripheral signal ref; if neither exists,
			// the entry prints as "()".
			INonPeripheralPinFunctionRefType nonPeriphRef = peripheralConnection.getNonPeripheralPinFunctionRef();
			if (nonPeriphRef != null) {
				sb.append(nonPeriphRef.getId());
			} else {
				IPeripheralSignalRefType periphRef = peripheralConnection.getPeripheralSignalRef(); 
				if (periphRef != null) {
					sb.append("peripheral: ");
					sb.append(periphRef.getPeripheral());
					sb.append(", signal: ");
					sb.append(periphRef.getSignal());
					sb.append(periphRef.getChannel()!= null? ", channel: " + periphRef.getChannel() : "");
				}
			}
			sb.append(')');
			// A separator is added only when another connection follows, so the list ends without
			// a trailing comma.
			if (iterator.hasNext()) {
				sb.append(", ");
			}
		}
		sb.append(']');
		return new String[] { sb.toString() };
	}

	public String[] getWarnings() {
		return new String[0];
	}

	public Collection<Object> getOwners() throws PinsModelException {
		// Owners are whatever the pin connection reports, not derived from the routes listed in
		// the message.
		return pinConnection.getOwners();
	}

	public IPinType[] getPinsInvolved() throws PinsModelException {
		return new IPinType[] {pin};
	}
}
