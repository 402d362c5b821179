/*
 * Describes a conflict on one pin that is reached by routes to several peripheral connections, at
 * least one of which is exclusive. The constructor takes a snapshot of the pin's connecting
 * routes; isFixed re-reads it from the pin, so getErrors, getOwners and getErrorCode called after
 * isFixed see the refreshed list. Owners are the explicit route owners, or, for routes with no
 * owner or the automatic owner, the connection's automatic requirements. getErrors builds one
 * message naming the other owners and the explicit owners of exclusive connections, and adds a
 * list of the connected peripheral signals only when debug output is enabled.
 */
package com.lorridor.core.cpumodel.pinsmodel;

import com.lorridor.core.components.Beans;
import com.lorridor.core.components.TCompPred;
import com.lorridor.core.cpumodel.emf.pinsmodel.INonPeripheralPinFunctionRefType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPeripheralConnection;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPeripheralSignalRefType;
import com.lorridor.core.cpumodel.emf.pinsmodel.util.OwnerReference;
import com.lorridor.core.cpumodel.peripheralsmodel.AbstractConflict;
import com.lorridor.core.cpumodel.peripheralsmodel.IConfig;
import com.lorridor.core.cpumodel.peripheralsmodel.IPeripheralsModel;
import com.lorridor.core.cpumodel.peripheralsmodel.ModelException;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.service.ServiceActivator;
import com.lorridor.utils.lang.CollectionsUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class MultiExclusivePeripheralsConflict extends AbstractConflict {
	private ConfiguredPin pin;
	/**
	 * Snapshot of the pin's routes; filled by the constructor and replaced on each isFixed call.
	 */
	private Collection<RouteConfig> connectingRoutes;

	public MultiExclusivePeripheralsConflict(ConfiguredPin pin) {
		super();
		this.pin = pin;
		this.connectingRoutes = pin.getAllConnectingRoutes(true);
	}

	public String[] getErrors() {
		StringBuilder sb = new StringBuilder();
		sb.append("Selected value is in conflict with other configuration(s) ");
		
		// The owner this conflict is being reported for, from the superclass; it is left out of
		// the list of other owners.
		Object thisOwner = getPropertyOwner();
		ArrayList<Object> conflicOtherOwners = new ArrayList<Object>();
		try {
			// If collecting owners fails, the error is logged and no message at all is returned,
			// rather than a partial one.
			for (Object owner : getOwners()) {
				if (!owner.equals(thisOwner)) {
					conflicOtherOwners.add(owner);
				}
			}
		} catch (ModelException ex) {
			ServiceActivator.logError(ex);
			return new String[0];
		}
		
 		int messageForAssignmentCntr = 0;
		for (Object otherOwner: conflicOtherOwners) { 
			// Post-increment puts the separator before every owner except the first, so owners A
			// and B give "A, B".
			if (messageForAssignmentCntr++ > 0) {
				sb.append(", ");
			}
			sb.append(OwnerReference.getOwnerTextReference(thisOwner, otherOwner));
		}
		
		messageForAssignmentCntr = 0;
		sb.append(String.format(" Pin %s can be assign only exclusively to ", pin.getModeledPin().getName()));
		for (RouteConfig routeConfig : connectingRoutes) {
			Object owner = routeConfig.getOwner();
			IPeripheralConnection periphVector = routeConfig.getPeripheralConnection();
			// Only exclusive connections with an explicit owner are named; routes owned by nobody
			// or by the automatic owner are skipped here, although getOwners counts their
			// automatic requirements.
			if (periphVector.isExclusive() && owner != null && owner != IConfig.AUTO_OWNER) {
		 		if (messageForAssignmentCntr++ > 0) {
					sb.append(" or ");
				}
				sb.append(OwnerReference.getOwnerTextReference(thisOwner, owner));
			}
		}
		
		// The signal list below is added only in this debug mode; normal users see only the owner
		// text.
		if (PEDebug.isFSLdebug()) {
			
			sb.append(" peripheral signals in conflict: [");
			// Sets collapse routes that share a connection, so each connection is printed once.
			Set<IPeripheralConnection> peripheralsConnected = new HashSet<IPeripheralConnection>();
			Set<IPeripheralConnection> exclusivePeripherals = new HashSet<IPeripheralConnection>();
			for (RouteConfig routeConfig : connectingRoutes) {
				IPeripheralConnection periphVector = routeConfig.getPeripheralConnection();
				peripheralsConnected.add(periphVector);
				if (periphVector.isExclusive()) {
					exclusivePeripherals.add(periphVector);
				}
			}
			for (Iterator<IPeripheralConnection> iterator = peripheralsConnected.iterator(); iterator.hasNext();) {
				IPeripheralConnection peripheralConnection = iterator.next();
				sb.append('(');
				// A non-peripheral function id takes precedence; otherwise peripheral, signal and
				// an optional channel are printed, and a connection with neither ref prints as
				// "()".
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
				if (iterator.hasNext()) {
					sb.append(", ");
				}
			}
			sb.append(']');
		}
				
		
		return new String[] { sb.toString() };
	}

	public String[] getWarnings() {
		return new String[0];
	}

	public Collection<Object> getOwners() throws ModelException {
		HashSet<Object> owners = new HashSet<Object>();
		for (RouteConfig route : connectingRoutes) {
			// Automatic or unowned routes contribute whoever required them automatically, so the
			// conflict is attributed to those requirers instead of to a null or placeholder owner.
			if (route.getOwner() == null || route.getOwner()== IConfig.AUTO_OWNER) {
				owners.addAll(route.getPeripheralConnection().getAutomaticRequirements());
			} else {
				owners.add(route.getOwner());
			}
		}
		return owners;
	}
	
	public boolean isFixed() {
		// Re-reads the routes first, so the result reflects the pin's current configuration. It
		// returns false only when there are two or more distinct connections and at least one is
		// exclusive; e.g. one exclusive connection reached by three routes counts as a single
		// connection and is fixed.
		connectingRoutes = pin.getAllConnectingRoutes(true);
		Set<IPeripheralConnection> peripherals = new HashSet<IPeripheralConnection>();
		for (RouteConfig route : connectingRoutes) {
			IPeripheralConnection peripheralConnection = route.getPeripheralConnection();
			peripherals.add(peripheralConnection);
		}
		boolean hasMultiplePeripheralConnections = (peripherals.size() > 1);
		if (hasMultiplePeripheralConnections) {
			for (IPeripheralConnection peripheral : peripherals) {
				if (peripheral.isExclusive()) {
					return false;
				}
			}
		}
		return true;
	}
	
	public int getErrorCode(Object owner) {
		// The owner must be a TInspItem; route owners are cast the same way, so a route owned by
		// another kind of object throws ClassCastException.
		TCompPred thisComp = Beans.getCompFromItem((TInspItem) owner);
		HashSet<TCompPred> othersComps = new HashSet<TCompPred>();
		boolean thisIsStatic = false;
		boolean othersAreStatic = false;
		for (RouteConfig route : connectingRoutes) {
			// Owners are compared by reference, and an init type of 0 marks a route as static.
			if (route.getOwner() == owner) {
				thisIsStatic = thisIsStatic || route.getInitType() == 0;
			} else {
				othersComps.add(Beans.getCompFromItem((TInspItem) route.getOwner()));
				othersAreStatic = othersAreStatic || route.getInitType() == 0;
			}
		}
		// Both sides static gives CONFLICT_STATIC, only this owner static gives 0, only the others
		// static gives CONFLICT_DYNAMIC, and neither static gives CONFLICT_ERROR.
		if (thisIsStatic && othersAreStatic) {
			return IPeripheralsModel.CONFLICT_STATIC;
		}
		else if (thisIsStatic && !othersAreStatic) {
			return 0;
		}
		else if (!thisIsStatic && othersAreStatic) {
			return IPeripheralsModel.CONFLICT_DYNAMIC;
		}
		else if ((othersComps.size()<= 1) && (othersComps.isEmpty() || 
		        (thisComp == CollectionsUtils.first(othersComps)))) {
			return IPeripheralsModel.CONFLICT_ERROR;
		} else {
			return IPeripheralsModel.CONFLICT_ERROR;
		}		
	}
	
}
