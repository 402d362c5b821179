/*
 * Describes a signal route with two contained children, connections (feature 0) and constraints
 * (feature 1), plus description, id and name strings (features 2 to 4). Setting a child releases
 * the old one and attaches the new one through eInverseRemove and eInverseAdd. basicSet then swaps
 * the field, and the collected notifications are dispatched together. eInverseRemove uses basicSet
 * with null when a child is detached from outside. The class also keeps a configurator and a set
 * of register conflicts, which the reflective methods never see and which change without
 * notifications.
 */
package com.lorridor.core.cpumodel.emf.pinsmodel.impl;

import com.lorridor.core.cpumodel.emf.pinsmodel.IConnectionsType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPinsModelPackage;
import com.lorridor.core.cpumodel.emf.pinsmodel.ISignalRouteType;
import com.lorridor.core.cpumodel.emf.registersequence.IConstraintsType;
import com.lorridor.core.cpumodel.peripheralsmodel.RegisterConflict;
import com.lorridor.core.cpumodel.pinsmodel.ConfiguredSignalRoute;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

public class SignalRouteTypeImpl extends EObjectImpl implements ISignalRouteType {
	/**
	 * Contained child at feature 0; this route is its container while it is held here.
	 */
	protected IConnectionsType connections;

	protected IConstraintsType constraints;

	protected static final String DESCRIPTION_EDEFAULT = null;

	protected String description = DESCRIPTION_EDEFAULT;

	protected static final String ID_EDEFAULT = null;

	protected String id = ID_EDEFAULT;

	protected static final String NAME_EDEFAULT = null;

	protected String name = NAME_EDEFAULT;

	protected SignalRouteTypeImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IPinsModelPackage.Literals.SIGNAL_ROUTE_TYPE;
	}

	public IConnectionsType getConnections() {
		return connections;
	}

	/**
	 * Swaps the field and appends a SET notification to msgs without touching the child's
	 * container; setConnections and eInverseRemove call it after handling containment themselves.
	 */
	public NotificationChain basicSetConnections(IConnectionsType newConnections, NotificationChain msgs) {
		IConnectionsType oldConnections = connections;
		connections = newConnections;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 0, oldConnections, newConnections);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setConnections(IConnectionsType newConnections) {
		// Compared by identity; passing the current object again skips the swap and only sends a
		// SET notification with identical old and new values, if anyone listens.
		if (newConnections != connections) {
			NotificationChain msgs = null;
			if (connections != null)
				msgs = ((InternalEObject) connections).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 0, null, msgs);
			if (newConnections != null)
				msgs = ((InternalEObject) newConnections).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 0, null, msgs);
			msgs = basicSetConnections(newConnections, msgs);
			// msgs stays null if no step produced a notification.
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, newConnections, newConnections));
	}

	public IConstraintsType getConstraints() {
		return constraints;
	}

	public NotificationChain basicSetConstraints(IConstraintsType newConstraints, NotificationChain msgs) {
		IConstraintsType oldConstraints = constraints;
		constraints = newConstraints;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 1, oldConstraints, newConstraints);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * Same release, attach, swap and dispatch sequence as setConnections, for feature 1.
	 */
	public void setConstraints(IConstraintsType newConstraints) {
		if (newConstraints != constraints) {
			NotificationChain msgs = null;
			if (constraints != null)
				msgs = ((InternalEObject) constraints).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 1, null, msgs);
			if (newConstraints != null)
				msgs = ((InternalEObject) newConstraints).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 1, null, msgs);
			msgs = basicSetConstraints(newConstraints, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, newConstraints, newConstraints));
	}

	public String getDescription() {
		return description;
	}

	/**
	 * Plain attribute with no containment; notifies even when the value is unchanged.
	 */
	public void setDescription(String newDescription) {
		String oldDescription = description;
		description = newDescription;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldDescription, description));
	}

	public String getId() {
		return id;
	}

	public void setId(String newId) {
		String oldId = id;
		id = newId;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldId, id));
	}

	public String getName() {
		return name;
	}

	public void setName(String newName) {
		String oldName = name;
		name = newName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, oldName, name));
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
		case 0:
			// Reached when the contained connections object leaves this route from outside, so
			// only the field is cleared and the notification is added to msgs.
			return basicSetConnections(null, msgs);
		case 1:
			return basicSetConstraints(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 0:
			return getConnections();
		case 1:
			return getConstraints();
		case 2:
			return getDescription();
		case 3:
			return getId();
		case 4:
			return getName();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case 0:
			setConnections((IConnectionsType) newValue);
			return;
		case 1:
			setConstraints((IConstraintsType) newValue);
			return;
		case 2:
			setDescription((String) newValue);
			return;
		case 3:
			setId((String) newValue);
			return;
		case 4:
			setName((String) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case 0:
			// Unsetting runs the full setter, so the released child's container is cleared as
			// well.
			setConnections((IConnectionsType) null);
			return;
		case 1:
			setConstraints((IConstraintsType) null);
			return;
		case 2:
			setDescription(DESCRIPTION_EDEFAULT);
			return;
		case 3:
			setId(ID_EDEFAULT);
			return;
		case 4:
			setName(NAME_EDEFAULT);
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 0:
			return connections != null;
		case 1:
			return constraints != null;
		case 2:
			// With null defaults, each string counts as set whenever it is non-null.
			return DESCRIPTION_EDEFAULT == null ? description != null : !DESCRIPTION_EDEFAULT.equals(description);
		case 3:
			return ID_EDEFAULT == null ? id != null : !ID_EDEFAULT.equals(id);
		case 4:
			return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT.equals(name);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// A proxy prints only the base text; otherwise description, id and name are appended, with
		// null shown as null.
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (description: ");
		result.append(description);
		result.append(", id: ");
		result.append(id);
		result.append(", name: ");
		result.append(name);
		result.append(')');
		return result.toString();
	}

	/**
	 * Not an EMF feature: eGet, eSet and toString ignore it, and setConfigurator sends no
	 * notification.
	 */
	protected ConfiguredSignalRoute configurator;

	/**
	 * Created with the object and never replaced, so getConflicts always returns this same set.
	 */
	private Set<RegisterConflict> registerConflicts = new HashSet<RegisterConflict>();

	public void setConfigurator(ConfiguredSignalRoute route) {
		configurator = route;
	}

	public ConfiguredSignalRoute getConfigurator() {
		return configurator;
	}

	/**
	 * Returns the live set itself, so adding or removing through the result changes this route's
	 * conflicts; RegisterConflict's equals and hashCode decide which entries count as duplicates.
	 */
	public Collection<RegisterConflict> getConflicts() {
		return registerConflicts;
	}
}
