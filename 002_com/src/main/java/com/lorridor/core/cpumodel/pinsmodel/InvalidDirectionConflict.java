/*
 * Records a pin whose routed connection has a peripheral route with an invalid direction,
 * reporting the owner, pin and message as one error and no warnings. Whether the conflict still
 * holds is decided afresh from the connection's current route set each time isFixed is called.
 */
package com.lorridor.core.cpumodel.pinsmodel;

import com.lorridor.core.cpumodel.emf.pinsmodel.IPinConnection;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPinType;
import com.lorridor.core.cpumodel.peripheralsmodel.AbstractConflict;
import com.lorridor.core.cpumodel.peripheralsmodel.IConflict;
import com.lorridor.core.cpumodel.peripheralsmodel.ModelException;
import com.lorridor.core.service.ServiceActivator;
import com.lorridor.utils.lang.CollectionsUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;

public class InvalidDirectionConflict extends AbstractConflict implements
		IConflict {

	private ArrayList<Object> owners = new ArrayList<Object>();
	private ArrayList<IPinType> pinsInvolved = new ArrayList<IPinType>();
	private ArrayList<String> errorMessages = new ArrayList<String>();
	
	private IPinConnection routedPinConnection;

	/**
	 * Each list starts with exactly one entry; the connection is kept so isFixed can re-read its
	 * routes later.
	 */
	public InvalidDirectionConflict(Object owner, IPinType pin, String errorMessage,
			IPinConnection pinConnection) {
		owners.add(owner);
		pinsInvolved.add(pin);
		errorMessages.add(errorMessage);
		
		this.routedPinConnection = pinConnection;
	}
	
	@Override
	public String[] getErrors() {
		return errorMessages.toArray(new String[errorMessages.size()]);
	}

	@Override
	public String[] getWarnings() {
		return new String[0];
	}

	@Override
	public Collection<Object> getOwners() throws PinsModelException {
		return owners;
	}

	public IPinType[] getPinsInvolved() throws PinsModelException {
		return pinsInvolved.toArray(new IPinType[pinsInvolved.size()]);
	}

	public boolean isFixed() {
		/* The conflict is fixed if either there are no peripheral routes
		 * connected, or there is only one and its direction is valid
		 */
		Set<RouteConfig> routes = routedPinConnection.getConfigSet();
		// The route set is read on every call, so a conflict created earlier counts as fixed once
		// its routes are removed or corrected.
		if (routes.isEmpty())
			return true;
		else if (routes.size() == 1) {
			RouteConfig routeConfigured = CollectionsUtils.first(routes);
			try {
				// A null validation message means the single route's direction suits its
				// peripheral connection; a model error is logged and treated as still unresolved.
				String validationMsg = ConfiguredRoute.validateDirectionForPeripheral(routeConfigured.getPeripheralConnection(), routeConfigured.getDirection());
				if (validationMsg == null)
					return true;
				else
					return false;
			} catch (ModelException ex) {
				ServiceActivator.logError(ex);
				return false;
			}
		} else
			return false;
	}

}
